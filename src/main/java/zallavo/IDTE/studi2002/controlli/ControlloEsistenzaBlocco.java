/*
 * All-fields check: it passes only when every listed model differs from its default value,
 * otherwise it records a confirmable error under codErrore. The spec line is parsed the same way
 * as in ControlloEsistenza.
 */
package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.campi.GericoModel;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 ******************************************************************************
 * DESCRIZIONE : classe generica per controllare che siano riempiti tutti
 * campi controllati
 *********************************************************************************************************************
 */
public class ControlloEsistenzaBlocco extends GericoControllo {

 ControlloEsistenzaBlocco(String spec_line, Hashtable componentiModel, String nomeQuadro) {
  this.nomeQuadro = nomeQuadro;
  StringTokenizer strTok = new StringTokenizer(spec_line,"%");
  StringTokenizer strTok2 = new StringTokenizer(strTok.nextToken(),"*");
  // tipo controllo
  strTok2.nextToken();
  while(strTok2.hasMoreTokens()) {
   addModel((GericoModel)componentiModel.get(strTok2.nextToken()));
  }
  // A missing code part is swallowed, keeping the previous codErrore.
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
  * Builds no text, so a failure leaves messaggio as it was.
  */
 protected void creaMessaggioErrore() {
 }
 
 protected void impostaErrore() {
  gravitaErrore = "scarto_confermabile";
  errore = String.valueOf(codErrore);
 }

 public boolean verifica() {
  boolean esitoSingolo = false;
  esito = false;
  // Counts the filled fields; for example three models with two filled give cont 2 of size 3 and
  // fail. An empty list gives 0 == 0 and passes.
  int cont = 0;
  int size = listaModel.size();
  for(int j=0;j<size;j++) {
   esitoSingolo = !((GericoModel)listaModel.elementAt(j)).isValorePredefinito();
   if (esitoSingolo)
    cont++;
  }
  if (cont == size)
   esito = true;
  if (!esito) {
   impostaErrore();
   creaMessaggioErrore();
  }
  
  return esito;
 }

}
