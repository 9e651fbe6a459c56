/*
 * Checks that CalcoloAS spreads a declaration's model N values over its positions according to
 * their revenues. correttivi validates the supply, reads its first element from GestoreFornituraAS
 * and opens it as a Multiposizione. It then builds the marginal rows from the M fields of the
 * first structure and pairs each position with the rows of its study code before running
 * CalcoloAS.
 */
package zallavo.IDTE.studi2002.calcolo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import zallavo.IDTE.studi2002.generale.MetodiUtili;
import zallavo.IDTE.studi2002.posizione.ChiaveAnnotazione;
import zallavo.IDTE.studi2002.posizione.Fornitura;
import zallavo.IDTE.studi2002.posizione.FornituraAS;
import zallavo.IDTE.studi2002.posizione.GestoreFornituraAS;
import zallavo.IDTE.studi2002.posizione.ModelloN;
import zallavo.IDTE.studi2002.posizione.Multiposizione;
import zallavo.IDTE.studi2002.posizione.Posizione;
import zallavo.IDTE.studi2002.posizione.StrutturaMultiposizione;

class CalcoloASTest {

	/**
	 * Left by the last correttivi call for the test to check.
	 */
	private double[][] marginali;

	/** Checks the supply, then spreads its model N over its positions; gives the fields asked for, position by position. */
	private String correttivi(Vector fornitura, String... campi) {
		assertTrue(new FornituraAS(fornitura).getAnomalie().isEmpty());
		GestoreFornituraAS gf = new GestoreFornituraAS(MetodiUtili.stringToByteConverter(fornitura));
		// hasMoreElements is called before nextElement, which yields the structures of one
		// declaration: index 0 holds the M fields, index 1 model N.
		gf.hasMoreElements();
		StrutturaMultiposizione[] sm = (StrutturaMultiposizione[]) gf.nextElement();
		Multiposizione mp = new Multiposizione();
		assertTrue(mp.apri(sm));
		ModelloN n = new ModelloN((ChiaveAnnotazione) sm[1].getChiave());
		n.leggi(sm[1].getCampi());
		Hashtable m = sm[0].getCampi();
		// M00001 gives the row count; row i reads M00i01 and M00i03 as numbers, M00i02 as the
		// study code and M00i04 as the flag.
		Object[][] righe = new Object[Integer.parseInt((String) m.get("M00001"))][];
		for (int i = 0; i < righe.length; i++)
			righe[i] = new Object[] {Double.valueOf((String) m.get("M00" + (i + 1) + "01")),
					Double.valueOf((String) m.get("M00" + (i + 1) + "03")), m.get("M00" + (i + 1) + "02"), m.get("M00" + (i + 1) + "04")};
		Vector dati = new Vector();
		// Each entry holds the row's M..03 value, whether M..04 is 1, the position and its study
		// code.
		for (Object p : mp.getPosizioni())
			for (Object[] r : righe)
				if (r[2].equals(((Posizione) p).getChiave().getCodiceStudio()))
					dati.add(new Object[] {r[1], Boolean.valueOf("1".equals(r[3])), p, r[2]});
		marginali = CalcoloAS.getMarginali(righe);
		assertNull(new CalcoloAS(dati, n, marginali, 0).getMessaggioErrore());
		StringBuilder s = new StringBuilder();
		// Values of one position are joined by /, positions by a space.
		for (Object p : mp.getPosizioni())
			for (String c : campi)
				s.append(((Posizione) p).getCampo(c).getValue()).append(c.equals(campi[campi.length - 1]) ? " " : "/");
		return s.toString().trim();
	}

	@Test
	void ripartisceIlModelloNSullePosizioniSecondoIRicavi() {
		Vector v = Fornitura.dichiarazione("150000");
		v.set(1, Fornitura.r("N00101=7", "N02501=1000", "N02901=300"));
		// F01001 shows N02501's 1000 split into 625 and 375, in the ratio of the two positions'
		// F01401 revenues, 150000 and 90000: 1000 × 150000 / 240000 = 625.
		assertEquals("5/625/187/150000 3/375/113/90000", correttivi(v, "A00101", "F01001", "F01601", "F01401"));
		assertNull(marginali);
		v = Fornitura.dichiarazione("0");
		v.set(0, ((String) v.get(0)).replace("     150000", "          0").replace("      90000", "          0"));
		v.set(1, Fornitura.r("N00101=7"));
		v.set(3, Fornitura.t("52101", "01", "A00101=1"));
		v.set(5, Fornitura.t("74101", "02"));
		assertEquals("1 0", correttivi(v, "A00101"), "no revenue to share by: the A fields stay");
	}

	@Test
	void iRicaviDelMarginaleVannoAlloStudioDelloStessoPunto() {
		Vector v = Fornitura.dichiarazione("150000");
		v.set(0, Fornitura.q("M00001=2", "M00101=1", "M00102=SD07B", "M00103=150000", "M00104=1",
				"M00201=1", "M00202=SM03A", "M00203=30000", "M00204=1"));
		v.setSize(4);
		v.set(1, Fornitura.r("N02501=1000"));
		// The single position shows 180000, its 150000 plus the 30000 of the SM03A row, and
		// marginali keeps that row as 1 and 30000.
		assertEquals("1000/180000", correttivi(v, "F01001", "F01401"));
		assertArrayEquals(new double[][] {{1, 30000}}, marginali);
	}
}
