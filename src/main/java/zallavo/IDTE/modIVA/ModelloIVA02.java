/*
 * IVA 2002 model: a Liquidatore subclass reporting version 1.0.0, with two public string fields
 * that start as null.
 */
package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2002.Liquidatore;

/**
 * Modello IVA 2002 (TIPO_MODELLO "IVA").
 */
public class ModelloIVA02 extends Liquidatore {
	public String part_Iva;
	public String tipo_ModUnico;

	public ModelloIVA02() {
	}

	public String getVersione() {
		return "1.0.0";
	}
}
