/*
 * Key whose identity is five fields: year, activity code, codiceFiscale, study code and
 * progressivo, which equals and hashCode compare case-insensitively. The other fields are carried
 * along without affecting identity. codiceFiscale can only be set through a constructor, because
 * its setter is private, while the other four identity fields have public setters.
 */
package zallavo.IDTE.studi2002.posizione;

public class ChiaveStudio implements Chiave
{
  /**
   * Text fields start as empty strings, except progressivoValido, which starts null; every
   * constructor overwrites the five identity fields.
   */
  private String codiceFiscale = new String();
  private String modelloDic = new String();
  private String codiceAttivita = new String();
  private String codiceStudio = new String();
  private int anno = 0;
  private String progressivo = new String();
  private int tipoReddito = 0;
  private boolean omocodice = false;
  private boolean euro = false;
  private String descrCodAtt = new String();
  private String progressivoValido = null;

  /**
   * Arguments are stored as given, with no trimming, so a progressivo of "01" and one of " 01"
   * make different keys.
   */
  public ChiaveStudio(String codFisc, int anno, String codAtt, String progressivo, String codStudio)
  {
	  this.codiceFiscale = codFisc;
	  this.anno = anno;
	  this.codiceAttivita = codAtt;
	  this.progressivo = progressivo;
	  this.codiceStudio = codStudio;
  }

	/**
	 * Uses year 0 and empty activity, progressivo and study code, so ChiaveStudio("abc") equals
	 * new ChiaveStudio("ABC", 0, "", "", "").
	 */
	public ChiaveStudio(String codFisc)
	{
	  this(codFisc, 0, "", "", "");
  }
  
  public ChiaveStudio(String codFisc, String codAtt)
  {
	  this(codFisc, 0, codAtt, "", "");
  }
  
  /**
   * Text fields are compared ignoring case, and a null field in this key throws. An object that is
   * not a ChiaveStudio is never equal.
   */
  public boolean equals(Object o)
  {
    if (!(o instanceof ChiaveStudio))
      return(false);
    ChiaveStudio chStudio = (ChiaveStudio) o;
    if (this.anno == chStudio.getAnno())
    {
      if (this.codiceAttivita.equalsIgnoreCase(chStudio.getCodiceAttivita()))
      {
        if (this.codiceFiscale.equalsIgnoreCase(chStudio.getCodiceFiscale()))
        {
          if (this.codiceStudio.equalsIgnoreCase(chStudio.getCodiceStudio()))
          {
            if (this.progressivo.equalsIgnoreCase(chStudio.getProgressivo()))
              return(true);
            else
              return(false);
          }
          else
            return(false);
        }
        else
          return(false);
      }
      else
        return(false);
    }
    else
      return(false);
  }

  public int getAnno()
  {
    return this.anno;
  }

  public String getCodiceAttivita()
  {
    return this.codiceAttivita;
  }

  public String getCodiceFiscale()
  {
    return this.codiceFiscale;
  }

  public String getCodiceStudio()
  {
    return this.codiceStudio;
  }

  public String getDescrCodAtt()
  {
    return this.descrCodAtt;
  }

  public boolean getEuro()
  {
    return this.euro;
  }

  public String getModelloDic()
  {
    return this.modelloDic;
  }

  public boolean getOmocodice()
  {
    return this.omocodice;
  }

  public String getProgressivo()
  {
    return this.progressivo;
  }

  public String getProgressivoValido()
  {
	  return this.progressivoValido;
  }
  
  public int getTipoReddito()
  {
    return this.tipoReddito;
  }

  /**
   * Hashes the concatenated fields upper-cased, as equals ignores case. For example, year 2002 and
   * activity "12345" start the string as "200212345".
   */
  public int hashCode()
  {
    StringBuffer sb = new StringBuffer();
    // A null field is appended as "null", so hashCode does not throw where equals does.
    sb.append(anno).append(codiceAttivita).append(codiceFiscale).append(codiceStudio).append(progressivo);
    return(sb.toString().toUpperCase().hashCode());
  }

  /**
   * Changing year, activity, study code or progressivo changes both equals and hashCode, so a key
   * already held in a hash-based collection is no longer found under its old hash.
   */
  public void setAnno(int newAnno)
  {
    this.anno = newAnno;
  }

  public void setCodiceAttivita(String newCodiceAttivita)
  {
    this.codiceAttivita = newCodiceAttivita;
  }

  private void setCodiceFiscale(String newCodiFisc)
  {
    this.codiceFiscale = newCodiFisc;
  }

  public void setCodiceStudio(String newCodiceStudio)
  {
    this.codiceStudio = newCodiceStudio;
  }

  public void setDescrCodAtt(String newDescrCodAtt)
  {
    this.descrCodAtt = newDescrCodAtt;
  }

  public void setEuro(boolean newEuro)
  {
    this.euro = newEuro;
  }

  public void setModelloDic(String newModelloDic)
  {
    this.modelloDic = newModelloDic;
  }

  public void setOmocodice(boolean newOmocodice)
  {
    this.omocodice = newOmocodice;
  }

  public void setProgressivo(String newProg)
  {
    this.progressivo = newProg;
  }

  public void setProgressivoValido(String newProgressivoValido)
  {
	  this.progressivoValido = newProgressivoValido;
  }
  
  public void setTipoReddito(int newTipoReddito)
  {
    this.tipoReddito = newTipoReddito;
  }

}
