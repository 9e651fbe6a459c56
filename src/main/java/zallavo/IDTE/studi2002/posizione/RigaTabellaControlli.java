package zallavo.IDTE.studi2002.posizione;

import java.util.StringTokenizer;

/**
 * Riga della tabella dei controlli.
 */
public class RigaTabellaControlli {

private String tipo = null;

/**
  * Costruttore
  * @param riga Stringa tokenizzabile da &#42; e % contenente la riga della tabella
  **/
public RigaTabellaControlli(String riga) {
  super();
  // For "A*B%C" the type is "A". Text after '%' is not kept.
  StringTokenizer st = new StringTokenizer(riga,"%");
  String primaParte = st.nextToken();
  st = new StringTokenizer(primaParte,"*");
  // An empty line throws NoSuchElementException.
  tipo = st.nextToken();
}

/**
  * Ritorna il testo corrispondente alla riga
  * @return rigaTabella Il testo che costituira' la riga della tabella
  **/
public String toString() {
  return super.toString()+"[tipo="+tipo+"]";
}
}
