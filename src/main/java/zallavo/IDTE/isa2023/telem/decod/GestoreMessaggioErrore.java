/*
 * Turns one diagnostic record into the text lines shown for it: an optional severity marker, the
 * record type, the model and activity, an error message and a closing newline.
 * interpretaRecordsDGN parses the record with RecordDGN, then looks for the message in classpath
 * text files. It tries the model's own file first, then the shared validation file with ##n##
 * tokens filled from the record's parameters, and last the shared file's entry for a fixed
 * fallback code. cercaMessaggio does each lookup by scanning "code*message" lines. Everything is
 * static and no state is kept between calls.
 */
package zallavo.IDTE.isa2023.telem.decod;

import zallavo.IDTE.isa.CostantiIsaDecoder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe GestoreMessaggioErrore
 */
public class GestoreMessaggioErrore{

	//
	// Fields
	//

	private static final String NOME_FILE_CODICE_ERRORE_VALIDAZIONE = "codiceerrorevalidazione.txt";
	private static final String PATH_BASE_RES_DECODER_JAR = "/finanze/IDTE/isa2023/telem/decod/resdj/";
	
	private static final String SUFFISSO_FILE_CONTROLLI_DECODER_JAR="_decoderjar.txt";
	/**
	 * The backslash escapes "*", which is a regex quantifier; unescaped, split would throw
	 * PatternSyntaxException.
	 */
	private static final String SPLITTING_REG_EX = "\\"+Costanti.TOKEN_ELEMENTI_PARAM_SEPARATOR;
  

	 //
	// Other methods
	//

	/**
	 * 
	 * @param recordDGN
	 * @param isControlli
	 */
	public static String[] interpretaRecordsDGN(String recordDGN, boolean isControlli)
		throws Exception
	{
		
		
		List messaggi = new ArrayList();

		RecordDGN objRecordDGN = new RecordDGN(recordDGN);

		String tipoRecordAlleagato = objRecordDGN.getTipoRecordAllegato();
		String codiceModello = objRecordDGN.getCodiceModello();
		String codiceAttivita = objRecordDGN.getCodiceAttivita();
		String gravitaErrore = objRecordDGN.getGravitaErrore();
		// Parsed even when isControlli is false, so a non-numeric severity field throws
		// NumberFormatException before any line is built; "08" gives 8.
		int iGravitaErrore = Integer.parseInt(gravitaErrore);
		
		String codiceErrore = objRecordDGN.getCodiceErrore();
		List params = objRecordDGN.getParams();


		// verifico se devo inserire il descrittore della gravita errore
		if(isControlli)
		{
			String descrizioneGravitaErrore = getDescrizioneTelematica(iGravitaErrore);
			messaggi.add(descrizioneGravitaErrore);
		}

		// metto il tipo del record
		messaggi.add("Record tipo "+tipoRecordAlleagato);


		// /////////////////////
		// sistemo il modello

		boolean isModel=false;
		StringBuilder sbModel = new StringBuilder();
	
	
		if(codiceModello!=null && codiceModello.trim().length()>0)
		{
			// metto il modello
			isModel=true;
			sbModel.append("ISA ");
			sbModel.append(codiceModello);
		}
	
	
		if(codiceAttivita!=null && codiceAttivita.trim().length()>0)
		{
			if(isModel)
				sbModel.append(" - ");
	
			sbModel.append("Attivita' ");
			sbModel.append(codiceAttivita);
		}
	
	
		// se il modello o l'attivita' esiste viene inserito
		if(sbModel.length()>0)
		{
			// The line holds the model, the activity or both; " - " only when both.
			messaggi.add(sbModel.toString());	
		}
		
		// ////////////////////////////////////
		// ora sistemo il messaggio d'errore
		
		if(codiceModello!=null)
		{
			String messaggioControllo=null;
			
			try
			{
				// The first two lookups each swallow any exception, such as a missing resource
				// file, so a failure only moves on to the next source with the message still null.
				messaggioControllo=ottieniMessaggioErrore(codiceModello, codiceErrore);
			}
			catch(Exception ex)
			{}
			
			// faccio un secondo tentativo se il precedente è fallito
			if(messaggioControllo==null)
			{
				try
				{
					// Only this attempt fills ##n## tokens from the record's parameters;
					// sostituisciToken may append empty entries to params.
					messaggioControllo=ottieniCodiceErroreValidazione(codiceErrore, params);
				}
				catch(Exception ex)
				{}
			}
			
			
			if(messaggioControllo==null)
			{
				// Last resort, outside any try, so a failure here propagates to the caller; params
				// is null, so tokens stay unreplaced.
				messaggioControllo=ottieniCodiceErroreValidazione(CostantiIsaDecoder.CODICE_ERRORE_GURU_MEDITATION, null);
			}
			
			if(messaggioControllo!=null)
			{
				messaggi.add(messaggioControllo);
			}
		}


		// messaggiamo l'a capo di separazione
		messaggi.add("\n");



		// The closing "\n" is always last; e.g. with isControlli true, a model, no activity and a
		// found message, the array holds five entries: marker, "Record tipo ...", "ISA ...",
		// message, "\n".
		String[] risultato = new String[messaggi.size()];

		for(int i=0;i<messaggi.size();i++)
		{
			risultato[i] = (String)messaggi.get(i);
		}

		return risultato;
	}

	private static String ottieniMessaggioErrore(String codiceModello, String codiceErrore) throws Exception
	{
		StringBuilder sbPathCodErrMsg = new StringBuilder();
		sbPathCodErrMsg.append(PATH_BASE_RES_DECODER_JAR);
		// The resource name is base path, lowercased model and suffix, e.g. model "ABCDE" gives
		// .../resdj/abcde_decoderjar.txt.
		sbPathCodErrMsg.append(codiceModello.toLowerCase());
		sbPathCodErrMsg.append(SUFFISSO_FILE_CONTROLLI_DECODER_JAR);
		
		String messaggioControllo = cercaMessaggio(sbPathCodErrMsg.toString(), codiceErrore);
		
		return messaggioControllo;
	}
	
	private static String ottieniCodiceErroreValidazione(String codiceErrore, List params) throws Exception
	{
		StringBuilder sbPathCodErrMsg = new StringBuilder();
		sbPathCodErrMsg.append(PATH_BASE_RES_DECODER_JAR);
		sbPathCodErrMsg.append(NOME_FILE_CODICE_ERRORE_VALIDAZIONE);
		
		String messaggioControllo = cercaMessaggio(sbPathCodErrMsg.toString(), codiceErrore);
		
		if(params!=null)
		{
			messaggioControllo=ParamsResultUtil.sostituisciToken(messaggioControllo, params);
		}
		
		return messaggioControllo;
	}
	
	private static String cercaMessaggio(String path, String codiceErrore) throws Exception
	{
		// Returns the second "*"-separated field of the first line whose first field equals
		// codiceErrore, or null when none does; e.g. the line "E001*Text" looked up with "E001"
		// yields "Text". The reader is closed in finally on both the match path and the
		// end-of-file path.
		InputStream isCodErrMsg = GestoreMessaggioErrore.class.getResourceAsStream(path);
		
		InputStreamReader isReader = new InputStreamReader(isCodErrMsg);
		BufferedReader reader = new BufferedReader(isReader);

		
		// inizializzo a nulla il codice messaggio
		String messaggioControllo=null;
		
		try
		{
			// ora eseguo una ricerca del messaggio
			String riga = reader.readLine();
			


			while(riga!=null)
			{
				// splitto la linea
				String[] tokens = riga.split(SPLITTING_REG_EX);
				String codiceErroreMessaggio = tokens[0];
				if(codiceErroreMessaggio.equals(codiceErrore))
				{
					// prendo la stringa
					String messaggioErrore = tokens[1];
					
					return messaggioErrore;
				}
				
				riga = reader.readLine();
			}
		}
		finally
		{
			// chiudo il reader
			reader.close();
		}
		
		
		return messaggioControllo;
	}

	private static String getDescrizioneTelematica(int gravitaErrore)
	{
	// Severities 4, 8, 14 and 16 map to markers; 0 and any other value give the empty string.
	switch(gravitaErrore) {
	case 0:
		return "";
	case 4:
		return "(*)";
	case 8:
		return "(**)";
	case 14:
		return "(***C)";
	case 16:
		return "(****)";
	
	};
	
	return "";
	}

}
