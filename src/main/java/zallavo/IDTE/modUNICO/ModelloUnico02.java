package zallavo.IDTE.modUNICO;

import java.io.IOException;

import zallavo.IDTE.generale2002.Liquidatore;
import zallavo.IDTE.mod770.Modello77002;
import zallavo.IDTE.modIVA.ModelloIVA02;

/**
 * Modello Unico 2002: base dei modelli concreti (il nome della classe concreta finisce con il
 * tipo modello e l'anno, es. UNI02).
 */
public abstract class ModelloUnico02 extends Liquidatore {
	/**
	 * Flags telematici della dichiarazione: per posizione, il massimo dei tre modelli.
	 */
	public void aggiornaFlagsTelemTotale(ModelloIVA02 iva, Modello77002 mod770) throws IOException {
		StringBuffer flags = new StringBuffer();
		for (int pos = 1; pos <= 20; pos++) {
			flags.append(Math.max(restituisciFlagsTelem(pos),
					Math.max(iva.restituisciFlagsTelem(pos), mod770.restituisciFlagsTelem(pos))));
		}
		getDichiarazione().setFlagsTelem(flags.toString());
	}

	/**
	 * Vincoli dei campi del Unico (la tabella del modello), come liquidaUnico per IVA e 770.
	 */
	public int liquida(ModelloIVA02 iva, Modello77002 mod770) throws IOException {
		return liquidaUnico();
	}
}
