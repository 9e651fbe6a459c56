package zallavo.IDTE.generale2002;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import zallavo.IDTE.resources.RecordParser;

/**
 * Base del programma: stato della fornitura in controllo, pre-verifica del file, testata e
 * chiusura del dgn, scrittura dei record A e Z nel dcm ed esito.
 */
public abstract class MainGen {
	static boolean fornituraCorretta = true;

	protected Liquidatore modello;
	protected Dcm dcm;
	protected Filtro filtro;
	protected FileInputStream fileIn;
	protected String rigaString;
	protected String stato;
	protected Integer percentuale;
	protected boolean fl_scrivi;
	protected boolean grandiUtenti;
	protected boolean autentica;
	protected int ctrDichiarazioni;
	protected int ctrScartate;

	private String datoRecordA31 = "";
	private String mainException;

	protected abstract int caricaDichiarazione() throws IOException;

	public abstract String getData();

	public abstract String getVersione();

	protected void initializeStaticFields() {
		fornituraCorretta = true;
		Diagnostici.startRec = 0;
		ctrDichiarazioni = 0;
		ctrScartate = 0;
	}

	/**
	 * Pre-verifica della fornitura: record interi (un byte in piu` e` ammesso), almeno A e Z, A solo
	 * primo, Z solo ultimo. Una dichiarazione e` non ordinata se un suo record di dettaglio ha un
	 * identificativo diverso da quello del B o un tipo che precede quello del record prima (C, D, E,
	 * I, poi i record Q..U degli studi di settore, in un ordine loro). Un file illeggibile da` un dgn
	 * con un solo errore grave e il codice 24.
	 */
	protected int verificaFornitura(String nomeFile) throws IOException {
		File f = new File(nomeFile);
		long lFile = f.length();
		long n = lFile / 1900;
		Vector noOrd = new Vector();
		String codice = (!f.isFile() || n < 2 || lFile % 1900 > 1) ? "1001" : null;
		if (codice == null) {
			InputStream in = new BufferedInputStream(new FileInputStream(f));
			byte[] r = new byte[1900];
			int nB = 0;
			String cf = "";
			char ultimo = 'B';
			for (long i = 1; i <= n && codice == null; i++) {
				in.readNBytes(r, 0, 1900);
				char tipo = (char) r[0];
				String id = new String(r, 1, 16, "ISO-8859-1");
				if ((i == 1) != (tipo == 'A')) {
					codice = "1002";
				} else if ((i == n) != (tipo == 'Z')) {
					codice = "1003";
				} else if (tipo == 'B') {
					nB++;
					cf = id;
					ultimo = tipo;
				} else if (nB > 0 && "CDEIQRSTU".indexOf(tipo) >= 0) {
					char rango = (tipo > 'I') ? 'Q' : tipo;
					if ((!id.equals(cf) || rango < ultimo) && !noOrd.contains(Integer.valueOf(nB)))
						noOrd.addElement(Integer.valueOf(nB));
					ultimo = rango;
				}
			}
			in.close();
		}
		filtro = new Filtro(lFile, noOrd);
		return (codice == null) ? 0 : creaNuovoDgn(codice);
	}

	/**
	 * Scrive la testata del dgn, che apre: versione, data e campo 31 del record A.
	 */
	protected void testataDiagnostici(String datoRecordA31) throws IOException {
		this.datoRecordA31 = datoRecordA31;
		Diagnostici.scriviDiagnostici("0" + Util.formStr(16, getVersione(), 'L') + Util.formStr(16, getData(), 'L')
			+ Util.formStr(72, datoRecordA31, 'L'));
	}

	protected int elaboraRecordA() throws IOException {
		int rc = modello.liquidaTRecA();
		scriviMemoDcm();
		return rc;
	}

	protected boolean controllaOrdDich(int numeroDichiarazione, Vector dichNoOrd) {
		return !dichNoOrd.contains(Integer.valueOf(numeroDichiarazione));
	}

	protected int inserisciInterruzione(String cfPrecedente, int progDich) {
		return progDich + 1;
	}

	protected int aggiornaPercentuale(Integer percentuale, int memPerc) {
		if (percentuale.intValue() != memPerc)
			System.out.println(percentuale + "%");
		return percentuale.intValue();
	}

	protected int accettaRecord(int rc) throws IOException {
		return caricaDichiarazione();
	}

	protected void aggiornaCtrDich(int rc) {
		if (rc >= 14)
			ctrScartate++;
	}

	/**
	 * Controlla i contatori del record Z letto e scrive nel dcm il Z ricostruito.
	 */
	protected int elaboraRecordZ(int[] ctrRec) throws IOException {
		modello.recordZ = new RecordParser(rigaString);
		int rc = modello.liquidaTRecZ(ctrRec);
		scriviMemoDcm();
		return rc;
	}

	private void scriviMemoDcm() throws IOException {
		if (fl_scrivi) {
			dcm.scriviMemoRec();
			dcm.setMemoRec(new Vector());
		}
	}

	/**
	 * Record di chiusura: dichiarazioni lette (9), scartate (9) ed esito (2).
	 */
	protected void scriviRecordChiusuraDiagnostica() throws IOException {
		Diagnostici.scriviDiagnostici(Util.formStr(105, "9" + Util.formNum(9, ctrDichiarazioni)
			+ Util.formNum(9, ctrScartate) + Util.formNum(2, getEsito()), 'L'));
	}

	/**
	 * Riscrive il dgn con la testata, il solo errore grave codiceErrore e la chiusura.
	 */
	protected int creaNuovoDgn(String codiceErrore) throws IOException {
		if (Diagnostici.getFileDiagnostici() != null)
			Diagnostici.getFileDiagnostici().close();
		Diagnostici.setFileDiagnostici(null);
		fornituraCorretta = false;
		testataDiagnostici(datoRecordA31);
		Diagnostici.startRec = 0;
		Diagnostici.DIA(0, 24, "0000000000000000", codiceErrore, "        ", "", "");
		scriviRecordChiusuraDiagnostica();
		Diagnostici.getFileDiagnostici().close();
		Diagnostici.setFileDiagnostici(null);
		return 24;
	}

	/**
	 * @return 0 se la fornitura e` tutta corretta, 16 se ha dichiarazioni scartate, 24 se e` scartata.
	 */
	public int getEsito() {
		return !fornituraCorretta ? 24 : (ctrScartate > 0) ? 16 : 0;
	}

	/**
	 * @return true finche' l'elaborazione prosegue.
	 */
	public boolean getAnnulla() {
		return true;
	}

	public boolean getInternetValue() {
		return isInternetFile();
	}

	protected boolean isInternetFile() {
		return modello.isInternetFile();
	}

	public void setMainException(String testo) {
		mainException = testo;
	}
}
