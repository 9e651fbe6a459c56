package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.campi.GericoModel;

import java.util.Hashtable;

/*
	La chiave di una riga e' ottenuta concatenando i valori di ogni campo
	che compone la riga.
	CONDIZIONI DI ERRORE: 2 o piu` righe hanno la stessa chiave.
	MESSAGGIO: Non possono esistere due righe uguali
*/

public class ControlloRigheUguali extends ControlloQuadroMultiplo {

	ControlloRigheUguali(String spec_line, Hashtable componentiModel, String nomeQuadro) {
		super(spec_line, componentiModel, nomeQuadro);
	}

	protected void creaMessaggioErrore() {
   	    messaggio = "-- Non possono esistere due righe uguali";
	}

    protected void impostaErrore() {
    	gravitaErrore = "scarto_confermabile";
    	errore = String.valueOf(codErrore);
   	}


	public boolean verifica() {
		esito = true;
		Hashtable righe = new Hashtable();
 		for (int i=0; i<getNumeroQuadriMultipli();i++){
			// The key joins columns 1 onward of the row. Column 0 is left out because it holds the
			// row count.
			String key = "";
//			l'indice parte da 1 perche` il numero dei quadri multipli
// 			corrisponde al valore del primo campo di listaModel
 			for (int j=1; j<listaModel.size();j++) {
 			    GericoModel gm = getGericoModel(i,j);
				key += gm.getValue();
			}
			// Stops at the first repeated key; later rows are not examined.
			if (righe.containsKey(key)) {
				esito = false;
				break;
			}
			righe.put(key, "");
 		}
      if (!esito) {
   	      impostaErrore();
		  creaMessaggioErrore();
      }
   	  return esito;
   	}
}
