package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.campi.GericoModel;

import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.StringTokenizer;

public abstract class ControlloQuadroMultiplo extends GericoControllo{

	protected Hashtable componentiModel = null;
	private static NumberFormat numberFormat = NumberFormat.getInstance();

	protected ControlloQuadroMultiplo(String spec_line, Hashtable componentiModel, String      nomeQuadro) {
		super();
		this.componentiModel = componentiModel;
		this.nomeQuadro      = nomeQuadro;
		initialize(spec_line);
	}

	/**
	 * indiceCodice is the zero-based row and indiceModel the position in listaModel. Row 0 returns
	 * the listaModel entry itself. Any other row looks up the same field with its column rewritten
	 * to indiceCodice+1, so row 1 maps to column 002. The result is null if componentiModel has no
	 * such key.
	 */
	protected GericoModel getGericoModel(int indiceCodice, int indiceModel) {
		GericoModel gm = ((GericoModel)listaModel.elementAt(indiceModel));
		if ( indiceCodice > 0 ) {
			//L'indice parte da zero, mentre il numero progressivo
			//nella chiave parte sempre da uno.
			String codice = modificaColonnaCodice(gm.getCode(), indiceCodice+1) ;
			gm = (GericoModel)componentiModel.get(codice);
		}
		return gm;
	}

	/**
	 * The first model holds the row count as text; a non-numeric or empty value throws
	 * NumberFormatException.
	 */
	protected int getNumeroQuadriMultipli() {
	    return  Integer.parseInt(((GericoModel)listaModel.elementAt(0)).getValue());
	}

	/**
	 * One entry per row: {progressivo as Double, ricavi as Double, codice as String}, read from
	 * models 1, 3 and 2. Non-numeric progressivo or ricavi throws NumberFormatException.
	 */
	protected Object[][] getParametriMarginali() {
		int numeroQuadriMultipli = getNumeroQuadriMultipli();
		Object[][] obj = new Object [ numeroQuadriMultipli ][3];
		for (int i=0; i<obj.length; i++) {
			String progressivo = getGericoModel(i,1).getValue();
			String codice      = getGericoModel(i,2).getValue();
			String ricavi      = getGericoModel(i,3).getValue();
			obj[i][0] = new Double(progressivo);
			obj[i][1] = new Double(ricavi);
			obj[i][2] = codice;
		}
		return obj;
	}

	/**
	 * The spec line has the form type*code1*code2...%codErrore&msgField*msgField&... and the first
	 * token is the type, which is skipped. If the part after % is missing or codErrore is not
	 * numeric, the exception is swallowed and codErrore and campiMsg keep whatever they already
	 * hold.
	 */
	protected void initialize(String spec_line) {
		StringTokenizer strTok = new StringTokenizer(spec_line , "%");
        StringTokenizer strTok2 = new StringTokenizer( strTok.nextToken(), "*");
        strTok2.nextToken(); //skip tipo del controllo
        //Inizializza il vettore dei model
        while (strTok2.hasMoreTokens() ) {
			addModel((GericoModel) componentiModel.get(strTok2.nextToken()) );
        }
        //Inizializza il vettore dei messaggi
        try {
			strTok2 	   = new StringTokenizer(strTok.nextToken(), "&");
			codErrore = Integer.parseInt(strTok2.nextToken());
			while (strTok2.hasMoreTokens() ) {
				StringTokenizer strTok3 = new StringTokenizer(strTok2.nextToken(), "*");
				String [] campiMsg = new String[strTok3.countTokens()];
				for (int j = 0, size = campiMsg.length; j < size; j++) {
					campiMsg[j] = strTok3.nextToken();
				}
				this.campiMsg.addElement(campiMsg);
			}
		} catch (Exception e) {}
	}

	/**
	 * Ritorna il codice passato in input dopo averne sostituito l'indice
	 * della colonna (le tre cifre che precedono gli ultimi due caratteri).<br>
	 * Se il codice in input termina con M00000 viene ritornato invariato.
	 */
	public static String modificaColonnaCodice(String codice, int indice) {
		if ( codice.endsWith("M00000") ) {
			return codice;
		}
		// Set on every call because the formatter is shared by all instances. It pads to three
		// digits, e.g. 2 becomes "002".
		numberFormat.setMinimumIntegerDigits(3);
		// For "ABC00105" with indice 3, this keeps "ABC" and "05" and gives "ABC00305". Codes
		// shorter than five characters throw StringIndexOutOfBoundsException.
		String prefisso = codice.substring(0, codice.length()-5);
		String suffisso = codice.substring(codice.length()-2);
		return (prefisso + numberFormat.format(indice) + suffisso);
	}
}
