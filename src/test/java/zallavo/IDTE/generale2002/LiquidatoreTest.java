/*
 * Checks the A, B and Z records by building them from numbered fields, running the matching
 * liquidaTRec method and reading back the diagnostics it wrote as "code/severity:field" strings.
 * The static Diagnostici stream is opened on a temp dgn before each test. scritti closes it, reads
 * it and reopens it empty, so each call returns only what was written since the previous one. B
 * records start from PERSONA, a filled-in natural person, with any extra pairs applied after it.
 * record and dettaglio also build the records used by other tests of the package.
 */
package zallavo.IDTE.generale2002;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zallavo.IDTE.mod770.Modello77002;
import zallavo.IDTE.modIVA.ModelloIVA02;
import zallavo.IDTE.modUNICO.ModelloUNI02;
import zallavo.IDTE.resources.RecordParser;

/** Controlli dei record A, B e Z, letti dai record dgn che scrivono. */
class LiquidatoreTest {
	static final String CF = "RSSMRA80A01H501U";
	/**
	 * Pairs of field number and value; record sets them in order, so a field given again later, as
	 * in unico(42, ""), replaces the value given here.
	 */
	static final Object[] PERSONA = { 2, CF, 10, "1", 24, "ROSSI", 25, "MARIO", 37, "ROMA", 38, "RM", 39,
			"01011980", 40, "M", 42, "ROMA", 43, "RM", 44, "VIA ROMA 1", 49, "H501", 52, "H501", 108, "1" };

	@TempDir
	File dir;
	/**
	 * Raw lines of the last read, kept so a test can check a dgn record's full layout.
	 */
	private List<String> righe = new ArrayList<>();

	@BeforeEach
	void apri() throws IOException {
		Diagnostici.setFileDiagnostici(new FileOutputStream(new File(dir, "t.dgn")));
	}

	@AfterEach
	void chiudi() throws IOException {
		// Reading once more closes and reopens the stream; closing it again and clearing it leaves
		// no open file or stale stream for the next test.
		scritti();
		Diagnostici.getFileDiagnostici().close();
		Diagnostici.setFileDiagnostici(null);
	}

	/** I diagnostici scritti dall'ultima chiamata, come "codice/gravita:campo". */
	private List<String> scritti() throws IOException {
		Diagnostici.getFileDiagnostici().close();
		righe = Files.readAllLines(new File(dir, "t.dgn").toPath(), StandardCharsets.ISO_8859_1);
		// Opening the file anew truncates it, which is what makes each read see only newer lines.
		Diagnostici.setFileDiagnostici(new FileOutputStream(new File(dir, "t.dgn")));
		List<String> out = new ArrayList<>();
		// Characters 19-23 are the code, 17-19 the severity and 23-39 the field, so code 1070 at
		// severity 04 on XXB05 reads "1070/04:XXB05".
		for (String r : righe)
			out.add(r.substring(19, 23) + "/" + r.substring(17, 19) + ":" + r.substring(23, 39).trim());
		return out;
	}

	static RecordParser record(char tipo, Object... campi) {
		RecordParser r = new RecordParser(String.valueOf(tipo));
		// campi must alternate an Integer field number and a String value; any other layout fails
		// on the casts or on campi[i + 1].
		for (int i = 0; i < campi.length; i += 2)
			r.impostaValore((String) campi[i + 1], (Integer) campi[i]);
		return r;
	}

	/** Record C/D/E/I: modulo in [17,25), poi codice (8) e valore (16) da 89. */
	static String dettaglio(char tipo, String modulo, String... campi) {
		// The module sits at offsets 17-25, after the type and the 16-character fiscal code. Each
		// code must be 8 characters and each value is right-aligned in 16, so "RA001001", "100"
		// adds RA001001, then 13 spaces and 100.
		StringBuilder sb = new StringBuilder().append(tipo).append(CF).append(modulo);
		sb.append(" ".repeat(89 - sb.length()));
		for (int i = 0; i < campi.length; i += 2)
			sb.append(campi[i]).append(String.format("%16s", campi[i + 1]));
		// Pads to the 1900-character record; longer content is left as it is, not cut.
		return String.format("%-1900s", sb);
	}

	private static ModelloUNI02 unico(Object... altri) {
		ModelloUNI02 m = new ModelloUNI02();
		// PERSONA is copied, not changed, so every unico starts from the same person.
		Object[] campi = java.util.Arrays.copyOf(PERSONA, PERSONA.length + altri.length);
		System.arraycopy(altri, 0, campi, PERSONA.length, altri.length);
		m.setRecordB(record('B', campi));
		return m;
	}

	private List<String> controlla(Liquidatore m) throws IOException {
		// Fresh IVA and 770 models are passed on every call, and both boolean arguments are false.
		m.liquidaTRecB(new ModelloIVA02(), new Modello77002(), false, false);
		return scritti();
	}

	@Test
	void recordBProtocolloEValuta() throws IOException {
		// The person alone gives no diagnostic; each later case changes only a few fields from it.
		assertEquals(List.of(), controlla(unico()));
		ModelloUNI02 m = unico(5, "1234500001UNI150320020001", 187, "0000001", 188, "100", 189, "1", 190, "X",
				194, "1");
		m.setRecordA(record('A', 3, "UNI02"));
		m.setBanchePoste(true);
		m.setTipoFornitore(8);
		assertEquals(List.of(), controlla(m));
		// Record A field 3 set to IVA02 instead of UNI02 turns the same B into a 1070 at severity
		// 04 on field 5.
		m.setRecordA(record('A', 3, "IVA02"));
		assertEquals(List.of("1070/04:XXB05"), controlla(m));
		m.getRecordB().impostaValore("12345", 5);
		m.getRecordB().impostaValore("", 187);
		m.getRecordB().impostaValore("000", 188);
		m.getRecordB().impostaValore("0", 189);
		// With field 5 shortened and fields 187-189 emptied or zeroed, 1070 rises to severity 16,
		// and 1072, 1073 and 1095 follow on those fields.
		assertEquals(List.of("1070/16:XXB05", "1072/16:XXX87", "1073/16:XXX88", "1095/16:XXX89"), controlla(m));
		assertEquals(List.of("1300/16:XXB05"), controlla(unico(5, "12345")));
		m = unico(9, "1");
		assertEquals(List.of("1312/16:XXB"), controlla(m));
		// Besides its 1312, field 9 set to 1 leaves 1 in position 2 of the telematic flags.
		assertEquals(1, m.restituisciFlagsTelem(2));
		assertEquals(List.of("1313/16:XXB"), controlla(unico(10, "0")));
	}

	@Test
	void recordBTipoFornitoreECodiceFiscale() throws IOException {
		ModelloUNI02 m = unico();
		m.setTipoFornitore(3);
		assertEquals(List.of("1303/16:XXB"), controlla(m));
		m = unico(163, CF, 164, "00001", 165, "1", 166, "1", 167, "31022002", 168, "1");
		m.setTipoFornitore(3);
		assertEquals(List.of("1307/16:XXX65", "1015/16:XXX67"), controlla(m));
		assertEquals(List.of("1013/16:XXB02"), controlla(unico(2, "RSSMRA80A01H501X")));
		m = unico();
		// Field 2 is changed after the record is built, so the fiscal code becomes "PROG REC N 5"
		// and fails as 1016.
		m.getRecordB().impostaValore("PROG REC N 5", 2);
		assertEquals(List.of("1016/16:XXB02"), controlla(m));
		assertEquals(List.of("1016/16:XXB24"), controlla(unico(24, "")));
		assertEquals(List.of("1342/16:XXB"), controlla(unico(26, "ALFA SRL")));
		assertEquals(List.of("1014/04:XXX70"), controlla(unico(171, "1")));
	}

	@Test
	void recordBAnagrafica() throws IOException {
		assertEquals(List.of("1016/16:XXB42"), controlla(unico(42, "")));
		// The diagnostics come in the order the checks run, not in the order the fields are given:
		// 33, 44, 49, 46, 38, and only field 49 is at severity 04.
		assertEquals(List.of("1011/16:XXB33", "1012/16:XXB44", "1012/04:XXB49", "1015/16:XXB46", "1012/16:XXB38"),
				controlla(unico(33, "12A", 44, "ROMA", 49, "Z999", 46, "31022002", 38, "XX")));
	}

	@Test
	void recordBDatiSocietaDel770() throws IOException {
		Modello77002 m = new Modello77002();
		m.setRecordB(record('B', 2, "00743110157", 10, "1", 26, "ALFA SRL", 37, "ROMA", 64, "MILANO", 63, "132001",
				32, "99999", 85, "12345678901", 108, "1"));
		// The 770 model's B check runs here with null IVA and 770 models.
		m.liquidaTRecB(null, null, false, false);
		assertEquals(List.of("1316/16:XXB", "1015/16:XXB63", "1012/16:XXB32", "1013/16:XXB85", "1318/16:XXB"),
				scritti());
	}

	@Test
	void recordBRappresentante() throws IOException {
		assertEquals(List.of("1013/16:XXB87", "1016/16:XXB92", "1016/16:XXB93", "1016/16:XXB94", "1016/16:XXB95",
				"1016/16:XXB96", "1016/16:XXB89", "1317/16:XXX06"), controlla(unico(87, "RSSMRA80A01H501X", 106, "1")));
	}

	@Test
	void recordBQuadriCompilatiControLaDichiarazione() throws IOException {
		ModelloUNI02 m = unico(120, "0", 121, "1", 15, "1");
		// Module 00000002 is loaded before 00000001; the RA count below is still 2, and RA002001
		// of module 1 reads back 7.
		m.riempiDichiarazione(dettaglio('C', "00000002", "RA001001", "100"), 89);
		m.riempiDichiarazione(dettaglio('C', "00000001", "RA001001", "50", "RA002001", "7"), 89);
		Modello77002 m770 = new Modello77002();
		m770.riempiDichiarazione(dettaglio('E', "00000001", "SF001001", "10"), 89);
		// startRec is static and ends each dgn line. The raw line below is 1, the 16-character
		// fiscal code, severity 04, code 1322, field XXX47 padded to 16, values 0 and 1 in 16
		// each, 29 spaces, then 00007 at 100-105. It is reset to 0 afterwards because it stays set
		// otherwise.
		Diagnostici.startRec = 7;
		m.liquidaTRecB(new ModelloIVA02(), m770, false, false);
		Diagnostici.startRec = 0;
		assertEquals(List.of("1322/04:XXX47", "1322/04:XXX20", "1321/16:XXX21", "1019/04:XXB13", "1329/16:XXB15",
				"1019/04:XXB16"), scritti());
		assertEquals("1" + CF + "041322XXX47           0               1               " + " ".repeat(29) + "00007",
				righe.get(0));
		assertEquals(2, m.numeroModuliQuadro("RA"));
		assertEquals("7", m.getDichiarazione().prendiValoreCampo("RA00200100000001"));
		// without the IVA and 770 models the checks that need them are left out
		assertEquals(0, unico(147, "1").liquidaTRecB());
	}

	@Test
	void recordAeZ() throws IOException {
		ModelloUNI02 m = new ModelloUNI02();
		m.setRecordA(record('A', 29, "0001", 30, "0002"));
		assertEquals(0, m.liquidaTRecA());
		m.setRecordA(record('A', 29, "0001", 30, "0001"));
		// Equal fields 29 and 30 in record A give 24 and clear the static
		// MainGen.fornituraCorretta, which is set back to true so later tests start from a correct
		// supply.
		assertEquals(24, m.liquidaTRecA());
		assertFalse(MainGen.fornituraCorretta);
		MainGen.fornituraCorretta = true;
		assertEquals(List.of("1047/24:XXA"), scritti());
		m.recordZ = record('Z', 3, "000000002", 4, "000000005", 8, "000000001");
		int[] conta = new int[20];
		conta[0] = 2;
		conta[1] = 4;
		conta[15] = 1;
		// Fields 3 and 8 of record Z equal conta[0] and conta[15], while field 4 holds 5 against a
		// conta[1] of 4. The only diagnostic is on Z04, with values 5 and 4 at 39-56, and the
		// result is 4.
		assertEquals(4, m.liquidaTRecZ(conta));
		assertEquals(List.of("1018/04:XXZ04"), scritti());
		assertEquals("5               4", righe.get(0).substring(39, 56));
	}
}
