/*
 * Loads a C record with RA001001 100, RA001002 40 and RA001003 60 into a UNICO declaration, and
 * runs constraint instruction strings on RA001003 through Vincoli2001. With its value 60 every
 * instruction passes; with 65 the eleven instructions give eleven error codes.
 */
package zallavo.IDTE.generale2002;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import zallavo.IDTE.modUNICO.ModelloUNI02;

/** Istruzioni dei vincoli sui campi di una dichiarazione caricata da un record C. */
class Vincoli2001Test {
	@Test
	void istruzioniSullaDichiarazione() throws IOException {
		ModelloUNI02 m = new ModelloUNI02();
		m.riempiDichiarazione(LiquidatoreTest.dettaglio('C', "00000001", "RA001001", "100", "RA001002", "40",
				"RA001003", "60"), 89);
		Dichiarazione d = m.getDichiarazione();
		Vincoli2001 v = new Vincoli2001();
		String c = "RA00100300000001";
		assertEquals(List.of(), v.interprete(c, "60", 10, v.separaIstruzioni("R(1-60)=(RA001003)}(RA001002)"
				+ "{(RA001001)>(RA001002)<(RA001001)C(RA001001-RA001002)D(RA001001-RA001002)T(RA001001-RA001002)"
				+ "M(RA001001-RA001002)"), d));
		// R with a list accepts a value equal to one of its items, here B, length 1.
		assertEquals(List.of(), v.interprete(c, "B", 1, v.separaIstruzioni("R(A,B)"), d));
		Vector errori = v.interprete(c, "65", 10, v.separaIstruzioni("R(1-60)=(RA001003)>(RA001001)}(RA001001)"
				+ "<(RA001002){(RA001002)C(RA001001-RA001002)D(RA001002-RA001001)T(RA001001-RA001002)"
				+ "M(RA001001-RA001002)N(RA001002-RA001001)"), d);
		List<String> codici = new ArrayList<>();
		for (Object e : errori)
			codici.add(((String) e).substring(0, 4));
		assertEquals(List.of("1012", "1084", "1080", "1081", "1082", "1083", "1018", "1018", "1018", "1018", "1018"),
				codici);
		// Each error string is the code followed by three values left-aligned in 16 characters
		// each; the first 1018 carries 65 and 60, with its third value blank.
		assertEquals("1018" + String.format("%-16s%-16s%-16s", "65", "60", ""), errori.get(6));
		assertEquals("1018" + String.format("%-16s%-16s%-16s", "65", "59", "60"), errori.get(8));
		assertEquals("1018" + String.format("%-16s%-16s%-16s", "65", "0", "60"), errori.get(9));
		assertEquals("1018" + String.format("%-16s%-16s%-16s", "65", "-61", "-60"), errori.get(10));
	}
}
