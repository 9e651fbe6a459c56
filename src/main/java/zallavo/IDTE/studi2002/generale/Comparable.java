package zallavo.IDTE.studi2002.generale;

/**
 * Interfaccia per confrontare oggetti.
 */
public interface Comparable {
  /**
    * Gli oggetti che implementano l'interfaccia devono
    * ritornare un intero negativo o zero o un intero
    * positivo a seconda del confronto tra l'oggetto corrente
    * con l'oggetto specificato come parametro.
    */
	int compareTo(Object o);
}
