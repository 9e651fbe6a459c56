/*
 * Parses the legal-form and declaration-model fields as integers and fails with a confirmable
 * rejection when the legal form falls in a range barred for the chosen model.
 */
package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.campi.GericoModel;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Verifica se la Natura Giuridica del contribuente è coerente con il Modello Dichiarazione scelto dall'utente.
 */
public class ControlloCoerenzaNG extends GericoControllo {

  public ControlloCoerenzaNG(String spec_line, Hashtable componentiModel, String nomeQuadro ) {
    this.nomeQuadro = nomeQuadro;
    // The field keys are fixed; spec_line only supplies the error code, which is the token before
    // '&' in the second '%' section.
    addModel((GericoModel)componentiModel.get("NaturaGiuridica"));
    addModel((GericoModel)componentiModel.get("ModelloDichiarazione"));

    try {
      StringTokenizer strTok = new StringTokenizer(spec_line,"%");
      strTok.nextToken();
      StringTokenizer strTok2 = new StringTokenizer(strTok.nextToken(),"&");
      codErrore = Integer.parseInt(strTok2.nextToken());
    } catch (Exception e) {}
  }

  protected void creaMessaggioErrore(){
    if(codErrore == 131) messaggio = "-- Il campo Natura Giuridica non e' coerente per il Modello Dichiarazione inserito.";
  }

  protected void impostaErrore(){
    gravitaErrore = "scarto_confermabile";
    errore = String.valueOf(codErrore);
  }

  public boolean verifica(){
    esito = true;
    GericoModel ng = (GericoModel) listaModel.elementAt(0);
    GericoModel md = (GericoModel) listaModel.elementAt(1);

    // parseInt throws NumberFormatException on an empty or non-numeric value, and nothing here
    // catches it.
    int modDichiarazione = Integer.parseInt(md.getValue());
    int natGiur          = Integer.parseInt(ng.getValue());


    // A legal form of 0 is accepted by every branch. Models 1 to 3 accept only 0.
    if( modDichiarazione > 0 && modDichiarazione < 4){
      if(natGiur != 0) esito = false;
    }
    else{
    // Models 4 to 6 accept only 23 to 29; for example, model 5 with legal form 30 fails.
    if( modDichiarazione > 3 && modDichiarazione < 7 ){
      if( natGiur != 0 && (natGiur < 23 || natGiur > 29)) esito = false;
    }
    else {
    // Model 7 rejects 23 to 29.
    if( modDichiarazione == 7 ){
      if( natGiur != 0 && natGiur > 22 && natGiur < 30 ) esito = false;
    }
    else {
    // Models 8 to 10 reject 23 to 29 and anything above 37; models outside 1 to 10 are never
    // rejected.
    if( modDichiarazione > 7 && modDichiarazione < 11 ){
      if( natGiur != 0  && (( natGiur > 22 && natGiur < 30) || natGiur > 37)) esito = false;
    }
    }}}

    if(!esito){
      impostaErrore();
      creaMessaggioErrore();
    }
    return esito;
  }
}
