/*
 * Loads key=value resource files found next to this class and turns them into lookup tables for
 * activity codes, study codes, studies with multiples, index codes and the firm layout. Each read
 * goes through leggi, which reloads this Properties object and replaces the field h, so callers
 * copy h before the next read. The code, index and multiples tables are cached in static fields
 * shared by all instances. Errors collect per instance in errori, each as "E" followed by a
 * message.
 */
package zallavo.IDTE.studi2002.risorse;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class ServizioAnnotazioneSet extends Properties {
	private Hashtable 
			h 									= null;
	private String
		pathImpresa							= "impresa.ger",
		path 										= "codici.ger",
		pathCodIndex						= "codIndex.ger",
		pathMultipli						= "multipli.ger"; 
	/**
	 * These caches are filled once, reused by every instance and never reset.
	 */
	private static Hashtable 
		hashMap 								= null,
		hashMapCodIndex 				= null,
		hashSet 								= null,
		hashSetMultipli 				= null;
		private String rigaAnnotazione	= null;
		private Vector errori 				= new Vector();
		private boolean recovery 			= false;
			
	public ServizioAnnotazioneSet() {
	}

	public ServizioAnnotazioneSet(String recovery) {
		this.recovery = true;
	}

	private synchronized void enumerate(Hashtable h, Hashtable has) {
		String key;
		for (Enumeration e = has.keys(); e.hasMoreElements();) {
			key = (String) e.nextElement();
			h.put(key, has.get(key));
		}
	}
	
	/*
	 * Restituisce una struttura contenente come key il codice attivita' e come
	 * valore il codice dello studio di settore letti dal file dei codici.
	 */
	public Hashtable getCodiciAttivita() {

		try {
			// A single call fills all three code caches. Each cache is assigned before the other
			// two getters run, and those getters call back here, so the mutual calls find it
			// non-null and stop.
			if (hashMap==null) {
				leggi(path);
				hashMap = new Hashtable();
				// The copy has to run right after leggi, because the nested calls reload and
				// replace h.
				for (Enumeration e = h.keys(); e.hasMoreElements();) {
					String key = (String) e.nextElement();
					hashMap.put(key, h.get(key));
				}
				getCodiciStudio();
				getStudiConMultipli();
			}
		}
		catch (IOException e) {
			errori.addElement("E");
			errori.addElement("Impossibile accedere al file codici.txt");
			// On failure hashMap stays null, so the next call tries the file again.
			return null;
		}
		return hashMap;
	}
	
	public Hashtable getCodiciIndici() {
//		tabella degli indici letta dal file codIndex
		try {
			if (hashMapCodIndex==null) {
				leggi(pathCodIndex);
				hashMapCodIndex = new Hashtable();
				for (Enumeration e = h.keys(); e.hasMoreElements();) {
					String key = (String) e.nextElement();
					hashMapCodIndex.put(key, h.get(key));
				}
			}
		}
		catch (IOException e) {
			errori.addElement("E");
			errori.addElement("Impossibile accedere al file codindex.txt");
			return null;
		}
		return hashMapCodIndex;
	}
	
	public Hashtable getCodiciStudio() {

		try {
			if (hashSet==null) {
				leggi(path);
				hashSet = new Hashtable();
				for (Enumeration e = h.keys(); e.hasMoreElements();) {
					String key = (String) e.nextElement();
					// Each activity's study code becomes a key with an empty value, so a code
					// shared by several activities appears only once.
					hashSet.put( h.get(key),"" );
				}
				getCodiciAttivita();
				getStudiConMultipli();
			}
		}
		catch (IOException e) {
			errori.addElement("E");
			errori.addElement("Impossibile accedere al file codici.txt");
			return null;
		}
		return hashSet;
	}

	/**
	 * Rereads the firm file on every call, without any cache.
	 */
	public Hashtable getImpresa() {
		boolean first=true;
		Hashtable impresa=null;
		try {
			leggi(pathImpresa);
			impresa = new Hashtable();
			StringTokenizer st=null;
			int[] array=null;
			for (Enumeration e = h.keys(); e.hasMoreElements();) {
				String key = (String) e.nextElement();
				// l'array viene ricavato dal primo valore e associato a tutte le chiavi
				if (first) {
					// Parses the value of whichever key the Hashtable enumeration yields first,
					// for example "3*5*7" into {3,5,7}. Every key then shares that one array
					// instance. A non-numeric token throws NumberFormatException, which is not
					// caught here.
					st=
						new StringTokenizer((String)h.get(key),"*");
						array = new int[st.countTokens()];
						for (int i=0; i<array.length;i++) {
							array[i]=Integer.parseInt(st.nextToken());
						}
					first=false;
				}
				impresa.put( key, array )	;
			}
		}
		catch (IOException e) {
			errori.addElement("E");
			errori.addElement("Impossibile accedere al file impresa.txt");
			return null;
		}
		return impresa;
	}

	/*
	 * Restituisce l'elenco dei messaggi di errore: il tipo seguito dal
	 * messaggio.
	 */
	public Vector getMessaggioErrore() {
		return errori;
	}
	
	/*
	 * Restituisce la collection dei codici letti dal file dei multipli.
	 */
	public Hashtable getStudiConMultipli() {
		try {
			if (hashSetMultipli==null) {
				leggi(pathMultipli);
				hashSetMultipli = new Hashtable();
				for (Enumeration e = h.keys(); e.hasMoreElements();) {
					String key = (String) e.nextElement();
					hashSetMultipli.put( key,"" );
				}
				getCodiciAttivita();
				getCodiciStudio();
			}
		}
		catch (IOException e) {
			errori.addElement("E");
			errori.addElement("Impossibile accedere al file codici.txt");
			return null;
		}
		return hashSetMultipli;
	}

	public Hashtable leggi(String nomefile) throws IOException {
		// Clearing first stops keys from the previous file from leaking into this table.
		clear();
		// The resource name is resolved relative to this class's package.
		try (InputStream is = getClass().getResourceAsStream(nomefile)) {
			load(is);
		}
		// Each call replaces h, so a table returned earlier stays intact but is no longer the one
		// this field points to.
		h = new Hashtable(size());
		for (Enumeration e = keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			h.put(key, getProperty(key));
		}

		return h;
	}

	private boolean list(BufferedWriter out, Hashtable has)
			throws IOException {
		h = new Hashtable(has.size());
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
	
	public void setRigaFileGuida(RigaAnnotazioneSet rigaAnnotazione) {
		this.rigaAnnotazione=rigaAnnotazione.getRigaFormattata();
	}

}
