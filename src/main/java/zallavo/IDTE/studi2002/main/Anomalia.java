package zallavo.IDTE.studi2002.main;

import zallavo.IDTE.studi2002.campi.GericoModel;
import zallavo.IDTE.studi2002.controlli.GericoControllo;
import zallavo.IDTE.studi2002.posizione.Chiave;
import zallavo.IDTE.studi2002.posizione.ChiaveStudio;

import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.Vector;

public class Anomalia {

	/**
	 * ResourceBundle contenente le gravita' di errore
	 */
	public static final ListResourceBundle GRAVITA_ERRORE = new ListResourceBundle()
	{
		/**
		 * Contenuto del bundle.
		 *
		 * @see ListResourceBundle#getContents
		 */
		public Object[][] getContents() {
			return contents;
		}
        
		/**
		 * Contenuto del bundle.
		 */
		Object[][] contents = 
		{                  
			{"scarto", new Integer(16)},
			{"scarto_confermabile", new Integer(14)},
			{"scarto_confermato", new Integer(8)},        
			{"anomalia", new Integer(4)}
		};
	};
	
	/**
	 * Gravita' dell'errore come da specifiche
	 * */
	private int gravitaErrore;
	
	/**
	 * Stringa rappresentante il tipo di errore come da specifiche
	 * */
	private String tipoErrore;

	/**
	 * Campo che riporta il valore errato di riga
	 * */
	private String campoErrato = "";
	
	/**
	 * Variabile che conterra il codice fiscale gestito
	 * da questa anomalia
	 * */
	private String ch_CodFiscale = "";
	
	/**
	 * Variabile che conterra il codice di attivita' della chiave
	 * gestita da questa anomalia
	 * */
	private String ch_CodAttivita = "";

	/**
	 * Variabile che conterra il codice di studio della chiave
	 * gestita da questa anomalia
	 * */
	private String ch_CodStudio = "";
	
	/**
	 * Variabile che conterra il progressivo della chiave
	 * gestita da questa anomalia
	 * */
	private String ch_Progressivo = "";
	
	/**
	 * Variabile che conterra il tipo di record della chiave
	 * gestita da questa anomalia
	 * */
	private String tipoRecord = "";
	private boolean flagNonConforme = false;
 
	/**
	 * Variabile che conterra l'anno di competenza della chiave
	 * gestita da questa anomalia
	 * */
	private String ch_Anno = "";
	
	private String PRE_TIPO_ERRORE = "8";
	
	/**
	 * Costruttore di default. Crea un'istanza anomalia
	 * con i parametri passati in ingresso
	 * @param chiave (Chiave) chiave che ha riportato l'errore
	 * @param tipoRecord (String) tipo di chiave (S,T,U,Q,R)
	 * @param campo (GericoModel) campo alfanumerico che ha riportato l'errore
	 * */
	public Anomalia( Chiave chiave,  String tipoRecord,  GericoModel campo)
	{
		 // campoErrato is set after delegation because this() must come first. The delegated
		 // constructor may throw on an unknown severity.
		 this (campo.getGravitaErrore(), campo.getErrore(), chiave, tipoRecord);
		campoErrato = campo.getCode();
	}

	/**
	 * Costruttore di default. Crea un'istanza anomalia
	 * con i parametri passati in ingresso
	 * @param chiave (Chiave) chiave che ha riportato l'errore
	 * @param tipoRecord (String) tipo di chiave (S,T,U,Q,R)
	 * @param controllo (GericoControllo) controllo consistenza che ha riportato
	 * l'errore
	 * */
	 public Anomalia( Chiave chiave,  String tipoRecord,  GericoControllo controllo)
	{
		 this (controllo.getGravitaErrore(), 
				controllo.getErrore(), chiave, tipoRecord);

	    //*******************
		//GESTIONE ERRORI
	    //*******************
		
		//All'interno di ciascun campo errato, i
		//codici (dei controlli, delle variabili, dei quadri)
		//sono separati dalla virgola
		String[] campiMsg = null;
		String sepCampi = ",";
		String sepToken = "*";
		//
		Vector v_campiErrati = controllo.getCampiMsg();
			// Groups are joined with *, and codes within a group with a comma, so [[A,B],[C]]
			// becomes A,B*C. With no groups campoErrato keeps its empty default.
			if ( ( v_campiErrati ).size() > 0 ) {
				//
				StringBuffer campi = new StringBuffer();	
				//
				int size_v_campiErrati = v_campiErrati.size();
				//
				int size_campiMsg = 0;
				//
				for ( int i = 0; i < size_v_campiErrati; i++ ) {
					//
					campiMsg = (String[]) v_campiErrati.elementAt( i );
					size_campiMsg = campiMsg.length;
					//
					for ( int j = 0; j < size_campiMsg; j++ ) {
						//
						campi.append( campiMsg[j] );
						//
						if ( j < ( size_campiMsg - 1 ) ) {
							//
							campi.append( sepCampi );
						}
					}
					if ( i < ( size_v_campiErrati - 1 ) ) {
						//
						campi.append( sepToken );
					}
				}
			//
			this.campoErrato = campi.toString();
		} else {
			//
			return;
		}
	}

	/**
	 * Costruttore di default. Crea un'istanza anomalia
	 * con i parametri passati in ingresso
	 * @param chiave (Chiave) chiave che ha riportato l'errore
	 * @param tipoRecord (String) tipo di chiave (S,T,U,Q,R)
	 * @param gravitaErrore (String) gravita' errore
	 * @param errore (String) tipo di errore
	 * */
	public Anomalia( Chiave chiave,  String tipoRecord,
			 String gravitaErrore,  String errore)
	{
		 this (gravitaErrore, errore, chiave, tipoRecord);
	}

	/**
	 * Costruttore di default. Crea un'istanza anomalia
	 * con i parametri passati in ingresso
	 * @param chiave (Chiave) chiave che ha riportato l'errore
	 * @param tipoRecord (String) tipo di chiave (S,T,U,Q,R)
	 * @param gravitaErrore (String) gravita' errore
	 * @param errore (String) tipo di errore
	 * @param campi (String) elenco dei campi che hanno riportato 
	 * l'errore
	 * */
	public Anomalia( Chiave chiave, String tipoRecord, String gravitaErrore, String errore, String campi)
	{
		 this (gravitaErrore, errore, chiave, tipoRecord);
		 this.campoErrato = campi;
	}

	/**
	 * Costruttore di default. Crea un'istanza anomalia
	 * con i parametri passati in ingresso
	 * @param codiceGravita (String) gravita' errore
	 * @param codiceTipo (String) tipo di errore
	 * @param chiave (Chiave) chiave che ha riportato l'errore
	 * @param tipoRec (String) tipo di chiave (S,T,U,Q,R)
	 * */
	public Anomalia(
			String codiceGravita,
 		 	String codiceTipo,
 		 	Chiave chiave,
 		 	String tipoRec
 		 )
	{		

		// Only the four keys of GRAVITA_ERRORE are accepted. Any other code stops construction
		// before the key fields are read.
		gravitaErrore = impostaGravitaErrore(codiceGravita);
		if (gravitaErrore == -1)
		{
			throw new IllegalArgumentException("Codice gravita' errore non valido: "+ codiceGravita);
		}
		tipoErrore    = getCodiceErrore(codiceTipo);
		if (tipoErrore == null)
		{
				throw new IllegalArgumentException("Codice tipo errore non valido: "+ codiceTipo);
		}

		impostaTipoRecord(tipoRec, chiave);
	}

	/**
	 * Restituisce il campo errato
	 * @return (String) campo errato
	 * */
	private String getCampoErrato()
	{
		String campo="";
		if(campoErrato.length()<=61)
			campo = riempiADestra(61, campoErrato);
		else
			campo = riempiADestra(61, campoErrato.substring(0,61) );
		return campo;
	}

	/**
	 * Restituisce il codice di errore come da specifiche
	 * @param codice (String) codice dell'errore
	 * @return (String) codice dell'errore preceduto da PRE_TIPO_ERRORE
	 * */
	private String getCodiceErrore( String codice)
	{
		// E.g. code 130 gives 8130, the form compared in getRecordDgn.
		return PRE_TIPO_ERRORE + codice;
	}

	/**
	 * Restituisce il codice fiscale della chiave
	 * @return (String) codice fiscale
	 * */
	private String getCodiceFiscale()
	{
		// Shorter codes are space padded to 16. Longer ones are kept whole, which lengthens the
		// record.
		String codiceFiscale = ch_CodFiscale;
		if (ch_CodFiscale.length() < 16)
		{
			codiceFiscale = riempiADestra(16, ch_CodFiscale);
		}
		return codiceFiscale;
	}

	/**
	 * Restituisce la gravita' dell'errore
	 * @return gravitaErrore (int) gravita'
	 * */
	public int getGravitaErrore()
	{
		return gravitaErrore;
	}

	/**
	 * Restituisce il progressivo della chiave
	 * @return (String) progressivo
	 * */
	private String getProgressivo()
	{
		StringBuffer tipoErr = new StringBuffer(); 
			if ( !(ch_Progressivo.equals("")) ) {
				try {
					Long.parseLong( ch_Progressivo.trim() );
					//inserimento costante e progressivo con padding a 0 a sx            
					tipoErr.append("YYZ"+ getTipoRecord() + riempiADestra(5, ch_CodStudio) + riempiADestra(5, ch_CodAttivita)+riempiASinistra(2, Long.parseLong( ch_Progressivo.trim() )));
				} catch ( NumberFormatException nfe) {
					//progressivo non numerico: padding a destra
					tipoErr.append("YYZ"+ getTipoRecord() +riempiADestra(5, ch_CodStudio) + riempiADestra(5, ch_CodAttivita)+riempiADestra(2, ch_Progressivo ));
				}
			}
			else{
				// An empty progressivo gives two spaces.
				tipoErr.append("YYZ"+ getTipoRecord() +riempiADestra(5, ch_CodStudio) + riempiADestra(5, ch_CodAttivita)+riempiADestra(2, ch_Progressivo ));
			}	

		return tipoErr.toString();
	}

	/**
	 * Restituisce il record del file di diagnostica
	 * @param flagBancheEPoste (boolean) non utilizzato
	 * @param flagConfermaErrori (boolean) se vero gli scarti confermabili diventano confermati
	 * @return (String) record del file di diagnostica
	 * */
	public String getRecordDgn( boolean flagBancheEPoste,boolean flagConfermaErrori)
	{
		
		StringBuffer sb = new StringBuffer(106); 
		
		//per questi codici attivita' gli errori 8130 e 8404 non vengono riportati
		if (tipoRecord.equals("U") && (
				ch_CodAttivita.equals("52472") || ch_CodAttivita.equals("51473") ||
				ch_CodAttivita.equals("52471") || ch_CodAttivita.equals("5050A") ||
				ch_CodAttivita.equals("5050B") ) 
				&& (tipoErrore.equals("8130") || tipoErrore.equals("8404")))
		{
				sb.append("");
				return sb.toString();
		}
		// Record layout: 1, the tax code padded to 16, severity as two digits, the error code, the
		// key segment, the field text, then five zeros as the protocol number.
		sb.append("1");
		sb.append(getCodiceFiscale());
		
		//controllo conferma errori
		if (gravitaErrore == 14 && flagConfermaErrori == true) {			
			gravitaErrore=8;
		}
		//inserimento costante e progressivo con padding a 0 a sx            
		sb.append(riempiASinistra(2, gravitaErrore));
		sb.append(tipoErrore);
		sb.append(getProgressivo());
		sb.append( getCampoErrato() );
		sb.append(riempiASinistra(5,0)); // Num. Protocollo
		return sb.toString();
	}

	/**
	 * Restituisce il record del file di esito
	 * @param flagBancheEPoste (boolean) flag che indica se trattare l'errore 800
	 * @return (String) record del file di esito, null se l'errore non e' uno scarto
	 * */
	public String getRecordEsi( boolean flagBancheEPoste)
	{
		StringBuffer sb = new StringBuffer(41); 

		// tipoErrore always carries the 8 prefix, so this matches only an error built from code
		// 00. Both downgrades to 4 stay in the object and make the severity test below return
		// null.
		if (tipoErrore.equals("800") && (tipoRecord.equals("S") || tipoRecord.equals("T")) && flagBancheEPoste)
		{
			gravitaErrore = 4;
		}
		if(flagBancheEPoste && flagNonConforme)
		{
			gravitaErrore=4;
		}
		
		// Only severity 16 produces an outcome record. Every other severity, including one lowered
		// above, gives null.
		if ( gravitaErrore == 16 ) { 
			//
			//inserimento costante e progressivo con padding a 0 a sx            
			sb.append(riempiASinistra(2, gravitaErrore));
			if ( ch_CodFiscale.length() < 16 ) {
				//
				sb.append( riempiADestra( 16, ch_CodFiscale ) );
			} else {
				//
				sb.append( ch_CodFiscale );
			}
		//
		sb.append(tipoErrore);
		//
		
		sb.append("YYZ"+ getTipoRecord());
		//
		if(campoErrato.length()<=16)
			sb.append( riempiADestra(16, campoErrato) );
		else
			sb.append( riempiADestra(16,campoErrato.substring(0,16)));
		return sb.toString();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Restituisce il tipo di record della chiave dell'anomalia
	 * @return (String) tipo record (S,T,U,Q,R)
	 * */
	private String getTipoRecord()
	{
		return tipoRecord;
	}

	/**
	 * Restituisce la gravita' corrispondente al codice passato in ingresso
	 * @param codice (String)
	 * @return (int) gravita', -1 se il codice non e' valido
	 * */
	
	private static int impostaGravitaErrore(String codice) {
		try {
			// A key absent from the bundle raises MissingResourceException, which is turned into
			// -1 here for the caller to reject.
			return ((Integer)GRAVITA_ERRORE.getObject(codice)).intValue();
		} catch (MissingResourceException e) {
			return -1;
		}
	}

	/**
	 * Verifica e riempie i campi in base al tipo di record (S,T,U,Q,R)
	 * @param tipoRec (String) tipo di record per cui impostare il valore
	 * corretto
	 * @param chiave (Chiave) chiave oggetto dell'errore
	 * */
	private void impostaTipoRecord( String tipoRec, Chiave chiave)
	{
		tipoRecord = tipoRec;
		ch_CodFiscale = chiave.getCodiceFiscale();

		// S, T and U keys are cast to ChiaveStudio, so for those types the key must be one or a
		// ClassCastException follows. Q and R keep only the year. Any other type leaves activity,
		// study and progressivo empty.
		if(!(tipoRecord.equals("Q") || tipoRecord.equals("R")))
		{
			if (tipoRecord.equals("S") || tipoRecord.equals("T"))
			{
				if (!(((ChiaveStudio) chiave).getCodiceAttivita().equals("")))
				{
					ch_CodAttivita = ((ChiaveStudio) chiave).getCodiceAttivita();
					ch_CodStudio = ((ChiaveStudio) chiave).getCodiceStudio();
				}
				if (!(((ChiaveStudio) chiave).getProgressivo().equals("")))
				{
					// The validated progressivo wins when present; otherwise the raw one is kept.
					if (((ChiaveStudio) chiave).getProgressivoValido() != null)
						ch_Progressivo = ((ChiaveStudio) chiave).getProgressivoValido();
					else
						ch_Progressivo = ((ChiaveStudio) chiave).getProgressivo();
				}
			}
			else if (tipoRecord.equals("U") && !(((ChiaveStudio) chiave).getCodiceAttivita().equals("")))
				ch_CodAttivita = ((ChiaveStudio) chiave).getCodiceAttivita();
		}
		else
		{
			ch_Anno = String.valueOf(chiave.getAnno());
		}
	}

	/**
	 * Riempie a destra la stringa con spazi fino alla
	 * lunghezza <code>lunghezza</code>
	 * @param lunghezza (int) lunghezza della stringa restituita
	 * @param s (String) stringa
	 * @return (String) ritorna la stringa passata in ingresso posta a sinistra e
	 * riempita se necessario di spazi a destra
	 * */
	private String riempiADestra( int lunghezza, String s)
	{
		StringBuffer sb = new StringBuffer(lunghezza);
		sb.append(s); // la copio
		// Pads only: a string already at or beyond lunghezza is returned unchanged, never cut.
		for(int i = sb.length(); i < lunghezza; i++)
		{
			sb.append(' '); // riempio a destra
		}
		return sb.toString();
	}
	//riempie a sinistra di 0            
	private String riempiASinistra( int lunghezza, long valore)
	{
		String s = String.valueOf(valore); 
		StringBuffer sb = new StringBuffer(lunghezza);
		for(int i = s.length(); i < lunghezza; i++)
			sb.append('0'); 
		sb.append(s);
		return sb.toString();
	}
	/**
	 * Restituisce una stringa che evidenzia
	 * il tipo dell'errore, la gravita' e il campo errato
	 * @return (String) descrizione dell'errore
	 * */

	public String toString()
	{
		return getClass().getName() + "[tipo= " + tipoErrore  + ", gravita= " + gravitaErrore + ", campo= " + campoErrato + "]" ;
	}
}
