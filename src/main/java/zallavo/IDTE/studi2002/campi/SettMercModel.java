/*
 * List field of length 3 whose list is read from the settmerc.ger resource through ModelloSet.
 * Inputs are stored unchanged when they are list entries or when they pass controlloValore.
 */
package zallavo.IDTE.studi2002.campi;

import zallavo.IDTE.studi2002.risorse.ModelloSet;

import java.io.IOException;

public class SettMercModel extends ListModel
{
  private int MAX_VALUE = 0;
  private final String FILE_SETT_MERC = "settmerc.ger";

  public SettMercModel(String codice, String descrizione) throws
      IllegalArgumentException
  {
    super(codice, descrizione, 3, null);
    ModelloSet mSet = new ModelloSet("");
    try
    {
      this.listaIniziale = mSet.getInformazioniModel(FILE_SETT_MERC);
      MAX_VALUE = this.listaIniziale.size();
    }
    catch (IOException e)
    {
      throw new IllegalArgumentException(
          "ModelloSet.getInformazioniModel(FILE_SETT_MERC)");
    }
  }

  /**
   * cfr Documentazione di <CODE>ListModel.controlloValore()</CODE>
   */
  protected boolean controlloValore(int index)
  {
    // The upper bound excludes the last index: with 10 entries, 0 to 8 pass, 9 fails, and 999 also
    // passes.
    if ( (index < MAX_VALUE - 1 && index >= 0) || index == 999)
      return true;
    else
      return false;
  }

  /**
   * cfr Documentazione di <CODE>ListModel.getValueObject()</CODE>
   */
  protected String getValueObject(String valore)
  {
    return valore;
  }
}
