/*
 * Reads fixed-column fields from record strings, validates the ones that form a key, and builds
 * ChiaveStudio or ChiaveAnnotazione from them. Each getChiave method checks fields through the
 * campi models in a fixed order. At the first failure it stores an Anomalia in the static anomalie
 * vector and throws ControlloFormaleException, and getAnomalie lets the caller read that anomaly
 * afterwards. The static state is shared by all callers: one lazily created CodAttModel reused for
 * every record, the codiceStudio from the last successful activity-code check, and the anomaly
 * vector.
 */
package zallavo.IDTE.studi2002.generale;

import zallavo.IDTE.studi2002.campi.CodAttModel;
import zallavo.IDTE.studi2002.campi.CodFiscModel;
import zallavo.IDTE.studi2002.campi.ControlloFormaleException;
import zallavo.IDTE.studi2002.campi.RangeNumericModel;
import zallavo.IDTE.studi2002.main.Anomalia;
import zallavo.IDTE.studi2002.posizione.ChiaveAnnotazione;
import zallavo.IDTE.studi2002.posizione.ChiaveStudio;

import java.util.Vector;

/**
 * Estrae dai vari record del tracciato le chiavi necessarie per le varie classi
 * di interesse: ChiaveStudio e ChiaveAnnotazione
 */
public class CreaChiave {

	/**
	 * Created once by creaBeanCodAtt and then given a new value through setValore for each key, so
	 * its value belongs to the latest record checked.
	 */
	public static CodAttModel codAtt = null;
	/**
	 * Set from codAtt after a successful activity-code check and passed into each ChiaveStudio
	 * built afterwards; a failed check leaves the previous value in place.
	 */
	public static String codiceStudio = null;
	static boolean info = false;
	/**
	 * Every failure in this class writes slot 0, either replacing the existing element or
	 * inserting the first one, so within this class the vector holds only the most recent anomaly.
	 */
	static Vector anomalie = new Vector();

	private static void creaBeanCodAtt(){
		// The info flag makes creation happen once; codAtt stays null until one of the
		// getChiaveDoc methods has called this.
		if(!info){
			info = true;
				codAtt = new CodAttModel("CodiceAttivita","Codice attivita'","S");
		}
	}

	/*
	 * Metodi che estraggono il valore di un singolo campo dal tracciato
	 * */
	public static String getAnno(String record){
		// Columns are 0-based and end-exclusive, so the year is the four characters at 94 to 97; a
		// record shorter than the end column throws StringIndexOutOfBoundsException, which these
		// getters do not catch.
		return record.substring(94,98);
	}

	public static Vector getAnomalie(){
		return anomalie;
	}

	public static ChiaveStudio getChiaveDoc(String recordChiave) throws IllegalArgumentException, ControlloFormaleException{
		ChiaveStudio chiave = null;
		//Codice fiscale
		CodFiscModel codFisc = new CodFiscModel("CodiceFiscale","Codice fiscale",true);
		try {
			codFisc.setValore(getCodFisc(recordChiave));
		}
		catch(ControlloFormaleException e){
			// The CodFiscModel check failed, so this anomaly carries fixed codes instead of a
			// model, and its key has year 0 because the year has not been checked yet.
			Anomalia anom= new Anomalia ( new ChiaveStudio( getCodFisc( recordChiave ), 0, getCodAtt( recordChiave ), getProg( recordChiave ),"" ) , recordChiave.substring(0,1),"scarto","813" );
			if(anomalie.size()>0)
				anomalie.setElementAt( anom ,0);
			else anomalie.insertElementAt( anom ,0);
			throw new ControlloFormaleException();
		}
		//Cod.attivita/codiceStudio
		creaBeanCodAtt();
		try {
			// Runs only after the CodFiscModel check has passed; codiceStudio is read from the
			// model only when setValore succeeds.
			codAtt.setValore(getCodAtt(recordChiave));
			codiceStudio = codAtt.getCodiceStudio();
		}
		catch(ControlloFormaleException cfe){
			Anomalia anom= new Anomalia ( new ChiaveStudio( getCodFisc( recordChiave ), 0, getCodAtt( recordChiave ), getProg( recordChiave ),"" ) , recordChiave.substring(0,1),codAtt  );
			if(anomalie.size()>0)
				anomalie.setElementAt( anom ,0);
			else anomalie.insertElementAt( anom ,0);
			throw new ControlloFormaleException("CodAttModel.setValore(" + cfe.getMessage() + ")");
		}

		//check anno modello
		RangeNumericModel annoModello = new RangeNumericModel("Anno","Anno modello",4, 2002L,2002L);
		// The year model accepts only 2002, since that value is given as both bounds above.
		try {
			annoModello.setValore(getAnno(recordChiave));
		}
		catch(ControlloFormaleException e){
			Anomalia anom= new Anomalia ( new ChiaveStudio( getCodFisc( recordChiave ), 0, getCodAtt( recordChiave ), getProg( recordChiave ),"" ) , recordChiave.substring(0,1),annoModello  );
			if(anomalie.size()>0)
				anomalie.setElementAt( anom ,0);
			else anomalie.insertElementAt( anom ,0);
			throw new ControlloFormaleException();
		}

		// All three checks have passed; parseInt reads the same four columns that the year model
		// accepted.
		chiave = new ChiaveStudio( getCodFisc( recordChiave ), Integer.parseInt( getAnno( recordChiave ) ), getCodAtt( recordChiave ), getProg( recordChiave ),codiceStudio );
			return chiave;
	}
	/**
	 * Unlike the single-argument form, this one does not validate the CodFiscModel columns and
	 * checks the activity code before the year; its anomalies use the shorter ChiaveStudio
	 * constructors.
	 */
	public static ChiaveStudio getChiaveDoc(String recordChiave, int tipoReddito) throws IllegalArgumentException, ControlloFormaleException{
		ChiaveStudio chiave = null;
		// Must run before codAtt is used, because the first call may come through this overload.
		creaBeanCodAtt();

		//check anno modello
		RangeNumericModel annoModello = new RangeNumericModel("Anno","Anno modello",4, 2002L,2002L);

		//check cod.attivita/codiceStudio
		try {
			codAtt.setValore(getCodAtt(recordChiave));
			codiceStudio = codAtt.getCodiceStudio();
		}
		catch(ControlloFormaleException cfe){
			if(anomalie.size()>0)
				anomalie.setElementAt( new Anomalia ( new ChiaveStudio( getCodFisc( recordChiave)) , recordChiave.substring(0,1),codAtt  ) ,0);
			else anomalie.insertElementAt( new Anomalia ( new ChiaveStudio( getCodFisc( recordChiave)) , recordChiave.substring(0,1),codAtt  ) ,0);
			throw new ControlloFormaleException("CodAttModel.setValore(" + cfe.getMessage()+ ")");
		}

		try {
			annoModello.setValore(getAnno(recordChiave));
		}
		catch(ControlloFormaleException e){
			if(anomalie.size()>0)
				anomalie.setElementAt( new Anomalia ( new ChiaveStudio( getCodFisc( recordChiave), getCodAtt(recordChiave)) , recordChiave.substring(0,1),annoModello  ) ,0);
			else anomalie.insertElementAt( new Anomalia ( new ChiaveStudio( getCodFisc( recordChiave), getCodAtt(recordChiave))  , recordChiave.substring(0,1),annoModello  ) ,0);
			throw new ControlloFormaleException();
		}

		// The key is built from the raw column getters, not from the model values.
		chiave = new ChiaveStudio(getCodFisc(recordChiave), Integer.parseInt(getAnno(recordChiave)),
		getCodAtt( recordChiave ), getProg( recordChiave ),codiceStudio);

		return chiave;
	}
	/**
	 * Viene costruito l'oggetto ChiaveAnnotazione partendo dal record passato.
	 * @param recordChiaveAS: record dal quale sono estratti i dati per poter costruire l'oggetto
	 * ChiaveAnnotazione
	 * @param tipoRecord: tipo del record di provenienza
	 */
	public static ChiaveAnnotazione getChiaveDocAS(String recordChiaveAS, String tipoRecord) throws IllegalArgumentException, ControlloFormaleException{
		ChiaveAnnotazione chiaveAS = null;
		//check codice fiscale
		CodFiscModel codFisc = new CodFiscModel("CodiceFiscale","Codice fiscale",true);
		// Checks the code before the year; the key built below uses the models' validated values
		// through getValue rather than the raw columns.
		try {
			codFisc.setValore(getCodFisc(recordChiaveAS));
		}
		catch(ControlloFormaleException e){
			// tipoRecord is passed in by the caller instead of being read from column 0 as
			// getChiaveDoc does.
			Anomalia anom= new Anomalia ( new ChiaveStudio( getCodFisc( recordChiaveAS)) , tipoRecord,"scarto","813"  );
			if(anomalie.size()>0)
				anomalie.setElementAt( anom ,0);
			else anomalie.insertElementAt( anom ,0);
			throw new ControlloFormaleException();
		}
		//check anno modello
		RangeNumericModel annoModello = new RangeNumericModel("AnnoModello","Anno modello",4, 2002L,2002L);
		try {
			annoModello.setValore(getAnno(recordChiaveAS));
		}
		catch(ControlloFormaleException e){
			Anomalia anom= new Anomalia ( new ChiaveStudio( getCodFisc( recordChiaveAS)) , tipoRecord,annoModello  );
			if(anomalie.size()>0)
				anomalie.setElementAt( anom ,0);
			else anomalie.insertElementAt( anom ,0);
			throw new ControlloFormaleException();
		}

		chiaveAS = new ChiaveAnnotazione(codFisc.getValue(), Integer.parseInt(annoModello.getValue()));
		return chiaveAS;
	}
	public static String getCodAtt(String record){
		return record.substring(89,94);
	}
	public static String getCodFisc(String record){
		// Reads columns 1 to 16, trimmed and upper-cased, so the returned code can be shorter than
		// 16 characters.
		return record.substring(1,17).trim().toUpperCase();
	}
	public static boolean getFlagNonConformita_Q( String record )
	{
		// Only the character 1 counts as set; any other character, a blank included, gives false.
		if(record.substring(104,105).equals("1"))
			return true;
		else
			return false;
	}

	public static boolean getFlagNonConformita_S(String record){
		if(record.substring(285,286).equals("1"))
			return true;
		else
			return false;
	}

	public static boolean getFlagNonConformita_U(String record){
		if(record.substring(654,655).equals("1"))
			return true;
		else
			return false;
	}
	public static String getModelloDiachiarazione(String record){
		return record.substring(100,102);
	}

	public static boolean getMultiAttivita( String recordQ )
	{
	return recordQ.substring( 109, 110 ).equals( "1" );
	}
	public static boolean getMultipunto( String recordQ )
	{
		return recordQ.substring( 108, 109 ).equals( "1" );
	}
	public static boolean getOmocodice(String record){
		return record.substring(287,288).equals("1");
	}
	public static boolean getOmocodiceRecord_Q( String record )
	{
		return record.substring( 105, 106 ).equals( "1" );
	}
	public static boolean getOmocodiceRecord_U(String record){
		return record.substring(656,657).equals("1");
	}
	public static String getProg(String record){
		// Prog spans columns 98 and 99, and getTipologiaContribuente reads column 98 alone, the
		// first of these two characters.
		return record.substring(98,100);
	}
	public static String getTipologiaContribuente(String record){
		return record.substring(98,99);
	}
	public static String getTipoRedditoSG56U(String record){
		return record.substring(234,235);
	}
	public static String getTipoRedditoSG73B(String record){
		return record.substring(228,229);
	}
	public static String getTipoRedditoSG74U(String record){
		return record.substring(240,241);
	}
	/**
	 * The SK08U, SK16U, SK19U and SK21U readers all read the same column 238.
	 */
	public static String getTipoRedditoSK08U(String record){
		return record.substring(238,239);
	}
	public static String getTipoRedditoSK16U(String record){
		return record.substring(238,239);
	}
	public static String getTipoRedditoSK19U(String record){
		return record.substring(238,239);
	}
	public static String getTipoRedditoSK21U(String record){
		return record.substring(238,239);
	}
}
