/*
 * Holds the program's shared constants: a year range, platform separators and the start path, data
 * file names, message and icon paths, the one-character separators for configuration lines, status
 * and not-found values, colours, record type letters, outcome labels and error codes. Because it
 * is an interface holding only constants, any class that implements it can use these names without
 * a qualifier, and each field is implicitly public, static and final. The path constants are
 * computed once, when the interface is first initialised, from system properties of the running
 * JVM.
 */
package zallavo.IDTE.studi2002.generale;

import java.awt.Color;
import java.io.File;

public interface IConst
  {
    /**
     * Ends of the year range 2000 to 2002; whether each end counts as included is decided where
     * they are compared.
     */
    public static final int ANNO_MIN = 2000;
    public static final int ANNO_MAX = 2002;

    /**
     * Read from the JVM system properties once at initialisation, so it matches the running
     * platform: "\n" on Unix-like systems, "\r\n" on Windows.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Platform path separator, "/" or "\"; the message and icon paths below are built from it.
     */
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");

    /**
     * Resolves a file named by a single space against the working directory, then trims the space
     * off: on a Unix-like system started in /home/u the absolute path is "/home/u/ " and the
     * constant becomes "/home/u/", the working directory with a trailing separator.
     */
    public static final String PATH_INIZIALE = new File (" ").getAbsolutePath().trim();

    /**
     * Each data file name from FILE_STUDI to PARAMETRI_TESTA already ends with this extension.
     */
    public static final String SUFFISSO = ".ger";

    public static final String GERICO_DATI = "";
    public static final String GERICO_ANNOSEPA = "";

    /**
     * Bare names with no directory part, so each one resolves against whatever folder the caller
     * joins it to.
     */
    public static final String FILE_STUDI = "studi.ger";
    public static final String FILE_TESTA = "testa.ger";
    public static final String FILE_NATGIUR = "nat_giur.ger";
    public static final String FILE_TRASPRO = "traspro.ger";
    public static final String FILE_GENTR = "gentr.ger";
    public static final String FILE_GRC = "grcfile.ger";
    public static final String FILE_SETTMERC = "settmerc.ger";
    public static final String FILE_CC = "cc.ger";
    public static final String FILE_SG50UPROV = "sg50tpro.ger";
    public static final String FILE_SG50UREG = "sg50treg.ger";
    public static final String FILE_DESC_TERR = "descter.ger";
    public static final String FILE_SCONTI_APPRENDISTI = "appr.ger";
    public static final String FILE_SCONTI_TRASPORTI_SG61 = "trasg61.ger";
    public static final String FILE_SCONTI_TRASPORTI_SG68U = "trasg68u.ger";
    public static final String FILE_TESTA_AS = "testaas.ger";
    public static final String FILE_TESTA_M = "testam.ger";
    public static final String FILE_TESTA_N = "testan.ger";
    public static final String FILE_ANNOSEPA_M = "annosepam.ger";
    public static final String FILE_ANNOSEPA_N = "annosepan.ger";
    public static final String FILE_CODATTIV = "codattiv.ger";
    public static final String FILE_CODSTUDI = "codstudi.ger";
    public static final String FILE_BEANS = "beans.ger";
    public static final String FILE_CODINDEX = "codIndex.ger";
    public static final String FILE_IMPRESA = "impresa.ger";
    public static final String FILE_CODICI = "codici.ger";
    public static final String FILE_MULTIPLI = "multipli.ger";
    public static final String PARAMETRI_TESTA = "testa_parametri.ger";

    public static final String FILE_ERRORI = "ErroriStudi.TXT";

    /**
     * Three states for the file named by FILE_GRC; the value -1 keeps ERRATO apart from the 0 and
     * 1 states.
     */
    public static final int GRCFILE_VUOTO = 0;
    public static final int GRCFILE_PIENO = 1;
    public static final int GRCFILE_ERRATO = -1;

    /**
     * Relative path built with the platform separator: "dati/messaggi.txt" on Unix-like systems,
     * "dati\messaggi.txt" on Windows. As a relative path, it resolves against the working
     * directory.
     */
    public static final String FILE_MESSAGGI = new StringBuffer("dati").append(FILE_SEPARATOR).append("messaggi.txt").toString();

    /**
     * Two-character markers. If one of them is given to StringTokenizer, each of its characters
     * becomes a delimiter, so "##" splits exactly as "#" would, the same as TOKEN_BLOCK_SEPARATOR.
     */
    public static final String TOKEN_MESSAGGI = "##";
    public static final String TOKEN1_MESSAGGI = "@@";
    public static final String TOKEN2_MESSAGGI = "&&";

    /**
     * Relative icon paths under immagini, built the same way as FILE_MESSAGGI.
     */
    public static final String ICONA_ERRORE = new StringBuffer("immagini").append(FILE_SEPARATOR).append("errore.gif").toString();
    public static final String ICONA_ATTENZIONE = new StringBuffer("immagini").append(FILE_SEPARATOR).append("attenz.gif").toString();
    public static final String ICONA_INFORMAZIONE = new StringBuffer("immagini").append(FILE_SEPARATOR).append("info.gif").toString();
    public static final String ICONA_DOMANDA = new StringBuffer("immagini").append(FILE_SEPARATOR).append("domanda.gif").toString();

    public static final String FILE_LOG = "log.txt";

    /**
     * One-character separators for configuration lines. Passed to StringTokenizer, as getElementAt
     * in MetodiUtili does, each is taken literally. Passed to String.split, they would be regular
     * expressions, where *, $, ^ and | are special and would need quoting.
     */
    public static final String TOKEN_FIELD_SEPARATOR = "*";
    public static final String TOKEN_BLOCK_SEPARATOR = "#";
    public static final String TOKEN_ID_PANNELLO = "$";
    public static final String TOKEN_CONTROLLI_SEPARATOR = "@";
    public static final String TOKEN_MODEL_PANNELLO = "!";
    public static final String TOKEN_CONTROLLI_MSG = "%";
    public static final String TOKEN_CONTROLLI_MSG_CAMPI = "&";
    public static final String TOKEN_CONTROLLI_RE_SEPARATOR = "^";
    public static final String TOKEN_CONTROLLI_CT_SEPARATOR = "_";
    public static final String TOKEN_CONTROLLI_LREC_SEPARATOR = "|";

    /**
     * -1 matches the not-found result of String.indexOf; ZERO_STRING is the text form of zero.
     */
    public static final int ELEMENT_NOT_FOUND = -1;
    public static final String ZERO_STRING = "0";

    /**
     * AWT colour constants, so they can be passed straight to setForeground on any AWT or Swing
     * component.
     */
    public static final Color COLOR_ERROR = Color.red;
    public static final Color COLOR_NO_ERROR = Color.black;

    /**
     * Record types are one-letter Strings, so they are compared with equals against a substring of
     * a record, not as chars.
     */
    public static final String TIPO_RECORD_Q = "Q";
    public static final String TIPO_RECORD_R = "R";
    public static final String TIPO_RECORD_S = "S";
    public static final String TIPO_RECORD_T = "T";
    public static final String TIPO_RECORD_U = "U";

    /**
     * Lowercase outcome labels; compare them with equals, since a String read at run time is not
     * the same object as these constants.
     */
    public static final String ANOMALIA = "anomalia";
    public static final String SCARTO = "scarto";
    public static final String SCARTO_CONFERMABILE = "scarto_confermabile";
    public static final String SCARTO_CONFERMATO = "scarto_confermato";

    /**
     * Error codes are Strings, not ints, so leading zeros such as those in "011" survive and each
     * code keeps three characters.
     */
    public static final String ERR_ERRNUMERICITA     = "011" ;
    public static final String ERR_VALNONAMM         = "012" ;
    public static final String ERR_CAMPOERRATO       = "020"   ;
    public static final String ERR_CAMPOASSENTE      = "016"   ;
    public static final String ERR_MARGINALITA       = "159"   ;
    public static final String ERR_CALCOLO           = "160";
    public static final String ERR_ANNOTAZIONE_SI_CAMPI_N   = "302"   ;
    public static final String ERR_RICAVO_M_POSIZIONE       = "304"   ;
    public static final String ERR_F15_NO_RICAG             = "305"   ;
    public static final String ERR_F15_FLAG                 = "306"   ;
    public static final String ERR_F15_RICAG                = "307"   ;
    public static final String ERR_RICAVI_AGGI_PROVENTI     = "308"   ;
    public static final String ERR_RICAVI_AGGI_PROVENTI_RIMANENZE = "309" ;
    public static final String ERR_CONGRUENZA_EURO          = "310"   ;
    public static final String ERR_CONGRUENZA_MODDICH       = "311"   ;
    public static final String ERR_RICHIESTA_MARG           = "312"   ;
    public static final String ERR_PRESENZA_MN              = "313"   ;
    public static final String ERR_SEQUENZA                 = "314"   ;
    public static final String ERR_CHIAVI_QR                = "315"   ;
    public static final String ERR_CHIAVI_QS                = "316"   ;
    public static final String ERR_SEQUENZA_ST              = "317"   ;
    public static final String ERR_CHIAVI_QR_ST             = "318"   ;
    public static final String ERR_POSIZIONI_ST             = "319"   ;
    public static final String ERR_CONGRUENZA_QR_ST         = "320";
    public static final String ERR_SOMMA_RICAG_F15          = "321";
    public static final String ERR_NUMERO_M_DICHIARATO      = "322";
    public static final String ERR_CODSTUDIO_1_AS           = "323";
    public static final String ERR_CODSTUDIO_2_AS           = "324";
    public static final String ERR_CALCOLO_AS               = "326";

    /**
     * A second group of codes, all in the 800s, also as three-character strings; across both
     * groups each value appears only once.
     */
    public static final String ERR_MULTIQUADRO      = "800"   ;
    public static final String ERR_NATGIUR          = "801"   ;
    public static final String ERR_MODDICH          = "802"   ;
    public static final String ERR_ASS_RECORD       = "803"   ;
    public static final String ERR_MOLT_RECORD      = "804"   ;
    public static final String ERR_SOMMAPERC        = "805"   ;
    public static final String ERR_MODDICH_TIPRED   = "806"   ;
    public static final String ERR_MODDICH_CODSTUDIO = "807"  ;
    public static final String ERR_CAMPODUPLICATO    = "808"  ;
    public static final String ERR_CODCAMPO          = "809"  ;
    public static final String ERR_OMOCODICE         = "810"  ;
    public static final String ERR_CODATT            = "811"  ;
    public static final String ERR_CODFISC_ANNOIMP   = "812"  ;
    public static final String ERR_CODFISC           = "813"  ;
    public static final String ERR_MOLTEPLIC_STUDI   = "814"  ;
    public static final String ERR_ANNO              = "815"  ;


  }
