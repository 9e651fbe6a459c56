/*
 * Checks that the first numeric field is at most 30% of the second. The constructor parses the
 * spec line like the other field checks, and verifica uses only the first two models, so at least
 * two are needed.
 */
package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.campi.GericoModel;
import zallavo.IDTE.studi2002.campi.NumericModel;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 ******************************************************************************
 * DESCRIZIONE : controlla che il valore del primo campo non superi il 30%
 * del valore del secondo campo
 *********************************************************************************************************************
 */
public class ControlloPercentualeCampoSingolo extends GericoControllo {

 public ControlloPercentualeCampoSingolo(String spec_line, 
									     Hashtable componentiModel, 
									     String nomeQuadro) {

  this.nomeQuadro = nomeQuadro;
  StringTokenizer strTok = new StringTokenizer(spec_line,"%");
  // tipo controllo
  StringTokenizer strTok2 = new StringTokenizer(strTok.nextToken(),"*");
  strTok2.nextToken();
  while(strTok2.hasMoreTokens()) {
   addModel((GericoModel)componentiModel.get(strTok2.nextToken()));
  }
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

 protected void creaMessaggioErrore() {
  StringBuffer appo = new StringBuffer();
  // Code 157 needs two message groups, naming the first and the second field; any other code gives
  // an empty message.
  if (codErrore == 157) {
   String[] campo1 = (String[])campiMsg.elementAt(0);
   String[] campo2 = (String[])campiMsg.elementAt(1);
   appo.append("-- Il  campo ").append(campo1[0]);
   appo.append(" non deve superare il 30% del campo ").append(campo2[0]).append(".");
  }
  messaggio = appo.toString();
 }

 protected void impostaErrore() {
  // Severity is a confirmable rejection under codErrore.
  gravitaErrore = "scarto_confermabile";
  errore = String.valueOf(codErrore);
 }

 public boolean verifica() {
  esito = true;
  double id = ((NumericModel)listaModel.elementAt(0)).getNumericValue();
  double id1 = ((NumericModel)listaModel.elementAt(1)).getNumericValue();
  // A zero first field passes whatever the second holds, so 0 against 0 never reaches the
  // division.
  if (id == 0)
	esito = true;
  else {	  
        // For example 30 against 100 gives 30 and passes, while 31 gives 31 and fails; 5 against 0
        // gives infinity and fails. A negative first field gives a negative share and passes.
        double perc = (id / id1) * 100;
        
	// un secondo campo a zero rende la percentuale non valida
	if (perc > 30 || Double.isNaN(perc) || Double.isInfinite(perc))
	    esito = false;
	
  }
	  
  if (!esito) {
   impostaErrore();
   creaMessaggioErrore();
  }
  return esito;
 }

}
