/*
 * Runs the same decoding checks against each year's interpretaRecordsDGN method, passed as a
 * method reference to the Decoder interface, using dgn records built with fixed columns.
 */
package zallavo.IDTE.isa;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The DGN decoders of each year with the message files under src/main/resources.
 */
class GestoreMessaggioErroreTest {

	interface Decoder {
		String[] interpreta(String recordDGN, boolean isControlli) throws Exception;
	}

	/** DGN record as RecordDGN reads it: severity 17-19, code 19-23, type 26, model 27-32, activity 32-38, params 40-100. */
	private static String record(String codiceErrore, String params) {
		// 17 spaces, severity 08, the code and 3 spaces; then P, AD01U and 471100 at 26, 27-32 and
		// 32-38, two spaces, and the parameters padded to 60 from offset 40, for a 100-character
		// line.
		return String.format("%17s08%s   PAD01U471100  %-60s", "", codiceErrore, params);
	}

	private static void verifica(Decoder decoder) throws Exception {
		assertArrayEquals(new String[] {"(**)", "Record tipo P", "ISA AD01U - Attivita' 471100",
				"Ricavi dichiarati non coerenti con i dati contabili", "\n"}, decoder.interpreta(record("1001", ""), true));
		// Parameters split on * and & fill the message of 0102: A and B are listed and C follows.
		assertEquals("I campi A, B non sono coerenti con il campo C", decoder.interpreta(record("0102", "A*B&C"), false)[2]);
		// $ and \ are special in java.util.regex replacement strings; they must appear in the
		// message as written.
		assertEquals("I campi US$, C:\\dati non sono coerenti con il campo C", decoder.interpreta(record("0102", "US$*C:\\dati&C"), false)[2]);
		// An unknown code gives the fallback text instead of an exception.
		assertEquals("Errore non previsto nella decodifica del messaggio", decoder.interpreta(record("9999", ""), false)[2]);
	}

	@Test
	void isa2019() throws Exception {
		verifica(zallavo.IDTE.isa2019.telem.decod.GestoreMessaggioErrore::interpretaRecordsDGN);
	}

	@Test
	void isa2020() throws Exception {
		verifica(zallavo.IDTE.isa2020.telem.decod.GestoreMessaggioErrore::interpretaRecordsDGN);
	}

	@Test
	void isa2021() throws Exception {
		verifica(zallavo.IDTE.isa2021.telem.decod.GestoreMessaggioErrore::interpretaRecordsDGN);
	}

	@Test
	void isa2022() throws Exception {
		verifica(zallavo.IDTE.isa2022.telem.decod.GestoreMessaggioErrore::interpretaRecordsDGN);
	}

	@Test
	void isa2023() throws Exception {
		verifica(zallavo.IDTE.isa2023.telem.decod.GestoreMessaggioErrore::interpretaRecordsDGN);
	}
}
