package zallavo.IDTE.studi2002.posizione;

import java.util.Arrays;
import java.util.Vector;

/** Supplies of 1900-character records (type, tax code, key fields, 17-byte code/value entries) for SD07B and SM03A. */
public class Fornitura {
	public static final String CF = "RSSMRA80A01H501U";

	/** A record: fields as offset, text pairs; entries "CODE=value" from offset inizio. */
	public static String record(char tipo, int inizio, Object[] campi, String... voci) {
		char[] r = new char[1897];
		Arrays.fill(r, ' ');
		r[0] = tipo;
		CF.getChars(0, 16, r, 1);
		"2002".getChars(0, 4, r, 94);
		for (int i = 0; i < campi.length; i += 2)
			((String) campi[i + 1]).getChars(0, ((String) campi[i + 1]).length(), r, (Integer) campi[i]);
		for (String voce : voci) {
			String[] cv = voce.split("=");
			String e = String.format("%-6s%11s", cv[0], cv[1]);
			e.getChars(0, 17, r, inizio);
			inizio += 17;
		}
		return new String(r) + "A\r\n";
	}

	public static String q(String... voci) {
		return record('Q', 110, new Object[] {98, "01", 104, "100 00"}, voci);
	}

	public static String r(String... voci) {
		return record('R', 326, new Object[] {}, voci);
	}

	public static String s(String attivita, String progressivo) {
		return record('S', 100, new Object[] {89, attivita, 98, progressivo, 100, "01", 284, "1000"});
	}

	public static String t(String attivita, String progressivo, String... voci) {
		return record('T', 100, new Object[] {89, attivita, 98, progressivo}, voci);
	}

	/** Q R S T S T of a declaration whose two positions match model M; ricaviSD07B is F01401 of the first. */
	public static Vector dichiarazione(String ricaviSD07B, String... altreVociT) {
		Vector v = new Vector();
		v.add(q("M00001=2", "M00101=1", "M00102=SD07B", "M00103=150000", "M00104=1",
				"M00201=2", "M00202=SM03A", "M00203=90000", "M00204=1"));
		v.add(r());
		v.add(s("52101", "01"));
		String[] voci = new String[] {"A00101=1", "F00901=80000", "F01401=" + ricaviSD07B};
		String[] tutte = Arrays.copyOf(voci, voci.length + altreVociT.length);
		System.arraycopy(altreVociT, 0, tutte, voci.length, altreVociT.length);
		v.add(t("52101", "01", tutte));
		v.add(s("74101", "02"));
		v.add(t("74101", "02", "F00901=80000", "F01401=90000"));
		return v;
	}
}
