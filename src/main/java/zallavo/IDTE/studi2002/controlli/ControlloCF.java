/*
 * Validates a fiscal code field paired with an omocode flag. The constructor reads the two model
 * keys and the error code from the spec line, then runs verifica once. verifica sets the omocode
 * mode on the CodFiscModel from the flag, accepts a blank code and otherwise asks codiceValido.
 */
package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.campi.CodFiscModel;
import zallavo.IDTE.studi2002.campi.GericoModel;
import zallavo.IDTE.studi2002.campi.NonCoerenzaException;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class ControlloCF extends GericoControllo {
    /**
     * Indexes into listaModel, fixed by the order of the keys after the first '*' token.
     */
    private final int CODICE_FISCALE_CAF = 0;
    private final int OMOCODICE_CAF = 1;

  ControlloCF(String spec_line, Hashtable componentiModel, String nomeQuadro) {
      this.nomeQuadro = nomeQuadro;
      StringTokenizer strTok = new StringTokenizer(spec_line,"%");
      StringTokenizer strTok2 = new StringTokenizer(strTok.nextToken(), "*");
      strTok2.nextToken();
      while (strTok2.hasMoreTokens()) {
        addModel((GericoModel) componentiModel.get(strTok2.nextToken()));
      }
      try {
        // Example: "T*CF*OMO%113&Codice Fiscale" adds models CF and OMO, sets codErrore to 113 and
        // stores one message group, {"Codice Fiscale"}.
        strTok2 = new StringTokenizer(strTok.nextToken(), "&");

        this.codErrore = Integer.parseInt(strTok2.nextToken());
        StringTokenizer strTok3 = new StringTokenizer(strTok2.nextToken(), "*");
        String [] campiMsg = new String [strTok3.countTokens()];
        // Only slot 0 is filled, and it is the only one creaMessaggioErrore reads.
        campiMsg[0] = strTok3.nextToken();
        this.campiMsg.addElement(campiMsg);
      }
      catch (Exception e) {}

      verifica();
}

protected void creaMessaggioErrore() {
      String [] campi = (String [])campiMsg.elementAt(0);
       // Only code 113 writes messaggio.
       if (codErrore == 113) {
        messaggio = new StringBuffer("-- Il campo ").append(campi[0]).append
                (" non e' corretto. ").toString();
       }
}

public String[] getCampiControllati(){
  if(listaModel.size() == 0) return null;
  return new String[]{((GericoModel)listaModel.elementAt(CODICE_FISCALE_CAF)).getCode()};
}


protected void impostaErrore(){
  gravitaErrore = "scarto_confermabile";
  errore = new StringBuffer().append(codErrore).toString();
}

public boolean verifica() {
  CodFiscModel cfcaf = (CodFiscModel) listaModel.elementAt(CODICE_FISCALE_CAF);
  String valueOmo = ((GericoModel) listaModel.elementAt(OMOCODICE_CAF)).getValue();

  try {
    // Any flag value other than "0" turns omocode on.
    cfcaf.setOmoCodice(!(valueOmo.equals("0")));
  }
  catch (NonCoerenzaException e) {
  }
  // A code that is blank after trim passes.
  esito = (cfcaf.getValue().trim().length() == 0)
          ? true : cfcaf.codiceValido(cfcaf.getValue());

  if (!esito) {
    impostaErrore();
    creaMessaggioErrore();
  }
  return esito;
}
}
