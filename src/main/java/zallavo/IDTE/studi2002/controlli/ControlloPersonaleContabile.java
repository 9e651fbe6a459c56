/*
 * Dependency check on staff fields: every model but the last is a trigger, and when any trigger
 * differs from its default the last model must be filled too. The spec line is parsed as in the
 * other field checks, and the constructor runs verifica once at the end, so errore, gravitaErrore
 * and messaggio may already be set after construction. getCampiControllati exposes only the last
 * model's code.
 */
package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.campi.GericoModel;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class ControlloPersonaleContabile extends GericoControllo {
 
 ControlloPersonaleContabile(String spec_line, Hashtable componentiModel, String nomeQuadro) {
  this.nomeQuadro = nomeQuadro;
  StringTokenizer strTok = new StringTokenizer(spec_line,"%");
  StringTokenizer strTok2 = new StringTokenizer(strTok.nextToken(),"*");
  // tipo controllo
  strTok2.nextToken();
  while(strTok2.hasMoreTokens()) {
   addModel((GericoModel)componentiModel.get(strTok2.nextToken()));
  }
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

// verifica iniziale: se esiste personale l'ultimo campo e' obbligatorio
 verifica();
}

 /**
  * Message groups needed: 106 two, naming the trigger and the required field; 108 two, listing
  * every trigger name then the required field; 109 three, a trigger range and the required field.
  * Other codes give an empty message.
  */
 protected void creaMessaggioErrore() {

	StringBuffer appo = new StringBuffer();
	if (codErrore == 106) {
		String[] campi1  = (String[])campiMsg.elementAt(0);
	   	String[] campi2  = (String[])campiMsg.elementAt(1);
		appo.append("-- In presenza del campo ").append(campi1[0]);
	   	appo.append(" il campo ").append(campi2[0]).append(" deve essere presente.");
	} else if (codErrore == 108) {
			String[] campi1  = (String[])campiMsg.elementAt(0);
	        String[] campi2  = (String[])campiMsg.elementAt(1);
	     	appo.append("-- In presenza di almeno uno tra i campi  ").append(campi1[0]);
	     	for (int i=1;i<campi1.length;i++) 
	       		appo.append(", ").append(campi1[i]);
	     	appo.append(" del quadro Personale deve essere presente il campo ").append(campi2[0]).append(".");
		} else if (codErrore == 109) {
				String[] campo1  = (String[])campiMsg.elementAt(0);
		        String[] campo2  = (String[])campiMsg.elementAt(1);
		        String[] campo3  = (String[])campiMsg.elementAt(2);
		        appo.append("-- In presenza di almeno uno tra i campi da ").append(campo1[0]).append(" a ").append(campo2[0]);     	
		        appo.append(" del Personale deve essere presente il campo ").append(campo3[0]).append(".");
			}
	messaggio = appo.toString();
}
	
 /**
  * Only the required field is reported as controlled, not the triggers.
  */
 public String[] getCampiControllati() {
	 if (listaModel.size() == 0)
		return null;
	 return new String[]{((GericoModel)listaModel.lastElement()).getCode()};
 }
 protected void impostaErrore() {
  gravitaErrore = "scarto_confermabile";
  errore = String.valueOf(codErrore);
 }

 public boolean verifica() {
  esito = true;
  boolean esistePersonale = false;
  // Skips the last model, the required field. With no models size is -1 and with one it is 0, so
  // the loop does not run and the check passes without calling lastElement.
  int size = listaModel.size()-1;
  for(int j=0;j<size;j++) {
   esistePersonale = !((GericoModel)listaModel.elementAt(j)).isValorePredefinito();
   if (esistePersonale)
    break;
  }
  if (esistePersonale) {
   if (((GericoModel)listaModel.lastElement()).isValorePredefinito())
    esito = false;
  }
  if (!esito) {
   impostaErrore();
   creaMessaggioErrore();
  }
  return esito;
 }
}
