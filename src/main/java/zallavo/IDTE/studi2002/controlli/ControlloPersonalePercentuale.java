/*
 * Checks a pair of numeric fields read from a spec line: a nonzero first value needs a nonzero
 * second value no greater than the first times 100. The constructor fills listaModel, codErrore
 * and campiMsg. verifica reads the two models by position and, on failure, sets the severity and
 * code before building the message text.
 */
package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.campi.GericoModel;
import zallavo.IDTE.studi2002.campi.NumericModel;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * In presenza del campo A, il campo B deve essere presente e
 * minore o uguale a campo A * 100
 */

public class ControlloPersonalePercentuale extends GericoControllo {

	ControlloPersonalePercentuale(String spec_line, Hashtable componentiModel, String nomeQuadro) {
		this.nomeQuadro = nomeQuadro;
		// The spec splits on '%' into a field part and a message part. The field part is
		// '*'-separated: the check type, then the model keys. The message part is '&'-separated:
		// the error code, then '*'-separated groups of names.
		StringTokenizer strTok = new StringTokenizer(spec_line , "%");
		StringTokenizer strTok2 = new StringTokenizer( strTok.nextToken(), "*");
		strTok2.nextToken(); //Skip tipo del controllo
		//Inizializza il vettore dei model
		while (strTok2.hasMoreTokens() ) {
			addModel((GericoModel)componentiModel.get(strTok2.nextToken()) );
		}
		
		//Inizializza il vettore dei messaggi
		try {
			// A missing message part or a non-numeric code is swallowed by the empty catch, so
			// this constructor leaves codErrore unset.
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
	}

	public void addModel(NumericModel ndm) {
		super.addModel(ndm);
	}

	protected void creaMessaggioErrore() {
		StringBuffer appo = new StringBuffer();

		// Only code 142 produces text; any other code leaves messaggio as an empty string.
		if (codErrore == 142) {
			String[] campo1 = (String [])campiMsg.elementAt(0);
			String[] campo2 = (String [])campiMsg.elementAt(1);
			appo.append("-- In presenza del campo ").append(campo1[0]).append(", il campo ");
			appo.append(campo2[0]).append(" deve essere presente e il suo valore deve essere minore o uguale al valore del campo ");
			appo.append(campo1[0]).append(", moltiplicato per 100.");			
		}
		messaggio = appo.toString();
	}

    protected void impostaErrore() {
    	gravitaErrore = "scarto_confermabile";
    	errore = String.valueOf(codErrore);
	}

	public boolean verifica() {
		esito = true;

		// Index 0 is the first key after the type and index 1 the second; with fewer than two
		// models elementAt throws.
		double id1 = ((NumericModel)listaModel.elementAt(0)).getNumericValue();
		double id2 = ((NumericModel)listaModel.elementAt(1)).getNumericValue();
		
		/*
		 * In presenza del primo campo, il secondo deve essere presente
		 * e < = (primo campo * 100)
		 */
		if ( (id1 != 0) && ( (id2 == 0) || ( !(id2 <= (id1*100)) ) ) ) {
				// Example: id1 = 3 accepts any nonzero id2 up to 300, while id2 = 0 or 301 fails;
				// id1 = 0 passes whatever id2 is.
				esito = false;
		}
		
		if (!esito) {
			impostaErrore();
			creaMessaggioErrore();
		}
		return esito;
	}

}
