package zallavo.IDTE.studi2002.generale;

/**
 * Metodo compare che consente di confrontare due oggetti, ad esempio
 * per ordinare un vettore
 */
public interface Comparator
	{

	/**
	 * Ritorna un intero negativo, zero o un intero positivo a seconda
	 * del confronto tra i due oggetti passati
	 */
	int compare(Object a, Object b);

}
