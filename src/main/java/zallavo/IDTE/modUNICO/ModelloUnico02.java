package zallavo.IDTE.modUNICO;

import java.io.IOException;

import zallavo.IDTE.generale2002.Diagnostici;
import zallavo.IDTE.generale2002.Liquidatore;
import zallavo.IDTE.generale2002.Util;
import zallavo.IDTE.mod770.Modello77002;
import zallavo.IDTE.modIVA.ModelloIVA02;

/**
 * Modello Unico 2002: base dei modelli concreti (il nome della classe concreta finisce con il
 * tipo modello e l'anno, es. UNI02).
 */
public abstract class ModelloUnico02 extends Liquidatore {
	/**
	 * Controllo formale dei campi posizionali del record B: un campo numerico del tracciato
	 * valorizzato con altro che cifre e` 1011, come i campi 33, 34 e 102 in Liquidatore.
	 */
	public int controllaFissaB() {
		int rc = 0;
		for (int n = 1; BS(n).length() > 0; n++) {
			if (recordB.isNumerico(n) && BS(n).trim().length() > 0
					&& !Util.isNumericoAssoluto(BS(n).trim())) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, BS(2).trim(), "1011",
						(n < 100 ? "XXB" : "XXX") + Util.formNum(2, n % 100), "", "");
			}
		}
		return rc;
	}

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
