package zallavo.IDTE.generale2002;

import zallavo.IDTE.resources.RecordParser;

/**
 * Funzioni di utilita` dei controlli.
 */
public final class Util {
	public static int aggRc(int rc, int rcNuovo) {
		return Math.max(rc, rcNuovo);
	}

	public static String formStr(int lunghezza, String s, char allineamento) {
		return s;
	}

	public static String formNum(int lunghezza, long n) {
		return "" + n;
	}

	public static String format(long n) {
		return "" + n;
	}

	public static String trimR(String s) {
		return s;
	}

	public static double valoreDouble(String s) {
		return 0;
	}

	public static boolean isNumericoAssoluto(String s) {
		return false;
	}

	public static boolean isNonValorizzato(String s) {
		return true;
	}

	public static boolean controlloData(String ggmmaaaa) {
		return false;
	}

	public static boolean controlloMeseAnno(String s) {
		return false;
	}

	public static boolean controlloCF(String cf) {
		return false;
	}

	public static boolean controlloPI(String partitaIva) {
		return false;
	}

	public static boolean esisteProvincia(String sigla) {
		return false;
	}

	public static boolean esisteCodAtt(String codiceAttivita) {
		return false;
	}

	public static boolean isInside(String valore, String vincolo) {
		return false;
	}

	public static boolean isInside(long valore, String vincolo) {
		return false;
	}

	public static boolean isInside(double valore, String vincolo) {
		return false;
	}

	public static boolean esisteAlmenoUnCampo(RecordParser r, int da, int a) {
		return false;
	}

	public static int contaCampiPresenti(RecordParser r, int da, int a) {
		return 0;
	}

	public static boolean esistenzaTuttiCampi(RecordParser r, int da, int a, boolean flag) {
		return false;
	}

	public static String cambiaEstensione(String nomeFile, String estensione) {
		return nomeFile;
	}

	public static String versionWithoutPoint(String versione) {
		return versione;
	}

	public static String dateWithoutSlash(String data) {
		return data;
	}
}
