package zallavo.IDTE.generale2002;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

/**
 * Archivio dcm delle dichiarazioni accettate: i record della dichiarazione corrente restano in
 * memoria finche' la dichiarazione non e` accettata e scritta.
 */
public class Dcm {
	private String nomeDcm;
	private FileOutputStream fileDcm;
	private Vector memoRec = new Vector();
	private String codiceErrore = "";

	public void setNomeDcm(String nomeDcm) {
		this.nomeDcm = nomeDcm;
	}

	public String getNomeDcm() {
		return nomeDcm;
	}

	public void setFileDcm(FileOutputStream fileDcm) {
		this.fileDcm = fileDcm;
	}

	public FileOutputStream getFileDcm() {
		return fileDcm;
	}

	public void setMemoRec(Vector memoRec) {
		this.memoRec = memoRec;
	}

	public void riempiMemoRec(byte[] record) {
		memoRec.addElement(record.clone());
	}

	/**
	 * Sovrascrive i byte [inizio, inizio + lunghezza) del record n della memoria con il valore,
	 * allineato a sinistra.
	 */
	public void aggiornaMemoRec(int n, int inizio, int lunghezza, String valore) {
		System.arraycopy(Util.formStr(lunghezza, valore, 'L').getBytes(), 0, (byte[]) memoRec.elementAt(n),
			inizio, lunghezza);
	}

	public void scriviMemoRec() throws IOException {
		for (int i = 0; i < memoRec.size(); i++)
			fileDcm.write((byte[]) memoRec.elementAt(i));
	}

	/**
	 * Ricontrolla il dcm chiuso: record interi, A primo, Z ultimo e i contatori del Z (B, C, D, E,
	 * I, Q..U, 9 cifre dal byte 114) uguali ai record presenti. Se no, codiceErrore = "1008".
	 */
	public void verificaDcm() throws IOException {
		String s = new String(Files.readAllBytes(Paths.get(nomeDcm)), "ISO-8859-1");
		int n = s.length() / 1900;
		String tipi = "BCDEIQRSTU";
		boolean ok = s.length() % 1900 == 0 && n >= 2 && s.charAt(0) == 'A' && s.charAt((n - 1) * 1900) == 'Z';
		for (int t = 0; ok && t < tipi.length(); t++) {
			int conta = 0;
			for (int i = 1; i < n - 1; i++)
				if (s.charAt(i * 1900) == tipi.charAt(t))
					conta++;
			String ctr = s.substring((n - 1) * 1900 + 114 + 9 * t, (n - 1) * 1900 + 123 + 9 * t);
			ok = ctr.equals(Util.formNum(9, conta));
		}
		if (!ok)
			codiceErrore = "1008";
	}

	public void setCodiceErrore(String codiceErrore) {
		this.codiceErrore = codiceErrore;
	}

	public String getCodiceErrore() {
		return codiceErrore;
	}
}
