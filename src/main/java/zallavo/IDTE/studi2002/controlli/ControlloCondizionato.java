/*
 * Combines two sub-checks into an if-then rule. The constructor builds a condition check and a
 * consequence check from sections of the spec line through GericoControllo.getIstanza, and
 * verifica runs the consequence only when the condition passes, so the rule fails only when the
 * condition holds and the consequence does not. On failure, the outer check's own error code and
 * message groups produce the error, not those of the sub-checks: impostaErrore maps the code to
 * its reported form through getErrore, and creaMessaggioErrore builds the text from the campiMsg
 * groups parsed at construction. thisCodErrore and thisCampiMsg can replace those values when a
 * run fails.
 */
package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.campi.GericoModel;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ControlloCondizionato extends GericoControllo{
  /**
   * Condition check, built from the second '^' section; its esito decides whether gc_Then is run
   * at all.
   */
  protected GericoControllo gc_If;
  /**
   * Consequence check, built from the third '^' section; only its esito is kept, while its own
   * error code and message are not used here.
   */
  protected GericoControllo gc_Then;
  /**
   * Replacement error code; verifica uses it only when it is non-zero and thisCampiMsg is
   * non-null, then resets it to 0.
   */
  protected int thisCodErrore;
  /**
   * Replacement message groups paired with thisCodErrore; verifica swaps them into campiMsg on a
   * failing run and then sets this field back to null.
   */
  protected Vector thisCampiMsg;

  /**
   * Assigns nothing, so gc_If must be set before verifica, which calls it unconditionally; gc_Then
   * is needed only when the condition passes.
   */
  ControlloCondizionato (){}

  ControlloCondizionato(String spec_line, Hashtable componentiModel, String nomeQuadro ) {
      this.nomeQuadro = nomeQuadro;
      // The spec layout is models^condition^consequence^error, with '^' separating the four
      // sections, so a '^' inside a sub-check spec would shift every later section.
      StringTokenizer strTok = new StringTokenizer(spec_line,"^");
      StringTokenizer strTok2 = new StringTokenizer(strTok.nextToken(), "*"); // tipo controllo
      strTok2.nextToken();
      // Every token after the skipped first one is a key into componentiModel; a key with no entry
      // passes null to addModel.
      while (strTok2.hasMoreTokens()) {
          addModel((GericoModel) componentiModel.get(strTok2.nextToken()));
      } //fine while
      // Any exception below, whether from too few sections, a non-numeric code or getIstanza, is
      // swallowed; fields assigned before the failure keep their values and later ones stay unset.
      try {
          // Both sub-checks receive this check's nomeQuadro and the same componentiModel, so they
          // resolve fields in the same frame.
          gc_If = GericoControllo.getIstanza(new String [] {strTok.nextToken(), this.nomeQuadro}, componentiModel);
          gc_Then = GericoControllo.getIstanza(new String [] {strTok.nextToken(), this.nomeQuadro}, componentiModel);
          // StringTokenizer skips a leading '%', so the code and groups come from the first
          // non-empty '%' token, and any text after a later '%' is ignored.
          strTok = new StringTokenizer(strTok.nextToken(),"%"); // errore
          strTok2 = new StringTokenizer(strTok.nextToken(), "&");
          // Example: the section "%105&Rigo1&Rigo9" gives codErrore 105 and two groups, {"Rigo1"}
          // and {"Rigo9"}.
          this.codErrore = Integer.parseInt(strTok2.nextToken());
          while(strTok2.hasMoreTokens()){
              // Each '&' group becomes one String[] split on '*', so "A*B*C" gives a three-entry
              // group; creaMessaggioErrore reads the groups by position.
              StringTokenizer strTok3 = new StringTokenizer(strTok2.nextToken(), "*");
              String [] campiMsg = new String [strTok3.countTokens()];
              int size = campiMsg.length;
              for(int j = 0; j < size; j++) campiMsg[j] = strTok3.nextToken();
              this.campiMsg.addElement(campiMsg);
          }//fine while
      }catch (Exception e) {}
  }
  /**
   * Builds messaggio from codErrore and the positional campiMsg groups, one branch per code. Most
   * branches use only entry 0 of a group, while the list-style branches join every entry of a
   * group with ", ". A code with no branch leaves messaggio as an empty string.
   */
  protected void creaMessaggioErrore() {
    StringBuffer Appo = new StringBuffer();
      if (codErrore == 105)    {
          // Example: groups {"Rigo1"} and {"Rigo9"} give "-- Almeno uno dei campi da Rigo1 a Rigo9
          // deve essere presente."
          String [] campi = (String [])  campiMsg.elementAt(0);
          String [] campi2 = (String [])  campiMsg.elementAt(1);
          Appo.append("-- Almeno uno dei campi da ").append(campi[0]).append
           (" a ").append(campi2[0]).append(" deve essere presente.");
       } else
       if (codErrore == 106) {
        String [] campo = (String [])  campiMsg.elementAt(0);
        String [] campo2 = (String [])  campiMsg.elementAt(1);
        Appo.append("-- In presenza del campo ").append(campo[0]).append
           (", il campo ").append(campo2[0]).append("  deve essere presente. ");
       } else
       if (codErrore == 107) {
          // Needs three groups: the triggering field, then the first and last field of the
          // required range.
          String [] campo = (String [])  campiMsg.elementAt(0);
          String [] campo2 = (String [])  campiMsg.elementAt(1);
          String [] campo3 = (String [])  campiMsg.elementAt(2);
          Appo.append("-- In presenza del campo ").append(campo[0]).append
           (",  i campi da ").append(campo2[0]).append(" a ").append(campo3[0]).append
           (" devono essere presenti.");
       } else
       if (codErrore == 109) {
          // Fixed text; this code reads no groups.
          Appo.append("-- Inserire l'anno di iscrizione ad albi professionali " +
                      "o, se non iscritto, l'anno inizio attivita'. ");
       } else
       if (codErrore == 113) {
          String [] campo = (String [])  campiMsg.elementAt(0);
          Appo.append("-- In presenza del campo ").append(campo[0]).append
          (" il campo Comune deve essere presente.");
       } else
       if (codErrore == 114) {
          // Group 1 is a list: with {"A"} and {"B","C"} the text reads "-- In presenza del campo A
          // i campi B, C devono essere presenti."
          String [] campo = (String [])  campiMsg.elementAt(0);
          String [] campi= (String [])  campiMsg.elementAt(1);
          Appo.append("-- In presenza del campo ").append(campo[0]).append
          (" i campi ").append(campi[0]);
          for(int i = 1; i < campi.length; i++) Appo.append(", ").append(campi[i]);
          Appo.append(" devono essere presenti.");
       } else
       if (codErrore == 115) {
          String [] campo = (String [])  campiMsg.elementAt(0);
          String [] campo2 = (String [])  campiMsg.elementAt(1);
          Appo.append("-- In presenza del campo ").append(campo[0]).append
           (" il suo valore deve essere diverso da quello del campo ").append(campo2[0]).append(".");
       } else
       if (codErrore == 116) {
          String [] campo = (String [])  campiMsg.elementAt(0);
          String [] campi = (String [])  campiMsg.elementAt(1);
          Appo.append("-- In presenza del campo ").append(campo[0]).append
           (" il suo valore deve essere diverso da quello dei campi ").append(campi[0]);
          for(int i = 1; i < campi.length; i++) Appo.append(", ").append(campi[i]);
          Appo.append(".");
       } else
       if (codErrore == 119) {
          // Both groups are lists, each joined with ", ": any field of group 0 being present
          // requires at least one field of group 1.
          String [] camporif = (String [])  campiMsg.elementAt(0);
          String [] campi = (String [])  campiMsg.elementAt(1);
          Appo.append("-- In presenza di almeno un campo tra ").append(camporif[0]);
          for(int i = 1; i < camporif.length; i++) Appo.append(", ").append(camporif[i]);
          Appo.append(" deve essere presente almeno un campo tra ").append(campi[0]);
          for(int i = 1; i < campi.length; i++) Appo.append(", ").append(campi[i]);
          Appo.append(".");
       } else
       if (codErrore == 124) {
          // Group 0 names the triggering field; groups 1 and 2 name the ends of the range whose
          // percentages must total 100.
          String [] campo = (String [])  campiMsg.elementAt(0);
          String [] campi1 = (String [])  campiMsg.elementAt(1);
          String [] campi2 = (String [])  campiMsg.elementAt(2);
          Appo.append("-- In presenza del campo ").append(campo[0]).append
           (" la somma delle percentuali dei campi da ").append(campi1[0]).append
           (" a ").append(campi2[0]).append(" deve essere uguale a 100.");
       } else
       if (codErrore == 125) {
          String [] campo = (String [])  campiMsg.elementAt(0);
          String [] campo2 = (String [])  campiMsg.elementAt(1);
          Appo.append("-- In assenza del campo ").append(campo[0]).append
           (" il campo ").append(campo2[0]).append(" non puo' essere presente.");
       } else
       if (codErrore == 126) {
        String [] campo = (String [])  campiMsg.elementAt(0);
        String [] campo2 = (String [])  campiMsg.elementAt(1);
        Appo.append("-- Incongruenza tra  il campo ").append(campo[0]).append
          (" e la presenza del campo ").append(campo2[0]).append(".");
       }
       else if (codErrore == 127) {
        // Codes 127 to 135 that refer to the fiscal code read at most two groups, and code 130
        // reads none.
        String [] campi = (String [])  campiMsg.elementAt(0);
        Appo.append("-- Incongruenza tra  Codice Fiscale e presenza dei campi ")
          .append(campi[0]);
        for(int i = 1; i < campi.length; i++) Appo.append(", ").append(campi[i]);
        Appo.append(".");
       }
       else if (codErrore == 128) {
        String [] campi = (String [])  campiMsg.elementAt(0);
        Appo.append("-- Incongruenza tra Codice Fiscale e presenza del campo ")
          .append(campi[0]).append(".");
       }
       else if (codErrore == 129) {
          String [] campo = (String [])  campiMsg.elementAt(0);
          String [] campo2 = (String [])  campiMsg.elementAt(1);
          String [] campo3 = (String [])  campiMsg.elementAt(2);
          Appo.append("-- Incongruenza tra  il campo ").append(campo[0]).
           append(" e la presenza dei campi da ").append(campo2[0]).append
           (" a ").append(campo3[0]).append(".");
       }
       else if (codErrore == 130) {
          Appo.append("-- Incongruenza tra il campo Omocodice CAF e presenza " +
                       "di Codice Fiscale CAF.");
       } else if (codErrore == 131) {
          String [] campo = (String [])campiMsg.elementAt(0);
          String [] campo2 = (String [])campiMsg.elementAt(1);
          Appo.append("-- In presenza di almeno un campo tra ").append(campo[0]);
          for(int i = 1; i < campo.length; i++) Appo.append(", ").append(campo[i]);
          Appo.append(" deve essere presente il campo ").append(campo2[0]).append(".");
       } else if (codErrore == 132) {
          // Needs four groups: the range start and end, an alternative list, and the list from
          // which at least one field must be present.
          String [] campo = (String [])campiMsg.elementAt(0);
          String [] campo2 = (String [])campiMsg.elementAt(1);
          String [] campo3 = (String [])campiMsg.elementAt(2);
          String [] campo4 = (String [])campiMsg.elementAt(3);
          Appo.append("-- In presenza di almeno un campo da ").append(campo[0]).
           append(" a ").append(campo2[0]).append(" (Conto Proprio e Conto Terzi) o almeno un campo tra ")
           .append(campo3[0]);
          for(int i = 1; i < campo3.length; i++) Appo.append(", ").append(campo3[i]);
          Appo.append(" deve essere presente almeno un campo tra ").append(campo4[0]);
          for(int i = 1; i < campo4.length; i++) Appo.append(", ").append(campo4[i]);
          Appo.append(".");
       } else if (codErrore == 133) {
          String [] campo = (String [])  campiMsg.elementAt(0);
          Appo.append("-- Per il Codice Fiscale inserito il campo ").append(campo[0]).append
           (" deve essere presente.");
       }
       else if (codErrore == 134) {
          String [] campo = (String [])  campiMsg.elementAt(0);
          Appo.append("-- Per il Codice Fiscale inserito il campo ").append(campo[0]).append
           (" deve essere maggiore o uguale a 1900.");
       }
       else  if (codErrore == 135) {
        String [] campo = (String [])  campiMsg.elementAt(0);
        // Group 1 holds the upper bound as text, so the limit shown comes from the spec; for
        // example, {"12"} yields "minore o uguale a 12".
        String [] valore = (String [])  campiMsg.elementAt(1);
        Appo.append("-- Per il Codice Fiscale inserito il campo ").append(campo[0]).
            append(" deve essere maggiore di 0 e minore o uguale a ").append(valore[0]).append(".");

       } else
       if (codErrore == 138) {
          // Needs four groups: the reference field, the checked field, and the lower and upper
          // bounds as text.
          String [] camporif = (String [])  campiMsg.elementAt(0);
          String [] campo = (String [])  campiMsg.elementAt(1);
          String [] valore1 = (String [])  campiMsg.elementAt(2);
          String [] valore2 = (String [])  campiMsg.elementAt(3);
          Appo.append("-- In presenza del campo ").append(camporif[0]).append
          (" il campo ").append(campo[0]).append(" deve essere compreso tra ").append
          (valore1[0]).append(" e ").append(valore2[0]).append(".");
       } else
        if (codErrore == 141) {
          // Group 0 names the percentage fields, groups 1 and 2 the ends of a range, and group 3
          // one more field.
          String [] camporif = (String [])  campiMsg.elementAt(0);
          String [] campi1 = (String [])  campiMsg.elementAt(1);
          String [] campi2 = (String [])  campiMsg.elementAt(2);
          String [] campo = (String [])  campiMsg.elementAt(3);
          Appo.append("-- Se la somma delle percentuali dei campi  ").append(camporif[0]).
           append(" è diversa da 100, allora deve essere presente almeno un campo da ").
           append(campi1[0]).append(" a ").append(campi2[0]).append(" e ").append(campo[0]).append(".");

       } else
       if (codErrore == 142) {
         // The layout depends on the group count: two groups compare against the reference field
         // times 100, three compare against the fixed value in group 2, and any other count leaves
         // messaggio empty.
         if (campiMsg.size() == 2){
            String [] camporif = (String [])  campiMsg.elementAt(0);
            String [] campo = (String [])  campiMsg.elementAt(1);
            Appo.append("-- In presenza del campo ").append(camporif[0]).append
            (", il campo ").append(campo[0]).append(" deve essere presente e il suo valore deve essere minore o uguale al campo ").
            append(camporif[0]).append(", moltiplicato per 100.");
         }
         if (campiMsg.size() == 3) {
           String [] camporif = (String [])  campiMsg.elementAt(0);
           String [] campo = (String [])  campiMsg.elementAt(1);
           String [] valore = (String [])  campiMsg.elementAt(2);
           Appo.append("-- In presenza del campo ").append(camporif[0]).append
            (" il campo ").append(campo[0]).append(" deve essere presente e il suo valore deve essere minore o uguale a ").append(valore[0]).
            append(".");
         }
       }
       else if (codErrore == 145) {
            // Three groups: the start and end of the range, then the field required when any field
            // in it is present.
            String [] camporif = (String [])  campiMsg.elementAt(0);
            String [] campof = (String [])  campiMsg.elementAt(1);
            String [] camposf = (String [])  campiMsg.elementAt(2);
            Appo.append("-- In presenza di almeno un campo da ").append(camporif[0])
            .append(" a ").append(campof[0]).append(" deve essere presente il campo ")
            .append(camposf[0]).append(".");
       }
       else if (codErrore == 146) {
        // A single group listing the fields required with the Posteggio, joined with ", ".
        String [] campo = (String [])campiMsg.elementAt(0);
        Appo.append("-- In presenza del Posteggio i campi ").append(campo[0]);
        for(int i = 1; i < campo.length; i++) Appo.append(", ").append(campo[i]);
        Appo.append(" devono essere presenti. ");
       }
       else if (codErrore == 147) {
         String [] campo = (String [])campiMsg.elementAt(0);
         Appo.append("-- In presenza dell'Unita' Locale dev'essere presente il campo ").append(campo[0]).append(".");
       }
       else if (codErrore == 149) {
         String [] campo = (String [])campiMsg.elementAt(0);
         Appo.append("-- In presenza della Struttura Territoriale dev'essere presente il campo ").append(campo[0]).append(".");
       }
       else if (codErrore == 152) {
         String [] campo = (String [])campiMsg.elementAt(0);
         String [] campi = (String [])campiMsg.elementAt(1);
         Appo.append("-- In presenza del campo ").append(campo[0]).append(" deve essere indicato almeno un campo tra ").append(campi[0]);
         for(int i = 1; i < campi.length; i++) Appo.append(", ").append(campi[i]);
         Appo.append(" - Numero delle Prestazioni a forfait.");
       }
       else if (codErrore == 153) {
         String [] campo = (String [])campiMsg.elementAt(0);
         Appo.append("-- Incongruenza tra Attivita' di Impresa e presenza del campo ").append(campo[0]).append(" .");
       }
       else if (codErrore == 154) {
         // A single list group, joined with ", " like codes 127 and 146.
         String [] campi = (String [])campiMsg.elementAt(0);
         Appo.append("-- Incongruenza tra Attivita' di Lavoro Autonomo e presenza dei campi ").append(campi[0]);
         for(int i = 1; i < campi.length; i++) Appo.append(", ").append(campi[i]);
         Appo.append(".");
       }
       else if (codErrore == 158) {
         String [] campo1 = (String [])campiMsg.elementAt(0);
         String [] campo2 = (String [])campiMsg.elementAt(1);
         String [] campo3 = (String [])campiMsg.elementAt(2);
         Appo.append("-- Se la somma delle percentuali dei campi ").append(campo1[0]).
          append(" è diversa da 100, allora deve essere presente almeno un campo da ").
        append(campo2[0]).append(" a ").append(campo3[0]).append(".");
       }else
       if(codErrore == 200) {Appo.append("-- In presenza del codice studio valorizzato con RICAG, il progressivo unita' deve essere uguale a 1.");
       }else
       if(codErrore == 201) Appo.append("-- In presenza di due o piu' righe nel Modello M deve deve essere presente almeno" +
                                        " un codice studio.");
       // Assigned after the whole chain, so every call replaces messaggio, with an empty string
       // for an unlisted code.
       messaggio = Appo.toString();
  }

  /**
   * Converts codErrore to its reported text and also stores it in errore, so calling it alone
   * changes the error field.
   */
  public String getErrore() {
      errore = String.valueOf(codErrore);
      // Codes 109, 113, 126, 130, 131 and 142 are reported as 009, 013, 026, 030, 031 and 042; any
      // other code keeps its plain decimal form, for example 105 stays "105".
      if (errore.equals("109"))   errore = "009";else
      if (errore.equals("113")) errore = "013"; else
      if (errore.equals("126")) errore = "026";else
      if (errore.equals("130")) errore = "030";else
      if (errore.equals("131")) errore = "031";else
      if (errore.equals("142")) errore = "042";
      return errore;
  }

  protected void impostaErrore()  {
      // Always a confirmable rejection; the code goes through getErrore, so the remapped forms are
      // the ones stored.
      gravitaErrore = "scarto_confermabile";
      errore = getErrore();
  }

  public boolean verifica() {
      // Starts as passing, so when the condition fails the rule does not apply: if gc_If fails,
      // gc_Then is never run and the check passes.
      esito = true;
      // gc_If's outcome is read through getEsito after verifica, not from verifica's return value.
      gc_If.verifica();
      if (gc_If.getEsito()){
          gc_Then.verifica();
          // The result is the consequence's esito; the condition's own outcome no longer matters
          // here.
          esito = gc_Then.getEsito();
          // The swap must come before impostaErrore and creaMessaggioErrore, which read codErrore
          // and campiMsg. Clearing the replacements means the swap happens once, but the original
          // code and groups are overwritten, so later failures keep reporting the replacement
          // values.
          if(!esito && thisCampiMsg != null && thisCodErrore != 0) {
              codErrore = thisCodErrore;
              campiMsg = thisCampiMsg;
              thisCodErrore = 0;
              thisCampiMsg  = null;
          }
      }
      // Error code first, then the message; both use this check's fields, not gc_Then's.
      if (!esito)     {
          impostaErrore();
          creaMessaggioErrore();
      }
      return esito;
  }
}
