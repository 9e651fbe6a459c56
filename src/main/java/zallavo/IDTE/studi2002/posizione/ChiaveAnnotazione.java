/*
 * Key made of a codiceFiscale and a year, carrying three settable values: omocodice,
 * modelloDichiarazione and euro. Its equals takes a Chiave, so it overloads rather than overrides
 * Object.equals, and hashCode is inherited.
 */
package zallavo.IDTE.studi2002.posizione;

public class ChiaveAnnotazione implements Chiave
{
	private String codiceFiscale = null;
	private int anno = 0;
	private boolean omocodice = false;
	private int modelloDichiarazione = 0;
	private boolean euro = false;

	public ChiaveAnnotazione(String newCodiceFiscale, int newAnno)
	{
		this.codiceFiscale = newCodiceFiscale;
		this.anno = newAnno;
		this.omocodice = false;
		// Stays -1 until setModelloDichiarazione is called.
		this.modelloDichiarazione = -1;
		this.euro = false;
	}

	/**
	 * Only codiceFiscale, ignoring case, and year are compared, so any Chiave, including a
	 * ChiaveStudio, can match; a null codiceFiscale in this key throws.
	 */
	public boolean equals(Chiave ch)
	{
		
		if (codiceFiscale.equalsIgnoreCase(ch.getCodiceFiscale()))
		{
			if (anno == ch.getAnno())
				return(true);
		}

		return(false);
	}

	public int getAnno()
	{
		return(this.anno);
	}

	public String getCodiceFiscale()
	{
		return(this.codiceFiscale);
	}

	public int getModelloDichiarazione()
	{
		return(this.modelloDichiarazione);
	}

	public boolean isEuro()
	{
		return(this.euro);
	}

	public boolean isOmocodice()
	{
		return(this.omocodice);
	}

	public void setEuro(boolean newEuro)
	{
		this.euro = newEuro;
	}

	public void setModelloDichiarazione(int newModelloDic)
	{
		this.modelloDichiarazione = newModelloDic;
	}

	public void setOmocodice(boolean newOmocodice)
	{
		this.omocodice = newOmocodice;
	}

	/**
	 * Starts with Object.toString, the class name and hash code, followed by the fields in
	 * brackets.
	 */
	public String toString()
	{
		StringBuffer retVal = new StringBuffer(super.toString());
		retVal.append("[")
			  .append("codiceFiscale=").append(this.codiceFiscale)
			  .append(", anno=").append(this.anno)
			  .append(", omocodice=").append(this.omocodice)
			  .append(", modelloDichiarazione=").append(this.modelloDichiarazione)
			  .append(", euro=").append(this.euro)
			  .append("]");
		return(retVal.toString());
	}
}
