package zallavo.IDTE.generale2002;

import java.io.FileOutputStream;

/**
 * File dei diagnostici (.dgn): record di 105 caratteri.
 */
public final class Diagnostici {
	public static int startRec;

	public static void setNomeDgn(String nome) {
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
