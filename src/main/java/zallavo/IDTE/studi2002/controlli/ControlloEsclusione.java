/*
 * Multiple-frame check that fails as soon as any frame's combo box in column 1 holds a value other
 * than its default, compared ignoring case; with no frames it passes.
 */
package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.campi.ComboBoxModel;

import java.util.Hashtable;

/**
 ******************************************************************************
 * DESCRIZIONE : controlla che nei quadri multipli non siano indicate cause
 * di esclusione
 *********************************************************************************************************************
 */

public class ControlloEsclusione extends ControlloQuadroMultiplo {

 protected ControlloEsclusione(String spec_line, Hashtable componentiModel, String nomeQuadro) {
  super(spec_line,componentiModel,nomeQuadro);
 }
 
 protected void creaMessaggioErrore() {
  messaggio = "-- In presenza di cause di esclusione e' possibile inserire soltanto i dati dei modelli M/N.";
 }
 
 /**
  * Severity is a confirmable rejection, keyed by codErrore.
  */
 protected void impostaErrore() {
  gravitaErrore = "scarto_confermabile";
  errore = String.valueOf(codErrore);
 }

 public boolean verifica() {
  esito = true;
  // Stops at the first non-default frame, since one is enough to reject the whole set.
  for(int i=0;i<getNumeroQuadriMultipli();i++) {
   ComboBoxModel cbm = (ComboBoxModel)getGericoModel(i,1);
   String valore = cbm.getValue();
   if (!valore.equalsIgnoreCase(cbm.getValorePredefinito())) {
    esito = false;
    break;
   }
  }
  if (!esito) {
   impostaErrore();
   creaMessaggioErrore();
  }
  return esito;
 }

}
