/*
 * An abstract guide-file row that exposes identifying fields and a formatted text form, which
 * subclasses such as RigaPosizioneSet supply.
 */
package zallavo.IDTE.studi2002.risorse;

public abstract class RigaFileGuida 
{
  public abstract String getAnnomodello();
  public abstract String getCodFiscale();
  public abstract String getCodiceAttivita();
  public abstract String getCodStudio();
  public abstract String getNomeFile();
  public abstract String getProgressivo();
  public abstract String getRigaFormattata();
}
