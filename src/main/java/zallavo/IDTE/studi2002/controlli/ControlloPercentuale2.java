/*
 * Checks that the numeric fields add up to at most 100, parsing its spec line like
 * ControlloPercentuale. On failure impostaErrore goes through getErrore, so codes 102 and 103 are
 * reported as "002" and "003", and the message is built for the code.
 */
package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.campi.GericoModel;
import zallavo.IDTE.studi2002.campi.NumericModel;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 ******************************************************************************
 * DESCRIZIONE : controlla che la somma dei valori dei campi sia minore o uguale  
 * a 100
 *********************************************************************************************************************
 */
public class ControlloPercentuale2 extends GericoControllo {

 ControlloPercentuale2(String spec_line, Hashtable componentiModel, String nomeQuadro) {
  this.nomeQuadro = nomeQuadro;
  StringTokenizer strTok = new StringTokenizer(spec_line,"%");
  // tipo controllo
  StringTokenizer strTok2 = new StringTokenizer(strTok.nextToken(),"*");
  strTok2.nextToken();
  while(strTok2.hasMoreTokens()) {
   addModel((GericoModel)componentiModel.get(strTok2.nextToken()));
  }
  // A missing code part is swallowed.
  try {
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
  * Code 102 needs one group and lists every name; 103 needs two and shows a from/to range; other
  * codes leave the text empty.
  */
 protected void creaMessaggioErrore() {
  StringBuffer appo = new StringBuffer();
  if (codErrore == 102) {
   String[] campi = (String[])campiMsg.elementAt(0);
   appo.append("-- La somma delle percentuali dei campi ").append(campi[0]);
   for(int i=1;i<campi.length;i++)
    appo.append(", ").append(campi[i]);
   appo.append(" deve essere minore o uguale a 100.");
  }
  if (codErrore == 103) {
   String[] campi1 = (String[])campiMsg.elementAt(0);
   String[] campi2 = (String[])campiMsg.elementAt(1);
   appo.append("-- La somma delle percentuali dei campi da ").append(campi1[0]).append(" a ");
   appo.append(campi2[0]).append(" deve essere minore o uguale a 100.");
  }
  messaggio = appo.toString();
 }
  /**
   * Returns 0 whatever codErrore holds.
   */
  public int getCodErrore() {
    return 0;
  }

 /**
  * Recomputes errore from codErrore on each call; codes other than 102 and 103 pass through as
  * decimal strings.
  */
 public String getErrore() {
  errore = String.valueOf(codErrore);
  if (errore.equals("102"))
    errore = "002";
  else if (errore.equals("103"))
    errore = "003";
  return errore;
 }
 

 protected void impostaErrore() {
  gravitaErrore = "scarto_confermabile";
  errore = getErrore();
 }

 public boolean verifica() {
  // For example 60 and 50 sum to 110 and fail, while 60 and 40 pass; an empty list sums to 0 and
  // passes. Each model must be a NumericModel.
  int somma = 0;
  int size = listaModel.size();
  for(int j=0;j<size;j++) {
   somma += ((NumericModel)listaModel.elementAt(j)).getNumericValue();
  }
  if (somma <= 100)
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
