/*
 * Numeric field model limited to the inclusive range minValue to maxValue, with minValue as its
 * default. setValore tests parseability, then length, then range. A number outside the range also
 * resets the value to minValue before throwing 012.
 */
package zallavo.IDTE.studi2002.campi;

public class RangeNumericModel extends NumericModel
{
  /**
   * The constructor body always overwrites these initialisers, so they never bound a constructed
   * object.
   */
  private long minValue = Long.MIN_VALUE;
  private long maxValue = Long.MAX_VALUE;
  private long valorePredefinito;

  // ******** Costruttore

  public RangeNumericModel(String code, String errorDescription, int length, long minValue, long maxValue)
  {
    super(code, errorDescription, length);
    this.minValue = minValue;
    this.maxValue = maxValue;
    // The default is the lower bound. This line must follow the assignment of minValue.
    valorePredefinito = minValue;
    // During super() the default was still 0, so valore was "0"; this moves it to minValue.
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
    if (s.length() > this.length() )
    {
      errore = "020";
      gravitaErrore = "scarto";
      throw new ControlloFormaleException(s);
    }
    // Stored first because getNumericValue parses valore. With min 10, max 50 and length 2: "5"
    // leaves "10" and throws 012, "123" throws 020, and "-5" fits the length but fails the range.
    valore = s;
    if (this.getNumericValue() < minValue || this.getNumericValue() > maxValue )
    {
      this.setValorePredefinito();
      errore = "012";
      gravitaErrore = "scarto_confermabile";
      throw new ControlloFormaleException(s);
    }

  }

  /**
   * cfr Documentazione di <CODE>GericoModel.setValorePredefinito()</CODE>
   */
  public void setValorePredefinito()
  {
    valore = String.valueOf(valorePredefinito);
  }
}
