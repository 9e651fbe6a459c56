/*
 * Writes a sample supply file, reads it back line by line and checks the text that EstraiValori
 * builds from the records.
 */
package zallavo.IDTE.studi2002.main;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import zallavo.IDTE.studi2002.posizione.Fornitura;
import zallavo.IDTE.studi2002.risorse.LeggiRisorse;

class EstraiValoriTest {

	@Test
	void visualizzaIRecordQaUDiUnFile() throws Exception {
		Vector v = Fornitura.dichiarazione("150000");
		// The U record has activity 93021 at offset 89, tipologia "1" at 654, and entry P00101=5
		// from offset 657.
		v.add(Fornitura.record('U', 657, new Object[] {89, "93021", 654, "1"}, "P00101=5"));
		v.add(Fornitura.s("99999", "03"));
		v.add(Fornitura.t("52101", "05"));
		File f = new File("target/fornituraStudi.txt");
		f.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(f)) {
			// The file starts with an A record that v does not hold, so the size check expects the
			// reader to return one line fewer than were written.
			w.write(Fornitura.record('A', 0, new Object[] {}));
			for (Object r : v)
				w.write((String) r);
		}
		Vector righe = new LeggiRisorse().leggiFile(f.getPath());
		assertEquals(v.size(), righe.size());
		EstraiValori ev = new EstraiValori();
		String out = ev.visualizzaValori(righe).toString();
		// A second call on the same lines must give the same text, so visualizzaValori carries
		// nothing over from one call to the next.
		assertEquals(out, ev.visualizzaValori(righe).toString());
		// Numeric values appear right-aligned in eleven characters inside angle brackets, for
		// example "<     150000>".
		for (String atteso : new String[] {"(Record di tipo Q)", "Modello dichiarazione = <01>", "M00103 = <     150000>",
				"(Record di tipo R)\r\n****", "Codice Attivita' = 52101    Codice Studio = SD07B    Numero progressivo unita' produttiva =  01 ",
				"Euro = <1>\r\nFlagNonConformita = <0>", "A00101 = <          1>\r\nF00901 = <      80000>", "Codice Studio = SM03A",
				"F01401 = <      90000>", "(Record di tipo U)\r\nCodice Attivita' = 93021", "FlagNonConformita = <1>",
				"P00101 = <          5>", "Codice Fiscale = <RSSMRA80A01H501U>        Codice Attivita = <99999>",
				"Codice Studio = SD07B    Numero progressivo unita' produttiva =  05 "})
			assertTrue(out.contains(atteso), atteso);
	}
}
