package zallavo.IDTE.studi2002.controlli;

import java.util.EventListener;

/**
 ******************************************************************************
 * DESCRIZIONE : Interfaccia per la gestione degli eventi generati da
 * ControlloEvent
 *********************************************************************************************************************
 */
public interface ControlloListener extends EventListener {

 /**
  * Receives an event whose only content is its source object.
  */
 public void controlloChanged(ControlloEvent e);
}
