package zallavo.IDTE.isa2019.telem.decod;

import zallavo.IDTE.isa.CostantiIsaDecoder;
import zallavo.IDTE.isa2022.telem.decod.ParamsResultUtil;
import zallavo.IDTE.isa2022.telem.decod.RecordDGN;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * La classe legge il codice errore (ISA e NON ISA) da visualizzare, che si
 * ottiene dal record DGN, e restituisce il messaggio corrispondente. I messaggi
 * risiedono in due differenti file.
 */

public class GestoreMessaggioErrore {

	/**
	 * Single validation file per year package, searched both with the record's code and with the
	 * fallback code.
	 */
	private static final String NOME_FILE_CODICE_ERRORE_VALIDAZIONE = "codiceerrorevalidazione.txt";
	/**
	 * The leading "/" makes getResourceAsStream resolve from the classpath root, so each year
	 * reads only its own resdj folder.
	 */
	private static final String PATH_BASE_RES_DECODER_JAR = "/finanze/IDTE/isa2019/telem/decod/resdj/";
	private static final String SUFFISSO_FILE_CONTROLLI_DECODER_JAR = "_decoderjar.txt";
	
	/**
	 * Splits on a literal asterisk, so a second '*' cuts the text: "1234*Testo*altro" gives
	 * tokens[1] = "Testo".
	 */
	private static final String SPLITTING_REG_EX = "\\*";

	/**
	 * Returns lines in order: optional severity mark, record type, optional model/activity line,
	 * message, and a final "\n". With controls on, both codes present and a message found, that is
	 * 5 elements.
	 */
	public static String[] interpretaRecordsDGN(String recordDGN, boolean isControlli)
			throws Exception {
		List messaggi = new ArrayList();

		// Inserisco la componente del messaggio ottenuta dal record DGN:
		// "Record tipo ...".
		RecordDGN objRecordDGN = new RecordDGN(recordDGN);
		String tipoRecordAlleagato = objRecordDGN.getTipoRecordAllegato();

		String codiceModello = objRecordDGN.getCodiceModello();
		String codiceAttivita = objRecordDGN.getCodiceAttivita();
		String gravitaErrore = objRecordDGN.getGravitaErrore();
		// Parsed even when isControlli is false, so a non-numeric severity throws
		// NumberFormatException before any line is built.
		int iGravitaErrore = Integer.parseInt(gravitaErrore);
		String codiceErrore = objRecordDGN.getCodiceErrore();
		List params = objRecordDGN.getParams();

		// Solo nel caso in cui questo metodo venga utilizzato dalla procedura dei
		// controlli, vado anteporre la descrizione telematica della gravità.
		if(isControlli) {
			String descrizioneTelematica = getDescrizioneTelematica(iGravitaErrore);
			messaggi.add(descrizioneTelematica);
		}

		// Separo la riga di messaggio dal numero del record.
		messaggi.add("Record tipo " + tipoRecordAlleagato);

		// Provo a mettere su una riga di messaggio il codice attività e quello ISA.
		// Se solo uno dei due è presente non aggiungo il "-".
		boolean isModel = false;
		StringBuilder sb = new StringBuilder();
		// Only a non-blank model code sets isModel, for the " - "; an activity code alone still makes
		// the line.
		if (codiceModello != null && codiceModello.trim().length() > 0) {
			isModel = true;
			sb.append("ISA ");
			sb.append(codiceModello);
		}
		if (codiceAttivita != null && codiceAttivita.trim().length() > 0) {
			if (isModel) {
				sb.append(" - ");
			}
			sb.append("Attivita' ");
			sb.append(codiceAttivita);
		}
		if (sb.length() > 0) {
			// Inserisco la riga di messaggio.
			messaggi.add(sb.toString());
		}

		// A null model code skips every lookup, so no message line is added. A blank but non-null
		// code still goes through all three steps.
		if (codiceModello != null) {
			String messaggioControllo = null;

			// Tento di ottenere il messaggio di errore in base al codice ISA/NONISA.
			try {
				messaggioControllo = ottieniMessaggioErrore(codiceModello,
						codiceErrore);
			} catch (Exception ex) {
				// L'eccezione non mi interessa, perchè passerò il controllo all'altro
				// set di messaggi (1).
			}

			// Se non ho ottenuto alcun messaggio di errore in base al codice ISA/NONISA,
			// tento di ricavare il messaggio di errore dai codici di errore della
			// validazione (CERVA).
			if (messaggioControllo == null) {
				try {
					messaggioControllo = ottieniCodiceErroreValidazione(codiceErrore,
							params);
				} catch (Exception ex) {
					// L'eccezione non mi interessa, perchè passerò un messaggio "generico" di
					// errore di programmazione (2).
				}
			}

			// (2) Se non ho trovato nei due file non riesco ad andare avanti, visualizzo
			// un messaggio tampone.
			if (messaggioControllo == null) {
				// Richiamo la stessa funzione, perchè tanto so che cercherà esclusivamente
				// nel file per i messaggi di errore della validazione.
				messaggioControllo = ottieniCodiceErroreValidazione(
						CostantiIsaDecoder.CODICE_ERRORE_GURU_MEDITATION, null);
			}
			
			// Ho ottenuto il messaggio di errore ma devo comunque proseguire perchè devo tornare
			// anche le righe successive al messaggio di validazione.
			if (messaggioControllo != null) {
				// Null here only if the fallback code is also absent. Exceptions from that last
				// lookup are not caught and leave the method.
				messaggi.add(messaggioControllo);
			}
		}

		// Segnalo che ho terminato di inserire righe di dettaglio
		// del problema che ho riscontrato.
		messaggi.add("\n");

		String[] risultato = new String[messaggi.size()];
		for (int i = 0; i < messaggi.size(); i++) {
			risultato[i] = (String) messaggi.get(i);
		}

		return risultato;
	}

	/**
	 * File name is the lowercased model code plus the suffix, e.g. "XY12" gives
	 * .../isa2019/telem/decod/resdj/xy12_decoderjar.txt.
	 */
	private static String ottieniMessaggioErrore(String codiceModello,
			String codiceErrore) throws Exception {
		// Costruisco il path del file da cui ottenere il messaggio.
		StringBuilder sbPathCodErrMsg = new StringBuilder();
		sbPathCodErrMsg.append(PATH_BASE_RES_DECODER_JAR);
		sbPathCodErrMsg.append(codiceModello.toLowerCase());
		sbPathCodErrMsg.append(SUFFISSO_FILE_CONTROLLI_DECODER_JAR);

		String messaggioControllo = cercaMessaggio(sbPathCodErrMsg.toString(),
				codiceErrore);

		return messaggioControllo;
	}

	private static String ottieniCodiceErroreValidazione(String codiceErrore,
			List params) throws Exception {
		// Costruisco il path del file da cui ottenere il messaggio.
		StringBuilder sbPathCodErrMsg = new StringBuilder();
		sbPathCodErrMsg.append(PATH_BASE_RES_DECODER_JAR);
		sbPathCodErrMsg.append(NOME_FILE_CODICE_ERRORE_VALIDAZIONE);

		String messaggioControllo = cercaMessaggio(sbPathCodErrMsg.toString(),
				codiceErrore);

		// E ho anche i params allora provvedo a sostituirli ed estrarre il messaggio finale.
		if (params != null) {
			// Tokens are replaced only for validation-file messages; model-file text is returned
			// unchanged, and the fallback call passes null params.
			messaggioControllo = ParamsResultUtil.sostituisciToken(messaggioControllo,
					params);
		}

		return messaggioControllo;
	}

	/**
	 * Ricerca del messaggio di errore in base al file passato come path e al
	 * codice errore.
	 */
	private static String cercaMessaggio(String path, String codiceErrore)
			throws Exception {
		// Costruisco il bufferized reader per leggere da stream.
		InputStream isCodErrMsg = GestoreMessaggioErrore.class.getResourceAsStream(path);
		// A missing resource yields a null stream and this constructor throws
		// NullPointerException, which the first two lookups swallow. Text is decoded with the
		// platform default charset.
		InputStreamReader isReader = new InputStreamReader(isCodErrMsg);
		BufferedReader reader = new BufferedReader(isReader);

		String messaggioControllo = null;
		String riga = reader.readLine();
		while (riga != null) {
			// Ottengo le due componenti del messaggio.
			String[] tokens = riga.split(SPLITTING_REG_EX);

			// Confronto il codice errore con quello della riga di validazione, se sono
			// uguali prendo il messaggio.
			String codiceErroreMessaggio = tokens[0];
			// Exact, case-sensitive match with no trimming; the first matching line wins and later
			// duplicates are ignored.
			if (codiceErroreMessaggio.equals(codiceErrore)) {
				// Ho trovato il messaggio.
				String messaggioErrore = tokens[1];
				// A matching line with no '*' has no tokens[1] and throws
				// ArrayIndexOutOfBoundsException.
				messaggioControllo = messaggioErrore;
				break;
			}

			// Procedo con la lettura della prossima riga del file.
			riga = reader.readLine();
		}

		reader.close();

		return messaggioControllo;
	}
	
	/**
	 * Severity 0 and any unlisted value give "", which the caller still adds as an empty line.
	 */
	private static String getDescrizioneTelematica(int gravitaErrore) {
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
			default:
				return "";
		}
	}

}
