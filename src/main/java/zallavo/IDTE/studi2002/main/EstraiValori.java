package zallavo.IDTE.studi2002.main;

import zallavo.IDTE.studi2002.risorse.LeggiRisorse;

import java.io.IOException;
import java.util.Vector;

public class EstraiValori {

	private final String SEPARATOR_ANNOSEPA = "";
	private  String oldTipoRecord = "";
	private String codiceFiscale = "";
	private final int INIZIO_POS = 1;
	private final int INIZIO_POS_PAR = 1;
	private final int INIZIO_NON_POS_ST = 100;
	private final int INIZIO_NON_POS_Q = 110;
	private final int INIZIO_NON_POS_R = 326;
	private final int INIZIO_NON_POS_PAR = 657;
	private Vector specifichePos = null;
	private StringBuffer output = null;
	private final String FILE_OUTPUT = "output.txt";
	private final int POS_COD_ATT_S = 89;
	private final int POS_COD_FISC = 1;
	private final int LUNGHEZZA_COD_FISC = 16;
	private Vector vCodAttivita = null;
	private final int LUNGHEZZA_CODICE = 6;
	private final int LUNGHEZZA_VALORE = 11;
	private final int LUNGHEZZA_CODA_ST = 13;
	private final int LUNGHEZZA_CODA_QR = 13;


	private Vector vecTesta = null;
	private Vector valori = null;
	private String codiceStudio_old = "";
	/**
	 * Costruttore di default, inizializza le variabili necessarie
	 * alla creazione di una stringa output
	 * */
	
	
	public EstraiValori() {

		//Inizializzazione delle strutture dati
		specifichePos = new Vector();
		vCodAttivita = new Vector();
		valori = new Vector();
		vecTesta = new Vector();
	}
	
	/**
	 * Estrae dalla riga passata come parametro il 
	 * codice di attivita presente, gestendo le
	 * eccezioni dovute a errori nella riga
	 * @param riga  (String) riga di cui recuperare il
	 * codice di attivita
	 * @return codAtt (String) il codice di attivita presente nella riga 
	 * */
	private String getCodAtt(String riga)
      throws Exception {
	  //
	  String codAtt = "";
	  //
	  try {
		  //il codice attivita' e' lungo 5 caratteri
		  codAtt = riga.substring(POS_COD_ATT_S, POS_COD_ATT_S + 5);
		  //
	  } catch (Exception e) {
		  //
		  throw new Exception("\r\nRecord non corretto");
	  }
	  //
	  return codAtt;
	}
	
	/**
	 * Restituisce il Codice Fiscale senza i controlli necessari
	 * */
	private String getCodFiscale(String riga)
		throws Exception{
		String codFiscale= "";
		try {
			// The tax code sits at offsets 1 to 16, after the one-character record type. A shorter
			// line is reported as an incorrect record.
			codFiscale= riga.substring (POS_COD_FISC, POS_COD_FISC+ LUNGHEZZA_COD_FISC);
		}catch(Exception e){
			throw new Exception("\r\nRecord non corretto");
		}
		return codFiscale;
	}

	/**
	 * Estrae dalla riga passata come parametro il nome dello studio
	 * partendo dal codice di attivita passato come argomento e 
	 * controllandone la validita
	 * @param codAtt  (String) codice attivita
	 * @return codiceStudio (String)
	 * */
	private String getCodiceStudio(String codAtt)
		throws Exception, IOException {
		//
		if(vCodAttivita.size() <= 0)
			vCodAttivita = new LeggiRisorse().leggiCodiciStudio();
	
		
		// Rows are [activity code, study code] and the first exact match wins. An unknown code
		// raises an exception that visualizzaValori prints in the record's block. The table is
		// read once per instance unless it comes back empty, in which case it is reread on every
		// call.
		String[] appo = null;
		for(int i = 0; i < vCodAttivita.size(); i++) {
			appo = (String[])vCodAttivita.elementAt(i);
			if (appo [0].compareTo(codAtt) == 0){
				return appo [1];
			}
		}
		//
		StringBuffer mex = new StringBuffer();
		//
		mex.append(" Codice Attivita = <" + codAtt + ">"); 
		mex.append(" \r\n" + "Codice Attivita' non valido: impossibile visualizzare i dati dello studio ");
		//
		throw new Exception(mex.toString());
	}
	
	/**
	 * Cerca nella parte posizionale del recod il progressivo 
	 * dell'unita produttiva presente nelle primissime specifiche
	 * di tabella caricate
	 * @return codice (String) progressivo in caso l'ha trovato o
     * restituisce carattere di a capo in caso non l'ha trovato
	 * */
	private String getProgressivo(){
		//
		String codice = "";
		//
		//Vedi il file testa per i nomi
		for(int i = 0; i < valori.size(); i++) {
			//
			codice = (String)valori.elementAt(i);
			//
			if(codice.startsWith("Numero progressivo unita' produttiva")){
				//
				return codice;
			}
		}
		// Returns the whole formatted entry, name and angle brackets included, which callers
		// strip. When absent, a bare line break still ends the header line.
		return "\r\n";
	}	

	/**
	 * Si occupa della lettura della parte non posiziale del record
	 * @param start  (int) punto di partenza per la lettura
	 * @param riga   (String) riga da gestire
	 * */
	private void nonPosizionale(int start, String riga) throws Exception{
		
		try{
		
		int incremento = 17;
		String codice = "";
		String valore = "";

		int lunghezzaCoda = 0;
		
		if (riga.charAt(0) == 'Q')
			lunghezzaCoda = 54;
		else if (riga.charAt(0) == 'R')
			lunghezzaCoda = 211;
		else 
			lunghezzaCoda = LUNGHEZZA_CODA_ST;
		
		// Non-positional data is a run of 17-character entries, 6 for the code and 11 for the
		// value. Reading stops before a tail of 54 chars for Q, 211 for R and 13 otherwise. E.g.
		// start 100 on a 500-char S line reads entries at 100, 117 and so on while i < 487.
		for (int i = start; i < (riga.length() - lunghezzaCoda); i += incremento) {
			
			codice = riga.substring(i, (i + LUNGHEZZA_CODICE));
			valore = riga.substring((i + LUNGHEZZA_CODICE), (i + LUNGHEZZA_CODICE) + LUNGHEZZA_VALORE);
			
			// A blank code, or one starting with SCM2A, ends the list early.
			if(codice.compareTo("      ") == 0 || codice.startsWith("SCM2A") ){
				return;
			} else{
		  	valori.addElement(codice + " = <" + valore+ ">\r\n");
			}
		}
		}catch(Exception e){
			// Any failure drops every value collected for this record, positional ones included,
			// so no partial values reach the output.
			valori.removeAllElements();
			throw new Exception("\r\nErrore nella lettura della parte non posizionale del record : Record non corretto\r\n" + riga);		
		}
	}
	
	/**
	 * Si occupa della lettura della parte posiziale del record
	 * @param start  (int)punto di partenza per la lettura
	 * @param riga   (String) riga da gestire
	 * */

	private void posizionale(int start ,String riga) throws Exception{
		
		int posizione = start;
		int lunghezzaCampo = 0;
		String valore = "";

		try{
		
		
		// specifichePos holds [name, length] pairs in line order. Q and R read only the first 18
		// and 56 entries; other types walk the whole list.
		int lunghezzaSpecifiche = specifichePos.size();
		
		if (riga.charAt(0) == 'Q')
			lunghezzaSpecifiche = 18;
		if (riga.charAt(0) == 'R')
			lunghezzaSpecifiche = 56;
		
		for(int i = 0; i < lunghezzaSpecifiche; i++) {
		  //
		  String[] appo = (String[])specifichePos.elementAt(i);
		  //
		  lunghezzaCampo = Integer.parseInt(appo[1]);
		  //
		  if(appo[0].compareTo("#") == 0){
			  posizione += lunghezzaCampo;
		  } else{
		  //
			  valore = riga.substring(posizione, posizione + lunghezzaCampo);
			  //
			  posizione += lunghezzaCampo;
			  //
			  valori.addElement(appo[0] + " = <" + valore + ">\r\n");
		  }
		}
		
		}catch (Exception e){
		valori.removeAllElements();
		throw new Exception("\r\nErrore nella lettura della parte posizionale del record : Record non corretto\r\n" + riga);
		}
	}

	/**
	 * Funzione di utilita' richiamata da visualizzaValori
	 * utile per inserire i dati in <code>output</code>
	 * */

	private void riempiOutput(){

		//
		for(int i = 0; i < vecTesta.size(); i++) 
			output.append( ((String)vecTesta.elementAt(i)) );

		for(int i = 0; i < valori.size(); i++)
			output.append( ((String)valori.elementAt(i)) );

		// Both buffers are emptied so the next record starts fresh. Header lines are always
		// written before values.
		vecTesta.removeAllElements();
		valori.removeAllElements();
	}

	/**
	 * Fornisce una stringa <code>output</code> formattata conenente il vettore
	 * di stringhe passato in ingresso interpretate come record
	 * @param vecRecord (Vector) contenente le righe con i record da formattare
	 * @return <code>output</code> (StringBuffer) contenente la rappresentazione piu'
	 * leggibile dei record passati in ingresso
	 * @throws IOException errore durante la lettura da file
	 * */
	
	public StringBuffer visualizzaValori(Vector vecRecord) throws IOException{
		
		//
		// A new buffer per call, so text from earlier calls is not carried over.
		output = new StringBuffer();
		// The specs are dropped at the end of each call, so each call loads them again.
		specifichePos = new Vector();
		oldTipoRecord = "";
		//
		String riga="",codAtt="", codiceStudio="", codFisc="";
		//
		LeggiRisorse leggiRisorse = new LeggiRisorse();
		//
		for(int i = 0; i < vecRecord.size(); i++) {
			//
			try{
 				codAtt = "";
				codFisc = "";
				riga = (String)vecRecord.elementAt(i);

				// The separator goes in before anything can fail, so error blocks are framed like
				// normal ones.
				vecTesta.addElement("\r\n********************************************************************************************************\r\n");
				codFisc  = getCodFiscale(riga);
				
				//gestione degli studi di settore
				if (riga.startsWith("S")) {					
					codAtt = getCodAtt(riga);
					//
					vecTesta.addElement("Dati relativi agli Studi di Settore (Record di tipo S)\r\n");
					//
					codiceStudio = getCodiceStudio(codAtt);
					//
					if( (!codiceStudio.equals(codiceStudio_old)) || (!oldTipoRecord.equals("S")) ){
						//
						specifichePos.removeAllElements();
						//
						leggiRisorse.leggiTesta(specifichePos, LeggiRisorse.FILE_TESTA_STUDI);
						// Specs are reloaded only when the study or the record type changes, so
						// consecutive S records of one study reuse the loaded table.
						leggiRisorse.leggiTabella(specifichePos, codiceStudio + LeggiRisorse.EXT, false);						
					}
					//
					codiceStudio_old = codiceStudio;
					//
					oldTipoRecord = "S";
					//
					posizionale(INIZIO_POS,riga);
					//
					vecTesta.addElement("Codice Attivita' = " + codAtt  + "    Codice Studio = " + codiceStudio + "    ");
					//
					vecTesta.addElement(getProgressivo().replace('<',' ').replace('>',' '));
					//
					vecTesta.addElement("********************************************************************************************************\r\n");
					//
				} 
				//gestione degli studi di settore (record di tipo T)
				else if (riga.startsWith("T")) {					
					codAtt = getCodAtt(riga);
					//
					vecTesta.addElement("Dati relativi agli Studi di Settore (Record di tipo T)\r\n");
					//
					codiceStudio = getCodiceStudio(codAtt);
					//
					if( !oldTipoRecord.equals("T") ){
						//
						specifichePos.removeAllElements();
						//
						
						leggiRisorse.leggiTesta(specifichePos, LeggiRisorse.FILE_TESTA_STUDI);
					}
					// Clearing the previous study forces the next S record to reload its table,
					// even when the study repeats.
					codiceStudio_old = "";
					//
					oldTipoRecord = "T";
					//
					posizionale(INIZIO_POS,riga);
				
					//
					nonPosizionale(INIZIO_NON_POS_ST, riga);
					//
					vecTesta.addElement("Codice Attivita' = " + codAtt  + "    Codice Studio = " + codiceStudio + "    ");
					//
					vecTesta.addElement(getProgressivo().replace('<',' ').replace('>',' '));
					//								
					vecTesta.addElement("********************************************************************************************************\r\n");
					//
				} 
				
				
				//gestione dei parametri
				else if(riga.startsWith("U")){
					//
					if( !oldTipoRecord.equals("U") ){
						//
						specifichePos.removeAllElements();
						//
						leggiRisorse.leggiTesta(specifichePos, LeggiRisorse.FILE_TESTA_PARAMETRI);
						leggiRisorse.leggiTabella(specifichePos, LeggiRisorse.FILE_TABELLA_PAR, false);						
					}
					//
					codiceStudio_old = "";
					//
					oldTipoRecord = "U";
					//
					vecTesta.addElement("Dati relativi ai Parametri (Record di tipo U)\r\n");
					//
					posizionale(INIZIO_POS_PAR,riga);
					//
					nonPosizionale(INIZIO_NON_POS_PAR, riga);
					//
					codAtt = getCodAtt(riga);
					//					
					vecTesta.addElement("Codice Attivita' = " + codAtt + "\r\n");
					//
					vecTesta.addElement("********************************************************************************************************\r\n");
					//
				}else if(riga.startsWith("Q")){
					//
					vecTesta.addElement("Dati relativi agli allegati M/N (Record di tipo Q)\r\n");
					//
					if( !oldTipoRecord.equals("Q") ){
						//
						specifichePos.removeAllElements();
						//
						leggiRisorse.leggiTesta(specifichePos, LeggiRisorse.FILE_TESTA_AS_M);
						leggiRisorse.leggiTabella(specifichePos, LeggiRisorse.FILE_TABELLA_AS_M, false);						
						
					}
					//
					codiceStudio_old = "";
					//
					oldTipoRecord = "Q";
					//
					posizionale(INIZIO_POS,riga);
					//
					//parole chiave
					nonPosizionale(INIZIO_NON_POS_Q, riga);
					//
					vecTesta.addElement("********************************************************************************************************\r\n");
					//
				}else if(riga.startsWith("R")){
					//
					
					vecTesta.addElement("Dati relativi agli allegati M/N (Record di tipo R)\r\n");
					//
					if( !oldTipoRecord.equals("R") ){
						//
						specifichePos.removeAllElements();
						//
						leggiRisorse.leggiTesta(specifichePos, LeggiRisorse.FILE_TESTA_AS_N);
						leggiRisorse.leggiTabella(specifichePos, LeggiRisorse.FILE_TABELLA_AS_N, true);						
						
					}
					//
					codiceStudio_old = "";
					//
					oldTipoRecord = "R";
					//
					posizionale(INIZIO_POS,riga);
					//
					//differenze contabilita'					
					nonPosizionale(INIZIO_NON_POS_R, riga);
					//
					vecTesta.addElement("********************************************************************************************************\r\n");
					//
				}
				// The closing separator goes with the values so it prints after them.
				valori.addElement("********************************************************************************************************\r\n");
				riempiOutput();
			}catch(IOException io){
				//
				throw new IOException(io.getMessage());
				//
			}catch(Exception t){
				
				// Other errors are written into the output and the loop moves on to the next
				// record. Resetting the study forces a reload for the next S record. An
				// IOException instead aborts the whole call, keeping only its message.
				codiceStudio_old = "";
				//
				vecTesta.addElement("Codice Fiscale = <"  + codFisc + ">       ");
				//
				vecTesta.addElement(t.getMessage());
				//
				valori.addElement("\r\n********************************************************************************************************\r\n");
				riempiOutput();
			}
		}

		specifichePos.removeAllElements();
		specifichePos = null;
		
		leggiRisorse = null;
					
		return output;
	}
}
