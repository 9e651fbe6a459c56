/*
 * Checked exception with an optional message and no behaviour of its own.
 */
package zallavo.IDTE.studi2002.campi;

public class NonCoerenzaException extends Exception
{
  public NonCoerenzaException()
  {
  }

  public NonCoerenzaException(String s)
  {
    super(s);
  }
}
