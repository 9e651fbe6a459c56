/*
 * Cuts a fixed-width record into fields by character position and splits positions 39-100 into
 * field groups on '*'; every field is set in the constructor and only read afterwards.
 */
package zallavo.IDTE.studi2002.main;

import java.util.StringTokenizer;

public class InterpreteRecordDGN {

  private String tipoRecord = null;
  private String codiceFiscale = null;
  private String gravitaErrore = null;
  private String codiceErrore = null;
  private String tipoErrore = null;
  private String codaRecord = null;
  private String[] gruppiCampiErrati = null;

  /**
   * The record needs at least 105 characters, or substring throws StringIndexOutOfBoundsException;
   * position 0 is the type, 1-17 codiceFiscale, 17-19 severity, 19-23 error code and 23-39
   * tipoErrore.
   */
  public InterpreteRecordDGN(String record) {
    tipoRecord = record.substring(0, 1);
    codiceFiscale = record.substring(1, 17);
    gravitaErrore = record.substring(17, 19);
    codiceErrore = record.substring(19, 23);
    tipoErrore = record.substring(23, 39);
    String campiErrati = record.substring(39, 100);
    codaRecord = record.substring(100, 105);
    gruppiCampiErrati = getTokens(campiErrati, "*");
  }

  public String getCodiceErrore() {
    return codiceErrore;
  }

  public String getCodiceFiscale() {
    return codiceFiscale;
  }

  public String getGravitaErrore() {
    return gravitaErrore;
  }

  public String[] getGruppiCampiErrati() {
    return gruppiCampiErrati;
  }

  public String getTipoErrore() {
    return tipoErrore;
  }

  public String getTipoRecord() {
    return tipoRecord;
  }


  /**
   * Adjacent separators yield no empty group, so "A**B" gives {"A", "B"}, while a segment without
   * '*' gives one group even if it is all blank.
   */
  private String[] getTokens(String testo, String separatore) {
    StringTokenizer st = new StringTokenizer(testo, separatore);
    String[] gruppiCampiErrati = new String[st.countTokens()];

    for (int i = 0; i < gruppiCampiErrati.length; i++) {
      gruppiCampiErrati[i] = st.nextToken();
    }
    return gruppiCampiErrati;
  }

}
