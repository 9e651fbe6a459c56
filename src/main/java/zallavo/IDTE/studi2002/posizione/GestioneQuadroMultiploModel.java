package zallavo.IDTE.studi2002.posizione;

import java.util.Vector;

/**
 * These seven values and both methods are repeated in GestioneQuadroMultiplo. Change both together
 * so they stay equal.
 */
public interface GestioneQuadroMultiploModel {
	public static final int VALORE_CAMPI = 0;
	public static final int TIPO_MODEL_CAMPI = 1;
	public static final int CODICE_CAMPI = 2;
	public static final int DESCRIZIONE_CAMPI = 3;
	public static final int SPECIFICA_CAMPI = 4;
	public static final int MODEL_CAMPI = 5;
	public static final int PRINT_VALUE_CAMPI = 6;


	/** Ottiene il numero dei quadri multipli del modello gestito */
	public int getNumeroQuadriMultipli();
	
	/** Ottiene un quadro multiplo */
	public Vector getQuadroMultiplo(int numeroQuadro, int tipoModel);

}
