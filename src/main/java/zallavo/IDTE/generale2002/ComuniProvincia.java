package zallavo.IDTE.generale2002;

/**
 * Codici catastali dei comuni (cc.ger delle risorse di studi2002).
 */
public final class ComuniProvincia {
	public static boolean esisteCodCat(String codiceCatastale) {
		return false;
	}
}
