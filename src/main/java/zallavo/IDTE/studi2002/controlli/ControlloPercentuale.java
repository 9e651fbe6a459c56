/*
 * Checks that the numeric fields add up to exactly 100. The constructor parses
 * type*field*...%code&names&... into the model list, codErrore and the message groups. verifica
 * sums the models and, when the total is not 100, sets a confirmable error and builds the message
 * for the code.
 */
package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.campi.GericoModel;
import zallavo.IDTE.studi2002.campi.NumericModel;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 ******************************************************************************
 * DESCRIZIONE : controlla che la somma dei valori dei campi sia pari a 100
 *********************************************************************************************************************
 */
public class ControlloPercentuale extends GericoControllo {

 ControlloPercentuale(String spec_line, Hashtable componentiModel, String nomeQuadro) {
  this.nomeQuadro = nomeQuadro;
  StringTokenizer strTok = new StringTokenizer(spec_line,"%");
  // tipo controllo
  StringTokenizer strTok2 = new StringTokenizer(strTok.nextToken(),"*");
  strTok2.nextToken();
  while(strTok2.hasMoreTokens()) {
   addModel((GericoModel)componentiModel.get(strTok2.nextToken()));
  }
  try {
   // Without a code part the exception is swallowed and codErrore keeps its prior value.
   strTok2 = new StringTokenizer(strTok.nextToken(),"&");
   // codice Errore
   codErrore = Integer.parseInt(strTok2.nextToken());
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
  * Message groups needed: 102 one, listing every name; 103 two, as a from/to range; 150 four, as
  * two ranges. Other codes give an empty message.
  */
 protected void creaMessaggioErrore() {
  StringBuffer appo = new StringBuffer();
  if (codErrore == 102) {
   String[] campi = (String[])campiMsg.elementAt(0);
   appo.append("-- La somma delle percentuali dei campi ").append(campi[0]);
   for(int i=1;i<campi.length;i++)
    appo.append(", ").append(campi[i]);
   appo.append(" deve essere uguale a 100.");
  }
  if (codErrore == 103) {
   String[] campi1 = (String[])campiMsg.elementAt(0);
   String[] campi2 = (String[])campiMsg.elementAt(1);
   appo.append("-- La somma delle percentuali dei campi da ").append(campi1[0]).append(" a ");
   appo.append(campi2[0]).append(" deve essere uguale a 100.");
  }
  if (codErrore == 150) {
   String[] campo1 = (String[])campiMsg.elementAt(0);
   String[] campo2 = (String[])campiMsg.elementAt(1);
   String[] campo3 = (String[])campiMsg.elementAt(2);
   String[] campo4 = (String[])campiMsg.elementAt(3);
   appo.append("-- La somma delle percentuali dei campi da ").append(campo1[0]).append(" a ").append(campo2[0]);
   appo.append(" e da ").append(campo3[0]).append(" a ").append(campo4[0]).append(" deve essere uguale a 100.");
  }
  
  messaggio = appo.toString();
 }

 /**
  * Severity is a confirmable rejection; the error string is codErrore in decimal.
  */
 protected void impostaErrore() {
  gravitaErrore = "scarto_confermabile";
  errore = String.valueOf(codErrore);
 }

 public boolean verifica() {
  // Every model must be a NumericModel or the cast fails. For example 40, 35 and 25 sum to 100 and
  // pass, while 40 and 35 give 75 and fail; an empty list sums to 0 and fails.
  int somma = 0;
  int size = listaModel.size();
  for(int j=0;j<size;j++) {
   somma += ((NumericModel)listaModel.elementAt(j)).getNumericValue();
  }
  if (somma == 100)
   esito = true;
  else
   esito = false;
  if (!esito) {
   impostaErrore();
   creaMessaggioErrore();
  }
  return esito;
 }

}
