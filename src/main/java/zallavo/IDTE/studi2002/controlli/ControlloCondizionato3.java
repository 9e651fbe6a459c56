/*
 * Conditional check with an inverted outcome: it fails only when gc_If passes and gc_Then passes
 * too.
 */
package zallavo.IDTE.studi2002.controlli;

import java.util.Hashtable;

public class ControlloCondizionato3 extends ControlloCondizionato {

 ControlloCondizionato3(String spec_line, Hashtable componentiModel,
		String nomeQuadro) {
  super(spec_line,componentiModel, nomeQuadro);
 }
 
 public boolean verifica() {
  esito = true;
  gc_If.verifica();
  if (gc_If.getEsito()) {
   gc_Then.verifica();
   esito = !gc_Then.getEsito();
   // On failure, a pending code with message fields takes over once and is then cleared.
   if (!esito && thisCampiMsg != null && thisCodErrore != 0) {
    codErrore = thisCodErrore;
    campiMsg = thisCampiMsg;
    thisCodErrore = 0;
    thisCampiMsg = null;
   }
  }
  if (!esito) {
   impostaErrore();
   creaMessaggioErrore();
  }
  return esito;
 }
}
