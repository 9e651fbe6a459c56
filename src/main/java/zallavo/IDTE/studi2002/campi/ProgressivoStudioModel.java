/*
 * Numeric field model bounded by the inclusive range minValue to maxValue, whose default is
 * minValue. setValore trims the input, then checks length, then parseability, then range. A number
 * outside the range also resets the value to minValue before throwing.
 */
package zallavo.IDTE.studi2002.campi;

public class ProgressivoStudioModel extends NumericModel
{
  private long valorePredefinito ;
  private long maxValue;
  private long minValue;

  // ******** Costruttore

  public ProgressivoStudioModel(String code, String errorDescription, int length, long minValue, long maxValue)
  {
    super(code, errorDescription, length);
    this.minValue = minValue;
    this.maxValue = maxValue;
    
    // The default can only be set after super() returns, so setValorePredefinito below applies
    // it again. During super() it was still 0.
    valorePredefinito = minValue;
    
    this.setValorePredefinito();
  }

  public long getMaxValue()
  {
    return maxValue;
  }

  public long getMinValue()
  {
    return minValue;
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
    String val = s.trim();

    // Length is checked on the trimmed text and before the numeric test, so with length 2 the
    // input "abc" gives 020, not 011.
    if (val.length() > length())
    {
      errore = "020";
      gravitaErrore = "scarto";
      throw new ControlloFormaleException(val);
    }

    if (!isNumeric(val))
    {
      errore = "011";
      gravitaErrore = "scarto";
      throw new ControlloFormaleException(val);
    }
    // The candidate is stored first because getNumericValue reads valore; a range failure then
    // replaces it with the default. With min 1 and max 99, "0" leaves valore "1" and throws 012,
    // while " 7 " stores "7".
    valore = val;
    if (isNumeric(val) && 
        (this.getNumericValue() < minValue || this.getNumericValue() > maxValue ))
    {
      this.setValorePredefinito();
      errore = "012";
      gravitaErrore = "scarto_confermabile";
      throw new ControlloFormaleException(val);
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
