package zallavo.IDTE.studi2002.campi;

public class ValutaNumericModel extends NumericModel
{
  private long valorePredefinito = 0;

  /**
   * Static, so it changes doubleValue for every instance at once.
   */
  public static boolean flagEuro = false;

  // ******** Costruttore

  public ValutaNumericModel(String code, String errorDescription, int maxLength)
  {
    super(code, errorDescription, maxLength);
    setValorePredefinito();
  }

  /**
   * Restituisce il valore del campo come double; se <CODE>flagEuro</CODE>
   * è attivo il valore viene moltiplicato per il fattore di conversione.
   */
  public double doubleValue()
  {
      // With the flag set, the value must parse as a long. For example, "1000" gives 1000 ×
      // 1.93627 = 1936.27.
      if(flagEuro == true)
          return Long.parseLong(getValue()) * 1.93627;
      else
              return (new Double(getValue())).doubleValue();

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
   *  cfr Documentazione di <CODE>GericoModel.setValore()</CODE>
   */
  public void setValore(String s) throws ControlloFormaleException
  {
    // Only integer text is accepted. With the flag off, doubleValue still returns the whole number
    // unchanged.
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
   *  cfr Documentazione di <CODE>GericoModel.setValorePredefinito()</CODE>
   */
  public void setValorePredefinito()
  {
    valore = String.valueOf(valorePredefinito);
  }
}
