package zallavo.IDTE.generale2002;

import java.util.Vector;

/**
 * Campi non posizionali di una dichiarazione, per codice di 16 caratteri:
 * quadro(2) + rigo(3) + colonna(3) + modulo(8).
 */
public class Dichiarazione {
	private String flagsTelem = "";

	public Dichiarazione() {
	}

	public String prendiValoreCampo(String codice) {
		return "";
	}

	public boolean esisteCampo(String codice) {
		return false;
	}

	public boolean esisteQuadro(String quadro) {
		return false;
	}

	public boolean esisteModulo(String modulo) {
		return false;
	}

	public Vector ricavaModuliDaQuadro(String quadro) {
		return new Vector();
	}

	public int maxModuliDaQuadro(String quadro) {
		return 0;
	}

	public String getFlagsTelem() {
		return flagsTelem;
	}

	/** Flags telematici della dichiarazione (ModelloUnico02.aggiornaFlagsTelemTotale). */
	public void setFlagsTelem(String flags) {
		flagsTelem = flags;
	}
}
