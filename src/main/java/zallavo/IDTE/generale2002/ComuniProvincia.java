package zallavo.IDTE.generale2002;

import java.util.Vector;

/**
 * Codici catastali dei comuni (cc.ger delle risorse di studi2002).
 */
public final class ComuniProvincia {
	private static Vector codici;

	public static boolean esisteCodCat(String codiceCatastale) {
		if (codici == null)
			codici = Util.leggiTabella("cc.ger");
		return codici.contains(codiceCatastale);
	}
}
