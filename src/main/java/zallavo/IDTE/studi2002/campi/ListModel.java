/*
 * Abstract base for fields whose value is picked from a list held in listaIniziale. setValore
 * stores an input at once if the list contains it. Otherwise the input must be a number no longer
 * than the field length that the subclass's controlloValore accepts, and getValueObject decides
 * what is stored. Every rejection sets errore and gravitaErrore before throwing
 * ControlloFormaleException.
 */
package zallavo.IDTE.studi2002.campi;

import java.util.Vector;

public abstract class ListModel extends GericoModel
{
  protected Vector listaIniziale = null;
  private String valorePredefinito = "0";

  // ******** Costruttori

  public ListModel(String codice, String descrizione, int lunghezza,
                   Vector listaIniziale)
  {
    super(codice, descrizione,lunghezza);
    this.listaIniziale = listaIniziale;
    // Needed because GericoModel's constructor ran this override before valorePredefinito was
    // initialised, which set valore to null; this call puts it back to "0".
    setValorePredefinito();
  }

  /**
   *  controllo del valore inviato.
   *  @param index: valore inviato.
   */
  protected abstract boolean controlloValore(int index);

  /**
    * cfr Documentazione di <CODE>GericoModel.getValorePredefinito()</CODE>
   */
  public String getValorePredefinito()
  {
    return valorePredefinito;
  }

  /**
   *  @param inValue: valore inviato.
   */
  protected abstract String getValueObject(String inValue);

  /**
    * cfr Documentazione di <CODE>GericoModel.isValorePredefinito()</CODE>
   */
  public boolean isValorePredefinito()
  {
    // Both sides are parsed, so a stored "00" still counts as the default "0".
    int valorePred = Integer.parseInt(this.getValorePredefinito());
    int valoreAtt = Integer.parseInt(this.getValue());
    return (valorePred == valoreAtt);
  }

  /**
   *  cfr Documentazione di <CODE>GericoModel.setValore()</CODE>
   */
  public void setValore(String valore) throws ControlloFormaleException
  {
    if (valore.equals(""))
    {
      errore = "012";
      gravitaErrore = "scarto_confermabile";
      throw new ControlloFormaleException(valore);
    }

    //Se si trova nella tabella lo assegna direttamente
    if (listaIniziale.contains(valore))
      this.valore = getValueObject(valore);
    else
    {
      long index = 0;
      try
      {
        index = Long.parseLong(valore);
      }
      catch (NumberFormatException e)
      {
        errore = "011";
        gravitaErrore = "scarto";
        throw new ControlloFormaleException(valore);
      }

      // Length is checked only for inputs not found in the list; a list entry is stored whatever
      // its length.
      if (valore.length() > length())
      {
        errore = "020";
        gravitaErrore = "scarto";
        throw new ControlloFormaleException(valore);
      }
      if (!controlloValore( (int)index))
      {
        errore = "012";
        gravitaErrore = "scarto_confermabile";
        throw new ControlloFormaleException(valore);
      }
      this.valore = getValueObject(valore);
    }
  }

  /**
   * cfr Documentazione di <CODE>GericoModel.setValorePredefinito()</CODE>
   */
  public void setValorePredefinito()
  {
    this.valore = this.getValorePredefinito();
  }
}
