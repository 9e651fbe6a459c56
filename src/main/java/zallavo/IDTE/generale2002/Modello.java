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

	public String AS(int campo) {
		return "";
	}

	public int AI(int campo) {
		return 0;
	}

	public String BS(int campo) {
		return "";
	}

	public int BI(int campo) {
		return 0;
	}

	public long BL(int campo) {
		return 0;
	}

	public double BD(int campo) {
		return 0;
	}

	public double ZD(int campo) {
		return 0;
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

	public void riempiControlli() throws IOException {
	}

	public void riempiControlli(int x) throws IOException {
	}

	public int riempiDichiarazione(String riga, int inizio) throws IOException {
		return 0;
	}

	public int controllaFissaB() {
		return 0;
	}

	public int preliquidaFissaB() {
		return 0;
	}

	public int preliquida() {
		return 0;
	}

	public int liquidaUnico() {
		return 0;
	}

	public boolean isInternetFile() {
		return false;
	}

	public String getCodiceFornitura() {
		return "";
	}
}
