package zallavo.IDTE.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Divide un record di 1900 caratteri in campi numerati secondo il tracciato del suo tipo
 * (tracciati.txt: tipo record, campo, inizio, lunghezza, N/AN).
 */
public class RecordParser {
	private static Hashtable tracciati;

	private StringBuffer record;
	private int[][] campi;

	public RecordParser(String record) {
		StringBuffer sb = new StringBuffer(record);
		while (sb.length() < 1900)
			sb.append(' ');
		this.record = sb;
		campi = (int[][]) getTracciati().get(record.substring(0, 1));
	}

	/**
	 * Sostituisce il contenuto del campo con il valore allineato a sinistra.
	 */
	public void impostaValore(String valore, int campo) {
		int[] c = campi[campo];
		StringBuffer v = new StringBuffer(valore);
		v.setLength(c[1]);
		record.replace(c[0], c[0] + c[1], v.toString().replace('\0', ' '));
	}

	/**
	 * Testo del campo, a larghezza fissa; "" se il campo non e` nel tracciato.
	 */
	public String getCampo(int campo) {
		if (campi == null || campo >= campi.length || campi[campo] == null)
			return "";
		return record.substring(campi[campo][0], campi[campo][0] + campi[campo][1]);
	}

	/**
	 * Campo numerico (N) nel tracciato.
	 */
	public boolean isNumerico(int campo) {
		return campi != null && campo < campi.length && campi[campo] != null && campi[campo][2] == 1;
	}

	/**
	 * Campo valorizzato: non vuoto e, se numerico, diverso da zero.
	 */
	public boolean isPresente(int campo) {
		String s = getCampo(campo).trim();
		if (s.length() != 0 && campi[campo][2] == 1)
			s = s.replace('0', ' ').trim();
		return s.length() != 0;
	}

	private static synchronized Hashtable getTracciati() {
		if (tracciati == null) {
			tracciati = new Hashtable();
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						RecordParser.class.getResourceAsStream("tracciati.txt"), "US-ASCII"));
				String linea;
				while ((linea = br.readLine()) != null) {
					if (linea.startsWith("#"))
						continue;
					StringTokenizer st = new StringTokenizer(linea);
					String tipo = st.nextToken();
					int campo = Integer.parseInt(st.nextToken());
					int[] c = { Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()),
							st.nextToken().equals("N") ? 1 : 0 };
					int[][] t = (int[][]) tracciati.get(tipo);
					if (t == null || t.length <= campo) {
						int[][] n = new int[campo + 1][];
						if (t != null)
							System.arraycopy(t, 0, n, 0, t.length);
						t = n;
						tracciati.put(tipo, t);
					}
					t[campo] = c;
				}
				br.close();
			} catch (IOException e) {
				throw new IllegalStateException("tracciati.txt: " + e);
			}
		}
		return tracciati;
	}
}
