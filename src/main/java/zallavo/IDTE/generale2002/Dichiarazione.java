package zallavo.IDTE.generale2002;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Campi non posizionali di una dichiarazione, per codice di 16 caratteri:
 * quadro(2) + rigo(3) + colonna(3) + modulo(8).
 */
public class Dichiarazione {
	private Hashtable campi = new Hashtable();
	private String flagsTelem = "00000000000000000000";

	public Dichiarazione() {
	}

	void aggiungiCampo(String codice, String valore) {
		campi.put(codice, valore);
	}

	/** Valore del campo, "" se assente. */
	public String prendiValoreCampo(String codice) {
		String valore = (String) campi.get(codice);
		return (valore == null) ? "" : valore;
	}

	public boolean esisteCampo(String codice) {
		return campi.containsKey(codice);
	}

	public boolean esisteQuadro(String quadro) {
		return !ricavaModuliDaQuadro(quadro).isEmpty();
	}

	public boolean esisteModulo(String modulo) {
		for (Enumeration e = campi.keys(); e.hasMoreElements();) {
			if (((String) e.nextElement()).substring(8).equals(modulo))
				return true;
		}
		return false;
	}

	/** Moduli (8 cifre) presenti nel quadro, in ordine crescente. */
	public Vector ricavaModuliDaQuadro(String quadro) {
		Vector moduli = new Vector();
		for (Enumeration e = campi.keys(); e.hasMoreElements();) {
			String codice = (String) e.nextElement();
			String modulo = codice.substring(8);
			if (codice.startsWith(quadro) && !moduli.contains(modulo)) {
				int i = 0;
				while (i < moduli.size() && ((String) moduli.elementAt(i)).compareTo(modulo) < 0)
					i++;
				moduli.insertElementAt(modulo, i);
			}
		}
		return moduli;
	}

	/** Numero del modulo piu` alto del quadro (0 se il quadro manca). */
	public int maxModuliDaQuadro(String quadro) {
		Vector moduli = ricavaModuliDaQuadro(quadro);
		return moduli.isEmpty() ? 0 : (int) Util.valoreDouble((String) moduli.lastElement());
	}

	public String getFlagsTelem() {
		return flagsTelem;
	}

	public void setFlagsTelem(String flagsTelem) {
		this.flagsTelem = flagsTelem;
	}
}
