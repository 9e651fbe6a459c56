package zallavo.IDTE.studi2002.risorse;

import zallavo.IDTE.studi2002.generale.MetodiUtili;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * La classe acquisisce i dati vari, che servono per e modello.Appositi metodi sono esposti per acquisire
 * il model della tabella, la view che contiene i nomi dei pannelli, i record di controllo e rottura e la testa.
 * Dentro al model sono anche gestiti i quadri multipli e individuato il loro inizio.
 */
public class ModelloSet {
  /**
   * The folder prefix with the platform separator, e.g. "dati/" on Unix-like systems.
   */
  private String DATI = new StringBuffer("dati").append(System.getProperty("file.separator")).toString();
  private Vector model = new Vector();
  private Vector view = new Vector();
  private Vector controlli = new Vector();
  private Vector testa = new Vector();
  private String[] key = new String[2];
  private String[] keymc = new String[3];
  
  private Vector errori = new Vector();
  private Vector vettoreMultipli = new Vector();
  private String tipoRecord;
  
  final String RECORD_S="S";
  final String RECORD_Q="Q";
  final String RECORD_U="U";
  
  private int numeroQuadriN = 0;
  
  
  public static int CODICI_ATTIVITA = 0; 
  public static int CODICI_STUDI = 1; 
  
  
  public ModelloSet(){}

  /**
   * getTesta accepts only "S" or "U" here. The no-argument constructor leaves tipoRecord null.
   */
  public ModelloSet(String tipoRecord){
    this.tipoRecord=tipoRecord;
  }
  
  /**
   * Carica nel model i pannelli multipli come moltiplicatori del quadro N 
   */
  private void caricaModelQuadriN(){
    String [] nuovoCodice = new String[3];
    boolean indiceInizioN = false;
    Vector nuoviCodiciQuadroN = new Vector();
    // This follows the same rules as in ModelloAnnotazioneSet: R/Z entries are repeated with the
    // pass number prefixed, and other entries are kept only before the first R/Z.
    for (int i=1;i<numeroQuadriN+1;i++){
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
               nuoviCodiciQuadroN.addElement(model.elementAt(k) );
           }
      }      
    }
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
    // Both calls run before any copy is appended, so they see only the beans read from the file.
    int inc = MetodiUtili.verificaIncremento(beanMultipli)[0];
    int decr = MetodiUtili.verificaIncremento(beanMultipli)[1];
    int lungezza = beanMultipli.size() + inc - decr;
    String [] bean = new String[3];
    // This is (numeroQuadri - 1) copies per bean. Example: 4 beans and 3 quadri give 8 copies. The
    // loop is skipped for 0 or 1.
    int numeroCicli = (numeroQuadri * beanMultipli.size()) - beanMultipli.size();
    String codice = null;
    String nuovaStringa = null;
    for (int i=0;i<numeroCicli;i++){
      // Past the original size, elementAt(i) reads copies made earlier in this loop, so each copy
      // is coded from the previous one.
      codice = ( (String[])beanMultipli.elementAt(i))[1].substring(0,6); 
      codice = MetodiUtili.creaCodice(codice,lungezza);
      // The rebuilt text is the new code, the original character at index 6, and a short form of
      // the new code. When the code's second character is "0" that form is its first character
      // plus characters 2-3. Otherwise it is the first four characters. The original tail is kept
      // from index 10.
      if (codice.substring(1,2).equals("0")){
            nuovaStringa = codice + 
            ( (String[])beanMultipli.elementAt(i))[1].substring(6,7) +
            codice.substring(0,1) + 
            codice.substring(2,4) + 
            ( (String[])beanMultipli.elementAt(i))[1].substring(10);
          }
          else{
          try{
            // When index 10 holds "*", the tail starting there is kept. Otherwise the tail is
            // taken from index 11.
            if ( ( (String[])beanMultipli.elementAt(i))[1].substring(10,11).equals("*")){
              nuovaStringa = codice + 
              ( (String[])beanMultipli.elementAt(i))[1].substring(6,7) + 
              codice.substring(0,4)+ 
              ( (String[])beanMultipli.elementAt(i))[1].substring(10);
            }else{   
              nuovaStringa = codice + 
              ( (String[])beanMultipli.elementAt(i))[1].substring(6,7) + 
              codice.substring(0,4) +  
              ( (String[])beanMultipli.elementAt(i))[1].substring(11);
            }
          }catch(StringIndexOutOfBoundsException e){
            // This is reached for texts shorter than 11 characters. The tail is taken from index 9
            // when that index holds "*", otherwise from index 10.
            if ( ( (String[])beanMultipli.elementAt(i))[1].substring(9,10).equals("*")){
              nuovaStringa = codice + 
              ( (String[])beanMultipli.elementAt(i))[1].substring(6,7) + 
              codice.substring(0,4)+   
              ( (String[])beanMultipli.elementAt(i))[1].substring(9); 
            }else{
              nuovaStringa = codice + 
              ( (String[])beanMultipli.elementAt(i))[1].substring(6,7) +
              codice.substring(0,4) +  
              ( (String[])beanMultipli.elementAt(i))[1].substring(10);
            }
           }  
       }   
      bean[0] = ( (String[])beanMultipli.elementAt(i))[0]; //  codice bean
      bean[1] = nuovaStringa; // formattazione stringa
      bean[2] = multiplo; // tipo di multiplo
      beanMultipli.addElement(bean);
      bean = new String[3];
    }
    return beanMultipli;
  }


  /**
   * Metodo richiamato al fine di acquisire i controlli presenti nel modello 
   *  
   * @return controlli, acquisisce i controlli dal vettore
   */
  public Vector getControlli(){
    return controlli; 
  }
      

  /**
   * Acquisisce un vettore contenente gli identificativi dei modelli disponibili 
   * 
   * @param file, il nome del file a seconda del documento utilizzato.
   * @return infomodel il vettore con tutti i modelli caricati in memoria
   */
  public Vector getInformazioniModel(String file) throws IOException{
    BufferedReader reader = null;
    String linea = null;
    Vector infomodel = null;
      // The name is used as given, relative to this class's package. Each line becomes one element
      // in file order, and IOException goes to the caller.
      reader = new BufferedReader(new InputStreamReader(this.getClass().getResourceAsStream(new StringBuffer("").append(file).toString())));
      linea = reader.readLine();
      infomodel = new Vector();
      while (linea != null) {
        infomodel.addElement(linea);
        linea = reader.readLine();   
      }    
    reader.close();
    return infomodel;
 }
  /**
   * Metodo richiamato in caso di indisponibilita' alla fornitura delle tabelle 
   * quadri.
   * 
   * @return errori un vettore contenente le informazioni sull'errore
   */
  public Vector getMessaggioErrore(){
    return errori;
  }

  /**
   * Acquisisce il modello della tabella richiesta. Il valore quadro determina le variabili del quadro oggetto della richiesta. 
   * 
   * @param nomedocumento il nome del documento da aprire.
   * @param nomeQuadro serve alla determinazione del quadro voluto nell'acquisizione dei dati. 
   * @return model, restituisce il model della tabella ricercata.
   */
  public Vector getModel(String nomedocumento,String nomeQuadro) throws IOException{
    // leggiTabella only returns true. Read failures reach the caller as IOException and add
    // nothing to errori.
    if (!leggiTabella(nomedocumento,true,nomeQuadro))
      return null;
    return model;
  }

  /**
   * Acquisisce il modello della tabella richiesto. Il valore quadro determina le variabili del quadro oggetto della richiesta. 
   * 
   * @param nomedocumento indica il nome del documento da aprire 
   * @param model non utilizzato, viene sempre caricato il modello della tabella
   * @param nomeQuadro serve alla determinazione del quadro voluto nell'acquisizione dei dati.
   * @return model contiene il modello della tabella specificata
   */
  public Vector getModel(String nomedocumento,boolean model,String nomeQuadro) throws IOException{
    if (!leggiTabella(nomedocumento,true,nomeQuadro))
      return null;
    return this.model;
  }

  /**
   * Metodo richiamato per acquisire la testa utilizzata per la stampa dei dati. 
   * 
   * @return testa, le informazioni sulla testatura del modello. 
   */
  public Vector getTesta()throws IOException{
    if (!leggiTesta())
      return null;
    return testa;
  }

  /**
   * Metodo richiamato per l'accesso all'hashtable dei beans 
   * 
   * @return beans, contenente i record del tipo documento scelto. 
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
   * Acquisisce la view della tabella. 
   * 
   * @param nomeDocumento il nome del documento da aprire.
   * @param model non utilizzato, viene sempre caricata la view.
   * @param nomeQuadro individua la pagina del documento cui corispondera il quadro oggetto della richiesta. 
   * @return tabella contengente la view della tabella.
   */
  public Vector getView(String nomeDocumento,boolean model,String nomeQuadro)
         throws IOException{
    if (!leggiTabella(nomeDocumento,false,nomeQuadro))
      return null;
    return view;
  }

  /**
   * Carica nel modello gli elementi contenuti all'interno dei vari file 
   * 
   * @param nomeDocumento il nome del documento, senza estensione .ger
   * @param model, se vero indica l'acquisizione del modell altrimenti la view. 
   * @param nomeQuadro il quadro da caricare tra quelli della pagina.
   */

  private boolean leggiTabella(String nomeDocumento,boolean model,
                               String nomeQuadro) throws IOException{
    String riga = null;
    String quadroMultiplo = null;
    vettoreMultipli.removeAllElements();    
    this.model.removeAllElements();  
    this.controlli.removeAllElements();
    this.view.removeAllElements();
    int numeroQuadri = 0;
    StringTokenizer st = null;
    StringTokenizer nomeQ = null;
    StringTokenizer sti1 = null;
    String bean = null;
    String contenuto = null;
    String intestazione = null;
    String quadro = null;
    boolean controllo = false;
    String multiplo = null;
    LineNumberReader lettore = null;
    // The name is lower-cased and ".ger" is appended, e.g. "Modello" gives "modello.ger".
    lettore = new LineNumberReader(new InputStreamReader(this.getClass().getResourceAsStream(new StringBuffer("").append(nomeDocumento.toLowerCase()).append(".ger").toString())));
    try {
    riga = lettore.readLine();
    while (riga != null ) {
        if (!riga.startsWith("[pannelli")&&(model==true)){
          if (riga.startsWith("[")){
            nomeQ = new StringTokenizer(riga, "*");
            // A header with three "*" tokens names its quadro in the character before the closing
            // bracket. Example: "[A*Testo*B]" is checked against "B".
            if (nomeQ.countTokens() == 3){
              // salta le righe dei quadri diversi da quello richiesto
              while (nomeQ.countTokens() == 3 && !riga.substring (riga.length() - 2, riga.length() - 1).equals(nomeQuadro)){
                riga = lettore.readLine();
                // A skipped section must be followed by another line starting with "[". Sections
                // are skipped until a header of the requested quadro, one with another form, or
                // "[pannelli", which ends the model as below.
                while (!riga.startsWith("[")){
                  riga = lettore.readLine();
                  }
                nomeQ = new StringTokenizer(riga, "*");
                }
            }
            if (!riga.startsWith("[pannelli")){
              st = new StringTokenizer(riga,"*");
              // Two tokens: "[A*Testo]" gives quadro "A" and intestazione "Testo". Three tokens:
              // "[A*Testo*B]" gives the same, and the third token is ignored. The quadro code may
              // be longer than one character.
              if (st.countTokens() == 2){        
                quadro = st.nextToken().substring(1);
                String app = st.nextToken();
                intestazione = app.substring(0,app.length() - 1);
                }else{
                quadro=st.nextToken().substring(1);
                intestazione = st.nextToken();
                }    
              riga = lettore.readLine();
              controllo=false;
              multiplo=null;              
              }else
                break;
          } 
          if (riga.startsWith("(")) {
            multiplo = riga.substring(1,riga.length()-1);  
            riga = lettore.readLine();
            if (multiplo.equals("NQ")){
              if (!riga.substring(riga.length()-2).startsWith("*"))
                numeroQuadri = Integer.parseInt(riga.substring(riga.length()-2));
                else 
                  numeroQuadri = Integer.parseInt(riga.substring(riga.length()-1));
            }  
            if (multiplo.equals("F"))  {
              multiplo=null;
              controllo=false;
              }
          }
          // controllo stays true until the next header or an "(F)" line.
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
           if (model==true)
             break;
           if ((model==false)&&(riga.startsWith("[pannelli"))){
             if (riga.startsWith("[pannelli")){
               riga=lettore.readLine();
             }

             String appo;
             while (riga != null) {
               sti1 = new StringTokenizer(riga,"*");
               appo = sti1.nextToken();
               key[0] = appo;
               key[1] = riga.substring(appo.length() + 1,riga.length());
               view.addElement(key);
               key = new String[2];
               riga = lettore.readLine();
             } 
            } 
         }   
       // Every stored entry is the array itself, so a fresh one is needed before the next line.
       if (model==true)
         keymc = new String[3];
       
       riga = lettore.readLine();
    }
    } finally {
    lettore.close();
    }
    // Copies use the last NQ count read and go only into vettoreMultipli.
    vettoreMultipli = this.creaBeanMultipli(vettoreMultipli,numeroQuadri,quadroMultiplo);
    return true; 
 }
 
  /**
   * Carica nel modello la testa del modello 
   */

 private boolean leggiTesta() throws IOException{
   String riga = null;
   testa.removeAllElements();
   BufferedReader br = null;
   // "S" reads testa.ger and "U" reads testa_parametri.ger. Any other value leaves br null.
   if (tipoRecord.equals(RECORD_S))
      br = new BufferedReader(new InputStreamReader(this.getClass().getResourceAsStream("testa.ger")));
      if (tipoRecord.equals(RECORD_U))
         br = new BufferedReader(new InputStreamReader(this.getClass().getResourceAsStream("testa_parametri.ger")));
   StringTokenizer st = null;
   String bean = null;
   String contenuto = null;
   try {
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
   } finally {
   br.close();
   }
   return true;  
 }
  /**
   * Mantiene nel vettore model solo gli elementi dei quadri Q e Y.
   * 
   */
  private void rimuoviQuadriN(){
    // Entries are copied into new arrays and the old model vector is emptied.
    String [] nuovoCodice = new String[3];
    Vector nuoviModel= new Vector(); 
    for (int k=0;k<model.size();k++){
        if ( (  (String[])model.elementAt(k) )[2].equals("Q") || 
             (  (String[])model.elementAt(k) )[2].equals("Y") ){
             nuovoCodice[0] = (  (String[])model.elementAt(k) )[0];
             nuovoCodice[1] = (  (String[])model.elementAt(k) )[1];
             nuovoCodice[2] = (  (String[])model.elementAt(k) )[2];
             nuoviModel.addElement(nuovoCodice);
             nuovoCodice = new String[3];
           }
    }
    model.removeAllElements();
    model = nuoviModel;
  }
}
