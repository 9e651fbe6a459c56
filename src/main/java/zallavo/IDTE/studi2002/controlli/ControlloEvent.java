/*
 * Plain event object carrying only its source, for delivery to ControlloListener implementations
 * through controlloChanged.
 */
package zallavo.IDTE.studi2002.controlli;

import java.util.EventObject;

/**
 ******************************************************************************
 * DESCRIZIONE : evento controllo
 *********************************************************************************************************************
 */
public class ControlloEvent extends EventObject {
	
	public ControlloEvent(Object source) {
		super(source);
	}

}
