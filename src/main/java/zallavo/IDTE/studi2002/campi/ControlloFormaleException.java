/*
 * Checked exception for a value that fails a formal check; the setters pass the rejected value as
 * its message.
 */
package zallavo.IDTE.studi2002.campi;

public class ControlloFormaleException extends Exception {

    public ControlloFormaleException() {
        super();
        }

    public ControlloFormaleException(String messaggio) {
        super(messaggio);
        }  
    }
