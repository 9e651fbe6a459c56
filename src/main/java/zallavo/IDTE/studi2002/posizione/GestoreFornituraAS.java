/*
 * Walks a byte array of fixed 1900-byte records, each with a type letter in its first byte, and
 * hands out one group at a time as an Enumeration: a Q record, the R record after it with the same
 * key, then S records each followed by their T records. hasMoreElements does the parsing:
 * trovaRecordQR finds and keys the Q/R pair, and creaQR decodes them. The scan then counts S and T
 * records and builds each study with creaST when the next S, a record of another type or the end
 * of data closes it. Fields come from table files, first as fixed-width positional values and then
 * as 17-byte code/value pairs. inizio, fine, numeroRecordPerStudio, chiaveQ and the structure list
 * are shared state, so each hasMoreElements must be followed by nextElement, which empties the
 * list and moves inizio to fine.
 */
package zallavo.IDTE.studi2002.posizione;

import zallavo.IDTE.studi2002.campi.CodAttModel;
import zallavo.IDTE.studi2002.campi.CodFiscModel;
import zallavo.IDTE.studi2002.campi.ControlloFormaleException;
import zallavo.IDTE.studi2002.campi.NonCoerenzaException;
import zallavo.IDTE.studi2002.campi.RangeNumericModel;
import zallavo.IDTE.studi2002.main.Anomalia;
import zallavo.IDTE.studi2002.risorse.InterpreteTabellaSet;
import zallavo.IDTE.studi2002.risorse.RigaTabellaBeanModel;

import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Each element handed out is a StrutturaMultiposizione[] in the order Q, R, then one S per study,
 * as far as parsing of that group got.
 */
public class GestoreFornituraAS implements java.util.Enumeration {
private static final String CHAR_TESTA = "0";
private static final String CHAR_CODA  = "9";
/**
 * Every record, of any type, spans this many bytes, and the scan moves in steps of it from the
 * start of dati.
 */
private static final int LUNGHEZZA_RECORD = 1900;
private byte[] dati = null;
/**
 * Anomalies of the group being read; hasMoreElements replaces it with an empty Vector, so callers
 * read it after each group.
 */
private Vector messaggioErrore = null;
/**
 * Offset where the current group's search starts; nextElement moves it to fine.
 */
private int inizio;
/**
 * Offset of the record the scan is on; after a group it is the first record not consumed.
 */
private int fine;
private static final int POSIZIONE_NUMERO_RECORD = 77;
private static final int LUNGHEZZA_POSIZIONE_NUMERO_RECORD = 8;
/**
 * Structures of the current group in reading order: Q at 0, R at 1, then the studies, which are
 * what the S checks walk from index 2.
 */
private Vector struttureMultiposizione = null;
/**
 * Records seen for the open study: 0 before any S, then 1 for the S plus one per T; e.g. S,T,T
 * gives 3.
 */
private int numeroRecordPerStudio = 0;
/**
 * Key built from the current Q record; R, S and T keys are compared against it, and the group's
 * anomalies carry it.
 */
private ChiaveAnnotazione chiaveQ = null;
private int inizioMultiposizione;// == inizio solo se all'inizio della fornitura c'è un record
								  // spurio
public GestoreFornituraAS(byte[] dati) {
	super();
	this.dati = dati;
	struttureMultiposizione = new Vector();
	messaggioErrore = new Vector();
	inizioMultiposizione = LUNGHEZZA_RECORD;
	inizio=0;
}
/**
 * I dati sono tutti relativi allo stesso studio?
 * @param dati StrutturaMultiposizione[]
 */
private boolean controllaChiavi(StrutturaMultiposizione[] dati) {
	// Null or empty arrays, such as the one nextElement returns when nothing was built, give false
	// without an anomaly.
	if(dati==null || dati.length==0) {
		return false;
	}
	ChiaveAnnotazione chiaveQ = (ChiaveAnnotazione)dati[0].getChiave();
	// Starts at 2 to skip Q and R, so every later element is read as a study key; only the first
	// mismatch is recorded.
	for (int i = 2; i < dati.length; i++) {
		ChiaveStudio chiaveStudio = (ChiaveStudio)dati[i].getChiave();
		if(chiaveQ.isEuro()!=chiaveStudio.getEuro()) {
			String campi = chiaveStudio.getCodiceAttivita()+"*"+chiaveStudio.getProgressivo();
			Anomalia anomalia = new Anomalia(chiaveQ,"Q","scarto_confermabile","310",campi);
			messaggioErrore.addElement(anomalia);
			return false;
		}
		// An empty modello string skips this check; creaChiaveS stores String.valueOf of an int,
		// so the string is "-1" when parsing failed.
		if(chiaveStudio.getModelloDic().length()>0&&chiaveQ.getModelloDichiarazione()!=Integer.parseInt(chiaveStudio.getModelloDic())) {
			String campi = chiaveStudio.getCodiceAttivita()+"*"+chiaveStudio.getProgressivo();
			Anomalia anomalia = new Anomalia(chiaveQ,"Q","scarto_confermabile","311",campi);
			messaggioErrore.addElement(anomalia);
			return false;
		}
	}
	return true;
}

private boolean controllaNumeroRecordPerStudio(boolean flg) {
	// A lone S with no T: fine moves back one record onto that S, and true tells hasMoreElements
	// to end the group there, so nextElement sets inizio to that S.
	if(numeroRecordPerStudio==1) {//in presenza del solo record S, senza record T
		fine=fine-LUNGHEZZA_RECORD;
		return true;
	}
	if(numeroRecordPerStudio>0) {
		// esso contiene il precedente S +eventuali numeroRecordPerStudio-1 record T
		StrutturaMultiposizione struttura = null;
		// The finished study is built only when no S already in the list asked for marginalita'; a
		// null result, with its anomaly, ends the group.
		if(controllaRichiestaMarginalita()) struttura = creaST();
		if(struttura==null) return true;
		struttureMultiposizione.addElement(struttura);
		// flg true means the current record is a new S, which becomes the first record of the next
		// study; creaST has already reset the count to 0.
		if(flg) {
			numeroRecordPerStudio=1;
		}
	} else {
		// No study open: a new S opens one with count 1; a record of another type leaves the count
		// at 0.
		if(flg) {
			numeroRecordPerStudio++;
		}
	}
	return false;
}

/**
 * Verifica che nessun record S gia' letto richieda la marginalita'
 * @return boolean
 */
private boolean controllaRichiestaMarginalita() {
	// Skips Q and R at 0 and 1; the first S whose FlagRichiestaMarginalita field parses to 1 adds
	// anomaly 312 and stops the check.
	for (int i = 2; i < struttureMultiposizione.size(); i++) {
		StrutturaMultiposizione recordS = (StrutturaMultiposizione)struttureMultiposizione.elementAt(i);
		if(recordS.getTipo().equalsIgnoreCase("S")&&Integer.parseInt((String)recordS.getCampi().get("FlagRichiestaMarginalita"))==1) {
			Anomalia anomalia = new Anomalia(recordS.getChiave(),"S","scarto_confermabile","312");
			messaggioErrore.addElement(anomalia);
			return false;
		}
	}
	return true;
}
/**
 * Controllo sulla sequenza dei records
 * @return boolean
 */
private boolean controllaSequenza() {
	// The group must hold Q at 0 and R at 1 with equal keys, then only S studies whose keys equal
	// the Q key; the first breach adds 313, 314, 315 or 316 and returns false.
	if(struttureMultiposizione.size()<2) {//errore: devono esserci almeno 2 records
		Anomalia anomalia = new Anomalia(new ChiaveStudio(""),"Q","scarto","313");
		messaggioErrore.addElement(anomalia);
		return false;
	}
	StrutturaMultiposizione recordQ = (StrutturaMultiposizione)struttureMultiposizione.elementAt(0);
	StrutturaMultiposizione recordR = (StrutturaMultiposizione)struttureMultiposizione.elementAt(1);
	if(!recordQ.getTipo().equalsIgnoreCase("Q")||!recordR.getTipo().equalsIgnoreCase("R")) {
		Anomalia anomalia = new Anomalia(recordQ.getChiave(),"Q","scarto","314");
		messaggioErrore.addElement(anomalia);
		return false;
	}
	if(!((ChiaveAnnotazione)recordQ.getChiave()).equals(recordR.getChiave())) {
		Anomalia anomalia = new Anomalia(recordQ.getChiave(),"Q","scarto","315");
		messaggioErrore.addElement(anomalia);
		return false;
	}
	for (int i = 2; i < struttureMultiposizione.size(); i++) {
		StrutturaMultiposizione recordS = (StrutturaMultiposizione)struttureMultiposizione.elementAt(i);
		if(!recordS.getTipo().equalsIgnoreCase("S")) {
			Anomalia anomalia = new Anomalia(recordQ.getChiave(),"Q","scarto","314");
			messaggioErrore.addElement(anomalia);
			return false;
		}
		if(!((ChiaveAnnotazione)recordQ.getChiave()).equals(recordS.getChiave())) {
			Anomalia anomalia = new Anomalia(recordQ.getChiave(),"Q","scarto","316");
			messaggioErrore.addElement(anomalia);
			return false;
		}
	}
	return true;
}
/**
 * Crea la chiave in base ai dati presenti nel record Q
 * @param inizioRecord int
 * @return ChiaveAnnotazione
 */
private ChiaveAnnotazione creaChiaveQ(int inizioRecord) {
	String codiceFiscale = null;
	int anno=0;
	int modelloDichiarazione=-1;
	boolean euro = false;
	boolean omocodice = false;
	// campo tracks the step underway, so a NumberFormatException names the field that failed;
	// later steps are skipped and keep their defaults (-1 for modello, false for euro).
	String campo = null;
	try {
		campo="Omocodice";
		// Q offsets from the record start: codice fiscale 1-16, anno 94-97, modello 98-99, euro
		// 104, omocodice 106; a flag is true only for the character 1.
		omocodice = getValore(inizioRecord+106,1).equals("1");
		campo="Modello Dichiarazione";
		modelloDichiarazione = Integer.parseInt(getValore(inizioRecord+98,2));
		campo="Euro";
		euro = getValore(inizioRecord+104,1).equals("1");
	} catch (NumberFormatException e) {
		Anomalia anomalia = new Anomalia(new ChiaveStudio(""),"Q","scarto","011",campo);
		messaggioErrore.addElement(anomalia);
	}
	CodFiscModel codFiscModel = new CodFiscModel("CodiceFiscale", "Codice fiscale", true);
	try {
		// Omocodice is given to the model before the value; anomalies raised here record the model
		// itself rather than a code.
		codFiscModel.setOmo(omocodice);
		codFiscModel.setValore(getValore(inizioRecord+1,16).trim());
		codiceFiscale = codFiscModel.getValue();
		codFiscModel.setModelloDichiarazione(modelloDichiarazione);
	} catch (ControlloFormaleException e) {
		Anomalia anomalia = new Anomalia(new ChiaveStudio(""),"Q",codFiscModel);
		messaggioErrore.addElement(anomalia);
	} catch (NonCoerenzaException e) {
		Anomalia anomalia = new Anomalia(new ChiaveStudio(""),"Q",codFiscModel);
		messaggioErrore.addElement(anomalia);
	} catch (IllegalArgumentException e) {//Modello Dichiarazione errato
		Anomalia anomalia = new Anomalia(new ChiaveStudio(""),"Q",codFiscModel);
		messaggioErrore.addElement(anomalia);
	}
	RangeNumericModel rangeNumericModel = new RangeNumericModel("Anno", "Anno modello",4,2002,2002);
	try {
		rangeNumericModel.setValore(getValore(inizioRecord+94,4));
		anno = Integer.parseInt(rangeNumericModel.getValue());
	} catch (ControlloFormaleException e) {
		Anomalia anomalia = new Anomalia(new ChiaveStudio(codFiscModel.getValue()),"Q",rangeNumericModel);
		messaggioErrore.addElement(anomalia);
	}
	// The key is built even after anomalies, with a null codice fiscale or anno 0 where a step
	// failed; callers test messaggioErrore.size() rather than the key.
	ChiaveAnnotazione chiave = new ChiaveAnnotazione(codiceFiscale, anno);
	chiave.setOmocodice(omocodice);
	chiave.setModelloDichiarazione(modelloDichiarazione);
	chiave.setEuro(euro);
	return chiave;
}
/**
 * Crea la chiave in base ai dati presenti nel record R
 * @param fine int
 * @return ChiaveAnnotazione
 */

private ChiaveAnnotazione creaChiaveR(int fine) {
  ChiaveAnnotazione chiave = null;
  try {
	// Only codice fiscale (offset 1, 16 bytes) and anno (offset 94, 4 bytes) are read, without
	// field models; a bad anno leaves the returned key null after anomaly 011.
	chiave = new ChiaveAnnotazione(getValore(fine+1,16).trim(),Integer.parseInt(getValore(fine+94,4)));
  } catch (NumberFormatException e) {
	Anomalia anomalia = new Anomalia(chiaveQ,"R","scarto","011","Anno");
	messaggioErrore.addElement(anomalia);
  }
  return chiave;
}
/**
 * Crea la chiave in base ai dati presenti nel record S
 * @param indice int
 * @return ChiaveStudio
 */
private ChiaveStudio creaChiaveS(int indice) {
	// Codice fiscale and anno use the same offsets as in Q, but modello sits at 100, euro at 284,
	// omocodice at 287, codice attivita' at 89 (5 bytes) and progressivo at 98 (2 bytes).
	String codiceFiscale = "";
	int anno=0;
	int modelloDichiarazione=-1;
	boolean euro = false;
	boolean omocodice = false;
	String campo = null;
	try {
		campo="Omocodice";
		omocodice = getValore(indice+287,1).equals("1");
		campo="Modello Dichiarazione";
		modelloDichiarazione = Integer.parseInt(getValore(indice+100,2));
		campo="Euro";
		euro = getValore(indice+284,1).equals("1");
	} catch (NumberFormatException e) {
		// codiceFiscale is still empty at this point, so these anomalies carry an empty key.
		Anomalia anomalia = new Anomalia(new ChiaveStudio(codiceFiscale),"S","scarto","011",campo);
		messaggioErrore.addElement(anomalia);
	}
	String codiceAttivita = null;
	String progressivo=null;
	String codiceStudio=null;
	CodFiscModel codFiscModel = new CodFiscModel("CodiceFiscale","Codice fiscale",true);
	try {
		codFiscModel.setOmo(omocodice);
		codFiscModel.setValore(getValore(indice+1,16).trim());
		codiceFiscale = codFiscModel.getValue();
	} catch (ControlloFormaleException e) {
		Anomalia anomalia = new Anomalia(new ChiaveStudio(codiceFiscale),"S",codFiscModel);
		messaggioErrore.addElement(anomalia);
	}
	CodAttModel codAttModel = new CodAttModel("CodiceAttivita","Codice attivita'","S");
	try {
		codAttModel.setValore(getValore(indice+89,5));
		codiceAttivita = codAttModel.getValue();
		codiceStudio = codAttModel.getCodiceStudio();
	} catch (ControlloFormaleException e) {
		Anomalia anomalia = new Anomalia(new ChiaveStudio(codiceFiscale),"S",codAttModel);
		messaggioErrore.addElement(anomalia);
	}
	RangeNumericModel rangeAnno = new RangeNumericModel("Anno", "Anno modello",4,2002,2002);
	try {
		rangeAnno.setValore(getValore(indice+94,4));
		anno = Integer.parseInt(rangeAnno.getValue());
	} catch (ControlloFormaleException e) {
		Anomalia anomalia = new Anomalia(new ChiaveStudio(codiceFiscale),"S",rangeAnno);
		messaggioErrore.addElement(anomalia);
	}
	RangeNumericModel rangeProgressivo = new RangeNumericModel("Progressivo","Numero progressivo unita' produttiva",2,1,99);
	try {
		rangeProgressivo.setValore(getValore(indice+98,2));
		// Reparsing drops leading zeros, e.g. "07" becomes "7", the same form creaChiaveT
		// produces, so S and T keys compare alike.
		progressivo = String.valueOf(Integer.parseInt(rangeProgressivo.getValue()));
	} catch (ControlloFormaleException e) {
		Anomalia anomalia = new Anomalia(new ChiaveStudio(codiceFiscale),"S",rangeProgressivo);
		messaggioErrore.addElement(anomalia);
	}
	ChiaveStudio chiave = new ChiaveStudio(codiceFiscale, anno, codiceAttivita,
							 progressivo, codiceStudio);
	chiave.setOmocodice(omocodice);
	chiave.setEuro(euro);
	// Modello is stored as text, "-1" if it failed to parse; tipo reddito is fixed at 1.
	chiave.setModelloDic(String.valueOf(modelloDichiarazione));
	chiave.setTipoReddito(1);
	return chiave;
}
/**
 * Crea la chiave in base ai dati presenti nel record T
 * @param indice int
 * @param codiceStudio String
 * @return ChiaveStudio
 */
private ChiaveStudio creaChiaveT(int indice,String codiceStudio) {
	// indice is one past the T record's type byte, so each offset is one less than in the S layout
	// (93 for anno, 88 for codice attivita', 97 for progressivo) and points at the same record
	// position; these values skip the field models and only parse failures are reported, with
	// chiaveQ.
	String codiceFiscale = getValore(indice,16).trim();
	int anno=0;
	try {
		anno = Integer.parseInt(getValore(indice+93,4));
	} catch (NumberFormatException e) {
		Anomalia anomalia = new Anomalia(chiaveQ,"T","scarto","011","Anno");
		messaggioErrore.addElement(anomalia);
	}
	String codiceAttivita = getValore(indice+88,5).trim();
	String progressivo="";
	try {
		progressivo = String.valueOf(Integer.parseInt(getValore(indice+97,2).trim()));
	} catch (NumberFormatException e) {
		Anomalia anomalia = new Anomalia(chiaveQ,"T","scarto","011","Progressivo");
		messaggioErrore.addElement(anomalia);
	}
	return new ChiaveStudio(codiceFiscale, anno, codiceAttivita, progressivo,
							codiceStudio);
}
/**
 * Creo un tipo Q.
 * Vanno impostati i campi posizionali e quelli in coda al record.
 * @return StrutturaMultiposizione
 */
private StrutturaMultiposizione creaQ() {
	// The Q layout comes from the table testam.ger; reading starts at fine+1, past the type byte,
	// and the coded pairs may run to the end of the record.
	InterpreteTabellaSet interpreteTabella = new InterpreteTabellaSet("testam.ger");
	SezioneTabella[]
		 sezioniTabella = interpreteTabella.getSezioni();
	Hashtable campi = new Hashtable();
	int indice = fine+1;
	indice = impostaCampiPosizionali(indice,campi,sezioniTabella);
	// Fine campi posizionali
	if(!impostaCampiNonPosizionali(indice,campi,"Q",fine+LUNGHEZZA_RECORD))
		return null;
	Enumeration e = campi.keys();
	int max = 0;
	while(e.hasMoreElements()) {
		String codice = (String)e.nextElement();
		if(codice.length()==6 && codice.startsWith("M")) {
			max = Math.max(Integer.parseInt(codice.substring(1)),max);
		}
	}
	return new StrutturaMultiposizione(chiaveQ,"Q", campi);
}
/**
 * Crea i record Q R
 * @return boolean true in presenza di anomalie
 */
private boolean creaQR() {
	// Returns true when anomalies stop it. On a failed Q, fine still moves to the R, so
	// nextElement restarts the next search there; on success fine also ends on the R, which
	// hasMoreElements then steps past.
	StrutturaMultiposizione struttura = creaQ();
	if(struttura==null){
		fine=fine+LUNGHEZZA_RECORD;//è l'inizio del record R
		return true;
	}
	struttureMultiposizione.addElement(struttura);
	fine=fine+LUNGHEZZA_RECORD;
	struttura = creaR();
	if(struttura==null) return true;
	struttureMultiposizione.addElement(struttura);
	return false;
}
/**
 * Creo un tipo R.
 * Vanno impostati i campi posizionali e quelli in fondo al record.
 * @return StrutturaMultiposizione
 */
private StrutturaMultiposizione creaR() {
	// Same steps as creaQ, using the table testan.ger for the record at fine.
	InterpreteTabellaSet interpreteTabella = new InterpreteTabellaSet("testan.ger");
	SezioneTabella[]
		 sezioniTabella = interpreteTabella.getSezioni();
	Hashtable campi = new Hashtable();
	int indice = fine+1;
	indice = impostaCampiPosizionali(indice,campi,sezioniTabella);
	// Fine campi posizionali
	if(!impostaCampiNonPosizionali(indice,campi,"R",fine+LUNGHEZZA_RECORD))
		return null;
	return new StrutturaMultiposizione(chiaveQ,"R", campi);
}
/**
 * Devo creare un tipo S con all'interno un certo numero di tipi T
 * pari a numeroRecordPerStudio-1
 */
private StrutturaMultiposizione creaST() {
	// fine is the record after the study, so the S sits numeroRecordPerStudio records back: with
	// count 3 (S,T,T) and fine at 19000, top is 19000-5700=13300.
	int top = fine-LUNGHEZZA_RECORD*numeroRecordPerStudio;
	int indice = top;
	String tipo = getValore(indice,1);
	ChiaveStudio chiaveS = null;
	Hashtable campi = null;
	// A study needs its S plus at least one T; a count below 2 adds 317.
	if(numeroRecordPerStudio<2) {//errore: deve esserci almeno un record T
		Anomalia anomalia = new Anomalia(chiaveQ,"Q","scarto","317");
		messaggioErrore.addElement(anomalia);
		return null;
	}
	if(tipo.equalsIgnoreCase("S")) {
		chiaveS = creaChiaveS(indice);
		// Any anomaly already in the group, not only one from this key, stops the build.
		if(messaggioErrore.size()>0) return null;
		if(!chiaveQ.equals(chiaveS)) {
			Anomalia anomalia = new Anomalia(chiaveQ,"Q","scarto","316");
			messaggioErrore.addElement(anomalia);
			return null;
		}
		String codiceStudio = chiaveS.getCodiceStudio().toLowerCase();
		// Head fields for S and for each T come from testa.ger; the study's own S fields come from
		// the table named after its lowercased codice studio.
		InterpreteTabellaSet interpreteTesta = new InterpreteTabellaSet("testa.ger");
		InterpreteTabellaSet interpreteTabella = new InterpreteTabellaSet(codiceStudio+".ger");
		SezioneTabella[]
			 sezioniTesta = interpreteTesta.getSezioni();
		SezioneTabella[]
			sezioniTabella = interpreteTabella.getSezioniPerTipo("S");
		campi = new Hashtable();
		// Skips the S type byte; the extra 2 is added after the study fields, before the first T
		// is read.
		indice++;
		indice =impostaCampiPosizionali(indice,campi,sezioniTesta);
		indice =impostaCampiPosizionali(indice,campi,sezioniTabella)+2;
		// i1 counts T records from 1 to count-1; T number i1 starts at top+i1*1900 and its coded
		// pairs end at top+(i1+1)*1900, e.g. with top 13300, i1=1 spans 15200 to 17100.
		for (int i1 = 1; i1 < numeroRecordPerStudio; i1++) {
			tipo = getValore(indice,1);
			indice++;
			ChiaveStudio chiaveT = creaChiaveT(indice,codiceStudio);
			if(!chiaveT.equals(chiaveS)) {
				Anomalia anomalia = new Anomalia(chiaveQ,"Q","scarto","318");
				messaggioErrore.addElement(anomalia);
				return null;
			}
			// All T fields go into the S's Hashtable: a repeated positional code overwrites the
			// earlier value, while a repeated coded field adds anomaly 808.
			indice =impostaCampiPosizionali(indice,campi,sezioniTesta);
			if(!impostaCampiNonPosizionali(indice,campi,"T",top+(i1+1)*LUNGHEZZA_RECORD))
				return null;
			// Jumps to the next record boundary, however many bytes the coded pairs used.
			indice = top+(i1+1)*LUNGHEZZA_RECORD;
		}
		// Reset so controllaNumeroRecordPerStudio can restart the count for the S that closed this
		// study.
		numeroRecordPerStudio=0;
	} else {//errore: tipo S e' il piu' indentato e deve essere il primo dopo i campi Q R
		Anomalia anomalia = new Anomalia(chiaveQ,"Q","scarto","314");
		messaggioErrore.addElement(anomalia);
		return null;
	}
	return new StrutturaMultiposizione(chiaveS,"S", campi);
}

public Vector getMessaggioErrore() {
	return messaggioErrore;
}
/**
 * Numero dei records (sia spuri che validi) nella fornitura
 */
int getNumeroRighe() {
	// Integer division: 5750 bytes give 3, and a partial tail is not counted.
	return dati.length/LUNGHEZZA_RECORD;
}

/**
 * Whole records up to fine, that is, those consumed or scanned so far.
 */
int getNumeroRigheLette() {
	return fine/LUNGHEZZA_RECORD;
}

private String getValore(int inizio, int lunghezza) {
	// One byte a character (ISO-8859-1). A range past the end of dati throws.
	return new String(dati,inizio,lunghezza,StandardCharsets.ISO_8859_1);
}

public boolean hasMoreElements() {
	// Each call starts a fresh anomaly list and parses the group at inizio; only nextElement
	// clears the structure list and advances inizio, so the two calls must alternate.
	messaggioErrore = new Vector();
	if(inizio==dati.length) {
		return false;
	}
	if(trovaRecordQR()) {
		fine=inizio;
		// An anomaly in Q or R still reports true, so the caller fetches what was built along with
		// the messages.
		if(creaQR()) return true;
		fine=fine+LUNGHEZZA_RECORD;
		// Scans record by record: an S closes any open study and opens a new one, a T extends it,
		// and any other type ends the group.
		while (fine < dati.length) {
			String str = getValore(fine,1);
			if(str.equalsIgnoreCase("S")) {
				if(controllaNumeroRecordPerStudio(true)) return true;
			} else {
				if(str.equalsIgnoreCase("T")) {
					numeroRecordPerStudio++;
				} else {//record spurio
					// An open study is closed first, and the loop then stops with fine on this
					// record.
					inizioMultiposizione = fine;
					if(controllaNumeroRecordPerStudio(false)) return true;
					break;
				}
			}
			fine=fine+LUNGHEZZA_RECORD;
   }
	// When the data ran out with a study still open, it is built here; if that fails, 319 is added
	// and the enumeration ends with false.
	if(fine==dati.length&&numeroRecordPerStudio>0) {
		StrutturaMultiposizione struttura = null;
		if(controllaRichiestaMarginalita()) struttura = creaST();
		if(struttura==null){
			Anomalia anomalia = new Anomalia(chiaveQ,"Q","scarto","319");
			messaggioErrore.addElement(anomalia);
			return false;
		}
		struttureMultiposizione.addElement(struttura);
	}
	// true as long as the group consumed at least one record.
	if(inizio<fine) {
		return true;
	} else {
		return false;
	}
  } else {
	// No Q/R pair was accepted: fine is set to inizio so nextElement resumes where the search
	// stopped, and true is returned only while at least two records remain from inizio; e.g. with
	// 9500 bytes, inizio 5700 passes and 7600 does not.
	fine=inizio;
	if(inizio<dati.length-LUNGHEZZA_RECORD) {
		return true;
	} else {
		return false;
	}
  }
}
/**
 * Inserisce nell'Hashtable i campi non posizionali
 * @param indice int
 * @param campi Hashtable
 * @param tipoRecord String
 * @param fineRecord int the end of the record being read
 * @return boolean false con messaggio di errore
 */
private boolean impostaCampiNonPosizionali(int indice, Hashtable campi, String tipoRecord, int fineRecord) {
	// Each slot is 17 bytes, a 6-byte code (uppercased) then an 11-byte value (trimmed), so from
	// 1000 the slots fall at 1000, 1017, 1034 and so on; a blank code ends the list early.
	while(indice<fineRecord) {
		String codice = new String(dati,indice,6,StandardCharsets.ISO_8859_1).toUpperCase();
		if(codice.trim().length()<=0) {
			break;
		}
		String valore = new String(dati,indice+6,11,StandardCharsets.ISO_8859_1).trim();
		// A code already in the table, whether positional or coded, rejects the record with
		// anomaly 808 naming it.
		if(campi.containsKey(codice)) {
			Anomalia anomalia = new Anomalia(chiaveQ,tipoRecord,"scarto_confermabile","808",codice);
			messaggioErrore.addElement(anomalia);
			return false;
		}
		campi.put(codice,valore);
		indice+=17;
	}
	return true;
}
/**
 * Inserisce nell'Hashtable i campi posizionali
 * @param indice int
 * @param campi Hashtable
 * @param sezioni SezioneTabella[]
 * @return int
 */
private int impostaCampiPosizionali(int indice,Hashtable campi,SezioneTabella[] sezioni) {
	// Fields are read back to back in table order, each with its line's width; lines marked sola
	// scrittura use up their bytes but are not stored, and the offset right after the last field
	// is returned.
	for (int i = 0; i < sezioni.length; i++) {
		// When a section's tipologia reddito is 2, the loop reads the section after it in its
		// place.
		if(sezioni[i].getTipologiaReddito()!=null
		 && sezioni[i].getTipologiaReddito().equals("2")) {
		 	i++;// un'altra sezione è per redditi doppi.Noi gestiamo un reddito solo!
		}
		RigaTabellaBeanModel[] linee = sezioni[i].getRigheBeansModel();
		for (int j = 0; j < linee.length; j++) {
			int lunghezza =linee[j].getLunghezza();
			String valore = new String(dati,indice,lunghezza,StandardCharsets.ISO_8859_1);
			if(!linee[j].isSolaScrittura()) {
				campi.put(linee[j].getCodice(),valore);
			}
			indice+=lunghezza;
		}
	}
	return indice;
}

public Object nextElement() {
	// Hands over the group as an array in list order, then empties the list, moves inizio to fine
	// and clears the study count so hasMoreElements starts clean. The key checks run last and only
	// add anomalies to messaggioErrore; the array is returned either way.
	StrutturaMultiposizione[] sm = new StrutturaMultiposizione[struttureMultiposizione.size()];
	struttureMultiposizione.copyInto(sm);
	struttureMultiposizione.removeAllElements();
	inizio=fine;
	numeroRecordPerStudio = 0;
	controllaChiavi(sm);
	return sm;
}

/**
 * Primo controllo sui vincoli pesanti cerca inanzitutto una coppia Q R valida.
 */
private boolean trovaRecordQR() {
	// i keeps the starting offset so that skipped records can be detected.
	int i = inizio;
	// Steps by whole records looking for Q immediately followed by R; a Q that is the last record
	// has no R.
	while (inizio<dati.length) {
		if(getValore(inizio,1).equalsIgnoreCase("Q")&&inizio+LUNGHEZZA_RECORD<dati.length) {
			if(getValore(inizio+LUNGHEZZA_RECORD,1).equalsIgnoreCase("R")) {
				break;
			}
		}
		inizio=inizio+LUNGHEZZA_RECORD;
	}
	if(inizio<=dati.length) {
		// If records were passed over to reach the pair or the end, 319 is added and false
		// returned with inizio already on the Q, so the next call starts there with nothing
		// skipped.
		if(i<inizio) {
			Anomalia anomalia = new Anomalia(new ChiaveStudio(""),"Q","scarto","319");
			messaggioErrore.addElement(anomalia);
			return false;
		}
		inizioMultiposizione=inizio;
		chiaveQ=creaChiaveQ(inizio);
		// A Q or R with bad key fields is stepped over by one record, so the next search begins at
		// the record after that Q.
		if(messaggioErrore.size()>0) {
			inizio=inizio+LUNGHEZZA_RECORD;
			return false;
		}
		ChiaveAnnotazione chiaveR = creaChiaveR(inizio+LUNGHEZZA_RECORD);
		if(messaggioErrore.size()>0) {
			inizio=inizio+LUNGHEZZA_RECORD;
			return false;
		}
		// Q and R must have equal keys; otherwise 315 is added and the search moves one record on.
		if(chiaveQ.equals(chiaveR)) {
			return true;
		} else {
			Anomalia anomalia = new Anomalia(chiaveQ,"Q","scarto","315");
			messaggioErrore.addElement(anomalia);
			inizio=inizio+LUNGHEZZA_RECORD;
			return false;
		}
	} else {
		return false;
	}
}

}
