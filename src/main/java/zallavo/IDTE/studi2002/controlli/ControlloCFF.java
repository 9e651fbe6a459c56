/*
 * Checks a single fiscal code field. The constructor takes the model key from the second '*' token
 * of the spec line, and verifica passes when the CodFiscModel reports isCodFisc or its value is
 * empty.
 */
package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.campi.CodFiscModel;
import zallavo.IDTE.studi2002.campi.GericoModel;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class ControlloCFF extends GericoControllo {
  
  ControlloCFF(String spec_line, Hashtable componentiModel, String nomeQuadro) {
    this.nomeQuadro = nomeQuadro;
    StringTokenizer strTok = new StringTokenizer(spec_line,"*");
    strTok.nextToken();
    // Any later '*' tokens are ignored.
    addModel((GericoModel) componentiModel.get(strTok.nextToken()));
  }
  
  
  protected void creaMessaggioErrore() {
    if (codErrore == 113) {
      // Entry 0 of campiMsg is cast to String here, not to String[].
      messaggio = new StringBuffer("-- Il campo ").append((String)campiMsg.elementAt(0)).
                  append(" non e' corretto. ").toString();
    }
  } //creaMessaggioErrore()
  
  
  protected void impostaErrore(){
    gravitaErrore = "scarto_confermabile";
    errore = new StringBuffer().append(codErrore).toString();
  } //impostaErrore()
  
  
  public boolean verifica() {
    esito = false;
    CodFiscModel cfcaf = (CodFiscModel) listaModel.elementAt(0);
    // There is no trim here, so a value of blanks must pass isCodFisc.
    esito = cfcaf.isCodFisc() || cfcaf.getValue().length() == 0;
    if (!esito) {
      impostaErrore();
      creaMessaggioErrore();
    }
    return esito;
  } //verifica()
} //class ControlloCFF
