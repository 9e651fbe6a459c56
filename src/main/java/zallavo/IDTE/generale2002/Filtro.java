package zallavo.IDTE.generale2002;

import java.util.Vector;

/**
 * Result of the pre-scan of a supply file (MainGen.verificaFornitura): the file's length and the
 * ordinals (1-based count of B records) of the declarations that are out of order.
 */
public class Filtro {
	private long lFile;
	private Vector memNoOrd;

	public Filtro(long lFile, Vector memNoOrd) {
		this.lFile = lFile;
		this.memNoOrd = memNoOrd;
	}

	public long getLFile() {
		return lFile;
	}

	public Vector getMemNoOrd() {
		return memNoOrd;
	}
}
