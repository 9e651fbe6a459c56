package zallavo.IDTE.isa2023.telem.decod;

/**
 * Classe Costanti
 */
public interface Costanti{

	/**
	 * Costante stringa anno
	 * 
	 */
	String ANNO="2023";

	/**
	 * Costante TOKEN_ELEMENTI_PARAM_SEPARATOR
	 * 
	 */
	String TOKEN_ELEMENTI_PARAM_SEPARATOR="*"; // separa gli elementi di un parametro

	/**
	 * Costante TOKEN_PARAMS_SEPARATOR
	 * 
	 */
	String TOKEN_PARAMS_SEPARATOR="&"; // separa i parametri

}
