/*
 * Checks the lookup tables read from resources: study codes by activity, bean types by record,
 * indexes, impresa arrays, the head of the annotation model, and the tipo reddito from a
 * properties file.
 */
package zallavo.IDTE.studi2002.risorse;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileWriter;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class LookupTest {

	@Test
	void codiciStudiEMultipli() {
		ServizioAnnotazioneSet sas = new ServizioAnnotazioneSet();
		// Activity 74101 maps to study SM03A.
		assertEquals("SM03A", sas.getCodiciAttivita().get("74101"));
		assertEquals(2, sas.getCodiciStudio().size());
		assertTrue(sas.getCodiciStudio().containsKey("SD07B"));
		assertTrue(sas.getStudiConMultipli().isEmpty());
	}

	@Test
	void tipiDeiBeans() throws Exception {
		// A type entry may carry a length after the star, as CFM does with 16.
		assertEquals("CodFiscModel*16", new ModelloSet("S").getTipoRecord().get("CFM"));
		assertEquals("ValutaNumericModel", new ModelloAnnotazioneSet().getTipoRecord().get("VNM"));
		assertEquals(9, new ServizioPosizioneSet().leggi("beans.ger").size());
	}

	@Test
	void sezioniSaltateETipiFuoriDaiBeans() throws Exception {
		// With false, provaquadri.ger gives one row and provaanagrafici.ger none.
		assertEquals(1, new LeggiRisorse().leggiTabella(new Vector(), "provaquadri.ger", false).size());
		assertEquals(0, new LeggiRisorse().leggiTabella(new Vector(), "provaanagrafici.ger", false).size());
		for (String[] q : new String[][] {{"1", "A*Uno*1"}, {"2", "B*Due*2"}}) {
			Vector model = new ModelloSet("S").getModel("provaquadri", q[0]);
			assertEquals(1, model.size());
			assertEquals(q[1], ((String[]) model.elementAt(0))[1]);
		}
		// The third section of provaanagrafici.ger has a bean row of length 4.
		assertEquals(4, new InterpreteTabellaSet("provaanagrafici.ger").getSezioni()[2].getRigheBeansModel()[0].getLunghezza());
	}

	@Test
	void indiciEImpresa() {
		ServizioAnnotazioneSet sas = new ServizioAnnotazioneSet();
		assertEquals("2", sas.getCodiciIndici().get("SM03A"));
		Hashtable impresa = sas.getImpresa();
		assertEquals(2, impresa.size());
		assertArrayEquals(new int[] {1, 2, 3}, (int[]) impresa.get("SD07B"));
		// Both studies hold the same array instance, so a change made through one study shows
		// through the other.
		assertSame(impresa.get("SD07B"), impresa.get("SM03A"));
	}

	@Test
	void codiciETestaDelModelloAnnotazione() {
		ModelloAnnotazioneSet mas = new ModelloAnnotazioneSet();
		assertEquals(2, mas.getCodici(ModelloAnnotazioneSet.CODICI_ATTIVITA).size());
		assertTrue(mas.getCodici(ModelloAnnotazioneSet.CODICI_STUDI).containsKey("SM03A"));
		Vector testa = mas.getTesta();
		assertArrayEquals(new String[] {"CFM", "CodiceFiscale*Codice fiscale*1"}, (String[]) testa.elementAt(0));
		assertEquals(3, testa.size());
	}

	@Test
	void tipoRedditoDaFileDellaDirectoryCorrente() throws Exception {
		// The file is written under target, and getTipoReddito is given the path without ".txt".
		File f = new File("target/tipoReddito.txt");
		f.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(f)) {
			w.write("SD07B=1\n");
		}
		ServizioPosizioneSet sps = new ServizioPosizioneSet();
		assertEquals("1", sps.getTipoReddito("target/tipoReddito", "SD07B"));
		// A study missing from the file gives null.
		assertNull(sps.getTipoReddito("target/tipoReddito", "SM03A"));
	}
}
