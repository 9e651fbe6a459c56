/*
 * Checks one field value of a declaration against a list of constraint commands and builds an
 * error line for each command it fails. separaIstruzioni splits an instruction string into
 * commands of the form "X(...)". interprete then dispatches each command on its first character to
 * one of four checks: a range test, a comparison with another field, an exact computed total, or a
 * tolerance band. Every check reads other fields through dic.prendiValoreCampo. Field codes are
 * built by joining an 8-character code from the constraint with the part of codice after its first
 * 8 characters, so all referenced fields share that suffix. No state is kept between calls.
 */
package zallavo.IDTE.generale2002;

import java.util.Enumeration;
import java.util.Vector;

public class Vincoli2001 {

   /*
   * Calcola l'espressione del vincolo: primo campo seguito da gruppi "op+campo" (op tra + - * /)
   */
   public long calcola(String codice, String valore, String vincolo, Dichiarazione dic) {
      // modulo is everything after the first 8 characters of codice and is appended to every
      // 8-character code read from vincolo; a codice shorter than 8 throws
      // StringIndexOutOfBoundsException.
      String modulo = codice.substring(8, codice.length());

      double calcolato = Util.valoreDouble(dic.prendiValoreCampo(vincolo.substring(0, 8) + modulo));
      double parz = 0;
      String rigcol = "", tcod = "";
      // Each group is 9 characters: the operator at i, then the field code in the next 8. A
      // shorter tail is ignored. Terms apply strictly left to right with no precedence, so A+B*C
      // is (A+B)*C. Example: "AAAAAAAA+BBBBBBBB-CCCCCCCC" (26 chars) runs i=8 and i=17, and values
      // 10, 5, 3 give 12.
      for (int i = 8; i + 9 <= vincolo.length(); i += 9) {
         rigcol = vincolo.substring(i + 1, i + 9);

         tcod = rigcol + modulo;
         parz = Util.valoreDouble(dic.prendiValoreCampo(tcod));

         if (vincolo.charAt(i) == '+') {
            calcolato += parz;
         }
         if (vincolo.charAt(i) == '-') {
            calcolato -= parz;
         }
         if (vincolo.charAt(i) == '*') {
            calcolato *= parz;
         }
         if (vincolo.charAt(i) == '/') {
            calcolato /= parz;
         }
      }
      // The cast truncates toward zero, so 12.9 gives 12 and -2.7 gives -2.
      return (long) calcolato;
   }

   /*
   * Come calcola, ma un risultato negativo viene portato a zero
   */
   public long calcola2(String codice, String valore, String vincolo, Dichiarazione dic) {
      String modulo = codice.substring(8, codice.length());

      double calcolato = Util.valoreDouble(dic.prendiValoreCampo(vincolo.substring(0, 8) + modulo));
      double parz = 0;
      String rigcol = "", tcod = "";
      for (int i = 8; i + 9 <= vincolo.length(); i += 9) {
         rigcol = vincolo.substring(i + 1, i + 9);

         tcod = rigcol + modulo;
         parz = Util.valoreDouble(dic.prendiValoreCampo(tcod));

         if (vincolo.charAt(i) == '+') {
            calcolato += parz;
         }
         if (vincolo.charAt(i) == '-') {
            calcolato -= parz;
         }
         if (vincolo.charAt(i) == '*') {
            calcolato *= parz;
         }
         if (vincolo.charAt(i) == '/') {
            calcolato /= parz;
         }
      }
      // Only the final total is clamped, so negatives along the way still carry: 3-5+4 stays 2,
      // while 3-5 becomes 0.
      if (calcolato < 0) {
         calcolato = 0;
      }
      return (long) calcolato;
   }

   /*
   * Applica le istruzioni al valore del campo e restituisce le righe di errore trovate
   */
   public Vector interprete(String codice, String valore, int controllo, Vector istruzioni, Dichiarazione dic) {
      // One line per failed command, in command order; an empty Vector means every command passed.
      Vector dia = new Vector();
      long calc1 = 0;
      long calc2 = 0;
      String calc1calc2 = "";
      String coderr = "";
      for (Enumeration i = istruzioni.elements(); i.hasMoreElements(); ) {
         // Reset for each command so values from a previous command never reach this command's
         // error line.
         calc1 = 0;
         calc2 = 0;
         coderr = "";
         String comando = (String) i.nextElement();
         // Drops the command letter, the opening parenthesis and the final character, so "X(abc)"
         // yields "abc"; commands from separaIstruzioni have this shape.
         String vincoli = comando.substring(2, comando.length() - 1);

         switch (comando.charAt(0)) {
            case 'R':
               // The test depends on controllo: 1 compares as text, 100 to 199 or 10 as a long,
               // and 6 as a double after Util.trimR. Any other controllo never raises 1012, and a
               // non-integer valore makes parseLong throw NumberFormatException.
               if (controllo == 1 && !Util.isInside(valore, vincoli)) {
                  coderr = "1012";
               }
               if ((controllo / 100 == 1 || controllo == 10) && !Util.isInside(Long.parseLong(valore), vincoli)) {
                  coderr = "1012";
               }
               if (controllo == 6 && !Util.isInside(Util.valoreDouble(Util.trimR(valore)), vincoli)) {
                  coderr = "1012";
               }
               break;

            case '=':
               // The comparison helpers return 0 when the relation holds and 1 otherwise, so any
               // non-zero result is an error.
               calc1 = uguale(codice, valore, vincoli, dic);
               if (calc1 != 0) {
                  coderr = "1084";
               }
               break;

            case '>':
               calc1 = maggiore(codice, valore, vincoli, dic);
               if (calc1 != 0) {
                  coderr = "1080";
               }
               break;

            case '}':
               calc1 = maggioreUguale(codice, valore, vincoli, dic);
               if (calc1 != 0) {
                  coderr = "1081";
               }
               break;

            case '<':
               calc1 = minore(codice, valore, vincoli, dic);
               if (calc1 != 0) {
                  coderr = "1082";
               }
               break;

            case '{':
               calc1 = minoreUguale(codice, valore, vincoli, dic);
               if (calc1 != 0) {
                  coderr = "1083";
               }
               break;

            case 'C':
               calc1 = calcola(codice, valore, vincoli, dic);

               // calc1 keeps the computed total so the error line can show it next to valore.
               if (calc1 - Long.parseLong(valore) != 0) {
                  coderr = "1018";
               }
               break;

            case 'D':
               // Same check as C, but calcola2 clamps a negative total to 0 first.
               calc1 = calcola2(codice, valore, vincoli, dic);
               if (calc1 - Long.parseLong(valore) != 0) {
                  coderr = "1018";
               }
               break;

            case 'E':
               // Identical to C.
               calc1 = calcola(codice, valore, vincoli, dic);

               if (calc1 - Long.parseLong(valore) != 0) {
                  coderr = "1018";
               }
               break;

            case 'T':
               // The band helpers return "" on success, or 29 characters otherwise: the lower
               // bound in the first 16 and the upper bound in the next 13, which these substrings
               // split back apart.
               calc1calc2 = tronca(codice, valore, vincoli, dic);
               if (calc1calc2.length() != 0) {
                  coderr = "1018";
                  calc1 = Long.parseLong(calc1calc2.substring(0, 16).trim());
                  calc2 = Long.parseLong(calc1calc2.substring(16, 29).trim());
               }
               break;
            case 'M':
               calc1calc2 = troncaMax(codice, valore, vincoli, dic);
               if (calc1calc2.length() != 0) {
                  coderr = "1018";
                  calc1 = Long.parseLong(calc1calc2.substring(0, 16).trim());
                  calc2 = Long.parseLong(calc1calc2.substring(16, 29).trim());
               }
               break;
            case 'N':
               calc1calc2 = troncaNegativo(codice, valore, vincoli, dic);
               if (calc1calc2.length() != 0) {
                  coderr = "1018";
                  calc1 = Long.parseLong(calc1calc2.substring(0, 16).trim());
                  calc2 = Long.parseLong(calc1calc2.substring(16, 29).trim());
               }
               break;
         }

         if (!coderr.equals("")) {
            int err = Integer.parseInt(coderr);
            String out = "";
            // Comparison errors report the field code and the compared field's code instead of
            // values.
            if (1080 <= err && err <= 1084) {
               out = coderr +
                     Util.formStr(16, codice, 'L') +
                     Util.formStr(16, vincoli + codice.substring(8, codice.length()), 'L') +
                     Util.formStr(16, "", 'L');
            }
            else if (calc1 == 0 && calc2 == 0 && !coderr.equals("1018")) {
               // Only 1012 reaches this branch, since every other code is 1080 to 1084 or 1018; it
               // shows valore alone.
               out = coderr + Util.formStr(16, valore, 'L') + Util.formStr(16, "", 'L') +
                     Util.formStr(16, "", 'L');
            }
            else if (calc2 == 0) {
               // Covers C, D and E mismatches, and also a band whose upper bound is 0, where only
               // the lower bound appears.
               out = coderr + Util.formStr(16, valore, 'L') + Util.formStr(16, Util.format(calc1), 'L') +
                     Util.formStr(16, "", 'L');
            }
            else {
               // Band errors show valore with both bounds.
               out = coderr + Util.formStr(16, valore, 'L') + Util.formStr(16, Util.format(calc1), 'L') +
                     Util.formStr(16, Util.format(calc2), 'L');
            }
            dia.addElement(out);
         }
      }

      return dia;
   }

   /*
   * Gestisce i vincoli tipo ">"
   */
   public long maggiore(String codice, String valore, String vincolo, Dichiarazione dic) {
      String modulo = codice.substring(8, codice.length());
      // The whole vincolo is one field code. valore, parsed as a long, is compared with that
      // field's value as a double: 5 against 4.0 gives 0, 4 against 4.0 gives 1.
      String campo = vincolo + modulo;

      if (Long.parseLong(valore) > Util.valoreDouble(dic.prendiValoreCampo(campo))) {
         return 0;
      }
      else {
         return 1;
      }
   }

   /*
   *  Gestisce i vincoli tipo ">="
   */
   public long maggioreUguale(String codice, String valore, String vincolo, Dichiarazione dic) {
      String modulo = codice.substring(8, codice.length());
      String campo = vincolo + modulo;

      // Equality passes here, so 4 against 4.0 gives 0.
      if (Long.parseLong(valore) >= Util.valoreDouble(dic.prendiValoreCampo(campo))) {
         return 0;
      }
      else {
         return 1;
      }
   }

   /*
   *  Gestisce i vincoli tipo "<"
   */
   public long minore(String codice, String valore, String vincolo, Dichiarazione dic) {
      String modulo = codice.substring(8, codice.length());
      String campo = vincolo + modulo;

      // Passes only when valore is strictly smaller.
      if (Long.parseLong(valore) < Util.valoreDouble(dic.prendiValoreCampo(campo))) {
         return 0;
      }
      else {
         return 1;
      }
   }

   /*
   * Gestisce i vincoli tipo "<="
   */
   public long minoreUguale(String codice, String valore, String vincolo, Dichiarazione dic) {
      String modulo = codice.substring(8, codice.length());
      String campo = vincolo + modulo;

      // Passes when valore is smaller or equal.
      if (Long.parseLong(valore) <= Util.valoreDouble(dic.prendiValoreCampo(campo))) {
         return 0;
      }
      else {
         return 1;
      }
   }

   /**
    * Separa la stringa delle istruzioni nei singoli comandi della forma "X(...)".
    *
    * @param s stringa delle istruzioni
    * @return elenco dei comandi
    */
   public Vector separaIstruzioni(String s) {
      int ini = 0;
      Vector v = new Vector();
      // Each command is the single character just before a '(' through the next ')'. For example,
      // "R(x)=(y)" gives "R(x)" and "=(y)". Text between commands is skipped, and a ')' seen
      // before any '(' is cut from index 0.
      for (int i = 0; i < s.length(); i++) {
         if (s.charAt(i) == '(') {
            ini = i - 1;
         }
         if (s.charAt(i) == ')') {
            v.addElement(s.substring(ini, i + 1));
         }
      }
      return v;
   }

   /*
   *  Gestisce i vincoli tipo "T"
   */
   public String tronca(String codice, String valore, String vincolo, Dichiarazione dic) {
      long numPiu = 0;
      long numMeno = 0;
      double parz = 0;
      long limInf, limSup;

      String modulo = codice.substring(8, codice.length());

      double calcolato = Util.valoreDouble(dic.prendiValoreCampo(vincolo.substring(0, 8) + modulo));
      // numPiu counts positive terms that add to the total, starting with the first field; numMeno
      // counts positive terms that are subtracted.
      if (calcolato > 0) {
         numPiu++;
      }
      String rigcol = "", tcod = "";
      for (int i = 8; i + 9 <= vincolo.length(); i += 9) {
         rigcol = vincolo.substring(i + 1, i + 9);
         tcod = rigcol + modulo;
         parz = Util.valoreDouble(dic.prendiValoreCampo(tcod));

         // Only + and - change the total in the band helpers; any other operator still reads its
         // field but is ignored.
         if (vincolo.charAt(i) == '+') {
            calcolato += parz;
            if (parz > 0) {
               numPiu++;
            }
         }
         if (vincolo.charAt(i) == '-') {
            calcolato -= parz;
            if (parz > 0) {
               numMeno++;
            }
         }
      }
      // The band widens by one unit per counted term. Example: first field 10, +5, -3 gives total
      // 12, numPiu 2 and numMeno 1, so valore 11 to 13 passes. Both bounds are floored at 0.
      limInf = (long) calcolato - numMeno;
      if (limInf < 0) {
         limInf = 0;
      }
      if (numPiu == 0) {
         // With no positive addend the upper bound is the truncated total itself.
         limSup = (long) calcolato;
      }
      else {
         limSup = (long) calcolato + numPiu - 1;
      }
      if (limSup < 0) {
         limSup = 0;
      }

      if (limInf <= Long.parseLong(valore) && (Long.parseLong(valore)) <= limSup) {
         return "";
      }
      else {
         // The widths 16 and 13 match the substring split in interprete.
         return (Util.formStr(16, "" + limInf, 'L') + Util.formStr(13, "" + limSup, 'L'));
      }
   }

   /*
   *  Gestisce i vincoli tipo "M": come "T" ma con limite inferiore sempre zero
   */
   public String troncaMax(String codice, String valore, String vincolo, Dichiarazione dic) {
      long numPiu = 0;
      long numMeno = 0;
      double parz = 0;
      long limInf, limSup;

      String modulo = codice.substring(8, codice.length());

      double calcolato = Util.valoreDouble(dic.prendiValoreCampo(vincolo.substring(0, 8) + modulo));
      if (calcolato > 0) {
         numPiu++;
      }
      String rigcol = "", tcod = "";
      for (int i = 8; i + 9 <= vincolo.length(); i += 9) {
         rigcol = vincolo.substring(i + 1, i + 9);
         tcod = rigcol + modulo;
         parz = Util.valoreDouble(dic.prendiValoreCampo(tcod));

         if (vincolo.charAt(i) == '+') {
            calcolato += parz;
            if (parz > 0) {
               numPiu++;
            }
         }
         if (vincolo.charAt(i) == '-') {
            calcolato -= parz;
            if (parz > 0) {
               numMeno++;
            }
         }
      }
      if (numPiu == 0) {
         limSup = (long) calcolato;
      }
      else {
         limSup = (long) calcolato + numPiu - 1;
      }
      if (limSup < 0) {
         limSup = 0;
      }
      // The lower bound is fixed at 0 whatever was subtracted, so with the tronca example valore 0
      // to 13 passes.
      limInf = 0;

      if (limInf <= Long.parseLong(valore) && (Long.parseLong(valore)) <= limSup) {
         return "";
      }
      else {
         return (Util.formStr(16, "" + limInf, 'L') + Util.formStr(13, "" + limSup, 'L'));
      }
   }

   /*
   *  Gestisce i vincoli tipo "N": come "T" ma i limiti possono essere negativi
   */
   public String troncaNegativo(String codice, String valore, String vincolo, Dichiarazione dic) {
      long numPiu = 0;
      long numMeno = 0;
      double parz = 0;
      long limInf, limSup;

      String modulo = codice.substring(8, codice.length());

      double calcolato = Util.valoreDouble(dic.prendiValoreCampo(vincolo.substring(0, 8) + modulo));
      if (calcolato > 0) {
         numPiu++;
      }
      String rigcol = "", tcod = "";
      for (int i = 8; i + 9 <= vincolo.length(); i += 9) {
         rigcol = vincolo.substring(i + 1, i + 9);
         tcod = rigcol + modulo;
         parz = Util.valoreDouble(dic.prendiValoreCampo(tcod));

         if (vincolo.charAt(i) == '+') {
            calcolato += parz;
            if (parz > 0) {
               numPiu++;
            }
         }
         if (vincolo.charAt(i) == '-') {
            calcolato -= parz;
            if (parz > 0) {
               numMeno++;
            }
         }
      }
      // No flooring here. Example: first field 2, -5 gives total -3 with numPiu 1 and numMeno 1,
      // so the band is -4 to -3.
      limInf = (long) calcolato - numMeno;
      if (numPiu == 0) {
         limSup = (long) calcolato;
      }
      else {
         limSup = (long) calcolato + numPiu - 1;
      }

      if (limInf <= Long.parseLong(valore) && (Long.parseLong(valore)) <= limSup) {
         return "";
      }
      else {
         return (Util.formStr(16, "" + limInf, 'L') + Util.formStr(13, "" + limSup, 'L'));
      }
   }

   /*
   * Gestisce i vincoli tipo "="
   */
   public long uguale(String codice, String valore, String vincolo, Dichiarazione dic) {
      String modulo = codice.substring(8, codice.length());
      String campo = vincolo + modulo;

      // The comparison is exact on the double, so a field value of 4.5 never matches any integer
      // valore.
      if (Long.parseLong(valore) == Util.valoreDouble(dic.prendiValoreCampo(campo))) {
         return 0;
      }
      else {
         return 1;
      }
   }

}
