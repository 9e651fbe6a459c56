/*
 * Spreads amounts held in a ModelloN across the Posizione records of a list of studies, writing
 * the results into those same field objects. The constructor first narrows the rows to listaStudi.
 * It can then move marginal F01401 amounts, as selected by the static getMarginali, onto the
 * studies at the same progressivo, and finally it runs calcolaCorrettivi. Each correttivo step
 * splits one or more N fields by each study's share of a derived ricavo, usually weighted by
 * coefficients from CalcoloAsSet, and adds the pieces to A or F fields. It then settles rounding
 * so the pieces add up to the N value. The steps share the indiceStudio cursor, codici and the
 * spalmoResti/codiciResti tables, so they must not interleave, and their order matters because
 * later steps read fields that earlier ones rewrote.
 */
package zallavo.IDTE.studi2002.calcolo;

import zallavo.IDTE.studi2002.campi.ControlloFormaleException;
import zallavo.IDTE.studi2002.campi.GericoModel;
import zallavo.IDTE.studi2002.campi.NumericModel;
import zallavo.IDTE.studi2002.campi.ValutaNumericModel;
import zallavo.IDTE.studi2002.generale.Arrays;
import zallavo.IDTE.studi2002.generale.Comparator;
import zallavo.IDTE.studi2002.posizione.ModelloN;
import zallavo.IDTE.studi2002.posizione.Posizione;
import zallavo.IDTE.studi2002.risorse.CalcoloAsSet;

import java.text.Collator;
import java.util.Hashtable;
import java.util.Vector;

public class CalcoloAS  {

  /**
   * N codes being distributed by the current step; each correttivo sets it before calling
   * correggeValoriCampiSpalmati, which iterates over it to know which spalmoResti entries to
   * settle.
   */
  private String codici[] = null;
  
  /**
   * Keyed by N code: the unrounded increment each study received in the current step, rebuilt by
   * caricaHashtablePerSpalmoResti and read by correggeValoriCampiSpalmati.
   */
  private Hashtable spalmoResti = null;
  /**
   * Keyed by N code: for each study, the name of the field that received the increment, so a
   * rounding unit can be added to or taken from that field.
   */
  private Hashtable codiciResti = null;
  
  
  /**
   * Static, so shared by every instance: getMarginali sets it to null on each call and refills it
   * with {punto, sum} pairs of the rows it keeps.
   */
  private static Vector ricaviTotaliPerPuntoMinori20Percento = null;
  
  StringBuffer sb = new StringBuffer();

  private double ricavoDichiaratoTotale = 0;

  private boolean flagCongruo;

  private boolean studioCoerente = true;

  private final int INDICE_ARRAY = 0;

  private final int CODICE_STUDIO_ARRAY = 1;

  private final int PROGRESSIVO_ARRAY = 2;

  /**
   * Rows taking part in the distribution: those of listaStudiTotale whose ANNOTAZIONE_DISTINTA
   * flag is false, or the same Vector when every row is flagged. Integer study indexes in getVal,
   * setVal and every share or coefficient array refer to this list, not to listaStudiTotale.
   */
  private Vector listaStudi = null;
  /**
   * Every row as passed to the constructor; each element is an Object[] read through the RICAVO,
   * ANNOTAZIONE_DISTINTA, POSIZIONE and CODICE_STUDIO indexes.
   */
  private Vector listaStudiTotale = null;
  
  /**
   * Created on the first message, so getMessaggioErrore returns null when nothing was recorded.
   */
  private Vector messaggioErrore = null;

  private ModelloN modelloN = null;
  /**
   * Rows {punto, ricavo} in the shape getMarginali returns; ordinaStudi20Percento sorts this array
   * in place.
   */
  private double[][] listaStudiMinori20Perc = null; 
  
  /**
   * When above zero, calcolaCorrettivi tries aggiCalcolabili and may scale the N fields by 1 −
   * coeff_sc.
   */
  private double ricaviRicagNO = 0;
  
  private double ricavoTotale = 0;
  private double ricavoTotaleAll = 0;
  /**
   * These three totals start at 0 and are only added to, so each summing method is called once per
   * instance, from calcolaCorrettivi.
   */
  private double ricavoTotale_N08 = 0;
  private double ricavoTotale_N10 = 0;
  private double ricavoTotale_F12 = 0;
  
  private double ricavoMinimo = 0;
  private double ricavoStimato = 0;
  
  /**
   * Per-study cost built by correttivoRibaltamentoCostoDelVenduto: F00101 + F00901 − F00501, plus
   * F01001 for CVPROD studies; correttivoAcquisti turns it back into F00901.
   */
  private double[] CV = null;
  
  /**
   * Set by aggiCalcolabili; scorporaValoriQuadroN multiplies the N fields by 1 minus this value.
   */
  private double coeff_sc = 0;
  
  /**
   * Column 7 of each study's coefficient row; the text CVPROD, trimmed and in any case, makes
   * F01001 part of the cost.
   */
  private String[] listaCvCvProd = null;
  
  private Vector listaCalcoliTotale = null;
  
  private double[] listaCoefficentiPersonale = null;
  private double[] listaCoefficentiCostoDelVenduto = null;
  
  /**
   * Each study's getRicavo divided by ricavoTotale, so the entries sum to 1, or are all 0 when the
   * total is not positive.
   */
  private double[] listaPercentualiRicavi = null;
  /**
   * Like listaPercentualiRicavi, but SK16U, SK19U and SK21U studies get 0 and are left out of the
   * total; used only for N00801.
   */
  private double[] listaPercentualiRicavi_N08 = null;
  /**
   * Also gives 0 to SG56U, SG74U, SG73A, SG73B and SK08U; used only for N01001.
   */
  private double[] listaPercentualiRicavi_N10 = null;
  
  /**
   * Shares among studies whose personnel fields sum above 0, used only for F01201. It is the very
   * same array object as listaPercentualiRicavi when no study qualifies.
   */
  private double[] listaPercentualiRicavi_F12 = null;
  
  private double[] listaCoefficentiContabileMagazzino = null;
  /**
   * One entry per row of listaStudiTotale: true when the row's progressivo group holds more than
   * one codice studio.
   */
  private Boolean[] listaMultiattivita = null;
  private Vector fattoriCorrettivi = null;
  
  /**
   * studies × NUMERO_COEFFICENTI_CONTABILE; column i pairs with row i of caricaCampiContabile.
   */
  private double[][] listaCoefficentiContabile = null;  
  
  /**
   * Nine rows by listaStudi.size() columns of new personnel values, built by
   * correttivoRibaltamentoPersonaleNumero and topped up by spalmaResti.
   */
  private double[][] valore = null;
  
  /**
   * Relative prefix "dati" followed by the platform file separator.
   */
  private static String DATI = new StringBuffer("dati").append(System.getProperty("file.separator")).toString();

  /**
   * Shared cursor into listaStudi. getVal(code), setVal, caricaCampiPersonale_F12 and
   * caricaCampiPersonaleGiornate all act on the study at this index, so the correttivo loops use
   * the field itself as their loop variable. correggeValoriCampiSpalmati moves it too, and the
   * cursor keeps whatever value the last mover left.
   */
  private int indiceStudio = 0;

  /**
   * Positions inside each Object[] row of listaStudi and listaStudiTotale.
   */
  private final int RICAVO = 0;

  private final int ANNOTAZIONE_DISTINTA = 1;

  private final int POSIZIONE = 2;

  private final int CODICE_STUDIO = 3;

  private final int CODICE_QUADRO_A = 0;

  private final int CODICE_QUADRO_N = 1;
  
  private final int CODICE_QUADRO_F = 0;

  private final int ROTAZIONE_MEDIANA = 0;

  private final int INCIDENZA_MEDIANA = 1;
  
  /**
   * Columns 1 to 4 of a CalcoloAsSet row go into listaCoefficentiContabile.
   */
  private int NUMERO_COEFFICENTI_CONTABILE = 4;
  private int NUMERO_COEFFICENTI_CONTABILE_MAGAZZINO = 1;

  /**
   * NaN, so any comparison with it is false until a value is assigned.
   */
  private double aliquotaMedia = Double.NaN;

  private boolean ivaForzata;

  private double ivaRicavoStimato = Double.NaN;

  private double ivaRicavoMinimo = Double.NaN;

  private String fieldMessaggioAggi = new String();

  /**
   * The order of these steps matters. listaStudiTotale must be set before caricaStudiIndivisi
   * reads it. listaStudiMinori20Perc must be set before the redistribution. The redistribution
   * rewrites F01401 before calcolaCorrettivi derives revenue shares from it. An empty or null
   * array, as getMarginali gives when there are no marginals, skips the redistribution.
   */
  public CalcoloAS(Vector studi, ModelloN modelloN, double[][] listaStudiMinori20Perc, double ricaviRicagNO) {
    super();

    this.listaStudiTotale = studi;
    this.caricaStudiIndivisi();
    this.ricaviRicagNO = ricaviRicagNO;
    this.modelloN = modelloN;
    this.listaStudiMinori20Perc = listaStudiMinori20Perc;
    
    listaCalcoliTotale = new Vector();
    ripartisceRicaviStudiMinori20PerCento();
    calcolaCorrettivi();
  }
  
  /**
   * Same sequence as the other constructor but with no redistribution of marginal F01401 amounts,
   * so the shares come from the fields as passed in.
   */
  public CalcoloAS(Vector studi, ModelloN modelloN, double ricaviRicagNO) {
    super();

    this.listaStudiTotale = studi;
    this.caricaStudiIndivisi();
    this.ricaviRicagNO = ricaviRicagNO;
    this.modelloN = modelloN;
    
    listaCalcoliTotale = new Vector();
    calcolaCorrettivi();
  }
  
  /**
   * Sums F01001, F01401, F00901, F00101 and F00501 over listaStudi and sets CVProd = max(0, F00901
   * + F01001 + F00101 − F00501). When F01401 does not exceed CVProd it records a message and
   * returns false, leaving coeff_sc untouched. Otherwise coeff_sc = ricaviRicagNO / (F01401 −
   * CVProd + ricaviRicagNO). Example: F01401 1000, CVProd 600 and ricaviRicagNO 100 give 100 / 500
   * = 0.2.
   */
  private boolean aggiCalcolabili(){
    double costoProduzioneServizi = 0;
    double acquisti = 0;
    double esistenze = 0;
    double rimanenze = 0;
    double CVProd = 0;
    
    double ricavi = 0;
    
    for(int i = 0; i < listaStudi.size(); i++){
      costoProduzioneServizi += getVal("F01001", i);
      ricavi += getVal("F01401", i);
      acquisti += getVal("F00901", i);
      esistenze += getVal("F00101", i);
      rimanenze += getVal("F00501", i);
    }
    
    CVProd = max(0, (acquisti + costoProduzioneServizi + esistenze) - rimanenze);
    
    // Reaching the division requires F01401 − CVProd > 0, so with a positive ricaviRicagNO
    // coeff_sc lies strictly between 0 and 1.
    if(!(ricavi > CVProd)){
      if(messaggioErrore == null){
        messaggioErrore = new Vector();
      }
      messaggioErrore.addElement("Costo del venduto uguale o maggiore dei ricavi dichiarati. Aggi non calcolati");
      return false;
    }
    
    coeff_sc = ricaviRicagNO / ((ricavi - CVProd) + ricaviRicagNO );
    
    return true;
    
  }
  
  /**
   * F16 runs first because F01601 and F01602 enter getRicavo, so the totals and shares computed
   * next already include that distribution. Coefficients are loaded before the scaling so later
   * steps see scaled N fields. The F12 totals come after the personnel steps and so sum the
   * personnel fields those steps updated. The magazzino step precedes the cost step because CV
   * reads F00101 and F00501.
   */
  private void calcolaCorrettivi(){
    
    this.correttivoF16();
    
    this.calcolaRicavoTotale();
    this.calcolaRicavoTotale_N08();
    this.calcolaRicavoTotale_N10();
    this.calcolaPercentualeRicavoPerStudio();
    this.calcolaPercentualeRicavoPerStudio_N08();
    this.calcolaPercentualeRicavoPerStudio_N10();
    
    this.recuperaCoefficenti();
    
    // A false result from aggiCalcolabili leaves the N fields at their original values.
    if(ricaviRicagNO > 0){
      if(aggiCalcolabili()){
        scorporaValoriQuadroN(1 - coeff_sc);
      }
    }
    
    this.correttivoRibaltamentoPersonaleGiornate();
    this.correttivoRibaltamentoPersonaleNumero();
    
    this.calcolaRicavoTotale_F12();
    this.calcolaPercentualeRicavoPerStudio_F12();
    this.correttivoRibaltamentoContabile();
    this.correttivoRibaltamentoContabileMagazzino();
    this.correttivoRibaltamentoCostoDelVenduto();
    this.correttivoEsistenzeInizialiEFinaliProdottiFiniti();
  }
  
  /**
   * campoAF + campoN × (share × coefficient) / denominatore. The denominator is the sum of share ×
   * coefficient over all studies, so the parts add up to campoN. Example: shares 0.6/0.4,
   * coefficients 1/2: denominator 1.4, and N 1000 splits into about 428.57 and 571.43. A zero
   * denominator (no study has a share) leaves campoAF as it is.
   */
  private double calcolaCorrettivo(double campoAF, double campoN, double percentualeRicavo, double coefficente, double denominatore){
    double valore = 0;
    
    valore = campoAF + (denominatore != 0 ? (campoN * (percentualeRicavo * coefficente)) / denominatore : 0);
    
    return valore;
  }
  
  /**
   * Example: ricavi 600 and 400 give shares 0.6 and 0.4.
   */
  private void calcolaPercentualeRicavoPerStudio() {

    listaPercentualiRicavi = new double[listaStudi.size()];
    
    for (int i = 0; i < listaStudi.size(); i++) {
      listaPercentualiRicavi[i] = ricavoTotale > 0 ? getRicavo(i) / this.ricavoTotale : 0;
    }
  }
  
  /**
   * Loops on indiceStudio because getValoreCampiPersonale picks its A-field list from the study at
   * the cursor. Studies whose personnel fields sum to 0 keep share 0. When ricavoTotale_F12 is not
   * positive, the general array is reused rather than copied, so writes through either name change
   * the same data.
   */
  private void calcolaPercentualeRicavoPerStudio_F12() {

    listaPercentualiRicavi_F12 = new double[listaStudi.size()];
    
    if(ricavoTotale_F12 > 0){
      for(this.indiceStudio = 0; this.indiceStudio < listaStudi.size(); this.indiceStudio++){
        if(getValoreCampiPersonale(getPosizione(this.indiceStudio)) > 0){
          listaPercentualiRicavi_F12[this.indiceStudio] = getRicavo(this.indiceStudio) / ricavoTotale_F12;
        }
      }
    }else{
      listaPercentualiRicavi_F12 = listaPercentualiRicavi;
    }
  }
  
  /**
   * The excluded codes are compared without regard to case and are also left out of
   * ricavoTotale_N08, so the remaining shares still sum to 1.
   */
  private void calcolaPercentualeRicavoPerStudio_N08() {
    
    String cod;

    listaPercentualiRicavi_N08 = new double[listaStudi.size()];
    
    for (int i = 0; i < listaStudi.size(); i++) {
      cod = getPosizione(i).getChiave().getCodiceStudio();
      if(cod.equalsIgnoreCase("SK16U") || cod.equalsIgnoreCase("SK19U") || cod.equalsIgnoreCase("SK21U")){
        listaPercentualiRicavi_N08[i] = 0;
      }else{
        listaPercentualiRicavi_N08[i] = ricavoTotale_N08 > 0 ? getRicavo(i) / this.ricavoTotale_N08 : 0;
      }
    }
  }
  
  /**
   * Same pattern with the wider exclusion list matching calcolaRicavoTotale_N10.
   */
  private void calcolaPercentualeRicavoPerStudio_N10() {
    
    String cod;

    listaPercentualiRicavi_N10 = new double[listaStudi.size()];
    
    for (int i = 0; i < listaStudi.size(); i++) {
      
      cod = getPosizione(i).getChiave().getCodiceStudio();
      
      if(cod.equalsIgnoreCase("SK16U") || cod.equalsIgnoreCase("SK19U") || cod.equalsIgnoreCase("SK21U")
          || cod.equalsIgnoreCase("SG56U") || cod.equalsIgnoreCase("SG74U")
          || cod.equalsIgnoreCase("SG73A") || cod.equalsIgnoreCase("SG73B") || cod.equalsIgnoreCase("SK08U")){
        listaPercentualiRicavi_N10[i] = 0;
      }else{
        listaPercentualiRicavi_N10[i] = ricavoTotale_N10 > 0 ? getRicavo(i) / this.ricavoTotale_N10 : 0;
      }
    }
  }
  
  /**
   * Recomputes listaPercentualiRicavi over listaStudiTotale instead of listaStudi, replacing the
   * array, so afterwards its length follows the full list. calcolaRicavoTotaleAll adds onto the
   * current ricavoTotaleAll.
   */
  private void calcolaPercentualeRicavoPerStudioTotale() {

    listaPercentualiRicavi = new double[listaStudiTotale.size()];

    calcolaRicavoTotaleAll();

    for (int i = 0; i < listaStudiTotale.size(); i++) {
      
      listaPercentualiRicavi[i] = ricavoTotaleAll > 0 ? getRicavoAll(i) / this.ricavoTotaleAll : 0;
    }
  }
  
  /**
   * Sorts a copy of listaStudiTotale by progressivo parsed as int, where a non-numeric progressivo
   * throws NumberFormatException. It then sums getRicavo over each run of equal progressivo and
   * returns {punto, sum} pairs in ascending order. Progressivo 99 is never merged, so each such
   * row yields its own pair. Example: progressivi 1, 1, 2 with ricavi 300, 200, 500 give {1, 500}
   * and {2, 500}.
   */
  private Vector calcolaRicaviPerPunto() {
    double ricaviTot = 0;
    double punto = 0;
    
    Object[] listaStudiObj = new Object[listaStudiTotale.size()];
    listaStudiTotale.copyInto(listaStudiObj);
    Arrays.sort(
        listaStudiObj,
        new Comparator() {
          public int compare(Object obj1, Object obj2) {
            int s1 = Integer
                .parseInt(((Posizione) ((Object[]) obj1)[POSIZIONE])
                    .getChiave().getProgressivo());
            int s2 = Integer
                .parseInt(((Posizione) ((Object[]) obj2)[POSIZIONE])
                    .getChiave().getProgressivo());
            return s1 - s2;
          }
        });
    
    Vector totaliRicavi = new Vector();
    double[] totali = null;
    
    int i = 1;
    int j = 0;
    while (j < listaStudiObj.length) {
      punto = new Double(
          ((Posizione) ((Object[]) listaStudiObj[j])[POSIZIONE])
              .getChiave().getProgressivo()).doubleValue();
      ricaviTot = getRicavo(((Posizione) ((Object[]) listaStudiObj[j])[POSIZIONE]));
      
      // j tracks the last row absorbed, so the j++ after the loop lands on the first row of the
      // next run and i is reset just past it.
      while (i < listaStudiObj.length
          && punto != 99
          && punto == new Double(
              ((Posizione) ((Object[]) listaStudiObj[i])[POSIZIONE])
                  .getChiave().getProgressivo())
              .doubleValue()) {
        
        ricaviTot += getRicavo(((Posizione) ((Object[]) listaStudiObj[i])[POSIZIONE]));
        
        j = i;
        i++;
      }
      
      totali = new double[] { punto, ricaviTot };
      totaliRicavi.addElement(totali);
      j++;
      i = j + 1;
    }
    
    return totaliRicavi;
  }
  
  /**
   * Resets before summing, so it can run both inside correttivoF16 and again after it, once F01601
   * and F01602 have changed.
   */
  private void calcolaRicavoTotale() {
    this.ricavoTotale = 0;

    for (int i = 0; i < listaStudi.size(); i++) {
      this.ricavoTotale += getRicavo(i);
    }
  }
  
  /**
   * Loops on indiceStudio for the same reason as calcolaPercentualeRicavoPerStudio_F12: the
   * personnel field list depends on the cursor.
   */
  private void calcolaRicavoTotale_F12() {
    
    for(this.indiceStudio = 0; this.indiceStudio < listaStudi.size(); this.indiceStudio++){
      if(getValoreCampiPersonale(getPosizione(this.indiceStudio)) > 0){
        this.ricavoTotale_F12 += getRicavo(this.indiceStudio);
      }
    }
  }

  /**
   * Codes SK16U, SK19U and SK21U are skipped, matching the zero shares in
   * calcolaPercentualeRicavoPerStudio_N08.
   */
  private void calcolaRicavoTotale_N08() {
    
    String cod = "";

    for (int i = 0; i < listaStudi.size(); i++) {
      cod = getPosizione(i).getChiave().getCodiceStudio();
      if(!cod.equalsIgnoreCase("SK16U") && !cod.equalsIgnoreCase("SK19U") && !cod.equalsIgnoreCase("SK21U")){
        this.ricavoTotale_N08 += getRicavo(i);
      }
    }
  }
  
  /**
   * Mirrors the exclusion list of calcolaPercentualeRicavoPerStudio_N10, so the two must be
   * changed together.
   */
  private void calcolaRicavoTotale_N10() {

    String cod;
    for (int i = 0; i < listaStudi.size(); i++) {
      
      cod = getPosizione(i).getChiave().getCodiceStudio();
      
      if(cod.equalsIgnoreCase("SK16U") || cod.equalsIgnoreCase("SK19U") || cod.equalsIgnoreCase("SK21U")
          || cod.equalsIgnoreCase("SG56U") || cod.equalsIgnoreCase("SG74U")
          || cod.equalsIgnoreCase("SG73A") || cod.equalsIgnoreCase("SG73B") || cod.equalsIgnoreCase("SK08U")){
        //nulla
      }else{
        this.ricavoTotale_N10 += getRicavo(i);
      }
    }
  }
  
  /**
   * Sums getRicavoAll over listaStudiTotale onto ricavoTotaleAll.
   */
  private void calcolaRicavoTotaleAll() {
    for (int i = 0; i < listaStudiTotale.size(); i++) {
      this.ricavoTotaleAll += getRicavoAll(i);
    }
  }
  
  /**
   * Pairs {target F field, source N field}. The row index is also the coefficient column in
   * listaCoefficentiContabile, so row order must follow the CalcoloAsSet column order.
   */
  private String[][] caricaCampiContabile() {
    String[][] campi = {{"F01001", "N02501"}, {"F01101", "N02601"}, {"F01201", "N02701"}, {"F01301", "N02801"}};
    
    return campi;
  }
  
  /**
   * Pairs {F field, N field}; both rows use the single magazzino coefficient of each study.
   */
  private String[][] caricaCampiContabileMagazzino() {
    String[][] campi = {{"F00101", "N02001"}, {"F00501", "N02201"}};
    
    return campi;
  }
  
  /**
   * Pairs {F field, N field} for N02101 and N02301;
   * correttivoEsistenzeInizialiEFinaliProdottiFiniti weights both with the magazzino coefficient.
   */
  private String[][] caricaCampiEsistenzeRimanenzeProdottiFiniti() {
    String[][] campi = {{"F00201", "N02101"}, {"F00601", "N02301"}};

    return campi;
  }
  
  /**
   * Chooses the A fields to sum from the study at indiceStudio, testing A01801, A01701 and A01301
   * in that order for presence in its field table: 11, 10, 6 or 4 fields. The caller must have
   * moved the cursor to the study in question.
   */
  private String[] caricaCampiPersonale_F12() {

    String[] app = null;

    Posizione p = getPosizione(indiceStudio);
    Hashtable h = p.getCampi();
    
    if (h.get("A01801") != null) {

      app = new String[] { "A00101", "A00201", "A00301", "A00401", "A00501", "A00601",
          "A00701", "A00801", "A00901", "A01001", "A01101" };

    } else if (h.get("A01701") != null) {

      app = new String[] { "A00101", "A00201", "A00301", "A00401", "A00501", "A00601",
          "A00701", "A00801", "A00901", "A01001" };

    } else if (h.get("A01301") != null) {

      app = new String[] { "A00101", "A00201", "A00301", "A00401", "A00501", "A00601" };

    } else {

      app = new String[] { "A00101", "A00201", "A00301", "A00401" };
    }

    return app;

  }
  
  /**
   * Maps each N giornate field to an A field of the study at indiceStudio. The layout depends on
   * which of A01801, A01701 and A01301 is present and, for A01301, on the codice studio. Several N
   * fields can point to one A field, e.g. N00101 and N00201 to A00101; the caller adds them in
   * turn, so they accumulate. An N code missing from a layout, such as N00801 in the last one, is
   * not given to that study.
   */
  private String[][] caricaCampiPersonaleGiornate() {
    
    String[][] app = null;
    
    Posizione p = getPosizione(indiceStudio);
    Hashtable h = p.getCampi();

    if(h.get("A01801") != null){
    
      app = new String[][] { { "A00101", "N00101" }, { "A00101", "N00201" },
          { "A00201", "N00301" }, { "A00301", "N00401" }, { "A00401", "N00501" },
          { "A00501", "N00601" }, { "A00601", "N00701" }, { "A00701", "N00801" },
          { "A00801", "N00901" }, { "A00901", "N01001" } };
      
    }else if(h.get("A01701") != null){
      
      app = new String[][] { { "A00101", "N00101" }, { "A00101", "N00201" },
          { "A00201", "N00301" }, { "A00301", "N00401" }, { "A00401", "N00501" },
          { "A00501", "N00601" }, { "A00601", "N00701" }, { "A00701", "N00801" },
          { "A00801", "N00901" }, { "A00801", "N01001" } };
      
    }else if(h.get("A01301") != null){
      
      if(p.getChiave().getCodiceStudio().trim().equalsIgnoreCase("SG56U")
          || p.getChiave().getCodiceStudio().trim().equalsIgnoreCase("SG74U")
          || p.getChiave().getCodiceStudio().trim().equalsIgnoreCase("SK08U")
          || p.getChiave().getCodiceStudio().trim().equalsIgnoreCase("SG73A")
          || p.getChiave().getCodiceStudio().trim().equalsIgnoreCase("SG73B")){
        
        app = new String[][] { { "A00101", "N00101" }, { "A00101", "N00201" },
            { "A00101", "N00301" }, { "A00101", "N00401" }, { "A00101", "N00501" },
            { "A00101", "N00601" }, { "A00301", "N00701" }, { "A00201", "N00801" },
            { "A00301", "N00901" } };
      }else{
        app = new String[][] { { "A00101", "N00101" }, { "A00101", "N00201" },
            { "A00101", "N00301" }, { "A00101", "N00401" }, { "A00101", "N00501" },
            { "A00101", "N00601" }, { "A00201", "N00701" }, { "A00301", "N00801" },
            { "A00401", "N00901" }, { "A00401", "N01001" } };
      }
      
    }else{
      
      app = new String[][] { { "A00101", "N00101" }, { "A00101", "N00201" },
          { "A00101", "N00301" }, { "A00101", "N00401" }, { "A00101", "N00501" },
          { "A00101", "N00601" }, { "A00201", "N00701" }, { "A00201", "N00901" } };
    }

    return app;
  }
  
  /**
   * Builds, per study in listaStudi order, nine {A field, N field} pairs. Every layout lists
   * N01101..N01901 in the same row order, so row i names the same N field for every study and only
   * the A field varies with the layout.
   */
  private Vector caricaCampiPersonaleNumero() {
    
    String[][] app = null;
    
    Vector app1 = new Vector();

    for (int i = 0; i < listaStudi.size(); i++) {
      
      Posizione p = getPosizione(i);
      Hashtable h = p.getCampi();
      
      if(h.get("A01801") != null){
        
        app = new String[][] { { "A01001", "N01101" }, { "A01101", "N01201" },
            { "A01201", "N01301" }, { "A01301", "N01401" }, { "A01401", "N01501" },
            { "A01501", "N01601" }, { "A01601", "N01701" }, { "A01701", "N01801" },
            { "A01801", "N01901" } };  
        
      }else if(h.get("A01701") != null){
        
        app = new String[][] { { "A00901", "N01101" }, { "A01001", "N01201" },
            { "A01101", "N01301" }, { "A01201", "N01401" }, { "A01301", "N01501" },
            { "A01401", "N01601" }, { "A01501", "N01701" }, { "A01601", "N01801" },
            { "A01701", "N01901" } };
        
      }else if(h.get("A01301") != null){
        
        if(p.getChiave().getCodiceStudio().trim().equalsIgnoreCase("SG56U")
            || p.getChiave().getCodiceStudio().trim().equalsIgnoreCase("SG74U")
            || p.getChiave().getCodiceStudio().trim().equalsIgnoreCase("SK08U")
            || p.getChiave().getCodiceStudio().trim().equalsIgnoreCase("SG73A")
            || p.getChiave().getCodiceStudio().trim().equalsIgnoreCase("SG73B")){
          
          app = new String[][] { { "A00401", "N01101" }, { "A00501", "N01201" },
              { "A00701", "N01301" }, { "A00801", "N01401" }, { "A00901", "N01501" },
              { "A01001", "N01601" }, { "A01101", "N01701" }, { "A01201", "N01801" },
              { "A01301", "N01901" } };
        }else{
        
          app = new String[][] { { "A00501", "N01101" }, { "A00601", "N01201" },
              { "A00701", "N01301" }, { "A00801", "N01401" }, { "A00901", "N01501" },
              { "A01001", "N01601" }, { "A01101", "N01701" }, { "A01201", "N01801" },
              { "A01301", "N01901" } };
        }
      }else{
        app = new String[][] { { "A00301", "N01101" }, { "A00401", "N01201" },
            { "A00601", "N01301" }, { "A00701", "N01401" }, { "A00801", "N01501" },
            { "A00901", "N01601" }, { "A01001", "N01701" }, { "A01101", "N01801" },
            { "A01201", "N01901" } };
      }
      app1.addElement(app);
      app = null;
    }
      
    return app1;
  }
  
  /**
   * Replaces both tables with fresh per-code arrays of listaStudi length; entries the caller never
   * sets stay 0 or null.
   */
  private void caricaHashtablePerSpalmoResti(String[] codici){
    this.spalmoResti = new Hashtable(codici.length);
    this.codiciResti = new Hashtable(codici.length);
    
    for(int i = 0; i < codici.length; i++){
      spalmoResti.put(codici[i], new double[this.listaStudi.size()]);
      codiciResti.put(codici[i], new String[this.listaStudi.size()]);
    }
  }
  
  /**
   * Builds rows [index, codice studio, progressivo] and sorts them with the default-locale
   * Collator so that equal progressivi become adjacent. Each run goes to settaMultiattivita, and
   * the index column lets the result land back at the row's position in listaStudiTotale.
   */
  private void caricaListaMultiattivita() {
    this.listaMultiattivita = new Boolean[listaStudiTotale.size()];
    
    String[][] appoggio = new String[listaStudiTotale.size()][3];
    for(int i = 0; i < listaStudiTotale.size(); i++) {
      appoggio[i] =
        new String[]{String.valueOf(i),((Posizione)((Object[]) listaStudiTotale.elementAt(i))[POSIZIONE]).getChiave().getCodiceStudio(),((Posizione)((Object[]) listaStudiTotale.elementAt(i))[POSIZIONE]).getChiave().getProgressivo()};
    }
    final Collator collator = Collator.getInstance();
    Arrays.sort(appoggio,new Comparator(){
          public int compare(Object obj1, Object obj2){
              String s1 = ((String[])obj1)[PROGRESSIVO_ARRAY];
              String s2 = ((String[])obj2)[PROGRESSIVO_ARRAY];
              return collator.compare(s1,s2);
          }
    });
    if(appoggio.length > 0) {
      String progressivo = appoggio[0][PROGRESSIVO_ARRAY];
      Vector app = new Vector();
      app.addElement(appoggio[0]);
      for(int i = 1; i < listaStudiTotale.size(); i++) {
        if(!appoggio[i][PROGRESSIVO_ARRAY].equals(progressivo)) {
          settaMultiattivita(app);
          // settaMultiattivita reads the Vector only during the call, so it can be emptied and
          // reused for the next run.
          app.removeAllElements();
          progressivo = appoggio[i][PROGRESSIVO_ARRAY];
          app.addElement(appoggio[i]);
        } else {
          app.addElement(appoggio[i]);
        }
      }
      // The last run has no following row to trigger it, so it is flushed here.
      settaMultiattivita(app);
    }
  }
  
  /**
   * When every row is flagged, or the list is empty, listaStudi becomes the very same Vector as
   * listaStudiTotale rather than a copy.
   */
  private void caricaStudiIndivisi(){
    
    this.listaStudi = new Vector();
    
    if (!tuttiDistinti()) {
      for(int i = 0; i < listaStudiTotale.size(); i++){
        if(!this.getQuadro_M_AnnotazioneDistinta(i)){
          this.listaStudi.addElement(listaStudiTotale.elementAt(i));
        }
      }
    } else { 
      this.listaStudi = this.listaStudiTotale;
    }
  }
  
  /**
   * Puts the whole rounding difference on one field. A negative difference goes to the field with
   * the largest value and a positive one to the smallest; strict comparisons pick the first of
   * equal values. longValue truncates the sum toward zero before storing it. Example: values 100,
   * 300, 250 and difference −2 turn 300 into 298. The list must hold at least one field, since
   * element 0 is read unconditionally.
   */
  private int[] correggeDifferenze(Vector gericoModel, double differenza){
    
    double max;
    double min;
    
    GericoModel gm = null;
    
    int i = 0;
    
    long ris;
    
    if(differenza < 0){
      gm = (GericoModel) gericoModel.elementAt(i);
      max = new Double(gm.getValue()).doubleValue();
      
      for(i=1; i < gericoModel.size(); i++){
        if(new Double(((GericoModel) gericoModel.elementAt(i)).getValue()).doubleValue() > max){
          max = new Double(((GericoModel) gericoModel.elementAt(i)).getValue()).doubleValue();
          gm = (GericoModel) gericoModel.elementAt(i);
        }
      }
      try {
        ris = new Double(new Double(gm.getValue()).doubleValue() + differenza).longValue();
        gm.setValore(String.valueOf(ris));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }else{
      gm = (GericoModel) gericoModel.elementAt(i);
      min = new Double(gm.getValue()).doubleValue();
      
      for(i=1; i < gericoModel.size(); i++){
        if(new Double(((GericoModel) gericoModel.elementAt(i)).getValue()).doubleValue() < min){
          min = new Double(((GericoModel) gericoModel.elementAt(i)).getValue()).doubleValue();
          gm = (GericoModel) gericoModel.elementAt(i);
        }
      }
      try {
        ris = new Double(new Double(gm.getValue()).doubleValue() + differenza).longValue();
        gm.setValore(String.valueOf(ris));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (i > 0){
      return new int[]{i / 2 - 1,Integer.parseInt(gm.getCode().substring(2, 4))};
    }else{
      return new int[]{0, 0};
    }
  }
  
  /**
   * For each code in codici, compares the N field with the sum of the increments rounded one by
   * one, then moves the gap one unit per pass. When short, the unit goes to the study whose
   * increment was rounded down most (largest arr − round(arr)); when over, it is taken from the
   * one rounded up most. Example: 100 split as 33.4, 33.3 and 33.3 rounds to 99, so the first
   * study gains 1 and ends at 34. The chosen increment is then zeroed.
   */
  private void correggeValoriCampiSpalmati(){
    
    String cod = null;
    String codice = null;
    
    double diff = 0;
    
    int indice = 0;
    
    double par;
    
    for(int i = 0; i < codici.length; i++){
      
      indice = 0;
      double somma = 0;
      codice = codici[i];
      
      double[] arr = (double[]) spalmoResti.get(codice);
      
      double app = 0;
      
      for(int w = 0; w < arr.length; w++){
        app += arr[w];
      }
      
      // An all-zero array means nothing of this code was handed out, for instance because the
      // denominator was 0, so no correction is tried.
      if(app != 0){
        for(int j = 0; j < arr.length; j++){
          somma += Math.round(arr[j]);
        }
          
        if(this.getValN(codice) != somma){
          diff = this.getValN(codice) - somma;
          
          for (int x = 0; x < Math.abs(diff); x++) {
            if (!(diff > 0)) {
              if (diff < 0) {
                par = (arr[0] - Math.round(arr[0])) - .5;
                indice = 0;
                for (int k = 1; k < arr.length; k++) {
                  if (((arr[k] - Math.round(arr[k])) - .5) < par) {
                    par = (arr[k] - Math.round(arr[k])) - .5;
                    indice = k;
                  }
                }
                cod = ((String[]) codiciResti.get(codice))[indice];
                
                // The cursor is moved because getVal and setVal without an index act on
                // indiceStudio.
                this.indiceStudio = indice;
                
                this.setVal(cod, this.getVal(cod) - 1);
                
                arr[indice] = 0;
              }
            } else {
              par = (arr[0] - Math.round(arr[0])) - .5;
              indice = 0;
              for (int j = 1; j < arr.length; j++) {
                if (((arr[j] - Math.round(arr[j])) - .5) > par) {
                  par = (arr[j] - Math.round(arr[j])) - .5;
                  indice = j;
                }
              }
              cod = ((String[]) codiciResti.get(codice))[indice];
              
              this.indiceStudio = indice;
              
              this.setVal(cod, this.getVal(cod) + 1);
              
              arr[indice] = 0;
            }
          }
       }
     }
    }
  }
  
  /**
   * Rewrites F00901 so that the CV formula gives back the adjusted CV: F00901 = CV + F00501 −
   * F00101, less F01001 for CVPROD studies. Example: F00101 100, F00501 200 and CV raised from 400
   * to 450 give F00901 = 550. It then settles the rounding of N02401 against the increments
   * recorded for F00901.
   */
  private void correttivoAcquisti(){
    double acquistiMerci;
    
    for(this.indiceStudio = 0; this.indiceStudio < this.listaStudi.size(); this.indiceStudio++){
      
      acquistiMerci = 0;
      
      acquistiMerci = (this.CV[this.indiceStudio] + this.getVal("F00501") - this.getVal("F00101"));
      
      if(listaCvCvProd[this.indiceStudio].trim().equalsIgnoreCase("CVPROD")){
        acquistiMerci -= this.getVal("F01001");
      }
      
      this.setVal("F00901", acquistiMerci);
    }
    
    this.correggeValoriCampiSpalmati();
  }
  
  /**
   * Distributes N02101 onto F00201 and N02301 onto F00601 by revenue share × magazzino
   * coefficient, then runs the rounding pass. Any exception is printed and ends the step.
   */
  private void correttivoEsistenzeInizialiEFinaliProdottiFiniti(){
    
    try{
    
      if(this.getValN("N02101") != 0 || this.getValN("N02301") != 0){
        
        this.codici = new String[]{"N02101", "N02301"};
        
        this.caricaHashtablePerSpalmoResti(this.codici);
        
        String campoAF = "";
        String campoN = "";
        
        double valoreCalcolato = 0;
        
        String[][] campiEsRimProdFin = this.caricaCampiEsistenzeRimanenzeProdottiFiniti();
        
        for(this.indiceStudio = 0; this.indiceStudio < this.listaStudi.size(); this.indiceStudio++){
          
          // The sum covers every study, so each iteration yields the same value.
          double denominatore = getDenominatore(this.listaPercentualiRicavi, this.listaCoefficentiContabileMagazzino);
          
          for(int i = 0; i < campiEsRimProdFin.length; i++){
            
            campoAF = campiEsRimProdFin[i][0];
            campoN = campiEsRimProdFin[i][1];
            
            // A negative increment is recorded as 0 in spalmoResti, so only positive increments
            // take part in the rounding pass.
            valoreCalcolato = calcolaCorrettivo(this.getVal(campoAF), this.getValN(campoN), this.listaPercentualiRicavi[this.indiceStudio], this.listaCoefficentiContabileMagazzino[this.indiceStudio], denominatore);
            
            ((double[]) this.spalmoResti.get(campoN))[this.indiceStudio] = valoreCalcolato - this.getVal(campoAF) > 0 ? valoreCalcolato - this.getVal(campoAF) : 0;         
            ((String[]) this.codiciResti.get(campoN))[this.indiceStudio] = campoAF;
            
            this.setVal(campoAF, valoreCalcolato);
          }
        }
        
        this.correggeValoriCampiSpalmati();
      }
      
    }catch(Exception e){
      e.printStackTrace();
    }
  }
  
  /**
   * Runs before the general totals in calcolaCorrettivi, so it computes its own totals and shares
   * first. It adds N02901 × share to F01601 and N02902 × share to F01602 with no coefficient.
   * Example: N02901 300 with shares 0.5, 0.3 and 0.2 adds 150, 90 and 60. codici and campiF16 are
   * paired by index, so their orders must match.
   */
  private void correttivoF16(){
    try{
    
      if(this.getValN("N02901") != 0 || this.getValN("N02902") != 0){
        
        this.calcolaRicavoTotale();
        this.calcolaPercentualeRicavoPerStudio();
        
        this.codici = new String[]{"N02901", "N02902"};
        
        this.caricaHashtablePerSpalmoResti(this.codici);
        
        String campoAF = "";
        String campoN = "";
        
        double valoreCalcolato = 0;
        
        String[] campiF16 = {"F01601", "F01602"};
        
        for(this.indiceStudio = 0; this.indiceStudio < this.listaStudi.size(); this.indiceStudio++){
          
          for(int i = 0; i < campiF16.length; i++){
            
            campoAF = campiF16[i];
            campoN = this.codici[i];
            
            valoreCalcolato = this.getVal(campoAF) + (this.getValN(campoN) * this.listaPercentualiRicavi[this.indiceStudio]);
            
            ((double[]) this.spalmoResti.get(campoN))[this.indiceStudio] = valoreCalcolato - this.getVal(campoAF) > 0 ? valoreCalcolato - this.getVal(campoAF) : 0;         
            ((String[]) this.codiciResti.get(campoN))[this.indiceStudio] = campoAF;
            
            this.setVal(campoAF, valoreCalcolato);
          }
        }
        
        this.correggeValoriCampiSpalmati();
      }
      
    }catch(Exception e){
      e.printStackTrace();
    }
  }
  
  /**
   * Distributes N02501..N02801 onto F01001..F01301, with pair i using coefficient column i. F01201
   * uses the F12 shares and denominator and is skipped entirely when that denominator is not
   * positive, so N02701's increments stay 0 and the rounding pass ignores it.
   */
  private void correttivoRibaltamentoContabile(){
    
    try{
      if(this.getValN("N02501") != 0 || this.getValN("N02601") != 0 || this.getValN("N02701") != 0 || this.getValN("N02801") != 0){
        
        this.codici = new String[]{"N02501", "N02601", "N02701", "N02801"};
        
        this.caricaHashtablePerSpalmoResti(this.codici);
        
        String campoAF = "";
        String campoN = "";
        
        double valoreCalcolato = 0;
        
        String[][] campiContabile = this.caricaCampiContabile();
        
        for(this.indiceStudio = 0; this.indiceStudio < this.listaStudi.size(); this.indiceStudio++){
          
          for(int i = 0; i < campiContabile.length; i++){
            
            campoAF = campiContabile[i][0];
            campoN = campiContabile[i][1];
            valoreCalcolato = 0;
            if(campoAF.trim().equalsIgnoreCase("F01201")){
              double denominatore_F12 = this.getDenominatoreContabile_F12(i);
              if(denominatore_F12 > 0){
                valoreCalcolato = calcolaCorrettivo(this.getVal(campoAF), this.getValN(campoN), this.listaPercentualiRicavi_F12[this.indiceStudio], this.listaCoefficentiContabile[this.indiceStudio][i], denominatore_F12);
                
                ((double[]) this.spalmoResti.get(campoN))[this.indiceStudio] = valoreCalcolato - this.getVal(campoAF) > 0 ? valoreCalcolato - this.getVal(campoAF) : 0;         
                ((String[]) this.codiciResti.get(campoN))[this.indiceStudio] = campoAF;
                
                this.setVal(campoAF, valoreCalcolato);
              }
            }else{
              double denominatore = getDenominatoreContabile(i);
              valoreCalcolato = calcolaCorrettivo(this.getVal(campoAF), this.getValN(campoN), this.listaPercentualiRicavi[this.indiceStudio], this.listaCoefficentiContabile[this.indiceStudio][i], denominatore);
              
              ((double[]) this.spalmoResti.get(campoN))[this.indiceStudio] = valoreCalcolato - this.getVal(campoAF) > 0 ? valoreCalcolato - this.getVal(campoAF) : 0;         
              ((String[]) this.codiciResti.get(campoN))[this.indiceStudio] = campoAF;
              
              this.setVal(campoAF, valoreCalcolato);
            }
          }
        }
        
        this.correggeValoriCampiSpalmati();
      }
      
    }catch(Exception e){
      e.printStackTrace();
    }
  }
  
  /**
   * Distributes N02001 onto F00101 and N02201 onto F00501 by share × magazzino coefficient. It
   * runs before correttivoRibaltamentoCostoDelVenduto, whose CV reads these two fields.
   */
  private void correttivoRibaltamentoContabileMagazzino(){
    
    try{
    
      if(this.getValN("N02001") != 0 || this.getValN("N02201") != 0){
        
        this.codici = new String[]{"N02001", "N02201"};
        
        this.caricaHashtablePerSpalmoResti(this.codici);
        
        String campoAF = "";
        String campoN = "";
        
        double valoreCalcolato = 0;
        
        String[][] campiContabileMagazzino = this.caricaCampiContabileMagazzino();
        
        for(this.indiceStudio = 0; this.indiceStudio < this.listaStudi.size(); this.indiceStudio++){
          
          double denominatore = getDenominatore(this.listaPercentualiRicavi, this.listaCoefficentiContabileMagazzino);
          
          for(int i = 0; i < campiContabileMagazzino.length; i++){
            
            campoAF = campiContabileMagazzino[i][0];
            campoN = campiContabileMagazzino[i][1];
            
            valoreCalcolato = calcolaCorrettivo(this.getVal(campoAF), this.getValN(campoN), this.listaPercentualiRicavi[this.indiceStudio], this.listaCoefficentiContabileMagazzino[this.indiceStudio], denominatore);
            
            ((double[]) this.spalmoResti.get(campoN))[this.indiceStudio] = valoreCalcolato - this.getVal(campoAF) > 0 ? valoreCalcolato - this.getVal(campoAF) : 0;         
            ((String[]) this.codiciResti.get(campoN))[this.indiceStudio] = campoAF;
            
            this.setVal(campoAF, valoreCalcolato);
          }
        }
        
        this.correggeValoriCampiSpalmati();
      }
      
    }catch(Exception e){
      e.printStackTrace();
    }
  }
  
  /**
   * Runs only for N02401 > 0. It first computes each study's CV; a negative CV absorbs N02401
   * until it reaches 0 or the amount runs out. Example: N02401 100 and CV −30 give CV 0 with 70
   * left, while CV −150 gives −50 with 0 left. The remainder is spread over CV by share × cost
   * coefficient and the increments are credited to F00901. correttivoAcquisti runs even when
   * nothing remained.
   */
  private void correttivoRibaltamentoCostoDelVenduto(){
    
    try{
      if(this.getValN("N02401") > 0){
        
        this.codici = new String[]{"N02401"};
        
        this.caricaHashtablePerSpalmoResti(this.codici);

        this.CV = new double[this.listaStudi.size()];
        
        double CVR = this.getValN("N02401");
        
        for(this.indiceStudio = 0; this.indiceStudio < this.listaStudi.size(); this.indiceStudio++){
          
          this.CV[this.indiceStudio] = (this.getVal("F00101") + this.getVal("F00901")) - this.getVal("F00501");
          
          if(listaCvCvProd[this.indiceStudio].trim().equalsIgnoreCase("CVPROD")){
            this.CV[this.indiceStudio] += this.getVal("F01001");
          }
          
          
          // Once the amount is used up, later negative CVs are left unchanged.
          if(CVR > 0){
            double app = this.CV[this.indiceStudio];
            if(app < 0 && CVR > 0){
              
              if((app * -1) > CVR){
                app = app + CVR;
                CVR = 0;
              }else{
                CVR = CVR + app;
                app = 0;
              }
      
              this.CV[this.indiceStudio] = app;
            }
          }
          
        }
        
        // Storing the remainder makes the check below and the rounding pass work on what is left
        // rather than on the original amount.
        this.setValN("N02401", CVR);
        
        if(this.getValN("N02401") > 0){
          for(this.indiceStudio = 0; this.indiceStudio < this.listaStudi.size(); this.indiceStudio++){
            double app = this.CV[this.indiceStudio];
            
            double denominatore = this.getDenominatore(this.listaPercentualiRicavi, this.listaCoefficentiCostoDelVenduto);
            
            this.CV[this.indiceStudio] = calcolaCorrettivo(this.CV[this.indiceStudio], CVR, this.listaPercentualiRicavi[this.indiceStudio], this.listaCoefficentiCostoDelVenduto[this.indiceStudio], denominatore);
            
            ((double[]) this.spalmoResti.get("N02401"))[this.indiceStudio] = this.CV[this.indiceStudio] - app > 0 ? this.CV[this.indiceStudio] - app : 0;         
            ((String[]) this.codiciResti.get("N02401"))[this.indiceStudio] = "F00901";
          }
        }
        
        this.correttivoAcquisti();
      }
      
    }catch(Exception e){
      e.printStackTrace();
    }
  }
  
  /**
   * Each study's pairs come from caricaCampiPersonaleGiornate at the cursor, all weighted by the
   * personnel coefficient. N00801 uses the N08 shares, N01001 the N10 shares and every other code
   * the general shares. The A value is read again after each setVal, so two N fields mapped to one
   * A field add up. Example: N00101 200, share 0.5, coefficient 1 and denominator 1 add 100.
   */
  private void correttivoRibaltamentoPersonaleGiornate(){
    
    try{
      
      if(this.getValN("N00101") != 0 || this.getValN("N00201") != 0 || this.getValN("N00301") != 0 || this.getValN("N00401") != 0 || this.getValN("N00501") != 0
          || this.getValN("N00601") != 0 || this.getValN("N00701") != 0 || this.getValN("N00801") != 0 || this.getValN("N00901") != 0 || this.getValN("N01001") != 0){
        
        this.codici = new String[]{"N00101", "N00201","N00301", "N00401", "N00501", "N00601", "N00701", "N00801", "N00901", "N01001"};
        
        this.caricaHashtablePerSpalmoResti(this.codici);
        
        String campoAF = "";
        String campoN = "";
        
        double valoreCalcolato = 0;
        
        for(this.indiceStudio = 0; this.indiceStudio < listaStudi.size(); this.indiceStudio++){
          
          String[][] campiPersonaleGiornate = this.caricaCampiPersonaleGiornate();
          
          double denominatore = 0;
          double percRic = 0;
          
          for(int i = 0; i < campiPersonaleGiornate.length; i++){
            
            campoAF = campiPersonaleGiornate[i][0];
            campoN = campiPersonaleGiornate[i][1];
            
            if(campoN.equalsIgnoreCase("N00801")){
              denominatore = this.getDenominatore(this.listaPercentualiRicavi_N08, this.listaCoefficentiPersonale);
              percRic = this.listaPercentualiRicavi_N08[this.indiceStudio];
            }else if(campoN.equalsIgnoreCase("N01001")){
              denominatore = this.getDenominatore(this.listaPercentualiRicavi_N10, this.listaCoefficentiPersonale);
              percRic = this.listaPercentualiRicavi_N10[this.indiceStudio];
            }else{
              denominatore = this.getDenominatore(this.listaPercentualiRicavi, this.listaCoefficentiPersonale);
              percRic = this.listaPercentualiRicavi[this.indiceStudio];
            }
            
            valoreCalcolato = calcolaCorrettivo(this.getVal(campoAF), this.getValN(campoN), percRic, this.listaCoefficentiPersonale[this.indiceStudio], denominatore);
            
            ((double[]) this.spalmoResti.get(campoN))[this.indiceStudio] = valoreCalcolato - this.getVal(campoAF) > 0 ? valoreCalcolato - this.getVal(campoAF) : 0;         
            ((String[]) this.codiciResti.get(campoN))[this.indiceStudio] = campoAF;
            
            this.setVal(campoAF, valoreCalcolato);
          }
          
        }
        
        
        this.correggeValoriCampiSpalmati();
      }
      
    }catch(Exception e){
      e.printStackTrace();
    }
  }
  
  /**
   * For each of the nine rows, each study's new value is its A field plus the truncated N × share,
   * with no coefficient and no spalmoResti. Units lost to truncation are handed out by
   * spalmaResti. Example: N 10 with shares 0.57 and 0.43 gives 5 and 4; the missing unit goes to
   * the first study (uncovered 0.07 against 0.03), which ends at 6.
   */
  private void correttivoRibaltamentoPersonaleNumero(){
    
    if(this.getValN("N01101") != 0 || this.getValN("N01201") != 0 || this.getValN("N01301") != 0 || this.getValN("N01401") != 0 
        || this.getValN("N01501") != 0 || this.getValN("N01601") != 0 || this.getValN("N01701") != 0 || this.getValN("N01801") != 0 || this.getValN("N01901") != 0){
      
      int NUMERO_CAMPI_PERSONALE_NUMERO = 9;

      Vector campiPersonaleNumero = this.caricaCampiPersonaleNumero();
      
      double[][] appoggio = new double[NUMERO_CAMPI_PERSONALE_NUMERO][this.listaStudi.size()];
      
      valore = new double[NUMERO_CAMPI_PERSONALE_NUMERO][this.listaStudi.size()];
      
      for(int i = 0; i < NUMERO_CAMPI_PERSONALE_NUMERO; i++){
      
        double totValorePrima = 0;
        double totValoreDopo = 0;
        
        double valoreCampoQuadroA = 0;
        double valoreCampoQuadroN = 0;
        
        double variabileQuadroNRicalcolata;
        
        for(int j = 0; j < listaStudi.size(); j++){
          
          try {
            // Row i names the same N field for every study, so valoreCampoQuadroN is the same on
            // each pass, and the last value read is what the remainder test below uses.
            totValorePrima += Double.valueOf(getPosizione(j).getCampo(((String[][])campiPersonaleNumero.elementAt(j))[i][0]).getValue()).doubleValue();
            valoreCampoQuadroN = getValN(((String[][])campiPersonaleNumero.elementAt(j))[i][1]);
          } catch (Exception e) {
            e.printStackTrace();
          }
          
          valoreCampoQuadroA = Double.valueOf(getPosizione(j).getCampo(((String[][])campiPersonaleNumero.elementAt(j))[i][0]).getValue()).doubleValue();
          // The int cast truncates toward zero, e.g. 5.7 becomes 5; appoggio keeps only this part
          // for spalmaResti.
          variabileQuadroNRicalcolata = (int) (valoreCampoQuadroN * this.listaPercentualiRicavi[j]);
          appoggio[i][j] = variabileQuadroNRicalcolata;
          valore[i][j] = variabileQuadroNRicalcolata + valoreCampoQuadroA;
        }
        
        for(int j = 0; j < listaStudi.size(); j++){
          totValoreDopo+= valore[i][j];
        }
        
        if (!(totValorePrima + valoreCampoQuadroN <= totValoreDopo)) {
          // The shortfall between the expected total and the values assigned, as a whole number of
          // units.
          int unitaDaSpalmare = new Double(totValorePrima + valoreCampoQuadroN - totValoreDopo).intValue();
          spalmaResti(unitaDaSpalmare, appoggio, i, valoreCampoQuadroN);
        }
      }
      try {
        // Values are written only after all nine rows are computed, study by study through the
        // cursor.
        for(this.indiceStudio = 0; this.indiceStudio < listaStudi.size(); this.indiceStudio++){
          for(int j = 0; j < NUMERO_CAMPI_PERSONALE_NUMERO; j++) {
            this.setVal(((String[][])campiPersonaleNumero.elementAt(this.indiceStudio))[j][0], valore[j][this.indiceStudio]);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Sum of ricavi[i] × coefficenti[i] over listaStudi; both arrays need at least listaStudi.size()
   * entries.
   */
  private double getDenominatore(double[] ricavi, double[] coefficenti){
    double denominatore = 0;
    
    for(int i = 0; i < listaStudi.size(); i++){
      denominatore += ricavi[i] * coefficenti[i];
    }
    
    return denominatore;
  }

  /**
   * Same sum using column indiceVariabile of listaCoefficentiContabile with the general shares.
   */
  private double getDenominatoreContabile(int indiceVariabile){
    double denominatore = 0;
    
    for(int i = 0; i < listaStudi.size(); i++){
      denominatore += this.listaPercentualiRicavi[i] * this.listaCoefficentiContabile[i][indiceVariabile];
    }
    
    return denominatore;
  }
  
  /**
   * Same sum with the F12 shares, which are 0 for studies without personnel fields.
   */
  private double getDenominatoreContabile_F12(int indiceVariabile){
    double denominatore_F12 = 0;
    
    for(int i = 0; i < listaStudi.size(); i++){
      denominatore_F12 += this.listaPercentualiRicavi_F12[i] * this.listaCoefficentiContabile[i][indiceVariabile];
    }
    
    return denominatore_F12;
  }
  
  /**
   * Returns 0 whatever the code and index.
   */
  protected double getDoubleValue(String code, int indice) throws Exception {
    
    return 0;
  }
  

  
  /**
   * Rows are {Double punto, Double ricavo, String tipo}, sorted in place by punto, and runs of
   * equal punto are summed, with punto 99 rows kept single. A row is kept as {punto, ricavo} when
   * its tipo is not RICAG, its punto is not 99 and its ricavo is at most 20% of its punto's total.
   * Example: punto 1 with 900 and 100 keeps only {1, 100}. RICAG rows still count in the total.
   * Returns null when no row is kept.
   */
  public static double[][] getMarginali(Object[][] listaStudiObj){
    int i = 0;
    
    ricaviTotaliPerPuntoMinori20Percento = null;
    
    Arrays.sort(
        listaStudiObj,
        new Comparator() {
          public int compare(Object obj1, Object obj2) {
            double s1 = ((Double)((Object[]) obj1)[0]).doubleValue(); 
            double s2 = ((Double)((Object[]) obj2)[0]).doubleValue();
            return (int) (s1 - s2);
          }
        });
    
    double punto;
    double ricavi;
    
    Vector totaliRicavi = new Vector();
    double[] totali = null;
    
    while (i < listaStudiObj.length) {
      // Columns 0 and 1 must hold Double and column 2 a String, or the casts throw.
      punto = (Double) listaStudiObj[i][0];
      ricavi = (Double) listaStudiObj[i][1];
      i++;
      
      while (i < listaStudiObj.length
          && punto == ((Double) listaStudiObj[i][0]).doubleValue() && punto != 99) {
        
        ricavi += (Double) listaStudiObj[i][1];
        i++;
      }
      
      totali = new double[] { punto, ricavi };
      totaliRicavi.addElement(totali);
    }
    
    Vector appo = new Vector();
    
    int cont = 0;
    
    double perc = 0;
    double puntoAppo;
    double ricavoStudio;
    
    for (int x = 0; x < totaliRicavi.size(); x++) {
      for (int k = 0; k < listaStudiObj.length; k++) {
        if (!((String) listaStudiObj[k][2]).equalsIgnoreCase("RICAG")
            && (((Double) listaStudiObj[k][0]).doubleValue()) != 99
            && ((double[]) totaliRicavi.elementAt(x))[0] == ((Double) listaStudiObj[k][0])
                .doubleValue()) {
              perc = ((Double) listaStudiObj[k][1]
                  / ((double[]) totaliRicavi.elementAt(x))[1]) * 100;

          // The bound is inclusive: a row at exactly 20% is kept.
          if (perc <= 20) {
            puntoAppo = ((double[]) totaliRicavi.elementAt(x))[0];
            ricavoStudio = (Double) listaStudiObj[k][1];
            
            appo.addElement(new double[] { puntoAppo, ricavoStudio });
            
            cont++;
          }
        }
      }
    }
    
    if(cont > 0){
      double[][] minori20perc = new double[cont][2];
      
      for(i=0; i < cont; i++){
        minori20perc[i][0] = ((double[]) appo.elementAt(i))[0];
        minori20perc[i][1] = ((double[]) appo.elementAt(i))[1];
      }
      
      appo = null;
      
      ricaviTotaliPerPuntoMinori20Percento = new Vector();
      ricaviTotaliPerPuntoMinori20Percento.addElement(new double[]{0,0});
      
      punto = minori20perc[0][0];
      ricavi = minori20perc[0][1];
      
      int contatore = 0;
      
      if(minori20perc.length == 1){
        ricaviTotaliPerPuntoMinori20Percento.setElementAt(new double[]{punto,ricavi}, contatore);
      }
      
      // Kept rows follow punto order, so a repeated punto rewrites the pair at contatore with the
      // running sum and a new punto appends a fresh pair.
      for(int j = 1; j < minori20perc.length; j++){
        if(punto == minori20perc[j][0]){
          ricavi += minori20perc[j][1];
          ricaviTotaliPerPuntoMinori20Percento.setElementAt(new double[]{punto,ricavi}, contatore);
        }else{
          contatore++;
          ricavi = minori20perc[j][1];
          punto = minori20perc[j][0];
          ricaviTotaliPerPuntoMinori20Percento.addElement(new double[]{punto,ricavi});
        }
      }
    
      
      return minori20perc;
    } else {
      return null;
    }
  }
  
  public Vector getMessaggioErrore() {
    return messaggioErrore;
  }
  
  public ModelloN getModelloN(){
    return modelloN;
  }
  
  /**
   * ricavo as a percentage of ricavoTotale; a zero total yields Infinity or NaN under double
   * arithmetic.
   */
  private double getPercentuale(double ricavo, double ricavoTotale) {
    return (ricavo * 100) / ricavoTotale;
  }

  private Posizione getPosizione(int indice) {
    return (Posizione) this.getValore(indice, POSIZIONE);
  }
  
  private Posizione getPosizioneAll(int indice) {
    return (Posizione) this.getValoreAll(indice, POSIZIONE);
  }

  /**
   * The ANNOTAZIONE_DISTINTA element must be a Boolean.
   */
  private boolean getQuadro_M_AnnotazioneDistinta(int indice) {
    return ((Boolean) getValoreAll(indice, ANNOTAZIONE_DISTINTA)).booleanValue();
  }

  private String getQuadro_M_CodiceStudio(int indice) {
    return (String) getValoreAll(indice, CODICE_STUDIO);
  }

  /**
   * F01401 + F01601 − F01602 + (F00701 − F00801) − (F00301 − F00401), floored at 0. Example: 1000
   * + 50 − 20 + (30 − 10) − (15 − 5) = 1040.
   */
  private double getRicavo(int i) {

    double ricavo = 0;

    double esistenze = this.getVal("F00301", i) - this.getVal("F00401", i);
    double rimanenze = this.getVal("F00701", i) - this.getVal("F00801", i);
    
    ricavo = max(0, this.getVal("F01401", i) + this.getVal("F01601", i) - this.getVal("F01602", i) + rimanenze - esistenze);
    
    return ricavo;
  }
  
  /**
   * Same formula read straight from a Posizione through NumericModel.doubleValue, so each of these
   * fields must be a NumericModel.
   */
  private double getRicavo(Posizione posizione){
    
    double ricavo = 0;
    
    double esistenze = ((NumericModel)posizione.getCampo("F00301")).doubleValue() -
                       ((NumericModel)posizione.getCampo("F00401")).doubleValue();
    
    double rimanenze = ((NumericModel)posizione.getCampo("F00701")).doubleValue() - 
                       ((NumericModel)posizione.getCampo("F00801")).doubleValue();
    
    ricavo = max(0,(((NumericModel)posizione.getCampo("F01401")).doubleValue() +
          ((NumericModel)posizione.getCampo("F01601")).doubleValue() -
          ((NumericModel)posizione.getCampo("F01602")).doubleValue() + 
          rimanenze - esistenze));
    
    return ricavo;
  }

  /**
   * Same formula, but i indexes listaStudiTotale.
   */
  private double getRicavoAll(int i) {

    double ricavo = 0;

    double esistenze = this.getValAll("F00301", i) - this.getValAll("F00401", i);
    double rimanenze = this.getValAll("F00701", i) - this.getValAll("F00801", i);
    
    ricavo = max(0, this.getValAll("F01401", i) + this.getValAll("F01601", i) - this.getValAll("F01602", i) + rimanenze - esistenze);
    
    return ricavo;
  }

  /**
   * Parses the string value of the field on the study at indiceStudio.
   */
  private double getVal(String code) {
    return new Double(getPosizione(indiceStudio).getCampo(code).getValue()).doubleValue();
  }

  /**
   * indexStudio indexes listaStudi, which can differ from listaStudiTotale when flagged rows were
   * left out.
   */
  private double getVal(String code, int indexStudio) {
    return new Double(getPosizione(indexStudio).getCampo(code).getValue()).doubleValue();
  }
  
  /**
   * indice indexes listaStudiTotale.
   */
  private double getValAll(String code, int indice) {
    return new Double(((Posizione) ((Object[]) listaStudiTotale.elementAt(indice))[POSIZIONE])
        .getCampo(code).getValue()).doubleValue();
  }

  /**
   * Reads the N value as currently held in modelloN, so it reflects any earlier scaling or
   * setValN.
   */
  private double getValN(String code) {
    return new Double(modelloN.getCampo(code).getValue()).doubleValue();
  }
  
  private Object getValore(int indice, int tipo) {
    return ((Object[]) listaStudi.elementAt(indice))[tipo];
  }
  
  private Object getValoreAll(int indice, int tipo) {
    return ((Object[]) listaStudiTotale.elementAt(indice))[tipo];
  }
  
  /**
   * Sums the A fields listed by caricaCampiPersonale_F12 on pos. That list is picked from the
   * study at indiceStudio, so pos must be that study.
   */
  private double getValoreCampiPersonale(Posizione pos) {

    double valoreCampiPosizione = 0;
    String[] campiPersonale = this.caricaCampiPersonale_F12();
    
    for (int i = 0; i < campiPersonale.length; i++) {
      valoreCampiPosizione += new Double(pos.getCampo(campiPersonale[i]).getValue()).doubleValue();
    }

    return valoreCampiPosizione;
  }
  
  /**
   * Throws when the field is missing or is not a ValutaNumericModel.
   */
  protected double getValutaValue(String code)
  throws Exception
  {
    GericoModel gm = modelloN.getCampo(code);
    if (gm == null)
      throw new Exception();
    if (gm instanceof ValutaNumericModel)
      return (new Double(((ValutaNumericModel)gm).getValue())).doubleValue();
    else
      throw new Exception();
  }
  
  protected double max(double primo, double secondo) {
    return Math.max(primo, secondo);
  }
  
  /**
   * Orders the marginal rows by punto so sommaStudiMinori20Perc can sum runs of neighbours.
   */
  private void ordinaStudi20Percento() {
    
    Arrays.sort(
        this.listaStudiMinori20Perc,
        new Comparator() {
          public int compare(Object obj1, Object obj2) {
            double s1 = ((double[]) obj1)[0];
            double s2 = ((double[]) obj2)[0];
            return (int) (s1 - s2);
          }
        });
  }
  
  /**
   * Looks up one CalcoloAsSet row per codice studio, in listaStudi order. Columns 1–4 are the
   * contabile coefficients, and column 3 doubles as the personnel coefficient. Column 5 is
   * magazzino, column 6 the cost coefficient and column 7 the CVPROD flag. On failure the
   * exception is printed and unfilled entries stay 0, or null for listaCvCvProd.
   */
  private void recuperaCoefficenti(){
    
    try {
      
      String[] codiciStudio = new String[listaStudi.size()]; 
      
      for(int i = 0; i < listaStudi.size(); i++){
        codiciStudio[i] = ((Posizione)((Object[]) listaStudi.elementAt(i))[POSIZIONE]).getChiave().getCodiceStudio();
      }
      
      this.listaCoefficentiContabile = new double[listaStudi.size()][NUMERO_COEFFICENTI_CONTABILE];
      
      this.listaCoefficentiPersonale = new double[listaStudi.size()];
      this.listaCoefficentiContabileMagazzino = new double[listaStudi.size()];
      this.listaCoefficentiCostoDelVenduto = new double[listaStudi.size()];
      
      this.listaCvCvProd = new String[listaStudi.size()];
      
      CalcoloAsSet cs = new CalcoloAsSet(codiciStudio);
      
      String[] coeffStudio = null;
      
      for(int i = 0; i < codiciStudio.length; i++){
        coeffStudio = cs.getRigaCoefficenti(i);
        
        for(int j = 0; j < NUMERO_COEFFICENTI_CONTABILE; j++){
          listaCoefficentiContabile[i][j] = new Double(coeffStudio[j + 1]); 
        }
        this.listaCoefficentiPersonale[i] = new Double(coeffStudio[3]);
        this.listaCoefficentiContabileMagazzino[i] = new Double(coeffStudio[5]);
        this.listaCoefficentiCostoDelVenduto[i] = new Double(coeffStudio[6]);
        
        this.listaCvCvProd[i] = coeffStudio[7];
      }
      
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Sorts a copy of listaStudiTotale by progressivo and sums the RICAVO element per progressivo,
   * 99 included. It then gives every row {progressivo, its percentage of that sum, Posizione}.
   * Example: progressivo 3 with RICAVO 750 and 250 gives 75 and 25. The inner scan runs to the
   * list's end, but after sorting the matches are contiguous, so j ends on the last of the run.
   */
  private Vector recuperoPercInciRicaviStudi(){
    Vector listaIncidenzaStudi = new Vector();
    
    Object[] obj = null;
    
    double perc = 0;
    
    double ricaviTot = 0;
    double punto = 0;
    
    Object[] listaStudiObj = new Object[listaStudiTotale.size()];
    
    listaStudiTotale.copyInto(listaStudiObj);
    Arrays.sort(
        listaStudiObj,
        new Comparator() {
          public int compare(Object obj1, Object obj2) {
            int s1 = Integer
                .parseInt(((Posizione) ((Object[]) obj1)[POSIZIONE])
                    .getChiave().getProgressivo());
            int s2 = Integer
                .parseInt(((Posizione) ((Object[]) obj2)[POSIZIONE])
                    .getChiave().getProgressivo());
            return s1 - s2;
          }
        });
    
    Vector totaliRicavi = new Vector();
    double[] totali = null;
    
    int i = 1;
    int j = 0;
    while (j < listaStudiObj.length) {
      punto = new Double(
          ((Posizione) ((Object[]) listaStudiObj[j])[POSIZIONE])
              .getChiave().getProgressivo()).doubleValue();
      ricaviTot = ((Double)((Object[]) listaStudiObj[j])[RICAVO]).doubleValue();
      while (i < listaStudiObj.length) {
        
          if (punto == new Double(
              ((Posizione) ((Object[]) listaStudiObj[i])[POSIZIONE])
                  .getChiave().getProgressivo()).doubleValue()) {

            ricaviTot += (Double) ((Object[]) listaStudiObj[i])[RICAVO];
            
          j = i;
  
        }
        i++;
      }
      
      totali = new double[] { punto, ricaviTot };
      totaliRicavi.addElement(totali);
      j++;
      i = j + 1;
    }
    
    for (int x = 0; x < totaliRicavi.size(); x++) {
      for (int k = 0; k < listaStudiObj.length; k++) {
          if (((double[]) totaliRicavi.elementAt(x))[0] == new Double(((Posizione) ((Object[]) listaStudiObj[k])[POSIZIONE])
                  .getChiave().getProgressivo()).doubleValue()) {
            perc = ((((Double) ((Object[]) listaStudiObj[k])[RICAVO]))
                .doubleValue() / ((double[]) totaliRicavi.elementAt(x))[1]) * 100;
            
              obj = new Object[] {
                  new Double(new Double(((Posizione) ((Object[]) listaStudiObj[k])[POSIZIONE])
                          .getChiave().getProgressivo()).doubleValue()),
                  new Double(perc),
                  ((Posizione) ((Object[]) listaStudiObj[k])[POSIZIONE])};
              listaIncidenzaStudi.addElement(obj);
          }
      }
    }
    
    return listaIncidenzaStudi;
  }
  
  /**
   * The marginal rows are sorted first because sommaStudiMinori20Perc only sums neighbouring rows;
   * the incidences come from the rows as passed in, before any correttivo.
   */
  private void ripartisceRicaviStudiMinori20PerCento(){
    
    if(this.listaStudiMinori20Perc == null || this.listaStudiMinori20Perc.length == 0){
      return;
    }
    
    ordinaStudi20Percento();
    
    Vector totStudiMinori20Perc = sommaStudiMinori20Perc();
    
    Vector puntiPercentualiProgressivi = recuperoPercInciRicaviStudi();
    
    spalmaStudiMinori20Perc(totStudiMinori20Perc, puntiPercentualiProgressivi);
  }
  
  /**
   * Multiplies and rounds N00101..N01901 and N02601..N02801; all other N fields keep their values.
   * Example: N00101 50 with factor 0.8 becomes 40. A failure is printed and the fields after it
   * are left unscaled.
   */
  private void scorporaValoriQuadroN(double coeff_sc){
    try {
      this.modelloN.getCampo("N00101").setValore(String.valueOf(Math.round(this.getValN("N00101") * coeff_sc)));
      this.modelloN.getCampo("N00201").setValore(String.valueOf(Math.round(this.getValN("N00201") * coeff_sc)));
      this.modelloN.getCampo("N00301").setValore(String.valueOf(Math.round(this.getValN("N00301") * coeff_sc)));
      this.modelloN.getCampo("N00401").setValore(String.valueOf(Math.round(this.getValN("N00401") * coeff_sc)));
      this.modelloN.getCampo("N00501").setValore(String.valueOf(Math.round(this.getValN("N00501") * coeff_sc)));
      this.modelloN.getCampo("N00601").setValore(String.valueOf(Math.round(this.getValN("N00601") * coeff_sc)));
      this.modelloN.getCampo("N00701").setValore(String.valueOf(Math.round(this.getValN("N00701") * coeff_sc)));
      this.modelloN.getCampo("N00801").setValore(String.valueOf(Math.round(this.getValN("N00801") * coeff_sc)));
      this.modelloN.getCampo("N00901").setValore(String.valueOf(Math.round(this.getValN("N00901") * coeff_sc)));
      this.modelloN.getCampo("N01001").setValore(String.valueOf(Math.round(this.getValN("N01001") * coeff_sc)));
      this.modelloN.getCampo("N01101").setValore(String.valueOf(Math.round(this.getValN("N01101") * coeff_sc)));
      this.modelloN.getCampo("N01201").setValore(String.valueOf(Math.round(this.getValN("N01201") * coeff_sc)));
      this.modelloN.getCampo("N01301").setValore(String.valueOf(Math.round(this.getValN("N01301") * coeff_sc)));
      this.modelloN.getCampo("N01401").setValore(String.valueOf(Math.round(this.getValN("N01401") * coeff_sc)));
      this.modelloN.getCampo("N01501").setValore(String.valueOf(Math.round(this.getValN("N01501") * coeff_sc)));
      this.modelloN.getCampo("N01601").setValore(String.valueOf(Math.round(this.getValN("N01601") * coeff_sc)));
      this.modelloN.getCampo("N01701").setValore(String.valueOf(Math.round(this.getValN("N01701") * coeff_sc)));
      this.modelloN.getCampo("N01801").setValore(String.valueOf(Math.round(this.getValN("N01801") * coeff_sc)));
      this.modelloN.getCampo("N01901").setValore(String.valueOf(Math.round(this.getValN("N01901") * coeff_sc)));
      this.modelloN.getCampo("N02601").setValore(String.valueOf(Math.round(this.getValN("N02601") * coeff_sc)));
      this.modelloN.getCampo("N02701").setValore(String.valueOf(Math.round(this.getValN("N02701") * coeff_sc)));
      this.modelloN.getCampo("N02801").setValore(String.valueOf(Math.round(this.getValN("N02801") * coeff_sc)));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * param holds the rows of one progressivo run. The run is multi-activity when some row after the
   * first has a different codice studio. All rows share the progressivo, so a run at 99 stops at
   * its second row and stays false. Every row of the run gets the same Boolean.
   */
  private void settaMultiattivita(Vector param) {
    Boolean multiAttivita = new Boolean(false);
    String app = ((String[])param.elementAt(0))[CODICE_STUDIO_ARRAY];
    for(int i = 1; i < param.size(); i++) {
      if(((String[])param.elementAt(i))[PROGRESSIVO_ARRAY].equals("99")) {
        break;
      }
      if(!((String[])param.elementAt(i))[CODICE_STUDIO_ARRAY].equals(app)) {
        multiAttivita = new Boolean(true);
        break;
      }
    }
    for(int i = 0; i < param.size(); i++) {
      listaMultiattivita[Integer.parseInt(((String[])param.elementAt(i))[INDICE_ARRAY])] = multiAttivita;
    }
  }
  
  /**
   * Math.round makes the stored value a whole number; it goes to the study at indiceStudio, and a
   * ControlloFormaleException is printed rather than thrown.
   */
  private void setVal(String code, double valore) {
    try {
      getPosizione(indiceStudio).getCampo(code).setValore(String.valueOf(Math.round(valore)));
    } catch (ControlloFormaleException cfe) {
      cfe.printStackTrace();
    }
  }
  
  /**
   * Same rounding for the field in modelloN.
   */
  private void setValN(String code, double valore) {
    try {
      modelloN.getCampo(code).setValore(String.valueOf(Math.round(valore)));
    } catch (ControlloFormaleException cfe) {
      cfe.printStackTrace();
    }
  }
  
  /**
   * Expects listaStudiMinori20Perc sorted by punto and sums runs of equal punto into {punto,
   * total}; punto 99 gets no special treatment here.
   */
  private Vector sommaStudiMinori20Perc(){
    Vector totaliRicavi = new Vector();
    double punto = 0;
    double totale = 0;
    
    int i = 0;
    
    while (i < listaStudiMinori20Perc.length) {
      punto = listaStudiMinori20Perc[i][0];
      totale = listaStudiMinori20Perc[i][1];
      i++;
      while (i < listaStudiMinori20Perc.length) {
        if (punto == listaStudiMinori20Perc[i][0]) {
          totale += listaStudiMinori20Perc[i][1];
          i++;
        } else {
          break;
        }
      }
      totaliRicavi.addElement(new double[] { punto, totale });
    }
    
    return totaliRicavi;
  }
  
  /**
   * A study's uncovered share is its revenue share minus the part of N it already received,
   * appoggio / N. Each unit goes to the study with the largest positive uncovered share, which is
   * then set to 0 so units spread over different studies. When no value is above 0, index 0
   * receives the unit.
   */
  private void spalmaResti(int unitaDaSpalmare, double[][] appoggio, int i, double valoreCampoQuadroN) {
          double[] percentualiScopertura = new double[listaStudi.size()];
          
          for(int j = 0; j < listaStudi.size(); j++) {
            percentualiScopertura[j] = this.listaPercentualiRicavi[j] -
                                    (appoggio[i][j] / valoreCampoQuadroN);
          }
  
          int indiceValoreMax = 0;
          double valoreDaConfrontare = 0;
          for(int h = 0; h < unitaDaSpalmare; h++) {
            for(int j = 0; j < listaStudi.size(); j++) {
              if(percentualiScopertura[j] > valoreDaConfrontare) {
                indiceValoreMax = j;
                valoreDaConfrontare = percentualiScopertura[j];
              }
            }
            valore[i][indiceValoreMax] = valore[i][indiceValoreMax] + 1;
            percentualiScopertura[indiceValoreMax] = 0;
            valoreDaConfrontare = 0;
            indiceValoreMax = 0;
          }
        }
  
  /**
   * For each punto total, every study at that progressivo gets round(perc × total / 100) added to
   * F01401, where perc is its share of the progressivo's RICAVO. The gap between the rounded
   * additions and the total goes to a single field through correggeDifferenze. Example: 100 over
   * three studies at 33.33% adds 33 three times, and the missing 1 goes to the smallest F01401.
   */
  private void spalmaStudiMinori20Perc(Vector totStudiMinori20Perc, Vector listaIncidenzaRicavi){
    
    double punto = 0;
    double totale = 0;
    
    double puntoIncidenza = 0;
    double percentuale;
    GericoModel gm;
    
    double nuovoValore;
    double totaleNuovoValore = 0;
    
    Vector gericoModel = new Vector();
    
    for (int i = 0; i < totStudiMinori20Perc.size(); i++) {
      
      punto = ((double[]) totStudiMinori20Perc.elementAt(i))[0];
      totale = ((double[]) totStudiMinori20Perc.elementAt(i))[1];

      for (int j = 0; j < listaIncidenzaRicavi.size(); j++) {

        puntoIncidenza = (Double) ((Object[]) listaIncidenzaRicavi.elementAt(j))[0];

        if (punto == puntoIncidenza) {

          gm = ((Posizione) ((Object[]) listaIncidenzaRicavi
              .elementAt(j))[POSIZIONE])
              .getCampo("F01401");

          percentuale = (Double) ((Object[]) listaIncidenzaRicavi
              .elementAt(j))[1];
          
          // Math.round here, then the int cast when storing, keeps F01401 a whole number.
          nuovoValore = Math.round(new Double(gm.getValue()).doubleValue() + ((percentuale * totale) / 100));
          
          totaleNuovoValore += nuovoValore - new Double(gm.getValue()).doubleValue();
          
          try {
            gm.setValore(String.valueOf((int)nuovoValore));
          } catch (ControlloFormaleException cfe) {
            cfe.printStackTrace();
            System.out.println("Eccezzione verificatasi in: spalmaStudiMinori20Perc()");
          }
          
          gericoModel.addElement(gm);
        }  
      }  
      if (totaleNuovoValore != totale) {
        correggeDifferenze(gericoModel, totale - totaleNuovoValore);
      }
      // Both accumulators are reset so each punto is settled on its own.
      gericoModel.removeAllElements();
      totaleNuovoValore = 0;
    }
  }

  /**
   * Also true for an empty list, since the loop never runs.
   */
  private boolean tuttiDistinti() {
    for (int i = 0; i < listaStudiTotale.size(); i++) {
      if(!getQuadro_M_AnnotazioneDistinta(i)) {
        return false;
      }
    }
    return true;
  }
}
