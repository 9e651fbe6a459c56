/*
 * Reads a fixed-width file of 1900-byte records, splits it into declarations that each start at a
 * B record, and checks each one against the Unico model plus the 770 and IVA models. Each data
 * record is routed by its first character to one of the three models, or is buffered as
 * sector-study data. The declaration is settled when the next B record or the Z record arrives.
 * When a third argument is given, accepted declarations are buffered and written to a dcm archive,
 * and the Z record is rebuilt with the accepted totals. Model state, presence flags and the sector
 * buffer are shared fields that are reset after every declaration.
 */
package zallavo.IDTE.generale2002;

import zallavo.IDTE.mod770.Modello77002;
import zallavo.IDTE.modIVA.ModelloIVA02;
import zallavo.IDTE.modUNICO.ModelloUnico02;
import zallavo.IDTE.resources.RecordParser;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import sogei.V9TJU000.utility.HashCodeManager;

public abstract class MainUnico extends MainGen {

	/**
	 * The 770 and IVA models live alongside the inherited main model for the whole run; only their
	 * Dichiarazione and Globali are replaced between declarations.
	 */
	protected Modello77002 mod770 = new Modello77002();
	protected ModelloIVA02 modIVA = new ModelloIVA02();

	/**
	 * Raw lines of the current declaration whose type is not I, C, E or D, handed as a whole to
	 * the sector-study check and replaced after each declaration.
	 */
	private Vector dataSettore;

	// Flag per la presenza nella dichiarazione di quadri telematici di un
	// determinato modello
	protected boolean flag770;
	/**
	 * Each presence flag is set by caricaDichiarazione and decides which models
	 * liquidaDichiarazione settles.
	 */
	protected boolean flagIVA;
	protected boolean flagUnico;

	// Flag per la presenza di righe stru020
	protected boolean flagSett;

	// Flag per la presenza di righe "parametri" nella dichiarazione
	protected boolean flagParametri;

	// Flag per la presenza delle righe di testo nel quadro TA
	protected boolean flagAnnotazione;

	/**
	 * Riempie le strutture principali
	 * <p>
	 * 
	 * @return 0 se non si sono verificati errori, il codice dell'errore
	 *         altrimenti.
	 */
	protected int caricaDichiarazione() throws IOException {
		// Sends the current line to the model its first character selects; any line no model
		// claims is kept in dataSettore, even if it is not Q to U.
		int rc = 0;
		Modello currentMod = null;
		char tipoRec = rigaString.charAt(0);

		switch (tipoRec) {
		case 'I':
		case 'C':
			currentMod = modello;
			flagUnico = true;
			break;
		case 'E':
			currentMod = mod770;
			flag770 = true;
			break;
		case 'D':
			currentMod = modIVA;
			flagIVA = true;
			break;
		}

		if (currentMod != null) {
			// The main, 770 and IVA models all receive the same offset 89 along with the line.
			rc = Util.aggRc(rc, currentMod.riempiDichiarazione(rigaString, 89));
		} else {
			// Studi di settore
			switch (tipoRec) {
			case 'Q':
			case 'R':
				flagAnnotazione = true;
				break;
			case 'S':
			case 'T':
				flagSett = true;
				break;
			case 'U':
				flagParametri = true;
				break;
			}
			dataSettore.addElement(rigaString);
		}

		// The line is buffered for the dcm archive whatever its type, so a rejected declaration is
		// dropped later by clearing the buffer rather than here.
		if (fl_scrivi)
			dcm.riempiMemoRec(rigaString.getBytes(StandardCharsets.ISO_8859_1));

		return rc;
	}

	/**
	 * Liquida la dichiarazione corrente, la scrive nell'archivio dcm se
	 * accettata e azzera lo stato per la dichiarazione successiva.
	 * <p>
	 * 
	 * @return l'intero che rappresenta il codice di scarto
	 */
	private int elaboraDichiarazione(int rc, int[] ctrRecZ, int[] ctrDic) throws
		NoSuchMethodException, InvocationTargetException, IllegalAccessException,
		ClassNotFoundException, InstantiationException, IOException {
		// Liquidation runs even when nothing will be written, so diagnostics and counters are
		// produced in check-only mode too.
		rc = liquidaDichiarazione(rc, modello);
		ModelloUnico02 modUnico = (ModelloUnico02) modello;
		// Only declarations whose code stays below 14 go into the archive and into the Z totals.
		if (rc < 14 && fl_scrivi) {

			modUnico.aggiornaFlagsTelemTotale(modIVA, mod770);

			// The combined telematic flags, gathered from the IVA and 770 models, are written as
			// 20 characters at position 1843 of the first buffered record before the buffer is
			// flushed.
			dcm.aggiornaMemoRec(0, 1843, 20, modello.getDichiarazione().getFlagsTelem());

			dcm.scriviMemoRec();

			// incremento contatori in archivio dcm
			ctrRecZ[Liquidatore.CTR_B_INDEX]++;
			// Per-declaration counts are added to the archive totals only for accepted
			// declarations, so the rebuilt Z record counts only what was written.
			ctrRecZ[Liquidatore.CTR_C_INDEX] += ctrDic[Liquidatore.CTR_C_INDEX];
			ctrRecZ[Liquidatore.CTR_D_INDEX] += ctrDic[Liquidatore.CTR_D_INDEX];
			ctrRecZ[Liquidatore.CTR_E_INDEX] += ctrDic[Liquidatore.CTR_E_INDEX];
			ctrRecZ[Liquidatore.CTR_I_INDEX] += ctrDic[Liquidatore.CTR_I_INDEX];
			ctrRecZ[Liquidatore.CTR_Q_INDEX] += ctrDic[Liquidatore.CTR_Q_INDEX];
			ctrRecZ[Liquidatore.CTR_R_INDEX] += ctrDic[Liquidatore.CTR_R_INDEX];
			ctrRecZ[Liquidatore.CTR_S_INDEX] += ctrDic[Liquidatore.CTR_S_INDEX];
			ctrRecZ[Liquidatore.CTR_T_INDEX] += ctrDic[Liquidatore.CTR_T_INDEX];
			ctrRecZ[Liquidatore.CTR_U_INDEX] += ctrDic[Liquidatore.CTR_U_INDEX];
		}

		// The buffer is cleared in both cases, so lines of a rejected declaration never reach the
		// archive.
		if (fl_scrivi)
			dcm.setMemoRec(new Vector());

		// Fresh Dichiarazione and Globali objects for all three models stop values of one
		// declaration leaking into the next.
		modello.setDichiarazione(new Dichiarazione());
		modello.setVarGlob(new Globali());

		mod770.setDichiarazione(new Dichiarazione());
		mod770.setVarGlob(new Globali());

		modIVA.setDichiarazione(new Dichiarazione());
		modIVA.setVarGlob(new Globali());

		// resetto i flag telematici
		flagUnico = false;
		flagIVA = false;
		flag770 = false;
		flagSett = false;
		flagAnnotazione = false;
		flagParametri = false;
		dataSettore = new Vector();

		// resetto lo stato
		Diagnostici.startRec = 0;
		return rc;
	}

	protected void elaboraFile(String[] args) throws MainException {
		try {
			// 1.Dichiarzioni locali
			percentuale = new Integer(0);
			// i holds the byte count of the last read; the loop stops as soon as a read returns
			// fewer than 1900 bytes.
			int i = 0,
				rc = 0,
				contatoreRecord = 0;
			int[] ctrRec = new int[26],
				ctrDicRec = new int[26],
				ctrRecZ = new int[26];
			int memPerc = 0,
				progDich = 2;
			byte[] rigaByte = new byte[1900];
			String memCF = "";
			// fl_liq is true once a B record has opened a declaration; fl_ord is false while the
			// current declaration is out of order and all its lines are ignored.
			boolean fl_liq = false,
				fl_ord = true;

			modello = (ModelloUnico02) modello;
			dataSettore = new Vector();

			// 2.Inizializzazione globali
			fl_scrivi = (args.length == 3);
			initializeStaticFields();

			stato = "Esecuzione...";
			System.out.println(stato);

			Diagnostici.setNomeDgn(Util.cambiaEstensione(args[1], "dgn"));

			// 3.Verifica fornitura
			stato = "Verifica fornitura in corso...";
			System.out.println(stato);
			rc = Util.aggRc(rc, verificaFornitura(args[0]));
			// A code of 24 from the supply check ends the run before the input is ever read.
			if (rc == 24) {
				percentuale = new Integer(100);
				return;
			}
			long lFile = filtro.getLFile();

			Vector dichNoOrd = filtro.getMemNoOrd();
			filtro = null;

			// 4.Passaggio di controllo parziale
			if (fl_scrivi) {
				stato = "Apertura archivio dichiarazioni da inviare...";
				dcm = new Dcm();
				dcm.setNomeDcm(Util.cambiaEstensione(args[2], "dcm"));
				dcm.setFileDcm(new FileOutputStream(dcm.getNomeDcm()));
			}

			// 4.Riempimento descrittori e/o controlli
			modello.riempiControlli();
			modIVA.riempiControlli(4);
			mod770.riempiControlli(4);

			// 5. Apertura file di processo
			String nomeIn = args[0];
			fileIn = new FileInputStream(nomeIn);
			TelemInputStream in = new TelemInputStream(fileIn);

			// 6.Buisness
			// 6.1.Lettura primo record
			i = in.read(rigaByte);
			rigaString = new String(rigaByte, StandardCharsets.ISO_8859_1);
			contatoreRecord++;
			// Progress is the record count over the number of whole 1900-byte records, e.g. 25
			// records read of a 190000-byte file gives 25 * 100 / 100 = 25.
			percentuale = (lFile >= 1900) ? new Integer((int) (contatoreRecord * 100 / (lFile / 1900)))
				: new Integer(100);
			if (fl_scrivi)
				dcm.riempiMemoRec(rigaByte);
			modello.setRecordA(new RecordParser(rigaString));
			modello.riempiRecordA();

			// comunica al modello se trattasi di fornitore Banche/Poste oppure No
			modello.setBanchePoste(modello.AI(4) == 7 || modello.AI(4) == 8);
			modello.setTipoFornitore(modello.AI(4));
			mod770.setTipoFornitore(modello.AI(4));
			modIVA.setTipoFornitore(modello.AI(4));

			// Supplier types 3 and 5, and large users, get a 90000000-byte limit instead of
			// 30000000.
			int MAX_DIM = (modello.getTipoFornitore() == 3 || modello.getTipoFornitore() == 5
				|| grandiUtenti) ?
				90000000 :
				30000000;

			// 6.2.Costruisco stringa diagnostici e gestisco scarti di primo
			// record
			testataDiagnostici(modello.AS(31));
			Diagnostici.scriviDiagnostici(
				new StringBuffer("0****************").append(Util.formStr(88, args[0], 'L')).toString());

			if (fl_scrivi) {
				// A length that is one byte over a multiple of 1900, e.g. 3801, is reported as
				// code 1059.
				if ((lFile % 1900) == 1) {
					rc = Diagnostici.DIA(rc, 4, "0000000000000000", "1059", "        ", "", "");
				}
				// An oversized file is still checked, but archive writing stops and the partly
				// opened dcm file is closed and deleted.
				if (lFile > MAX_DIM) {
					rc = Diagnostici.DIA(rc, 4, "0000000000000000", "1009", "        ", "", "");
					fl_scrivi = false;
					dcm.getFileDcm().close();
					new File(dcm.getNomeDcm()).delete();
				}
			}
			rc = Util.aggRc(rc, elaboraRecordA());

			stato = "Elaborazione in corso...";
			System.out.println(stato);

			// 6.3.Elaborazione dell'insieme di dichiarazioni
			while ((i == 1900) && (rc < 24) && (getAnnulla())) {
				switch (rigaString.charAt(0)) {
					case 'B':
						// 6.3.1.Aggiornamento contatori dichiarazioni
						ctrRec[0]++;
						ctrDichiarazioni++;
						// 6.3.2.Finalizzazione vecchia dichiarazione
						if (fl_liq) {
							// The previous declaration is settled only if it was in order; its
							// per-declaration counters are then cleared from index 1 up, as index
							// 0 is never used for them.
							if (fl_ord) {
								rc = elaboraDichiarazione(rc, ctrRecZ, ctrDicRec);
								for (int j = 1; j < ctrDicRec.length; j++) {
									ctrDicRec[j] = 0;
								}
							}
						}
						if (!fl_ord)
							ctrScartate++;
						// 6.3.3.Riempimento nuova dichiarazione
						Diagnostici.startRec = contatoreRecord;
						// controllaOrdDich takes the running B count and the list of out-of-order
						// declarations that the supply check gathered.
						fl_ord = controllaOrdDich(ctrRec[0], dichNoOrd);
						if (!fl_ord) {
							progDich = inserisciInterruzione(memCF, progDich);
							memCF = rigaString.substring(1, 17);
							// An out-of-order declaration is reported with code 1079 and stays
							// open with fl_ord false, so its lines are skipped until the next B or
							// Z.
							rc = Diagnostici.DIA(rc, 20, rigaString.substring(1, 17), "1079", "", "", "");
							break;
						}
						// The return code restarts at zero for every declaration, so an earlier
						// declaration's rejection does not carry over.
						rc = 0;
						if (fl_scrivi)
							dcm.riempiMemoRec(rigaByte);
						modello.setRecordB(new RecordParser(rigaString));
						modello.riempiRecordB();
						mod770.setRecordB(new RecordParser(rigaString));
						mod770.riempiRecordB();
						modIVA.setRecordB(new RecordParser(rigaString));
						modIVA.riempiRecordB();

						// All three models take the confirmation flag from field 8 of the main
						// model's B record.
						modello.setFlagConferma(modello.BS(8).equals("1"));
						mod770.setFlagConferma(modello.BS(8).equals("1"));
						modIVA.setFlagConferma(modello.BS(8).equals("1"));

						fl_liq = true;

						// 6.3.4.Aggiornamento valore percentuale
						percentuale = new Integer((int) (contatoreRecord * 100 / (lFile / 1900)));
						memPerc = aggiornaPercentuale(new Integer((int) (contatoreRecord * 100 / (lFile / 1900))),
							memPerc);

						// A blank or all-zero identifier in field 2 is replaced in all three
						// models by "PROG REC N" plus the record number, so diagnostics still have
						// a label.
						if ((modello.BS(2).trim().length() == 0) || (modello.BS(2).trim().equals("00000000000"))) {
							modello.getRecordB()
								.impostaValore(
									new StringBuffer("PROG REC N ").append(contatoreRecord).toString(), 2);
							mod770.getRecordB()
								.impostaValore(
									new StringBuffer("PROG REC N ").append(contatoreRecord).toString(), 2);
							modIVA.getRecordB()
								.impostaValore(
									new StringBuffer("PROG REC N ").append(contatoreRecord).toString(), 2);
						}

						progDich = inserisciInterruzione(memCF, progDich);
						memCF = modello.BS(2);
						rc = Util.aggRc(rc, modello.controllaFissaB());
						break;

					case 'A':
						break;

					case 'D':
					case 'E':
					case 'Q':
					case 'R':
					case 'S':
					case 'T':
					case 'U':
					case 'C':
					case 'I':
						int index = 1 + rigaString.charAt(0) - 'C';
						ctrRec[index]++;
						if (!fl_ord)
							break;
						// A data line before any B record is reported as 1006; it counts as a new
						// rejected declaration only when its identifier in positions 1 to 16
						// differs from the last one seen.
						if (!fl_liq) {
							Diagnostici.startRec = contatoreRecord;
							rc = Diagnostici.DIA(rc, 20, rigaString.substring(1, 17), "1006", "        ", "", "");
							if (!rigaString.substring(1, 17).equals(memCF)) {
								ctrDichiarazioni++;
								ctrScartate++;
							}
							memCF = rigaString.substring(1, 17);
							break;
						}
						ctrDicRec[index]++;

						rc = Util.aggRc(rc, accettaRecord(rc));
						break;

					case 'Z':
						// The Z record settles the last open declaration before the totals are
						// rebuilt.
						rc = elaboraDichiarazione(rc, ctrRecZ, ctrDicRec);

						if (!fl_ord)
							ctrScartate++;
						// The rebuilt Z record replaces everything in the buffer, so it is the
						// only line left there after the loop.
						rigaByte = modRecZ(ctrRecZ);
						if (fl_scrivi) {
							dcm.setMemoRec(new Vector());
							dcm.riempiMemoRec(rigaByte);
						}

						elaboraRecordZ(ctrRec);
						break;

					default:
						if (!fl_ord)
							break;
						// An unknown record type inside an open declaration is reported with code
						// 1005 against that declaration's identifier; outside one it is handled
						// like the 1006 case.
						if (fl_liq) {
							rc = Diagnostici.DIA(rc, 16, modello.BS(2), "1005", "        ",
								Util.formStr(16, rigaString.substring(0, 1), 'R'), "");
							break;
						}
						Diagnostici.startRec = contatoreRecord;
						rc = Diagnostici.DIA(rc, 16, rigaString.substring(1, 17).trim(), "1005", "        ",
							Util.formStr(16, rigaString.substring(0, 1), 'R'), "");
						if (!rigaString.substring(1, 17).equals(memCF)) {
							ctrDichiarazioni++;
							ctrScartate++;
						}
						memCF = rigaString.substring(1, 17);
				}

				// 6.3.5.Lettura prossimo record
				rigaByte = new byte[1900];
				i = in.read(rigaByte);
				rigaString = new String(rigaByte, StandardCharsets.ISO_8859_1);
				contatoreRecord++;
			}

			// 7.Finalizzazioni
			scriviRecordChiusuraDiagnostica();
			fileIn.close();
			in.close();
			Diagnostici.getFileDiagnostici().close();
			Diagnostici.setFileDiagnostici(null);
			if (fl_scrivi) {
				dcm.getFileDcm().close();
				dcm.setFileDcm(null);
				File archivioDcm = new File(dcm.getNomeDcm());
				// An archive of 3800 bytes or less holds at most two records, so it has no
				// declaration and is deleted.
				if ((rc < 24) && (archivioDcm.length() > 3800)) {
					archivioDcm = null;

					dcm.setCodiceErrore("");
					dcm.verificaDcm();
					// verificaDcm reports through the error code; an empty code leads to the hash
					// step, any other code to a new diagnostic with code 1008.
					if (dcm.getCodiceErrore().equals("")) {
						new HashCodeManager(dcm.getNomeDcm(), true, getInternetValue(),
							BaseTelem.currentSystem);
					} else {
						rc = creaNuovoDgn("1008");
					}
				} else {
					archivioDcm.delete();
					archivioDcm = null;
				}
				dcm = null;
			}
			if (autentica) {

				if (getEsito() == 0) {
					// On a clean result, the version without dots followed by the date without
					// slashes is written at byte 1697 of the input file before it is hashed.
					RandomAccessFile rndFile = new RandomAccessFile(nomeIn, "rw");
					rndFile.seek(1697);
					rndFile.write(new StringBuffer(String.valueOf(Util.versionWithoutPoint(getVersione())))
						.append(Util.dateWithoutSlash(getData())).toString().getBytes());
					rndFile.close();
					rndFile = null;
					new HashCodeManager(nomeIn, true, getInternetValue(),
						BaseTelem.currentSystem);
				} else {
					HashCodeManager hsh = new HashCodeManager(nomeIn);
					hsh.setFlagInternet(getInternetValue());
				}
			}

			stato = "Elaborazione conclusa";
			System.out.println(new StringBuffer("\n").append(stato).toString());
			percentuale = new Integer(100);
			modello = null;
			return;
		}

		catch (Throwable t) {
			// Open files are closed on any failure, and IOExceptions from closing are ignored, so
			// the original Throwable is what gets reported.
			try {
				if (fileIn != null) {
					fileIn.close();
					fileIn = null;
				}
				if (fl_scrivi && dcm != null) {
					if (dcm.getFileDcm() != null) {
						dcm.getFileDcm().close();
						dcm.setFileDcm(null);
					}
				}
				if (Diagnostici.getFileDiagnostici() != null) {
					Diagnostici.getFileDiagnostici().close();
					Diagnostici.setFileDiagnostici(null);
				}
			} catch (IOException ioe) {
			}

			CharArrayWriter cw = new CharArrayWriter();
			PrintWriter pw = new PrintWriter(cw);
			t.printStackTrace(pw);
			// The full stack trace becomes the MainException message, which is both stored and
			// printed before being thrown.
			MainException me = new MainException(cw.toString());
			setMainException(me.toString());
			System.out.println(me.toString());
			throw me;
		}
	}

	public abstract String getData();

	public abstract String getVersione();

	/**
	 * Segnala se il file di input risulta internet sia per il modello principale
	 * sia per il modello 770.
	 * <p>
	 * 
	 * @return boolean true se la condizione è verificata, false altrimenti.
	 */
	protected boolean isInternetFile() {
		// True only when both the main model and the 770 model report an internet file.
		if (super.isInternetFile() && mod770.isInternetFile()) {
			return true;
		}
		return false;
	}

	/**
	 * Liquida la dichiarazione corrente sui modelli presenti (Unico, IVA, 770)
	 * e, se sono presenti righe degli studi di settore, invoca tramite
	 * riflessione il metodo liquidaRecord() della classe ModSettore.
	 * <p>
	 * 
	 * @return l'intero che rappresenta il codice di scarto
	 */
	protected int liquidaDichiarazione(int rc, Object metOwner) throws
		NoSuchMethodException, InvocationTargetException, IllegalAccessException,
		ClassNotFoundException, InstantiationException, IOException {
		// Declarations already at code 20 or more are not settled, and aggiornaCtrDich is not
		// called for them.
		if (rc < 20) {
			rc = Util.aggRc(rc, modello.preliquidaFissaB());
			// The B-record liquidation runs for every declaration and is told whether sector or
			// annotation lines and parameter lines are present.
			rc = Util.aggRc(rc,
				((ModelloUnico02) modello).liquidaTRecB(modIVA, mod770, (flagSett || flagAnnotazione),
					flagParametri));
			if (flagUnico) {
				rc = Util.aggRc(rc, modello.preliquida());
				rc = Util.aggRc(rc, ((ModelloUnico02) modello).liquida(modIVA, mod770));
			}
			if (flagIVA) {
				rc = Util.aggRc(rc, modIVA.preliquida());
				rc = Util.aggRc(rc, modIVA.liquidaUnico());
			}
			if (flag770) {
				rc = Util.aggRc(rc, mod770.preliquida());
				rc = Util.aggRc(rc, mod770.liquidaUnico());
			}
			if ((flagSett) || (flagAnnotazione) || (flagParametri)) {
				// The sector-study check is found by name at run time and called as
				// liquidaRecord(Vector, boolean, boolean) on a new instance, with the buffered
				// lines, the Banche/Poste flag and the confirmation flag.
				Class controlloStudi = Class.forName("zallavo.IDTE.studi2002.main.ModSettore");
				Class[] cs = new Class[3];
				cs[0] = Vector.class;
				cs[1] = Boolean.TYPE;
				cs[2] = Boolean.TYPE;
				Method met = controlloStudi.getMethod("liquidaRecord", cs);
				Integer result = (Integer) met.invoke(controlloStudi.newInstance(),
					dataSettore,
					new Boolean(modello.getBanchePoste()),
					new Boolean(modello.getFlagConferma()));
				rc = Util.aggRc(rc, result.intValue());
			}

			aggiornaCtrDich(rc);
		}
		return rc;
	}

	/**
	 * Restituisce un array di byte contenente la nuova riga Z con i contatori
	 * aggiornati.
	 * 
	 * @return un array di byte contenente la nuova riga Z con i contatori
	 */
	protected byte[] modRecZ(int[] ctrRecZ) {
		// Characters 0 to 113 of the original Z record are kept, ten 9-digit totals fill positions
		// 114 to 203 (114 + 10 * 9 = 204), and the rest from 204 is appended unchanged.
		String newRecZ = rigaString.substring(0, 114);
		newRecZ += Util.formNum(9, ctrRecZ[Liquidatore.CTR_B_INDEX])
			+ Util.formNum(9, ctrRecZ[Liquidatore.CTR_C_INDEX])
			+ Util.formNum(9, ctrRecZ[Liquidatore.CTR_D_INDEX])
			+ Util.formNum(9, ctrRecZ[Liquidatore.CTR_E_INDEX])
			+ Util.formNum(9, ctrRecZ[Liquidatore.CTR_I_INDEX])
			+ Util.formNum(9, ctrRecZ[Liquidatore.CTR_Q_INDEX])
			+ Util.formNum(9, ctrRecZ[Liquidatore.CTR_R_INDEX])
			+ Util.formNum(9, ctrRecZ[Liquidatore.CTR_S_INDEX])
			+ Util.formNum(9, ctrRecZ[Liquidatore.CTR_T_INDEX])
			+ Util.formNum(9, ctrRecZ[Liquidatore.CTR_U_INDEX]);
		newRecZ += rigaString.substring(204);
		return newRecZ.getBytes(StandardCharsets.ISO_8859_1);
	}
}
