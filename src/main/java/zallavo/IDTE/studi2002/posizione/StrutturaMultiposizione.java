/*
 * Holds a Chiave, a type string and a Hashtable of fields together. Values can be set only through
 * the three-argument constructor, because the setters are private. The no-argument constructor
 * leaves all three fields null.
 */
package zallavo.IDTE.studi2002.posizione;

import java.util.Hashtable;

public class StrutturaMultiposizione {
	private String tipo = null;
	private Hashtable campi = null;
	private Chiave chiave = null;

	private static final String MODELLO_M = "M";
	
	public StrutturaMultiposizione() {
		super();
	}
	
	public StrutturaMultiposizione(Chiave chiave,String tipo,Hashtable campi) {
		this.chiave=chiave;
		this.tipo=tipo;
		this.campi=campi;
	}
	
	public Hashtable getCampi() {
		return campi;
	}
	public Chiave getChiave() {
		return chiave;
	}
	
	public String getTipo() {
		return tipo;
	}

    
    private void setCampi( Hashtable newCampi ) {
        campi = newCampi;
    }
    
    private void setChiave( Chiave newChiave ) {
        chiave = newChiave;
    }
    
    private void setTipo( String newTipo ) {
        tipo = newTipo;
    }
    
    /**
     * Returns only the type, so an instance built with the no-argument constructor returns null
     * here.
     */
    public String toString() {
        return tipo;
    }
    
}
