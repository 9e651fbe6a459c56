/*
 * Checks whether any listed field holds a given whole number. The spec is
 * description*number*field...%code&groups. verifica scans the fields in order and stops at the
 * first match. On failure it records the parsed error code together with a fixed message.
 */
package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.campi.GericoModel;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class ControlloUguaglianza extends GericoControllo {
	
	/**
	 * Target number from the second "*" token. It is parsed outside the try, so a non-integer spec
	 * makes the constructor throw.
	 */
	long valore;

	ControlloUguaglianza(String spec_line, Hashtable componentiModel, String nomeQuadro) {
		this.nomeQuadro = nomeQuadro;
		StringTokenizer strTok = new StringTokenizer(spec_line,"%");
		StringTokenizer strTok2 = new StringTokenizer(strTok.nextToken(),"*");
		strTok2.nextToken(); //descrizione del controllo non ci interessa
		valore = Long.parseLong(strTok2.nextToken());
		while(strTok2.hasMoreTokens()) {
			addModel((GericoModel)componentiModel.get(strTok2.nextToken()));
		}
                //creo il messaggio di errore (se la stringa esiste)
				try {
                // The part after "%" is "code&groups"; a failure is swallowed.
                StringTokenizer strTok3 = new StringTokenizer(strTok.nextToken(),"&");
                codErrore = Integer.parseInt(strTok3.nextToken());
                String[] campiMsg;
                while(strTok3.hasMoreTokens()) {
                    strTok2 = new StringTokenizer(strTok3.nextToken(),"*");
                    campiMsg = new String[strTok2.countTokens()];
                    for(int j=0,size=campiMsg.length;j<size;j++)
                        campiMsg[j] = strTok2.nextToken();
                    this.campiMsg.addElement(campiMsg);
                }
                } catch (Exception e) {}
	}

	/**
	 * The text is the same whatever codErrore and campiMsg hold.
	 */
	protected void creaMessaggioErrore() {
		messaggio = "Controllo Uguaglianza";
	}

	protected void impostaErrore() {
		gravitaErrore = "scarto_confermabile";
		errore = String.valueOf(codErrore);
	}

	public boolean verifica() {
		esito = false;
		GericoModel gm = null;
		// The !esito condition stops the scan at the first field equal to valore. For example,
		// valore 3 with values "1" and "3" passes on the second field.
		for(int j=0, size=listaModel.size(); !esito && j<size;j++) {
			gm = (GericoModel)listaModel.elementAt(j);
                        // A model coded CodiceAttivita (ignoring case) with an empty value ends
                        // the scan, leaving esito false so the check fails. Other values go
                        // through Long.parseLong, which throws on blank or non-integer text.
                        if(gm.getCode().equalsIgnoreCase("CodiceAttivita") &&
							gm.getValue().equalsIgnoreCase("")) break;
			else if(Long.parseLong(gm.getValue()) == valore)
				esito = true;
		}
		if(!esito) {
			impostaErrore();
			creaMessaggioErrore();
		}
		return esito;
	}

}
