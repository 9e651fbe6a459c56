/*
 * Presence check that passes when at least one of its fields differs from its default value. The
 * constructor reads a spec line of the form type*field*field%code&name*name&..., registers the
 * named models in order, and keeps each &-group of names for the message. verifica then tests the
 * models and, on failure, fills in severity, error code and a code-specific message.
 */
package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.campi.GericoModel;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 ******************************************************************************
 * DESCRIZIONE : classe generica per controllare che siano riempiti almeno uno  
 * dei campi controllati 
 *********************************************************************************************************************
 */
public class ControlloEsistenza extends GericoControllo {

 ControlloEsistenza(String spec_line, Hashtable componentiModel, String nomeQuadro) {
  this.nomeQuadro = nomeQuadro;
  // For example "CE*NaturaGiuridica%000" would yield one model, NaturaGiuridica, and error code 0
  // with no message groups.
  StringTokenizer strTok = new StringTokenizer(spec_line,"%");
  StringTokenizer strTok2 = new StringTokenizer(strTok.nextToken(),"*");
  // tipo controllo
  strTok2.nextToken();
  while(strTok2.hasMoreTokens()) {
   addModel((GericoModel)componentiModel.get(strTok2.nextToken()));
  }
  // A missing or non-numeric code part throws here and is ignored, leaving codErrore and campiMsg
  // as they were.
  try {
   strTok2 = new StringTokenizer(strTok.nextToken(),"&");
   // codice Errore
   codErrore = Integer.parseInt(strTok2.nextToken());
   // campi per messaggio di errore
   while(strTok2.hasMoreTokens()) {
    StringTokenizer strTok3 = new StringTokenizer(strTok2.nextToken(),"*");
    String[] campiMsg = new String[strTok3.countTokens()];
    int size = campiMsg.length;
    for(int j=0;j<size;j++)
     campiMsg[j] = strTok3.nextToken();
    this.campiMsg.addElement(campiMsg);
   }
  } catch(Exception e) {}
 }
 
 /**
  * Each code expects a set number of message groups: 104 and 151 one, 105 two (a from/to range),
  * and 112 one listing every name; other codes give an empty message.
  */
 protected void creaMessaggioErrore() {
  StringBuffer appo = new StringBuffer();
  if (codErrore == 104) {
   String[] campo  = (String[])campiMsg.elementAt(0);
   appo.append("-- Il campo ").append(campo[0]).append(" deve essere presente.");
  }
  if (codErrore == 105) {
   String[] campi1  = (String[])campiMsg.elementAt(0);
   String[] campi2  = (String[])campiMsg.elementAt(1);
   appo.append("-- Almeno uno dei campi da ").append(campi1[0]);
   appo.append(" a ").append(campi2[0]).append(" deve essere presente.");
  }
  if (codErrore == 110)
    appo.append("-- Il campo Provincia deve essere valorizzato correttamente.");
  if (codErrore == 111)
    appo.append("-- Il campo Comune deve essere valorizzato correttamente (il comune errato viene rimosso).");
  if (codErrore == 112) {
   String[] campi = (String[])campiMsg.elementAt(0);
   appo.append("-- Almeno uno dei campi ").append(campi[0]);
   for(int i=1;i<campi.length;i++)
    appo.append(", ").append(campi[i]);
   appo.append(" deve essere presente.");
  }
  if (codErrore == 126)
    appo.append("-- Nessun campo del quadro 'Luoghi destinati all'Attivita' di Vendita' e' stato riempito.");
  if (codErrore == 151) {
   String[] campo  = (String[])campiMsg.elementAt(0);
   appo.append("-- Il campo ").append(campo[0]).append(" deve essere valorizzato correttamente (il comune errato viene rimosso).");
  }
  messaggio = appo.toString();
 }
 
 protected void impostaErrore() {
  gravitaErrore = "scarto_confermabile";
  errore = String.valueOf(codErrore);
 }

 public boolean verifica() {
  // Starts as failed so that an empty model list fails; the loop stops at the first filled field.
  esito = false;
  int size = listaModel.size();
  for(int j=0;j<size;j++) {
   esito = !((GericoModel)listaModel.elementAt(j)).isValorePredefinito();
   if (esito)
    break;
  }
  if (!esito) {
   impostaErrore();
   creaMessaggioErrore();
  }
  
  return esito;
 }

}
