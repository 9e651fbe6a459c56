/*
 * Gathers static helpers used across the program: padding and formatting text, grouping and
 * removing separators in numbers, splitting separated lines, checking codes, generating field
 * codes for repeated blocks, Italian date text, window placement and cursor changes, random file
 * names, exception logging that ends the program, and packing fixed-width strings into bytes. The
 * methods are independent except that the Vector overload of stringToByteConverter delegates to
 * the array one and dataOraComplete() delegates to its Date overload. The creaMultipli overload
 * taking row models is the only instance method, so it needs an object. The one piece of shared
 * state is a NumberFormat used by modificaColonnaCodice.
 */
package zallavo.IDTE.studi2002.generale;

import zallavo.IDTE.studi2002.risorse.RigaTabellaBeanModel;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import java.nio.charset.StandardCharsets;

public class MetodiUtili
  {
    /**
     * Orientation values for formattaStringa: SINISTRA puts the padding on the left, DESTRA on the
     * right.
     */
    public static final int SINISTRA = 0;
    public static final int DESTRA = 1;

    /**
     * Shared by every call to modificaColonnaCodice, which sets the minimum to three digits before
     * each use.
     */
    private static NumberFormat numberFormat = NumberFormat.getInstance();


    /**
     * Inserts a dot before every third digit counted from the right. Working right to left keeps
     * the indexes still to visit valid, since each insertion only shifts text after it: "1234567"
     * gets a dot at 4, giving "1234.567", then at 1, giving "1.234.567". Strings of three
     * characters or fewer come back trimmed but otherwise unchanged.
     */
    public static String aggiungiPunti (String s)
      {
        String num = s.trim();
        int l = num.length();

        for (int i = l - 3; i > 0; i -= 3)
          {
            num = num.substring(0, i) + "." + num.substring(i);
          }
        return num;
      }


    /**
     * Pads with leading spaces up to length l, so "42" with l of 5 becomes "   42"; a string
     * already l long or longer is returned as is, never cut.
     */
    public static String allineaDestra (String s, int l)
      {
        while (s.length() < l)
          {
            s = " " + s;
          }
        return s;
      }


    /**
     * Same as allineaDestra, but the spaces are appended, so the text stays on the left.
     */
    public static String allineaSinistra (String s, int l)
      {
        while (s.length() < l)
          {
            s += " ";
          }
        return s;
      }


    /**
     * tipoCursore is one of the Cursor type constants such as Cursor.WAIT_CURSOR; the Cursor
     * constructor throws IllegalArgumentException for a value outside that set.
     */
    public static void cambiaCursore (int tipoCursore, Container oggetto)
      {
        oggetto.setCursor (new Cursor (tipoCursore));
        return;
      }


    /**
     * Returns the top-left corner that centres a window of size dim on the screen: on a 1024 by
     * 768 screen, a 400 by 300 window gets (312, 234). A window larger than the screen gets
     * negative coordinates.
     */
    public static Point centraFinestra (Dimension dim)
      {
        Dimension dimSchermo = Toolkit.getDefaultToolkit().getScreenSize();

        Point p = new Point (0,0);
        p.y = (dimSchermo.height - dim.height) / 2;
        p.x = (dimSchermo.width - dim.width) / 2;
        return p;
      }


    /**
     * Returns code when everything after its first character parses as an int, and description
     * otherwise. "A123" gives "A123", while "AB12" gives the description; since parseInt accepts a
     * sign, "X-12" also gives the code. A code of one character or none is tested as the empty
     * string, which never parses, so it always yields the description.
     */
    public static String controllaCodice (String code, String description)
      {
        try
          {
            Integer.parseInt (code.length() > 1 ? code.substring (1) : "");
          }
        catch (NumberFormatException e)
          {
            return description;
          }
        return code;
      }


    /**
     * Reads characters 1 to 3 of s as a number, adds incremento and puts the sum back between the
     * first character and the rest. With "B00101" and 2, 001 becomes 3; the bare result "B301" is
     * four long and is padded to "B00301". The padding cases assume a six-character s, and a sum
     * of 1000 or more lengthens the code.
     */
    public static String creaCodice (String s, int incremento)
      {
        int num1 = Integer.parseInt (s.substring (1, 4));
        num1 += incremento;
        String codice = s.substring (0, 1) + num1 + s.substring (4);
        if (codice.length() < 6)
          {
            switch (codice.length())
              {
                case 4:
                  codice = codice.substring (0, 1) + "00" + codice.substring (1);
                  break;
                case 5:
                  codice = codice.substring (0, 1) + "0" + codice.substring (1);
                  break;
              }
          }
        return codice;
      }


    // The first row is skipped; each further block shifts the codes by the last row's increment
    public Vector creaMultipli (RigaTabellaBeanModel[] righeBeansModel, int numeroQM, String quadro)
      {
        NumberFormat nf = NumberFormat.getInstance();

        Vector quadri = new Vector();

        // Both arrays hold one entry per row after the first, so an empty righeBeansModel fails
        // here with a negative array size.
        String[] codiciMultiplo = new String[righeBeansModel.length - 1];

        int[] incrementiMultiplo = new int[righeBeansModel.length - 1];

        int i = 1, j = 0;
        for (; i < righeBeansModel.length; i++ )
          {
            // Characters 2 and 3 of each code, read as a two-digit number, form the column that
            // later blocks shift; character 1 does not reach the new codes.
            incrementiMultiplo[j] = Integer.parseInt (righeBeansModel[i].getCodice().substring (2,4));
            codiciMultiplo[j++] = righeBeansModel[i].getCodice();
          }


        // After the loop, i equals the row count, so this reads the last row's column, e.g. 5 for
        // "X00501"; with a single row it reads row 0.
        int incremento = Integer.parseInt (righeBeansModel[i-1].getCodice().substring (2,4));

        // When the first row's code is "B00101", the step between blocks is one less than the last
        // column.
        if (righeBeansModel[0].getCodice().equals ("B00101"))
          {
            incremento--;
          }
        int appo = incremento;

        String[] bloccoQuadri;
        // Block 0 is codiciMultiplo itself, the original codes, not a copy.
        quadri.addElement (codiciMultiplo);

        for (int q = 1; q < numeroQM; q++)
          {
            // Block q shifts every column by q times the step. With columns 1, 3 and 5, quadro "Y"
            // and no "B00101" first row, block 1 turns "X00101" into "Y00601" and block 2 turns it
            // into "Y01101". A numeroQM of 1 or less returns only block 0.
            incremento = appo * q;
            bloccoQuadri = new String[codiciMultiplo.length];

            for (int n = 0; n < codiciMultiplo.length; n++)
              {
                nf.setMinimumIntegerDigits (3);
                String s1;
                // The shifted column is printed with at least three digits after quadro, and the
                // code's tail from character 4 is kept.
                s1 = quadro + nf.format (incrementiMultiplo[n] + incremento);
                String s2 = codiciMultiplo[n].substring (4);
                bloccoQuadri[n] = s1 + s2;
              }
            quadri.addElement (bloccoQuadri);
          }
        return quadri;
      }

    /**
     * Builds numeroQM blocks of five codes, each "M" plus a three-digit block number plus a
     * two-digit position: block 0 holds "M00101" to "M00105", block 1 holds "M00201" to "M00205".
     * A count of zero or less gives an empty Vector.
     */
    public static Vector creaMultipli (int numeroQM)
      {
        NumberFormat nf = NumberFormat.getInstance();

        Vector quadri = new Vector();

        for (int q = 0; q < numeroQM; q++)
          {
            String s1, s2;
            String[] bloccoQuadri = new String[5];

            for (int n = 0; n < 5; n++)
              {
                // The minimum digits are reset before each format because the same formatter
                // alternates between three and two.
                nf.setMinimumIntegerDigits (3);
                s1 = "M" + nf.format (q + 1);
                nf.setMinimumIntegerDigits (2);
                s2 = nf.format (n+1);
                bloccoQuadri[n] = s1 + s2;
              }
            quadri.addElement (bloccoQuadri);
          }

        return quadri;
      }


    /**
     * Returns up to the first eight digits of a random long's absolute value; a small number gives
     * fewer digits.
     */
    public static String creaNomeFile()
      {
        Random r = new Random();

        long d = r.nextLong();

        String m = String.valueOf (Math.abs (d));
        if (m.length() > 8)
          {
            return m.substring (0, 8);
          }
        else
          {
            return m;
          }
      }


    /**
     * Day as two digits, the full Italian month name and a four-digit year. A new SimpleDateFormat
     * is built on each call, so no formatter is shared between callers.
     */
    public static final String dataAStringa (Date dt)
      {
        DateFormat df = new SimpleDateFormat("dd MMMM yyyy", Locale.ITALIAN);
        return df.format (dt);
      }


    public static String dataOraComplete()
      {
        return dataOraComplete (new Date());
      }


    /**
     * Like dataAStringa with a 24-hour time appended; Locale.ITALY here and Locale.ITALIAN there
     * both give Italian month names.
     */
    public static String dataOraComplete (Date dt)
      {
        DateFormat df = new SimpleDateFormat ("dd MMMM yyyy HH:mm:ss", Locale.ITALY);
        return df.format (dt);
      }

    /**
     * Pads str with c up to lunghezza, on the left for SINISTRA and on the right for DESTRA:
     * ("42", 5, SINISTRA, '0') gives "00042". Any other orientation returns str unchanged; a null
     * str, or one longer than lunghezza, throws IllegalArgumentException.
     */
    public static String formattaStringa (String str, int lunghezza, int orientamento, char c) throws IllegalArgumentException
      {
        if (str != null && str.length() <= lunghezza)
          {
            // The starting length is saved because str grows inside the loop and would otherwise
            // shorten the count.
            int lunghezzaStr = str.length();
            for (int i = 0; i < lunghezza - lunghezzaStr; i++)
              {
                switch (orientamento)
                  {
                    case SINISTRA:
                      str = c + str;
                      break;

                    case DESTRA:
                      str = str + c;
                      break;
                  }
              }
          }
        else
          {
            throw new IllegalArgumentException();
          }
        return str;
      }


    /**
     * Returns the zero-based indice-th token of riga, or null when indice is negative or past the
     * last token. StringTokenizer treats each character of token as a delimiter and merges runs of
     * them, so empty fields are skipped: ("a*b**c", 2, "*") gives "c".
     */
    public static String getElementAt (String riga, int indice, String token)
      {
        String s1 = new String();

        StringTokenizer st = new StringTokenizer (riga, token);

        if (st.countTokens() < indice + 1 || indice < 0)
          {
            return null;
          }

        for (int i = 0; i < indice; i++)
          {
            st.nextToken();
          }
        s1 = st.nextToken();

        return s1;
      }


    /**
     * True when the first two characters, ignoring case, are SD, SG, SM or SK. A code shorter than
     * two characters is compared whole and so never matches.
     */
    public static boolean isCodiceStudio (String codice)
      {
        if (codice.length() > 2)
          {
            codice = codice.substring (0, 2);
          }
        if (
            !codice.equalsIgnoreCase("SD") &&
            !codice.equalsIgnoreCase("SG") &&
            !codice.equalsIgnoreCase("SM") &&
            !codice.equalsIgnoreCase("SK")
          )
          {
            return false;
          }
        return true;
      }


    /**
     * True only when every character of the trimmed text is a digit and at least one is not zero:
     * "007" is true, while "000" and the empty string are false. Any other character, including a
     * sign or an inner space, makes it false.
     */
    public static boolean isNumericNotZero (String s)
      {
        String valore = s.trim();
        boolean esito = false;

        for (int i = 0; i < valore.length(); i++)
          {
            try
              {
                int numero = Integer.parseInt (valore.substring (i, i+1));
                if (!esito && numero > 0)
                  {
                    esito = true;
                  }
              }
            catch (NumberFormatException e)
              {
                esito = false;
                break;
              }
          }
        return esito;
      }


    /**
     * Prints a framed report with the time, message and stack trace to standard output, then ends
     * the JVM with System.exit(0). Callers never regain control, and the exit status reports
     * success.
     */
    public static void logEccezioni (Throwable exception)
      {
        System.out.println (" ");
        System.out.println ("---- Si \u00e9 verificata una eccezione.");
        System.out.println ("---- "+new Date());
        System.out.println ("---- "+exception.getMessage());
        exception.printStackTrace (System.out);
        System.out.println ("---- Fine ");
        System.out.println (" ");
        System.exit (0);
      }


    /**
     * Replaces the three characters before the last two with indice, written with at least three
     * digits: "M00105" with 7 becomes "M00705". A code ending in "M00000" is returned unchanged,
     * and any other code must be at least five characters long.
     */
    public static String modificaColonnaCodice (String codice, int indice)
      {
        String prefisso, suffisso;

        if (codice.endsWith ("M00000"))
          {
            return codice;
          }
        numberFormat.setMinimumIntegerDigits (3);
        prefisso = codice.substring (0, codice.length() - 5);
        suffisso = codice.substring (codice.length() - 2);
        return prefisso + numberFormat.format (indice) + suffisso;
      }


    /**
     * Returns length spaces; zero gives the empty string, and a negative length makes the
     * StringBuffer constructor throw.
     */
    public static String space(int length)
      {
        StringBuffer sb = new StringBuffer(length);
        for (int j = 0; j < length; j++)
          {
            sb.append(' ');
          }
        return new String(sb);
      }


    /**
     * Every string is taken to have the length of the first: each one starts at a slot of that
     * many bytes, one byte a character (ISO-8859-1). An empty array fails before
     * the try; a conversion error is printed and the partly filled buffer returned.
     */
    public static byte[] stringToByteConverter (String[] array)
      {
        byte[] buffer = new byte[array[0].length () * array.length];

        try
          {
            for (int i = 0, count = 0; i < array.length; i++, count += array[0].length())
              {
                byte[] byteStringa = array[i].getBytes (StandardCharsets.ISO_8859_1);
                // A string shorter than the first leaves the rest of its slot as zero bytes, since
                // a new array is zero-filled; characters outside ISO-8859-1 become '?'.
                System.arraycopy (byteStringa, 0, buffer, count, byteStringa.length);
              }
          }
        catch (Throwable t)
          {
            t.printStackTrace();
          }
        return buffer;
      }


    public static byte[] stringToByteConverter (Vector vector)
      {
        // copyInto throws ArrayStoreException if an element is not a String, and an empty Vector
        // fails later on array[0].
        String[] dati = new String[vector.size()];
        vector.copyInto (dati);
        return stringToByteConverter (dati);
      }


    /**
     * Removes only the first comma and then the first dot: "1.234.567,89" becomes "1.234.56789"
     * and then "1234.56789". Any other commas and dots remain.
     */
    public static String togliVirgoleOPunti (String s)
      {
        int sito = s.indexOf (",");
        if (sito > -1)
          {
            s = s.substring (0, sito) + s.substring (sito + 1, s.length());
          }
        sito = s.indexOf (".");
        if (sito > -1)
          {
            s = s.substring (0, sito) + s.substring (sito + 1, s.length());
          }
        return s;
      }


    // Counts consecutive second codes whose column grows by 2 and those that stay the same
    public static int[] verificaIncremento (Vector beanMultipli)
      {
        String[] codici = new String[beanMultipli.size()];
        for (int i = 0; i < beanMultipli.size(); i++)
          {
            // Each element must be a String array; only its element 1 is kept.
            codici[i] = ((String[])beanMultipli.elementAt (i))[1];
          }

        int incremento = 0, decremento = 0;
        int codiceA = 0, codiceB = 0;
        for (int i = 0; i < codici.length; i++)
          {
            if (i + 1 < codici.length)
              {
                codiceA = Integer.parseInt (codici[i].substring (2, 4));
                codiceB = Integer.parseInt (codici[i+1].substring (2, 4));
                // Characters 2 and 3 are read as the column, as in creaMultipli, and pairs that
                // differ by any other amount count in neither total. Second codes "X00101",
                // "X00301", "X00301" give {1, 1}, and fewer than two codes give {0, 0}.
                if ((codiceB - codiceA) == 2)
                  {
                    incremento++;
                  }
                if ((codiceB - codiceA) == 0)
                  {
                    decremento++;
                  }
              }
          }
        int[] incrDecr = {incremento, decremento};
        return incrDecr;
      }
  }
