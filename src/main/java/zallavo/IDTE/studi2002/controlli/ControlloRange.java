/*
 * Reads one field key and inclusive long bounds from a spec line and parses the message part the
 * same way as the sibling checks. It runs verifica once during construction, so esito, errore and
 * messaggio are already set when the object exists. verifica parses the field's string value as a
 * long and accepts it only within [minimo, massimo].
 */
package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.campi.GericoModel;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Controlla se un campo e' compreso tra un valore minimo ed un 
 * valore massimo.
*/


public class ControlloRange extends GericoControllo 
{
  	/**
  	 * Inclusive lower bound, taken from the third '*' token of the field part.
  	 */
  	long minimo;
  	long massimo;

	ControlloRange(String spec_line, Hashtable componentiModel, String nomeQuadro) {
		this.nomeQuadro = nomeQuadro;
		StringTokenizer strTok = new StringTokenizer(spec_line , "%");
		StringTokenizer strTok2 = new StringTokenizer( strTok.nextToken(), "*");
		strTok2.nextToken(); //Skip tipo del controllo
		//Inizializza il vettore dei model
		addModel((GericoModel)componentiModel.get(strTok2.nextToken()) );
		// The field part is laid out as type*key*min*max. A non-numeric bound throws
		// NumberFormatException out of the constructor, because only the message part sits inside
		// the try.
		minimo = Long.parseLong(strTok2.nextToken());
		massimo = Long.parseLong(strTok2.nextToken());
		
		//Inizializza il vettore dei messaggi
		try {
			strTok2 = new StringTokenizer(strTok.nextToken(), "&");
			codErrore = Integer.parseInt(strTok2.nextToken());
			while (strTok2.hasMoreTokens() ) {
				StringTokenizer strTok3 = new StringTokenizer(strTok2.nextToken(), "*");
				String [] campiMsg = new String[strTok3.countTokens()];
				for (int j = 0, size = campiMsg.length; j < size; j++) {
					campiMsg[j] = strTok3.nextToken();
				}
				this.campiMsg.addElement(campiMsg);
			}
		} 
		catch (Exception e) {}
      	// This call needs the model and both bounds to be set first; its return value is dropped,
      	// but the error fields stay filled.
      	verifica();
	}

	protected void creaMessaggioErrore() {
	  	StringBuffer appo = new StringBuffer();
		// Codes 113, 209 and 212 each have their own text, and 113 and 209 need a first message
		// group; any other code leaves messaggio empty.
		if (codErrore == 113) {
			String [] campi = (String [])campiMsg.elementAt(0);
			appo.append("-- Il campo ").append(campi[0]).append(" non e' corretto.");
		}
		else if ( codErrore == 209 ) {
			String [] campi = (String [])campiMsg.elementAt(0);
			appo.append("-- In presenza del campo ").append(campi[0]).append(" e' ");
			appo.append("possibile inserire soltanto i dati dei modelli M/N.");
		}
		else if ( codErrore == 212 ) {
			appo.append("-- Il campo progressivo deve essere presente.");
		}
		messaggio = appo.toString();
	}

    protected void impostaErrore() {
    	gravitaErrore = "scarto_confermabile";
    	errore = String.valueOf(codErrore);
   	}

	public boolean verifica() {
		// An empty or non-numeric value throws NumberFormatException instead of failing the check.
		// Example: bounds 1 and 5 accept 1 and 5 but reject 0 and 6.
		long value = Long.parseLong(((GericoModel)listaModel.elementAt(0)).getValue());			 
		esito = (value >= minimo && value <= massimo);
		
		if (!esito) {
			impostaErrore();
			creaMessaggioErrore();
		}
		return esito;
	}	
}
