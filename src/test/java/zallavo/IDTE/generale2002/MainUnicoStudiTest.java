/*
 * Builds two supplies from the sample, adds sector study records after each of its three
 * declarations, runs ControlloUnico.elaboraFile on each, and checks the decoded study diagnostics
 * and the count of discarded declarations. The two supplies differ only in one character of the
 * second declaration's B record.
 */
package zallavo.IDTE.generale2002;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zallavo.IDTE.studi2002.main.GestoreMessaggioErrore;
import zallavo.IDTE.studi2002.posizione.Fornitura;

class MainUnicoStudiTest {

	/**
	 * The sample supply, each declaration followed by Q R S T S T records (ModSettore, reached by
	 * reflection): good (and a U record, which has no check), 304 (confirmed or not), 016.
	 */
	@Test
	void declarationsWithSectorStudiesAreChecked(@TempDir Path dir) throws Exception {
		String campione = new String(Files.readAllBytes(Path.of("example/fornitura.txt")), StandardCharsets.ISO_8859_1);
		// One row per declaration: the first value goes to Fornitura.dichiarazione and the rest
		// are extra fields, so the third declaration carries X99999, which the model doesn't have
		// and which gives 016.
		String[][] studi = {{"150000"}, {"140000"}, {"150000", "X99999=1"}};
		for (String conferma : new String[] {"0", "1"}) {
			StringBuilder fornitura = new StringBuilder(campione.substring(0, 1900));
			// Record indexes where the three declarations start, and 9 where Z starts, in the
			// 1900-character sample.
			int[] inizi = {1, 3, 6, 9};
			for (int k = 0; k < 3; k++) {
				String dichiarazione = campione.substring(inizi[k] * 1900, inizi[k + 1] * 1900);
				if (k == 1)
					dichiarazione = dichiarazione.substring(0, 70) + conferma + dichiarazione.substring(71);
				fornitura.append(dichiarazione);
				List records = Fornitura.dichiarazione(studi[k][0], Arrays.copyOfRange(studi[k], 1, studi[k].length));
				if (k == 0)
					records.add(Fornitura.record('U', 657, new Object[] {}));
				// Generated records carry Fornitura.CF; putting in the declaration's own fiscal
				// code, from B offsets 1-17, ties them to its B.
				for (Object r : records)
					fornitura.append(((String) r).replace(Fornitura.CF, dichiarazione.substring(1, 17)));
			}
			fornitura.append(campione.substring(9 * 1900));
			Path file = dir.resolve("fornitura" + conferma);
			Files.write(file, fornitura.toString().getBytes(StandardCharsets.ISO_8859_1));
			// A new instance for each supply, so its ctrScartate counts that supply alone.
			ControlloUnico controllo = new ControlloUnico();
			controllo.elaboraFile(new String[] {file.toString(), file + ".dgn"});
			List<String> studiDgn = new ArrayList<>();
			// Only diagnostics whose field starts with YYZ at offset 23 belong to the study
			// records.
			for (String riga : Files.readAllLines(Path.of(file + ".dgn"), StandardCharsets.ISO_8859_1))
				if (riga.startsWith("YYZ", 23))
					studiDgn.add(riga.substring(1, 39) + " "
							+ String.join(" / ", GestoreMessaggioErrore.interpretaRecordsDGN(riga, true)).trim());
			assertEquals(List.of("VRDLGU65C03A944Q" + (conferma.equals("1") ? "08" : "14") + "8304YYZSSD07B5210101 "
					+ (conferma.equals("1") ? "(**)" : "(***C)") + " / Record tipo S / Studio SD07B - Attivita' 52101 - "
					+ "Progressivo 01 / Ricavi della posizione diversi da quelli del modello M /",
					"NREPLA55D04D612T168016YYZSSD07B5210101 (***) / Record tipo S / Studio SD07B - Attivita' 52101 - "
					+ "Progressivo 01 / Il campo X99999 non e' previsto dal modello /"), studiDgn);
			assertEquals(conferma.equals("1") ? 1 : 2, controllo.ctrScartate);
		}
	}
}
