package zallavo.IDTE.studi2002.campi;

import java.util.Vector;

/** 
    * Il ComboBoxCustomModel estende ListModel e serve a definire questo tipo di elementi
    * dove oltre al valore da identificare si intende associare un codice parametro.
    * Questo viene fatto con l'uso di un secondo vettore in cui sono salvati i codici.
    *
    */
public class ComboBoxCustomModel extends ListModel {
    
    /**
     * Parallel to listaIniziale: the code at position i belongs to the label at position i.
     */
    private Vector listaValori = null;
    
    public ComboBoxCustomModel(String code,String errorDescription,int length
        ,Vector listaIniziale,Vector listaValori) {
        super(code,errorDescription,length,listaIniziale);
        this.listaValori = listaValori;
        }

    /**
     * Valid when the decimal form of index is one of the codes. For example, 3 is valid if
     * listaValori contains "3".
     */
    protected boolean controlloValore(int index) {
        return  listaValori.contains(String.valueOf(index));
        }

    protected String getValueObject(String valore) {
        // Maps a label to its code. An unknown label is stored in valore and returned unchanged.
        int indice = listaIniziale.indexOf(valore);
        if (indice == -1) {
            this.valore = valore; 
	        return valore;
	        } else 
	        return (String)listaValori.elementAt(indice);
        }    
    }
