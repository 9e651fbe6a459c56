/*
 * 770 2002 model: a Liquidatore subclass that only states its version.
 */
package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2002.Liquidatore;

/**
 * Modello 770 2002 (TIPO_MODELLO "770").
 */
public class Modello77002 extends Liquidatore {
	public Modello77002() {
	}

	public String getVersione() {
		return "1.0.0";
	}
}
