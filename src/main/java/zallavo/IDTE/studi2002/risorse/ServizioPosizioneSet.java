/*
 * Reads position data kept as key=value properties. leggi loads a resource found next to this
 * class, drops four header keys and copies the rest into h. getTipoReddito loads a text file from
 * the working directory into the same object.
 */
package zallavo.IDTE.studi2002.risorse;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class ServizioPosizioneSet extends Properties {
	private Hashtable 
		h = null;
	private String
		rigastudio = null;		
	private boolean 
		recovery = false;
	private Vector 
		errori = new Vector(1,1);
	
	public ServizioPosizioneSet() {
	}

	/**
	 * Choosing this constructor turns on recovery mode, in which enumerate adds no header keys.
	 */
	public ServizioPosizioneSet(String recovery) {
		this.recovery = true;
	}
	
	private synchronized void enumerate(Hashtable h, Hashtable has) {
		String key;
		for (Enumeration e = has.keys(); e.hasMoreElements();) {
			key = (String) e.nextElement();
			h.put(key, has.get(key));
		}
		// fuori dal recovery si aggiungono le chiavi di intestazione
		if (!recovery) {
			// Outside recovery these four keys overwrite any data entries with the same names, and
			// RigaFileGuida takes the line set by setRigaFileGuida.
			h.put("AnnoProduzione", String.valueOf(2002));
			h.put("NomeApplicazione", String.valueOf(2002));
			h.put("RigaFileGuida", rigastudio);
			h.put("Versione", "2.2");
		}
	}
	
	/*
	 * Restituisce l'elenco dei messaggi di errore.
	 */
	public Vector getMessaggioErrore() {
		return errori;
	}
	
	public String getTipoReddito(String path, String chiaveHashtable)  throws IOException{
//		legge il valore dal file path.txt nella directory corrente
		String valore=null;
		// File(" ") resolves to the working directory followed by a space, which trim removes, so
		// a path of "abc" opens abc.txt in that directory.
		FileInputStream fis=
				new FileInputStream(
			    new File(" ").getAbsolutePath().trim() + path + ".txt");
		try {
			// No clear() runs before this load, so keys from earlier loads stay and can answer
			// chiaveHashtable. The finally block closes the stream even when load fails.
			this.load(fis);
		} finally {
			fis.close();
		}
		valore=this.getProperty(chiaveHashtable);
		return valore;
	}
	
	public Hashtable leggi(String nomefile) throws IOException {
		try (InputStream is = getClass().getResourceAsStream(nomefile)) {
			load(is);
		}
		// Removes the header keys that enumerate writes, so h holds only data entries plus any
		// keys left over from earlier loads.
		remove("AnnoProduzione");
		remove("RigaFileGuida");
		remove("NomeApplicazione");
		remove("Versione");
		h = new Hashtable(size());
		for (Enumeration e = keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			h.put(key, getProperty(key));
		}
		return h;
	}

	private boolean list(BufferedWriter out, Hashtable has)
			throws IOException {
		h = new Hashtable(has.size() + 4);
		enumerate(h, has);
		for (Enumeration e = h.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			String val = (String) h.get(key);
			out.write(key + "=" + val);
			out.newLine();
			out.flush();
		}
		out.close();

		return true;
	}
	
	public void setRigaFileGuida(RigaPosizioneSet rigastudio) {
		this.rigastudio=rigastudio.getRigaFormattata();
	}
}
