package zallavo.IDTE.studi2002.risorse;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.StringTokenizer;

public class RigaTabellaBeanModel {

	private String		tipo			= null;

	private String		codice		= null;

	private String		descrizione	= null;

	private int			lunghezza		;

	private static Properties	beans		= null;
	
	private boolean solaScrittura;

	/**
	 * Expects "tipo*codice*descrizione[*lunghezza]", optionally followed by "#" and more text.
	 * With fewer than three fields before "#", nextToken throws NoSuchElementException.
	 */
	public RigaTabellaBeanModel(String riga) {

		StringTokenizer st = new StringTokenizer(riga, "#");
		// Only non-empty text after a "#" marks the row write-only. "a*b*c#" gives one token and
		// leaves solaScrittura false.
		if (st.countTokens()>1)
			solaScrittura=true;
		// Only the part before the first "#" is parsed.
		st = new StringTokenizer(st.nextToken(), "*");
		tipo = st.nextToken();
		codice = st.nextToken();
		descrizione = st.nextToken();

		// la lunghezza viene dal file dei beans se presente, altrimenti dalla riga
		String valore = getProperty(tipo);
		// A beans value of the form "x*N" overrides the length in the row, and its first token is
		// ignored. "X*12" gives 12. A type missing from beans counts as one without a length. With
		// neither source the length is 1.
		StringTokenizer valoreToken = new StringTokenizer(valore == null ? "" : valore, "*");
		if (valoreToken.countTokens() > 1) {
			valoreToken.nextToken();
			lunghezza = Integer.parseInt(valoreToken.nextToken());
		} else if (st.hasMoreElements())
			lunghezza = Integer.parseInt(st.nextToken());
		else
			lunghezza = 1;
	}

	public String getCodice() {
		return codice;
	}

	public String getDescrizione() {
		return descrizione;
	}

	public int getLunghezza() {
		return lunghezza;
	}

	private String getProperty(String key) {
		// beans is static. It is loaded once on first use and shared by every instance, and it is
		// not reloaded after a failed load.
		if (beans == null) {
			try {
				beans = new Properties();
				try (InputStream is = getClass().getResourceAsStream("beans.ger")) {
					beans.load(is);
				}
			} catch (IOException e) {
				System.out
						.println("Impossibile leggere il file beans.txt.");
			}
		}

		return beans.getProperty(key);
	}

	public String getTipo() {
		return tipo;
	}

	public boolean isSolaScrittura() {
		return solaScrittura;
	}

	public String toString() {
		return super.toString() + "[tipo=" + tipo + ", codice=" + codice
				+ ", descrizione=" + descrizione + ", lunghezza=" + lunghezza
				+ "]";
	}

}
