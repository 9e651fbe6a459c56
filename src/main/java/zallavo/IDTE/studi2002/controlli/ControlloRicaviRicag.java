/*
 * Applies only when exactly two multiple frames exist. If one frame's code (model 2) is a study
 * code and the other is "ricag", the ricag frame's amount (model 3) must exceed 20% of both
 * amounts combined. Models are fetched through getGericoModel, whose index 0 holds the frame
 * count.
 */
package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.campi.GericoModel;
import zallavo.IDTE.studi2002.generale.MetodiUtili;

import java.util.Hashtable;

public class ControlloRicaviRicag extends ControlloQuadroMultiplo {

	protected ControlloRicaviRicag(String spec_line, Hashtable componentiModel, String nomeQuadro) {
		super(spec_line, componentiModel, nomeQuadro);
	}

    /**
     * La percentuale e' data dalla
     * formula : gm1 x 100/(gm1 + gm2)
     */
	private double calcolaPercentuale(GericoModel gm1, GericoModel gm2) {
	    // Example: gm1 = 30 and gm2 = 120 give 30 / 150 * 100 = 20, which verifica rejects because
	    // it needs strictly more than 20. Two zero amounts give NaN, which also fails.
	    return ((new Double(gm1.getValue()).doubleValue()) /
	            ((new Double(gm1.getValue()).doubleValue()) +
	             (new Double(gm2.getValue()).doubleValue())))*100.00;
	}

	protected void creaMessaggioErrore() {
   	    messaggio = "-- In presenza di un codice studio e di un ricag con ricavi non superiori al 20% utilizzare GERICO 2002";
	}

    protected void impostaErrore() {
    	gravitaErrore = "scarto_confermabile";
    	errore = String.valueOf(codErrore);
   	}

	public boolean verifica() {
		esito = true;
		// Any frame count other than two passes without further checks.
		if(getNumeroQuadriMultipli()!=2) {
			return esito;
      }
      GericoModel gm1 = getGericoModel(0,2);
      GericoModel gm2 = getGericoModel(1,2);
      String codiceStudio1 = gm1.getValue();
      String codiceStudio2 = gm2.getValue();
      double percentuale;
      
      // The ricag frame's amount is always passed first, so the percentage is the ricag share.
      // When neither pairing matches, esito stays true.
      if ( MetodiUtili.isCodiceStudio(codiceStudio1) && codiceStudio2.equalsIgnoreCase("ricag") ) {
      	percentuale = calcolaPercentuale(getGericoModel(1,3),getGericoModel(0,3));
      	esito = percentuale > 20.00;
      }
      else if ( MetodiUtili.isCodiceStudio(codiceStudio2) && codiceStudio1.equalsIgnoreCase("ricag") ) {
       	percentuale = calcolaPercentuale(getGericoModel(0,3),getGericoModel(1,3));
      	esito = percentuale > 20.00;
      }
	
      if (!esito) {
   	    impostaErrore();
      	 creaMessaggioErrore();
      }
   	  return esito;
	}
}
