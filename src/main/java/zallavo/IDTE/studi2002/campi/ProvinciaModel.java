/*
 * Field model for a code that must appear in a list read from the province.ger resource, with the
 * empty string as default. The list is loaded into a static Hashtable shared by all instances,
 * once the first constructor succeeds. setValore looks inputs up in upper case and stores the
 * upper-cased form.
 */
package zallavo.IDTE.studi2002.campi;

import zallavo.IDTE.studi2002.risorse.ModelloSet;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class ProvinciaModel extends GericoModel
{
  private String valorePredefinito = "";
  private static Hashtable ht_CT = new Hashtable();
  /**
   * Set only after the whole list is loaded; if reading fails it stays false, so the next
   * constructor tries again.
   */
  private static boolean info = false;

  // ******** Costruttore

  public ProvinciaModel(String code, String errorDescription,
                        int length) throws IllegalArgumentException
  {
    super(code, errorDescription, length);
    caricaInfo();
    // Needed because GericoModel's constructor ran this override before valorePredefinito was
    // initialised, which set valore to null; this restores "".
    this.setValorePredefinito();
  }

  // ******** Metodi privati

  private static void caricaInfo() throws IllegalArgumentException
  {
    int j;
    int size;
    Vector v;
    String provincia;

    if (info == false)
    {
      try
      {
        ModelloSet mSet = new ModelloSet("");
        v = mSet.getInformazioniModel("province.ger");
        size = v.size();
        for (j = 0; j < size; j++)
        {
          provincia = (String) v.elementAt(j);
          ht_CT.put(provincia, "valida");
        }
        info = true;
      }
      catch (IOException e)
      {
        throw new IllegalArgumentException(
            "ModelloSet.getInformazioniModel(province.ger)");
      }
    }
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
    if (this.getValue().equals(valorePredefinito))
      return true;
    else
      return false;
  }

  /**
   * cfr Documentazione di <CODE>GericoModel.setValore()</CODE>
   */
  public void setValore(String s) throws ControlloFormaleException
  {
    try
    {
      // A blank or all-space input clears the field to "" instead of being rejected.
      if (s.trim().equals(this.valorePredefinito))
        this.setValorePredefinito();
      else
      {
        boolean found = false;
        // Lookup uses the untrimmed input: if the table holds "AB", the input "ab" stores "AB",
        // but " ab" is rejected.
        if (ht_CT.get(s.toUpperCase()) != null)
        {
          found = true;
          valore = s.toUpperCase();
        }
        if (!found)
        {
          // Length is tested only after the lookup fails, to choose error 020 over 012.
          if (s.length() > this.length())
          {
            errore = "020";
            gravitaErrore = "scarto";
            throw new ControlloFormaleException(s);
          }

          errore = "012";
          gravitaErrore = "scarto_confermabile";
          throw new ControlloFormaleException(s);
        }
      }
    }

    catch (NullPointerException e)
    {

      // Reached when s is null, because s.trim() throws; null is therefore rejected with 012.
      errore = "012";
      gravitaErrore = "scarto_confermabile";
      throw new ControlloFormaleException(s);

    } // end try/catch
  } // end setValore()

  /**
   * cfr Documentazione di <CODE>GericoModel.setValorePredefinito()</CODE>
   */
  public void setValorePredefinito()
  {
    valore = valorePredefinito;
  }
}
