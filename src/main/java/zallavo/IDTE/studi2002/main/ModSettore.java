package zallavo.IDTE.studi2002.main;

import zallavo.IDTE.generale2002.Diagnostici;
import zallavo.IDTE.studi2002.posizione.FornituraAS;

import java.util.Vector;

/**
 * Controllo degli studi di settore di una dichiarazione, richiamato da MainUnico per riflessione.
 * I record Q, R, S e T vanno al controllo della fornitura (FornituraAS); i record U (parametri)
 * non hanno un controllo e non vi vengono passati.
 */
public class ModSettore {

	public ModSettore() {
	}

	/**
	 * Scrive nel file dei diagnostici un record per ogni anomalia trovata
	 * @param records (Vector) i record di 1900 caratteri della dichiarazione
	 * @param banchePoste (boolean) fornitura di banche e poste
	 * @param flagConferma (boolean) se vero gli scarti confermabili diventano confermati
	 * @return (Integer) la gravita' piu' alta delle anomalie, 0 se non ve ne sono
	 */
	public Integer liquidaRecord(Vector records, boolean banchePoste, boolean flagConferma) {
		Vector recordsAS = new Vector();
		for (int i = 0; i < records.size(); i++) {
			String record = (String) records.elementAt(i);
			if ("QRST".indexOf(record.charAt(0)) >= 0)
				recordsAS.addElement(record);
		}
		int rc = 0;
		if (recordsAS.isEmpty())
			return Integer.valueOf(rc);
		Vector anomalie = new FornituraAS(recordsAS).getAnomalie();
		for (int i = 0; i < anomalie.size(); i++) {
			// i messaggi di testo dei controlli del modello M non sono anomalie
			if (!(anomalie.elementAt(i) instanceof Anomalia))
				continue;
			Anomalia anomalia = (Anomalia) anomalie.elementAt(i);
			// getRecordDgn porta la gravita' 14 a 8 se la dichiarazione e' confermata
			Diagnostici.scriviDiagnostici(anomalia.getRecordDgn(banchePoste, flagConferma));
			rc = Math.max(rc, anomalia.getGravitaErrore());
		}
		return Integer.valueOf(rc);
	}
}
