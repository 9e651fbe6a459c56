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
	public void aggiornaFlagsTelemTotale(ModelloIVA02 iva, Modello77002 mod770) throws IOException {
	}

	public int liquida(ModelloIVA02 iva, Modello77002 mod770) throws IOException {
		return 0;
	}
}
