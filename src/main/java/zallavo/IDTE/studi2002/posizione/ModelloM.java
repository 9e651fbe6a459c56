/*
 * Builds the field models and validation controls for one form that has a repeatable group of
 * panels, then fills, checks and exports them. The constructor runs initialize, which reads field,
 * header and control specifications from a ModelloAnnotazioneSet and turns each field row into a
 * GericoModel stored by code in campi. Controls flagged "M" belong to the first repeated panel,
 * and their spec lines are rewritten once for each further panel up to the maximum. leggi loads
 * code/value pairs, first growing the models to the requested panel count and then building
 * controls for the extra panels. The eseguiControlli methods collect failures into shared vectors,
 * and getStudioDaSalvare and getRecordPosizionale export the values.
 */
package zallavo.IDTE.studi2002.posizione;

import zallavo.IDTE.studi2002.campi.AlfaNumericModel;
import zallavo.IDTE.studi2002.campi.CodFiscModel;
import zallavo.IDTE.studi2002.campi.ComboBoxModel;
import zallavo.IDTE.studi2002.campi.ControlloFormaleException;
import zallavo.IDTE.studi2002.campi.DefaultNumericModel;
import zallavo.IDTE.studi2002.campi.GericoModel;
import zallavo.IDTE.studi2002.campi.ListModel;
import zallavo.IDTE.studi2002.campi.NonCoerenzaException;
import zallavo.IDTE.studi2002.campi.RangeNumericModel;
import zallavo.IDTE.studi2002.campi.ToggleButtonModel;
import zallavo.IDTE.studi2002.campi.ValutaNumericModel;
import zallavo.IDTE.studi2002.controlli.GericoControllo;
import zallavo.IDTE.studi2002.generale.MetodiUtili;
import zallavo.IDTE.studi2002.main.Anomalia;
import zallavo.IDTE.studi2002.risorse.ModelloAnnotazioneSet;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public final class ModelloM implements GestioneQuadroMultiploModel {
  /**
   * Key passed to every Anomalia created here; its fiscal code also seeds the CodiceFiscale field.
   */
  private ChiaveAnnotazione chiave;   

  /**
   * Holds single GericoControllo objects plus, at the position of the first "M" control, the panel
   * name String that stands for every repeated-panel control list in controlliQM.
   */
  private Vector controlli; 

  /**
   * Field codes reported by failing controls in the last eseguiControlliQuadro or
   * eseguiControlloQM run; their true/false results depend only on this being empty.
   */
  private Vector campiErrati;

  /**
   * Codes of fields built from two-element spec rows, in spec order; getRecordPosizionale relies
   * on this order.
   */
  private Vector vecTesta;

  /**
   * One Vector of GericoControllo per repeated panel, where position 0 is the first panel.
   */
  private Vector controlliQM;

 
  /**
   * Spec lines per repeated panel: position 0 is filled by costruisciControlli, and positions 1
   * and up are rewritten copies made by aggiornaSpecificheControlliQM.
   */
  private Vector specificheControlliQM; 
  /**
   * Codes of fields whose spec flag is Q or R; getStudioDaSalvare always exports them.
   */
  private Vector chiaviCampiPosizionali;
  /**
   * Codes of fields flagged Y, Z or NQ, plus every repeated-panel field code; they are exported
   * only when set away from their default.
   */
  private Vector chiaviCampiNonPosizionali;
  /**
   * Spec arrays for every repeated panel up to numeroMaxQuadri, stored panel after panel, so its
   * size divided by the maximum gives the fields per panel.
   */
  private Vector quadroMultiplo;

  /**
   * Message lines from the last quadro or panel check: group headers "name:", control messages and
   * blank separators.
   */
  private Vector vecMsgErrori;
  private Vector vecMsgWarning;
  private Vector warning;

  /**
   * Field code to GericoModel; repeated-panel models are added and removed here as the panel count
   * changes.
   */
  private Hashtable campi;

  /**
   * Set from the NQ field spec; zero until that row is parsed, which makes getNumeroCampiMultiplo
   * fall back to 0.
   */
  private int numeroMaxQuadri;

  /**
   * Code of the field whose value stores the current panel count; see getNumeroQuadriMultipli and
   * setNumeroQuadriMultipli.
   */
  private String codiceNumeroQM;

 
  /**
   * Accumulates Anomalia objects from loading and document checks, and message strings added by
   * getMessaggioErrore; it is never cleared here.
   */
  private Vector messaggioErrore;

  private StringBuffer messaggioErroreQM = null;
 
  

  private final int CODA_RECORD = 12;

  private final String RETURN = "\n";


  private final int LUNGHEZZA_TESTA = 100;

  /**
   * Positions in the "*"-split spec token vector: field code, error description, then length, or
   * the mandatory flag for fiscal-code models.
   */
  private final int MODEL_CODE = 0;
  private final int MODEL_ERRORDESCRIPTION = 1;
  private final int MODEL_LENGTH = 2;

  /**
   * Field keys looked up in campi.
   */
  public static final String CODE_FISCALE = "CodiceFiscale";
  public static final String CODE_MULTIPUNTO = "Multipunto";
  public static final String CODE_MULTIATTIVITA = "Multiattivita";
  public static final String CODE_PROGRESSIVO = "Progressivo";
  public static final String CODE_IMPRESA = "Impresa";
  public static final String VALUE_MULTIATTIVITA = "Multi Attivita'";
  public static final String VALUE_MULTIPUNTO = "Multi Punto";
  public static final String VALUE_MULTIPUNTO_MULTIATTIVITA = "Multi Punto / Multi Attivita'";
  public static final String CALCOLABILITA = "FlagCalcolabilita";
  private Vector vecMsgSalvataggio = null;

  private String nomeFile;


  /**
   * initialize must run before valorizzaBean, because the CodiceFiscale model only exists once the
   * specs are built.
   */
  public ModelloM(ChiaveAnnotazione chiaveStudio){
    chiave = chiaveStudio; 
    this.initialize();  
    this.valorizzaBean(chiave); 
  }

  /**
   * For panels 2 to numeroMaxQuadri, copies each first-panel spec line "type*args%rest" with its
   * field codes rewritten for panel i, then appends the list, so position i-1 holds panel i.
   */
  private  void aggiornaSpecificheControlliQM(){
       
    int k;    
    // The first panel's spec lines are the template for every copy.
    Vector specPrimoQM = ((Vector) specificheControlliQM.firstElement());    
    for (int i = 2 ; i < (getNumeroMaxQuadri() + 1) ; i++) {
      Vector specificheCtrlQ = new Vector();
         for (k = 0 ; k < specPrimoQM.size(); k++) {
           StringBuffer appo = new StringBuffer();
           StringTokenizer strTok = new StringTokenizer((String)specPrimoQM.elementAt(k), "%");
           String primaParte = strTok.nextToken();
           StringTokenizer strTok2 = new StringTokenizer(primaParte, "*");
           String tipoControllo = strTok2.nextToken();
           appo.append(tipoControllo);
           // Each known type gets its own argument rewrite; any other type keeps only its type
           // token before the "%".
           if (tipoControllo.equalsIgnoreCase("C2")) {
             appo.append(this.creaSpecificaC2(primaParte, i));
           } else if (tipoControllo.equalsIgnoreCase("CVCS")) {
             appo.append(this.creaSpecificaCVCS(strTok2, i));
           } else if (tipoControllo.equalsIgnoreCase("CCS")) {
             appo.append(this.creaSpecificaCCS(strTok2, i));
           } else if (tipoControllo.equalsIgnoreCase("CT")) {
             appo.append(this.creaSpecificaCT(primaParte, i));
           } else if (tipoControllo.equalsIgnoreCase("CE")) {
             appo.append(this.creaSpecificaCE(strTok2, i));
           } else if (tipoControllo.equalsIgnoreCase("CR")) {
             appo.append(this.creaSpecificaCR(strTok2, i));
           } 
           // The part after "%" is split on "&" and rejoined with a trailing "&" on each piece, so
           // "a&b" becomes "a&b&" and empty pieces drop out.
           appo.append("%");           
           StringTokenizer strTok3 = new StringTokenizer(strTok.nextToken(), "&");
           appo.append(strTok3.nextToken()).append("&");
           while(strTok3.hasMoreTokens()){
               appo.append(strTok3.nextToken()).append("&");
             }  
           specificheCtrlQ.addElement(appo.toString());  
         }
         specificheControlliQM.addElement(specificheCtrlQ);
       
      }     
  }
  
  /**
   * Returns a new vector of String[] specs {line, panel name, flag}. Entries flagged M or NQ are
   * copied as they are; when numQN is positive, the other entries are expanded once per index
   * 1..numQN, with the panel name suffixed " (i)".
   */
  private Vector aggiornaSpecificheControlliQN(Vector specificheControlli){

    int k = 0;
    Vector specificheAggiornate = new Vector();
    int numQN = 0;
    for(int j = 0; j < specificheControlli.size(); j++){
      if(numQN > 0){
        if(((String[])specificheControlli.elementAt(j))[2].equalsIgnoreCase("M")
          || ((String[])specificheControlli.elementAt(j))[2].equalsIgnoreCase("NQ")){
          specificheAggiornate.addElement((String[])specificheControlli.elementAt(j));
        }
        else{
          String nomeQuadro = ((String[])specificheControlli.elementAt(j))[1];
          for (int i = 1 ; i <= numQN ; i++) {
            for (k = j ; k < specificheControlli.size(); k++) {
              StringBuffer appo = new StringBuffer();
              String[] specificheCtrlQ = new String[3];
              StringTokenizer strTok = new StringTokenizer(((String[])specificheControlli.elementAt(k))[0], "%");
              String primaParte = strTok.nextToken();
              StringTokenizer strTok2 = new StringTokenizer(primaParte, "*");
              String tipoControllo = strTok2.nextToken();
              appo.append(tipoControllo);
              if(tipoControllo.equalsIgnoreCase("CE") ||
                 tipoControllo.equalsIgnoreCase("WPC") ||
                 tipoControllo.equalsIgnoreCase("WE") ||
                 tipoControllo.equalsIgnoreCase("CEPI")){
                  appo.append(this.creaSpecificaCE(strTok2, i));
              } 
              if(tipoControllo.equalsIgnoreCase("WT")){
                  appo.append(this.creaSpecificaCT(primaParte, i));
              }
              if(tipoControllo.equalsIgnoreCase("CI")){
                appo.append("*").append(numQN);
              }
              if(tipoControllo.equalsIgnoreCase("CPU")){
                appo.append("*").append(numQN); 
              }
              if(tipoControllo.equalsIgnoreCase("CPI")){
                  appo.append(this.creaSpecificaCPI(primaParte, i));
              }
              if(tipoControllo.equalsIgnoreCase("WRP")){
                  appo.append(this.creaSpecificaCRP(primaParte, i));
              }  
              if(tipoControllo.equalsIgnoreCase("C2") ||
                 tipoControllo.equalsIgnoreCase("W2")){
                  appo.append(this.creaSpecificaC2(primaParte, i));
              }
              appo.append("%").append(strTok.nextToken());
              specificheCtrlQ[0]= appo.toString();
              specificheCtrlQ[1] = nomeQuadro + " (" + String.valueOf(i) + ")";
              specificheCtrlQ[2] = ((String[])specificheControlli.elementAt(k))[2];
              specificheAggiornate.addElement(specificheCtrlQ);
            }            
          }    
          // The inner loop has consumed every remaining spec, so setting j to k-1 makes the outer
          // loop end after this expansion.
          j = k - 1;   
        }
      }
      else{
        if(((String[])specificheControlli.elementAt(j))[2].equalsIgnoreCase("M") ||
          ((String[])specificheControlli.elementAt(j))[2].equalsIgnoreCase("NQ")){
            specificheAggiornate.addElement((String[])specificheControlli.elementAt(j));
        }
      }
    }
    return specificheAggiornate;
  }

  /**
   * Scans every panel's field codes up to the maximum. It returns {true,true} if the code belongs
   * to a panel within the current count, {false,true} if it belongs to a panel beyond it, and
   * {false,false} if it is not a repeated-panel code.
   */
  private boolean[] controllaValiditaCodice(String codice) {    
    for (int i=0; i<numeroMaxQuadri; i++) {
      Vector vecCodici = this.getQuadroMultiplo(i, CODICE_CAMPI);
      for (int j=0; j<vecCodici.size(); j++) {
        if (vecCodici.elementAt(j).equals(codice)) {
          if (i < this.getNumeroQuadriMultipli())
            return new boolean[] {true, true};
          else
            return new boolean[] {false, true};
        }
      }
    }
    return new boolean[] {false, false};
  }



  /**
   * specificaCampo is {type, specLine} for a header field or {type, specLine, flag} for a model
   * field. specLine is "*"-separated tokens, optionally followed by "#O" to mark the model
   * write-only. Any exception prints the row and is logged, so one bad row does not stop loading.
   */
  private void costruisciCampo(String[] specificaCampo){
    try{
      GericoModel gm = null;

      String type = specificaCampo[0];
      String spec_line = specificaCampo[1];
      Vector specif_lineVet = new Vector();

      // Without a "#" the whole line is block 1 and block2 stays null.
      StringTokenizer strTok = new StringTokenizer(spec_line, "#");
      String spec_block1 = strTok.nextToken();
      String spec_block2 =(strTok.hasMoreTokens()? strTok.nextToken() : null);

      strTok = new StringTokenizer(spec_block1, "*");
      
      while (strTok.hasMoreTokens())
        specif_lineVet.addElement(strTok.nextToken());

      // An unknown type yields null, so the getCode call below throws and the row is reported as
      // wrong.
      gm = creaBeanModel(type, specif_lineVet);
      if (spec_block2 != null) {     
        if (spec_block2.equalsIgnoreCase("O"))
          gm.setOnlyWrite(true);
        else {
          MetodiUtili.logEccezioni(new Exception("Errore in tabella: blocco 2 della riga "+spec_line));
        }
      }
      // A duplicate code replaces the earlier model in campi, but both rows stay in the code
      // lists.
      campi.put(gm.getCode(), gm);
      // Two-element rows are header fields; for three-element rows the flag picks the list, and
      // "M" adds the field to campi only.
      if (specificaCampo.length == 2)
        vecTesta.addElement(gm.getCode());
      else if (specificaCampo.length == 3) {
        if (specificaCampo[2].equalsIgnoreCase("Q") ||
          specificaCampo[2].equalsIgnoreCase("R"))
          chiaviCampiPosizionali.addElement(gm.getCode());
        else if (specificaCampo[2].equalsIgnoreCase("Y") ||
          specificaCampo[2].equalsIgnoreCase("Z"))
          chiaviCampiNonPosizionali.addElement(gm.getCode());
        else if (specificaCampo[2].equalsIgnoreCase("M")) {
          
        } else if (specificaCampo[2].equalsIgnoreCase("NQ")) {
          // Only one NQ row is expected; a later one would overwrite the count code and the
          // maximum.
          codiceNumeroQM = gm.getCode();
          chiaviCampiNonPosizionali.addElement(codiceNumeroQM);
          // The maximum panel count is the last "*" token of the spec line before any "#" block.
          // For "…*descr*2*9", that gives 9.
          numeroMaxQuadri = Integer.parseInt(estraiNumMaxQuadri(spec_block1));
        }
      }
    }
    catch(Exception ex){
      System.out.print("Riga errata: ");
      for (int i=0; i<specificaCampo.length; i++) 
        System.out.print(specificaCampo[i] + "*");
      System.out.println(" ");
       MetodiUtili.logEccezioni(ex);
    }
  }
  
  /**
   * Each spec is {line, panel name, flag}. A control that cannot be built is logged with its row
   * and skipped, so the remaining controls still load.
   */
  private void costruisciControlli(Vector specificheControlli) {
    for (int i=0; i<specificheControlli.size(); i++) { 
      try {
        String spec_line = ((String[])specificheControlli.elementAt(i))[0];
        String nomeQuadroControllo = ((String[])specificheControlli.elementAt(i))[1];
        String strQuadroMultiplo = ((String[])specificheControlli.elementAt(i))[2];      
    
        GericoControllo gc = null;
        try{
          gc = GericoControllo.getIstanza(((String[])specificheControlli.elementAt(i)), campi);
        }
        catch(NonCoerenzaException nce){
          nce.printStackTrace();
        }
        // getIstanza returning null, or throwing NonCoerenzaException, both end in the catch
        // below.
        if (gc == null) {
          
          throw new Exception();
        }
        
        // The first "M" control creates the first panel's control and spec lists and puts the
        // panel name as a placeholder in controlli, so the whole group runs at that position.
        if(strQuadroMultiplo.equalsIgnoreCase("M") && controlliQM.isEmpty()){
          
          Vector primoMultiplo = new Vector();
          controlliQM.addElement(primoMultiplo);
          gc.setNomeQuadro(nomeQuadroControllo+" "+1);
          ((Vector)controlliQM.firstElement()).addElement(gc);
          // Adds the bare name without " 1"; eseguiControlliDocumento and getControlliQuadro
          // detect this entry by its String type.
          controlli.addElement(nomeQuadroControllo);

          specificheControlliQM.addElement(new Vector());
          ((Vector)specificheControlliQM.firstElement()).addElement(spec_line);
        }
        else if (strQuadroMultiplo.equalsIgnoreCase("M")) {
           gc.setNomeQuadro(nomeQuadroControllo + " " + 1);
           ((Vector)controlliQM.firstElement()).addElement(gc);
           ((Vector)specificheControlliQM.firstElement()).addElement(spec_line);
        } else {
          try {
            controlli.addElement(gc);
          }
          catch (Exception e) {
            e.printStackTrace();
          }


        }
      } 
      catch(Exception ex){
        System.out.print("Riga errata: ");
        for (int j=0; j<((String[])specificheControlli.elementAt(i)).length; j++)
          System.out.print(((String[])specificheControlli.elementAt(i))[j] + " ");
        System.out.println(" ");
        MetodiUtili.logEccezioni(ex);
      }
    } 
  } 

  /**
   * Builds the controls for panel indiceQuadro (0-based) from its rewritten specs and appends them
   * to controlliQM. Because the list is appended and not placed at the index, calls must come in
   * order 1, 2, and so on. If any control fails to build, the whole list is dropped and logged.
   */
  public void costruisciControlloQM(int indiceQuadro){
    try{
      Vector specificheSingoloQ = new Vector();  
      GericoControllo gc = null; 
      Vector appoggio = new Vector();
      if(!controlliQM.isEmpty()){
        String nomePrimoQuadro =((GericoControllo)((Vector)controlliQM.firstElement()).firstElement()).getNomeQuadro();
        // The first panel's name always ends in " 1", so removing two characters gives the base
        // name: "Rendite 1" becomes "Rendite".
        String nomeQuadro = nomePrimoQuadro.substring(0,(nomePrimoQuadro.length() - 2)); 
        specificheSingoloQ = (Vector)specificheControlliQM.elementAt(indiceQuadro);       
        for (int i = 0; i < specificheSingoloQ.size(); i++) {         
          // A two-element spec without a flag names the control for panel indiceQuadro+1, for
          // example "Rendite 3" for index 2.
          String[] specificaContr = {(String)specificheSingoloQ.elementAt(i),nomeQuadro + " " + (indiceQuadro + 1)};        
          gc = null;
          try{
            gc = GericoControllo.getIstanza(specificaContr, campi);
          }
          catch (Exception e){
            e.printStackTrace();
          }
          if (gc == null) {
            throw new Exception();
          }
          appoggio.addElement(gc);
        }
        controlliQM.addElement(appoggio);
      }
    }
    catch(Exception ex){
      System.out.println("GericoControllo su QM non e' stato istanziato ");
      MetodiUtili.logEccezioni(ex);
     
    }
  }

  /**
   * Token layout: code, error description, length.
   */
  private GericoModel creaAlfaNumericModel(Vector v){
    String codiceCampo = (String)v.elementAt(MODEL_CODE);
    String descrErrore = (String)v.elementAt(MODEL_ERRORDESCRIPTION);
    int lunghezza = Integer.parseInt((String)v.elementAt(MODEL_LENGTH));

    return new  AlfaNumericModel(codiceCampo, descrErrore, lunghezza);
  }

  /**
   * Maps the spec type code to a model builder; SCM builds the same model as AM, and CAFM the same
   * as CFM.
   */
  private GericoModel creaBeanModel(final String type, Vector specif_lineVet){
    GericoModel gm = null;
    if (type.equalsIgnoreCase("DNM")){
      gm = this.creaNumericModel(specif_lineVet);
    } else if (type.equalsIgnoreCase("RNM")){
      gm = this.creaRangeModel(specif_lineVet);
    } else if (type.equalsIgnoreCase("VNM")){
      gm = this.creaValutaModel(specif_lineVet);
    } else if (type.equalsIgnoreCase("AM")){
      gm = this.creaAlfaNumericModel(specif_lineVet);
    } else if (type.equalsIgnoreCase("CBM")){
      gm = this.creaComboModel(specif_lineVet);
    } else if (type.equalsIgnoreCase("TBM")){
      gm = this.creaToggleModel(specif_lineVet);
    }
    else if (type.equalsIgnoreCase("SCM")){
      gm = this.creaAlfaNumericModel(specif_lineVet);
    }
    else if (type.equalsIgnoreCase("CFM")){
      gm = this.creaCodiceFiscaleModel(specif_lineVet);
    }
    else if (type.equalsIgnoreCase("CAFM")){
      gm = this.creaCodiceFiscaleModel(specif_lineVet);
    }

    return gm;
  }

  /**
   * Adds incremento to the number after the first character, for example "E12" with 3 gives "E15";
   * leading zeros are lost, so "A007" with 1 gives "A8".
   */
  private String creaCodCampoMsg(String s, int incremento){
    int num1 = Integer.parseInt(s.substring(1,s.length()));
    num1=num1+incremento;
    String codice = s.substring(0,1) + num1;
    return codice;
  }

  /**
   * Token 2 is a "0"/"1" flag passed to CodFiscModel as false/true; any other value returns null,
   * so costruisciCampo rejects the row.
   */
  private GericoModel creaCodiceFiscaleModel(Vector v){
    String codiceCampo = (String)v.elementAt(MODEL_CODE);
    String descrErrore = (String)v.elementAt(MODEL_ERRORDESCRIPTION);
    String flagobb = (String)v.elementAt(2);
    if (flagobb.equals("0"))
    return new  CodFiscModel(codiceCampo,
                             descrErrore,
                             false);
    else if (flagobb.equals("1"))
         return new  CodFiscModel(codiceCampo,
                                  descrErrore,
                                  true);
    else
      return null;
    
  }

  /**
   * Tokens from position 3 on become the combo's item list, in spec order.
   */
  private GericoModel creaComboModel(Vector v){
    String codiceCampo = (String)v.elementAt(MODEL_CODE);
    String descrErrore = (String)v.elementAt(MODEL_ERRORDESCRIPTION);
    int lunghezza = Integer.parseInt((String)v.elementAt(MODEL_LENGTH));
    Vector lista = new Vector();

    for (int j=3; j<v.size(); j++)
      lista.addElement(v.elementAt(j));

    return new  ComboBoxModel(codiceCampo, descrErrore, lunghezza, lista);
  }

  /**
   * Resets the count to one panel and then adds numeroQuadri-1 panels; for 3 it adds two and
   * leaves the count at 3.
   */
  private void creaModelQM(int numeroQuadri){
        
    this.setNumeroQuadriMultipli(1);
    // A request above the maximum keeps just one panel, and leggiDatiPosizione skips writing such
    // a count into the field.
    if (numeroQuadri > numeroMaxQuadri)
      return;
    for ( int i = 1 ; i < numeroQuadri ; i++ )
      getModelNuovoQuadroMultiplo();
  }

  private GericoModel creaNumericModel(Vector v){
    String codiceCampo = (String)v.elementAt(MODEL_CODE);
    String descrErrore = (String)v.elementAt(MODEL_ERRORDESCRIPTION);
    int lunghezza = Integer.parseInt((String)v.elementAt(MODEL_LENGTH));

    return new  DefaultNumericModel(codiceCampo, descrErrore, lunghezza);
  }

  /**
   * Tokens 3 and 4 are the minimum and maximum, parsed as long values.
   */
  private GericoModel creaRangeModel(Vector v){
    String codiceCampo = (String)v.elementAt(MODEL_CODE);
    String descrErrore = (String)v.elementAt(MODEL_ERRORDESCRIPTION);
    int lunghezza = Integer.parseInt((String)v.elementAt(MODEL_LENGTH));
    long valoreMinimo = Long.parseLong((String)v.elementAt(3));
    long valoreMassimo = Long.parseLong((String)v.elementAt(4));

    return new  RangeNumericModel(codiceCampo,
                                  descrErrore,
                                  lunghezza,
                                  valoreMinimo,
                                  valoreMassimo);
  }

  /**
   * Splits the part before "%" on "^" into sub-controls, rewrites the codes of each for the panel
   * index and ends each one with "^". A leading C2/W2 sub-control gives only its codes, because
   * the caller already wrote the type: "C2*X^CE*Y" becomes "*X'^CE*Y'^" once the caller adds "C2"
   * in front, where the primes are the rewritten codes.
   */
  private String creaSpecificaC2(String primaParte, int indice){
    StringBuffer appo = new StringBuffer();
    StringTokenizer strTok = new StringTokenizer(primaParte, "^");
    while(strTok.hasMoreElements()){
      String controllo = strTok.nextToken();
      StringTokenizer strTok2 = new StringTokenizer(controllo, "*");
      String tipoControllo = strTok2.nextToken();
      if(tipoControllo.equalsIgnoreCase("C2") || tipoControllo.equalsIgnoreCase("W2")){
          appo.append(this.creaSpecificaCE(strTok2, indice));
      }
      else if(tipoControllo.equalsIgnoreCase("CE") ||
              tipoControllo.equalsIgnoreCase("WE")){
          // Other sub-controls keep their type token in front of the rewritten arguments.
          appo.append(tipoControllo).append(this.creaSpecificaCE(strTok2, indice));
      }
      else if(tipoControllo.equalsIgnoreCase("WT") ||
              tipoControllo.equalsIgnoreCase("CT")){
          appo.append(tipoControllo).append(this.creaSpecificaCT(controllo, indice));
      }
      else if(tipoControllo.equalsIgnoreCase("CU")){
          appo.append(tipoControllo).append(this.creaSpecificaCU(strTok2, indice));
      }
      else if(tipoControllo.equalsIgnoreCase("CVCS")){
          appo.append(tipoControllo).append(this.creaSpecificaCVCS(strTok2, indice));
      }
      else if(tipoControllo.equalsIgnoreCase("CCS")){
          appo.append(tipoControllo).append(this.creaSpecificaCCS(strTok2, indice));
      }  
      // Unknown sub-control types still add a bare "^".
      appo.append("^");
    }  
    return appo.toString();    
  }

  /**
   * Rewrites the next token for the panel, copies the one after it unchanged and ignores any later
   * tokens: "A*B" becomes "*A'*B".
   */
  private String creaSpecificaCCS(StringTokenizer strTok, int indice){
    StringBuffer appo = new StringBuffer();
    Vector codici = new Vector();
    codici.addElement(strTok.nextToken());
    String codAggiornato = null;
    for(int x=0 ; x < codici.size(); x++){
      codAggiornato = MetodiUtili.modificaColonnaCodice((String)codici.elementAt(x),indice); 
      appo.append("*").append(codAggiornato);
    }
    appo.append("*").append(strTok.nextToken());
    return appo.toString();
  }

  /**
   * Rewrites every remaining token with MetodiUtili.modificaColonnaCodice, each prefixed by "*".
   */
  private String creaSpecificaCE(StringTokenizer strTok, int indice){
    StringBuffer appo = new StringBuffer();
    Vector codici = new Vector();
    while(strTok.hasMoreTokens()){
      codici.addElement(strTok.nextToken());
    }
    String codAggiornato = null;
    for(int x=0 ; x < codici.size(); x++){
      codAggiornato = MetodiUtili.modificaColonnaCodice((String)codici.elementAt(x),indice);
      appo.append("*").append(codAggiornato);
    }
    return appo.toString();
  }

  /**
   * Skips the type and returns "*" plus the second token unchanged, whatever the index; later
   * tokens are dropped.
   */
  private String creaSpecificaCPI(String primaParte, int indiceQN){

      StringBuffer appo = new StringBuffer();
      StringTokenizer strTok = new StringTokenizer(primaParte, "*");
      strTok.nextToken();
      appo.append("*").append(strTok.nextToken());
      return appo.toString();
  }

  /**
   * Only the first argument is a field code to rewrite; the remaining tokens are copied unchanged.
   */
  private String creaSpecificaCR(StringTokenizer strTok, int indice){
    StringBuffer appo = new StringBuffer();
    String codice = null;
    codice = strTok.nextToken();
    String codAggiornato = MetodiUtili.modificaColonnaCodice(codice,indice);
    appo.append("*").append(codAggiornato);
    while(strTok.hasMoreElements()){
      appo.append("*").append(strTok.nextToken());
    }  
    return appo.toString();
  }

  /**
   * For each 7-character code, writes the first character, then the index, then the last six
   * characters: "A123456" with index 3 gives "A3123456". Codes of any other length are dropped
   * with a console message.
   */
  private String creaSpecificaCRP(String primaParte, int indiceQN){
    
      StringBuffer appo = new StringBuffer();
      Vector codici1 = new Vector(); 
      StringTokenizer strTok = new StringTokenizer(primaParte, "*");
      strTok.nextToken();
      while(strTok.hasMoreTokens()){
        codici1.addElement(strTok.nextToken());
      }
      for(int x=0 ; x < codici1.size(); x++){
       if(((String)codici1.elementAt(x)).length()  == 7){
        String codAggiornato = ((String.valueOf(indiceQN) + ((String)codici1.elementAt(x)).substring(1,7)));  
        appo.append("*").append(((String)codici1.elementAt(x)).substring(0,1)).append(codAggiornato);
       }
       else{
        System.out.println("Valore non corrispondente a un codice di bean: lunghezza diversa da 7 !");
       }
      }
      return appo.toString();
  }

  /**
   * Expects three "_"-separated parts, "type*codes_op_codes", and throws NoSuchElementException
   * with fewer. In part one, 7-character codes are rewritten and others are dropped. Part two is
   * copied between underscores.
   */
  private String creaSpecificaCT(String primaParte, int indice){
    StringBuffer appo = new StringBuffer();
    Vector codici1 = new Vector();
    Vector codici2 = new Vector();
    String nuovoCodice = null;
    StringTokenizer strTok = new StringTokenizer(primaParte, "_");
    StringTokenizer strTok2 = new StringTokenizer(strTok.nextToken(), "*");
    strTok2.nextToken();
    while(strTok2.hasMoreTokens()){
      codici1.addElement(strTok2.nextToken());
    }
    for(int x=0 ; x < codici1.size(); x++){
       if(((String)codici1.elementAt(x)).length()  == 7){
         nuovoCodice = MetodiUtili.modificaColonnaCodice((String)codici1.elementAt(x),indice);    
         appo.append("*").append(nuovoCodice);
       }
       else{
         System.out.println("Valore non corrispondente a un codice di bean: lunghezza diversa da 7 !");
       }
    }
    appo.append("_").append(strTok.nextToken()).append("_");
    // The third part's tokens are joined without "*": 7-character codes are rewritten, shorter
    // tokens such as constants are copied, and longer ones are dropped.
    StringTokenizer strTok3 = new StringTokenizer(strTok.nextToken(), "*");
    while(strTok3.hasMoreTokens()){
      codici2.addElement(strTok3.nextToken()); 
    }  
    for(int x=0 ; x < codici2.size(); x++){
       if(((String)codici2.elementAt(x)).length() == 7){
         nuovoCodice = MetodiUtili.modificaColonnaCodice((String)codici2.elementAt(x),indice);
         appo.append(nuovoCodice);
       }
       else if(((String)codici2.elementAt(x)).length() < 7){
         appo.append((String)codici2.elementAt(x));
       }
       else{
         System.out.println("Valore non corrispondente a un codice di bean: lunghezza diversa da 7 !");
       }
    }
    return appo.toString();
  }

  /**
   * Copies the first argument and rewrites the second as a field code; any later tokens are
   * ignored.
   */
  private String creaSpecificaCU(StringTokenizer strTok, int indice){
    String codAggiornato = null;
    StringBuffer appo = new StringBuffer();
    appo.append("*").append(strTok.nextToken());
    codAggiornato = MetodiUtili.modificaColonnaCodice(strTok.nextToken(),indice);
    appo.append("*").append(codAggiornato);
    return appo.toString();
  }

  /**
   * Same rewrite as creaSpecificaCE: every remaining token is treated as a field code.
   */
  private String creaSpecificaCVCS(StringTokenizer strTok, int indice){
    StringBuffer appo = new StringBuffer();
    Vector codici = new Vector();
    while(strTok.hasMoreTokens()){
      codici.addElement(strTok.nextToken());
    }
    String codAggiornato = null;
    for(int x=0 ; x < codici.size(); x++){
      codAggiornato = MetodiUtili.modificaColonnaCodice((String)codici.elementAt(x),indice);
      appo.append("*").append(codAggiornato);
    }
    return appo.toString();
  }

  private GericoModel creaToggleModel(Vector v){
    String codiceCampo = (String)v.elementAt(MODEL_CODE);
    String descrErrore = (String)v.elementAt(MODEL_ERRORDESCRIPTION);
    return new ToggleButtonModel(codiceCampo, descrErrore);
  }

  private GericoModel creaValutaModel(Vector v){
    String codiceCampo = (String)v.elementAt(MODEL_CODE);
    String descrErrore = (String)v.elementAt(MODEL_ERRORDESCRIPTION);
    int lunghezza = Integer.parseInt((String)v.elementAt(MODEL_LENGTH));

    return new  ValutaNumericModel(codiceCampo, descrErrore, lunghezza);
  }

  /**
   * Runs every control in controlli order, and at the placeholder entry every control of every
   * panel. Each failure adds an Anomalia to messaggioErrore. Returns true only when all pass;
   * messaggioErrore is not cleared first.
   */
  public boolean eseguiControlliDocumento(){
    campiErrati.removeAllElements();
    vecMsgErrori.removeAllElements();
    Anomalia anomalia;
    GericoControllo gc = null;
    Vector vecSingoloQ = null;
    boolean ritorno = true;
    boolean risultato;
    for(int cont=0; cont<controlli.size(); cont++){
      if (controlli.elementAt(cont) instanceof String) {
        for (int contQM=0; contQM<controlliQM.size(); contQM++) {
          vecSingoloQ = new Vector();
          vecSingoloQ = (Vector)controlliQM.elementAt(contQM);
          for (int contSingoloQ=0; contSingoloQ<vecSingoloQ.size(); contSingoloQ++) {
            gc = (GericoControllo)vecSingoloQ.elementAt(contSingoloQ);
            risultato = gc.verifica();
            if (risultato == false) {
              anomalia = new Anomalia(chiave, "Q", gc);
              messaggioErrore.addElement(anomalia);
              ritorno = false;
            }
          }
        }
      } else {
        gc = (GericoControllo)controlli.elementAt(cont);
        risultato = gc.verifica();
        if (risultato == false) {
          anomalia = new Anomalia(chiave, "Q", gc);
          messaggioErrore.addElement(anomalia);
          ritorno = false;
        }
      }
    }
    return ritorno;
  }



  /**
   * Collects the controls named nomeQuadro, or "nomeQuadro k" for panel k, and verifies them.
   * Messages are grouped under a "name:" header with a blank line between groups, for example ["R
   * 1:", m1, " ", "R 2:", m2].
   */
  public boolean eseguiControlliQuadro(final String nomeQuadro){

    Vector vetControlli = new Vector();
    boolean risultato = false;
    String nomeQ = null;
    campiErrati.removeAllElements();
    vecMsgErrori.removeAllElements();
     try{
      vetControlli = getControlliQuadro(nomeQuadro);
      for(int cont=0; cont<vetControlli.size(); cont++){
        GericoControllo gc = ((GericoControllo)vetControlli.elementAt(cont));
        // If verifica throws, the control and its fields are printed, and risultato keeps its
        // previous value.
        try{
          risultato=gc.verifica();
        }
        catch (Exception e){
          System.out.println(gc.toString());
          System.out.print("Campi controllati nel metodo verifica: ");
          for(int i = 0; i < gc.getCampiControllati().length; i++)
               System.out.print(gc.getCampiControllati()[i] + " ");
        }
      if (risultato == false) {
        // While vecMsgErrori is empty the second test is not evaluated, so nomeQ being null on the
        // first failure is never read.
        if((vecMsgErrori.size() == 0) ||
           (nomeQ.equalsIgnoreCase(gc.getNomeQuadro()) == false)){
          if (vecMsgErrori.size() != 0)
            vecMsgErrori.addElement(" ");
          vecMsgErrori.addElement(gc.getNomeQuadro() + ":");
          nomeQ = gc.getNomeQuadro();
        }
        vecMsgErrori.addElement(gc.getMessaggio());
        Vector campiErr = new Vector();
        campiErr = gc.getCampiErrati();
        for (int j = 0; j < campiErr.size() ; j++)
          campiErrati.addElement(campiErr.elementAt(j));
      }
    }
    }
    catch (Exception ex) {
      System.out.println("Potrebbe essere errato il messaggio. Campi errati: ");
      for(int i = 0;i < this.getCampiErrati().size(); i++)
        System.out.print(this.getCampiErrati().elementAt(i)+ " ");
        MetodiUtili.logEccezioni(ex);
    }

    // The result reflects collected wrong fields only, so a failing control that reports no fields
    // still yields true.
    if (this.getCampiErrati().isEmpty()) {
      return true;
    } else {
        return false;
      }
  }

  public boolean eseguiControlliQuadroSalvataggio(){
    
    
    return true;
  }
  

  /**
   * True when vecMsgSalvataggio holds no entries.
   */
  public boolean eseguiControlliSalvataggio(){
    
    return vecMsgSalvataggio.isEmpty();
  }
    

  /**
   * Runs only the controls of panel indice (0-based index into controlliQM); the panel header is
   * added once, before the first failure message.
   */
  public boolean eseguiControlloQM(int indice){
    Vector vetControlli = new Vector();
    campiErrati.removeAllElements();
    vecMsgErrori.removeAllElements();
    vetControlli = getControlliQM(indice);
    if(!vetControlli.isEmpty()){
      for(int i=0;i<vetControlli.size();i++){
       GericoControllo gc = ((GericoControllo)vetControlli.elementAt(i));
       boolean esito = gc.verifica();
       if(esito==false){
          if (vecMsgErrori.size() == 0)
            vecMsgErrori.addElement(gc.getNomeQuadro() + ":");
          vecMsgErrori.addElement(gc.getMessaggio());
          Vector campiErr = new Vector();
          campiErr = gc.getCampiErrati();
          for (int j = 0; j < campiErr.size() ; j++)
            campiErrati.addElement(campiErr.elementAt(j));

       }
      }
    }
    if (this.getCampiErrati().isEmpty()) {
      return true;
    } else {
        return false;
      }
  }

  /**
   * Returns the last "*" token, for example "9" for "NQ*descr*2*9"; an empty line throws
   * NoSuchElementException.
   */
  private  String estraiNumMaxQuadri(String specLine){
    StringTokenizer st = new StringTokenizer(specLine, "*");
    int countTokens = st.countTokens();

    for(int i=0;i<countTokens-1;i++){
      st.nextToken();
    }
    return st.nextToken();
  }

  public Hashtable getCampi(){
    return campi;
  }

  public Vector getCampiErrati(){
    return this.campiErrati;
  }

  public GericoModel getCampo(String chiave){
    GericoModel gm = (GericoModel)campi.get(chiave);
    return gm;
  }

  /**
   * Reads one entry of quadroMultiplo by flat index. Type 0 gives the value of the model whose
   * code is stored there, type 1 gives element 0 of the spec array, type 2 gives the first six
   * characters of element 1, and type 3 gives characters 7 to 9 of element 1.
   */
  private String getCampoMultiplo(int indiceCampo, int tipoCampo) {
    switch (tipoCampo) {
      case 0:
        return this.getCampo(this.getCampoMultiplo(indiceCampo, CODICE_CAMPI)).getValue();
      case 1:
        return ((String[])quadroMultiplo.elementAt(indiceCampo))[0];
      case 2:
        return ((String[])quadroMultiplo.elementAt(indiceCampo))[1].substring(0, 6);
      case 3:
        return ((String[])quadroMultiplo.elementAt(indiceCampo))[1].substring(7, 10);
    }
    return null;
  }

  /**
   * Converts panel and field position to a flat index: with 4 fields per panel, panel 2 field 1 is
   * 2*4+1 = 9. Type 4 returns the raw spec array, type 5 the model from campi (null once its panel
   * is removed), and other types go to the flat accessor.
   */
  private Object getCampoMultiplo(int indiceCampo, int indiceQuadroMultiplo, int tipoCampo) {
    if (indiceCampo > this.getNumeroCampiMultiplo())
      throw new ArrayIndexOutOfBoundsException(indiceCampo);
    if (indiceQuadroMultiplo > numeroMaxQuadri)
      throw new ArrayIndexOutOfBoundsException(indiceQuadroMultiplo);
    int indice = indiceQuadroMultiplo * this.getNumeroCampiMultiplo() + indiceCampo;
    switch (tipoCampo) {
      case 4:
        return quadroMultiplo.elementAt(indice);
      case 5:
        return this.getCampo(this.getCampoMultiplo(indice, CODICE_CAMPI));
      default:
        return this.getCampoMultiplo(indice, tipoCampo);
    }
  }

  public ChiaveAnnotazione getChiave(){
    return chiave;
  }

  public Vector getControlliQM(){
    return this.controlliQM;
  }   


  public Vector getControlliQM(int indice){
    Vector vec = (Vector)controlliQM.elementAt(indice);
    return vec;
  }

  /**
   * Returns, in controlli order, the controls whose name equals nomeQuadro ignoring case;
   * repeated-panel controls match when named "nomeQuadro k", where k is their panel position plus
   * one.
   */
  private Vector getControlliQuadro(String nomeQuadro){
     GericoControllo gm = null;
     Vector controlliQuadroVet = new Vector();
     int cont = 0;
     int contQM = 0;

     if (controlli.size() == 0)
       return controlliQuadroVet;

     for (cont=0; cont<controlli.size(); cont++) {
       if (controlli.elementAt(cont) instanceof String) {
         for (contQM=0; contQM<controlliQM.size(); contQM++) {
           Vector vecSingoloQ = new Vector();
           vecSingoloQ = (Vector)controlliQM.elementAt(contQM);
           for (int contSingoloQ=0; contSingoloQ<vecSingoloQ.size(); contSingoloQ++) {
             gm = (GericoControllo)vecSingoloQ.elementAt(contSingoloQ);
             if (gm.getNomeQuadro().equalsIgnoreCase(nomeQuadro + " " + (contQM + 1))) {
               controlliQuadroVet.addElement(gm);
             }
           }
         }
       } else {
         gm = (GericoControllo)controlli.elementAt(cont);
         if (gm.getNomeQuadro().equalsIgnoreCase(nomeQuadro)) {
           controlliQuadroVet.addElement(gm);
         }
       }
     }
     return controlliQuadroVet;
  }

  /**
   * Checks at least panel 0 even when the count is 0, and returns the first panel whose leading
   * two fields are at their defaults, or -1.
   */
  public int getIndiceAssenzaQM(){
    
     for (int i = 0; i < Math.max(getNumeroQuadriMultipli(), 1); i++) {
       if (isQuadroMultiploAssente(i)) {
         return i;
       }
     }
     return -1;
  }

  /**
   * Copies the non-blank lines of vecMsgErrori into messaggioErrore on every call, so repeated
   * calls repeat those lines; the entries are cast to String.
   */
  public Vector getMessaggioErrore(){
    if (vecMsgErrori != null) {
      for (int i=0; i<vecMsgErrori.size(); i++) {
        if (((String)vecMsgErrori.elementAt(i)).trim().length() > 0) {
          messaggioErrore.addElement(vecMsgErrori.elementAt(i));
        }
      }
    }
    return messaggioErrore;
  }

  /**
   * Builds models for the next panel, whose index is the current count, from that panel's spec
   * arrays. It returns them in field order and raises the stored count by one. The count must be
   * below numeroMaxQuadri for the spec lookup to stay inside quadroMultiplo.
   */
  public Vector getModelNuovoQuadroMultiplo(){
    int numeroQuadriMultipli = getNumeroQuadriMultipli();
    for ( int i = 0 ; i < this.getNumeroCampiMultiplo() ; i++ )
      {
        String[] specifiche = (String[])getCampoMultiplo(i, numeroQuadriMultipli, SPECIFICA_CAMPI);
        this.costruisciCampo(specifiche);
      }

    Vector codici = getQuadroMultiplo(numeroQuadriMultipli, CODICE_CAMPI);
    Vector models = new Vector();

    for ( int i = 0 ; i < codici.size() ; i++ )
      {
        String codice = (String)codici.elementAt(i);
        models.addElement(campi.get(codice));
      }
    // The count lives in the NQ field's value, so it is read once at the start and written back
    // here.
    numeroQuadriMultipli++;
    this.setNumeroQuadriMultipli(numeroQuadriMultipli);
    return models;
  }

  public String getNomeFile(){
    return this.nomeFile;
  }

  /**
   * Fields per panel; a zero maximum throws ArithmeticException, which is turned into 0.
   */
  private int getNumeroCampiMultiplo() {
    try {
      return quadroMultiplo.size() / numeroMaxQuadri;
    } catch (Exception e) {
      return 0;
    }
  }

  public int getNumeroMaxQuadri(){
    return numeroMaxQuadri;
  }

 
  /**
   * Parses the NQ field's value; a missing field or non-numeric value gives 0.
   */
  public int getNumeroQuadriMultipli(){
    try {

      return Integer.parseInt(this.getCampo(codiceNumeroQM).getValue());

    } catch (Exception e) {
      return 0;
    }



  }

  /**
   * One flag per current panel, true where isQuadroMultiploAssente holds.
   */
  private boolean[] getQuadriMultipliAssenti() {
    boolean[] quadriAssenti = new boolean[ this.getNumeroQuadriMultipli()];
    for (int i = 0; i < this.getNumeroQuadriMultipli(); i++) {
      quadriAssenti[i] = this.isQuadroMultiploAssente(i);
    }
    return quadriAssenti;
  }

  
  public Vector getQuadroMultiplo(){
    return this.quadroMultiplo;
  }
  

  /**
   * Collects one item per field of panel indiceQuadro, in spec order, of the kind chosen by
   * tipoCampo.
   */
  public Vector getQuadroMultiplo(int indiceQuadro, int tipoCampo) {
    Vector riga = new Vector();
    for (int i = 0; i < this.getNumeroCampiMultiplo(); i++) {
      riga.addElement(this.getCampoMultiplo(i, indiceQuadro, tipoCampo));
    }
    return riga;
  }

  /**
   * Concatenates header field values in vecTesta order and prefixes "Q".
   */
  public StringBuffer getRecordPosizionale(){
    StringBuffer recordS = new StringBuffer();
   
    for(int i=0; i<vecTesta.size(); i++){
      String chiave = (String)vecTesta.elementAt(i);
      GericoModel gm = (GericoModel)campi.get(chiave);
      recordS.append(gm.getValue());
    }
    recordS.insert(0,"Q");
    return recordS;
  }

  /**
   * Maps code to value: header and Q/R fields are always included, while Y/Z/NQ and panel fields
   * are included only when their model exists and is not at its default.
   */
  public Hashtable getStudioDaSalvare(){

    Hashtable vec = new Hashtable();
    Enumeration chiavi = vecTesta.elements();
    while (chiavi.hasMoreElements()) {
      String chiave = (String)chiavi.nextElement();
      GericoModel gericoModel = (GericoModel)campi.get(chiave);
      if (gericoModel instanceof ListModel){
        vec.put(chiave, gericoModel.getValue());
      }
      else
        vec.put(chiave, gericoModel.getValue());
    }
    chiavi = chiaviCampiPosizionali.elements();
    while (chiavi.hasMoreElements()) {
      String chiave = (String)chiavi.nextElement();
      GericoModel gericoModel = (GericoModel)campi.get(chiave);

      if (gericoModel instanceof ListModel)
        vec.put(chiave, gericoModel.getValue());
      else
        vec.put(chiave, gericoModel.getValue());

    }
    // Removed panels' codes remain in this list, so their missing models are skipped by the null
    // check.
    chiavi = chiaviCampiNonPosizionali.elements();
    while (chiavi.hasMoreElements()) {
      String chiave = (String)chiavi.nextElement();
      GericoModel gericoModel = (GericoModel)campi.get(chiave);
      if (gericoModel!=null && !gericoModel.isValorePredefinito()){
      if (gericoModel instanceof ListModel)
        vec.put(chiave, gericoModel.getValue());
      else
        vec.put(chiave, gericoModel.getValue());
      }
    }
    return vec;
  }


  /**
   * Replaces the field with a fresh copy and clears the old vector, so a vector returned by an
   * earlier call becomes empty.
   */
  public Vector getVecMsgErrori(){
    if(!vecMsgErrori.isEmpty()){
      Vector vec = new Vector();
      for (int i = 0; i<vecMsgErrori.size(); i++){
        vec.addElement(vecMsgErrori.elementAt(i));
      }
      vecMsgErrori.removeAllElements();
      vecMsgErrori = vec;
    }
    return vecMsgErrori;
  }

  public Vector getVecMsgSalvataggio(){
    return this.vecMsgSalvataggio;
  }

  /**
   * Same copy-and-clear handling as getVecMsgErrori, applied to warnings.
   */
  public Vector getVecMsgWarning(){
    if(!vecMsgWarning.isEmpty()){
      Vector vec = new Vector();
      for (int i = 0; i<vecMsgWarning.size(); i++){
        vec.addElement(vecMsgWarning.elementAt(i));
      }
      vecMsgWarning.removeAllElements();
      vecMsgWarning = vec;
    }
    return vecMsgWarning;
  }

  public Vector getVecTesta(){
    return vecTesta;
  }

  private Vector getWarning(){
    return warning;
  }

  /**
   * The order matters: fields first, then the NQ row that sets numeroMaxQuadri, then controls,
   * which getIstanza builds against campi, and finally the per-panel spec copies, which need the
   * maximum.
   */
  private void initialize(){
    ModelloAnnotazioneSet specifiche = new ModelloAnnotazioneSet("annosepa" );
    Vector              vecSpecifiche   = null;
    String[]            strSpecifiche   = new String[2];
    this.codiceNumeroQM = "";

    this.campi = new Hashtable();
    this.chiaviCampiNonPosizionali = new Vector();
    this.chiaviCampiPosizionali = new Vector();
    this.vecTesta = new Vector();
    this.controlli = new Vector();
    this.warning = new Vector();
    this.campiErrati = new Vector();
    this.messaggioErrore = new Vector();
    this.vecMsgErrori = new Vector();
    this.vecMsgWarning = new Vector();
    this.vecMsgSalvataggio = new Vector();
    specificheControlliQM = new Vector();
    controlliQM = new Vector();
    // Header rows start at position 1, so element 0 of the returned vector is not built.
    vecSpecifiche = specifiche.getTesta( "testam.ger" );

    for ( int i=1; i < vecSpecifiche.size() ; i++ )
    {
      strSpecifiche = (String[])vecSpecifiche.elementAt( i );
      this.costruisciCampo( strSpecifiche );
    }
    strSpecifiche = new String[3];
    vecSpecifiche = specifiche.getModel( "annosepam.ger" );

    for ( int i = 0; i < vecSpecifiche.size(); i++ )
    {
      strSpecifiche = (String[])vecSpecifiche.elementAt( i );
      this.costruisciCampo( strSpecifiche );
    }

    // Spec arrays for all panels up to the maximum; every code goes into the non-positional list,
    // even for panels not yet created.
    quadroMultiplo = specifiche.getVectorMultipli();
    for ( int i = 0; i < quadroMultiplo.size(); i++ )
    {
       chiaviCampiNonPosizionali.addElement( this.getCampoMultiplo(i, CODICE_CAMPI) );
    }
   

    strSpecifiche = new String[3];
    this.costruisciControlli(specifiche.getControlli());
    // Copies are made only when at least one "M" control exists.
    if(!specificheControlliQM.isEmpty()){
      this.aggiornaSpecificheControlliQM();
    }
  }

  /**
   * A panel counts as absent when its first two fields are both at their defaults; it needs at
   * least two fields per panel.
   */
  public boolean isQuadroMultiploAssente(int indice){
     Vector models =  this.getQuadroMultiplo(indice,MODEL_CAMPI);
     GericoModel gm1 = (GericoModel)models.elementAt(0);
     GericoModel gm2 = (GericoModel)models.elementAt(1);

     if ( gm1.isValorePredefinito() && gm2.isValorePredefinito() )
       return true;
     else
       return false;
  }

  /**
   * Values are loaded first so that the panel count is known; controls for panels 2 and up are
   * then built for that count.
   */
  public boolean leggi(Hashtable hash){
    boolean esitoLettura = this.leggiDatiPosizione(hash);
    this.setControlliQM();
    return esitoLettura;
  }

  /**
   * Returns false when the count is not numeric (anomaly 011, nothing else loaded), when any key
   * is unknown or a value is rejected, or when some panel is absent (one 322 anomaly only).
   */
  private boolean leggiDatiPosizione(Hashtable hash){
    
    // The count is applied before the other keys, so the models for extra panels exist when their
    // values arrive.
    String value = (String)hash.get(codiceNumeroQM);
    if (value != null) {
      try {
        int n = Integer.parseInt(value);
        this.creaModelQM(n);
      } catch (NumberFormatException e) {
        // A non-numeric count stops the load before any other key is read.
        Anomalia anomalia = new Anomalia(chiave, "Q", "scarto_confermabile", "011", codiceNumeroQM);
        messaggioErrore.addElement(anomalia);
        return false;
      }
    }
    String chiaveCampo = null;
    String valoreCampo = null;
    Enumeration chiavi = hash.keys();
    boolean esito = true;
    while (chiavi.hasMoreElements())
    {
      chiaveCampo = (String)chiavi.nextElement();
      valoreCampo = (String)hash.get(chiaveCampo);
      // This loop also writes the panel-count key, so that field ends up holding the raw value
      // from hash, unless it is above numeroMaxQuadri: then the field keeps the one panel built.
      if(chiaveCampo.equals(codiceNumeroQM) && Integer.parseInt(valoreCampo) > numeroMaxQuadri)
        continue;
      if(!this.setValoreCampo(chiaveCampo,valoreCampo)){
        esito=false;
      }
    }
    // The loop breaks after the first absent panel, so one anomaly is added however many panels
    // are absent.
    for ( int i = 0 ; i < this.getNumeroQuadriMultipli() ; i++ )
      {
        if (this.isQuadroMultiploAssente(i))
          {
          Anomalia anomalia = new Anomalia(chiave, "Q", "scarto_confermabile", "322");
          messaggioErrore.addElement(anomalia);
          esito = false;
          break;
          }
      }
    return esito;
  }
  

  /**
   * Drops the panel's models from campi; its codes stay in quadroMultiplo and the code lists.
   */
  private void rimuoviModelQuadroMultiplo(int indice){
    Vector codici = getQuadroMultiplo(indice, CODICE_CAMPI);
    for ( int i = 0 ; i < codici.size() ; i++ )
      {
        campi.remove(codici.elementAt(i));
      }
  }

  /**
   * With one panel, its fields are reset to defaults and the count becomes 0. Otherwise the last
   * control list is dropped, the values of later panels shift down by one, and the last panel's
   * models are removed. For example, with 3 panels, removing 0 copies 1 into 0 and 2 into 1, then
   * removes 2.
   */
  public void rimuoviQuadroMultiplo(int indice){
    int numeroQuadriMultipli = this.getNumeroQuadriMultipli();

    if(numeroQuadriMultipli == 1)
    {
      Vector models = this.getQuadroMultiplo(0, MODEL_CAMPI);
      for ( int i = 0 ; i < models.size() ; i++ )
      {
        ((GericoModel)models.elementAt(i)).setValorePredefinito();
      }
    } else {
        if (this.getControlliQM().size() > 0) {
          this.getControlliQM().removeElementAt(this.getControlliQM().size() - 1);
        }
        // Controls are tied to panel positions, not values, so shifting values and dropping the
        // last list keeps each list matched to its panel.
        for ( int i = indice ; i < numeroQuadriMultipli - 1 ; i++ )
        {
          Vector valori = getQuadroMultiplo(i + 1, VALORE_CAMPI);
          Vector models = getQuadroMultiplo(i,MODEL_CAMPI);
          for ( int j = 0 ; j < valori.size() ; j++ )
          {
            // A value rejected by the model is skipped, and that field keeps its old value.
            try
            {
            ((GericoModel)models.elementAt(j)).setValore((String)valori.elementAt(j));
          }
            catch (ControlloFormaleException e)
            {
               ;
            }
          }
        }
        rimuoviModelQuadroMultiplo(numeroQuadriMultipli - 1);
    }
    numeroQuadriMultipli--;
    this.setNumeroQuadriMultipli(numeroQuadriMultipli);
  }

  /**
   * Panel 1's controls come from costruisciControlli, so only positions 1 to count-1 are built, in
   * order.
   */
  private void setControlliQM(){

    int numQ = this.getNumeroQuadriMultipli();
          
    for (int i= 1; i<numQ; i++) {
     costruisciControlloQM(i);
          
    }
  }

  private void setNomeFile(String newNomeFile){
    this.nomeFile = newNomeFile;
  }

  /**
   * Writes the count into the NQ field; a value the model rejects is ignored without notice.
   */
  public void setNumeroQuadriMultipli(int numero){
    try {
      this.getCampo(codiceNumeroQM).setValore(String.valueOf(numero));
    } catch (ControlloFormaleException e) {
      ;
    }
  }

  /**
   * Sets one field by code. A value rejected by the model adds an Anomalia for that model; an
   * unknown code adds a "016" discard anomaly with the code.
   */
  private boolean setValoreCampo(String chiave, String valore){
    GericoModel gm = (GericoModel)campi.get(chiave);
    if(gm!=null){
      try{
        gm.setValore(valore);
        return true;
      }
      catch(ControlloFormaleException e){
        Anomalia anomalia= new Anomalia(this.chiave,"Q",gm);
        messaggioErrore.addElement(anomalia);
        return false;
      }

    }
    else{
      Anomalia anomalia= new Anomalia(this.chiave,"Q","scarto","016",chiave);
      messaggioErrore.addElement(anomalia);
      return false;
    }
  }

  /**
   * Copies the key's fiscal code into the CodiceFiscale field; a rejected value is printed and
   * loading goes on.
   */
  private void valorizzaBean(ChiaveAnnotazione chiave){

    GericoModel gm = null;

    try {

      gm = (GericoModel) campi.get(CODE_FISCALE);
      gm.setValore(chiave.getCodiceFiscale());
      gm = (GericoModel) campi.get(CODE_MULTIATTIVITA);


    }
    catch (ControlloFormaleException e) {
      e.printStackTrace();
    }
  }

  /**
   * Always returns false.
   */
  public boolean verificaDati(){
   
    return false;
  }


}
