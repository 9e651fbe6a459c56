/*
 * Narrows the parent check so that only the first registered model's code is reported as the
 * checked field.
 */
package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.campi.GericoModel;

import java.util.Hashtable;

public class ControlloPersonaleContabile2 extends ControlloPersonaleContabile  {

	ControlloPersonaleContabile2(String spec_line, Hashtable componentiModel, String nomeQuadro) {
		super(spec_line, componentiModel, nomeQuadro);
	}

	public String[] getCampiControllati() {
		// With no registered models the result is null rather than an empty array.
		if ( listaModel.size() == 0 ) {
			return null;
		}
		return new String[] { ((GericoModel)listaModel.elementAt(0)).getCode() };
	}

}
