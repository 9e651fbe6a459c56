package zallavo.IDTE.studi2002.posizione;

import java.util.StringTokenizer;

/**
 * Riga della tabella pannelli.
 */
public class RigaTabellaPannelli {

private String nome = null;
private String classe = null;

/**
  * Costruttore
  * @param riga Stringa tokenizzabile da * contenente la riga della tabella
  **/
public RigaTabellaPannelli(String riga) {
  super();
  // At least two '*'-separated tokens are required, otherwise nextToken throws.
  StringTokenizer st = new StringTokenizer(riga,"*");
  nome = st.nextToken();
  // For "a*b*c", nome is "a" and classe is "b"; extra tokens are ignored.
  classe = st.nextToken();
}

/**
 * Returns the classe.
 * @return String
 */
public String getClasse() {
	return classe;
}

/**
 * Returns the nome.
 * @return String
 */
public String getNome() {
	return nome;
}

/**
  * Ritorna il testo corrispondente alla riga
  * @return rigaTabella Il testo che costituira' la riga della tabella
  **/
public String toString() {
  return super.toString()+"[nome="+nome+", classe="+classe+"]";
}
}
