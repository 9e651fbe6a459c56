package zallavo.IDTE.resources;

/**
 * Divide un record di 1900 caratteri in campi numerati secondo il tracciato del suo tipo.
 */
public class RecordParser {
	public RecordParser(String record) {
	}

	public void impostaValore(String valore, int campo) {
	}
}
