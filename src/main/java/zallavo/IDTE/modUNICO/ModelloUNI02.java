package zallavo.IDTE.modUNICO;

/**
 * Modello Unico 2002 delle persone fisiche (TIPO_MODELLO "UNI", ANNO "02").
 */
public class ModelloUNI02 extends ModelloUnico02 {
	public String getVersione() {
		return "1.0.0";
	}
}
