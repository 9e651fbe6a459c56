/*
 * Numeric field model that accepts any string Long.parseLong can read, up to the field length, and
 * defaults to 0. setValore rejects bad input by setting the error code and severity and then
 * throwing, so the previous value stays in place. isValorePredefinito compares the parsed value
 * with 0.
 */
package zallavo.IDTE.studi2002.campi;

public class DefaultNumericModel extends NumericModel
{
  private long valorePredefinito = 0;

  // ******** Costruttore

  public DefaultNumericModel(String code, String errorDescription, int length)
  {
    super(code,errorDescription, length);
    // Applies the default again once the field initializer has run. The GericoModel constructor
    // already called this override while valorePredefinito still held its zero default.
    this.setValorePredefinito();
  }

  /**
   * cfr Documentazione di <CODE>GericoModel.getValorePredefinito()</CODE>
   */

  public String getValorePredefinito()
  {
    return String.valueOf(valorePredefinito);
  }

  /**
   * cfr Documentazione di <CODE>GericoModel.isValorePredefinito()</CODE>
   */
  public boolean isValorePredefinito()
  {
    if (getNumericValue() == valorePredefinito)
      return true;
    else
      return false;
  }

  /**
   * cfr Documentazione di <CODE>GericoModel.setValore()</CODE>
   */
  public void setValore(String s) throws ControlloFormaleException
  {
    if (!isNumeric(s))
    {
      errore = "011";
      gravitaErrore = "scarto";
      throw new ControlloFormaleException(s);
    }
    if (s.length() > length())
    {
      errore = "020";
      gravitaErrore = "scarto";
      throw new ControlloFormaleException(s);
    }
    valore = s;
  }

  /**
   * cfr Documentazione di <CODE>GericoModel.setValorePredefinito()</CODE>
   */
  public void setValorePredefinito()
  {
    valore = String.valueOf(valorePredefinito);
  }
}
