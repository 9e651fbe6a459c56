package zallavo.IDTE.generale2002;

import java.io.IOException;

import zallavo.IDTE.resources.RecordParser;

/**
 * Base dei modelli: record A, B e Z, dichiarazione e agganci dei controlli di campo.
 */
public abstract class Modello {
	protected RecordParser recordA;
	protected RecordParser recordB;
	protected RecordParser recordZ;
	protected Dichiarazione dich;
	protected Globali varGlob;
	protected String TIPO_MODELLO;
	protected String ANNO;
	protected boolean flagConferma;

	protected Modello() {
	}

	/** Campo del record A come testo a larghezza fissa ("" senza record A). */
	public String AS(int campo) {
		return campo(recordA, campo);
	}

	/** Campo del record A come intero (vuoto o non numerico: 0). */
	public int AI(int campo) {
		return (int) numero(AS(campo));
	}

	/** Campo del record B come testo a larghezza fissa, non rifilato. */
	public String BS(int campo) {
		return campo(recordB, campo);
	}

	public int BI(int campo) {
		return (int) numero(BS(campo));
	}

	public long BL(int campo) {
		return numero(BS(campo));
	}

	public double BD(int campo) {
		return Util.valoreDouble(BS(campo));
	}

	/** Campo del record Z come numero. */
	public double ZD(int campo) {
		return Util.valoreDouble(campo(recordZ, campo));
	}

	private static String campo(RecordParser r, int campo) {
		return (r == null) ? "" : r.getCampo(campo);
	}

	private static long numero(String s) {
		s = s.trim();
		return Util.isNumericoAssoluto(s) && s.length() < 19 ? Long.parseLong(s) : 0;
	}

	public void setRecordA(RecordParser r) {
		recordA = r;
	}

	public void riempiRecordA() {
	}

	public void setRecordB(RecordParser r) {
		recordB = r;
	}

	public RecordParser getRecordB() {
		return recordB;
	}

	public void riempiRecordB() {
	}

	public Dichiarazione getDichiarazione() {
		return dich;
	}

	public void setDichiarazione(Dichiarazione d) {
		dich = d;
	}

	public void setVarGlob(Globali g) {
		varGlob = g;
	}

	public void setFlagConferma(boolean b) {
		flagConferma = b;
	}

	public boolean getFlagConferma() {
		return flagConferma;
	}

	/**
	 * Carica nella dichiarazione la parte non posizionale di un record C, D, E o I: da inizio,
	 * elementi di 24 caratteri, codice campo (quadro 2 + rigo 3 + colonna 3) e valore (16), fino
	 * al primo codice vuoto o all'area dei flag telematici (1843). Il modulo e` il numero di 8
	 * cifre in [17,25) del record; ogni valore va sotto codice + modulo.
	 */
	public int riempiDichiarazione(String riga, int inizio) throws IOException {
		String modulo = riga.substring(17, 25);
		for (int i = inizio; i + 24 <= Math.min(riga.length(), 1843); i += 24) {
			String codice = riga.substring(i, i + 8);
			if (codice.trim().length() == 0)
				break;
			dich.aggiungiCampo(codice + modulo, riga.substring(i + 8, i + 24).trim());
		}
		return 0;
	}

	public int controllaFissaB() {
		return 0;
	}

	public boolean isInternetFile() {
		return false;
	}

	/** Codice fornitura del record A (campo 3, es. "UNI02"). */
	public String getCodiceFornitura() {
		return AS(3);
	}
}
