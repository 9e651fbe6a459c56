/*
 * Holds one annotation row as string fields plus an optional array of positions, filled through
 * setters and read back one by one or as a single "*"-separated line.
 * ServizioAnnotazioneSet.setRigaFileGuida takes that line from getRigaFormattata. Every field
 * starts as null and no setter checks its value, so any string, null included, is kept as given.
 */
package zallavo.IDTE.studi2002.risorse;

public class RigaAnnotazioneSet {
	/**
	 * getRigaFormattata writes these in a different order from this declaration: omocodice and
	 * euro come before the two model file names.
	 */
	protected String
		chiaveAnnotazione  = null,
		calcolabilita 	  	 = null,
		congruita 	   			 = null,
		coerenza 			  		 = null,
		trasferito 	    	   = null,
		annullato 	    		 = null,
		ricavoDichiarato   = null,
		ricavoMinimo 	     = null,
		ricavoPuntuale     = null,
		nomeFileModelloM   = null,
		nomeFileModelloN   = null,
		omocodice 		  	   = null,
		euro 				        = null;
	protected String[] posizioni = null;	
	public RigaAnnotazioneSet() {
		}
	public String getAnnullato() {
		return annullato;
	}
	public String getCalcolabilita() {
		return calcolabilita;
	}
	public String getChiaveAnnotazione() {
		return chiaveAnnotazione;
	}
	public String getCoerenza() {
		return coerenza;
	}
	public String getCongruita() {
		return congruita;
	}
	public String getEuro() {
		return euro;
	}
	public String getNomeFileModelloM() {
		return nomeFileModelloM;
	}
	public String getNomeFileModelloN() {
		return nomeFileModelloN;
	}
	public String getOmocodice() {
		return omocodice;
	}
	public String[] getPosizioni() {
		return posizioni;
	}
	public String getRicavoDichiarato() {
		return ricavoDichiarato;
	}
	public String getRicavoMinimo() {
		return ricavoMinimo;
	}
	public String getRicavoPuntuale() {
		return ricavoPuntuale;
	}
	/**
	 * Writes the thirteen fields, then each position, with every value followed by "*", so the
	 * line always ends with a separator. StringBuffer writes a null field as the text "null".
	 * Example: chiave "K", every other field null and posizioni {"P1","P2"} give "K*" followed by
	 * twelve "null*" and then "P1*P2*".
	 */
	public String getRigaFormattata() {
//		tutti i campi separati da "*", seguiti dalle eventuali posizioni
		StringBuffer sb=
			new StringBuffer();
			sb.append(chiaveAnnotazione).append("*").
			append(calcolabilita).append("*").append(congruita).append("*").
			append(coerenza).append("*").append(trasferito).append("*").
			append(annullato).append("*").append(ricavoDichiarato).append("*").
			append(ricavoMinimo).append("*").append(ricavoPuntuale).append("*").
			append(omocodice).append("*").append(euro).append("*").
			append(nomeFileModelloM).append("*").append(nomeFileModelloN).append("*");
			// When posizioni is null the line stops after the thirteenth field, and an empty array
			// gives the same result.
			if (posizioni!=null)
				for (int i=0; i<posizioni.length; i++) {
					sb.append(posizioni[i]).append("*");
				}
			return sb.toString();
	}
	public String getTrasferito() {
		return trasferito;
	}
	public void setAnnullato(String newAnnullato) {
		annullato = newAnnullato;
	}
	public void setCalcolabilita(String newCalcolabilita) {
		calcolabilita = newCalcolabilita;
	}
	public void setChiaveAnnotazione(String newChiaveAnnotazione) {
		chiaveAnnotazione = newChiaveAnnotazione;
	}
	public void setCoerenza(String newCoerenza) {
		coerenza = newCoerenza;
	}
	public void setCongruita(String newCongruita) {
		congruita = newCongruita;
	}
	public void setEuro(String newEuro) {
		euro = newEuro;
	}
	public void setNomeFileModelloM(String newNomeFileModelloM) {
		nomeFileModelloM = newNomeFileModelloM;
	}
	public void setNomeFileModelloN(String newNomeFileModelloN) {
		nomeFileModelloN = newNomeFileModelloN;
	}
	public void setOmocodice(String newOmocodice) {
		omocodice = newOmocodice;
	}
	/**
	 * Keeps the caller's array itself, so later changes to its elements show up in the next
	 * formatted row.
	 */
	public void setPosizioni(String[] newPosizioni) {
		posizioni = newPosizioni;
	}
	public void setRicavoDichiarato(String newRicavoDichiarato) {
		ricavoDichiarato = newRicavoDichiarato;
	}
	public void setRicavoMinimo(String newRicavoMinimo) {
		ricavoMinimo = newRicavoMinimo;
	}
	public void setRicavoPuntuale(String newRicavoPuntuale) {
		ricavoPuntuale = newRicavoPuntuale;
	}
	public void setTrasferito(String newTrasferito) {
		trasferito = newTrasferito;
	}
}
