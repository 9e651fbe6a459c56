/*
 * List field of length 2 whose list is read from the nat_giur.ger resource through ModelloSet. An
 * input is accepted if it is a list entry or a number from 0 to the list size minus one, and it is
 * stored unchanged.
 */
package zallavo.IDTE.studi2002.campi;

import zallavo.IDTE.studi2002.risorse.ModelloSet;

import java.io.IOException;

public class NatGiurModel extends ListModel
{
  private int MAX_VALUE = 0;
  private final String FILE_NATURA_GIUR = "nat_giur.ger";

  public NatGiurModel(String codice, String descrizione) throws
      IllegalArgumentException
  {
    super(codice, descrizione, 2, null);
    ModelloSet mSet = new ModelloSet("");
    try
    {
      this.listaIniziale = mSet.getInformazioniModel(FILE_NATURA_GIUR);
      MAX_VALUE = this.listaIniziale.size();
    }
    catch (IOException e)
    {
      throw new IllegalArgumentException(
          "ModelloSet.getInformazioniModel(FILE_NATURA_GIUR)");
    }
  }

  /**
   *  controllo del valore inviato.
   *  @param index: valore inviato.
   */
  protected boolean controlloValore(int index)
  {
    // With a list of 5 entries MAX_VALUE is 5, so "0" to "4" pass and "5" gives error 012.
    if (index < MAX_VALUE && index >= 0)
      return true;
    else
      return false;
  }

  /**
   *  @param valore: valore inviato.
   */
  protected String getValueObject(String valore)
  {
    return valore;
  }
}
