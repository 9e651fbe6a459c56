package zallavo.IDTE.studi2002.risorse;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * La classe acquisisce i dati vari, che servono per e modello.Appositi metodi sono esposti per acquisire
 * il model della tabella, la view che contiene i nomi dei pannelli, i record di controllo e rottura e la testa.
 * Dentro al model è inoltre presente la gestione dei quadri multipli e il riconoscimento della loro struttura.
 */
public class ModelloAnnotazioneSet {
  /**
   * Each entry is a String[3]. Model entries hold {bean, layout text, quadro or group type}.
   * Control entries hold {whole line, section heading, group type or ""}.
   */
  private Vector model = new Vector();
  private Vector view = new Vector();
  private Vector controlli = new Vector();
  private Vector testa = new Vector();
  /**
   * key and keymc are reused as buffers. Every vector stores the array itself, so a fresh array
   * must be assigned after each add, or the next line would overwrite the stored entry.
   */
  private String[] key = new String[2];
  private String[] keymc = new String[3];
  
  /**
   * Messages come in pairs: the code "E", then the text. Nothing in this class clears the vector,
   * so pairs build up across calls.
   */
  private Vector errori = new Vector();
  private Vector vettoreMultipli = new Vector();
  /**
   * Set only by getModel(int). A value of 0 leaves the model without R/Z repetition.
   */
  private int numeroQuadriN = 0;
  
  
  public static int CODICI_ATTIVITA = 0; 
  public static int CODICI_STUDI = 1; 
  
  private String nomeDocumento = new String();
  
  public ModelloAnnotazioneSet(){}

  public ModelloAnnotazioneSet(String nomeDocumento){
    this.nomeDocumento=nomeDocumento;
  }
  
  /**
   * Carica nel model i pannelli multipli, moltiplicando i quadri N 
   */
  private void caricaModelQuadriN(){
    String [] nuovoCodice = new String[3];
    boolean indiceInizioN = false;
    Vector nuoviCodiciQuadroN = new Vector();
    // On each pass i, from 1 to numeroQuadriN, every R or Z entry is copied with i prefixed to its
    // layout text. Other entries are kept only until the first R or Z entry is met, so they appear
    // once and those after it are dropped. Example: [A Q, B R, C Q, D Z] with 2 gives A, 1B, 1D,
    // 2B, 2D. If there is no R or Z entry, the whole model is repeated numeroQuadriN times.
    for (int i=1;i<this.numeroQuadriN+1;i++){
      for (int k=0;k<model.size();k++){
        if ( (  (String[])model.elementAt(k) )[2].equals("R") || 
             (  (String[])model.elementAt(k) )[2].equals("Z") ){
             indiceInizioN=true;
             nuovoCodice[0] = (  (String[])model.elementAt(k) )[0];
             nuovoCodice[1] = String.valueOf(i) + (  (String[])model.elementAt(k) )[1];
             nuovoCodice[2] = (  (String[])model.elementAt(k) )[2];
             nuoviCodiciQuadroN.addElement(nuovoCodice);
             nuovoCodice = new String[3];
           }else {
             if (!indiceInizioN)
               nuoviCodiciQuadroN.addElement( model.elementAt(k) );
           }
      }      
    }
    // The old vector is emptied and then replaced, so a model vector returned earlier by getModel
    // ends up empty.
    model.removeAllElements();
    model = nuoviCodiciQuadroN;
  }
                              
  /**                            
   * Genera tutti i bean dei quadri multipli, con il numero corretto della posizione di rottura
   * 
   * @param beanMultipli, un vettore dove sono contenuti i bean delle variabili del quadro multiplo
   * @param numeroQuadri, il numero di quadri del multiplo 
   * @return beanMultipli contentente i bean del multiplo
   */
  private Vector creaBeanMultipli(Vector beanMultipli, int numeroQuadri, String multiplo){
    String [] bean = new String[3];
    // This is (numeroQuadri - 1) copies of every bean. Example: 2 beans and 3 quadri give 4
    // copies. With numeroQuadri 0 or 1 the loop does not run.
    int numeroCicli = (numeroQuadri * beanMultipli.size()) - beanMultipli.size();
    String codice = null;
    String nuovaStringa = null;
    for (int i=0;i<numeroCicli;i++){
      // Once i passes the original size, elementAt(i) reads copies appended earlier in this loop.
      // Each copy is therefore numbered from the one before it, e.g. the third quadro gets the
      // code incremented twice. Layout text needs at least 6 characters.
      codice = ( (String[])beanMultipli.elementAt(i))[1].substring(0,6); 
      codice = creaCodiceBean(codice);
      nuovaStringa = codice + ( (String[])beanMultipli.elementAt(i))[1].substring(6);
      bean[0] = ( (String[])beanMultipli.elementAt(i))[0]; // codice bean
      bean[1] = nuovaStringa; // formattazione stringa
      bean[2] = multiplo; // tipo di multiplo
      beanMultipli.addElement(bean);
      bean = new String[3];
    }
    return beanMultipli;
  }

  /**
   * Genera il bean corrispondente ai dati nel quadro fittizio da aggiungere
   * nel file model per i quadri multipli.
   * 
   * @param s la stringa nel model relativa al bean da aggiungere.
   * 
   * @return stringa il bean formattato come da file model.
   */
  private String creaCodiceBean(String s){
    // s must have 6 characters with digits at positions 1-3. Example: "A00912" gives 10, then
    // "A1012", padded to "A01012". Past 999 the result has 7 characters and is not padded.
    int num1 = Integer.parseInt(s.substring(1,4)) + 1;
    String codice = s.substring(0,1) + num1 + s.substring(4);
    if (codice.length() < 6){  
    // Zeros go right after the first character, so the number keeps three digits before the
    // 2-character tail.
    switch (codice.length()){
           case 4:codice = codice.substring(0,1) + "00" + codice.substring(1);
                  break;
           case 5:codice = codice.substring(0,1) + "0" + codice.substring(1);
                  break;                   
          }    
    }
    return codice;
  }

  /**
   * Acquisice una hashtable contenente gli identificativi dei codici 
   * 
   * @param tipoCodice uno dei tipi di codici che servono per il programma.
   * @return infomodel una hashtable con i codici caricati come chiavi
   */
  public Hashtable getCodici(int tipoCodice){
    String f = null;
    // Only CODICI_ATTIVITA and CODICI_STUDI select a resource; any other value leaves f null.
    if (tipoCodice == CODICI_ATTIVITA)
      f="codattiv.ger";  
    else 
     if (tipoCodice == CODICI_STUDI)
         f="codstudi.ger";  
    BufferedReader reader = null;
    String riga = null;
    Hashtable infomodel = null;
    try{
      InputStream is = getClass().getResourceAsStream(f);
      if (is == null)
        throw new FileNotFoundException(f);
      reader = new BufferedReader(new InputStreamReader(is));
      riga = reader.readLine();
      infomodel = new Hashtable();
      while (riga != null) {
        // Each line becomes a key with an empty value. Duplicate lines collapse into one key, and
        // line order is not kept.
        infomodel.put(riga,"");
        riga = reader.readLine();   
      }    
    reader.close();
    return infomodel;
    }catch(FileNotFoundException e){
      errori.addElement("E");
      errori.addElement("Base informativa danneggiata: la directory dati risulta essere vuota. Reinstallare il pacchetto."); 
      return null;
    }catch (IOException e) {      
      errori.addElement("E");
      errori.addElement("Base informativa danneggiata: la directory dati risulta essere vuota. Reinstallare il pacchetto.");  
      return null;
    }
 }


 /**
  * Metodo richiamato al fine di acquisire i controlli presenti nel modello 
  *  
  * @return controlli il vettore dei controlli del documento.
  */
 public Vector getControlli(){
  return controlli; 
 }
      

  /**
   * Metodo che restituisce l'indisponibilita' alla fornitura delle tabelle 
   * quadri.
   * 
   * @return errori un vettore contenente i messaggi di errore.
   */
  public Vector getMessaggioErrore(){
    return errori;
  }

  /**
   * Acquisisce il modello della tabella. Il documento e' quello indicato nel costruttore. 
   * 
   * @return model, restituisce il model della tabella da essere stampata
   */
  public Vector getModel(int numeroQuadriN){
    // The repetition count stays set on this instance. The returned vector belongs to the instance
    // and is emptied or replaced by the next read.
    this.numeroQuadriN = numeroQuadriN;
    if (!this.leggiTabella(this.nomeDocumento,true)){
      return null;
    }
    return model;
  }


  /**
   * Acquisisce il modello della tabella dal documento indicato. 
   * 
   * @return model, restituisce il model della tabella da essere stampata
   */
  public Vector getModel(String path){
    // A model read by path is never expanded with the N repetition. The path is read in place of
    // the constructor's document, which stays untouched.
    this.numeroQuadriN = 0;
    if (!this.leggiTabella(path,true)){
      return null;
    }
    return model;
  }


  /**
   * Metodo richiamato per acquisire la testa da utilizzare per la stampa. 
   * 
   * @return testa, contiene le informazioni sulla testatura del modello. 
   */
  public Vector getTesta(){
    if (!this.leggiTesta()){
      return null;
    }
    return testa;
  }


  /**
   * Metodo richiamato per acquisire la testa da utilizzare per la stampa. 
   * 
   * @return testa, contiene le informazioni sulla testatura del modello. 
   */
  public Vector getTesta(String path){
    if (!this.leggiTesta(path)){
      return null;
    }
    return testa;
  }


  /**
   * Metodo richiamato per l'accesso all'hashtable dei beans 
   * 
   * @return contenente i beans specifici sul file beans.ger 
   */
  public Hashtable getTipoRecord(){
    ServizioPosizioneSet file = new ServizioPosizioneSet();
    Hashtable beans = null;
    try{
      beans = file.leggi("beans.ger");
    }catch (IOException e) {
      errori.addElement("E");
      errori.addElement("Impossibile creare il file beans.ger");
      return null;
    }
    return beans;
  }

  /**
   * Acquisisce il vettore dei quadri multipli con i relativi bean corretti per la stampa. 
   * 
   * @return vettore quadri multipli 
   */
  public Vector getVectorMultipli(){
    return vettoreMultipli;   
  }

  /**
   * Acquisisce la view della tabella. Il documento e' quello indicato nel costruttore. 
   * 
   * @return view contenente i nomi dei pannelli
   */
  public Vector getView(){
    // Only the lines after "[pannelli" are read in this mode, from the constructor's document.
    if (!this.leggiTabella(this.nomeDocumento,false)){
      return null;
    }
    return view;
  }

  /**
   * Carica nel modello gli elementi contenuti all'interno dei vari file 
   * 
   * @param nomeDocumento il nome del documento,
   * @param model, se vero corrisponde all'acquisizione del model False altrimenti. 
   */

  private boolean leggiTabella(String nomeDocumento,boolean model){
    String riga = null;
    String quadroMultiplo = null;
    // Vectors handed out by earlier calls are emptied here as well.
    vettoreMultipli.removeAllElements();    
    this.model.removeAllElements();  
    this.controlli.removeAllElements();
    this.view.removeAllElements();
    int numeroQuadri = 0;
    try (InputStream is = this.getClass().getResourceAsStream(nomeDocumento.toLowerCase())) {
      StringTokenizer st = null;
      StringTokenizer sti1 = null;
      String bean = null;
      String contenuto = null;
      String intestazione = null;
      String quadro = null;
      boolean controllo = false;   
      String multiplo = null;
      LineNumberReader lettore = null;
      // The resource name is lower-cased and resolved relative to this class's package. A missing
      // one is reported like a read error, and the stream is closed on every path.
      if (is == null)
        throw new FileNotFoundException(nomeDocumento);
      lettore = new LineNumberReader(new InputStreamReader(is));
      riga = lettore.readLine();
      while (riga != null ) {
        // In model mode reading stops at "[pannelli" (see the break below), so the panel section
        // must be the last one. View mode skips every line before it.
        if (!riga.startsWith("[pannelli")&&(model==true)){
          if (riga.startsWith("[")&&(!riga.startsWith("[pannelli"))){
            st = new StringTokenizer(riga,"*");
            // Header format: "[A*Quadro A]" gives quadro "A" and intestazione "Quadro A". The
            // quadro code is always a single character.
            quadro = riga.substring(1,2);
            intestazione = riga.substring(3,riga.length()-1);            
            riga = lettore.readLine();
            // A new header ends any control or group state left by the previous section.
            controllo=false;
            multiplo=null;              
            }
          // "(X)" opens group X. The following line is read and stored as the group's first entry.
          if (riga.startsWith("(")) {
            multiplo = riga.substring(1,riga.length()-1);  
            riga = lettore.readLine();
            if (multiplo.equals("NQ")){
              // The count comes from the last two characters, or from the last one when the one
              // before it is "*". Example: "...*12" gives 12 and "...*3" gives 3. The NQ line is
              // itself stored in the model with type "NQ".
              if (!riga.substring(riga.length()-2).startsWith("*"))
                numeroQuadri = Integer.parseInt(riga.substring(riga.length()-2));
              else 
                numeroQuadri = Integer.parseInt(riga.substring(riga.length()-1));
              }  
            // "(F)" closes the group, so later entries are typed with the section's quadro again.
            if (multiplo.equals("F"))  {
              multiplo=null;
              controllo=false;
              }
            if (multiplo != null && multiplo.equals("M"))
              controllo = false;   
          }
          // controllo stays true for all following lines until the next header, "(F)" or "(M)".
          if (riga.startsWith("-")){
             controllo = true;
             riga = lettore.readLine();               
             }   
          st = new StringTokenizer(riga,"*");
          if ((controllo==false) && 
              (multiplo==null)){

            bean = st.nextToken();
            contenuto = riga.substring(bean.length() + 1);
            keymc[0] = bean;
            keymc[1] = contenuto;
            keymc[2] = quadro;  
            this.model.addElement(keymc);
          }
           else
            if (multiplo==null){     
            keymc[0] = riga;
            keymc[1] = intestazione;
            keymc[2] = "";                
            controlli.addElement(keymc);
          }   
         
          if ( (controllo==false) && 
               (multiplo!=null))  {
            bean = st.nextToken();
            contenuto = riga.substring(bean.length() + 1);
            keymc[0] = bean;
            keymc[1] = contenuto;
            keymc[2] = multiplo;
            this.model.addElement(keymc);
            if (multiplo.equals("M")) {
              quadroMultiplo = multiplo;
              // This is the same array object that was just added to model.
              vettoreMultipli.addElement(keymc);
            }  
          }
            else 
              if (multiplo!=null){     
              keymc[0] = riga;
              keymc[1] = intestazione;
              keymc[2] = multiplo;
             controlli.addElement(keymc);
            }  
        }else{ 
           // In model mode nothing after "[pannelli" is read.
           if (model==true)
             break;
           if ((model==false)&&(riga.startsWith("[pannelli"))){
             if (riga.startsWith("[pannelli")){
               riga=lettore.readLine();
             }
             while (riga != null) {
               sti1 = new StringTokenizer(riga,"*");
               String appo = sti1.nextToken();
               key[0] = appo;
               key[1] = riga.substring(appo.length() + 1,riga.length());
               // View entries are {first "*" token, rest of the line after it}.
               view.addElement(key);
               key = new String[2];
               riga = lettore.readLine(); 
             } 
           }   
          }
        if (model==true)
          keymc = new String[3];
        // After the panel loop riga is null, and readLine returns null again, which ends the outer
        // loop.
        riga = lettore.readLine();
      }
    lettore.close();
    }catch (IOException e) {
      errori.addElement("E");
      errori.addElement("Base informativa danneggiata");  
      return false;
    }
    // Copies are built once, after the whole file, from the last NQ count read. They go only into
    // vettoreMultipli, never into model. The N repetition is applied to model afterwards.
    vettoreMultipli = this.creaBeanMultipli(vettoreMultipli,numeroQuadri,quadroMultiplo);
    if (numeroQuadriN>0)
      this.caricaModelQuadriN();
    return true;  
 }
 
  /**
   * Carica nel modello la testa del modello 
   */

 private boolean leggiTesta(){
   String riga = null;
   testa.removeAllElements();
   // The file name is fixed. Each line gives {bean, text after the first "*"}.
   try (BufferedReader br = new BufferedReader(new InputStreamReader(this.getClass().getResourceAsStream("testaas.ger")))) {
      StringTokenizer st = null;
      String bean = null;
      String contenuto = null;
      riga = br.readLine();
      while (riga != null) {
        st = new StringTokenizer(riga,"*");
        bean = st.nextToken();
        contenuto = riga.substring(bean.length() + 1);
        key[0] = bean;
        key[1] = contenuto;
        testa.addElement(key);
        key = new String[2];
        riga = br.readLine();
      }    
   br.close();
   } catch (IOException e) {
     errori.addElement("E");
     errori.addElement("Base informativa danneggiata"); 
     return false;
   } 
   return true;  
 }
 
  /**
   * Carica nel modello la testa del modello 
   */

 private boolean leggiTesta(String path){
   String riga = null;
   testa.removeAllElements();
   // The path is used as given: it is not lower-cased and no extension is added.
   try (BufferedReader br = new BufferedReader(new InputStreamReader(this.getClass().getResourceAsStream(path)))) {
      StringTokenizer st = null;
      String bean = null;
      String contenuto = null;
      riga = br.readLine();
      while (riga != null) {
        st = new StringTokenizer(riga,"*");
        bean = st.nextToken();
        contenuto = riga.substring(bean.length() + 1);
        key[0] = bean;
        key[1] = contenuto;
        testa.addElement(key);
        key = new String[2];
        riga = br.readLine();
      }    
   br.close();
   } catch (IOException e) {
     errori.addElement("E");
     errori.addElement("Base informativa danneggiata"); 
     return false;
   } 
   return true;  
 }
 
}
