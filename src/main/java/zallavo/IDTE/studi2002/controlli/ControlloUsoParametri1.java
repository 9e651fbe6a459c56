/*
 * Requires that rows of a multiple frame with certain column-2 codes appear among the marginal
 * rows from CalcoloAS.getMarginali. A row qualifies when its code is a key of codiciAttivita, is
 * not "ricag" and maps to no text. It matches a marginal row by progressive number (column 1) and
 * revenue (column 3). The activity table is loaded once in the constructor. When getMarginali
 * returns null, the check passes only if no row qualifies.
 */
package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.calcolo.CalcoloAS;
import zallavo.IDTE.studi2002.risorse.ServizioAnnotazioneSet;

import java.util.Hashtable;
import java.util.Vector;

public class ControlloUsoParametri1 extends ControlloQuadroMultiplo {

	/**
	 * Maps activity codes to annotation text; only codes whose text is null or blank are checked.
	 */
	private Hashtable codiciAttivita = null;
        
	protected ControlloUsoParametri1(String spec_line, Hashtable componentiModel, String nomeQuadro) {
		super(spec_line, componentiModel, nomeQuadro);
                ServizioAnnotazioneSet sas = new ServizioAnnotazioneSet();
                codiciAttivita = sas.getCodiciAttivita();
	}

	protected void creaMessaggioErrore() {
		messaggio = "-- In caso di codice attivita' con ricavi superiori al 20% dei ricavi dell'unita' operativa, utilizzare il prodotto Parametri, se applicabili.";
	}
        
        /**
         * Returns the qualifying row indexes in row order. Codes are upper-cased before lookup, so
         * only upper-case keys can match.
         */
        private int[] getIndiciCodiciAttivita() {
            Vector v = new Vector();
            int numero = getNumeroQuadriMultipli();
            for(int i = 0; i < numero; i++) {
                String codice = getGericoModel(i,2).getValue().toUpperCase();
                if(codiciAttivita.containsKey(codice) && !codice.equalsIgnoreCase("ricag")) {
                    if(codiciAttivita.get(codice) == null || ((String)codiciAttivita.get(codice)).trim().length() <= 0)
                        v.addElement(new Integer(i));
                }
            }
            int[] array = new int[v.size()];
            for(int i = 0; i < array.length; i++)
                array[i] = ((Integer)v.elementAt(i)).intValue();
            return array;
        }

	protected void impostaErrore() {
		gravitaErrore = "scarto_confermabile"; 
		errore = String.valueOf(codErrore);
	}


	public boolean verifica() {
            esito = true;
            getNumeroQuadriMultipli();
            double[][] marginali = CalcoloAS.getMarginali(getParametriMarginali());
            int[] indici = getIndiciCodiciAttivita();
            if(marginali == null)
                esito = (indici.length == 0);
            else {
                // Each qualifying row needs its own match: esito is reset to false for every row,
                // and the outer loop stops at the first row with none. Example: progressivo "2"
                // with ricavi "5000" matches a marginal row {2.0, 5000.0} by exact double
                // equality.
                for(int i = 0; i < indici.length && esito; i++) {
                    esito = false;
                    double progressivo = new Double(getGericoModel(indici[i],1).getValue()).doubleValue();
                    double ricavi = new Double(getGericoModel(indici[i],3).getValue()).doubleValue();
                    for(int j = 0; j < marginali.length && !esito; j++)
                        esito = (marginali[j][0] == progressivo && marginali[j][1] == ricavi);
                }
            }
            if(!esito) {
                    impostaErrore();
                    creaMessaggioErrore();
            }
            return esito;
	}

}
