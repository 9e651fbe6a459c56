/*
 * Validates a 16-character field that holds either a codice fiscale (starts with a letter, 16
 * characters) or a partita IVA (starts with a digit, 11 digits). setValore stores the upper-cased
 * value and, from its first character, sets the isCodFisc flag that codiceValido, controllaSpazi
 * and controlloPosizionale use to pick their rule set. setOmoCodice and setModelloDichiarazione
 * read the stored value, so they belong after setValore. They check it against the omoCodice flag
 * and the declaration model, write an error code and severity into errore and gravitaErrore, then
 * throw.
 */
package zallavo.IDTE.studi2002.campi;

import zallavo.IDTE.studi2002.generale.CheckDigit;
import zallavo.IDTE.studi2002.generale.CkPartitaIva;
import zallavo.IDTE.studi2002.generale.MetodiUtili;

public class CodFiscModel extends GericoModel {
    private boolean nuovo;
    /**
     * Set to true only by setOmoCodice; setOmo leaves it false, so the omoCodice rules in
     * messaggioDiErrore apply only after setOmoCodice has run.
     */
    private boolean omoCodiceImpostato;
    /**
     * Changed only when setModelloDichiarazione finds the model consistent with the stored value.
     */
    private int modelloDich;
    private String valorePredefinito = "";
    private boolean obbligatorio;
    /**
     * Set by setValore from the first character: true for a letter, false for a digit.
     */
    private boolean isCodFisc;
    /**
     * Starts true, which lets positions 12 to 16 also hold letters or digits and skips the codice
     * fiscale check digit.
     */
    private boolean omoCodice;
    private CheckDigit checkCF = new CheckDigit();
    private CkPartitaIva checkPIVA = new CkPartitaIva();
    
    public CodFiscModel(String code ,String errorDescription ,boolean obbligatorio) {

        super(code, errorDescription, 16);
	this.obbligatorio = obbligatorio;
	omoCodice = true;
	omoCodiceImpostato = false;
	isCodFisc = false;
	nuovo = true;
	modelloDich = 0;
	setValorePredefinito(); 
    }

    /**
     * The kind comes from the isCodFisc flag, not from the text. A codice fiscale needs 16
     * characters and, with omoCodice on, passes on layout alone; otherwise its check digit
     * decides.
     */
    public boolean codiceValido(String codice) {
	if (codice == null || codice.length() == 0)
	    return false;
	String testo = codice.trim();
 
	if (controlloPosizionale(0,testo)) {
		if (isCodFisc()) {
			if (testo.length() < 16)
				return false;

			if (getOmoCodice() == true)
				return true;
			return getCheckCF().checkcontrol(testo);
		} else {
			int cod = 0;
			
			while (testo.length() < 11) {
				testo = "0"+testo;
			}

	  	// controlloPosizionale has already limited the text to at most 11 digits, so after padding
	  	// this substring exists and parses; e.g. "123" becomes "00000000123", office "012" is 12,
	  	// accepted, and the check digit decides.
	  	String codiceUfficioIVA = testo.substring(7,10);
		cod = Integer.parseInt(codiceUfficioIVA);
			
		if ((cod >= 1 && cod <=100) || cod == 120 || cod == 121 ) {
			return getCheckPIVA().controlPartIva(testo);
		} else {
			return false;
		}
	  }
	}
   return false;
 }
    

    /**
     * Only a 16-character value is examined; any other length returns true. An all-blank value
     * passes only when the field is optional. A partita IVA must fill positions 1-11 with no space
     * and leave 12-16 blank, as in "12345678901" plus five spaces, before codiceValido tests the
     * trimmed digits.
     */
    public boolean controllaSpazi(String codice) {
	if (codice.length() == 16) {
		if (codice.trim().length() == 0) {
		    if (obbligatorio == false)
			return true;
		    else
			return false;
		} else {
   		    if (isCodFisc())
 			   return codiceValido(codice);
		    else if (isCodFisc() == false) {				
				int offset = 1;
				while (offset <= 11) {
					String ch = codice.substring(offset-1,offset);
					if (ch.equals(" "))
						return false;
					offset++;
				}

				while (offset <= 16) {
					String ch = codice.substring(offset-1,offset);
					if (ch.equals(" ") == false)
						return false;
					offset++;
				}
				return codiceValido(codice.trim());
			}
		}
	  }
	  return true;
        }

    /**
     * Accepts a partial codice fiscale: positions 1-6, 9 and 12 must be letters, 7, 8, 10, 11 and
     * 13-15 digits, and with omoCodice on, 12-15 may also be letters or digits. Position 16 is
     * tested only on complete text: by the check digit when omoCodice is off, or as any letter or
     * digit when on. A partita IVA may have up to 11 digits.
     */
    public boolean controlloPosizionale(int i,String testo) {
	boolean esito = true;
	int lunghezza = testo.length();
	if (isCodFisc()) {
	    if (lunghezza > 16)
		return false;
	    int offset =0;
	    for (int ix = 1; ix <= lunghezza; ix++) {
		offset = ix;
		String ch = testo.substring(ix - 1, ix);
		// Offset 16 passes this test but matches none of the inner offsets, so the loop leaves it
		// to the check after the loop.
		if (offset > 6 && offset != 9 && offset != 12) {
		    if (offset == 7 || offset == 8 || offset == 10 || offset == 11 || offset == 13
			    || offset == 14 || offset == 15) {
			if ((offset == 13 || offset == 14 || offset == 15) && omoCodice) {
			    if (lettere_numeri(ch) == false) {
				esito = false;
				break;
			    }
			} else
			    if (numeri(ch) == false) {
				esito = false;
				break;
			    }
		    }
		} else {
		    if (offset == 12 && omoCodice) {
			if (lettere_numeri(ch) == false) {
			    esito = false;
			    break;
			}
		    } else {
			if (lettere(ch) == false) {
			    esito = false;
			    break;
			}
		    }
		}
	    }
	    if (esito == true && lunghezza == 16) {
		if (omoCodice == false)
		    esito = getCheckCF().checkcontrol(testo.toUpperCase());
		else {
		    String uc = testo.substring(15, 16);
		    esito = lettere_numeri(uc);
		}
	    }
	    return esito;
	} else {
	    if (lunghezza > 11)
		return false;
	    for (int ix = 1; ix <= lunghezza; ix++) {
		String ch = testo.substring(ix - 1, ix);
		if (numeri(ch) == false) {
		    esito = false;
		    break;
		}
	    }
	    return esito;
	}
    }

    private CheckDigit getCheckCF() {
        return checkCF;
        }

    private CkPartitaIva getCheckPIVA() {
        return checkPIVA;
        }

    private boolean getOmoCodice() {
        return omoCodice;
        }

    public String getValorePredefinito() {
        return valorePredefinito;
        }

    public String getValue() {
        return valore;
        }

    public boolean isCodFisc() {
        return isCodFisc;
        }

    /**
     * Same layout as controlloPosizionale but demands exactly 16 characters. The loop stops at 15,
     * so with omoCodice on the last character is never checked.
     */
    private boolean isCodFisc(String codice) {
	if (codice != null) {
	    if (codice.length() == 16) {
	        boolean esito = true;
			int offset = 1;
			while (offset <= 15) {
				String ch = codice.substring(offset-1,offset);
	  			if (offset > 6 && offset != 9 && offset != 12) {
  					if ((offset == 13 || offset == 14 || offset == 15) && omoCodice) {
  		    			if (lettere_numeri(ch.toUpperCase()) == false) {
  		       		 		esito = false;
			        	 	break;
  			    		}
			        } else if (numeri(ch.toUpperCase())== false) {
			              esito = false;
			              break;
			  		}
			  	} else {
			        if (offset == 12 && omoCodice) {
						if (lettere_numeri(ch.toUpperCase()) == false) {
						    esito = false;
						    break;
						}
					} else {
					 	if (lettere(ch.toUpperCase()) == false) {
						    esito = false;
						    break;
						}
					}		
			    }	
				offset++;
			}
			if (omoCodice == false && esito) 
			    esito = getCheckCF().checkcontrol(codice.toUpperCase());
			return esito;
	    }
	}
	return false;
   	}
    
    /**
     * Needs 11 digits, an office code from positions 8-10 in 1-100 or 120-121, then a passing
     * check digit. Each step runs only if the one before passed, so parseInt sees only digits.
     */
    private boolean isPartitaIVA(String codice) {
	if (codice.length() != 11)
	    return false;
	boolean esito = true;
			int offset = 1;
			while (offset <= 11) {
				String ch = codice.substring(offset-1,offset);
		        if (numeri(ch.toUpperCase())== false) {
		            esito = false;
		            break;
		        }
				offset++;
		}
	if (esito) {
	  String codiceUfficioIVA = codice.substring(7,10);
	  int cod = Integer.parseInt(codiceUfficioIVA);
	  boolean ufficioIVA = (cod >= 1 && cod <=100) || (cod >= 120 && cod <=121); 
	  if (!ufficioIVA)
	    esito = false;
	}	
	if (esito) {
	  esito = getCheckPIVA().controlPartIva(codice);
	}
	
	return esito;
    }
    
    /**
     * Returns false even when the value equals the empty valorePredefinito.
     */
    public boolean isValorePredefinito() {
	return false;
        }
        
    /**
     * indexOf on a single character works as a membership test, made case-insensitive by
     * upper-casing the argument; numeri and lettere_numeri work the same way.
     */
    protected boolean lettere(String c) {
        if ("ABCDEFGHIJKLMNOPQSRTUVXYWZ".indexOf(c.toUpperCase()) != -1)
            return true;
        else
            return false;
        }

    protected boolean lettere_numeri(String c) {
        if ("0123456789ABCDEFGHIJKLMNOPQSRTUVXYWZ".indexOf(c.toUpperCase()) != -1) 
            return true;
        else
            return false;
        }

    /**
     * Applies the coherence rules in a fixed order and stops at the first that matches, setting
     * errore and gravitaErrore and returning its message; null means no rule matched.
     * isCodFisc(codice) reads the field omoCodice, not this parameter. E.g. a valid partita IVA
     * with modelloDich 2 and the flag never set skips the first four rules and gets the 802 model
     * message.
     */
    private String messaggioDiErrore(String codice, int modelloDich, boolean omoCodice) {
	if (omoCodiceImpostato && omoCodice && modelloDich > 3) {
	    // errore con gravita' scarto_confermabile
	    errore = "802";
	    gravitaErrore = "scarto_confermabile";
	    return " Il modello di dichiarazione non e' coerente con il flag omoCodice ";
	}
	boolean codiceFiscaleValido = isCodFisc(codice);
	boolean partitaIvaValida = isPartitaIVA(codice);
	if (codiceFiscaleValido == false && partitaIvaValida == false && omoCodiceImpostato) {
	    errore = "012";
	    gravitaErrore = "scarto_confermabile";
	    return new StringBuffer("Il codice impostato non e' un ").append(errorDescription).append(
		    " valido").toString();
	}
	if (omoCodiceImpostato && partitaIvaValida && omoCodice) {
	    // errore con gravita' scarto_confermabile
	    errore = "810";
	    gravitaErrore = "scarto_confermabile";
	    return new StringBuffer("Il campo ").append(errorDescription).append(
		    " non e' coerente con il flag omoCodice").toString();
	}
	if (codiceFiscaleValido && modelloDich >= 4) {
	    // errore con gravita' scarto_confermabile
	    errore = "802";
	    gravitaErrore = "scarto_confermabile";
	    return new StringBuffer("Il campo ").append(errorDescription).append(
		    " non e' coerente il modello di dichiarazione").toString();
	}
	if (partitaIvaValida && modelloDich >= 1 && modelloDich <= 3) {
	    // errore con gravita' scarto_confermabile
	    errore = "802";
	    gravitaErrore = "scarto_confermabile";
	    return new StringBuffer("Il campo ").append(errorDescription).append(
		    " non e' coerente il modello di dichiarazione").toString();
	}
	return null;
    }

    protected boolean numeri(String c) {
        if ("0123456789".indexOf(c.toUpperCase()) != -1)
            return true;
        else
            return false;
        }
        
    private void setCodFisc(boolean isCodFisc) {
	this.isCodFisc = isCodFisc;
	}

    /**
     * The stored value must be non-empty because its first character is read. A leading digit
     * rejects models 1-3 and a leading letter rejects models above 3, both with 802, and
     * modelloDich keeps its old value. Any other first character accepts every model.
     */
    public void setModelloDichiarazione(int modelloDich) throws NonCoerenzaException {
        String primoCar = valore.substring(0,1);
        if (numeri(primoCar)) {
            if (modelloDich >= 1 && modelloDich <=3) {
                errore = "802";
                gravitaErrore = "scarto_confermabile";
                throw new NonCoerenzaException(String.valueOf(modelloDich));
                }
            } else if (lettere(primoCar)) {
                if (modelloDich > 3) {
                    errore = "802";
                    gravitaErrore = "scarto_confermabile";
                    throw new NonCoerenzaException(String.valueOf(modelloDich));
    	        }
            }
        this.modelloDich = modelloDich;
        }
        
    /**
     * Changes the flag without marking it as set and without checking the stored value.
     */
    public void setOmo(boolean omoCodice) {
	this.omoCodice = omoCodice;
	}
	
	
    /**
     * The new flag is stored before the checks, so it stays in force even when the exception is
     * thrown. The value must pass as a codice fiscale or partita IVA under the flag (else 012),
     * and a partita IVA with omo true gives 810.
     */
    public void setOmoCodice(boolean omo) throws NonCoerenzaException {
	omoCodiceImpostato = true;
	omoCodice = omo;
	boolean codiceFiscaleValido = isCodFisc(valore);
	boolean partitaIvaValida = isPartitaIVA(valore);
	if (codiceFiscaleValido == false && partitaIvaValida == false && omoCodiceImpostato) {
	    errore = "012";
	    gravitaErrore = "scarto_confermabile";
	    throw new NonCoerenzaException(valore);
	}
	if (omoCodiceImpostato && partitaIvaValida && omoCodice) {
	    errore = "810";
	    gravitaErrore = "scarto_confermabile";
	    throw new NonCoerenzaException(valore);
	}
    }
	
    /**
     * nuovoValore must not be null, since it is trimmed first; the local valore shadows the field
     * until the final assignment.
     */
    public void setValore(String nuovoValore) throws ControlloFormaleException {
	String valore = nuovoValore.trim();
	
	// For this code a numeric value is brought to 11 characters with '0' by
	// MetodiUtili.formattaStringa before the length rule below.
	if (getCode().equalsIgnoreCase("CodiceFiscaleCAF")) {
	  if (valore.length() != 0) {
	    if (numeri(valore.substring(0,1))) {
	      valore = MetodiUtili.formattaStringa(valore,11,MetodiUtili.SINISTRA,'0');
	    }
	  }
	}

	// An empty value on an optional field returns without touching the field, so the previous
	// value stays stored.
	if (valore.length() == 0) {
	    if (obbligatorio) {
		errore = "012";
		gravitaErrore = "scarto_confermabile";  
		throw new ControlloFormaleException(valore);
	    }
	    return;
		} else {
		    String primoCar = valore.substring(0,1);
		// For a partita IVA of wrong length, e.g. "12345", the field still gets the
		// formattaStringa result at 11 with '0' while the exception carries "12345". A first
		// character that is neither letter nor digit skips both length rules and keeps the old
		// isCodFisc flag.
		if (numeri(primoCar)) {
		    setCodFisc(false);
	            if (valore.length() != 11) {
	                errore = "020";
	                gravitaErrore = "scarto";  
					this.valore = MetodiUtili.formattaStringa(valore,11,MetodiUtili.SINISTRA,'0');
		    		throw new ControlloFormaleException(valore);
			}
	       } else if (lettere(primoCar)) {
			setCodFisc(true);
			if (valore.length() != 16) {
			    errore = "020";
			    gravitaErrore = "scarto";
			    throw new ControlloFormaleException(valore);
			}
		}
		}
	this.valore = valore.toUpperCase();
    }
	
    public void setValorePredefinito() {
	valore = valorePredefinito;
	}
}
