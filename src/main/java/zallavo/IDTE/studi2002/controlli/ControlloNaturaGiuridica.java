/*
 * Conditional check on NaturaGiuridica built from two fixed sub-controls: gc_If tests
 * ModelloDichiarazione and gc_Then tests NaturaGiuridica, both from hard-coded specs with code
 * 000. Only the error code comes from the given spec line.
 */
package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.campi.GericoModel;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class ControlloNaturaGiuridica extends ControlloCondizionato {

 ControlloNaturaGiuridica(String spec_line, Hashtable componentiModel, String nomeQuadro) {
  this.nomeQuadro = nomeQuadro;
  addModel((GericoModel)componentiModel.get("ModelloDichiarazione"));
  addModel((GericoModel)componentiModel.get("NaturaGiuridica"));
  // Any failure, in building the sub-controls or parsing the code, is swallowed and leaves the
  // remaining fields as they were.
  try {
   String spec_line_controllo_if = "CR*ModelloDichiarazione*4*10%000";   
   gc_If = GericoControllo.getIstanza(new String[]{spec_line_controllo_if,nomeQuadro},componentiModel);
   String spec_line_controllo_then = "CE*NaturaGiuridica%000";
   gc_Then = GericoControllo.getIstanza(new String[]{spec_line_controllo_then,nomeQuadro},componentiModel);
   StringTokenizer strTok = new StringTokenizer(spec_line,"%");
   strTok.nextToken();
   StringTokenizer strTok2 = new StringTokenizer(strTok.nextToken(),"&");
   codErrore = Integer.parseInt(strTok2.nextToken());
  } catch(Exception e) {}
 }
 protected void creaMessaggioErrore() {
  if (codErrore == 104)
    messaggio = "-- Il campo Natura Giuridica deve essere presente.";
 }
 
 public String[] getCampiControllati() {
  return new String[]{"NaturaGiuridica"};
 }
 /**
  * Reports code 104 as "004", and any other code as its decimal string.
  */
 public String getErrore() {
  errore = String.valueOf(codErrore);
  if (errore.equals("104"))
    errore = "004";
  return errore;
 }
 
}
