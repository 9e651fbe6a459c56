/*
 * Loads, for each requested study code, the matching line of the coefficient resource and splits
 * it on "*" into fields, which are addressed by the index constants. The constructor reads the
 * resource once through getRighe, and results are indexed by each code's position in the requested
 * array. Failures are not thrown by the constructor. They are stored in messaggioErrore, and
 * rigaCoefficenti then stays null, so callers must check getMessaggioErrore before using the
 * getters.
 */
package zallavo.IDTE.studi2002.risorse;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Recupera dal file dei coefficienti, per ogni codice studio richiesto,
 * la riga con il codice studio e gli altri campi associati.
 * 
 */
public class CalcoloAsSet {	
	private String DATI = "dati";
	private String NOME_FILE_COEFFICENTI = "coefficentiAs.ger";

	/**
	 * These constants are field positions within one split line; position 0 holds the study code
	 * itself.
	 */
	public static final int CODICE_STUDIO = 0;
	public static final int COSTO_PROD_SERV = 1;
	public static final int BENI = 2;
	public static final int SPESE_LAV_DIP = 3;
	public static final int SPESE_ACQ_SERV = 4;
	public static final int VALORE_MED_MAGAZZ = 5;
	public static final int CV_CVPROD = 6;
	public static final int VAR_UTILIZZATA = 7;
	
	private RigaCoefficenti[] rigaCoefficenti = null;
	private Vector messaggioErrore = null; 
	
	private class RigaCoefficenti {
		private String[] rigaCoef = null;
		
		public RigaCoefficenti(String riga) {
			// StringTokenizer skips empty fields, so "A**B" gives two entries, not three, and
			// every later index shifts by one.
			StringTokenizer st = new StringTokenizer(riga, "*");
			rigaCoef = new String[st.countTokens()];
			int i = 0;
			while (st.hasMoreElements()) {
				rigaCoef[i++] = (String) st.nextElement();
			}
			st = null;
		}
		
		public String getCoefficente(int codiceCoefficente) {
			// An index outside the split line returns null instead of throwing.
			return codiceCoefficente >= 0 && codiceCoefficente < rigaCoef.length ? rigaCoef[codiceCoefficente] : null;
		}
		
		public String[] getCoefficenti() {
			return rigaCoef;
		}
	}
	
	public CalcoloAsSet(String[] listaCodiciStudio) throws Exception {
		try {
            // The resource name is resolved relative to this class's package.
            BufferedReader br = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(NOME_FILE_COEFFICENTI)));
			rigaCoefficenti = getRighe(listaCodiciStudio, br);
		}
		catch (FileNotFoundException e) {
			setMessaggioErrore("file : " + NOME_FILE_COEFFICENTI + " non trovato ");
		}
		catch (IOException e) {
			setMessaggioErrore("Impossibile leggere il file : " + NOME_FILE_COEFFICENTI);
		}
		catch (NullPointerException npe) {
			setMessaggioErrore(npe.getMessage());
		}
	}
	
	/**
	 * posizioneStudio is the position of the code in the array given to the constructor, and it
	 * works only if the constructor succeeded.
	 */
	public String getCoefficente(int posizioneStudio, int codiceCoefficente) {		
		return rigaCoefficenti[posizioneStudio].getCoefficente(codiceCoefficente);
	}

    public Vector getMessaggioErrore() {
        return messaggioErrore;
    }

    public String[] getRigaCoefficenti(int posizioneStudio) {
		return rigaCoefficenti[posizioneStudio].getCoefficenti();
	}
	
	/**
	 * 
	 * @param codiceStudio
	 * @param input
	 * @return RigaCoefficenti[] una riga per ogni codice studio, nello stesso ordine
	 * @throws IOException
	 * @throws NullPointerException se un codice studio non viene trovato
	 */
	private RigaCoefficenti[] getRighe(String[] codiceStudio, BufferedReader input) throws IOException, NullPointerException { 
		String linea = null;
		RigaCoefficenti[] coefficenti = null;
		
		linea= input.readLine();

		// The result array is parallel to codiceStudio, so slot i belongs to the code at position
		// i.
		coefficenti = new RigaCoefficenti[codiceStudio.length];
		while (linea != null) {
			// This is a prefix match, and every matching line overwrites the slot, so the last
			// matching line wins. The requested code "SD07" would also match a line that starts
			// with "SD07B".
			for (int i = 0; i < codiceStudio.length; i++)
				if (linea.startsWith(codiceStudio[i])) {
					coefficenti[i] = new RigaCoefficenti(linea);
				}	
			linea = input.readLine();
		}
		input.close();
		
		// Checking happens only after the whole file is read. The exception names the first
		// missing code in request order.
		for (int i = 0; i < coefficenti.length; i++)
			if (coefficenti[i] == null) {			
				throw new NullPointerException("Codice Studio Non trovato : " + codiceStudio[i]);
			}
		
		return coefficenti;
	}
	
	public static void main(String[] args) {
		CalcoloAsSet cs = null;		
        String[] studi = {"SD07B", "SM03A"};
		String[] coefficenti = null;
		try {
			cs = new CalcoloAsSet(studi);
			for (int i = 0; i < studi.length; i++) {
				coefficenti = cs.getRigaCoefficenti(i);
				
				System.out.println(cs.getCoefficente(i, CODICE_STUDIO));
				for (int j = 1; j < coefficenti.length; j++) {
					System.out.println(coefficenti[j]);
				}
			}
		} catch (Exception e) {
			// Element 1 is the first message, because element 0 is the "E" marker.
			System.out.println((String) cs.getMessaggioErrore().elementAt(1));
		}
	}

    private void setMessaggioErrore(String messaggio) {
        // The first error puts "E" at index 0, so messages start at index 1 and keep their order.
        if (messaggioErrore == null) {
            messaggioErrore = new Vector();
            messaggioErrore.addElement("E");
        }
        messaggioErrore.addElement(messaggio);
    }

}
