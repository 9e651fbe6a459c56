/*
 * Sums signed numeric fields and checks the total against a currency-dependent ceiling: 5164569
 * when ValutaNumericModel.flagEuro is set, 1E07 otherwise. Each field token carries a leading
 * sign, stored in op at the same index as its model in listaModel, so verifica pairs them by
 * position. The constructor runs verifica once, so the result and error fields are set as soon as
 * the object exists.
 */
package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.campi.GericoModel;
import zallavo.IDTE.studi2002.campi.NumericModel;
import zallavo.IDTE.studi2002.campi.ValutaNumericModel;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ControlloRicaviProventi extends GericoControllo {

	//Segno (+ o -) con cui ogni campo entra nella somma
	private Vector op = new Vector();

	ControlloRicaviProventi(String spec_line, Hashtable componentiModel, String nomeQuadro) {
		this.nomeQuadro = nomeQuadro;
		StringTokenizer strTok = new StringTokenizer(spec_line , "%");
		StringTokenizer strTok2 = new StringTokenizer( strTok.nextToken(), "*");
		String modelWithSign;
		strTok2.nextToken(); //Skip tipo del controllo
		//Inizializza il vettore dei model
		while (strTok2.hasMoreTokens() ) {			
			modelWithSign = strTok2.nextToken();
			// The first character is the sign and the rest is the model key, so '-X' stores '-'
			// and looks up 'X'. In verifica, any sign other than '+' subtracts.
			op.addElement(modelWithSign.substring(0,1));
			addModel((GericoModel)componentiModel.get(modelWithSign.substring(1)) );
		}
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
      	// The model and sign vectors are complete at this point; the boolean result is dropped,
      	// but esito, errore and messaggio keep it.
      	verifica();		
	}

	protected void creaMessaggioErrore() {
	  	StringBuffer appo = new StringBuffer();
		// Codes 110, 130 and 148 have texts, and only 130 reads a message group; any other code
		// leaves messaggio empty.
		if (codErrore == 110) {
			appo.append("-- La somma dei ricavi, degli aggi e degli altri proventi ");
			appo.append("non deve essere maggiore di 10 miliardi di lire pari ");
			appo.append("a 5.164.569 euro.");
		}
		else if (codErrore == 130) {
			String [] campi = (String [])campiMsg.elementAt(0);
			appo.append("-- I compensi dichiarati ( ").append(campi[0]).append(" ) ");
			appo.append("non devono essere maggiori di 10 miliardi di lire pari ");
			appo.append("a 5.164.569 euro.");
		}
		else if (codErrore == 148) {
			appo.append("-- La somma dei ricavi, degli aggi, degli altri ");
			appo.append("proventi e la variazione delle rimanenze  non deve ");
			appo.append("essere maggiore di 10 miliardi di lire pari ");
			appo.append("a 5.164.569 euro.");
		}
		messaggio = appo.toString();
	}

	/**
	 * Returns the field itself, so changes made by a caller affect the signs verifica applies.
	 */
	public Vector getOperatori() {
		return op;
	}

    protected void impostaErrore() {
    	gravitaErrore = "scarto_confermabile";
    	errore = String.valueOf(codErrore);
   	}

	public boolean verifica() {
		double somma = 0;
		for ( int j = 0, size = listaModel.size(); j < size; j++ ) {
			// The loop bound comes from listaModel, so op must hold at least as many signs or
			// elementAt throws.
			if (((String)op.elementAt(j)).equals("+")) {
				somma += ((NumericModel)listaModel.elementAt(j)).getNumericValue();
			}
			else {
				somma -= ((NumericModel)listaModel.elementAt(j)).getNumericValue();
			}
		}
		
		// Example in euro: +4000000 +1500000 -300000 gives 5200000, which is above 5164569, so the
		// check fails; a sum exactly at the limit passes.
		if ( (ValutaNumericModel.flagEuro && somma <= 5164569 ) || (!ValutaNumericModel.flagEuro && somma <= 1E07) ) {
			esito = true;
		}
		else {
			esito = false;
		}
		
		if (!esito) {
			impostaErrore();
			creaMessaggioErrore();
		}
		return esito;
	}
}
