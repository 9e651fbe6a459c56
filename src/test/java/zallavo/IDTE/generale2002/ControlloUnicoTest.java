package zallavo.IDTE.generale2002;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HexFormat;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ControlloUnicoTest {
	@TempDir
	Path dir;

	/** The sample's records: 0 A, 1 B 2 C, 3 B 4 C 5 D, 6 B 7 C 8 E, 9 Z. */
	private List<String> r() throws IOException {
		String s = Files.readString(Paths.get("example/fornitura.txt"), ISO_8859_1);
		List<String> r = new ArrayList<>();
		for (int i = 0; i < s.length(); i += 1900)
			r.add(s.substring(i, i + 1900));
		return r;
	}

	private String leggi(String nome) throws IOException {
		return Files.readString(dir.resolve(nome), ISO_8859_1);
	}

	private String p(String nome) {
		return dir.resolve(nome).toString();
	}

	/** Writes the supply f.txt, runs the start class and returns what it prints. */
	private String esegui(String fornitura, String... args) throws IOException {
		Files.writeString(dir.resolve("f.txt"), fornitura, ISO_8859_1);
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		System.setOut(new PrintStream(console));
		try {
			ControlloUnico.main(args);
		} finally {
			System.setOut(out);
		}
		return console.toString();
	}

	/** Record types of the dgn, then the codes of its diagnostics. */
	private String dgn() throws IOException {
		String tipi = "", codici = "";
		for (String riga : Files.readAllLines(dir.resolve("out.dgn"), ISO_8859_1)) {
			tipi += riga.charAt(0);
			codici += riga.charAt(0) == '1' ? " " + riga.substring(17, 23) : "";
		}
		return tipi + codici;
	}

	private String tipi(String file) {
		String t = "";
		for (int i = 0; i < file.length(); i += 1900)
			t += file.charAt(i);
		return t;
	}

	@Test
	void fornituraCorrettaDaDgnSenzaErroriEDcmSigillato() throws Exception {
		List<String> r = r();
		// a byte above 0x7F in a C record goes through to the dcm unchanged, one byte a character
		r.set(2, r.get(2).substring(0, 1500) + "\u00d2" + r.get(2).substring(1501));
		String console = esegui(String.join("", r), p("f.txt"), p("out"), p("out"));
		assertTrue(console.startsWith("esito 0: dichiarazioni 3, scartate 0"), console);
		assertEquals("009", dgn());
		assertEquals("900000000300000000000", Files.readAllLines(dir.resolve("out.dgn")).get(2).trim());
		String dcm = leggi("out.dcm");
		assertEquals("ABCBCDBCEZ", tipi(dcm));
		assertEquals("00000000000000000000", dcm.substring(1900 + 1843, 1900 + 1863));
		assertEquals(r.get(2), dcm.substring(2 * 1900, 3 * 1900));
		assertEquals(r.get(9), dcm.substring(9 * 1900));
		String hash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(dcm.getBytes(ISO_8859_1)));
		assertEquals("hash=" + hash + "\ninternet=false\nsistema=0\n", leggi("out.dcm.hsh"));
	}

	@Test
	void autenticaTimbraESigillaSoloUnaFornituraCorretta() throws IOException {
		List<String> r = r();
		esegui(String.join("", r), "-autentica", p("f.txt"), p("out"));
		assertEquals("100" + new SimpleDateFormat("ddMMyyyy").format(new Date()), leggi("f.txt").substring(1697, 1708));
		assertTrue(leggi("f.txt.hsh").startsWith("hash="));
		// D before C: the second declaration is out of order
		String console = esegui(r.get(0) + r.get(1) + r.get(2) + r.get(3) + r.get(5) + r.get(4) + r.get(9), "-autentica",
			p("f.txt"), p("out"));
		assertTrue(console.startsWith("esito 16: dichiarazioni 2, scartate 1"), console);
		assertEquals(r.get(0).substring(1697, 1708), leggi("f.txt").substring(1697, 1708));
		assertEquals("internet=false\n", leggi("f.txt.hsh"));
	}

	@Test
	void dichiarazioniScartateRestanoFuoriDalDcm() throws IOException {
		List<String> r = r();
		// lire and euro both set in the third B (1312)
		String b3 = r.get(6).substring(0, 71) + "1" + r.get(6).substring(72);
		// a C before any B (1006, and one C too many for record Z: 1018), D before C (1079)
		esegui(r.get(0) + r.get(2) + r.get(1) + r.get(2) + r.get(3) + r.get(5) + r.get(4) + b3 + r.get(7) + r.get(8)
			+ r.get(9), p("f.txt"), p("out"), p("out"));
		assertEquals("0011119 201006 201079 161312 041018", dgn());
		assertEquals("9000000004000000003", Files.readAllLines(dir.resolve("out.dgn")).get(6).substring(0, 19));
		String dcm = leggi("out.dcm");
		assertEquals("ABCZ", tipi(dcm));
		assertEquals("000000001000000001000000000", dcm.substring(3 * 1900 + 114, 3 * 1900 + 141));
		// an unknown record X (1005) and a C of another declarant (1079): nothing accepted, no dcm
		String x = "X" + r.get(2).substring(1);
		esegui(r.get(0) + r.get(1) + r.get(2) + x + r.get(3) + r.get(7) + r.get(9), p("f.txt"), p("out"), p("out"));
		assertTrue(dgn().contains(" 161005 201079"), dgn());
		assertFalse(Files.exists(dir.resolve("out.dcm")));
		// one byte past the records: only the warning 1059
		assertTrue(esegui(String.join("", r) + " ", p("f.txt"), p("out"), p("out")).startsWith("esito 0"));
		assertEquals("0019 041059", dgn());
		assertTrue(Files.exists(dir.resolve("out.dcm")));
	}

	@Test
	void fornituraIlleggibileDaUnSoloErroreGrave() throws IOException {
		String tutto = String.join("", r());
		String[][] casi = { { "1001", tutto + "  " }, { "1002", tutto.substring(1900) },
			{ "1003", tutto.substring(0, 9 * 1900) }, { "1003", tutto + tutto.substring(1900) } };
		for (String[] c : casi) {
			assertTrue(esegui(c[1], p("f.txt"), p("out"), p("out")).startsWith("esito 24"));
			assertEquals("019 24" + c[0], dgn());
			assertFalse(Files.exists(dir.resolve("out.dcm")));
		}
		// the dgn can't be written: the error is shown, not a NullPointerException for the dcm not made
		String console = esegui(tutto + "  ", p("f.txt"), p("no/out"), p("out"));
		assertTrue(console.contains("IllegalStateException") && !console.contains("NullPointerException"), console);
	}

	@Test
	void letturaDellaFornituraInOrdine() throws IOException {
		// a byte read or skipped after a bulk read comes from the buffer first
		TelemInputStream in = new TelemInputStream(new ByteArrayInputStream("ABCDEFGH".getBytes(ISO_8859_1)), 4);
		in.read(new byte[2]);
		assertEquals('C', in.read());
		assertEquals(2, in.skip(2));
		assertEquals('F', in.read());
	}

	@Test
	void verificaDcmVuoleIContatoriDelZ() throws IOException {
		esegui(String.join("", r()), p("f.txt"), p("out"), p("out"));
		Dcm dcm = new Dcm();
		dcm.setNomeDcm(p("out.dcm"));
		dcm.verificaDcm();
		assertEquals("", dcm.getCodiceErrore());
		String d = leggi("out.dcm");
		Files.writeString(dir.resolve("out.dcm"), d.substring(0, 9 * 1900 + 122) + "4" + d.substring(9 * 1900 + 123), ISO_8859_1);
		dcm.verificaDcm();
		assertEquals("1008", dcm.getCodiceErrore());
	}
}
