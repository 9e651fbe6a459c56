package zallavo.IDTE.generale2002;

import java.io.IOException;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.StringTokenizer;
import java.util.Vector;

import zallavo.IDTE.resources.RecordParser;
import zallavo.IDTE.studi2002.generale.CheckDigit;
import zallavo.IDTE.studi2002.generale.CkPartitaIva;
import zallavo.IDTE.studi2002.risorse.ModelloSet;

/**
 * Funzioni di utilita` dei controlli.
 */
public final class Util {
	private static Vector province;
	private static Vector codiciAttivita;

	/** Il codice di ritorno piu` grave dei due. */
	public static int aggRc(int rc, int rcNuovo) {
		return Math.max(rc, rcNuovo);
	}

	/**
	 * Stringa di esattamente lunghezza caratteri, riempita di spazi a destra ('L') o a sinistra
	 * ('R'), oppure troncata.
	 */
	public static String formStr(int lunghezza, String s, char allineamento) {
		if (s == null)
			s = "";
		if (s.length() >= lunghezza)
			return s.substring(0, lunghezza);
		StringBuffer sb = new StringBuffer(s);
		while (sb.length() < lunghezza) {
			if (allineamento == 'R')
				sb.insert(0, ' ');
			else
				sb.append(' ');
		}
		return sb.toString();
	}

	/** Numero riempito di zeri a sinistra fino a lunghezza cifre. */
	public static String formNum(int lunghezza, long n) {
		StringBuffer sb = new StringBuffer(String.valueOf(n));
		while (sb.length() < lunghezza)
			sb.insert(0, '0');
		return sb.toString();
	}

	public static String format(long n) {
		return String.valueOf(n);
	}

	/** Toglie gli spazi a destra. */
	public static String trimR(String s) {
		int i = s.length();
		while (i > 0 && s.charAt(i - 1) == ' ')
			i--;
		return s.substring(0, i);
	}

	/** Valore numerico (virgola o punto decimale); vuoto, null o non numerico: 0. */
	public static double valoreDouble(String s) {
		if (s == null)
			return 0;
		s = s.trim().replace(',', '.');
		if (!s.matches("[+-]?([0-9]+\\.?[0-9]*|\\.[0-9]+)"))
			return 0;
		return Double.parseDouble(s);
	}

	/** Solo cifre, almeno una. */
	public static boolean isNumericoAssoluto(String s) {
		return s != null && s.matches("[0-9]+");
	}

	/** null, spazi o solo zeri. */
	public static boolean isNonValorizzato(String s) {
		return s == null || s.trim().replace('0', ' ').trim().length() == 0;
	}

	/** Data ggmmaaaa valida. */
	public static boolean controlloData(String ggmmaaaa) {
		if (!isNumericoAssoluto(ggmmaaaa) || ggmmaaaa.length() != 8)
			return false;
		try {
			LocalDate.of(Integer.parseInt(ggmmaaaa.substring(4)), Integer.parseInt(ggmmaaaa.substring(2, 4)),
					Integer.parseInt(ggmmaaaa.substring(0, 2)));
			return Integer.parseInt(ggmmaaaa.substring(4)) > 0;
		} catch (DateTimeException e) {
			return false;
		}
	}

	/** Mese e anno mmaaaa validi; il campo vuoto o a zero e` facoltativo e valido. */
	public static boolean controlloMeseAnno(String s) {
		if (isNonValorizzato(s))
			return true;
		if (!isNumericoAssoluto(s) || s.length() != 6)
			return false;
		int mese = Integer.parseInt(s.substring(0, 2));
		return mese >= 1 && mese <= 12 && Integer.parseInt(s.substring(2)) > 0;
	}

	/** Codice fiscale di 16 caratteri o numerico di 11 cifre, con il suo carattere di controllo. */
	public static boolean controlloCF(String cf) {
		cf = cf.trim();
		if (cf.length() == 16)
			return new CheckDigit().checkcontrol(cf);
		return controlloPI(cf);
	}

	/** Partita IVA di 11 cifre con la sua cifra di controllo. */
	public static boolean controlloPI(String partitaIva) {
		partitaIva = partitaIva.trim();
		return partitaIva.length() == 11 && isNumericoAssoluto(partitaIva)
				&& new CkPartitaIva().controlPartIva(partitaIva);
	}

	/** Sigla in province.ger. */
	public static boolean esisteProvincia(String sigla) {
		if (province == null)
			province = leggiTabella("province.ger");
		return province.contains(sigla);
	}

	/** Codice attivita` in installati.ger (codAtt*descrizione*codiceStudio). */
	public static boolean esisteCodAtt(String codiceAttivita) {
		if (codiciAttivita == null) {
			Vector codici = new Vector();
			Vector righe = leggiTabella("installati.ger");
			for (int i = 0; i < righe.size(); i++)
				codici.addElement(new StringTokenizer((String) righe.elementAt(i), "*").nextToken());
			codiciAttivita = codici;
		}
		return codiciAttivita.contains(codiceAttivita);
	}

	/** Righe di una tabella delle risorse di studi2002. */
	static Vector leggiTabella(String nome) {
		try {
			return new ModelloSet().getInformazioniModel(nome);
		} catch (IOException e) {
			throw new IllegalStateException(nome + ": " + e);
		}
	}

	/**
	 * Vincolo R(...): elenco separato da virgole di valori o intervalli min-max.
	 */
	public static boolean isInside(String valore, String vincolo) {
		StringTokenizer st = new StringTokenizer(vincolo, ",");
		while (st.hasMoreTokens()) {
			if (st.nextToken().trim().equals(valore.trim()))
				return true;
		}
		return false;
	}

	public static boolean isInside(long valore, String vincolo) {
		return isInside((double) valore, vincolo);
	}

	public static boolean isInside(double valore, String vincolo) {
		StringTokenizer st = new StringTokenizer(vincolo, ",");
		while (st.hasMoreTokens()) {
			String voce = st.nextToken().trim();
			int trattino = voce.indexOf('-', 1);
			double min = valoreDouble(trattino < 0 ? voce : voce.substring(0, trattino));
			double max = (trattino < 0) ? min : valoreDouble(voce.substring(trattino + 1));
			if (valore >= min && valore <= max)
				return true;
		}
		return false;
	}

	/** Almeno un campo valorizzato tra i campi da..a (compresi) del record. */
	public static boolean esisteAlmenoUnCampo(RecordParser r, int da, int a) {
		return contaCampiPresenti(r, da, a) > 0;
	}

	public static int contaCampiPresenti(RecordParser r, int da, int a) {
		int n = 0;
		for (int i = da; r != null && i <= a; i++) {
			if (r.isPresente(i))
				n++;
		}
		return n;
	}

	/** Tutti i campi da..a valorizzati (flag true) o tutti vuoti (flag false). */
	public static boolean esistenzaTuttiCampi(RecordParser r, int da, int a, boolean flag) {
		return contaCampiPresenti(r, da, a) == (flag ? a - da + 1 : 0);
	}

	/** Nome del file con l'estensione data al posto della sua. */
	public static String cambiaEstensione(String nomeFile, String estensione) {
		int punto = nomeFile.lastIndexOf('.');
		if (punto <= Math.max(nomeFile.lastIndexOf('/'), nomeFile.lastIndexOf('\\')))
			punto = nomeFile.length();
		return nomeFile.substring(0, punto) + "." + estensione;
	}

	/** "1.0.3" -> "103". */
	public static String versionWithoutPoint(String versione) {
		return versione.replace(".", "");
	}

	/** "15/04/2002" -> "15042002". */
	public static String dateWithoutSlash(String data) {
		return data.replace("/", "");
	}
}
