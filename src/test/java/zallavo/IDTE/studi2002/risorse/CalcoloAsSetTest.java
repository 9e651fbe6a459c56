/*
 * Checks that CalcoloAsSet builds one row of coefficients for each requested study, and that the
 * main methods print the coefficients and bean types.
 */
package zallavo.IDTE.studi2002.risorse;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class CalcoloAsSetTest {

	@Test
	void coefficientiPerStudioNellOrdineRichiesto() throws Exception {
		// Rows follow the order of the array passed in, so row 0 is SM03A.
		CalcoloAsSet cs = new CalcoloAsSet(new String[] {"SM03A", "SD07B"});
		assertNull(cs.getMessaggioErrore());
		assertArrayEquals(new String[] {"SM03A", "1", "1", "1", "1", "1", "1", "CVPROD"}, cs.getRigaCoefficenti(0));
		assertEquals("CV", cs.getCoefficente(1, CalcoloAsSet.VAR_UTILIZZATA));
		assertEquals("1", cs.getCoefficente(1, CalcoloAsSet.SPESE_LAV_DIP));
		// A column past VAR_UTILIZZATA gives null rather than an exception.
		assertNull(cs.getCoefficente(1, CalcoloAsSet.VAR_UTILIZZATA + 1));
	}

	@Test
	void studioAssenteDaUnMessaggio() throws Exception {
		CalcoloAsSet cs = new CalcoloAsSet(new String[] {"SD07B", "XX99X"});
		// The message for the unknown study is at index 1, the position of XX99X in the array
		// passed in.
		assertEquals("Codice Studio Non trovato : XX99X", cs.getMessaggioErrore().elementAt(1));
	}

	/**
	 * Captures what the runnable prints, restoring System.out in finally even if it throws, and
	 * collapses runs of whitespace into single spaces.
	 */
	private static String stampato(Runnable main) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return buf.toString().trim().replaceAll("\\s+", " ");
	}

	@Test
	void iMainStampanoCoefficientiETipiDeiBeans() {
		// With no arguments, main prints SD07B before SM03A.
		assertEquals("SD07B 1 1 1 1 1 1 CV SM03A 1 1 1 1 1 1 CVPROD", stampato(() -> CalcoloAsSet.main(new String[0])));
		String beans = stampato(() -> LeggiRisorse.main(new String[0]));
		assertTrue(beans.contains("CFM=16") && beans.contains("AM=0"), beans);
	}
}
