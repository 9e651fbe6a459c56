package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.campi.GericoModel;
import zallavo.IDTE.studi2002.campi.NonCoerenzaException;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * E' la classe padre di tutte le classi il cui scopo e' quello di fornire alle
 * altre classi tutti i metodi comuni utilizzati nella validazione del record.
 * I singoli controlli a livello di campo vengono appunto rappresentati
 * da singole istanze di sottoclassi derivate
 * dalla classe GericoControllo. 
 */
public abstract class GericoControllo {
	//elenco degli obj. GericoModel corrispondenti ai campi che sono oggetto del
	//singolo controllo
	protected Vector listaModel = new Vector();
	//contiene il codice dell'errore
	protected int codErrore = 0;
	//rappresenta l'esito del controllo, false == fallito
	protected boolean esito = false;
	//vector con i nomi dei campi che hanno generato il messaggio di errore
	protected Vector campiMsg = new Vector();
	//stringa contenente il testo dell'anomalia
	protected String messaggio = "";
	//nome del quadro a cui appartengono i campi oggetto del controllo
	protected String nomeQuadro = null;
	//codice dell'errore da riportare per l'anomalia
	protected String errore = "";
	//livello di gravità dell'anomalia
	protected String gravitaErrore = "";

	/**
	 * aggiunge l'oggetto istanza di una sottoclasse di GericoModel passato come parametro
	 * al vector listaModel che contiene l'elenco dei modelli interessati dal controllo
	 * @param GericoModel gm: oggetto in input da aggiungere in lista
	 */
	protected void addModel(GericoModel gm){
		// Duplicates are not filtered, so adding the same model twice lists its code twice in
		// getCampiControllati.
		listaModel.addElement(gm);
	}
	/**
	 * tale metodo si occupa di costruire il testo del messaggio di errore
	 * quando il controllo viene trovato in stato di errore
	 * @return - non vi sono output, le informazioni vengono messe rispettivamente
	 * 			 nell'attributo messaggio della classe e nel vector campiMsg
	 */
	protected abstract void creaMessaggioErrore();
	/**
	 * restituisce l'array di stringhe che contiene i campi oggetto di controllo.
	 * @return String []: array campiModel con l'elenco dei campi controllati
	 */
	public String[] getCampiControllati(){
		// Codes come out in the order the models were added with addModel. Every element of
		// listaModel must be a GericoModel, or the cast fails.
		String []campiModel = new String[listaModel.size()];
		int size = listaModel.size();
		for(int j=0; j<size; j++){
			GericoModel model =(GericoModel)listaModel.elementAt(j);
			campiModel[j] = model.getCode();
		}
		return campiModel;
	}
	/**
	 * restituisce un vettore con i nomi dei campi che hanno prodotto l'errore nella
	 * fase di controllo
	 * @return Vector: vettore con i nomi dei campi che hanno prodotto l'errore
	 */
	public Vector getCampiErrati(){
		// Always holds every controlled field code, in a new Vector built from
		// getCampiControllati, so the caller can change it without touching listaModel.
		Vector campiErrati = new Vector();
		String[] campiModel = getCampiControllati();
		int size = campiModel.length;
		for(int j=0; j<size; j++){
			campiErrati.addElement(campiModel[j]);
		}
		return campiErrati;
	}
	/**
	 * getter method attributo del pattern Bean
	 */
	public Vector getCampiMsg() {
		// Returns the live vector, not a copy, so changes made by the caller are seen by this
		// control.
		return campiMsg;
	}

	/**
	 * getter method attributo del pattern Bean
	 */
	public int getCodErrore() {
		return codErrore;
	}

	/**
	 * getter method attributo del pattern Bean
	 */
	public String getErrore() {
		return errore;
	}

	/**
	 * getter method attributo del pattern Bean
	 */
	public boolean getEsito() {
		return esito;
	}

	/**
	 * getter method attributo del pattern Bean
	 */
	public String getGravitaErrore() {
		return gravitaErrore;
	}
	/**
		 * Istanzia una sottoclasse di GericoControllo a seconda della specifica passata (factory method).
		 * @param - String[] spec_ctrl: array con la specifica relativa al controllo
		 * @param - Hashtabe componentiModel: componenti dei Quadri di interesse per il
		 * 	automodel
		 * @return - restituite un istanza della sottoclasse di GericoControllo pari alla tipologia
		 * contenuta nella specifica passata come parametro, null se la tipologia non e' riconosciuta
		 * @throws NonCoerenzaException
		 */
		public static GericoControllo getIstanza(String []spec_ctrl, Hashtable componentiModel)
			throws NonCoerenzaException{
		// Only the first element is parsed. Its tokens are separated by '*', and the first token
		// picks the subclass, ignoring case. Tokens are compared whole, so CP never matches CP2.
		// An empty or all-'*' line makes nextToken throw NoSuchElementException, and an unmatched
		// type returns null, which callers must check.
		String spec_line = spec_ctrl[0];
		StringTokenizer strTok = new StringTokenizer(spec_line,"*");
		String type = strTok.nextToken();
		if(type.equalsIgnoreCase("CE")){
			// Every recognised type passes the whole line plus spec_ctrl[1], so the array needs at
			// least two elements. An unknown type reads only the first.
			return new ControlloEsistenza(spec_line, componentiModel, spec_ctrl[1]);
		}else if(type.equalsIgnoreCase("CEB")){
			return new ControlloEsistenzaBlocco(spec_line, componentiModel, spec_ctrl[1]);
		}else if(type.equalsIgnoreCase("CNG")){
			return new ControlloNaturaGiuridica(spec_line, componentiModel, spec_ctrl[1]);
		}else if(type.equalsIgnoreCase("CCNG")){
			return new ControlloCoerenzaNG(spec_line, componentiModel, spec_ctrl[1]);
		}else if(type.equalsIgnoreCase("CVCS")){
			return new ControlloValiditaCodiceStudio(spec_line, componentiModel, spec_ctrl[1]);
		}else if(type.equalsIgnoreCase("CP")){
			return new ControlloPercentuale(spec_line, componentiModel, spec_ctrl[1]);
		}else if(type.equalsIgnoreCase("CP2")){
			return new ControlloPercentuale2(spec_line, componentiModel, spec_ctrl[1]);
		}else if(type.equalsIgnoreCase("CPP")){
				return new ControlloPersonalePercentuale(spec_line, componentiModel, spec_ctrl[1]);
		}else if(type.equalsIgnoreCase("CPC")){
			return new ControlloPersonaleContabile(spec_line, componentiModel, spec_ctrl[1]);
		}else if(type.equalsIgnoreCase("CPC2")){
			return new ControlloPersonaleContabile2(spec_line, componentiModel, spec_ctrl[1]);
		}else if(type.equalsIgnoreCase("CR")){
			return new ControlloRange(spec_line, componentiModel, spec_ctrl[1]);
		}else if(type.equalsIgnoreCase("CRP")){
			return new ControlloRicaviProventi(spec_line, componentiModel, spec_ctrl[1]);
		}else if(type.equalsIgnoreCase("CU")){
			return new ControlloUguaglianza(spec_line, componentiModel, spec_ctrl[1]);
		}else if(type.equalsIgnoreCase("C2")){
			return new ControlloCondizionato(spec_line, componentiModel, spec_ctrl[1]);
		}else if(type.equalsIgnoreCase("CC3")){
			return new ControlloCondizionato3(spec_line, componentiModel, spec_ctrl[1]);
		}else if(type.equalsIgnoreCase("CT")){
			return new ControlloTemplate(spec_line, componentiModel, spec_ctrl[1]);
		}else if(type.equalsIgnoreCase("CF")){
			return new ControlloCF(spec_line, componentiModel, spec_ctrl[1]);
		}else if(type.equalsIgnoreCase("CFF")){
			return new ControlloCFF(spec_line, componentiModel, spec_ctrl[1]);
		}else if(type.equalsIgnoreCase("CRU")){
			return new ControlloRigheUguali(spec_line, componentiModel, spec_ctrl[1]);
		}else if(type.equalsIgnoreCase("CPCS")){
			return new ControlloPercentualeCampoSingolo(spec_line, componentiModel, spec_ctrl[1]);
		}else if(type.equalsIgnoreCase("CPCS2")){
			return new ControlloPresenzaCodiceStudio(spec_line, componentiModel, spec_ctrl[1]);
		}else if(type.equalsIgnoreCase("CAD")){
			return new ControlloAnnotazioneDistinta(spec_line, componentiModel, spec_ctrl[1]);
		}else if(type.equalsIgnoreCase("CESC")){
			return new ControlloEsclusione(spec_line, componentiModel, spec_ctrl[1]);
		}else if(type.equalsIgnoreCase("CUP1")){
			return new ControlloUsoParametri1(spec_line, componentiModel, spec_ctrl[1]);
		}else if(type.equalsIgnoreCase("CUO")){
			return new ControlloUnitaOperativa(spec_line, componentiModel, spec_ctrl[1]);
		}else if(type.equalsIgnoreCase("CNP")){
			return new ControlloNumeroPosizioni(spec_line, componentiModel, spec_ctrl[1]);
		}else if(type.equalsIgnoreCase("CRR")){
			return new ControlloRicaviRicag(spec_line, componentiModel, spec_ctrl[1]);
		}else
			return null;
	}
	/**
	 * getter method attributo del pattern Bean
	 */
	public String getMessaggio() {
		return messaggio;
	}

	/**
	 * getter method attributo del pattern Bean
	 */
	public String getNomeQuadro() {
		// Null until setNomeQuadro is called.
		return nomeQuadro;
	}

	/**
	 * tale metodo si occupa di impostare il testo relativo a campo errore di un controllo andato
	 * a termine con esiti negativi (cioè con il parametro esito settato a false).
	 */
	protected abstract void impostaErrore();
	/**
	 * setter method attributo del pattern Bean
	 */
	public void setNomeQuadro(String nomeQuadro) {
		this.nomeQuadro = nomeQuadro;
	}
	/**
	 * tale metodo astratto fa parte dei metodi che devono definire nelle classi derivate il
	 * controllo vero e proprio; infatti è all'interno di tale metodo che viene eseguito
	 * il singolo controllo. Viene ritornato true o false in base al fatto che il controllo
	 * viene superato o meno
	 * @return boolean: esito del controllo
	 */
	public abstract boolean verifica();
}
