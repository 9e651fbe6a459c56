package zallavo.IDTE.generale2002;

/**
 * Eccezione della procedura di controllo: il testo e` la traccia dell'errore.
 */
public class MainException extends Exception {
	public MainException(String testo) {
		super(testo);
	}
}
