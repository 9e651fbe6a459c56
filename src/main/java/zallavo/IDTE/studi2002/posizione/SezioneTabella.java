/*
 * Builds one section of a .ger table from the lines between start (inclusive) and end (exclusive).
 * The header at start gives the record, the name and an optional income type. Each later line
 * becomes a bean row or a control row, depending on the last marker seen. "(NQ)" flags the section
 * as multiple, "-" switches to control rows and "(M)" switches back to bean rows. "(F)" hands the
 * rest of the slice to a nested section that holds the fixed part.
 */
package zallavo.IDTE.studi2002.posizione;

import zallavo.IDTE.studi2002.risorse.RigaTabellaBeanModel;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Rappresenta una sezione della tabella letta dal file .ger,
 * con le righe dei bean, le righe dei controlli e l'eventuale parte fissa.
 * 
 */
public class SezioneTabella {
	
	private String record = null;
	private String nome = null;
	private String tipologiaReddito = null;
	
	private boolean quadroMultiplo;
	
	private RigaTabellaBeanModel[] righeBeansModel = null; 
	private RigaTabellaControlli[] righeControlli = null;
	private SezioneTabella sezioneTabellaParteFissa = null;
	

	public SezioneTabella(String[] righe, int start, int end) {
		// The first and last characters of the header are dropped, so "[S*Testa]" becomes
		// "S*Testa". The header must therefore be at least two characters long.
		impostaIdentificativi(righe[start].substring(1, righe[start].length() - 1));
		quadroMultiplo = false;
		Vector tempBeanModel = new Vector();
		Vector tempControlli = new Vector();
		String riga;
		boolean flagControlli = false;
		// Every line is trimmed before it is compared. Because flagControlli starts false, rows
		// before any "-" are bean rows.
		for (int i = start + 1; i < end; i++) {
			riga = righe[i].trim();				
			if (riga.equalsIgnoreCase("(NQ)")) {
				quadroMultiplo = true;
			}
			else if (riga.equalsIgnoreCase("(M)")) {
				flagControlli=false;
			}			
			else if (riga.equals("-")) {
				flagControlli=true;
			}
			else if (riga.equalsIgnoreCase("(F)")) {
				// da qui in poi inizia la parte fissa
				sezioneTabellaParteFissa = new SezioneTabella(righe, i, end);
				// The nested section uses the "(F)" line itself as its header. Stripped, that
				// gives "F", a single token, so the nested section has record "T" and name "F".
				// The break leaves every remaining line to the nested section.
				break;
			}
			else {

				if (flagControlli == true) {
					tempControlli.addElement(new RigaTabellaControlli(riga));
				}
				else {
					tempBeanModel.addElement(new RigaTabellaBeanModel(riga));
				}				
			}
		} 
		// Both arrays are always built, possibly empty, so the getters never return null after
		// construction.
		righeBeansModel = new RigaTabellaBeanModel[tempBeanModel.size()];
		tempBeanModel.copyInto(righeBeansModel);
		
		righeControlli = new RigaTabellaControlli[tempControlli.size()];
		tempControlli.copyInto(righeControlli);
	}

	public String getNome() {
		return nome;
	}
	
	public String getRecord() {
		return record;
	}
	
	public RigaTabellaBeanModel[] getRigheBeansModel() {
		return righeBeansModel;
	}
	
	public RigaTabellaControlli[] getRigheControlli() {
		return righeControlli;
	}
	public SezioneTabella getSezioneTabellaParteFissa() {
		return sezioneTabellaParteFissa;
	}
	public String getTipologiaReddito() {
		return tipologiaReddito;
	}	
	
	/**
	 * indica se la sezione ha righe di controllo 
	 * @return boolean
	 */
	public boolean hasControlli() {
		if(righeControlli!=null && righeControlli.length>0)
			return true;
		else 
			return false;
	}
	
	/**
	 * indica se la sezione ha una parte fissa
	 * @return boolean
	 */
	public boolean hasParteFissa() {
		if (sezioneTabellaParteFissa != null)
			return true;
		else
			return false;
	}
	
	protected void impostaIdentificativi(String riga) {
		StringTokenizer st = new StringTokenizer(riga, "*");
		// With a single token the record defaults to "T". Otherwise the first token is the record
		// and the second is the name. For example, "S*Dati Anagrafici*2" gives record "S", name
		// "Dati Anagrafici" and income type "2".
		if (st.countTokens()==1) {
			// solo il nome: record T
			record = "T";
			nome = st.nextToken();
		}
		else if (st.countTokens()>1) {
			record = st.nextToken();
			nome = st.nextToken();
		}
		else {
			nome = st.nextToken();
		}

		// Only a third token sets tipologiaReddito; with fewer tokens it stays null.
		if (st.hasMoreElements())
			tipologiaReddito = st.nextToken(); 
	}
	public boolean isQuadroMultiplo() {
		return quadroMultiplo;
	}
	public String toString() {
		// The income type is appended straight after the name, with no separator.
		return super.toString() + "[record=" + record + ", nome=" + nome + (tipologiaReddito != null ? tipologiaReddito : "") + "]";
	}
}
