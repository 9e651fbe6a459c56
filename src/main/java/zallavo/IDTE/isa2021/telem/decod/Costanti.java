/*
 * Holds constants: separators for parameter tokens and their elements, and a year string.
 */
package zallavo.IDTE.isa2021.telem.decod;

public interface Costanti {
	
	public static final String TOKEN_PARAMS_SEPARATOR = "&";
	
	public static final String TOKEN_ELEMENTI_PARAM_SEPARATOR = "*";
	
	public static final String ANNO = "2021";

}
