/*
 * Splits one fixed-width diagnostic record into fields by character position; the record must hold
 * at least 100 characters or the substring calls throw StringIndexOutOfBoundsException. Fields are
 * kept untrimmed.
 */
package zallavo.IDTE.isa2022.telem.decod;

import java.util.List;

/**
 * Classe RecordDGN
 */
public class RecordDGN{

	//
	// Fields
	//
	  
	private String mGravitaErrore;
	private String mCodiceErrore;
	private String mTipoRecordAllegato;
	private String mCodiceModello;
	private String mCodiceAttivita;
	private List mParams;


	  
	//
	// Constructors
	//
	
	/**
	 * 
	 * @param record
	 */
	public RecordDGN(String record)
		{
		mGravitaErrore = record.substring(17,19);
		mCodiceErrore = record.substring(19,23);
  
		mTipoRecordAllegato = record.substring(26,27);

		mCodiceModello = record.substring(27,32);
    
		mCodiceAttivita = record.substring(32,38);
    
		// area dei parametri del messaggio
		String areaParametri = record.substring(40,100).trim();
		// Columns 40 to 99, trimmed, hold the parameters; when blank, mParams stays null. Example:
		// "A*B & C" gives [["A","B"],["C"]] via creaParamsDaStringa.
		if(areaParametri.length()>0)
		{
			mParams = ParamsResultUtil.creaParamsDaStringa(areaParametri);
		}

	}


	 //
	// Accessor methods
	//

	public String getGravitaErrore() 
		{
		return mGravitaErrore;
	}

	public String getCodiceErrore() 
		{
		return mCodiceErrore;
	}

	public String getTipoRecordAllegato() 
		{
		return mTipoRecordAllegato;
	}

	public String getCodiceModello() 
		{
		return mCodiceModello;
	}

	public String getCodiceAttivita() 
		{
		return mCodiceAttivita;
	}
	public List getParams()
	{
		return mParams;
	}

}
