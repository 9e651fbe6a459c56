/*
 * Validates the code in the first listed field against three tables from ServizioAnnotazioneSet:
 * activity codes, study codes and study codes with multiples. An activity code other than "ricag"
 * passes unless it carries annotation text, in which case it fails with error 323 and that text as
 * the message field. A study code passes, except that a multiple-study code also needs progressivo
 * 99 in the second field, or it fails with error 324. A blank or unknown code fails with the
 * parsed codErrore.
 */
package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.campi.GericoModel;
import zallavo.IDTE.studi2002.risorse.ServizioAnnotazioneSet;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class ControlloValiditaCodiceStudio extends GericoControllo {
	
	private Hashtable codiciStudio = null;
	private Hashtable codiciAttivita = null;
        private Hashtable codiciStudioMultipli = null;

	ControlloValiditaCodiceStudio(String spec_line, Hashtable componentiModel, String nomeQuadro) {
		this.nomeQuadro = nomeQuadro;
		StringTokenizer strTok = new StringTokenizer(spec_line,"%");
		StringTokenizer strTok2 = new StringTokenizer(strTok.nextToken(),"*");
		strTok2.nextToken(); //descrizione del controllo non ci interessa
		while(strTok2.hasMoreTokens()) {
			addModel((GericoModel)componentiModel.get(strTok2.nextToken()));
		}
                //creo il messaggio di errore (se la stringa esiste)
		try {
                strTok2 = new StringTokenizer(strTok.nextToken(),"&");
                codErrore = Integer.parseInt(strTok2.nextToken());
                ServizioAnnotazioneSet sas = new ServizioAnnotazioneSet();
                codiciAttivita = sas.getCodiciAttivita();
		codiciStudio = sas.getCodiciStudio();
                codiciStudioMultipli = sas.getStudiConMultipli();
                campiMsg.addElement(new String[] { "Codice Studio" });
                } catch (Exception e) {}
	}

	/**
	 * Only code 113 has a text; any other code leaves messaggio unchanged.
	 */
	protected void creaMessaggioErrore() {
                if(codErrore == 113)
                    messaggio = "-- Il campo Codice Studio non e' corretto. ";
	}

	protected void impostaErrore() {
		gravitaErrore = "scarto_confermabile";
		errore = String.valueOf(codErrore);
	}

	public boolean verifica() {
            esito = false;
            // The value is upper-cased so lookups match upper-case keys.
            String codice = ((GericoModel)listaModel.elementAt(0)).getValue().toUpperCase();
            if(codice != null && codice.trim().length() > 0) {
                if(codiciAttivita.containsKey(codice) && !codice.equalsIgnoreCase("ricag")) {
                    String value = (String)codiciAttivita.get(codice);
                    if(value != null && value.trim().length() > 0) {
                        gravitaErrore = "scarto_confermabile";
                        // This path sets severity and code itself and returns without calling
                        // creaMessaggioErrore. The annotation text travels in campiMsg instead.
                        errore = String.valueOf("323");
                        campiMsg.setElementAt(new String[] { value }, 0);
                        return false;
                    } else {
                        esito = true;
                    }
                } else if(codiciStudio.containsKey(codice)) {
                    if(codiciStudioMultipli.containsKey(codice)) {
                        String progressivo = ((GericoModel)listaModel.elementAt(1)).getValue();
                        // A code with multiple studies is accepted only with progressivo 99, so a
                        // blank one fails. Any other non-numeric progressivo throws
                        // NumberFormatException.
                        esito = progressivo.trim().length() > 0 && Integer.parseInt(progressivo) == 99;
                        // The message field carries the code in its original case, not the
                        // upper-cased copy used for lookup. This path also returns before
                        // creaMessaggioErrore.
                        if(!esito) {
                            gravitaErrore = "scarto_confermabile";
                            errore = String.valueOf("324");
                            campiMsg.setElementAt(new String[] { ((GericoModel)listaModel.elementAt(0)).getValue() }, 0);
                            return false;
                        }
                    }
                    // Reached by study codes without multiples, and by multiple-study codes whose
                    // progressivo is 99.
                    esito = true;
                }
            }
            if(!esito) {
                impostaErrore();
                creaMessaggioErrore();
            }
            return esito;
    }

}
