package zallavo.IDTE.generale2002;

import java.io.FileOutputStream;

/**
 * File dei diagnostici (.dgn): record di 105 caratteri.
 */
public final class Diagnostici {
	public static int startRec;

	private static String nomeDgn;

	public static void setNomeDgn(String nome) {
		nomeDgn = nome;
	}

	public static String getNomeDgn() {
		return nomeDgn;
	}

	public static void scriviDiagnostici(String riga) {
	}

	public static FileOutputStream getFileDiagnostici() {
		return null;
	}

	public static void setFileDiagnostici(FileOutputStream f) {
	}

	public static int DIA(int rc, int gravita, String codFisc, String codErrore, String campo, Object... valori) {
		return Util.aggRc(rc, gravita);
	}
}
