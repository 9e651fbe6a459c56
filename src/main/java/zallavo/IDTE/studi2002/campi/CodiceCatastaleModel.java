/*
 * Validates a four-character codice catastale against a list read from cc.ger through ModelloSet
 * and kept in static fields shared by every instance. Construction loads the list if it is not
 * loaded yet. setValore then accepts a blank value or any listed code.
 */
package zallavo.IDTE.studi2002.campi;

import zallavo.IDTE.studi2002.risorse.ModelloSet;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class CodiceCatastaleModel extends GericoModel {

    private static Vector		elencoCC;
    private String			valorePredefinito = "";

    static Hashtable elencoCodiciCatastali;
    static boolean info = false;

public CodiceCatastaleModel(String code, String errorDescription, String fileTerr,boolean batch) throws IllegalArgumentException {
  super(code, errorDescription, 4);
  caricaInfo();
  setValorePredefinito();
  }

/**
 * Carica una sola volta l'elenco dei codici catastali validi.
 */
private static void caricaInfo() {
  // info turns true only after a full load. On IOException it stays false, so the next
  // construction tries again, and the failure surfaces as IllegalArgumentException.
  if (!info) {
       try {
	 	ModelloSet mSet = new ModelloSet("");
       	 elencoCC = mSet.getInformazioniModel("cc.ger");

         // Keys are the raw lines of cc.ger, not upper-cased, while setValore looks up the
         // upper-cased input, so only lines stored in capitals can match.
         elencoCodiciCatastali = new Hashtable(8500);
         for (int i = 0;i < elencoCC.size();i++) {
	   elencoCodiciCatastali.put(
	     ((String)elencoCC.elementAt(i)),"CC_VALIDO");
          }
		info = true;         
      } catch (IOException e) {
	  throw new IllegalArgumentException("ModelloSet.getInformazioniModel(cc.ger)");
	}
	}
	}



public String getValorePredefinito() {
   return valorePredefinito;
}

public boolean isValorePredefinito() {
   return getValue().trim().equals(valorePredefinito);
    }
            
/**
 * A blank input is kept as given, untrimmed. An unlisted code longer than 4 characters gets 020
 * scarto, otherwise 012. A null input fails at trim and ends in the handler as 012.
 */
public void setValore(String nuovoValore) throws ControlloFormaleException {
  try {
    if (nuovoValore.trim().equals(valorePredefinito))
        valore = nuovoValore;
    else {
      boolean found = false;
	if (elencoCodiciCatastali.get(nuovoValore.toUpperCase()) != null) {
	   found = true;
	   valore = nuovoValore.toUpperCase();
	   }
	if (!found) {
	    if (nuovoValore.length() > length()) {
	      errore = "020";
	      gravitaErrore = "scarto";
	      throw new ControlloFormaleException(nuovoValore);
	      }
	    errore = "012";
	    gravitaErrore = "scarto_confermabile";
	    throw new ControlloFormaleException(nuovoValore);
	  }
        }
    } catch (NullPointerException e) {
		    errore = "012";
		    gravitaErrore = "scarto_confermabile";
		    throw new ControlloFormaleException(nuovoValore);
    	}
    }

    public void setValorePredefinito() {
        valore = valorePredefinito;
        }
    }
