package zallavo.IDTE.studi2002.campi;

public abstract class NumericModel extends GericoModel
{
  // ******** Costruttore

  public NumericModel(String code, String errorDescription, int length)
  {
    super(code,errorDescription,length);
  }

  public double doubleValue()
  {
    return (new Double(getValue() )).doubleValue();
  }

  /**
   * Restituisce il valore del campo in formato numerico
   */
  public long getNumericValue()
  {
    // Throws NumberFormatException if the current value is not a long.
    return Long.parseLong(getValue());
  }

  /**
   * Controlla se la stringa passata è un long
   */
  public boolean isNumeric(String num)
  {
    try
    {
      // Long.parseLong also rejects null, blank text, spaces and values beyond the long range, so
      // all of these return false.
      Long.parseLong(num);
    }
    catch (NumberFormatException e)
    {
      return false;
    }
    return true;
  }
}
