/*
 * Maps the items of listaIniziale to and from their positions for a list-based field.
 */
package zallavo.IDTE.studi2002.campi;

import java.util.Vector;

/** 
    * Il ComboBoxModel estende ListModel e serve a definire questo tipo di elementi.
    *
    */
public class ComboBoxModel extends ListModel {

    public ComboBoxModel(String code,String errorDescription
        ,int length,Vector listaIniziale) {
        super(code,errorDescription,length,listaIniziale);
        }

    /**
     * Accepts only positions 0 through size minus one.
     */
    protected boolean controlloValore(int index) {
        if ( (index < listaIniziale.size()) && (index >= 0) )
	        return true;
        return false;
        }

    /**
     * Turns a listed item into its position as text, e.g. the second item gives "1"; text not in
     * the list is stored in valore and returned unchanged.
     */
    protected String getValueObject(String valore) {
        int indice = listaIniziale.indexOf(valore);
	if (indice == -1) {
            this.valore = valore; 
	    return valore;
	    } else 
	        return String.valueOf(indice);
        }    
    }
