/*
 * Runs the formal checks on a tax-return supply: the A, B and Z records of each declaration and,
 * through a per-model rule table, the value of every declared field. Each finding is reported with
 * Diagnostici.DIA, and the returned codes are folded into an int rc. The model type is cut from
 * the concrete class name in the constructor and steers almost every branch. banchePoste must be
 * set before riempiRecordB or liquidaTRecB, since both derive codGravDatiIncoerenti from it. Per
 * declaration, riempiRecordB clears flagsTelem before liquidaTRecB, preliquida and liquidaUnico
 * run, and liquidaTRecZ compares the trailer counts.
 */
package zallavo.IDTE.generale2002;

import zallavo.IDTE.mod770.Modello77002;
import zallavo.IDTE.modIVA.ModelloIVA02;
import zallavo.IDTE.resources.RecordParser;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Abstract base of the per-model checkers. Subclasses supply getVersione and the class name from
 * which TIPO_MODELLO and ANNO are cut. Per-declaration state (flagsTelem, the severity codes,
 * codFiscDichiarante, isEuro) lives in instance fields that each check pass overwrites.
 */
public abstract class Liquidatore extends Modello {
	/**
	 * Twenty-character string of single-digit flags addressed by 1-based position. riempiRecordB
	 * resets it to all zeros, and most incoherences found here write 1 at position 2 through
	 * aggiornaFlagsTelem.
	 */
	protected String flagsTelem = "";
	/**
	 * Banche/poste mode: switches liquidaTRecBProtocollo to controlloProtocolloBanchePoste, lowers
	 * codGravDatiIncoerenti when BI(192) is 1, and relaxes the code-fiscale and representative
	 * checks.
	 */
	protected boolean banchePoste = false;
	/**
	 * Supplier type compared with the literal values 3, 5, 6, 7, 8, 9 and 10 in the protocol and
	 * supplier checks; it is 0 until setTipoFornitore is called.
	 */
	protected int tipoFornitore = 0;

	/* Codici controlli */
	protected final static int CODGRAV = 16; // gravita` errori
	/**
	 * Severity passed for warnings. Its value 4 is also what codGravDatiIncoerenti takes in
	 * banche/poste mode, so inconsistencies are then reported at warning weight.
	 */
	protected static int CODWARNING = 4; // gravita` warniung
	/**
	 * Severity for incoherent data, recomputed by liquidaTRecB and preliquidaFissaB: 4 when
	 * banchePoste is set and BI(192) is 1, otherwise CODGRAV. Until one of them runs it holds 0,
	 * and preliquida, liquidaUnico and soloSulPrimoModulo report with whatever value it has.
	 */
	protected int codGravDatiIncoerenti; // dipende da "Banche/poste"
	/**
	 * Severity for the missing XXB88 check when BI(89) is 9 in IVA models; liquidaTRecB sets it to
	 * 8 when flagConferma is set and to 14 otherwise.
	 */
	protected int codGravConferma; // dipende da "Flag conferma"

	/**
	 * Set only by liquidaTRecB: 1 when BI(10) is non-zero and BI(9) is zero, 0 in every other
	 * case, including both or neither set.
	 */
	protected int isEuro; // 1=Euro, 0=Lire
	/**
	 * Trimmed BS(2), reassigned at the start of most checks and passed to Diagnostici.DIA as the
	 * declaration selector.
	 */
	protected String codFiscDichiarante = "";

	/** Il log del processo, logOut.txt, aperto alla prima costruzione. */
	private static PrintStream log;

	/** Righe della tabella dei controlli del modello (caricaControlli). */
	protected Vector controlli = new Vector();

	/**
	 * Indices into the contaRecord array given to liquidaTRecZ. The two groups overlap:
	 * CTR_RECVAR_INDEX and CTR_C_INDEX are both 1, CTR_F_INDEX and CTR_D_INDEX both 2, CTR_G_INDEX
	 * and CTR_E_INDEX both 3. The UNI family reads up to CTR_U_INDEX, so its array needs at least
	 * 20 entries.
	 */
	public static final int CTR_B_INDEX = 0;
	public static final int CTR_RECVAR_INDEX = 1;
	public static final int CTR_F_INDEX = 2;
	public static final int CTR_G_INDEX = 3;
	public static final int CTR_H_INDEX = 4;
	public static final int CTR_C_INDEX = 1;
	public static final int CTR_D_INDEX = 2;
	public static final int CTR_E_INDEX = 3;
	public static final int CTR_I_INDEX = 7;
	public static final int CTR_Q_INDEX = 15;
	public static final int CTR_R_INDEX = 16;
	public static final int CTR_S_INDEX = 17;
	public static final int CTR_T_INDEX = 18;
	public static final int CTR_U_INDEX = 19;

	/**
	 * Costruttore della classe <code>Liquidatore</code>.
	 */
	protected Liquidatore() {
		// Delegates with no record B and an empty Dichiarazione, so recordB stays null after this
		// constructor.
		this(null, new Dichiarazione());
	}

	/**
	 * Costruttore della classe <code>Liquidatore</code>.
	 * 
	 * @param recordB ,record di tipo <code>RecordParser</code>.
	 * @param dich ,oggetto di tipo <code>Dichiarazione</code>.
	 */
	protected Liquidatore(RecordParser recordB, Dichiarazione dich) {
		try {
			// The first construction opens logOut.txt; every construction points System.out at it
			// for the whole process, not just this object. If opening fails, output stays on the
			// previous stream.
			if (log == null)
				log = new PrintStream(new FileOutputStream("logOut.txt"));
			System.setOut(log);
		} catch (IOException ioe) {
		}
		System.out.println("Sono nel costruttore di Liquidatore p:1");
		// Kept for the checks: recordB is handed to the Util field-range helpers, and dich answers
		// the quadro, module and field queries.
		this.recordB = recordB;
		this.dich = dich;

		// tipo modello e anno ricavati dal nome della classe
		String nomeClasse = getClass().getName();
		// Cuts the three characters before the last two of the runtime class name. A class whose
		// name ends in UNI02 gets TIPO_MODELLO UNI and ANNO 02. A name shorter than five
		// characters makes substring throw.
		TIPO_MODELLO = nomeClasse.substring(nomeClasse.length() - 5, nomeClasse
				.length() - 2);
		ANNO = nomeClasse.substring(nomeClasse.length() - 2);
		System.out.println("Sono nel costruttore di Liquidatore p:1");
	}

	/**
	 * Aggiorna i flags di telemaco.
	 * 
	 * @param nWriteFlags ,valore da scrivere nei flags.
	 * @param nNumFlags ,numero della posizione in cui scrivere.
	 */
	public void aggiornaFlagsTelem(int nWriteFlags, int nNumFlags) {
		// Pads flagsTelem with Util.formStr(20, ..., 'R'), then rebuilds it from three parts: the
		// characters before position nNumFlags, the decimal digits of nWriteFlags, and the
		// characters after that position. nNumFlags must lie within the padded string, or
		// substring throws. A value of 10 or more lengthens the string.
		String strStringFlags = Util.formStr(20, flagsTelem, 'R');
		// Worked case: with twenty zeros, aggiornaFlagsTelem(1, 2) keeps character 0, writes 1 in
		// place of character 1 and keeps the last eighteen, giving 01 followed by eighteen zeros.
		flagsTelem = new StringBuffer(strStringFlags.substring(0,
				(nNumFlags - 1))).append(nWriteFlags).append(
				strStringFlags.substring(nNumFlags, strStringFlags.length()))
				.toString();
	}

	/**
	 * Funzione che controlla il protocollo con modalita` 'Banche/poste'.
	 * 
	 * @param protocollo ,String numero protocollo.
	 * @param numeroDelega ,String numero delega.
	 * @param importoDelega ,importo delega di tipo <i>double</i>.
	 * @param codFornit ,codice fornitura.
	 * @param tipoForni ,tipo fornitore.
	 * @param NumQuadroTM ,numero di quadri TM.
	 * @return String array contenente i dati.
	 */
	public static String[] controlloProtocolloBanchePoste(String protocollo,
			String numeroDelega, double importoDelega, String codFornit,
			int tipoForni, int NumQuadroTM, int sezione, int fiscalYear) {
		// Five result slots, each left at "0" when its check passes. Slot 0 gets 1070 for any
		// protocol error, slot 1 gets 1071 for a model-code mismatch with the supply, slot 2 gets
		// 1072 for the delega number, slot 3 gets 1073 for the amount and slot 4 gets 1095 for the
		// section.
		String[] messaggi = new String[] { "0", "0", "0", "0", "0" };
		String prot1 = "";
		String prot2 = "";
		String prot3 = "";
		String prot4 = "";
		String prot5 = "";
		// A protocol whose trimmed length is 25 splits as 5+5+3+8+4: two non-zero numbers, a
		// three-letter model code, an 8-digit date and a numeric suffix. This layout is accepted
		// only for tipoForni 8.
		if (protocollo.trim().length() == 25) {
			prot1 = protocollo.substring(0, 5);
			prot2 = protocollo.substring(5, 10);
			prot3 = protocollo.substring(10, 13);
			prot4 = protocollo.substring(13, 21);
			prot5 = protocollo.substring(21, 25);
			if (tipoForni != 8) {
				messaggi[0] = "1070";
			}
			if ((!Util.isNumericoAssoluto(prot1) || prot1.equals("00000"))) {
				messaggi[0] = "1070";
			}
			if ((!Util.isNumericoAssoluto(prot2) || prot2.equals("00000"))) {
				messaggi[0] = "1070";
			}
			// The model code must be one of ten fixed codes; liquidaTRecBProtocollo repeats the
			// same list.
			if ((!prot3.equals("UNI") && !prot3.equals("SCE")
					&& !prot3.equals("SCS") && !prot3.equals("IVA")
					&& !prot3.equals("730") && !prot3.equals("U50")
					&& !prot3.equals("U60") && !prot3.equals("U61")
					&& !prot3.equals("770") && !prot3.equals("77S"))) {
				messaggi[0] = "1070";
			}
			// A code that differs from the first three characters of codFornit is a slot-1 finding
			// on its own. It is also a slot-0 error unless NumQuadroTM is 1. codFornit needs at
			// least three characters.
			if (!prot3.equals(codFornit.substring(0, 3))) {
				messaggi[1] = "1071";
			}
			if (!prot3.equals(codFornit.substring(0, 3)) && NumQuadroTM != 1) {
				messaggi[0] = "1070";
			}
			// The date part must be numeric, accepted by Util.controlloData and not all zeros;
			// only then is its year tested, so valoreDouble never sees a non-numeric date.
			if (!Util.isNumericoAssoluto(prot4) || !Util.controlloData(prot4)
					|| prot4.equals("00000000")) {
				messaggi[0] = "1070";
			} else {
				// Characters 4 to 7 of the date, read as a number, must lie between fiscalYear - 1
				// and fiscalYear + 4. With fiscalYear F, F - 2 and F + 5 fail while F + 3 passes.
				if ((Util.valoreDouble(prot4.substring(4, 8)) != fiscalYear)
						&& (Util.valoreDouble(prot4.substring(4, 8)) != fiscalYear - 1)
						&& (Util.valoreDouble(prot4.substring(4, 8)) != fiscalYear + 1)
						&& (Util.valoreDouble(prot4.substring(4, 8)) != fiscalYear + 2)
						&& (Util.valoreDouble(prot4.substring(4, 8)) != fiscalYear + 3)
						&& (Util.valoreDouble(prot4.substring(4, 8)) != fiscalYear + 4)) {
					messaggi[0] = "1070";
				}
			}
			if (!Util.isNumericoAssoluto(prot5)) {
				messaggi[0] = "1070";
			}
		} else {
			// An 18-character protocol splits as 5+5+8, with no model code or suffix, and belongs
			// to tipoForni 7. Only its first part must be non-zero, and the date goes through the
			// same year window.
			if (protocollo.trim().length() == 18) {
				prot1 = protocollo.substring(0, 5);
				prot2 = protocollo.substring(5, 10);
				prot3 = protocollo.substring(10, 18);
				if (tipoForni != 7) {
					messaggi[0] = "1070";
				}
				if ((!Util.isNumericoAssoluto(prot1) || prot1.equals("00000"))) {
					messaggi[0] = "1070";
				}
				if (!Util.isNumericoAssoluto(prot2)) {
					messaggi[0] = "1070";
				}
				if (!Util.isNumericoAssoluto(prot3)
						|| !Util.controlloData(prot3) || prot3.equals("00000000")) {
					messaggi[0] = "1070";
				} else {
					if ((Util.valoreDouble(prot3.substring(4, 8)) != fiscalYear)
							&& (Util.valoreDouble(prot3.substring(4, 8)) != fiscalYear - 1)
							&& (Util.valoreDouble(prot3.substring(4, 8)) != fiscalYear + 1)
							&& (Util.valoreDouble(prot3.substring(4, 8)) != fiscalYear + 2)
							&& (Util.valoreDouble(prot3.substring(4, 8)) != fiscalYear + 3)
							&& (Util.valoreDouble(prot3.substring(4, 8)) != fiscalYear + 4)) {
						messaggi[0] = "1070";
					}
				}
			} else {
				// Any other trimmed length, blank included, is a slot-0 error.
				messaggi[0] = "1070";
			}
		}
		String Deleganum;
		// Blanks count as zeros, so seven spaces match the all-zero value. For tipoForni 7 the
		// first two characters must read 1 to 12: 0500012 passes and 1300012 fails. numeroDelega
		// needs at least two characters.
		Deleganum = numeroDelega.replace(' ', '0');
		if (Deleganum.equals("0000000")) {
			messaggi[2] = "1072";
		}
		if (tipoForni == 7) {
			if (Util.valoreDouble(Deleganum.substring(0, 2)) == 0
					|| Util.valoreDouble(Deleganum.substring(0, 2)) > 12) {
				messaggi[2] = "1072";
			}
		}
		// The amount is flagged when it is exactly 0 or above 100; 100 itself and negative amounts
		// pass.
		if (importoDelega == 0 || importoDelega > 100) {
			messaggi[3] = "1073";
		}
		// Only tipoForni 8 requires a non-zero sezione.
		if (tipoForni == 8 && sezione == 0) {
			messaggi[4] = "1095";
		}
		return messaggi;
	}

	/**
	 * Funzione che controlla il protocollo telematico.
	 * 
	 * @param protocollo ,String protocollo telematico.
	 * @param numeroProt ,String numero protocollo.
	 * @param fiscalYear ,anno fiscale.
	 * @return yes se non ci sono errori, false se ci sono.
	 */
	public static boolean controlloProtocolloTelematico(String protocollo,
			String numeroProt, String fiscalYear) {
		// Starts true, and any failing sub-check clears it. Every sub-check runs, so the result is
		// false when at least one fails.
		boolean esito = true;
		String prot1 = "";
		String prot2 = "";
		String prot3 = "";
		String prot4 = "";
		String prot5 = "";
		boolean VuotoNoErr = false;
		// A 17-character protocol reads as a YYMMDD date, then hour, minute and second (two digits
		// each), then a five-digit suffix. All zeros means no protocol.
		if (protocollo.trim().length() == 17) {
			if (protocollo.equals("00000000000000000")) {
				VuotoNoErr = true;
			} else {
				// Reorders the date as DDMM20YY for Util.controlloData by joining characters 4-5,
				// then 2-3, then the literal 20, then 0-1.
				prot1 = new StringBuffer(String.valueOf(protocollo.substring(4,
						6))).append(protocollo.substring(2, 4)).append("20")
						.append(protocollo.substring(0, 2)).toString(); // data
				prot2 = protocollo.substring(6, 8); // ora
				prot3 = protocollo.substring(8, 10); // minuti
				prot4 = protocollo.substring(10, 12); // secondi
				prot5 = protocollo.substring(12, 17); // suffisso
				// Besides being numeric and a valid date, the rebuilt date may not be all zeros or
				// 0000 followed by fiscalYear.
				if ((!Util.isNumericoAssoluto(prot1)) || prot1.equals("00000000")
						|| prot1.equals(new StringBuffer("0000").append(fiscalYear).toString())
						|| (!Util.controlloData(prot1))) {
					esito = false;
				}
				// Hour, minute and second must be numeric and at most 23, 59 and 59. The suffix
				// must be numeric and non-zero.
				if (!Util.isNumericoAssoluto(prot2)
						|| Util.valoreDouble(prot2) > 23) {
					esito = false;
				}
				if (!Util.isNumericoAssoluto(prot3)
						|| Util.valoreDouble(prot3) > 59) {
					esito = false;
				}
				if (!Util.isNumericoAssoluto(prot4)
						|| Util.valoreDouble(prot4) > 59) {
					esito = false;
				}
				if (!Util.isNumericoAssoluto(prot5)
						|| Util.valoreDouble(prot5) == 0) {
					esito = false;
				}
			}
		} else {
			// A blank protocol is also accepted as no protocol; any other length fails.
			if (protocollo.trim().length() == 0) {
				VuotoNoErr = true;
			} else {
				esito = false;
			}
		}
		// numeroProt must be six numeric characters. 000000 and blank are accepted only when the
		// protocol was blank or all zeros (VuotoNoErr), and any other length fails. So a blank
		// protocol with a blank number returns true, while a valid protocol with a blank number
		// returns false.
		if (numeroProt.trim().length() == 6) {
			if (!Util.isNumericoAssoluto(numeroProt)
					|| (numeroProt.equals("000000") && VuotoNoErr == false)) {
				esito = false;
			}
		} else {
			if (numeroProt.trim().length() == 0) {
				if (VuotoNoErr == false) {
					esito = false;
				}
			} else {
				esito = false;
			}
		}
		return esito;
	}

	/**
	 * Funzione che restituisce il flag 'Banche/poste'.
	 * 
	 * @return true se attivo, false se no.
	 */
	public boolean getBanchePoste() {
		return banchePoste;
	}

	/**
	 * Funzione che restituisce il tipo di fornitore.
	 * 
	 * @return tipo di fornitore.
	 */
	public int getTipoFornitore() {
		return tipoFornitore;
	}

	public abstract String getVersione();

	/**
	 * Funzione che verifica se sono presenti quadri compilati senza modulo.
	 * 
	 * @param iva ,oggetto di tipo <code>ModelloIVA02</code>.
	 */
	private int liquidaQuadriCompilati(ModelloIVA02 iva,
			Modello77002 mod770, boolean as18, boolean as19) {
		int rc = 0;
		String datinconsistenti = "1321";
		String codSel;
		codFiscDichiarante = BS(2).trim();
		Dichiarazione modUP = null;
		int UniM = 0;
		// UniM is 1 only when both iva and mod770 are given. Inside the UniM block below, the
		// uses of iva and mod770 therefore operate on non-null objects.
		if (iva != null && mod770 != null) {
			UniM = 1;
		}
		// The S-quadro comparison skips IVA and 77S models. modUP is the declaration of mod770
		// when both models were given, otherwise this model's own declaration when it is a 770,
		// otherwise null.
		if (!TIPO_MODELLO.equals("IVA") && !TIPO_MODELLO.equals("77S")) {
			String arrQuadSF[] = { "SF", "SG", "SH", "SI", "SK", "SL", "SM",
					"SO", "SP", "SQ", "SR", "ST", "SX" };
			if (UniM != 0) {
				modUP = mod770.getDichiarazione();
			} else {
				if (TIPO_MODELLO.equals("770")) {
					modUP = getDichiarazione();
				}
			}
			// && binds tighter than ||, so this reads (AI(29)==0 and AI(30)==0) or AI(29)==1. The
			// same grouping applies at the RA loop. Without a 770 declaration (no models given to a
			// type other than 770) there is nothing to compare the flags with.
			if (modUP != null && (AI(29) == 0 && AI(30) == 0 || AI(29) == 1)) {
				// Flags x = 147..159 pair in order with the thirteen names in arrQuadSF, and
				// codSel is XXX plus the two digits of x - 100. So x = 147 checks SF under XXX47,
				// and x = 159 checks SX under XXX59.
				for (int x = 147; x <= 159; x++) {
					codSel = new StringBuffer("XXX").append(
							Util.formNum(2, x - 100)).toString();
					// A quadro present while BI(x) is not 1 is only a 1322 warning. BI(x) equal to
					// 1 with the quadro absent is an incoherence and also sets flag 2.
					if (BI(x) != 1 && modUP.esisteQuadro(arrQuadSF[x - 147])) {
						rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante,
								"1322", codSel, BI(x), "1");
					}
					if (BI(x) == 1 && !modUP.esisteQuadro(arrQuadSF[x - 147])) {
						aggiornaFlagsTelem(1, 2);
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
								codFiscDichiarante, datinconsistenti, codSel,
								BI(x), "");
					}
				}
			}
		}
		if (UniM != 0) {
			String arrQuadRA[] = { "RA", "RB", "RC", "RD", "RE", "RF", "RG",
					"RH", "RI", "RJ", "RK", "RL", "RM", "RN", "RO", "RP", "RQ",
					"RR", "RS", "RT", "RU", "RV", "RX", "RY", "RZ", "FA" };
			String codRQ = "";
			if (AI(29) == 0 && AI(30) == 0 || AI(29) == 1) {
				// Same pairing for x = 120..145 against the 26 names in arrQuadRA, checked in this
				// model's own declaration: x = 120 is RA under XXX20, and x = 145 is FA under
				// XXX45.
				for (int x = 120; x <= 145; x++) {
					codSel = new StringBuffer("XXX").append(
							Util.formNum(2, x - 100)).toString();
					if (BI(x) != 1 && dich.esisteQuadro(arrQuadRA[x - 120])) {
						rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante,
								"1322", codSel, BI(x), "1");
					}
					if (BI(x) == 1 && !dich.esisteQuadro(arrQuadRA[x - 120])) {
						aggiornaFlagsTelem(1, 2);
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
								codFiscDichiarante, datinconsistenti, codSel,
								BI(x), "");
					}
				}
			}
			boolean esiste = false;
			int b13 = 0;
			// Finds the first name of arrQuadRA present in dich. codRQ keeps that name so that a
			// declaration whose first present quadro is RX does not get the XXB13 warning.
			for (b13 = 0; b13 < arrQuadRA.length; b13++) {
				if (dich.esisteQuadro(arrQuadRA[b13])) {
					esiste = true;
					codRQ = arrQuadRA[b13];
					break;
				}
			}
			// BI(13) equal to 1 with none of those quadri present is a 1329 incoherence. Quadri
			// present while BI(13) is not 1 is a 1019 warning.
			if (BI(13) == 1 && esiste == false) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1329", "XXB13", BI(13), "");
			} else {
				if (esiste == true && !codRQ.equals("RX") && BI(13) != 1) {
					rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante,
							"1019", "XXB13", BI(13), 1.0);
				}
			}
			boolean equalCod = false;
			// equalCod is true when any of IQ, IP, IC, IE or IK exists. The XXB14 comparison with
			// it runs only when AI(29) and AI(30) are both 0.
			if (dich.esisteQuadro("IQ") || dich.esisteQuadro("IP")
					|| dich.esisteQuadro("IC") || dich.esisteQuadro("IE")
					|| dich.esisteQuadro("IK")) {
				equalCod = true;
			}
			if (AI(29) == 0 && AI(30) == 0) {
				if (BI(14) == 1 && equalCod == false) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1329", "XXB14", BI(14), "");
				} else {
					if (equalCod == true && BI(14) != 1) {
						rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante,
								"1019", "XXB14", BI(14), 1.0);
					}
				}
			}
			// diff is the getGiulianoAnno value of the fixed start date minus that of BS(73), so
			// it is positive when BS(73) yields the smaller value. The Long round trip narrows it
			// to int range before it is compared with 0.
			DataSogei giulInizio, giulFine;
			giulInizio = new DataSogei("01012001");
			giulFine = new DataSogei(BS(73));
			long diff = giulInizio.getGiulianoAnno()
					- giulFine.getGiulianoAnno();
			diff = new Long(diff).intValue();
			// For UNI, BI(15) equal to 1 requires module 00000001 in the IVA declaration. The next
			// block handles every other type.
			if (BI(15) == 1 && TIPO_MODELLO.equals("UNI")
					&& !iva.getDichiarazione().esisteModulo(
							"00000001")) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1329", "XXB15", BI(15), "");
			}
			// For non-UNI types a missing module is 1329. When the module exists, 1343 fires if
			// any of these holds: BL(74) is non-zero and BS(74) differs from the literal date,
			// BL(73) is non-zero with diff > 0, or BI(89) is 3 or 4. && binds tighter than || in
			// that condition.
			if (BI(15) == 1 && iva != null && !TIPO_MODELLO.equals("UNI")) {
				if (!iva.getDichiarazione().esisteModulo("00000001")) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1329", "XXB15", BI(15), "");
				} else if (BL(74) != 0 && !BS(74).equals("31122001") || BL(73)
						!= 0 && (diff > 0) || BI(89) == 3 || BI(89) == 4) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1343", "XXB15", BI(15), "");
				}
			}
			// BI(16) is compared with module 00000001 of the 770 declaration: 1 without the module
			// is an incoherence, and the module without 1 is a warning.
			if (BI(16) == 1 && mod770 != null
					&& !mod770.getDichiarazione().esisteModulo(
							"00000001")) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1329", "XXB16", BI(16), "");
			} else {
				if (mod770 != null
						&& mod770.getDichiarazione().esisteModulo(
								"00000001") && BI(16) != 1) {
					rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante,
							"1019", "XXB16", BI(16), 1.0);
				}
			}
			// The RW comparison runs only for UNI, U50 and U61.
			if (TIPO_MODELLO.equals("UNI") || TIPO_MODELLO.equals("U50")
					|| TIPO_MODELLO.equals("U61")) {
				if (BI(17) == 1 && !dich.esisteQuadro("RW")) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1329", "XXB17", BI(17), "");
				} else {
					if (BI(17) != 1 && dich.esisteQuadro("RW")) {
						rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante,
								"1019", "XXB17", BI(17), 1.0);
					}
				}
			}
			// as18 and as19 come from the caller. Here the warning needs BI(18) or BI(19) to be
			// exactly 0, so other values that are not 1 raise nothing.
			if (BI(18) == 1 && as18 == false) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1329", "XXB18", BI(18), "");
			} else {
				if (as18 == true && BI(18) == 0) {
					rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante,
							"1019", "XXB18", BI(18), "1");
				}
			}
			if (BI(19) == 1 && as19 == false) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1329", "XXB19", BI(19), "");
			} else {
				if (as19 == true && BI(19) == 0) {
					rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante,
							"1019", "XXB19", BI(19), "1");
				}
			}
			// AC in this declaration is compared against BI(21), following the same
			// incoherence-or-warning pattern.
			if (BI(21) == 1 && !dich.esisteQuadro("AC")) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1329", "XXB21", BI(21), "");
			} else {
				if (dich.esisteQuadro("AC") && BI(21) != 1) {
					rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante,
							"1019", "XXB21", BI(21), 1.0);
				}
			}
			// BI(22) equal to 1 requires quadro VO in the IVA declaration. When BI(15) is also 1,
			// a 1501 warning follows whatever VO holds.
			if (BI(22) == 1 && !iva.getDichiarazione()
					.esisteQuadro("VO")) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1329", "XXB22", BI(22), "");
			}
			if (BI(15) == 1 && BI(22) == 1) {
				rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante,
						"1501", "XXB22", BI(22), "");
			}
		}
		return rc;
	}

	/**
	 * Funzione che riguarda il primo record A.
	 * 
	 * @return intero a seconda dell'esito del controllo
	 */
	public int liquidaTRecA() {
		int rc = 0;
		// The selector is AS(5) when BaseTelem.currentSystem is 2, and sixteen A characters
		// otherwise.
		String codSel = (BaseTelem.currentSystem == 2) ? AS(5)
				: "AAAAAAAAAAAAAAAA";
		String datinconsistenti = "1047";
		// && binds tighter than ||. The record fails when AI(29) > AI(30), when AI(29) is 0 and
		// AI(30) positive, or when both are 1. Among 0 and 1 values only (0, 0) passes: (1, 0)
		// fails the first clause and (0, 1) the second.
		if (AI(29) > AI(30) || AI(29) == 0 && AI(30) > 0 || AI(29) == 1
				&& AI(30) == 1) {
			// A failure marks the whole supply wrong in MainGen.fornituraCorretta and is reported
			// with severity 24.
			MainGen.fornituraCorretta = false;
			rc = Diagnostici.DIA(rc, 24, codSel, datinconsistenti, "XXA", "",
					"");
		}
		return rc;
	}

	/**
	 * Funzione che controlla il record B.
	 * 
	 * @return intero a seconda dell'esito del controllo
	 */
	public int liquidaTRecB() {
		return liquidaTRecB(null, null, false, false);
	}

	/**
	 * Funzione che controlla il record B.
	 * 
	 * @return intero a seconda dell'esito del controllo
	 */
	public int liquidaTRecB(ModelloIVA02 iva, Modello77002 mod770,
			boolean as18, boolean as19) {
		int rc = 0;
		// Both severities are fixed before any sub-check, since the private checks below read
		// them.
		codGravDatiIncoerenti = (banchePoste && BI(192) == 1) ? 4
				: CODGRAV;
		codGravConferma = (flagConferma) ? 8 : 14;
		codFiscDichiarante = BS(2).trim();
		boolean flagUpI = false;
		// With both models given, the IVA model receives this model's type in tipo_ModUnico.
		if (iva != null && mod770 != null)
			flagUpI = true;
		if (flagUpI)
			iva.tipo_ModUnico = TIPO_MODELLO;
		// For UNI models the VAT number is written into iva, when given, whatever the flags.
		// Non-numeric values are replaced by eleven zeros.
		if (TIPO_MODELLO.equals("UNI") && iva != null)
			if (Util.isNumericoAssoluto(BS(27).trim()))
				iva.part_Iva = BS(27);
			else
				iva.part_Iva = "00000000000";
		// The protocol check runs first. For 770 and 77S with AI(4) equal to 7 or 8 it is the only
		// check, since those return right after it.
		rc = Util.aggRc(rc, liquidaTRecBProtocollo());
		if (((TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S")) && (AI(4) == 7 || AI(4) == 8))) {
			return rc;
		}
		// For 77S, BL(178) and BL(179) must be both zero or both non-zero. When both are set, the
		// pair goes through controlloProtocolloTelematico, and a failure is 1068 under XXX78. A
		// lone value is 1016 under the selector of the missing side.
		if (TIPO_MODELLO.equals("77S")) {
			if (BL(178) != 0 && BL(179) != 0) {
				if (!(controlloProtocolloTelematico(BS(178), BS(179), "2002")))
					rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante,
							"1068", "XXX78", "", "");
			}
			if (BL(178) != 0 && BL(179) == 0)
				rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1016",
						"XXX79", "", "");
			if (BL(178) == 0 && BL(179) != 0)
				rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1016",
						"XXX78", "", "");
		}
		boolean EuroOn = false;
		boolean LireOn = false;
		if (BI(9) != 0)
			LireOn = true;
		if (BI(10) != 0)
			EuroOn = true;
		// Exactly one currency flag must be set: both set gives 1312, and neither set gives 1313.
		if (EuroOn && !LireOn)
			isEuro = 1;
		else
			isEuro = 0;
		if (LireOn && EuroOn) {
			aggiornaFlagsTelem(1, 2);
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
					"1312", "XXB", "", "");
		} else {
			if (!LireOn && !EuroOn) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1313", "XXB", "", "");
			}
		}
		// BI(11) and BI(12) may not both be non-zero.
		if (BI(11) != 0 && BI(12) != 0) {
			aggiornaFlagsTelem(1, 2);
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
					"1314", "XXB", "", "");
		}
		rc = Util.aggRc(rc, liquidaTRecBTipoFornitore());
		// For UNI with BL(89) equal to 2, the heir checks replace the code-fiscale check here and
		// skip the anagrafica check further down.
		if ((TIPO_MODELLO.equals("UNI") && BL(89) == 2)) {
			rc = Util.aggRc(rc, liquidaTRecBAnagraficaEreditaGiacente());
		} else {
			rc = Util.aggRc(rc, liquidaTRecBCF());
		}
		// For 770 and 77S, any of recordB range 37-46 together with any of 63-72, any of 75-77 or
		// a non-zero BL(85) is a 1316 incoherence.
		if ((TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S"))
				&& Util.esisteAlmenoUnCampo(recordB, 37, 46)
				&& ((Util.esisteAlmenoUnCampo(recordB, 63, 72))
						|| (Util.esisteAlmenoUnCampo(recordB, 75, 77)) || (BL(85) != 0))) {
			aggiornaFlagsTelem(1, 2);
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
					"1316", "XXB", "", "");
		}
		if ((TIPO_MODELLO.equals("UNI") && BL(89) == 2)) {
		} else {
			rc = Util.aggRc(rc, liquidaTRecBAnagrafica(iva, mod770));
		}
		// Company data is checked for every type except UNI and IVA. liquidaTRecBDatiSocieta
		// itself acts only on U50, U60, U61 and on 770/77S with a numeric code.
		if ((!TIPO_MODELLO.equals("UNI") && !TIPO_MODELLO.equals("IVA"))) {
			rc = Util.aggRc(rc, liquidaTRecBDatiSocieta());
		}
		// 770/77S with range 63-72 filled but none of 87-102 filled gives 1318.
		if ((TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S"))
				&& Util.esisteAlmenoUnCampo(recordB, 63, 72)
				&& (!Util.esisteAlmenoUnCampo(recordB, 87, 102))) {
			aggiornaFlagsTelem(1, 2);
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
					"1318", "XXB", "", "");
		}
		// The grouping makes range 87-102 matter only for UNI, 770, 77S and IVA; U50, U60 and U61
		// always get the representative check.
		if (((TIPO_MODELLO.equals("UNI") || TIPO_MODELLO.equals("770")
				|| TIPO_MODELLO.equals("77S") || TIPO_MODELLO.equals("IVA")) && Util
				.esisteAlmenoUnCampo(recordB, 87, 102))
				|| TIPO_MODELLO.equals("U50") || TIPO_MODELLO.equals("U60")
				|| TIPO_MODELLO.equals("U61")) {
			rc = Util.aggRc(rc, liquidaTRecBRappresentante());
		}
		// UNI allows at most one filled field in range 112-118; two or more gives a 1319 warning.
		if (TIPO_MODELLO.equals("UNI")) {
			if (Util.contaCampiPresenti(recordB, 112, 118) > 1) {
				rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante,
						"1319", "XXX12", "", "");
			}
		}
		// IVA requires BI(162) to be non-zero.
		if (TIPO_MODELLO.equals("IVA")) {
			if (BI(162) == 0) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1016", "XXX62", "", "");
			}
		}
		// The quadri comparison runs after the record-level checks and receives the same iva,
		// mod770, as18 and as19.
		rc = Util.aggRc(rc, liquidaQuadriCompilati(iva, mod770, as18, as19));
		// When BI(171) or BI(175) is 1, BS(170) or BS(174) respectively must not be blank. A blank
		// one is only a warning.
		if (BI(171) == 1 && BS(170).trim().length() == 0) {
			rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante, "1014",
					"XXX70", "", "");
		}
		if (BI(175) == 1 && BS(174).trim().length() == 0) {
			rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante, "1014",
					"XXX74", "", "");
		}
		// A non-blank BS(7) must pass Util.controlloCF. This check and the XXX63 and XXX74 ones
		// use CODGRAV whatever the banche/poste mode.
		if ((BS(7).trim().length() != 0 && !(Util.controlloCF(BS(7).trim())))) {
			rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1013",
					"XXB07", BS(7), "");
		}
		// Province checks skip a blank value or EE; anything else must be known to
		// Util.esisteProvincia. BS(38) is checked for IVA, non-heir UNI, 770 and 77S, and BS(43)
		// for the same types without IVA.
		if ((TIPO_MODELLO.equals("IVA")
				|| (TIPO_MODELLO.equals("UNI") && BL(89) != 2)
				|| TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S"))
				&& (BS(38).trim().length() > 0)
				&& (!BS(38).trim().equals("EE"))) {
			if (!Util.esisteProvincia(BS(38))) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1012", "XXB38", BS(38), "");
			}
		}
		if ((TIPO_MODELLO.equals("UNI") && BL(89) != 2)
				|| TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S")) {
			if ((BS(43).trim().length() > 0)
					&& (!BS(43).trim().equals("EE"))) {
				if (!Util.esisteProvincia(BS(43))) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1012", "XXB43", BS(43), "");
				}
			}
		}
		// BS(51) is checked only for non-heir UNI. BS(65) and BS(70) are checked for every type
		// except IVA and UNI, and BS(97) and BS(99) for all types.
		if (TIPO_MODELLO.equals("UNI") && BL(89) != 2) {
			if ((BS(51).trim().length() > 0)
					&& (!BS(51).trim().equals("EE"))) {
				if (!Util.esisteProvincia(BS(51))) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1012", "XXB51", BS(51), "");
				}
			}
		}
		if (!TIPO_MODELLO.equals("IVA") && !TIPO_MODELLO.equals("UNI")) {
			if ((BS(65).trim().length() > 0)
					&& (!BS(65).trim().equals("EE"))) {
				if (!Util.esisteProvincia(BS(65))) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1012", "XXB65", BS(65), "");
				}
			}
			if ((BS(70).trim().length() > 0)
					&& (!BS(70).trim().equals("EE"))) {
				if (!Util.esisteProvincia(BS(70))) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1012", "XXB70", BS(70), "");
				}
			}
		}
		if ((BS(97).trim().length() > 0)
				&& (!BS(97).trim().equals("EE"))) {
			if (!Util.esisteProvincia(BS(97))) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1012", "XXB97", BS(97), "");
			}
		}
		if ((BS(99).trim().length() > 0)
				&& (!BS(99).trim().equals("EE"))) {
			if (!Util.esisteProvincia(BS(99))) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1012", "XXB99", BS(99), "");
			}
		}
		// A zero BI(108) is only a warning.
		if (BI(108) == 0) {
			rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante, "1016",
					"XXX08", "", "");
		}
		// A filled BS(163), BS(170) or BS(174) expects BI(168), BI(172) or BI(176) respectively to
		// be non-zero; a zero one is a 1310 warning.
		if ((BS(163).trim().length() != 0) && BI(168) == 0) {
			rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante, "1310",
					"XXX68", "", "");
		}
		if ((BS(170).trim().length() != 0) && BI(172) == 0) {
			rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante, "1310",
					"XXX72", "", "");
		}
		if ((BS(174).trim().length() != 0) && BI(176) == 0) {
			rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante, "1310",
					"XXX76", "", "");
		}
		if ((BS(163).trim().length() != 0 && !(Util.controlloCF(BS(163).trim())))) {
			rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1013",
					"XXX63", BS(163), "");
		}
		if ((BS(174).trim().length() != 0 && !(Util.controlloCF(BS(174).trim())))) {
			rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1013",
					"XXX74", BS(174), "");
		}
		return rc;
	}

	/**
	 * Funzione che controlla la sezione anagrafica del quadro B.
	 */
	private int liquidaTRecBAnagrafica(ModelloIVA02 iva, Modello77002 mod770) {
		int rc = 0;
		codFiscDichiarante = BS(2).trim();
		String datinconsistenti = "";
		// isNum decides below whether 770/77S declarants get the personal-data checks: only
		// non-numeric codes get them.
		boolean isNum = Util.isNumericoAssoluto(codFiscDichiarante);
		// IVA always requires BL(27) to be non-zero, and a present value must pass
		// Util.controlloPI. A missing value weighs codGravDatiIncoerenti, and an invalid one
		// weighs CODGRAV.
		if (TIPO_MODELLO.equals("IVA")) {
			datinconsistenti = "1096";
			if (BL(27) == 0)
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, datinconsistenti, "XXB27", BS(27),
						"");
			if (BL(27) != 0 && !(Util.controlloPI(BS(27)))) {
				rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante,
						datinconsistenti, "XXB27", BS(27), "");
			}
		}
		// Types other than IVA, 770 and 77S apply the same two checks only when the IVA
		// declaration has module 00000001 and BI(15) is 1.
		if (!TIPO_MODELLO.equals("IVA") && !TIPO_MODELLO.equals("770")
				&& !TIPO_MODELLO.equals("77S")) {
			datinconsistenti = "1096";
			if (iva != null
					&& iva.getDichiarazione().esisteModulo(
							"00000001") && BI(15) == 1) {
				if (BL(27) == 0)
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, datinconsistenti, "XXB27",
							BS(27), "");
			}
			if (iva != null
					&& iva.getDichiarazione().esisteModulo(
							"00000001") && BI(15) == 1) {
				if (BL(27) != 0 && !(Util.controlloPI(BS(27)))) {
					rc = Diagnostici.DIA(rc, CODGRAV,
							codFiscDichiarante, datinconsistenti, "XXB27",
							BS(27), "");
				}
			}
		}
		// BS(33) and BS(34), when non-blank, must be numeric.
		if (BS(33).trim().length() > 0
				&& !Util.isNumericoAssoluto(BS(33).trim())) {
			aggiornaFlagsTelem(1, 2);
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
					"1011", "XXB33", "", "");
		}
		if (BS(34).trim().length() > 0
				&& !Util.isNumericoAssoluto(BS(34).trim())) {
			aggiornaFlagsTelem(1, 2);
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
					"1011", "XXB34", "", "");
		}
		// UNI requires BS(42) and BS(43). With none of range 54-61 filled, BS(44) and BS(49) are
		// also required and BS(44) may not equal BS(42). BS(49) is looked up with
		// ComuniProvincia.esisteCodCat, and a failed lookup is only a warning.
		if (TIPO_MODELLO.equals("UNI")) {
			if (BS(42).trim().length() == 0) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1016", "XXB42", "", "");
			}
			if (BS(43).trim().length() == 0) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1016", "XXB43", "", "");
			}
			if (!Util.esisteAlmenoUnCampo(recordB, 54, 61)) {
				if (BS(44).trim().length() == 0) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1016", "XXB44", "", "");
				}
				if ((BS(42).trim().length() != 0)
						&& (BS(44).trim().length() != 0)
						&& (BS(42).trim().equals(BS(44).trim()))) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1012", "XXB44", BS(44), "");
				}
				if (BS(49).trim().length() == 0) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1016", "XXB49", "", "");
				} else {
					if (!ComuniProvincia.esisteCodCat(BS(49).trim())) {
						rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante,
								"1012", "XXB49", BS(49), "");
					}
				}
			}
			// BS(52) is required for UNI whatever range 54-61 holds, with the same warning-only
			// lookup.
			if (BS(52).trim().length() == 0) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1016", "XXB52", "", "");
			} else {
				if (!ComuniProvincia.esisteCodCat(BS(52).trim())) {
					rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante,
							"1012", "XXB52", BS(52), "");
				}
			}
			// With any of range 54-61 filled, BS(55), BI(56) and BS(59) become required instead.
			if (Util.esisteAlmenoUnCampo(recordB, 54, 61)) {
				if (BS(55).trim().length() == 0) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1016", "XXB55", "", "");
				}
				if (BI(56) == 0) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1016", "XXB56", "", "");
				}
				if (BS(59).trim().length() == 0) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1016", "XXB59", "", "");
				}
			}
			// A non-zero BL(46) must be a date accepted by Util.controlloData.
			if (BL(46) != 0 && !(Util.controlloData(BS(46)))) {
				rc = Diagnostici.DIA(rc, CODGRAV,
						codFiscDichiarante, "1015", "XXB46", BS(46), "");
			}
		}
		// 770/77S with a non-numeric code require BS(42) and BS(43). When BS(43) is neither EE nor
		// accepted by Util.isNonValorizzato, BI(45) and BS(44) are required too.
		if ((TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S")) && !isNum) {
			if (BS(42).trim().length() == 0) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1016", "XXB42", "", "");
			}
			if (BS(43).trim().length() == 0) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1016", "XXB43", "", "");
			}
			String spbProvStr = BS(43).trim();
			if (!spbProvStr.equals("EE")) {
				if (!Util.isNonValorizzato(spbProvStr)) {
					if (BI(45) == 0) {
						aggiornaFlagsTelem(1, 2);
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
								codFiscDichiarante, "1016", "XXB45", "", "");
					}
					if (BS(44).trim().length() == 0) {
						aggiornaFlagsTelem(1, 2);
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
								codFiscDichiarante, "1016", "XXB44", "", "");
					}
				}
			}
		}
		return rc;
	}

	/**
	 * Funzione che controlla la sezione anagr. dell'erede in caso di modelli
	 * 'eredita` giacente'
	 */
	private int liquidaTRecBAnagraficaEreditaGiacente() {
		int rc = 0;
		codFiscDichiarante = BS(2).trim();
		String datinconsistenti = "1014";
		// A numeric code with BL(2) equal to zero gives 1014, and so does an empty code.
		// Util.controlloCF is then applied in every case, so an empty code can yield both 1014 and
		// 1013.
		if (Util.isNumericoAssoluto(codFiscDichiarante)) {
			if (BL(2) == 0) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, datinconsistenti, "XXB02", "", "");
			}
		} else if (codFiscDichiarante.length() == 0) {
			aggiornaFlagsTelem(1, 2);
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
					datinconsistenti, "XXB02", "", "");
		}
		if (!Util.controlloCF(codFiscDichiarante)) {
			aggiornaFlagsTelem(1, 2);
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
					"1013", "XXB02", codFiscDichiarante, "");
		}
		return rc;
	}

	/**
	 * Controllo campo Codice Fiscale
	 */
	private int liquidaTRecBCF() {
		int rc = 0;
		int rcDatiBase = 0;
		String codFiscDich = BS(2).trim();
		String codFiscDropout = "";
		// BS(2) is a dropout when its first ten characters are PROG REC N; a code of nine
		// characters or fewer after trim never matches. A dropout skips the numeric and
		// code-fiscale tests, leaving isNum false and errcf true.
		if (codFiscDich.length() > 9) {
			codFiscDropout = BS(2).substring(0, 10);
		}

		boolean isDropout = codFiscDropout.equals("PROG REC N");
		boolean isNum = false;
		boolean errcf = true; /* Fisc. errato */
		boolean flagfis = false; /* Modello Fisico */
		boolean flagbp = true; /* Controlli non sospesi da Banche/poste */
		if (!isDropout) {
			isNum = Util.isNumericoAssoluto(codFiscDich);
			errcf = (!Util.controlloCF(codFiscDich));
		}
		// U50, U60 and U61 accept only numeric codes: a non-numeric one counts as errcf even when
		// Util.controlloCF passed.
		if (TIPO_MODELLO.equals("U50") || TIPO_MODELLO.equals("U60")
				|| TIPO_MODELLO.equals("U61")) {
			if (!isNum)
				errcf = true;
		}
		// flagfis selects the personal checks: always for UNI, and for 770, 77S and IVA when the
		// code is non-numeric.
		if (TIPO_MODELLO.equals("UNI")) {
			flagfis = true;
		} else {
			if ((TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S") || TIPO_MODELLO
					.equals("IVA"))
					&& !isNum) {
				flagfis = true;
			}
		}
		// && binds tighter than ||. In banche/poste mode, either BS(24) and BS(25) both filled or
		// BS(26) filled suspends the XXB02 reports. For example, BS(24) blank with BS(26) filled
		// gives flagbp false.
		if (banchePoste && ((BS(24).trim().length() != 0)
				&& (BS(25).trim().length() != 0)
				|| (BS(26).trim().length() != 0))) {
			flagbp = false;
		}
		if (isDropout && flagbp) {
			rc = Diagnostici.DIA(rc, CODGRAV, codFiscDich, "1016", "XXB02", "",
					"");
		}
		if (!isDropout && errcf && flagbp) {
			rc = Diagnostici.DIA(rc, CODGRAV, codFiscDich, "1013", "XXB02",
					codFiscDich, "");
		}
		// flagbp is reused with a new meaning: in banche/poste mode, a valid code suspends the
		// name checks that follow.
		flagbp = true;
		if (banchePoste && !errcf)
			flagbp = false;
		// Non-personal declarants need BS(26), and personal ones need BS(24) and BS(25). All three
		// filled always gives 1342.
		if (!flagfis) {
			if (BS(26).trim().length() == 0 && flagbp) {
				rc = Diagnostici.DIA(rc, CODGRAV, codFiscDich, "1016", "XXB26",
						"", "");
			}
		} else {
			if (BS(24).trim().length() == 0 && flagbp) {
				rc = Diagnostici.DIA(rc, CODGRAV, codFiscDich, "1016", "XXB24",
						"", "");
			}
			if (BS(25).trim().length() == 0 && flagbp) {
				rc = Diagnostici.DIA(rc, CODGRAV, codFiscDich, "1016", "XXB25",
						"", "");
			}
		}
		if ((BS(24).trim().length() != 0) && (BS(25).trim().length() != 0)
				&& (BS(26).trim().length() != 0)) {
			rc = Diagnostici.DIA(rc, CODGRAV, codFiscDich, "1342", "XXB", "",
					"");
		}
		// The birth-data checks weigh CODGRAV, or codGravDatiIncoerenti in banche/poste mode. They
		// collect into rcDatiBase, so an rcDatiBase of exactly 4 can set flag 2 before being
		// merged into rc.
		int gravita = CODGRAV;
		if (banchePoste)
			gravita = codGravDatiIncoerenti;
		if (flagfis) {
			if (BS(37).trim().length() == 0 && flagbp) {
				rcDatiBase = Diagnostici.DIA(rcDatiBase, gravita,
						codFiscDichiarante, "1016", "XXB37", "", "");
			}
			if (BL(39) == 0 && flagbp) {
				rcDatiBase = Diagnostici.DIA(rcDatiBase, gravita,
						codFiscDichiarante, "1016", "XXB39", "", "");
			}
			if (BS(40).trim().length() == 0 && flagbp) {
				rcDatiBase = Diagnostici.DIA(rcDatiBase, gravita,
						codFiscDichiarante, "1016", "XXB40", "", "");
			}
			if (rcDatiBase == 4) {
				aggiornaFlagsTelem(1, 2);
			}
			rc = Util.aggRc(rc, rcDatiBase);
		}
		return rc;
	}

	/** Funzione che controlla i dati societa'. riguarda i modelli U50/U60/U61 e 770/77S* */
	private int liquidaTRecBDatiSocieta() {
		int rc = 0;
		codFiscDichiarante = BS(2).trim();
		boolean isNum = Util.isNumericoAssoluto(codFiscDichiarante);
		// For U50, U60 and U61, BL(73) and BL(74) are checked only when either is non-zero; each
		// is then required and must be a valid date.
		if (TIPO_MODELLO.equals("U50") || TIPO_MODELLO.equals("U60")
				|| TIPO_MODELLO.equals("U61")) {
			if (BL(73) != 0 || BL(74) != 0) {
				if (BL(73) == 0) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1016", "XXB73", "", "");
				} else if (!(Util.controlloData(BS(73)))) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1015", "XXB73", BS(73), "");
				}
				if (BL(74) == 0) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1016", "XXB74", "", "");
				} else if (!(Util.controlloData(BS(74)))) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1015", "XXB74", BS(74), "");
				}
			}
			// BS(63) and BS(68) must pass Util.controlloMeseAnno, and BS(64) is required. BS(66)
			// with BI(67), and BS(71) with BI(72), are required when their province BS(65) or
			// BS(70) is valued and not EE. BS(69) is required when any of 69-72 is filled.
			if (!Util.controlloMeseAnno(BS(63))) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1015", "XXB63", BS(63), "");
			}
			if (BS(64).trim().length() == 0) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1016", "XXB64", "", "");
			}
			String spbProvStr = BS(65).trim();
			if (!spbProvStr.equals("EE")) {
				if (!Util.isNonValorizzato(spbProvStr)) {
					if (BS(66).trim().length() == 0) {
						aggiornaFlagsTelem(1, 2);
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
								codFiscDichiarante, "1016", "XXB66", "", "");
					}
					if (BI(67) == 0) {
						aggiornaFlagsTelem(1, 2);
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
								codFiscDichiarante, "1016", "XXB67", "", "");
					}
				}
			}
			if (!Util.controlloMeseAnno(BS(68))) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1015", "XXB68", BS(68), "");
			}
			if (Util.esisteAlmenoUnCampo(recordB, 69, 72)) {
				if (BS(69).trim().length() == 0) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1016", "XXB69", "", "");
				}
			}
			spbProvStr = BS(70).trim();
			if (!spbProvStr.equals("EE")) {
				if (!Util.isNonValorizzato(spbProvStr)) {
					if (BS(71).trim().length() == 0) {
						aggiornaFlagsTelem(1, 2);
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
								codFiscDichiarante, "1016", "XXB71", "", "");
					}
					if (BI(72) == 0) {
						aggiornaFlagsTelem(1, 2);
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
								codFiscDichiarante, "1016", "XXB72", "", "");
					}
				}
			}
			// A non-zero BI(75) must be 1 to 4.
			if (BI(75) != 0) {
				if (BI(75) < 1 || BI(75) > 4) {
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1012", "XXB75", BI(75), "");
				}
			}
			// U50 ranges: a non-zero BI(76) must be 23..29, and a non-zero BI(77) must be 1..7 or
			// 9.
			if (TIPO_MODELLO.equals("U50")) {
				if (BI(76) != 0) {
					if (BI(76) < 23 || BI(76) > 29) {
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
								codFiscDichiarante, "1012", "XXB76", BI(76), "");
					}
				}
				if (BI(77) != 0) {
					if ((BI(77) < 1 || BI(77) > 7) && BI(77) != 9) {
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
								codFiscDichiarante, "1012", "XXB77", BI(77), "");
					}
				}
			}
			// U60: a non-zero BI(76) must fall in 1..23, 30..33 or 35..43, or equal 50, so 34 and
			// 44 fail. A non-zero BI(77) must be 1..7. BL(83) equal to 1 requires BL(84).
			if (TIPO_MODELLO.equals("U60")) {
				if (BI(76) != 0) {
					if ((BI(76) < 1 || BI(76) > 23)
							&& (BI(76) < 30 || BI(76) > 33)
							&& (BI(76) < 35 || BI(76) > 43) && BI(76) != 50) {
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
								codFiscDichiarante, "1012", "XXB76", BI(76), "");
					}
				}
				if (BI(77) != 0) {
					if (BI(77) < 1 || BI(77) > 7) {
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
								codFiscDichiarante, "1012", "XXB77", BI(77), "");
					}
				}
				if (BL(83) == 1) {
					if (BL(84) == 0) {
						aggiornaFlagsTelem(1, 2);
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
								codFiscDichiarante, "1016", "XXB84", "", "");
					}
				}
			}
			// U61 checks BI(76) and BI(77) even when zero: BI(76) must be 0..22, 30..33, 35..43 or
			// 50, and BI(77) must be 0..7.
			if (TIPO_MODELLO.equals("U61")) {
				if ((BI(76) < 0 || BI(76) > 22)
						&& (BI(76) < 30 || BI(76) > 33)
						&& (BI(76) < 35 || BI(76) > 43) && BI(76) != 50) {
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1012", "XXB76", BI(76), "");
				}
				if (BI(77) < 0 || BI(77) > 7) {
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1012", "XXB77", BI(77), "");
				}
				if (BL(83) == 1) {
					if (BL(84) == 0) {
						aggiornaFlagsTelem(1, 2);
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
								codFiscDichiarante, "1016", "XXB84", "", "");
					}
				}
			}
			// A filled BS(82) must pass Util.controlloCF.
			if (BS(82).trim().length() != 0) {
				if (!(Util.controlloCF(BS(82).trim()))) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1013", "XXB82", BS(82).trim(),
							"");
				}
			}
			// For U60 and U61, a non-zero BI(84) must be 1 to 11.
			if (TIPO_MODELLO.equals("U60") || TIPO_MODELLO.equals("U61")) {
				if (BI(84) != 0) {
					if (BI(84) < 1 || BI(84) > 11) {
						aggiornaFlagsTelem(1, 2);
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
								codFiscDichiarante, "1012", "XXB84", "", "");
					}
				}
			}
		}
		// 770 and 77S with a numeric code repeat the U-model date and address checks. They also
		// test a filled BS(32) with Util.esisteCodAtt and a non-zero BL(85) with Util.controlloCF.
		if ((TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S")) && isNum) {
			if (!Util.controlloMeseAnno(BS(63))) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1015", "XXB63", BS(63), "");
			}
			if (BS(64).trim().length() == 0) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1016", "XXB64", "", "");
			}
			String spbProvStr = BS(65).trim();
			if (!spbProvStr.equals("EE")) {
				if (!Util.isNonValorizzato(spbProvStr)) {
					if (BS(66).trim().length() == 0) {
						aggiornaFlagsTelem(1, 2);
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
								codFiscDichiarante, "1016", "XXB66", "", "");
					}
					if (BI(67) == 0) {
						aggiornaFlagsTelem(1, 2);
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
								codFiscDichiarante, "1016", "XXB67", "", "");
					}
				}
			}
			if (!Util.controlloMeseAnno(BS(68))) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1015", "XXB68", BS(68), "");
			}
			if (Util.esisteAlmenoUnCampo(recordB, 69, 72)) {
				if (BS(69).trim().length() == 0) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1016", "XXB69", "", "");
				}
			}
			spbProvStr = BS(70).trim();
			if (!spbProvStr.equals("EE")) {
				if (!Util.isNonValorizzato(spbProvStr)) {
					if (BS(71).trim().length() == 0) {
						aggiornaFlagsTelem(1, 2);
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
								codFiscDichiarante, "1016", "XXB71", "", "");
					}
					if (BI(72) == 0) {
						aggiornaFlagsTelem(1, 2);
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
								codFiscDichiarante, "1016", "XXB72", "", "");
					}
				}
			}
			if (BS(32).trim().length() != 0) {
				if (!Util.esisteCodAtt(BS(32))) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1012", "XXB32", BS(32), "");
				}
			}
			if (BL(85) != 0) {
				if (!(Util.controlloCF(BS(85).trim()))) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1013", "XXB85", BS(85).trim(), "");
				}
			}
		}
		return rc;
	}

	/** Controllo protocollo (record B) */
	private int liquidaTRecBProtocollo() {
		int rc = 0;
		codFiscDichiarante = BS(2).trim();
		String[] cntlTelemBanchePoste = new String[5];
		// Banche/poste mode checks BS(5) with the static helper at a fixed fiscal year. Slot 0 and
		// slots 2 to 4 become errors under their own selectors, while a slot-1 finding is reported
		// as a 1070 warning only when slot 0 is clean.
		if (banchePoste) {
			cntlTelemBanchePoste = controlloProtocolloBanchePoste(BS(5), BS(187),
					BD(188), getCodiceFornitura(), tipoFornitore, BI(194),
					BI(189), 2002);
			if (cntlTelemBanchePoste[0].equals("1070")) {
				rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante,
						cntlTelemBanchePoste[0], "XXB05", "", "");
			}
			if (cntlTelemBanchePoste[1].equals("1071")
					&& !cntlTelemBanchePoste[0].equals("1070")) {
				rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante, "1070",
						"XXB05", "", "");
			}
			if (cntlTelemBanchePoste[2].equals("1072")) {
				rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante,
						cntlTelemBanchePoste[2], "XXX87", "", "");
			}
			if (cntlTelemBanchePoste[3].equals("1073")) {
				rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante,
						cntlTelemBanchePoste[3], "XXX88", "", "");
			}
			if (cntlTelemBanchePoste[4].equals("1095")) {
				rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante,
						cntlTelemBanchePoste[4], "XXX89", "", "");
			}
		} else {
			// Outside banche/poste mode, BS(5) must be blank.
			if (BS(5).trim().length() != 0) {
				rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1300",
						"XXB05", "", "");
			}
		}
		/* Controllo protocollo in caso di fornitura telematica */
		if (tipoFornitore == 7 && BS(185).trim().length() != 0) {
			// For supplier type 7, a non-blank BS(185) is checked with the 25-character layout of
			// controlloProtocolloBanchePoste. All failures collapse into one 1070 under XXX85, and
			// no model-code match with the supply is required here.
			String protTelem = BS(185).trim();
			String prot1, prot2, prot3, prot4, prot5;
			boolean esito = true;
			if (protTelem.length() == 25) {
				prot1 = protTelem.substring(0, 5);
				prot2 = protTelem.substring(5, 10);
				prot3 = protTelem.substring(10, 13);
				prot4 = protTelem.substring(13, 21);
				prot5 = protTelem.substring(21, 25);
				// The year test runs only once every format test passed, so valoreDouble never
				// sees a non-numeric date. Years Annocor - 1 to Annocor + 4 pass.
				double Annocor = 2002;
				if ((!Util.isNumericoAssoluto(prot1)) || prot1.equals("00000")
						|| (!Util.isNumericoAssoluto(prot2))
						|| prot2.equals("00000")
						|| (!prot3.equals("UNI") && !prot3.equals("SCE")
								&& !prot3.equals("SCS") && !prot3.equals("IVA")
								&& !prot3.equals("730") && !prot3.equals("U50")
								&& !prot3.equals("U60") && !prot3.equals("U61")
								&& !prot3.equals("770") && !prot3.equals("77S"))
						|| (!Util.isNumericoAssoluto(prot4))
						|| (!Util.controlloData(prot4))
						|| prot4.equals("00000000")
						|| (!Util.isNumericoAssoluto(prot5))) {
					esito = false;
				}
				if (esito == true) {
					if ((Util.valoreDouble(prot4.substring(4, 8)) != Annocor)
							&& (Util.valoreDouble(prot4.substring(4, 8)) != Annocor - 1)
							&& (Util.valoreDouble(prot4.substring(4, 8)) != Annocor + 1)
							&& (Util.valoreDouble(prot4.substring(4, 8)) != Annocor + 2)
							&& (Util.valoreDouble(prot4.substring(4, 8)) != Annocor + 3)
							&& (Util.valoreDouble(prot4.substring(4, 8)) != Annocor + 4))
						esito = false;
				}
				if (esito == false) {
					rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante,
							"1070", "XXX85", "", "");
				}
			} else { // lunghezza diversa da 25
				// Any trimmed length other than 25 gives the same 1070.
				rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1070",
						"XXX85", "", "");
			}
		}
		return rc;
	}

	/** Controllo sul quadro del rappresentante */
	private int liquidaTRecBRappresentante() {
		int rc = 0;
		codFiscDichiarante = BS(2).trim();
		String cFRapp = BS(87).trim();
		// tuttiCampiMod is what Util.esistenzaTuttiCampi reports for range 87-96 with flag true;
		// it matters only in banche/poste mode.
		boolean tuttiCampiMod = Util.esistenzaTuttiCampi(recordB, 87, 96, true);
		// Outside banche/poste mode, all of these are required with CODGRAV: the representative's
		// code as a valid code fiscale, BS(92) to BS(94), BI(95) as a valid date, and BS(96).
		if (!banchePoste) {
			if (cFRapp.length() == 0) {
				rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1014",
						"XXB87", "", "");
			} else if (!Util.controlloCF(cFRapp)) {
				rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1013",
						"XXB87", cFRapp, "");
			}
			if (BS(92).trim().length() == 0) {
				rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1016",
						"XXB92", "", "");
			}
			if (BS(93).trim().length() == 0) {
				rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1016",
						"XXB93", "", "");
			}
			if (BS(94).trim().length() == 0) {
				rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1016",
						"XXB94", "", "");
			}
			if (BI(95) == 0) {
				rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1016",
						"XXB95", "", "");
			} else if (BI(95) != 0 && !Util.controlloData(BS(95))) {
				rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1015",
						"XXB95", BS(95), "");
			}
			if (BS(96).trim().length() == 0) {
				rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1016",
						"XXB96", "", "");
			}
		} else {
			// In banche/poste mode the code is checked only when tuttiCampiMod is false, and the
			// other fields only when the code is missing or invalid, all at codGravDatiIncoerenti.
			// A complete set with a valid code yields warning 1326.
			if (!tuttiCampiMod) {
				if (cFRapp.length() == 0) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1014", "XXB87", "", "");
				} else if (!Util.controlloCF(cFRapp)) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1013", "XXB87", cFRapp, "");
				}
			}
			if ((cFRapp.length() == 0 || !Util.controlloCF(cFRapp))) {
				if (BS(92).trim().length() == 0) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1016", "XXB92", "", "");
				}
				if (BS(93).trim().length() == 0) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1016", "XXB93", "", "");
				}
				if (BS(94).trim().length() == 0) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1016", "XXB94", "", "");
				}
				if (BI(95) == 0) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1016", "XXB95", "", "");
				} else if (BI(95) != 0 && !Util.controlloData(BS(95))) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1015", "XXB95", BS(95), "");
				}
				if (BS(96).trim().length() == 0) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1016", "XXB96", "", "");
				}
			}
			if (tuttiCampiMod && cFRapp.length() != 0
					&& Util.controlloCF(cFRapp)) {
				rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante,
						"1326", "XXB", "", "");
			}
		}
		// BI(89) is required for every type.
		if (BI(89) == 0) {
			aggiornaFlagsTelem(1, 2);
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
					"1016", "XXB89", "", "");
		}
		if (TIPO_MODELLO.equals("IVA")) {
			// IVA: a non-zero BL(88) must pass Util.controlloCF, or 1500 is reported. BI(89) equal
			// to 9 makes BL(88) required at codGravConferma severity.
			if (BL(88) != 0 && !Util.controlloCF(BS(88))) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1500", "XXB88", "", "");
			}
			if (BI(89) == 9) {
				if (BL(88) == 0) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravConferma,
							codFiscDichiarante, "1016", "XXB88", "", "");
				}
			}
		}
		if (TIPO_MODELLO.equals("IVA")) {
			// IVA with BI(89) equal to 3 or 4 requires BI(91). Every type except 770/77S validates
			// a non-zero BL(91) as a date.
			if (BI(91) == 0 && (BI(89) == 3 || BI(89) == 4)) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1016", "XXB91", "", "");
			}
		}
		if (!TIPO_MODELLO.equals("770") && !TIPO_MODELLO.equals("77S")) {
			if (BL(91) != 0) {
				if (!(Util.controlloData(BS(91)))) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1015", "XXB91", BS(91), "");
				}
			}
		}
		// A non-blank BS(102) must be numeric.
		if (BS(102).trim().length() > 0
				&& !Util.isNumericoAssoluto(BS(102).trim())) {
			aggiornaFlagsTelem(1, 2);
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
					"1011", "XXX02", "", "");
		}
		if (TIPO_MODELLO.equals("UNI") || TIPO_MODELLO.equals("IVA")) {
			// UNI and IVA: a set BI(104) needs BL(103) non-zero and BL(105) zero. A positive
			// BL(105) with BI(104) set is reported again under XXX05, so one record can give both.
			// BL(103) and BL(105) must be valid dates when non-zero.
			if (BI(104) != 0 && (BL(103) == 0 || BL(105) != 0)) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1019", "XXX04", BI(104), "");
			}
			if (BL(105) > 0 && BI(104) != 0) {
				aggiornaFlagsTelem(1, 2);
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1019", "XXX05", BL(105), "");
			}
			if (BL(103) != 0) {
				if (!(Util.controlloData(BS(103)))) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1015", "XXX03", BS(103), "");
				}
			}
			if (BL(105) != 0) {
				if (!(Util.controlloData(BS(105)))) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codFiscDichiarante, "1015", "XXX05", BS(105), "");
				}
			}
		}
		// UNI allows a non-zero BI(106) only when BI(89) is 7.
		if (TIPO_MODELLO.equals("UNI") && BI(106) != 0 && BI(89) != 7) {
			aggiornaFlagsTelem(1, 2);
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
					"1317", "XXX06", "", "");
		}
		return rc;
	}

	/** Controllo su dati relativi al tipo di fornitore. */
	private int liquidaTRecBTipoFornitore() {
		int rc = 0;
		codFiscDichiarante = BS(2).trim();
		boolean flagFiscCaf = false;
		// The supplier's code is AS(5). flagFiscCaf is true when it equals the declarant's code or
		// the representative's BS(87). esistenzaQ16 tells whether any of range 163-168 is filled.
		String codFiscFornitore = AS(5).trim();
		String cFRapp = BS(87).trim();
		String cFSogg = BS(163).trim();
		boolean esistenzaQ16 = Util.esisteAlmenoUnCampo(recordB, 163, 168);
		if (codFiscFornitore.equals(codFiscDichiarante)
				|| codFiscFornitore.equals(cFRapp)) {
			flagFiscCaf = true;
		}
		// Type 10 needs either flagFiscCaf or range 163-168; types 3 and 5 need that range in
		// every case.
		if (tipoFornitore == 10 && (!flagFiscCaf) && (!esistenzaQ16)) {
			rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1303", "XXB",
					"", "");
		}
		if ((tipoFornitore == 3 || tipoFornitore == 5) && (!esistenzaQ16)) {
			rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1303", "XXB",
					"", "");
		}
		// Types 6 and 9 need an 11-digit numeric declarant code, and a supplier code equal to the
		// declarant's or to BS(163).
		if (tipoFornitore == 6 || tipoFornitore == 9) {
			if ((!Util.isNumericoAssoluto(codFiscDichiarante))
					|| codFiscDichiarante.length() != 11) {
				rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1305",
						"XXB02", codFiscDichiarante, "");
			}
			if ((!codFiscFornitore.equals(codFiscDichiarante))
					&& (!codFiscFornitore.equals(cFSogg))) {
				rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1306",
						"XXB02", "", "");
			}
		}
		// Types 7 and 8 require BS(190).
		if (tipoFornitore == 7 || tipoFornitore == 8) {
			if (BS(190).trim().length() == 0) {
				rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1016",
						"XXX90", "", "");
			}
		}
		// With the range filled, BS(163) must be valued and types 3 and 5 need BI(164). Exactly
		// one of BI(165) and BI(166) may be 1: both 1 gives 1307, both 0 gives 1308, and other
		// values pass. BI(167) must be a non-zero valid date.
		if (esistenzaQ16) {
			if (Util.isNonValorizzato(cFSogg)) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1074", "XXX63", "", "");
			}
			if ((tipoFornitore == 3 || tipoFornitore == 5) && BI(164) == 0) {
				rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1304",
						"XXX64", "", "");
			}
			if (BI(165) == 1 && BI(166) == 1) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1307", "XXX65", "", "");
			} else if (BI(165) == 0 && BI(166) == 0) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1308", "XXX66", "", "");
			}
			if (BI(167) == 0) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codFiscDichiarante, "1309", "XXX67", "", "");
			} else if (!Util.controlloData(BS(167))) {
				rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1015",
						"XXX67", BS(167), "");
			}
		}
		return rc;
	}

	/**
	 * Controlla il record Z.
	 * 
	 * @param contaRecord ,contatori dei record per tipo.
	 */
	public int liquidaTRecZ(int[] contaRecord) {
		int rc = 0;
		// Every count mismatch is only a warning, reported with the trailer value and the counted
		// value under this selector.
		String codSel = "ZZZZZZZZZZZZZZZZ";
		// ZD(3) is compared with the count at index 0 for every type.
		if (ZD(3) != contaRecord[CTR_B_INDEX]) {
			rc = Diagnostici.DIA(rc, CODWARNING, codSel, "1018", "XXZ03",
					ZD(3), contaRecord[CTR_B_INDEX]);
		}
		// The UNI family compares ZD(4) through ZD(12) with nine counts addressed through the CTR_
		// constants, up to index 19.
		if (TIPO_MODELLO.equals("UNI") || TIPO_MODELLO.equals("U50")
				|| TIPO_MODELLO.equals("U60") || TIPO_MODELLO.equals("U61")) {
			if (ZD(4) != contaRecord[CTR_C_INDEX]) {
				rc = Diagnostici.DIA(rc, CODWARNING, codSel, "1018", "XXZ04",
						ZD(4), contaRecord[CTR_C_INDEX]);
			}
			if (ZD(5) != contaRecord[CTR_D_INDEX]) {
				rc = Diagnostici.DIA(rc, CODWARNING, codSel, "1018", "XXZ05",
						ZD(5), contaRecord[CTR_D_INDEX]);
			}
			if (ZD(6) != contaRecord[CTR_E_INDEX]) {
				rc = Diagnostici.DIA(rc, CODWARNING, codSel, "1018", "XXZ06",
						ZD(6), contaRecord[CTR_E_INDEX]);
			}
			if (ZD(7) != contaRecord[CTR_I_INDEX]) {
				rc = Diagnostici.DIA(rc, CODWARNING, codSel, "1018", "XXZ07",
						ZD(7), contaRecord[CTR_I_INDEX]);
			}
			if (ZD(8) != contaRecord[CTR_Q_INDEX]) {
				rc = Diagnostici.DIA(rc, CODWARNING, codSel, "1018", "XXZ08",
						ZD(8), contaRecord[CTR_Q_INDEX]);
			}
			if (ZD(9) != contaRecord[CTR_R_INDEX]) {
				rc = Diagnostici.DIA(rc, CODWARNING, codSel, "1018", "XXZ09",
						ZD(9), contaRecord[CTR_R_INDEX]);
			}
			if (ZD(10) != contaRecord[CTR_S_INDEX]) {
				rc = Diagnostici.DIA(rc, CODWARNING, codSel, "1018", "XXZ10",
						ZD(10), contaRecord[CTR_S_INDEX]);
			}
			if (ZD(11) != contaRecord[CTR_T_INDEX]) {
				rc = Diagnostici.DIA(rc, CODWARNING, codSel, "1018", "XXZ11",
						ZD(11), contaRecord[CTR_T_INDEX]);
			}
			if (ZD(12) != contaRecord[CTR_U_INDEX]) {
				rc = Diagnostici.DIA(rc, CODWARNING, codSel, "1018", "XXZ12",
						ZD(12), contaRecord[CTR_U_INDEX]);
			}
		}
		// IVA and 770 compare only ZD(4) with index 1. 77S compares ZD(4) through ZD(7) with
		// indices 1 to 4.
		if (TIPO_MODELLO.equals("IVA") || TIPO_MODELLO.equals("770")) {
			if (ZD(4) != contaRecord[1]) {
				rc = Diagnostici.DIA(rc, CODWARNING, codSel, "1018", "XXZ04",
						ZD(4), contaRecord[1]);
			}
		}
		if (TIPO_MODELLO.equals("77S")) {
			if (ZD(4) != contaRecord[1]) {
				rc = Diagnostici.DIA(rc, CODWARNING, codSel, "1018", "XXZ04",
						ZD(4), contaRecord[1]);
			}
			if (ZD(5) != contaRecord[2]) {
				rc = Diagnostici.DIA(rc, CODWARNING, codSel, "1018", "XXZ05",
						ZD(5), contaRecord[2]);
			}
			if (ZD(6) != contaRecord[3]) {
				rc = Diagnostici.DIA(rc, CODWARNING, codSel, "1018", "XXZ06",
						ZD(6), contaRecord[3]);
			}
			if (ZD(7) != contaRecord[4]) {
				rc = Diagnostici.DIA(rc, CODWARNING, codSel, "1018", "XXZ07",
						ZD(7), contaRecord[4]);
			}
		}
		return rc;
	}

	/**
	 * Funzione che ritorna il numero modulo in formato stringa.
	 * 
	 * @param x ,integer contatore.
	 */
	public String mod(int x) {
		// Module number formatted by Util.formNum with width 8. preliquida and liquidaUnico append
		// it to 8-character field codes to build dich keys.
		return Util.formNum(8, x);
	}

	/**
	 * Funzione che ritorna il numero di moduli associati ad un Quadro.
	 * 
	 * @param quadro ,String tipo quadro.
	 */
	public int numeroModuliQuadro(String quadro) {
		// Returns 1 when the quadro is absent. Otherwise the last entry of
		// dich.ricavaModuliDaQuadro is parsed as an int, and a non-numeric entry throws
		// NumberFormatException.
		int ret = 1;
		if (dich.esisteQuadro(quadro)) {
			ret = Integer.parseInt((String) dich.ricavaModuliDaQuadro(quadro)
					.lastElement());
		}
		return ret;
	}

	/**
	 * Funzione che ritorna il flag 'telematico'
	 * 
	 * @param pos ,posizione del flag.
	 * @return intero a seconda dell'esito della condizione.
	 */
	public int restituisciFlagsTelem(int pos) {
		int toRet = 0;
		// Reads the single digit at 1-based pos of the padded flags. A pos outside the padded
		// string throws, and so does a non-digit character through Integer.parseInt.
		String toConvert = Util.formStr(20, flagsTelem, 'R');
		toRet = Integer.parseInt(toConvert.substring((pos - 1), pos));
		return toRet;
	}

	/**
	 * Setta il flag 'Banche/poste'.
	 * 
	 * @param bool ,valore di tipo booleano.
	 */
	public void setBanchePoste(boolean bool) {
		banchePoste = bool;
	}

	/**
	 * Setta il tipo di fornitore.
	 * 
	 * @param tipo ,valore di tipo integer.
	 */
	public void setTipoFornitore(int tipo) {
		tipoFornitore = tipo;
	}

	/**
	 * Reports 1052 for each field of listaCampi that exists on any module from 2 up to
	 * dich.maxModuliDaQuadro of its quadro; module 1 is never checked. Each entry must be an
	 * 8-character code whose first two characters name the quadro. Other lengths are printed to
	 * System.out and skipped, and a null list returns 0.
	 */
	protected int soloSulPrimoModulo(String[] listaCampi, String codFisc) {
		int rc = 0;
		if (listaCampi == null) {
			return rc;
		}
		String rigoColonna;
		int maxMod;
		String modulo;
		String quadro;
		for (String campo : listaCampi) {
			if (campo.length() == 8) {
				quadro = campo.substring(0, 2);
				rigoColonna = campo.substring(2, 8);
				maxMod = dich.maxModuliDaQuadro(quadro);
				for (int i = 2; i <= maxMod; i++) {
					modulo = Util.formNum(8, i);
					// The selector quadro + rigoColonna + modulo equals campo + modulo, the same
					// key probed in dich.
					if (dich.esisteCampo(campo + modulo)) {
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
								codFisc, "1052", quadro + rigoColonna + modulo,
								"", "", "", "");
					}
				}
			} else {
				System.out
						.println("!!!ERRORE!!! - soloSulPrimoModulo(...): formato del codice campo errato: "
								+ campo);
			}
		}
		return rc;
	}

	/**
	 * Carica la tabella dei controlli del modello, "controlli" + TIPO_MODELLO + ".txt" accanto
	 * alla classe: una riga per campo, codice(8)*tipo*istruzioni (es. RA001001*10*R(0-999999));
	 * "P*" prima delle istruzioni segna un campo ammesso solo sul primo modulo.
	 */
	public void riempiControlli() throws IOException {
		// Replaces any previous table. The resource is read as US-ASCII relative to the runtime
		// class, and lines are trimmed with blank ones dropped. A missing resource leaves
		// getResourceAsStream returning null, so constructing the reader throws.
		controlli = new Vector();
		BufferedReader in = new BufferedReader(new InputStreamReader(getClass()
				.getResourceAsStream("controlli" + TIPO_MODELLO + ".txt"), "US-ASCII"));
		for (String riga = in.readLine(); riga != null; riga = in.readLine()) {
			if (riga.trim().length() > 0)
				controlli.addElement(riga.trim());
		}
		in.close();
	}

	/**
	 * Come riempiControlli(): l'argomento (4 per IVA e 770 nel Unico) non cambia la tabella.
	 */
	public void riempiControlli(int x) throws IOException {
		riempiControlli();
	}

	/**
	 * Prepara il modello per la dichiarazione: gravita` dei dati incoerenti come in liquidaTRecB.
	 */
	public int preliquidaFissaB() {
		codGravDatiIncoerenti = (banchePoste && BI(192) == 1) ? 4 : CODGRAV;
		return 0;
	}

	/**
	 * Ogni modello riceve il record B di ogni dichiarazione: i flags telematici ripartono puliti
	 * e il modello si prepara per essa.
	 */
	public void riempiRecordB() {
		super.riempiRecordB();
		// Twenty zeros, so that aggiornaFlagsTelem and restituisciFlagsTelem start from a clean
		// string per declaration. This runs after super.riempiRecordB and before preliquidaFissaB
		// reads BI(192).
		flagsTelem = "00000000000000000000";
		preliquidaFissaB();
	}

	/**
	 * Controlli formali dei campi dichiarati che hanno una riga in tabella: valore non numerico
	 * in un campo numerico (1011) e campi ammessi solo sul primo modulo (1052).
	 */
	public int preliquida() {
		int rc = 0;
		Vector primoModulo = new Vector();
		for (Enumeration e = controlli.elements(); e.hasMoreElements();) {
			String riga = (String) e.nextElement();
			// The type field ends at the first * from index 9, and P* right after it marks a
			// first-module-only field. For RA001001*10*P*R(0-9), that star is at index 11 and P*
			// starts at 12, so RA001001 is collected.
			if (riga.startsWith("P*", riga.indexOf('*', 9) + 1))
				primoModulo.addElement(riga.substring(0, 8));
			// Every module from 1 to the quadro's maximum is probed. A value not of the row's type
			// gets 1011 and sets flag 2, and liquidaUnico later skips it.
			int max = dich.maxModuliDaQuadro(riga.substring(0, 2));
			for (int m = 1; m <= max; m++) {
				String chiave = riga.substring(0, 8) + mod(m);
				if (dich.esisteCampo(chiave) && !isValoreDelTipo(chiave, riga)) {
					aggiornaFlagsTelem(1, 2);
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, BS(2).trim(), "1011",
							chiave, dich.prendiValoreCampo(chiave), "");
				}
			}
		}
		// The collected codes go to soloSulPrimoModulo. Any positive rc from it also sets flag 2,
		// and the two results are merged with Util.aggRc.
		int rcPrimo = soloSulPrimoModulo((String[]) primoModulo.toArray(new String[0]), BS(2).trim());
		if (rcPrimo > 0)
			aggiornaFlagsTelem(1, 2);
		return Util.aggRc(rc, rcPrimo);
	}

	/**
	 * Vincoli dei campi dichiarati che hanno una riga in tabella e un valore del loro tipo,
	 * interpretati da Vincoli2001: ogni riga d'errore (codice + tre valori di 16) va nel dgn.
	 */
	public int liquidaUnico() {
		int rc = 0;
		// One Vincoli2001 serves every row of the call. Fields that are absent or of the wrong
		// type are skipped here, since preliquida already reported the latter.
		Vincoli2001 vincoli = new Vincoli2001();
		for (Enumeration e = controlli.elements(); e.hasMoreElements();) {
			String riga = (String) e.nextElement();
			int max = dich.maxModuliDaQuadro(riga.substring(0, 2));
			for (int m = 1; m <= max; m++) {
				String chiave = riga.substring(0, 8) + mod(m);
				if (!dich.esisteCampo(chiave) || !isValoreDelTipo(chiave, riga))
					continue;
				// The instructions passed on are the row from index 9 onward, with the type and
				// any P* marker included.
				Vector errori = vincoli.interprete(chiave, dich.prendiValoreCampo(chiave).trim(),
						tipoControllo(riga), vincoli.separaIstruzioni(riga.substring(9)), dich);
				for (Enumeration r = errori.elements(); r.hasMoreElements();) {
					String err = (String) r.nextElement();
					// Each error string is cut at fixed offsets: a four-character code, then three
					// 16-character values at 4, 20 and 36. It must therefore be at least 52
					// characters long. Each error also sets flag 2.
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, BS(2).trim(), err.substring(0, 4),
							chiave, err.substring(4, 20), err.substring(20, 36), err.substring(36, 52), "");
					aggiornaFlagsTelem(1, 2);
				}
			}
		}
		return rc;
	}

	/** Tipo del campo come Vincoli2001.interprete lo conosce (1, 6, 10, 1xx). */
	private int tipoControllo(String riga) {
		// Parses the characters between index 9 and the next *. A row without a * after index 9
		// makes substring throw, and non-digits make parseInt throw.
		return Integer.parseInt(riga.substring(9, riga.indexOf('*', 9)));
	}

	/** Vero se il valore del campo e` del tipo della sua riga in tabella (1 = alfanumerico). */
	private boolean isValoreDelTipo(String chiave, String riga) {
		int tipo = tipoControllo(riga);
		// Type 1 accepts any value. Type 6 needs an optionally signed integer with an optional .
		// or , fraction, and every other type needs an optionally signed integer, all after trim.
		// So 12,50 passes type 6 but not type 10, and a blank value fails every type except 1.
		return tipo == 1 || dich.prendiValoreCampo(chiave).trim()
				.matches(tipo == 6 ? "[+-]?[0-9]+([.,][0-9]+)?" : "[+-]?[0-9]+");
	}
}
