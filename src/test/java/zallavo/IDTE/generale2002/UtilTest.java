/*
 * Checks the formatting and parsing helpers of Util and DataSogei one case at a time.
 */
package zallavo.IDTE.generale2002;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Regole di forma su cui poggiano i controlli dei record. */
class UtilTest {
	@Test
	void dateNumeriEVincoli() {
		assertTrue(Util.controlloData("29022000"));
		// 2000 is a leap year and 2001 is not, so 29 February is valid only in 2000.
		assertFalse(Util.controlloData("29022001"));
		assertFalse(Util.controlloData("2902200A"));
		assertTrue(Util.controlloMeseAnno("      "));
		assertFalse(Util.controlloMeseAnno("132001"));
		assertEquals(12.5, Util.valoreDouble(" 12,5 "));
		// Exponent notation and null both give 0 rather than an error.
		assertEquals(0, Util.valoreDouble("1e5"));
		assertEquals(0, Util.valoreDouble(null));
		assertTrue(Util.isInside(7L, "1-5,7"));
		assertFalse(Util.isInside(-2.0, "-1-5"));
		assertEquals("   ab", Util.formStr(5, "ab", 'R'));
		assertEquals("abc", Util.formStr(3, "abcdef", 'L'));
		// The dot in the directory dir.v is not taken for an extension.
		assertEquals("dir.v/f.dgn", Util.cambiaEstensione("dir.v/f", "dgn"));
		assertEquals("f.dcm", Util.cambiaEstensione("f.txt", "dcm"));
		// Consecutive days across a year end differ by 1; a blank date gives 0.
		assertTrue(new DataSogei("01012001").getGiulianoAnno() - new DataSogei("31122000").getGiulianoAnno() == 1);
		assertEquals(0, new DataSogei("        ").getGiulianoAnno());
	}
}
