package zallavo.IDTE.generale2002;

/**
 * Variabili globali di una dichiarazione, rinnovate da MainUnico per ogni dichiarazione.
 */
public class Globali {
}
