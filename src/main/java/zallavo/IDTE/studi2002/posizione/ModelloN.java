/*
 * Builds the in-memory model of one document record from three tables of specification rows
 * (header fields, body fields and controls), then holds its field values and the outcome of its
 * checks. The constructors call initialize, which turns each field row into a GericoModel stored
 * in campi under its code, notes header order and positional keys, and then builds the controls
 * against those same models. valorizzaBean then copies the key's fiscal code into its field.
 * Callers load values with leggi, run eseguiControlliDocumento, read the Anomalia list, and can
 * produce the fixed-layout record with getRecordPosizionale. salvaDatiOld and ripristinaDatiOld
 * snapshot and restore every value.
 */
package zallavo.IDTE.studi2002.posizione;

import zallavo.IDTE.studi2002.campi.AlfaNumericModel;
import zallavo.IDTE.studi2002.campi.CodFiscModel;
import zallavo.IDTE.studi2002.campi.ComboBoxModel;
import zallavo.IDTE.studi2002.campi.ControlloFormaleException;
import zallavo.IDTE.studi2002.campi.DefaultNumericModel;
import zallavo.IDTE.studi2002.campi.GericoModel;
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

/**
 * Questa classe gestisce il modello di un documento attraverso l'immagazzinamento dei dati analitici, quelli specifici
 * del documento, e lo storing di tutte le informazioni di controllo.
 */

public final class ModelloN {
    /**
     * Key of the document; it is attached to every Anomalia and supplies the fiscal code in
     * valorizzaBean.
     */
    private Chiave chiave = null;
    /**
     * Prefix of the positional record and tag on each Anomalia; it stays "R" unless the package
     * constructor passes another type.
     */
    private String tipoRecord = "R";
    /**
     * Built GericoControllo objects in table order; eseguiControlliDocumento and
     * getControlliQuadro also treat a String entry as a marker that expands to every block in
     * controlliQM.
     */
    private Vector controlli = null;
    private Vector campiErrati = null;
    /**
     * Codes of the header fields, in table order; getRecordPosizionale concatenates their values
     * in exactly this order.
     */
    private Vector vecTesta = null;
    /**
     * One Vector of controls per repeated block; block i (0-based) is named with suffix " i+1" in
     * getControlliQuadro.
     */
    private Vector controlliQM = null;
    private Vector specificheControlliQM = null;
    /**
     * Codes of body fields flagged Q or R; fields flagged Y or Z go to the next vector, and other
     * flags only reach campi.
     */
    private Vector chiaviCampiPosizionali = null;
    private Vector chiaviCampiNonPosizionali = null;
    private Vector vecMsgErrori = null;
    private Vector vecMsgWarning = null;
    private Vector warning = null;
    /**
     * Field code to GericoModel; a second row with the same code replaces the first model but
     * leaves both codes in the key vectors.
     */
    private Hashtable campi = null;
    /**
     * Snapshot of code to value taken by salvaDatiOld; it is null before the first save and again
     * after each restore.
     */
    private Hashtable campiOld = null;
    /**
     * Anomalia objects from failed value assignments and failed controls; nothing here clears it,
     * so entries from leggi and from repeated control runs pile up together.
     */
    private Vector messaggioErrore = null;
    private StringBuffer messaggioErroreQM = null;
    private final int CODA_RECORD = 12;
    private final String RETURN = "\n";
    private final int LUNGHEZZA_TESTA = 100;
    /**
     * Positions of the code, error description and length inside the "*"-split field specification
     * built in costruisciCampo.
     */
    private final int MODEL_CODE = 0;
    private final int MODEL_ERRORDESCRIPTION = 1;
    private final int MODEL_LENGTH = 2;
    
    public static final String CODE_FISCALE = "CodiceFiscale"; 
    public static final String CODE_MULTIPUNTO = "Multipunto";
    public static final String CODE_MULTIATTIVITA = "Multiattivita";
    public static final String CODE_PROGRESSIVO = "Progressivo";
    public static final String CODE_IMPRESA = "Impresa";
    public static final String VALUE_MULTIATTIVITA = "Multi Attivita'";
    public static final String VALUE_MULTIPUNTO = "Multi Punto";
    public static final String VALUE_MULTIPUNTO_MULTIATTIVITA = "Multi Punto / Multi Attivita'";
    public static final String CONGRUITA = "Congruo";
    public static final String RICAVO_MINIMO = "RicavoMinimo";
    public static final String RICAVO_PUNTUALE = "RicavoStimato";
    
    private Vector vecMsgSalvataggio = null;
    private String nomeFile;
    
    /**
     * ModelloN, costruttore
     * 
     * @param chiaveStudio
     *            chiave
     */

    public ModelloN(ChiaveAnnotazione chiaveStudio) {
        // The key must be set before valorizzaBean reads it.
        chiave = chiaveStudio;
        // All three specification tables come from the same resource set, so header, body and
        // controls stay consistent with each other.
        ModelloAnnotazioneSet specifiche = new ModelloAnnotazioneSet("annosepan.ger");
        initialize(specifiche.getTesta("testan.ger"), specifiche.getModel("annosepan.ger"), specifiche.getControlli());
        // Runs after initialize because it needs the fiscal-code field already present in campi.
        valorizzaBean(chiave);
    }

    /**
     * Il modello di un altro tipo di record (Posizione: "S"), con la testa, i campi e i controlli
     * letti dalle sue tabelle
     */
    ModelloN(Chiave chiave, String tipoRecord, Vector testa, Vector modello, Vector specificheControlli) {
        // Same build order as the public constructor, but the caller supplies the record type and
        // the three tables directly.
        this.chiave = chiave;
        this.tipoRecord = tipoRecord;
        // Builds fields before controls; see initialize.
        initialize(testa, modello, specificheControlli);
        valorizzaBean(chiave);
    }

/**
 * costruisciCampo
 *
 * @param specificaCampo String[]
 */
    private void costruisciCampo(String[] specificaCampo) {
        try {
            GericoModel gm = null;
            // Element 0 is the model type code chosen in creaBeanModel, and element 1 is the
            // specification line.
            String type = specificaCampo[0];
            String spec_line = specificaCampo[1];
            Vector specif_lineVet = new Vector();
            // The line is "fields#flag": for example "CODE*desc*5#O" gives the fields CODE, desc,
            // 5 and the flag O.
            StringTokenizer strTok = new StringTokenizer(spec_line, "#");
            String spec_block1 = strTok.nextToken();
            // The "#" part is optional; without it the field stays writable as the model defines.
            String spec_block2 = (strTok.hasMoreTokens() ? strTok.nextToken() : null);
            // Empty "*" tokens are skipped by StringTokenizer, so an empty column shifts every
            // later field one position left.
            strTok = new StringTokenizer(spec_block1, "*");
            while (strTok.hasMoreTokens())
                specif_lineVet.addElement(strTok.nextToken());
            gm = creaBeanModel(type, specif_lineVet);
            // Only "O" (any case) is accepted; any other flag is logged and the field is still
            // registered.
            if (spec_block2 != null) {
                if (spec_block2.equalsIgnoreCase("O"))
                    gm.setOnlyWrite(true);
                else {
                    MetodiUtili.logEccezioni(new Exception("Errore in tabella: blocco 2 della riga " + spec_line));
                }
            }
            // An unknown type makes gm null, so this line throws a NullPointerException and the
            // catch below drops the row.
            campi.put(gm.getCode(), gm);
            // Two-column rows come from the header table; three-column rows come from the body
            // table, and the third column selects the key list.
            if (specificaCampo.length == 2)
                vecTesta.addElement(gm.getCode());
            else if (specificaCampo.length == 3) {
                // Q and R mark fields that take part in the positional layout, while Y and Z mark
                // the others; the comparison ignores case.
                if (specificaCampo[2].equalsIgnoreCase("Q") || specificaCampo[2].equalsIgnoreCase("R")) chiaviCampiPosizionali
                        .addElement(gm.getCode());
                else if (specificaCampo[2].equalsIgnoreCase("Y") || specificaCampo[2].equalsIgnoreCase("Z")) chiaviCampiNonPosizionali
                        .addElement(gm.getCode());
            }
        }
        catch(Exception ex) {
            // Any failure (parse error, missing token, unknown type) prints the row with "*"
            // between its columns, logs it, and skips only that field.
            System.out.print("Riga errata: ");
            for (int i = 0; i < specificaCampo.length; i++)
                System.out.print(specificaCampo[i] + "*");
            System.out.println(" ");
            MetodiUtili.logEccezioni(ex);
        }
    }

    /**
     * costruisciControlli
     * 
     * @param specificheControlli
     *            Vector
     */
    private void costruisciControlli(Vector specificheControlli) {
        for (int i = 0; i < specificheControlli.size(); i++) {
            try {

                // Only the first string of the row is examined to choose whether the row is built.
                String spec_line = ((String[]) specificheControlli.elementAt(i))[0];
                // Rows whose first string starts with 'W' are skipped. An empty first string
                // throws here and is logged as a wrong row.
                if (spec_line.charAt(0) != 'W') {
                    GericoControllo gc = null;
                    try {
                        // The controls receive campi, so every field they refer to must already
                        // have been built by costruisciCampo.
                        gc = GericoControllo.getIstanza((String[]) specificheControlli.elementAt(i), campi);
                    }
                    catch (NonCoerenzaException nce) {
                        nce.printStackTrace();
                    }
                    // A NonCoerenzaException leaves gc null; throwing here sends the row to the
                    // shared "Riga errata" log below.
                    if (gc == null) throw new Exception();
                    try {
                        controlli.addElement(gc);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            catch (Exception ex) {
                // The failing row is printed with its columns separated by spaces, and then the
                // loop moves on to the next control.
                System.out.print("Riga errata: ");
                for (int j = 0; j < ((String[]) specificheControlli.elementAt(i)).length; j++)
                    System.out.print(((String[]) specificheControlli.elementAt(i))[j] + " ");
                System.out.println(" ");
                MetodiUtili.logEccezioni(ex);
            }
        }
    }

    /**
     * creaAlfaNumericModel
     * 
     * @param v
     *            Vector
     * @return GericoModel
     */
    private GericoModel creaAlfaNumericModel(Vector v) {
        String codiceCampo = (String) v.elementAt(MODEL_CODE);
        String descrErrore = (String) v.elementAt(MODEL_ERRORDESCRIPTION);
        // A non-numeric length throws NumberFormatException, which costruisciCampo catches,
        // dropping the field.
        int lunghezza = Integer.parseInt((String) v.elementAt(MODEL_LENGTH));
        return new AlfaNumericModel(codiceCampo, descrErrore, lunghezza);
    }

    /**
     * creaBeanModel
     * 
     * @param type
     *            String
     * @param specif_lineVet
     *            Vector
     */
    private GericoModel creaBeanModel(String type, Vector specif_lineVet) {
        GericoModel gm = null;
        // Matching ignores case. SCM builds the same model as AM, and CFM and CAFM build the same
        // model. Any other code returns null.
        if (type.equalsIgnoreCase("DNM")) gm = this.creaNumericModel(specif_lineVet);
        else

            if (type.equalsIgnoreCase("RNM")) gm = creaRangeModel(specif_lineVet);
        else

                if (type.equalsIgnoreCase("VNM")) gm = creaValutaModel(specif_lineVet);
        else

                    if (type.equalsIgnoreCase("AM")) gm = creaAlfaNumericModel(specif_lineVet);

        else

                        if (type.equalsIgnoreCase("CBM")) gm = creaComboModel(specif_lineVet);

        else

                            if (type.equalsIgnoreCase("TBM")) gm = creaToggleModel(specif_lineVet);

        else

                                if (type.equalsIgnoreCase("SCM")) gm = creaAlfaNumericModel(specif_lineVet);

        else

                                    if (type.equalsIgnoreCase("CFM")) gm = creaCodiceFiscaleModel(specif_lineVet);

        else

                                        if (type.equalsIgnoreCase("CAFM")) gm = creaCodiceFiscaleModel(specif_lineVet);

        return gm;
    }

    private String creaCodCampoMsg(String s, int incremento) {
        String codice;
        // The first character is kept and the rest is read as an integer and increased: "E12" with
        // 5 gives "E17", and "E05" with 1 gives "E6" because leading zeros are lost.
        int num1 = Integer.parseInt((s.substring(1, s.length())));
        num1 += incremento;
        codice = s.substring(0, 1) + num1;
        return codice;
    }

    /**
     * creaCodiceFiscaleModel
     * 
     * @param v
     *            Vector
     * @return GericoModel
     */
    private GericoModel creaCodiceFiscaleModel(Vector v) {
        String codiceCampo = (String) v.elementAt(MODEL_CODE);
        String descrErrore = (String) v.elementAt(MODEL_ERRORDESCRIPTION);
        // Third field: "0" passes false and "1" passes true to CodFiscModel; any other value
        // returns null, and costruisciCampo then drops the row.
        String flagobb = (String) v.elementAt(2);
        if (flagobb.equals("0")) return new CodFiscModel(codiceCampo, descrErrore, false);
        else if (flagobb.equals("1")) return new CodFiscModel(codiceCampo, descrErrore, true);
        return null;
    }

    /**
     * creaComboModel
     * 
     * @param v
     *            Vector
     * @return GericoModel
     */
    private GericoModel creaComboModel(Vector v) {
        String codiceCampo = (String) v.elementAt(MODEL_CODE);
        String descrErrore = (String) v.elementAt(MODEL_ERRORDESCRIPTION);
        int lunghezza = Integer.parseInt((String) v.elementAt(MODEL_LENGTH));
        Vector lista = new Vector();
        // Every field from position 3 onward becomes an entry of the combo list, in table order.
        for (int j = 3; j < v.size(); j++)
            lista.addElement(v.elementAt(j));
        return new ComboBoxModel(codiceCampo, descrErrore, lunghezza, lista);
    }

    /**
     * creaNumericModel
     * 
     * @param v
     *            Vector
     * @return GericoModel
     */
    private GericoModel creaNumericModel(Vector v) {
        String codiceCampo = (String) v.elementAt(MODEL_CODE);
        String descrErrore = (String) v.elementAt(MODEL_ERRORDESCRIPTION);
        int lunghezza = Integer.parseInt((String) v.elementAt(MODEL_LENGTH));
        return new DefaultNumericModel(codiceCampo, descrErrore, lunghezza);
    }

    /**
     * creaRangeModel
     * 
     * @param v
     *            Vector
     * @return GericoModel
     */
    private GericoModel creaRangeModel(Vector v) {
        String codiceCampo = (String) v.elementAt(MODEL_CODE);
        String descrErrore = (String) v.elementAt(MODEL_ERRORDESCRIPTION);
        int lunghezza = Integer.parseInt((String) v.elementAt(MODEL_LENGTH));
        // Bounds are parsed as long, so they can exceed the int range of the length field.
        long valoreMinimo = Long.parseLong((String) v.elementAt(3));
        long valoreMassimo = Long.parseLong((String) v.elementAt(4));
        return new RangeNumericModel(codiceCampo, descrErrore, lunghezza, valoreMinimo, valoreMassimo);
    }

    private String creaSpecificaC2(String primaParte, int indice) {
        StringBuffer appo = new StringBuffer();
        // primaParte contiene i controlli separati da '^'
        StringTokenizer strTok = new StringTokenizer(primaParte, "^");
        // For example, "CE*A*B^CU*X*Y" with index 3 becomes "CE*3A*3B^CU*X*3Y^".
        while (strTok.hasMoreElements()) {
            String controllo = strTok.nextToken();
            StringTokenizer strTok2 = new StringTokenizer(controllo, "*");
            String tipoControllo = strTok2.nextToken();
            // C2 and W2 keep only the rewritten codes and drop their type token, while CE and WE
            // keep it.
            if (tipoControllo.equalsIgnoreCase("C2") || tipoControllo.equalsIgnoreCase("W2")) appo
                    .append(creaSpecificaCE(strTok2, indice));
            if (tipoControllo.equalsIgnoreCase("CE") || tipoControllo.equalsIgnoreCase("WE")) appo
                    .append(tipoControllo).append(creaSpecificaCE(strTok2, indice));
            // WT passes the whole control, including its type, because creaSpecificaCT splits on
            // "_" itself and skips the first "*" token.
            if (tipoControllo.equalsIgnoreCase("WT")) appo.append(tipoControllo).append(creaSpecificaCT(controllo, indice));
            if (tipoControllo.equalsIgnoreCase("CU")) appo.append(tipoControllo).append(creaSpecificaCU(strTok2, indice));
            // A separator follows every control, even one with an unrecognised type, which then
            // adds only "^".
            appo.append("^");
        }
        return appo.toString();
    }

    private String creaSpecificaCCS(StringTokenizer strTok, int indice) {
        StringBuffer appo = new StringBuffer();
        Vector codici = new Vector();
        while (strTok.hasMoreTokens())
            codici.addElement(strTok.nextToken());
        for (int x = 0; x < codici.size(); x++) {
            String codAggiornato;
            // Each code needs at least 6 characters. The slice from 4 to 6 is kept and the index
            // is written in front of it: "ABC1DE" with 3 gives "ABC3DE", and with 12 gives
            // "AB12DE".
            if (indice < 10)
                codAggiornato = (((String) codici.elementAt(x)).substring(0, 3)) + (String.valueOf(indice))
                        + ((String) codici.elementAt(x)).substring(4, 6);
            else
                codAggiornato = (((String) codici.elementAt(x)).substring(0, 2)) + (String.valueOf(indice))
                        + ((String) codici.elementAt(x)).substring(4, 6);
            appo.append("*").append(codAggiornato);
        }
        return appo.toString();
    }

    private String creaSpecificaCE(StringTokenizer strTok, int indice) {
        StringBuffer appo = new StringBuffer();
        Vector codici = new Vector();
        while (strTok.hasMoreTokens())
            codici.addElement(strTok.nextToken());
        for (int x = 0; x < codici.size(); x++) {
            // The index is written in front of each code: codes A and B with index 2 give
            // "*2A*2B".
            String codAggiornato = (String.valueOf(indice)) + ((String) codici.elementAt(x));
            appo.append("*").append(codAggiornato);
        }
        return appo.toString();
    }

    private String creaSpecificaCPI(String primaParte, int indiceQN) {
        StringBuffer appo = new StringBuffer();
        StringTokenizer strTok = new StringTokenizer(primaParte, "*");
        // The first "*" token is dropped, and the second is returned as it stands whatever the
        // index; a spec with one token throws NoSuchElementException.
        strTok.nextToken();// divido il codice iniziale dalla specifica del
                           // codice del campo
        appo.append("*").append(strTok.nextToken());// aggiungo il codice
                                                    // campo così com'è
        return appo.toString();

    }

    private String creaSpecificaCRP(String primaParte, int indiceQN) {
        StringBuffer appo = new StringBuffer();
        Vector codici1 = new Vector();
        StringTokenizer strTok = new StringTokenizer(primaParte, "*");
        strTok.nextToken();// divido il codice iniziale dalla specifica del
                           // codice del campo
        while (strTok.hasMoreTokens())
            codici1.addElement(strTok.nextToken());// aggiungo il codice campo
        for (int x = 0; x < codici1.size(); x++) {
            // Only 7-character codes are rewritten, and other lengths are just printed and
            // dropped.
            if (((String) codici1.elementAt(x)).length() == 7) {
                // aggiorno il codice solo se è un main-codice
                String codAggiornato = (String.valueOf(indiceQN)) + ((String) codici1.elementAt(x)).substring(1, 7);
                appo.append("*").append(((String) codici1.elementAt(x)).substring(0, 1)).append(codAggiornato);
            }
            else
                System.out.println("Valore non corrispondente a un codice di bean: lunghezza diversa da 7 !");
        }
        return appo.toString();
    }

    private String creaSpecificaCT(String primaParte, int indiceQN) {
        StringBuffer appo = new StringBuffer();
        Vector codici1 = new Vector();
        Vector codici2 = new Vector();
        // The control must have three "_"-separated parts, or a later nextToken throws
        // NoSuchElementException.
        StringTokenizer strTok = new StringTokenizer(primaParte, "_");
        // divido le due liste
        StringTokenizer strTok2 = new StringTokenizer(strTok.nextToken(), "*");
        strTok2.nextToken();// divido il codice iniziale dalla restante parte
                            // della specifica
        while (strTok2.hasMoreTokens())
            codici1.addElement(strTok2.nextToken());// aggiungo il codice campo
        for (int x = 0; x < codici1.size(); x++) {
            if (((String) codici1.elementAt(x)).length() == 7) {
                // aggiorno il codice solo se è un main-codice
                String codAggiornato = (String.valueOf(indiceQN)) + ((String) codici1.elementAt(x)).substring(1, 7);
                appo.append("*").append(((String) codici1.elementAt(x)).substring(0, 1)).append(codAggiornato);
            }
            else
                System.out.println("Valore non corrispondente a un codice di bean: lunghezza diversa da 7 !");
        }
        // The middle part is copied unchanged between underscores.
        appo.append("_").append(strTok.nextToken()).append("_");
        // The third part is rewritten like the first, but its codes are appended without a "*"
        // between them.
        StringTokenizer strTok3 = new StringTokenizer(strTok.nextToken(), "*");
        while (strTok3.hasMoreTokens())
            codici2.addElement(strTok3.nextToken());// aggiungo il codice campo
        for (int x = 0; x < codici2.size(); x++) {
            if (((String) codici2.elementAt(x)).length() == 7) {
                String codAggiornato = (String.valueOf(indiceQN)) + ((String) codici2.elementAt(x)).substring(1, 7);
                appo.append(((String) codici2.elementAt(x)).substring(0, 1)).append(codAggiornato);
            }
            else
                System.out.println("Valore non corrispondente a un codice di bean: lunghezza diversa da 7 !");
        }
        return appo.toString();
    }

    private String creaSpecificaCU(StringTokenizer strTok, int indice) {
        StringBuffer appo = new StringBuffer();
        // The first token is copied as is, and the index is written in front of the second only,
        // so "A*B" with 2 gives "*A*2B". Further tokens are ignored.
        appo.append("*").append(strTok.nextToken());
        String codAggiornato = (String.valueOf(indice)) + strTok.nextToken();
        appo.append("*").append(codAggiornato);
        return appo.toString();
    }

    /**
     * creaToggleModel
     * 
     * @param v
     *            Vector
     * @return GericoModel
     */
    private GericoModel creaToggleModel(Vector v) {
        String codiceCampo = (String) v.elementAt(MODEL_CODE);
        String descrErrore = (String) v.elementAt(MODEL_ERRORDESCRIPTION);
        return new ToggleButtonModel(codiceCampo, descrErrore);
    }

    /**
     * creaValutaModel
     * 
     * @param v
     *            Vector
     * @return GericoModel
     */
    private GericoModel creaValutaModel(Vector v) {
        String codiceCampo = (String) v.elementAt(MODEL_CODE);
        String descrErrore = (String) v.elementAt(MODEL_ERRORDESCRIPTION);
        int lunghezza = Integer.parseInt((String) v.elementAt(MODEL_LENGTH));
        return new ValutaNumericModel(codiceCampo, descrErrore, lunghezza);
    }

    /**
     * eseguiControlliDocumento
     * 
     * @return boolean
     */
    public boolean eseguiControlliDocumento() {
        // Only these two lists are reset; messaggioErrore keeps the anomalies from earlier calls.
        campiErrati.removeAllElements();
        vecMsgErrori.removeAllElements();
        boolean risultato;
        int cont;
        int contQM;
        int contSingoloQ;
        Vector vecSingoloQ;
        GericoControllo gc;
        // Every control runs even after a failure, so each failing one adds its own Anomalia, and
        // the result is true only if none failed.
        boolean ritorno = true;
        for (cont = 0; cont < controlli.size(); cont++) {
          // A String entry expands to all blocks, running each block's controls in order.
          if (controlli.elementAt(cont) instanceof String)
            for (contQM = 0; contQM < controlliQM.size(); contQM++) {
              vecSingoloQ = new Vector();
              vecSingoloQ = (Vector) controlliQM.elementAt(contQM);
              for (contSingoloQ = 0; contSingoloQ < vecSingoloQ.size(); contSingoloQ++) {
                gc = (GericoControllo) vecSingoloQ.elementAt(contSingoloQ);
                risultato = gc.verifica();
            // The Anomalia built from the control carries the key and record type, so callers can
            // tell which document it belongs to.
            if (!risultato) {
              Anomalia anomalia = new Anomalia( chiave, tipoRecord, gc );
              messaggioErrore.addElement( anomalia );
              ritorno = false;
            }
          }
        }
          else {
            gc = (GericoControllo) controlli.elementAt(cont);
            risultato = gc.verifica();
            if (!risultato) {
              Anomalia anomalia = new Anomalia( chiave, tipoRecord, gc );
              messaggioErrore.addElement( anomalia );
              ritorno = false;
            }
          }
        }
        return ritorno;
    }

    /**
     * eseguiControlliSalvataggio
     * 
     * @return boolean
     */
    public boolean eseguiControlliSalvataggio() {
        // Returns true only while no save message has been recorded.
        if (vecMsgSalvataggio.isEmpty()) return true;
        else
            return false;
    }

    private String estraiNumMaxQuadri(String specLine) {
        StringTokenizer st = new StringTokenizer(specLine, "*");
        int countTokens = st.countTokens();
        // Skips all but the last token, so "A*B*7" gives "7"; an empty line has no tokens and
        // throws NoSuchElementException.
        for (int i = 0; i < (countTokens - 1); i++)
            st.nextToken();
        return st.nextToken();
    }

    /**
     * getCampi
     * 
     * @return Hashtable
     */
    public Hashtable getCampi() {
        return campi;
    }

    /**
     * getCampiErrati
     * 
     * @return Vector
     */
    public Vector getCampiErrati() {
        return campiErrati;
    }

    /**
     * getCampo
     * 
     * @return GericoModel
     * @param chiave
     *            String
     */
    public GericoModel getCampo(String chiave) {
        GericoModel gm = (GericoModel) campi.get(chiave);
        return gm;
    }

    /**
     * getChiave
     * 
     * @return ChiaveAnnotazione
     */
    public ChiaveAnnotazione getChiave() {
        return (ChiaveAnnotazione) chiave;
    }

    /**
     * getControlliQM
     * 
     * @return Vector
     */
    public Vector getControlliQM() {
        return controlliQM;
    }

    /**
     * getControlliQM
     * 
     * @param indice
     *            int
     * @return Vector
     */
    public Vector getControlliQM(int indice) {
        Vector vec = (Vector) controlliQM.elementAt(indice);
        return vec;
    }

    /**
     * getControlliQuadro
     * 
     * @return Vector
     * @param nomeQuadro
     *            String
     */
    Vector getControlliQuadro(String nomeQuadro) {
        Vector controlliVet = controlli;
        GericoControllo gm = null;
        Vector controlliQuadroVet = new Vector();
        int cont, contQM, contSingoloQ;
        Vector vecSingoloQ;
        cont = 0;
        contQM = 0;
        // Returns a new empty Vector when there are no controls, never null.
        if (controlliVet.size() == 0) return controlliQuadroVet;
        for (cont = 0; cont < controlliVet.size(); cont++) {
          if (controlliVet.elementAt(cont) instanceof String)
            for (contQM = 0; contQM < controlliQM.size(); contQM++) {
              vecSingoloQ = new Vector();
              vecSingoloQ = (Vector) controlliQM.elementAt(contQM);
              for (contSingoloQ = 0; contSingoloQ < vecSingoloQ.size(); contSingoloQ++) {
                gm = (GericoControllo) vecSingoloQ.elementAt(contSingoloQ);
                // Block controls match "name n" with n counting from 1: for the block at index 0
                // and the name "QA", only "QA 1" matches, ignoring case.
                if (gm.getNomeQuadro().equalsIgnoreCase(nomeQuadro + " " + (contQM + 1)))
                  controlliQuadroVet.addElement(gm);
            }
          }
        else {
          gm = (GericoControllo) controlliVet.elementAt(cont);
          // Ordinary controls must match the name exactly, apart from case.
          if (gm.getNomeQuadro().equalsIgnoreCase(nomeQuadro))
            controlliQuadroVet.addElement(gm);
        }
        }
        return controlliQuadroVet;
    }

    /**
     * getMessaggioErrore
     * 
     * @return Vector
     */
    public Vector getMessaggioErrore() {
        return messaggioErrore;
    }

    /**
     * getNomeFile
     * 
     * @return String
     */
    public String getNomeFile() {
        return nomeFile;
    }

    /**
     * getRecordPosizionale
     * 
     * @return StringBuffer
     */
    public StringBuffer getRecordPosizionale() {
        // Joins the header values in vecTesta order with no separators, so the record width is the
        // sum of the value lengths.
        StringBuffer recordR = new StringBuffer();
        String chiave;
        GericoModel gm;
        for (int i = 0; i < vecTesta.size(); i++) {
            chiave = (String) vecTesta.elementAt(i);
            gm = (GericoModel) campi.get(chiave);
            recordR.append(gm.getValue());
        }
        // The record type comes first: values "AB" and "123" with type "R" give "RAB123".
        recordR.insert(0, tipoRecord);
        return recordR;
    }

    /**
     * getVecMsgErrori
     * 
     * @return Vector
     */
    public Vector getVecMsgErrori() {
        // When the list is not empty it is replaced by a copy and the old Vector is emptied, so a
        // Vector returned by an earlier call turns empty.
        if (!vecMsgErrori.isEmpty()) {
            Vector vec = new Vector();
            for (int i = 0; i < vecMsgErrori.size(); i++)
                vec.addElement(vecMsgErrori.elementAt(i));
            vecMsgErrori.removeAllElements();
            vecMsgErrori = vec;
        }
        return vecMsgErrori;
    }

    /**
     * getVecMsgSalvataggio
     * 
     * @return Vector
     */
    public Vector getVecMsgSalvataggio() {
        return vecMsgSalvataggio;
    }

    /**
     * getVecMsgWarning
     * 
     * @return Vector
     */
    public Vector getVecMsgWarning() {
        // Same copy-and-replace as getVecMsgErrori, applied to the warnings.
        if (!vecMsgWarning.isEmpty()) {
            Vector vec = new Vector();
            for (int i = 0; i < vecMsgWarning.size(); i++)
                vec.addElement(vecMsgWarning.elementAt(i));
            vecMsgWarning.removeAllElements();
            vecMsgWarning = vec;
        }
        return vecMsgWarning;
    }

    /**
     * getVecTesta
     * 
     * @return Vector
     */
    public Vector getVecTesta() {
        return vecTesta;
    }

    /**
     * getWarning
     * 
     * @return Vector
     */
    private Vector getWarning() {
        return warning;
    }

    /**
     * ModelloN, inizializza l'oggetto con le specifiche dei campi e dei relativi controlli. Vengono
     * inizializzati alcuni vettori locali ed una hashtable con i campi del modello.
     */

    private void initialize(Vector testa, Vector modello, Vector specificheControlli) {
        Vector vecSpecifiche = null;
        /* Riga in cui viene memorizzata la spec line */
        String[] strSpecifiche = new String[2];
        // Every collection is created here, so all the getters and check methods need initialize
        // to have run first.
        campi = new Hashtable();
        chiaviCampiNonPosizionali = new Vector();
        chiaviCampiPosizionali = new Vector();
        vecTesta = new Vector();
        controlli = new Vector();
        warning = new Vector();
        campiErrati = new Vector();
        messaggioErrore = new Vector();
        vecMsgErrori = new Vector();
        vecMsgWarning = new Vector();
        vecMsgSalvataggio = new Vector();
        specificheControlliQM = new Vector();
        controlliQM = new Vector();
        vecSpecifiche = testa;
        // Starts at 1, so the first row of the header table never becomes a field.
        for (int i = 1; i < vecSpecifiche.size(); i++) {
            strSpecifiche = ((String[]) vecSpecifiche.elementAt(i));
            costruisciCampo(strSpecifiche);
        }
        strSpecifiche = new String[3];
        vecSpecifiche = modello;
        // Body rows come after header rows, so a body code equal to a header code replaces the
        // header model in campi.
        for (int i = 0; i < vecSpecifiche.size(); i++) {
            strSpecifiche = ((String[]) vecSpecifiche.elementAt(i));
            costruisciCampo(strSpecifiche);
        }
        // Controls are built last because GericoControllo.getIstanza looks up the fields in campi.
        costruisciControlli(specificheControlli);
    }

    /**
     * leggi
     * 
     * @return boolean
     * @param hash
     *            Hashtable
     */
    public boolean leggi(Hashtable hash) {
        boolean esitoLettura = leggiDatiPosizione(hash);
        return esitoLettura;
    }

    /**
     * leggiDatiPosizione
     *
     * @param hash
     *            Hashtable
     * @return boolean
     */
    private boolean leggiDatiPosizione(Hashtable hash) {
        String chiaveCampo = null;
        String valoreCampo = null;
        // Hashtable order is not defined, so values are set in no fixed order.
        Enumeration chiavi = hash.keys();
        boolean esito = true;
        while (chiavi.hasMoreElements()) {
            chiaveCampo = (String) chiavi.nextElement();
            valoreCampo = (String) hash.get(chiaveCampo);
            // A failure does not stop the loop, so every key is tried and each failure adds its
            // own Anomalia.
            if (!setValoreCampo(chiaveCampo, valoreCampo)) esito = false;
        }
        return esito;
    }

    /**
     * ripristinaDatiOld
     * 
     */
    public void ripristinaDatiOld() {
        // Needs a previous salvaDatiOld, or campiOld is null and this throws NullPointerException.
        Enumeration e = campiOld.keys();
        while (e.hasMoreElements()) {
            String codice = (String) e.nextElement();
            try {
                ((GericoModel) campi.get(codice)).setValore((String) campiOld.get(codice));
            }
            catch (ControlloFormaleException cfe) {
                cfe.printStackTrace();
            }
        }
        // The snapshot is used once: a second restore without a new save fails.
        campiOld = null;
    }

    /**
     * salvaDatiOld
     * 
     */
    public void salvaDatiOld() {
        Enumeration e = campi.keys();
        // A fresh table is taken on each call, so only the latest snapshot is kept.
        campiOld = new Hashtable();
        while (e.hasMoreElements()) {
            String codice = (String) e.nextElement();
            campiOld.put(codice, ((GericoModel) campi.get(codice)).getValue());
        }
    }

    /**
     * setNomeFile
     * 
     * @param newNomeFile
     *            String
     */
    private void setNomeFile(String newNomeFile) {
        nomeFile = newNomeFile;
    }

    /**
     * setValoreCampo
     *
     * @return boolean
     * @param chiave
     *            String
     * @param valore
     *            String
     */
    private boolean setValoreCampo(String chiave, String valore) {
        // A null model means the code is not in the specification tables.
        GericoModel gm = (GericoModel) campi.get(chiave);
        if (gm != null) {
            try {
                gm.setValore(valore);
                return true;
            }
            catch (ControlloFormaleException e) {
              Anomalia anomalia = new Anomalia( this.chiave, tipoRecord, gm );
            	messaggioErrore.addElement( anomalia );
                return false;
            }
        }
        else {
          // An unknown code becomes a discard Anomalia with code "016" naming that key.
          Anomalia anomalia = new Anomalia( this.chiave, tipoRecord, "scarto", "016", chiave );
        	messaggioErrore.addElement( anomalia );
        	return false;
        }
    }

    /**
     * valorizzaBean
     * 
     * @param chiave
     *            ChiaveAnnotazione
     */
    private void valorizzaBean(Chiave chiave) {
        GericoModel gm = null;
        try {
            // If the tables define no "CodiceFiscale" field, the NullPointerException is not
            // caught and the constructor fails.
            gm = (GericoModel) campi.get(ModelloN.CODE_FISCALE);
            // A ControlloFormaleException from the key's fiscal code is only printed, so the model
            // is still built.
            gm.setValore(chiave.getCodiceFiscale());
            gm = (GericoModel) campi.get(ModelloN.CODE_MULTIATTIVITA);
        }
        catch (ControlloFormaleException e) {
            e.printStackTrace();
        }
    }
    
}
