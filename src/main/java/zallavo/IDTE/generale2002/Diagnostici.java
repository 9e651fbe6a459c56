package zallavo.IDTE.generale2002;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File dei diagnostici (.dgn): record di 105 caratteri, come li legge
 * studi2002.main.InterpreteRecordDGN. Il file si apre alla prima scrittura, se ne e` stato dato
 * il nome; senza file aperto i record non vanno da nessuna parte.
 */
public final class Diagnostici {
	/** Numero del record che ha aperto la dichiarazione corrente (coda di ogni diagnostico). */
	public static int startRec;

	private static String nomeDgn;
	private static FileOutputStream fileDiagnostici;

	public static void setNomeDgn(String nome) {
		nomeDgn = nome;
	}

	/** Scrive una riga (un record) nel file dei diagnostici. */
	public static void scriviDiagnostici(String riga) {
		try {
			if (fileDiagnostici == null && nomeDgn != null)
				fileDiagnostici = new FileOutputStream(nomeDgn);
			if (fileDiagnostici != null)
				fileDiagnostici.write((riga + "\r\n").getBytes("ISO-8859-1"));
		} catch (IOException e) {
			throw new IllegalStateException(nomeDgn + ": " + e);
		}
	}

	public static FileOutputStream getFileDiagnostici() {
		return fileDiagnostici;
	}

	public static void setFileDiagnostici(FileOutputStream f) {
		fileDiagnostici = f;
	}

	/**
	 * Scrive un diagnostico: '1', chiave (16), gravita` (2 cifre), codice (4), campo (16), valori
	 * (61: i primi tre in 16 caratteri, il quarto in 13; i numeri interi senza decimali), numero
	 * del record (5). Restituisce il codice piu` grave tra rc e gravita.
	 */
	public static int DIA(int rc, int gravita, String codFisc, String codErrore, String campo, Object... valori) {
		StringBuffer sb = new StringBuffer("1").append(Util.formStr(16, codFisc, 'L'))
				.append(Util.formNum(2, gravita)).append(Util.formStr(4, codErrore, 'L'))
				.append(Util.formStr(16, campo, 'L'));
		StringBuffer v = new StringBuffer();
		for (int i = 0; i < valori.length; i++) {
			Object o = valori[i];
			if (o instanceof Double && (Double) o == Math.rint((Double) o))
				o = Long.valueOf(((Double) o).longValue());
			v.append(Util.formStr(16, String.valueOf(o), 'L'));
		}
		sb.append(Util.formStr(61, v.toString(), 'L')).append(Util.formNum(5, startRec));
		scriviDiagnostici(sb.toString());
		return Util.aggRc(rc, gravita);
	}
}
