package zallavo.IDTE.generale2002;

/**
 * Sistema che esegue il controllo (2 = diagnostici del record A con il codice fiscale del fornitore).
 */
public class BaseTelem {
	public static int currentSystem;
}
