package zallavo.IDTE.studi2002.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zallavo.IDTE.generale2002.Diagnostici;
import zallavo.IDTE.studi2002.posizione.Fornitura;

class ModSettoreTest {

	/** As MainUnico calls it: by name, a new instance, the declaration's records. */
	private int liquida(Vector records, boolean conferma) throws Exception {
		Class c = Class.forName("zallavo.IDTE.studi2002.main.ModSettore");
		Method m = c.getMethod("liquidaRecord", Vector.class, Boolean.TYPE, Boolean.TYPE);
		return ((Integer) m.invoke(c.getDeclaredConstructor().newInstance(), records, false, conferma)).intValue();
	}

	@Test
	void liquidaRecordWritesTheDgnAndGivesTheHighestSeverity(@TempDir Path dir) throws Exception {
		Path dgn = dir.resolve("fornitura.dgn");
		Diagnostici.setNomeDgn(dgn.toString());
		Vector buona = Fornitura.dichiarazione("150000");
		buona.add(Fornitura.record('U', 657, new Object[] {}));
		assertEquals(0, liquida(buona, false));
		assertEquals(14, liquida(Fornitura.dichiarazione("140000"), false));
		assertEquals(8, liquida(Fornitura.dichiarazione("140000"), true));
		assertEquals(16, liquida(Fornitura.dichiarazione("150000", "X99999=1"), true));
		Diagnostici.getFileDiagnostici().close();
		Diagnostici.setFileDiagnostici(null);
		Diagnostici.setNomeDgn(null);
		List<String> righe = Files.readAllLines(dgn, StandardCharsets.ISO_8859_1);
		assertEquals(3, righe.size());
		assertEquals("1" + Fornitura.CF + "088304YYZSSD07B5210101", righe.get(1).substring(0, 39));
		assertEquals("(**) / Record tipo S / Studio SD07B - Attivita' 52101 - Progressivo 01 / "
				+ "Ricavi della posizione diversi da quelli del modello M / \n",
				String.join(" / ", GestoreMessaggioErrore.interpretaRecordsDGN(righe.get(1), true)));
		assertEquals("(***) / Record tipo S / Studio SD07B - Attivita' 52101 - Progressivo 01 / "
				+ "Il campo X99999 non e' previsto dal modello / \n",
				String.join(" / ", GestoreMessaggioErrore.interpretaRecordsDGN(righe.get(2), true)));
	}
}
