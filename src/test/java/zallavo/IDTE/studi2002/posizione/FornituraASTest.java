/*
 * Runs FornituraAS over supplies built by Fornitura, in which a correct declaration is Q R S T S
 * T. Each test breaks one rule of grouping or of the M model and compares the anomalies it
 * reports.
 */
package zallavo.IDTE.studi2002.posizione;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import zallavo.IDTE.studi2002.main.Anomalia;

class FornituraASTest {

	/** Severity, code and record type of each anomaly, as its DGN line carries them. */
	private static String anomalie(Vector records) {
		// Characters 17 to 22 of each DGN line give the severity and the code, and character 26
		// gives the record type, so "168317Q" is severity 16, code 8317, on a Q record.
		StringBuilder s = new StringBuilder();
		for (Object o : new FornituraAS(records).getAnomalie()) {
			String dgn = ((Anomalia) o).getRecordDgn(false, false);
			s.append(dgn, 17, 23).append(dgn.charAt(26)).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	void groupingErrors() {
		Vector v = Fornitura.dichiarazione("150000");
		// Removing index 5 drops the last T, so the second S has no T after it.
		v.remove(5);
		assertEquals("168317Q 168319Q", anomalie(v), "last S without T");
		v.remove(4);
		assertEquals("168320Q", anomalie(v), "one position for two rows of model M");
		v = Fornitura.dichiarazione("150000");
		v.add(Fornitura.record('U', 657, new Object[] {}));
		assertEquals("168319Q", anomalie(v), "a record out of the Q R (S T) sequence");
		v = Fornitura.dichiarazione("150000");
		v.add(Fornitura.q("M00001=1"));
		assertEquals("168319Q", anomalie(v), "a Q with no R after it, as the last record");
		v = Fornitura.dichiarazione("150000");
		// The R record now carries another tax code than the Q before it.
		v.set(1, Fornitura.r().replace(Fornitura.CF, "VRDLGU75B12F205X"));
		assertEquals("168315Q 168319Q", anomalie(v), "R of another taxpayer");
		// The key is rebuilt with the study code in lower case and still matches, so ChiaveStudio
		// compares study codes without regard to case.
		assertTrue(new HashSet<>(List.of(new ChiaveStudio(Fornitura.CF, 2002, "52101", "1", "SD07B")))
				.contains(new ChiaveStudio(Fornitura.CF, 2002, "52101", "1", "sd07b")), "the key of a study, built again");
		assertEquals("[E, [zallavo.IDTE.studi2002.main.Anomalia[tipo= 8315, gravita= 16, campo= ]]]",
				new FornituraAS(v).getMessaggiErrore().toString(), "the reader's errors, as text");
		// 3 base entries plus 102 extra give 105 entries of 17 bytes from offset 100, which end at
		// 1885 and leave 12 characters before the record's end at 1897.
		String[] voci = new String[102];
		for (int i = 0; i < voci.length; i++)
			voci[i] = "X" + (10000 + i) + "=1";
		v = Fornitura.dichiarazione("150000", voci);
		// Those 12 characters get a short entry, so the count of 103 is the 102 extra codes plus
		// X99999, with nothing read from the trailing "A\r\n".
		v.set(3, ((String) v.get(3)).substring(0, 1885) + "X99999     1" + ((String) v.get(3)).substring(1897));
		assertEquals(103, new FornituraAS(v).getAnomalie().size(), "a T filled to its end: its 103 unknown codes, none from the next record");
	}

	@Test
	void modelChecks() {
		// The unchanged declaration gives no anomalies, so each anomaly below comes from one
		// change.
		assertEquals("", anomalie(Fornitura.dichiarazione("150000")));
		assertEquals("148304S", anomalie(Fornitura.dichiarazione("150001")), "position revenue differs from model M");
		Vector v = Fornitura.dichiarazione("150000");
		// Sets M00104 of the first row to 0.
		v.set(0, ((String) v.get(0)).replace("M00104          1", "M00104          0"));
		assertEquals("148302Q", anomalie(v), "no separate annotation and model N empty");
		v = Fornitura.dichiarazione("150000");
		// Changes only the year at offset 94 of the Q record, the one place preceded by a space.
		v.set(0, ((String) v.get(0)).replace(" 2002", " 2001"));
		assertEquals("148012Q 168319Q", anomalie(v), "year of model M");
		v = Fornitura.dichiarazione("150000");
		v.set(1, Fornitura.r("N99999=1"));
		assertEquals("168016R", anomalie(v), "field unknown to model N");
		v = Fornitura.dichiarazione("6000000");
		v.set(0, ((String) v.get(0)).replace("     150000", "    6000000"));
		assertEquals("148308Q", anomalie(v), "revenue over the euro limit");
		v = Fornitura.dichiarazione("150001");
		// The first declaration's revenue mismatch is still reported after a correct second
		// declaration is read.
		v.addAll(Fornitura.dichiarazione("150000"));
		assertEquals("148304S", anomalie(v), "the anomalies of an earlier declaration stay");
		v = Fornitura.dichiarazione("150000");
		// Declares six rows of model M, but only two are filled, giving four 8016 anomalies on Q.
		v.set(0, ((String) v.get(0)).replace("M00001          2", "M00001          6"));
		assertEquals("168016Q 168016Q 168016Q 168016Q", anomalie(v), "more rows than model M holds: those of row 2");
	}
}
