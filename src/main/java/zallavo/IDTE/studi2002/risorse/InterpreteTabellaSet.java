/*
 * Reads a .ger table resource into lines. When the first line is not a bracketed header, it puts
 * "[S*Testa]" in front. The lines are then split at each bracketed line into SezioneTabella
 * objects, while "[pannelli]" and everything after it become one SezioneTabellaPannelli. All of
 * the work happens in the constructor, through leggi and then interpreta, and the getters only
 * return the stored result.
 */
package zallavo.IDTE.studi2002.risorse;

import zallavo.IDTE.studi2002.posizione.SezioneTabella;
import zallavo.IDTE.studi2002.posizione.SezioneTabellaPannelli;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Legge un file tabella .ger e ne divide il contenuto in sezioni,
 * accessibili tramite SezioneTabella, e nella sezione dei pannelli.
 */
public class InterpreteTabellaSet {

	private String nomeFile = null;
	
	private SezioneTabella[] sezioni = null;
	private SezioneTabellaPannelli sezionePannelli = null;

	public InterpreteTabellaSet(String nomeFile) {
		this.nomeFile = nomeFile;
		leggi();
	}

	public SezioneTabellaPannelli getSezioneTabellaPannelli() {
		return sezionePannelli;
	}
	
	public SezioneTabella[] getSezioni() {
		return sezioni;
	}

	public SezioneTabella[] getSezioniPerTipo(String tipo) {
		Vector sezioniTipo = new Vector();
		for (int i = 0; i < sezioni.length; i++) {
			// The comparison ignores case; a header with only a name carries record "T".
			if (sezioni[i].getRecord().equalsIgnoreCase(tipo)) {
				sezioniTipo.addElement(sezioni[i]);
			}
		}
		SezioneTabella[] sezioniPerTipo = new SezioneTabella[sezioniTipo.size()];
		sezioniTipo.copyInto(sezioniPerTipo);
		return sezioniPerTipo;
	}

	private void interpreta(String[] righe) {
		int start = -1;
		int end = -1;
		Vector sezioniLette = new Vector();
		for (int i = 0; i < righe.length; i++) {
			String riga = righe[i].trim();		
			if (riga.equalsIgnoreCase("[pannelli]")) {
				if (sezionePannelli != null) {
					// "[pannelli]" is visited twice. On the first visit it builds the panel
					// section and closes the open section. Because of the i-- below, the same line
					// is then seen again and stops here, so the panel lines never become a
					// SezioneTabella.
					break; // i pannelli chiudono la lettura delle sezioni
				} else {
					sezionePannelli = new SezioneTabellaPannelli(righe, i, righe.length);
				}
			}
			// A header or the last line either opens a section or closes the open one. The last
			// line closes with end = length, so that line is included.
			if (isSezione(riga) || i == righe.length - 1) {
				if (start == -1) {
					start = i;
				} else if (i == righe.length - 1) {
					end = i + 1;
				} else {
					end = i; 
				}				
			}
			if (start > -1 && end > -1) {
				sezioniLette.addElement(new SezioneTabella(righe, start, end));
				start = -1;
				end = -1;
				// Stepping back makes the header that closed one section be read again as the
				// start of the next one.
				i--; // sto in testa ad una sez.
			}
		}
		sezioni = new SezioneTabella[sezioniLette.size()];
		sezioniLette.copyInto(sezioni);
	}

	private boolean isSezione(String riga) {
		if (riga.startsWith("[") && riga.endsWith("]")) {
			return true;
		}
		return false;
	}

	private void leggi() {
		Vector righeFile = new Vector();
		try {
            BufferedReader lettore = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(nomeFile)));
			String riga = lettore.readLine();			
			// The added header gives record "S" and name "Testa" to the lines before the first
			// real header.
			if (riga != null && !isSezione(riga)) {
				// il file non inizia con un'intestazione: si aggiunge quella di testa
				righeFile.addElement("[S*Testa]");
			}
			while (riga != null) {
				righeFile.addElement(riga);
				riga = lettore.readLine();
		
			}
			lettore.close();
		} catch (IOException ioe) {
			// On a read error the lines read so far are still interpreted. A missing resource is
			// not caught here: the null stream throws NullPointerException out of the constructor.
			ioe.printStackTrace();
		}
		String[] righeTabella = new String[righeFile.size()];
		righeFile.copyInto(righeTabella);
		interpreta(righeTabella);
	}
}
