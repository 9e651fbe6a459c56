package zallavo.IDTE.isa;

/**
 * Shared by every yearly GestoreMessaggioErrore as the last-resort lookup code.
 */
public interface CostantiIsaDecoder {
	// Codice errore usato come ripiego quando non si trova alcun messaggio
	// per il codice errore richiesto.
	public static final String CODICE_ERRORE_GURU_MEDITATION = "8000";
}
