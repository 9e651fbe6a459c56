/*
 * Checks the field models' formal checks: each model takes values through setValore, and a
 * rejected value throws ControlloFormaleException and leaves an error code and severity on the
 * model. Inputs longer than the field give "020 scarto", non-numeric text gives "011 scarto", and
 * values missing from the field's table give "012 scarto_confermabile".
 */
package zallavo.IDTE.studi2002.campi;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ModelliCampiTest {

	/**
	 * Asserts that the value is rejected, then reads the error from the model, so the model must
	 * keep the code and severity after it throws.
	 */
	private static String errore(GericoModel m, String valore) {
		assertThrows(ControlloFormaleException.class, () -> m.setValore(valore));
		return m.getErrore() + " " + m.getGravitaErrore();
	}

	@Test
	void naturaGiuridica() throws Exception {
		NatGiurModel m = new NatGiurModel("NaturaGiuridica", "Natura giuridica");
		assertTrue(m.isValorePredefinito());
		m.setValore("25");
		assertEquals("25", m.getValue());
		m.setValore("7");
		assertEquals("7", m.getValue());
		assertEquals("012 scarto_confermabile", errore(m, "44"));
		assertEquals("011 scarto", errore(m, "A1"));
		assertEquals("020 scarto", errore(m, "001"));
		// An empty value is rejected as confirmable, not taken as the predefined value the model
		// starts with.
		assertEquals("012 scarto_confermabile", errore(m, ""));
	}

	@Test
	void settoreMerceologico() throws Exception {
		SettMercModel m = new SettMercModel("SettoreMerceologico", "Settore merceologico");
		m.setValore("9");
		m.setValore("999");
		assertEquals("999", m.getValue());
		assertEquals("012 scarto_confermabile", errore(m, "10"));
		assertEquals("020 scarto", errore(m, "0009"));
	}

	@Test
	void codiceAttivitaDeiParametri() throws Exception {
		CodAttModel m = new CodAttModel("CodiceAttivita", "Codice attivita'", "U");
		m.setValore("93021");
		assertEquals("1", m.getTipologia());
		assertEquals("Attivita di esempio soggetta ai parametri", m.getDescrizione());
		assertEquals("012 scarto_confermabile", errore(m, "52101"));
		assertEquals("020 scarto", errore(m, "9302"));
		// The two rejected values leave the last accepted value, "93021", in place.
		assertEquals("93021", m.getValue());
	}

	@Test
	void codiceCatastaleEProvincia() throws Exception {
		CodiceCatastaleModel cc = new CodiceCatastaleModel("CodiceCatastale", "Codice catastale", null, true);
		// The lower-case code is stored in upper case, and a blank code of four spaces puts the
		// model back to its predefined value.
		cc.setValore("f205");
		assertEquals("F205", cc.getValue());
		cc.setValore("    ");
		assertTrue(cc.isValorePredefinito());
		assertEquals("012 scarto_confermabile", errore(cc, "Z999"));
		assertEquals("020 scarto", errore(cc, "F2050"));
		ProvinciaModel pr = new ProvinciaModel("Provincia", "Provincia", 2);
		pr.setValore("mi");
		assertEquals("MI", pr.getValue());
		assertEquals("012 scarto_confermabile", errore(pr, "XX"));
		assertEquals("020 scarto", errore(pr, "MIL"));
	}
}
