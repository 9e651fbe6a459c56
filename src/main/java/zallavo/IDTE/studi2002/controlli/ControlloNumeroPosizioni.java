package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.calcolo.CalcoloAS;
import zallavo.IDTE.studi2002.campi.ComboBoxModel;
import zallavo.IDTE.studi2002.campi.GericoModel;

import java.util.Hashtable;

/**
 ******************************************************************************
 * DESCRIZIONE : controlla che, se l'ultimo campo ComboBox non vale "1",
 * il numero di posizioni da inserire non sia superiore a dieci. (10)
 *********************************************************************************************************************
 */

public class ControlloNumeroPosizioni extends ControlloQuadroMultiplo {

	protected ControlloNumeroPosizioni(String spec_line, 
									   Hashtable componentiModel, 
									   String nomeQuadro) {
		super(spec_line, componentiModel, nomeQuadro);
	 }
	 
	protected void creaMessaggioErrore() {
		messaggio = "-- In presenza di piu' di 10 posizioni con ricavi" +
					" superiori al 20% non e' possibile inserire dati " +
					"relativi alle posizioini!";
	}
	 
	protected void impostaErrore() {
		gravitaErrore = "scarto_confermabile";
		errore = String.valueOf(codErrore);
	}

	 /**
	  * The last model must be a ComboBoxModel. The value "1" skips the limit.
	  */
	 public boolean verifica() {
	  esito = true;
	  
	  // prendo l'ultimo elemento della lista, quello su cui far ricadere il controllo
	  ComboBoxModel cbm = (ComboBoxModel)listaModel.lastElement();
	  if (cbm.getValue().equals("1"))
	    return esito;
        
	  // prendo il numero di quadri 
	  int n = getNumeroQuadriMultipli();
	  double marginali[][] = CalcoloAS.getMarginali(getParametriMarginali());
	  
	  
	  // Positions whose index-2 code is "ricag", in any case, do not count.
	  for (int i=0;i< getNumeroQuadriMultipli();i++) {
	    GericoModel gm = getGericoModel(i,2);
	    String codiceStudio = gm.getValue();
	    if (codiceStudio.equalsIgnoreCase("ricag"))// escludo le posizioni con codice studio ricag
	      n--;
	  }
	  
	  // Each marginali row also reduces the count. For example, 14 quadri minus 2 ricag minus 2
	  // rows gives 10, which passes, while 11 fails.
	  if (marginali != null)
	    esito = (n - marginali.length) <= 10;
	  else
	    esito = n <= 10;
	  
	  if (!esito) {
	   impostaErrore();
	   creaMessaggioErrore();
	  }
	  return esito;
	 }
}
