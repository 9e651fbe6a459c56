/*
 * Checks the toggle fields of a repeated frame: verifica counts, across every instance, the toggle
 * models whose isValorePredefinito is true, and fails with a confirmable rejection only when that
 * count is exactly one.
 */
package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.campi.GericoModel;
import zallavo.IDTE.studi2002.campi.ToggleButtonModel;

import java.util.Hashtable;

public class ControlloAnnotazioneDistinta extends ControlloQuadroMultiplo {
ControlloAnnotazioneDistinta(String spec_line, Hashtable componentiModel, String nomeQuadro ) {
      super(spec_line, componentiModel, nomeQuadro);
  }

protected void creaMessaggioErrore(){
  messaggio = new StringBuffer("-- I campi Annotazione Distinta non selezionati devono essere almeno due")
  .toString();
}

protected void impostaErrore(){
  gravitaErrore = "scarto_confermabile";
  errore = new StringBuffer().append(codErrore).toString();
}

public boolean verifica(){
  esito = false;

  // Zero or one instance passes without reading any model.
  if(getNumeroQuadriMultipli() < 2){
    esito = true;
    return esito;
  }

  int annotazioniDistinteSelezionate = 0;
  GericoModel gm;
  for(int i=0;i<getNumeroQuadriMultipli();i++){
    // j starts at 1, so the model at index 0 is never counted.
    for(int j=1;j<listaModel.size();j++){
      gm = getGericoModel(i,j);

      // Every model from index 1 on must be a ToggleButtonModel, or the cast throws.
      if (((ToggleButtonModel)gm).isValorePredefinito())
        annotazioniDistinteSelezionate++;

    }
  }

  // errore solo se esattamente una annotazione risulta selezionata
  esito = !(annotazioniDistinteSelezionate == 1);

  if(!esito){
    impostaErrore();
    creaMessaggioErrore();
  }

  return esito;
}

}
