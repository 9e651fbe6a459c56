/*
 * Read access to a key's codiceFiscale and year, implemented by ChiaveAnnotazione and
 * ChiaveStudio.
 */
package zallavo.IDTE.studi2002.posizione;

public interface Chiave
{
	public String getCodiceFiscale();

	public int getAnno();
	
}
