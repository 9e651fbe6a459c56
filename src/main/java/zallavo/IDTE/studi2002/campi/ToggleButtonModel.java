/*
 * Two-state field model whose value is "0" (OFF_VALUE, also the default) or "1" (ON_VALUE).
 * setValore checks in order for empty input, unparseable input, excess length and any other
 * number, setting errore and gravitaErrore before each throw.
 */
package zallavo.IDTE.studi2002.campi;

public class ToggleButtonModel extends GericoModel
{
  private String valorePredefinito = "0";

  //** Costanti

  public static final String ON_VALUE = "1";
  public static final String OFF_VALUE = "0";

  // ******** Costruttori

  public ToggleButtonModel(String code, String errorDescription)
  {
    super(code, errorDescription, 1);
    // Needed because GericoModel's constructor ran this override before valorePredefinito held
    // "0", which left valore null; this resets it, and the other constructor does the same.
    setValorePredefinito();
  }

  public ToggleButtonModel(String codice, String descrizione, int lunghezza)
  {
    super(codice, descrizione, lunghezza);
    setValorePredefinito();
  }

  /**
   * cfr Documentazione di <CODE>GericoModel.getValorePredefinito()</CODE>
   */
  public String getValorePredefinito()
  {
    return valorePredefinito;
  }

  /**
   * cfr Documentazione di <CODE>GericoModel.isValorePredefinito()</CODE>
   */
  public boolean isValorePredefinito()
  {
    return (this.getValorePredefinito().compareTo(getValue()) == 0);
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

    try
    {
      Long.parseLong(valore);
    }
    catch (NumberFormatException e)
    {
      errore = "011";
      gravitaErrore = "scarto";
      throw new ControlloFormaleException(valore);
    }

    // With the default length 1, "x" gives 011, "10" gives 020 and "2" gives 012. With length 2,
    // "01" passes the length test but still fails with 012.
    if (valore.length() > length())
    {
      errore = "020";
      gravitaErrore = "scarto";
      throw new ControlloFormaleException(valore);
    }
    if (!(valore.equals(OFF_VALUE) || valore.equals(ON_VALUE)))
    {
      errore = "012";
      gravitaErrore = "scarto_confermabile";
      throw new ControlloFormaleException(valore);
    }
    this.valore = valore;
  }

  /**
   *  cfr Documentazione di <CODE>GericoModel.setValorePredefinito()</CODE>
   */
  public void setValorePredefinito()
  {
    this.valore = this.getValorePredefinito();
  }
}
