package zallavo.IDTE.studi2002.campi;

/**
 * Base model of a form field. Subclasses validate input in setValore and record an error code and
 * severity before throwing.
 */
public abstract class GericoModel
{
  // **************** attributi ****************

  protected String nome = null;
  protected String errorDescription = null;
  protected int lunghezza = 0;
  /**
   * These keep the last rejection and are not cleared when a later value is accepted.
   */
  protected String errore = null;
  protected String gravitaErrore = null;
  protected String valore = "";
  private boolean onlyWrite = false;

  /**
   * Costruttore
   * @param codice nome campo da abbinare.
   * @param descrizione descrizione del campo.
   * @param lunghezza intero contenente la lunghezza stabilita per questo campo
   */
  public GericoModel(String codice, String descrizione, int lunghezza)
  {
    this.nome = codice;
    this.errorDescription = descrizione;
    this.lunghezza = lunghezza;
    // This runs before subclass field initialisers, so subclasses whose default lives in a field
    // call setValorePredefinito again in their own constructor.
    setValorePredefinito();
  }

  /**
   * Restituisce il contenuto del campo <CODE>codice</CODE>
   * @return <CODE>codice</CODE>
   */
  public String getCode()
  {
    return nome;
  }

  /**
   * Restituisce il contenuto del campo <CODE>descrizione</CODE>
   * @return <CODE>descrizione</CODE>
   */
  public String getDescription()
  {
    return errorDescription;
  }

  /**
   * Restituisce il contenuto del campo <CODE>errore</CODE>,
   * codice che identifica l'errore restituito dal modello
   * dopo l'invio di un valore.
   * @return <CODE>errore</CODE> codice dell'errore
   */
  public String getErrore()
  {
    return errore;
  }

  /**
   * Severity of the last rejection: "scarto" or "scarto_confermabile".
   */
  public String getGravitaErrore()
  {
    return gravitaErrore;
  }

  /**
   * Restituisce il valore predefinito del campo.
   */
  public abstract String getValorePredefinito();

  /**
   * Restituisce il valore corrente del campo.
   */
  public String getValue()
  {
    return valore;
  }

  /**
   *  Serve a indicare se il modello è solo per scrittura.  Per default non
   *      lo è.
   */
  public boolean isOnlyWrite()
  {
    return this.onlyWrite;
  }

  /**
   * Indica se il valore corrente coincide con quello predefinito.
   */
  public abstract boolean isValorePredefinito();

  /**
   * Restituisce la lunghezza stabilita per il campo.
   */
  public int length()
  {
    return lunghezza;
  }

  /**
   * Setta il contenuto di <CODE>onlyWrite</CODE>.
   * @param newOnlyWrite
   */
  public void setOnlyWrite(boolean newOnlyWrite)
  {
    onlyWrite = newOnlyWrite;
  }

  /**
   * Imposta il valore del campo dopo il controllo formale.
   */
  public abstract void setValore(String valore) throws
      ControlloFormaleException;

  /**
   * Inizializza il valore del campo sul valore predefinito.
   */
  public abstract void setValorePredefinito();

  /**
   * Restituisce una descrizione testuale del modello di campo
   */
  public String toString()
  {
    return new StringBuffer( this.getClass().getName() )
        .append( "[codice=" )
        .append( this.getCode() ).append( ", descrizione= " )
        .append( this.getDescription() ).append( ", valore= " )
        .append( this.getValue() ).append( "]" ).toString();
  }
}
