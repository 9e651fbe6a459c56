/*
 * Turns one fixed-width error record into display lines: an optional severity marker, the record
 * type, an optional study/activity/progressive line, the filled-in message and a closing "\n"
 * entry. InterpreteRecordDGN cuts the record into fields. The message template is looked up by
 * error code in a table read once from the ErroriStudi.TXT resource, and formattaMessaggio fills
 * it with the record's field groups. The table is kept across calls, while the static vector and
 * array are rebuilt on each call.
 */
package zallavo.IDTE.studi2002.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class GestoreMessaggioErrore {
	
	private static Hashtable errori = null;
	private static String[] arr_str = null;
	private static Vector v_str = null;

	
  /**
   * Parses the two characters as an int, so "08" gives 8 and "(**)", while a blank or any other
   * non-digit throws NumberFormatException; any value other than 4, 8, 14 or 16 gives null.
   */
  private static String decodificaGravitaErrore(String gravita)
  {
    int gravitaErrore = 0;
    gravitaErrore = Integer.parseInt(gravita);

    switch(gravitaErrore)
    {
      case(4):
      {
        return "(*)";
      }
      case(8):
      {
        return "(**)";
      }
      case(14):
      {
        return "(***C)";
      }
      case(16):
      {
        return "(***)";
      }
    }
    return null;
  }

  /**
   * Each marker counts once if present, and that count must equal the number of field groups.
   * Markers are then filled in the fixed order ##, @@, $$, &&, not by their position, so "@@ e ##"
   * with groups {"A", "5"} gives "5 e A".
   */
  private static String formattaMessaggio(String messaggio, String[] gruppiCampi)
  {
    if (messaggio == null)
      return "Mancata corrispondenza fra il codice dell'errore ed il messaggio associato.";

    int numeroTokens = 0;
    String[] tokens = {"##","@@","$$","&&"};

    int[] indiciTokens = new int[tokens.length];
    for (int i=0; i<tokens.length; i++)
    {
      int indice = messaggio.indexOf(tokens[i]);
      if (indice != -1)
      {
        numeroTokens++;
        indiciTokens[i] = indice;
      }
    }

    if (numeroTokens == 0)
      return messaggio;

    if (numeroTokens != gruppiCampi.length)
      return "Incongruenza tra il numero di parametri presenti nel messaggio e i parametri presenti sul record del file DGN.";

    for (int i=0, k=0; i<tokens.length; i++)
    {
      if (messaggio.indexOf(tokens[i]) != -1)
        messaggio = replaceString(messaggio, tokens[i], gruppiCampi[k++].trim());
    }

    return messaggio;
  }

  /**
   * Each line is split on '*' into code and message, and any text after a second '*' is ignored; a
   * line with fewer than two parts throws NoSuchElementException. After an IOException the rows
   * read so far remain, and because the table is then non-null it is not read again.
   */
  private static Hashtable getErrori() {
    if (errori == null) {
      try (BufferedReader lettore = new BufferedReader(new InputStreamReader(GestoreMessaggioErrore.class.
            getResourceAsStream("ErroriStudi.TXT")))) {
        errori = new Hashtable();
        String record = lettore.readLine();
        while (record != null) {
          StringTokenizer st = new StringTokenizer(record, "*");
          errori.put(st.nextToken(), st.nextToken());
          record = lettore.readLine();
        }
        lettore.close();
      }
      catch (IOException ioe) {
        ioe.printStackTrace();
      }
    }
    return errori;
  }

  public static String[] interpretaRecordsDGN(String recordDGN, boolean isControlli) {
	  v_str = new Vector();

	  InterpreteRecordDGN interprete = new InterpreteRecordDGN(recordDGN);
	  String tipoErrore = interprete.getTipoErrore();
	  // tipoErrore holds record positions 23-39, so offset 3 is the record type, 4-9 the study
	  // code, 9-14 the activity code and 14-16 the progressive.
	  String tipoRecord = tipoErrore.substring(3, 4).trim();
	  String codiceStudio = tipoErrore.substring(4, 9).trim();
	  String codiceAttivita = tipoErrore.substring(9, 14).trim();
	  String progressivo = tipoErrore.substring(14, 16).trim();
	  String gravitaErrore = decodificaGravitaErrore(interprete.getGravitaErrore());
	  String codiceErrore = interprete.getCodiceErrore();
      
      if (isControlli)
        v_str.addElement(gravitaErrore);
	  v_str.addElement(new StringBuffer("Record tipo ").append(tipoRecord).toString());
      boolean daSeparare = false;

      // Non-blank parts are joined with " - ", giving for example "Studio A - Progressivo 01" when
      // the activity is blank; if all three are blank no line is added.
      String riga = "";
      if (codiceStudio != null && codiceStudio.trim().length() > 0) {
	      daSeparare = true;
        riga = new StringBuffer("Studio ").append(codiceStudio).toString();
      }
      if (codiceAttivita != null && codiceAttivita.trim().length() > 0) {
          if (daSeparare) {
            riga = new StringBuffer(riga).append(" - ").toString();
          }
	      daSeparare = true;
          riga = new StringBuffer(riga).append("Attivita' ").append(codiceAttivita).toString();
      }
      if (progressivo != null && progressivo.trim().length() > 0) {
          if (daSeparare) {
            riga = new StringBuffer(riga).append(" - ").toString();
          }
	      daSeparare = true;
          riga = new StringBuffer(riga).append("Progressivo ").append(progressivo).toString();
      }
	  if (daSeparare) {
	  	v_str.addElement(riga);  
	  }

	  String messaggio =formattaMessaggio( (String) getErrori().get(codiceErrore), interprete.getGruppiCampiErrati());
	  if (messaggio != null)
	  	v_str.addElement(messaggio);
      v_str.addElement("\n");
	  
	  arr_str = new String[v_str.size()];
	  for (int i=0;i<v_str.size();i++)
	    arr_str[i] = (String)v_str.elementAt(i);
	  
	  return arr_str;
	}
  
  /**
   * Replaces each non-overlapping occurrence from left to right, so replaceString("a##b##", "##",
   * "X") gives "aXbX".
   */
  private static String replaceString(String src, String oldValue, String newValue) {
	   int start = 0;
	   int end = src.indexOf(oldValue);
	   StringBuffer sb = new StringBuffer();
	   while (end != -1) {
	      sb.append(src.substring(start, end)).append(newValue);
	      start = end + oldValue.length();
	      end = src.indexOf(oldValue, start);
	   }
	   sb.append(src.substring(start));
	   return sb.toString();
  }
}
