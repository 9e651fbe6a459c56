/*
 * Holds one position row for the guide file in sixteen protected string fields, with no setters,
 * so only subclasses and code in the same package fill them. ServizioPosizioneSet.setRigaFileGuida
 * stores the line that getRigaFormattata builds from this row.
 */
package zallavo.IDTE.studi2002.risorse;

public class RigaPosizioneSet extends RigaFileGuida {
	/**
	 * Every field stays null until it is assigned, and getRigaFormattata then writes it as the
	 * text "null".
	 */
	protected String
		nomefilesalvato      = null,
		codstudio 					 = null,
		codfiscale 					 = null,
		codattivita 				 = null,
		progressivo 				 = null,
		annomodello 				 = null,
		flag_trasferito 		 = null,
		flag_non_calcolabile = null,
		flag_eliminato 			 = null,
		flag_non_congruo  	 = null,
		flag_non_coerente 	 = null,
		ricavo_dichiarato 	 = null,
		ricavo_minimo 			 = null,
		ricavo_stimato 			 = null,
		euro       					 = null,
		denominazione				 = null;
	public RigaPosizioneSet() {
		}
	public String getAnnomodello() {
		return annomodello;
	}
	public String getCodFiscale() {
		return codfiscale;
	}
	public String getCodiceAttivita() {
		return codattivita;
	}
	public String getCodStudio() {
		return codstudio;
	}
	public String getDenominazione() {
		return denominazione;
	}
	public String getFlagEliminato() {
		return flag_eliminato;
	}
	public String getFlagEuro() {
		return euro;
	}
	public String getFlagNonCalcolabile() {
		return flag_non_calcolabile;
	}
	public String getFlagNonCoerente() {
		return flag_non_coerente;
	}
	public String getFlagNonCongruo() {
		return flag_non_congruo;
	}
	public String getFlagTrasferito() {
		return flag_trasferito;
	}
	/**
	 * Returns nomefilesalvato, which is also the first value of the formatted row.
	 */
	public String getNomeFile() {
		return nomefilesalvato;
	}
	public String getProgressivo() {
		return progressivo;
	}
	public String getRicavoDichiarato() {
		return ricavo_dichiarato;
	}
	public String getRicavoMinimo() {
		return ricavo_minimo;
	}
	public String getRicavoStimato() {
		return ricavo_stimato;
	}
	/**
	 * Appends the sixteen fields in declaration order with fifteen separators in all. Example: all
	 * fields "x" except denominazione "D" give fifteen "x*" followed by "D".
	 */
	public String getRigaFormattata() {
//		campi separati da "*", la denominazione in coda senza separatore finale
		StringBuffer sb=
			new StringBuffer();
			sb.append(nomefilesalvato).append("*").append(codstudio).append("*").
			append(codfiscale).append("*").append(codattivita).append("*").
			append(progressivo).append("*").append(annomodello).append("*").
			append(flag_trasferito).append("*").append(flag_non_calcolabile).append("*").
			append(flag_eliminato).append("*").append(flag_non_congruo).append("*").
			append(flag_non_coerente).append("*").append(ricavo_dichiarato).append("*").
			append(ricavo_minimo).append("*").append(ricavo_stimato).append("*").
			append(euro).append("*").append(denominazione);
			return sb.toString();
	}
}
