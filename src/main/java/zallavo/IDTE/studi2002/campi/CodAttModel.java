package zallavo.IDTE.studi2002.campi;

import zallavo.IDTE.studi2002.risorse.ModelloSet;

import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class CodAttModel extends GericoModel {

    public String tipoRecord = null;
	
    private String  valorePredefinito = "";
    private Vector  vettoreRigheGRC = null;
    Vector vettoreCodiciAttivita = null;
    private Vector searchVector;
    private int index = 0;
    public Hashtable tabellaCodiciNomiDescr;
	
    // Tipologia solo per record U
    private String Tipologia = "";
    private Vector vettoreTipologie;
	
	
    /**
     * Loads the code list at construction. Record "U" reads attivita.ger, which has a tipologia
     * for each code. Any other record reads installati.ger. A read failure surfaces as
     * IllegalArgumentException, and a null record fails at compareTo.
     */
    public CodAttModel(String codice, String descrizione, String record) throws IllegalArgumentException {
		
	super(codice, descrizione, 5);
	tipoRecord = record;
	vettoreRigheGRC = new Vector();
	vettoreCodiciAttivita = new Vector();
	vettoreTipologie = new Vector();
		
	ModelloSet modelloSet = new ModelloSet ("");
	if (tipoRecord.compareTo("U") == 0)
	    vettCodiciU(modelloSet);
	else {
	    vettCodici(modelloSet);
	}
	    
    // Searches go through vettoreCodiciAttivita, which holds the codes uppercased.
    setSearchVector(vettoreCodiciAttivita);
    }
	
	
	
    /**
     * Also false for codes of 5 or more characters, because controlloDiRicerca accepts nothing.
     */
    public boolean codiceValido(String codice) {
		
	// Se la stringa immessa dall'utente ha lunghezza inferiore a 5
	// esce
	if ( codice.length() < 5 )
	    return false; 
	// se la stringa e di lunghezza corretta controllo che sia un codice di ricerca corretto		
	return controlloDiRicerca(codice);
    }
	
    private boolean controlloDiRicerca(String codice){
		
	// nessun codice supera questo controllo
	return false;
	}
	
    /**
     * Returns the study code (element 0 of the table entry) for the current value, or an empty
     * string when the value is not in the table.
     */
    public String getCodiceStudio() {
		
	String prefisso = "";
	boolean trovato = false;
	String studio = "";
	Vector  v = new Vector();
		
	Hashtable h = getTabellaCodiciNomiDescr();
	if ( h.size() != 0 )
	    {
		// prefisso is empty, so indexOf returns 0 for the first element. The loop therefore only
		// tells whether searchVector is non-empty.
		for(int i = 0; i < searchVector.size(); i++) {
		    String elemento = (String)searchVector.elementAt(i);
		    if (elemento.indexOf(prefisso.toUpperCase()) == 0) {
			trovato = true;
			break;
		    }
		}
		//Se il codice inserito e valido esegue la ricerca nella hashtable del codice studio corrispondente
		if (trovato)
		    v = (Vector)h.get(getValue());
	    }
		
	if (v != null && v.size() > 0)
	    studio = (String)v.elementAt(0);
		
	return studio;
    }	
	
    /**
     * Same lookup as getCodiceStudio(), but for the given code instead of the current value.
     */
    public String getCodiceStudio(String codiceAtt) {
		
		
	String prefisso = "";
	boolean trovato = false;
	String studio = "";
	Vector  v = new Vector();
		
	Hashtable h = getTabellaCodiciNomiDescr();
	if ( h.size() != 0 )
	    {
		for(int i = 0; i < searchVector.size(); i++) {
		    String elemento = (String)searchVector.elementAt(i);
		    if (elemento.indexOf(prefisso.toUpperCase()) == 0) {
			trovato = true;
			break;
		    }
		}
		//Se il codice inserito e valido esegue la ricerca nella hashtable del codice studio corrispondente
		if (trovato)
		    v = (Vector)h.get(codiceAtt);
	    }
		
	if (v != null && v.size() > 0)
	    studio = (String)v.elementAt(0);
		
	return studio;
    }	
	
    public String getDescrizione() {
		
	Hashtable h = getTabellaCodiciNomiDescr();
	// Entries are [codiceStudio, descrizione]. Returns the trimmed description, or null when the
	// code is not in the table.
	Vector v = (Vector)h.get(valore);
	if ( v != null ) 
	    {
		if ( v.size() > 0 )
		    return ((String)v.elementAt(1)).trim();
	    }
	return null;
    }
	
    public String getDescrizione(String codiceAtt) {
		
	Hashtable h = getTabellaCodiciNomiDescr();
	Vector v = (Vector)h.get(codiceAtt);
	if ( v != null ) 
	    {
		if ( v.size() > 0 )
		    return ((String)v.elementAt(1)).trim();
	    }
	return null;
    }
	
    public int getIndex() {
		
	return index;
    }

    public Vector getSearchVector() {
		
	return searchVector;
    }
	
    /**
     * Rebuilds the table from the loaded lines on every call, so each call returns a new
     * Hashtable. Each line holds '*'-separated tokens in the order code*description*study, after
     * the tipologia for record U. A line that ends at the description gets study ""; fewer tokens
     * throw NoSuchElementException. A repeated code keeps its last line.
     */
    public Hashtable getTabellaCodiciNomiDescr() {
		
	tabellaCodiciNomiDescr = new Hashtable();
	int cont = 0; // variabile settata sul numero di righe del vettore  degli attributi
	if ( vettoreRigheGRC != null )
	    cont = vettoreRigheGRC.size();
	StringTokenizer st = null;
	    
	for(int i = 0; i < cont; i++) {	
		
	    st = new StringTokenizer( (String)vettoreRigheGRC.elementAt(i), "*");
	    if (tipoRecord.compareTo("U") == 0)
		st.nextToken();
	    String codiceAttivita = st.nextToken();
	    String descrizione = st.nextToken();
	    String codiceStudio = st.hasMoreTokens() ? st.nextToken() : "";
			
	    Vector codiceStudioDescrizione = new Vector(2);
	    codiceStudioDescrizione.addElement(codiceStudio);
	    codiceStudioDescrizione.addElement(descrizione);
	    tabellaCodiciNomiDescr.put(codiceAttivita, codiceStudioDescrizione);
	}
	return tabellaCodiciNomiDescr; 
    }
	
	
	
    public String getTipologia() {
		
	return Tipologia;
    }

	
    public String getValorePredefinito() {
	return valorePredefinito;
    }

	
    public String getValue() {
	return valore;
    }

	
    public boolean isValorePredefinito() {  
	return getValue().equals(valorePredefinito);
    }

	
    /**
     * Fixed at 5, the same length passed to the superclass.
     */
    public int length() {
	return 5;
    }
	
    private boolean ricerca(String codice) {
		
	if (getSearchVector() == null)
	    return false;
	String elemento = null;
	int indice = 0;
		
	// Linear search. On a hit it also records the position and, for record U, the tipologia at the
	// same position, since both vectors are filled in step.
	for(int i = 0; i < vettoreCodiciAttivita.size(); i++) {
	    elemento = (String)vettoreCodiciAttivita.elementAt(i);
	    if (elemento.equals(codice)) {
		indice = i;
		setIndex(indice);
		//vengono settati i dati del vettore Tipologia se esiste (solo recordType U)  
		if (vettoreTipologie.size() != 0 )
		    Tipologia = (String)vettoreTipologie.elementAt(i);
		return true;
	    }
	}
	return false;
    }
	
    private void setIndex(int newValue) {
		
	index = newValue;
    }
	
    public void setSearchVector(Vector newValue) {
		
	searchVector = newValue;
    }

    public void setValore(String nuovoValore) throws ControlloFormaleException {
	if (nuovoValore == null) {
	    errore = "012"; 
	    gravitaErrore = "scarto_confermabile";  
	    throw new ControlloFormaleException(nuovoValore);
	}
	// Needs exactly 5 characters. Matching and storage are uppercase, so "ab123" is stored as
	// "AB123" if it is listed. An unlisted code leaves valore unchanged.
	if (nuovoValore.length() != length()) {
	    errore = "020";
	    gravitaErrore = "scarto";  
	    throw new ControlloFormaleException(nuovoValore);
	}
	if ( ricerca( nuovoValore.toUpperCase() ) )
	    valore = nuovoValore.toUpperCase();
	else {
	    errore = "012";
	    gravitaErrore = "scarto_confermabile";  
	    throw new ControlloFormaleException(nuovoValore);
	}	
    }
	
    public void setValorePredefinito() {
	valore = valorePredefinito;
    }
	
	
    public void vettCodici(ModelloSet modelloSet) {
		
	try {
	    vettoreRigheGRC = modelloSet.getInformazioniModel("installati.ger");

	    StringTokenizer st = null;

				
	    int cont = 0; // variabile settata sul numero di righe del vettore  degli attributi
	    if ( vettoreRigheGRC != null )
		cont = vettoreRigheGRC.size();
	    for(int i = 0; i < cont; i++) {	
		st = new StringTokenizer( (String)vettoreRigheGRC.elementAt(i), "*");
		// Only the first token is kept as the code. The full line stays in vettoreRigheGRC for the
		// description table.
		String codiceAtt = st.nextToken();
		vettoreCodiciAttivita.addElement(codiceAtt.toUpperCase());
	    }
	}
	catch(IOException e) {
	    throw new IllegalArgumentException("ModelloSet.getInformazioniModel(installati.ger)");
	}
		
    }
	
    public void vettCodiciU(ModelloSet modelloSet) {
		
	try {
	    vettoreRigheGRC = modelloSet.getInformazioniModel("attivita.ger");
	    StringTokenizer st = null;


	    int cont = 0; // variabile settata sul numero di righe del vettore  degli attributi
	    if ( vettoreRigheGRC != null )
		cont = vettoreRigheGRC.size();
		
	    for(int i = 0; i < cont; i++) {	
		st = new StringTokenizer((String)vettoreRigheGRC.elementAt(i), "*");
		// attivita.ger lines start with tipologia, then the code. The two vectors stay
		// index-aligned for ricerca.
		String tipologia = st.nextToken();
		String codiceAtt = st.nextToken();
		vettoreTipologie.addElement(tipologia);
		vettoreCodiciAttivita.addElement(codiceAtt.toUpperCase());
	    }
	}
	catch(IOException e) {
	    throw new IllegalArgumentException("ModelloSet.getInformazioniModel(attivita.ger)");
	}
    }
}
