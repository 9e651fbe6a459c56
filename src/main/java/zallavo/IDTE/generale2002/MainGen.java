package zallavo.IDTE.generale2002;

/**
 * Base del programma: qui solo l'esito della fornitura che Liquidatore scrive; il resto viene con
 * il programma.
 */
public abstract class MainGen {
	static boolean fornituraCorretta = true;
}
