/*
 * Reads the program's .ger resources into simple structures: activity/study code pairs, the record
 * lines of a plain file, help text, and position specifications as (code, length) pairs from table
 * and header files. Lengths come from the beans.ger types, which are loaded once per instance and
 * cached in hTipiBeans. A type with a positive length uses that fixed length; any other type takes
 * its length from the row itself. Every reader except leggiFile loads from the classpath relative
 * to this class. Every failure is rethrown as an IOException with its own message.
 */
package zallavo.IDTE.studi2002.risorse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class LeggiRisorse {

	private Hashtable hTipiBeans = null;

	/**
	 * The absolute path of " " is the working directory, a separator and a space. trim drops the
	 * trailing space, so "/app/ " becomes "/app/".
	 */
	private final String PATH_APPLICAZIONE = new File(" ").getAbsolutePath().trim();
	private final String SEPARATOR = System.getProperty("file.separator");
    private String FILE_TIPIBEANS = "beans.ger";
    private final String FILE_COD_ATTIVITA = "grcfile.ger";
    public static final String EXT = ".ger";
    public static final String FILE_TABELLA_AS_M = "annosepam.ger";
    public static final String FILE_TABELLA_AS_N = "annosepan.ger";
    public static final String FILE_TABELLA_PAR = "parametri.ger";
    public static final String FILE_TESTA_STUDI = "testa.ger";
    public static final String FILE_TESTA_AS = "testaas.ger";
    public static final String FILE_TESTA_AS_M = "testam.ger";
    public static final String FILE_TESTA_AS_N = "testan.ger";
    public static final String FILE_TESTA_PARAMETRI = "testa_parametri.ger";
    
    public static final String JAR_ZALLAVO="zallavo.jar";
	
	public final String FILE_OUTPUT = "output.txt";

	/**
	 * The first call reads beans.ger and caches it; later calls on the same instance reuse the
	 * cached table.
	 */
	private Hashtable getHTipiBeans() throws IOException {
		if (hTipiBeans == null) {
			hTipiBeans = leggiTipiBeans();
		}
		return hTipiBeans;
	}

	/**
	 * Each line is split on "*": field 1 is the activity code, field 2 is skipped and field 3 is
	 * the study code. A line with fewer than three fields throws inside the loop and ends in the
	 * last catch as a malformed file.
	 */
	public Vector leggiCodiciStudio() throws IOException {
		try {
            
            InputStream is = getClass().getResourceAsStream(FILE_COD_ATTIVITA);

            if( is == null) {
                throw new FileNotFoundException();
            }    
            
            LineNumberReader lettore = new LineNumberReader(new InputStreamReader(is));

			Vector vCodAttivita = new Vector();
			String linea = lettore.readLine();
			StringTokenizer st = null;
			String codiceAtt = null;
			String codiceStudio = null;
			while (linea != null) {
				st = new StringTokenizer(linea, "*");
				codiceAtt = st.nextToken();
				st.nextToken();
				codiceStudio = st.nextToken();
				vCodAttivita.addElement(new String[] { codiceAtt, codiceStudio });
				linea = lettore.readLine();
			}
			lettore.close();
			lettore = null;
			linea = null;
			st = null;
			codiceAtt = null;
			codiceStudio = null;
			return vCodAttivita;
		} catch (FileNotFoundException e) {
			throw new IOException("File " + FILE_COD_ATTIVITA + " non trovato");
		} catch (IOException e) {
			throw new IOException("Errore nella lettura del file " + FILE_COD_ATTIVITA);
		} catch (Exception e) {
			throw new IOException("Errore nella lettura del file : file " + FILE_COD_ATTIVITA + " errato ");
		}
	}

	/**
	 * Reads from the file system, not the classpath. It keeps, in file order, only the lines that
	 * begin with an uppercase Q, R, S, T or U.
	 */
	public Vector leggiFile(String nomeFile) throws IOException {
		try {		    
            FileReader fr = new FileReader(nomeFile);
			BufferedReader br = new BufferedReader(fr);
			String linea = "";
			Vector vecRecord = new Vector();
			linea = br.readLine();
			while (linea != null) {
				if (linea.startsWith("Q") || linea.startsWith("R") || linea.startsWith("S") || linea.startsWith("T") || linea.startsWith("U"))
					vecRecord.addElement(linea);
				linea = br.readLine();
			}
			br.close();
			fr.close();
			return vecRecord;

		} catch (FileNotFoundException e) {
			throw new IOException("File " + nomeFile + "non trovato");
		} catch (IOException e) {
			throw new IOException("Errore nella lettura del file " + nomeFile);
		} catch (Exception e) {
			throw new IOException("Errore nella lettura del file " + nomeFile);
		}
	}

    /**
     * Every line is stored with "\r\n" appended, whatever line ending the resource used. A missing
     * resource reaches the generic catch, not the "not found" one.
     */
    public StringBuffer leggiFileHelp(String nomeFile) throws IOException {
		try {
			LineNumberReader br= new LineNumberReader(new InputStreamReader(getClass().getResourceAsStream(nomeFile)));
			String linea = "";
			StringBuffer sb = new StringBuffer();
			linea = br.readLine();
			while (linea != null) {
				sb.append(linea + "\r\n");
				linea = br.readLine();
			}
			br.close();
			return sb;
		} catch (FileNotFoundException e) {
			throw new IOException("File " + nomeFile + "non trovato");
		} catch (IOException e) {
			throw new IOException("Errore nella lettura del file " + nomeFile);
		} catch (Exception e) {
			throw new IOException("Errore nella lettura del file " + nomeFile);
		}	
	}

    /**
     * Positions are appended to the caller's vector, which is also the return value.
     */
    public Vector leggiTabella(Vector specifichePos, String fileTabella, boolean isRecordR)
		throws IOException {		
		InputStream is = null;
		try {
            is = getClass().getResourceAsStream(fileTabella.toLowerCase());
            
            if( is == null) {
                throw new FileNotFoundException();
            }     
            
			LineNumberReader lettore = new LineNumberReader(new InputStreamReader(is));

			String linea = "";
			String tipo = "";
			String codice = "";
			String lunghezza = "";
			// The first line is read and discarded, so scanning starts at the second line.
			linea = lettore.readLine(); //la prima linea viene scartata
			linea = lettore.readLine();
			StringTokenizer st = null;

			// Scanning stops at the first of these four headers. If the file ends before any of
			// them, the null line throws, and the last catch reports it as a malformed file.
			while ((!linea.startsWith("[T*Personale"))
				&& (!linea.startsWith("[Y*Modello M"))
				&& ((!linea.startsWith("[Z*Modello N"))) 
				&& !linea.startsWith("[Q*Calcolo"))
			{
				// Only data rows, those not starting with "[", "-" or "(", produce positions. Here
				// field 1 is the type, field 2 the code and field 4 the fallback length.
				if (!linea.startsWith("[") && !linea.startsWith("-") && !linea.startsWith("(")){
					st = new StringTokenizer(linea, "*");
					tipo = st.nextToken();
					codice = st.nextToken();
					// A positive length in the beans table wins. Otherwise the third field is
					// skipped and the fourth is used. A type missing from the table gives null
					// here and ends as a malformed file.
					if (Integer.parseInt(getHTipiBeans().get(tipo).toString()) > 0) {
						lunghezza = getHTipiBeans().get(tipo).toString();
					} 
					else {
						st.nextToken();
						lunghezza = st.nextToken();
					}

					// A row with "#" anywhere, or with code "SCM1", gets code "#". Any "#" in the
					// length is cut off along with what follows, so "12#3" becomes "12".
					if ((linea.indexOf("#") != -1) || codice.compareTo("SCM1")==0){
						codice = "#";				
						int pos = lunghezza.indexOf("#");
						if(pos != -1){
							lunghezza = lunghezza.substring(0,pos);
						}
					}
					specifichePos.addElement(new String[] { codice, lunghezza });
				}

				else {
					// Control rows after "-" are not positions. They are skipped up to the next
					// header or marker line, which is then checked like any other line, as is the
					// header that ends a skipped anagraphic section.
					if(linea.startsWith("-")){
						while( !linea.startsWith("[") && !linea.startsWith("(")){
							linea = lettore.readLine();
						}
						continue;
					}
					// Panels end the scan. Any other header falls through to the next read.
					if (linea.startsWith("[pannelli]")){
						break;						
					}
					if (linea.startsWith("[S*Dati Anagrafici*2]")){ //le righe di questa sezione vengono saltate fino alla successiva
						linea = lettore.readLine();
						while(!linea.startsWith("["))
							linea = lettore.readLine();
						continue;
					}
				}

				linea = lettore.readLine();
				st = null;
			}

			lettore.close();
			is.close();
			lettore = null;
			is = null;
			linea = null;
			tipo = null;
			codice = null;
			lunghezza = null;
			return specifichePos;
		} catch (FileNotFoundException e) {
			throw new IOException("File " + fileTabella + " non trovato");
		} catch (IOException e) {
			throw new IOException("Errore nella lettura del file " + fileTabella.toLowerCase());
		} catch (Exception e) {
			throw new IOException("Errore nella lettura : il file " + fileTabella.toLowerCase() + " e'errato ");
		} finally {
			// After a good read the stream is already closed and null; this closes it on the errors.
			if (is != null)
				is.close();
		}
	}

	/**
	 * Unlike leggiTabella, every line is read, including the first, and only "[" lines are
	 * skipped. The code is field 3 (field 2 is skipped), and the fallback length is field 4.
	 */
	public void leggiTesta(Vector specifichePos, String nomeFileTesta)
			throws IOException {
		InputStream is = null;
		try 
        {	           
            is = getClass().getResourceAsStream(nomeFileTesta);

            if( is == null) {
                throw new FileNotFoundException();
            }     
            
            LineNumberReader lettore = new LineNumberReader(new InputStreamReader(is));
            
			String linea = "";
			String tipo = "";
			String codice = "";
			String lunghezza = "";
			linea = lettore.readLine();
			StringTokenizer st = null;
			while (linea != null) {
				if (!linea.startsWith("[")) {
					st = new StringTokenizer(linea, "*");
					tipo = st.nextToken();
					st.nextToken();
					codice = st.nextToken();
					if (Integer.parseInt(
							getHTipiBeans().get(tipo).toString()) > 0) {
						lunghezza = getHTipiBeans().get(tipo).toString();
					} else {
						lunghezza = st.nextToken();
					}
					if ((linea.indexOf("#") != -1) || codice.compareTo("SCM1")==0){
						codice = "#";
						int pos = lunghezza.indexOf("#");
						if(pos != -1){
							lunghezza = lunghezza.substring(0,pos);
						}
					}
					specifichePos.addElement(new String[] { codice, lunghezza });
				}
				linea = lettore.readLine();
				st = null;
			}
			// Setting is to null after closing the reader keeps the finally block from closing it
			// again. On errors the finally block still closes it.
			lettore.close();
            is = null;
			linea = null;
			tipo = null;
			codice = null;
			st = null;
			lunghezza = null;
		} 
        catch (FileNotFoundException e) {
			throw new IOException("File " + nomeFileTesta + " non trovato");
		} 
        catch (IOException e) {
			throw new IOException("Errore nella lettura del file " + nomeFileTesta);
		} 
        catch (Exception e) {
			throw new IOException("Errore nella lettura : il file " + nomeFileTesta + " e'errato ");
		} finally {
			if (is != null)
				is.close();
		}
	}

	/**
	 * Each line's key is the text before the first "=", and its length is the second "*" field, or
	 * "0" if there is none. So "XY=abc*7" maps "XY" to "7". A later duplicate key overwrites an
	 * earlier one.
	 */
	private Hashtable leggiTipiBeans() throws IOException {
		try 
        {
			Hashtable hTipiBeans = new Hashtable();
            LineNumberReader lettore = new LineNumberReader(new InputStreamReader(getClass().getResourceAsStream(FILE_TIPIBEANS)));
			String linea = "";
			String tipo = "";
			String lunghezza = "";
			linea = lettore.readLine();
			StringTokenizer st = null;
			while (linea != null) {
				st = new StringTokenizer(linea, "=");
				tipo = st.nextToken();
				st = new StringTokenizer(linea, "*");
				st.nextToken();
				if(st.hasMoreElements()){
					lunghezza = st.nextToken();
				} 
				else{ 
					lunghezza = "0";
				}
				hTipiBeans.put(tipo, lunghezza);
				linea = lettore.readLine();
				st = null;
			}
			lettore.close();
			return hTipiBeans;
		} 
        catch (FileNotFoundException e) {
			throw new IOException("File " + FILE_TIPIBEANS + " non trovato");
		} 
        catch (IOException e) {
			throw new IOException("Errore nella lettura del file " + FILE_TIPIBEANS);
		} 
        catch (Exception e) {
			throw new IOException("Errore in lettura del file : file "+ FILE_TIPIBEANS + " errato ");
		}
	}
    
    public static void main( String[] args) {
        try {
            LeggiRisorse l = new LeggiRisorse();
            Hashtable h = l.leggiTipiBeans();
            System.out.println(h);
        }
        catch (IOException io) {
            io.printStackTrace();
        }
    }
}
