package zallavo.IDTE.studi2002.generale;

/**
 * Ordinamento di un vettore di oggetti con il Comparator del package;
 * l'ordinamento e' stabile (java.util.Arrays.sort)
 */
public class Arrays
	{

	public static void sort(Object[] a, final Comparator c)
		{
		java.util.Arrays.sort(a, c::compare);
		}

}
