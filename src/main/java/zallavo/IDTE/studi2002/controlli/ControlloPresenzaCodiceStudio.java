package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.campi.GericoModel;
import zallavo.IDTE.studi2002.generale.MetodiUtili;

import java.util.Hashtable;

public class ControlloPresenzaCodiceStudio extends ControlloQuadroMultiplo {

	ControlloPresenzaCodiceStudio(String spec_line, Hashtable componentiModel, String nomeQuadro) {
		super(spec_line, componentiModel, nomeQuadro);
	}

	protected void creaMessaggioErrore() {
   	    messaggio = "-- Deve essere presente almeno un codice studio";
	}

	protected void impostaErrore() {
		gravitaErrore = "scarto_confermabile";
		errore = String.valueOf(codErrore);
	}

	/**
	 * Con meno di due quadri multipli la verifica e' positiva.
	 * Altrimenti e' positiva se almeno un campo e' stato impostato
	 * con il valore di un codice studio valido, negativa in caso contrario.
	*/
	
	public boolean verifica() {
		
		// Starts false so that only a valid code found in some row turns it true.
		esito = false;
      // With zero or one row the check always passes, whatever the fields hold.
      if(getNumeroQuadriMultipli()<2) {
      	esito = true;
 			return esito;
      }
 		for (int i=0; i<getNumeroQuadriMultipli();i++){
//			l'indice parte da 1 perche` il numero dei quadri multipli
// 			corrisponde al valore del primo campo di listaModel
 			for (int j=1; j<listaModel.size();j++) {
 			    GericoModel gm = getGericoModel(i,j);
				String valore = gm.getValue();
				// The length test rejects empty and one-character values before isCodiceStudio is
				// asked.
				if (valore.length()>1 && MetodiUtili.isCodiceStudio(valore)) {
					esito = true;
					// Leaves only the inner loop; esito stays true through the remaining rows.
					break;
				}
			}
 		}
      if (!esito) {
   	      impostaErrore();
		  creaMessaggioErrore();
      }
   	  return esito;
   	}

}
