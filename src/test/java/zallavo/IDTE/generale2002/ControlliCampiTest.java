/*
 * Runs declarations through the UNICO, IVA and 770 models in the order the liquidation needs, and
 * compares the diagnostics they write to the dgn, turned into short "code:field values" strings,
 * with the telematic flags added last. dichiarazione points the static Diagnostici stream at a
 * temp file, gives each model a fresh declaration and B record, and routes each detail record to
 * its model by its first letter. It then liquidates and reads the file back. The last test instead
 * runs ControlloUnico.main on an edited copy of the sample supply and checks the dgn and dcm it
 * writes.
 */
package zallavo.IDTE.generale2002;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zallavo.IDTE.mod770.Modello77002;
import zallavo.IDTE.modIVA.ModelloIVA02;
import zallavo.IDTE.modUNICO.ModelloUNI02;
import zallavo.IDTE.resources.RecordParser;

/** Controlli dei campi dei modelli (tabelle dei controlli e Vincoli2001), letti dal dgn. */
class ControlliCampiTest {
	@TempDir
	File dir;
	ModelloUNI02 uni = new ModelloUNI02();
	ModelloIVA02 iva = new ModelloIVA02();
	/**
	 * Each model keeps its state across both dichiarazione calls of one test; the new
	 * Dichiarazione set on every call is what keeps the second declaration free of the first one's
	 * data.
	 */
	Modello77002 m770 = new Modello77002();

	/**
	 * Una dichiarazione come la liquida MainUnico: record B, poi i record C, D, E. Restituisce i
	 * diagnostici "codice:campo valori" e, per ultimi, i flags telematici della dichiarazione.
	 */
	private List<String> dichiarazione(String campo3, String... dettagli) throws IOException {
		// FileOutputStream truncates t.dgn, so each call reads back only the lines it wrote
		// itself.
		File dgn = new File(dir, "t.dgn");
		Diagnostici.setFileDiagnostici(new FileOutputStream(dgn));
		Liquidatore[] modelli = { uni, iva, m770 };
		for (Liquidatore m : modelli) {
			m.setDichiarazione(new Dichiarazione());
			m.setRecordB(LiquidatoreTest.record('B', 2, LiquidatoreTest.CF, 3, campo3));
			m.riempiRecordB();
		}
		uni.controllaFissaB();
		// The array order uni, iva, m770 matches the letters in "CDE", so a C record goes to
		// UNICO, a D to IVA and an E to 770, each loaded from offset 89.
		for (String d : dettagli)
			modelli["CDE".indexOf(d.charAt(0))].riempiDichiarazione(d, 89);
		uni.preliquidaFissaB();
		uni.preliquida();
		uni.liquida(iva, m770);
		for (Liquidatore m : new Liquidatore[] { iva, m770 }) {
			// IVA and 770 are liquidated only when a record with module 00000001 was loaded for
			// them; with only a C record they are skipped, and the second call's flags stay all
			// zero.
			if (m.getDichiarazione().esisteModulo("00000001")) {
				m.preliquida();
				m.liquidaUnico();
			}
		}
		uni.aggiornaFlagsTelemTotale(iva, m770);
		// Closing before reading flushes the lines; clearing the stream keeps any later write out
		// of this file.
		Diagnostici.getFileDiagnostici().close();
		Diagnostici.setFileDiagnostici(null);
		List<String> out = new ArrayList<>();
		// Columns 19-23 hold the code, 23-39 the field and 39-100 the values, with runs of spaces
		// collapsed to one, as in "1018:RN00300100000001 500 0".
		for (String r : Files.readAllLines(dgn.toPath(), ISO_8859_1))
			out.add(r.substring(19, 23) + ":" + r.substring(23, 39).trim() + " " + r.substring(39, 100).trim()
				.replaceAll(" +", " "));
		out.add(uni.getDichiarazione().getFlagsTelem());
		return out;
	}

	@Test
	void campiDelUnico() throws IOException {
		uni.riempiControlli();
		assertEquals(List.of("1011:XXB03 ", "1011:RN00500100000001 12A", "1052:RA01100100000002 ",
			"1012:RA00100100000001 X", "1083:RN00200100000001 RN00200100000001RN00100100000001",
			"1018:RN00300100000001 500 0", "1018:RN00400100000001 40 30 31", "01000000000000000000"),
			dichiarazione("12AB5678",
				LiquidatoreTest.dettaglio('C', "00000001", "RA001001", "X", "RN001001", "1000", "RN002001", "2000",
					"RN003001", "500", "RN004002", "10", "RN004003", "20", "RN004001", "40", "RN005001", "12A"),
				LiquidatoreTest.dettaglio('C', "00000002", "RA001002", "5", "RA011001", "5")));
	}

	@Test
	void campiDiIvaE770ESoloPerLaLoroDichiarazione() throws IOException {
		// All three models load their checks here, so the D and E fields are checked as well as
		// the C ones.
		uni.riempiControlli();
		iva.riempiControlli(4);
		m770.riempiControlli(4);
		assertEquals(List.of("1012:VA00100100000001 7", "1080:VE00100100000001 VE00100100000001VE00100200000001",
			"1084:VL00100100000001 VL00100100000001VE02000200000001", "1018:VX00100100000001 50 0 30",
			"1012:SF00100100000001 K", "1082:SF00100500000001 SF00100500000001SF00100400000001",
			"1081:SS00100100000001 SS00100100000001SS00100200000001", "1018:ST00100300000001 5 -21 -20",
			"01000000000000000000"),
			dichiarazione("00000000",
				LiquidatoreTest.dettaglio('D', "00000001", "VA001001", "7", "VE001001", "100", "VE001002", "200",
					"VL001001", "30", "VX001001", "50"),
				LiquidatoreTest.dettaglio('E', "00000001", "SF001001", "K", "SF001002", "100", "SF001003", "50",
					"SF001004", "50", "SF001005", "60", "SS001001", "1", "SS001002", "5", "ST001001", "10",
					"ST001002", "30", "ST001003", "5")));
		// the next declaration, without IVA and 770, has clean flags
		assertEquals(List.of("00000000000000000000"),
			dichiarazione("00000000", LiquidatoreTest.dettaglio('C', "00000001", "RA001001", "1")));
	}

	@Test
	void nelProgrammaOgniDiagnosticoUnaVoltaEFlagsPuliti() throws IOException {
		String s = Files.readString(Paths.get("example/fornitura.txt"), ISO_8859_1);
		// the first B with a letter in its numeric field 3, the D of the second declaration outside its list
		s = s.substring(0, 1900 + 17) + "12AB5678" + s.substring(1900 + 25, 5 * 1900 + 97) + "7"
			+ s.substring(5 * 1900 + 98);
		Files.writeString(new File(dir, "f.txt").toPath(), s, ISO_8859_1);
		String f = new File(dir, "f").getPath();
		// The dgn and dcm are written next to the supply as f.dgn and f.dcm.
		ControlloUnico.main(new String[] { f + ".txt", f, f });
		List<String> dgn = new ArrayList<>();
		// Only lines starting with 1 are diagnostics; characters 1-39 keep the declarant's fiscal
		// code, the severity 16, the code and the field.
		for (String r : Files.readAllLines(Paths.get(f + ".dgn"), ISO_8859_1))
			if (r.startsWith("1"))
				dgn.add(r.substring(1, 39).trim());
		assertEquals(List.of("BNCGNN70B02F205Y161011XXB03", "VRAOJB36E23D834R392113DD50610264548574"), dgn);
		String dcm = Files.readString(Paths.get(f + ".dcm"), ISO_8859_1);
		assertEquals("00000000000000000000", dcm.substring(1900 + 1843, 1900 + 1863));
		// The records at the first five 1900 offsets are A, B, C, E and Z: the first two
		// declarations, each with a diagnostic above, are not among them, and the sample's one B C
		// E declaration is, so the flags checked above are that declaration's.
		assertEquals("ABCEZ", "" + dcm.charAt(0) + dcm.charAt(1900) + dcm.charAt(3800) + dcm.charAt(5700)
			+ dcm.charAt(7600));
	}
}
