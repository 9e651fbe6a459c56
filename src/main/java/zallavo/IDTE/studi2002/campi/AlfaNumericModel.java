package zallavo.IDTE.studi2002.campi;

/** 
    * La classe AlfaNumericModel viene utilizzata per i campi dd tipo String
    * poiche e' stata definita una stringa che non accetta valori null ma solo "".
    *
    */
public class AlfaNumericModel extends GericoModel {
  
  private String valorePredefinito = "";
  
  /**
   * Starts with the default so the field holds a value before any setValore call.
   */
  public AlfaNumericModel(String code ,String errorDescription ,int length) {
    
    super(code, errorDescription, length);
    setValorePredefinito(); 
    }
  
  /**
   * Restituisce il valore completato con spazi a destra fino alla lunghezza del campo.
   *
   * @return String
   */
  public String getFormattedValue() {
    String formattato = getValue();
    // Pads with spaces up to length() and never truncates: with length 5, "AB" becomes "AB   ".
    // setValore keeps values no longer than length(), so the result is exactly length()
    // characters.
    for (int j = formattato.length();j < length();j++) {
      formattato += " ";
      }
    return formattato;
  }
  
  public String getValorePredefinito() {
    return valorePredefinito;
    }
  
  public boolean isValorePredefinito() {
    return getValue().equals(valorePredefinito);
    }
  
  /**
   * Null and over-long values are rejected and leave the current value unchanged. Shorter values
   * are stored unpadded.
   */
  public void setValore(String nuovoValore) throws ControlloFormaleException  {
    if (nuovoValore == null) {
      errore = "012"; 
      gravitaErrore = "scarto_confermabile";  
      throw new ControlloFormaleException(nuovoValore);
      }
    if (nuovoValore.length() > length()) {
      errore = "020";
      gravitaErrore = "scarto";  
      throw new ControlloFormaleException(nuovoValore);
      }
    valore = nuovoValore;
    }
  
  public void setValorePredefinito() {
    valore = valorePredefinito;
    }
  }
