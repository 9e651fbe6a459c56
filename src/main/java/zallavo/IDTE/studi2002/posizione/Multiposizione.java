/*
 * Checks a multi-position declaration made of an M model, an N model and one Posizione per
 * declared study, then decides whether it can be computed. apri builds the M model from dati[0],
 * the N model from dati[1] and a Posizione from each later entry, matching each position to an M
 * row. verificaCalcolabilita then runs cross-checks between M rows, positions and N fields,
 * gathering anomalies in vecMessaggiErrori and copying them into messaggioErrore; the per-document
 * controls run only when no cross-check anomaly appears. Both steps read the shared modelloM,
 * modelloN, posizioni and sas, and the static ValutaNumericModel.flagEuro set while reading M, so
 * apri (or the setters) must run before verificaCalcolabilita.
 */
package zallavo.IDTE.studi2002.posizione;

import zallavo.IDTE.studi2002.calcolo.CalcoloAS;
import zallavo.IDTE.studi2002.campi.AlfaNumericModel;
import zallavo.IDTE.studi2002.campi.ComboBoxModel;
import zallavo.IDTE.studi2002.campi.ControlloFormaleException;
import zallavo.IDTE.studi2002.campi.GericoModel;
import zallavo.IDTE.studi2002.campi.NonCoerenzaException;
import zallavo.IDTE.studi2002.campi.RangeNumericModel;
import zallavo.IDTE.studi2002.campi.ToggleButtonModel;
import zallavo.IDTE.studi2002.campi.ValutaNumericModel;
import zallavo.IDTE.studi2002.controlli.ControlloRicaviProventi;
import zallavo.IDTE.studi2002.controlli.GericoControllo;
import zallavo.IDTE.studi2002.generale.Arrays;
import zallavo.IDTE.studi2002.generale.Comparator;
import zallavo.IDTE.studi2002.main.Anomalia;
import zallavo.IDTE.studi2002.risorse.ServizioAnnotazioneSet;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Multiposizione {
	private ModelloM modelloM = null;
	private Vector posizioni = null;
	private ChiaveAnnotazione chiaveAS = null;
	/**
	 * Collects every anomaly handed back to the caller through getMessaggioErrore; apri and
	 * verificaCalcolabilita add to it but do not clear it.
	 */
	private Vector messaggioErrore = null;
	/**
	 * Filled by getIndiceRigheMarginali; each row is compared as [progressivo, ricavi] against the
	 * M rows.
	 */
	private double[][] marginali = null;
	private ModelloN modelloN = null;
private boolean salvata,memorizzata,calcolata;

	/**
	 * Holds only the anomalies of the latest verificaCalcolabilita run, which empties it first.
	 */
	private Vector vecMessaggiErrori = new Vector();
	
	public static final String CODE_ALIQUOTA_MEDIA = "AliquotaMedia";
	public static final String CODE_IVA_DOVUTA_STIMATO = "IvaDovutaStimato";
	public static final String CODE_IVA_DOVUTA_MINIMO = "IvaDovutaMinimo";
	
	
	private ServizioAnnotazioneSet sas = null;
	
	
	public Multiposizione(){	
		messaggioErrore = new Vector();
		posizioni = new Vector();
		
		// Only this constructor creates sas, and the study-code matching in apri, getRigaModelloM
		// and the coherence checks reads it.
		sas = new ServizioAnnotazioneSet();	
	}
/**
 * Costruttore Multiposizione.
 * 
 * @param chiave Chiave
 * @param modelloM
 */
	public Multiposizione(ChiaveAnnotazione chiave, ModelloM modelloM) {
		chiaveAS = chiave;
		this.modelloM = modelloM;
		messaggioErrore = new Vector();
		posizioni = new Vector();
		
		
		/* cancella il vecchio file dei risultati del traceAll() */
		java.io.File f = new java.io.File("TraceAll.txt");
		// Removes any TraceAll.txt in the working directory; File.delete just returns false if the
		// file is absent.
		f.delete();
	}
	   

/**
 * Method apri.
 * 
 * @param dati StrutturaMultiposizione[]
 * 
 * @return boolean
 */
public boolean apri(StrutturaMultiposizione[] dati) {
		//apro il modello M
		boolean flag = creaModelloM(dati[0]);
		
		//apro il modello N
		if(creaModelloN(dati[1]) && flag){
			// Reached only when both models read and passed their document controls; creaModelloN
			// is called before the && test, so N's errors are gathered even when M failed. Rows
			// come back as String vectors, without marginal and RICAG rows.
			Vector righeModelloM = getRigheModelloM(ModelloM.VALORE_CAMPI);
			
			/* 
			 * il numero di righe del modello M e il numero di posizioni devono coincidere
			 */
			
			
			if(controlloEsclusioni()){
				// dati[0] is M and dati[1] is N, so 5 entries mean 3 positions and need exactly 3
				// kept M rows; the count is enforced only when controlloEsclusioni returns true.
				if(righeModelloM.size() != (dati.length - 2)){
					Anomalia anomalia = new Anomalia(dati[0].getChiave(),"Q", "scarto", "320");
					messaggioErrore.addElement(anomalia);
					return false;
				}
			}
			
			// A fresh vector drops the positions of any earlier apri call.
			posizioni = new Vector();
			
			
			
			//da dati[2] in avanti troviamo tutte le posizioni
			for(int i = 2; i < dati.length; i++) {
				StrutturaMultiposizione sm = dati[i];	
				
				if(controlloEsclusioni()){
					String progressivo = ((ChiaveStudio)sm.getChiave()).getProgressivo();
					String codiceStudio = ((ChiaveStudio)sm.getChiave()).getCodiceStudio();
					
					// Each position must match an M row by numeric progressivo and
					// case-insensitive study code.
					if(!getPosizioneTrovata(righeModelloM, progressivo, codiceStudio)) {
						Anomalia anomalia = new Anomalia(new ChiaveStudio(""), "S", "scarto", "320");
						messaggioErrore.addElement(anomalia);
						return false;
					}
				}
				
				// Keys of this table are upper-case study codes; a hit marks a study that may have
				// several rows.
				Hashtable codiciMultiplo = sas.getStudiConMultipli();
				Posizione posizione = new Posizione((ChiaveStudio)sm.getChiave(), "S");
				posizione.leggi(sm.getCampi());
				
				// For a study in that table, the original progressivo is kept as progressivoValido
				// and both the key and the "Progressivo" field become "99", which
				// controlloCoerenzaRicaviDichiarati later relies on when it builds its match key.
				if(codiciMultiplo.get(((ChiaveStudio)sm.getChiave()).getCodiceStudio().toUpperCase()) != null){
					posizione.getChiave().setProgressivoValido(posizione.getChiave().getProgressivo());
					posizione.getChiave().setProgressivo("99");
					
					
					try{
						posizione.getCampo("Progressivo").setValore("99");
					}catch(ControlloFormaleException cfe){
						// A rejected "99" is only printed; the key already carries "99" either
						// way.
						cfe.printStackTrace();
					}
				}
				
				// A position with read errors is not added to posizioni; its errors are copied and
				// the loop goes on with the next entry.
				if(posizione.getMessaggioErrore().size() != 0) {
					for(int j = 0; j < posizione.getMessaggioErrore().size(); j++){
						messaggioErrore.addElement(posizione.getMessaggioErrore().elementAt(j));
					}
				} else
					posizioni.addElement(posizione);
			}
			// True only when messaggioErrore is empty, including anything left in it by earlier
			// calls.
			return messaggioErrore.size() == 0;
		}
		return false;
	}

	public boolean controllaEsistenzaModelloN(){
		return true;
	}
	
/**
 * Method controllaPresenzaF15.
 * @param punto
 */
private void controllaPresenzaF15(double punto){
		// Runs for a progressivo with no RICAG amount in M; the first position with that
		// progressivo (compared as a double, so "03" equals 3.0) and a non-default F01501 raises
		// code 305, and only one anomaly is added per call.
		for(int i = 0; i < posizioni.size(); i++){
			if((punto == Double.valueOf(((Posizione)posizioni.elementAt(i)).getChiave().getProgressivo()).doubleValue()) && !(((Posizione)posizioni.elementAt(i)).getCampo("F01501").isValorePredefinito())){
				Anomalia anomalia = new Anomalia(((Posizione)posizioni.elementAt(i)).getChiave(), "S", "scarto_confermabile", "305", String.valueOf(punto));
				vecMessaggiErrori.addElement(anomalia);
				return;
			}
						
		}
		
	}
	
/**
 * Method controllaRicagF15.
 * @param punto
 * @param sommaRicag
 * @return boolean
 */
private boolean controllaRicagF15(double punto, double sommaRicag){
		// Sums F01501 over all positions with this progressivo. A position that fills F01501 but
		// leaves F01502 default raises 306.
		double sommaF15 = 0;
		boolean errori = false;
		boolean default_F15 = true;
		
		for(int i = 0; i < posizioni.size(); i++){
			if(punto == Double.valueOf(((Posizione)posizioni.elementAt(i)).getChiave().getProgressivo()).doubleValue()){
				if(!(((Posizione)posizioni.elementAt(i)).getCampo("F01501").isValorePredefinito())){
					default_F15 = false;
					if(((Posizione)posizioni.elementAt(i)).getCampo("F01502").isValorePredefinito()){
						Anomalia anomalia = new Anomalia(((Posizione)posizioni.elementAt(i)).getChiave(), "S", "scarto_confermabile", "306");
						vecMessaggiErrori.addElement(anomalia);
						errori = true;
					}
				}

				sommaF15 += Double.valueOf(((Posizione)posizioni.elementAt(i)).getCampo("F01501").getValue()).doubleValue();
			}
		}
		

		// The total is compared only when no 306 arose and at least one F01501 was filled; with
		// RICAG 500 and positions of 300 and 200 the sums match and nothing is added, while 300
		// alone raises 321 on the M key. If every F01501 is default it returns false and adds
		// nothing.
		if(!errori && !default_F15){
			if(sommaF15 != sommaRicag){
				Anomalia anomalia = new Anomalia(modelloM.getChiave(), "Q", "scarto_confermabile", "321", String.valueOf(punto));
				vecMessaggiErrori.addElement(anomalia);
			}
			
			return true;
		}
		
		return false;
	}
	
/**
 * Method controllaRicagF15AnnotazioneDistintaNo.
 * @param punto
 */
private void controllaRicagF15AnnotazioneDistintaNo(double punto) {
		// Same search as controllaPresenzaF15 but for a RICAG amount declared with the
		// distinct-annotation flag "0", raising 307 for the first position found.
		for(int i = 0; i < posizioni.size(); i++){
			if(punto == Double.valueOf(((Posizione)posizioni.elementAt(i)).getChiave().getProgressivo()).doubleValue() && 
			   !(((Posizione)posizioni.elementAt(i)).getCampo("F01501").isValorePredefinito())){
				Anomalia anomalia = new Anomalia(((Posizione)posizioni.elementAt(i)).getChiave(), "S", "scarto_confermabile", "307", String.valueOf(punto));
				vecMessaggiErrori.addElement(anomalia);
				return;
			}
		}
		
	}

	
	private void controlloAnnotazioneDistinta(){
		// Element 3 of an M row is the distinct-annotation flag; one row with "0" is enough to
		// require N data.
		int numeroQuadriMultipli = modelloM.getNumeroQuadriMultipli();
		Vector modelMultiplo = null;
		
		boolean annotazioneDistinta = false;
		
		for(int i = 0; i < numeroQuadriMultipli; i++) {
			modelMultiplo = modelloM.getQuadroMultiplo(i, ModelloM.MODEL_CAMPI);
			if(((GericoModel)modelMultiplo.elementAt(3)).getValue().equalsIgnoreCase("0")){
				annotazioneDistinta = true;
				break;
			}
		}
	
		if(annotazioneDistinta == true){
			boolean defaultValue = true;
			
			// Keeps N fields whose code starts with "N0" and orders them by the two digits after
			// it, so "N01502" sorts under 15.
			Hashtable campi = modelloN.getCampi();
			Vector campiN = new Vector();
			Enumeration enumeration = campi.elements();
			while(enumeration.hasMoreElements()) {
				GericoModel gm = (GericoModel)enumeration.nextElement();
				if(gm.getCode().startsWith("N0"))
					campiN.addElement(gm);
			}
			
			Object[] obj = new Object[campiN.size()];
			campiN.copyInto(obj);
			
			Arrays.sort(obj, new Comparator(){
				public int compare(Object obj1, Object obj2) {
					int s1 = Integer.parseInt(((GericoModel)obj1).getCode().substring(2, 4));
					int s2 = Integer.parseInt(((GericoModel)obj2).getCode().substring(2, 4));
	
					return s1 - s2;
				}
			});

			// Looks at the first 30 sorted fields, so N must hold at least 30 such fields; if all
			// 30 are default, code 302 is raised on the M key.
			for(int i = 0; i < 30; i++) {
				if(!((GericoModel)obj[i]).isValorePredefinito()) {
					defaultValue = false;
					break;
				}
			}
			
			if(defaultValue == true){
				Anomalia anomalia = new Anomalia(modelloM.getChiave(), "Q", "scarto_confermabile", "302");
				vecMessaggiErrori.addElement(anomalia);
			}
			
			return;
		}
	}

	
	private void controlloCoerenzaRicaviDichiarati(){
		Vector modelMultiplo = null;
		double ricavoPosizione = 0;
		int numeroQuadriMultipli = modelloM.getNumeroQuadriMultipli();
		
		for(int i = 0; i < posizioni.size(); i++){
			Posizione posizione = ((Posizione)posizioni.elementAt(i));
			// Builds the key study code + progressivo, or study code + "99" for multi-row studies;
			// it is matched as text against element 1 + element 0 of each M row, so the
			// progressivo strings must be written alike.
			String codice = posizione.getChiave().getCodiceStudio();
			Hashtable codiciMultipli = sas.getStudiConMultipli();
			
			if(codiciMultipli.get(codice.toUpperCase()) != null)
				codice += "99";
			else	
				codice += posizione.getChiave().getProgressivo();
			
			
			double f14 = Double.valueOf(posizione.getCampo("F01401").getValue()).doubleValue();
			double f16_1 = Double.valueOf(posizione.getCampo("F01601").getValue()).doubleValue();
			double f16_2 = Double.valueOf(posizione.getCampo("F01602").getValue()).doubleValue();
			double f07 = Double.valueOf(posizione.getCampo("F00701").getValue()).doubleValue();
			double f08 = Double.valueOf(posizione.getCampo("F00801").getValue()).doubleValue();
			double f03 = Double.valueOf(posizione.getCampo("F00301").getValue()).doubleValue();
			double f04 = Double.valueOf(posizione.getCampo("F00401").getValue()).doubleValue();
			double f7_f8 = f07 - f08;
			double f3_f4 = f03 - f04;
		
			// Example: F14 1000, F16 200 and 50, F07 300, F08 100, F03 400, F04 150 give 1000 +
			// 200 − 50 + 200 − 250 = 1100, which must equal the M row amount exactly or code 304
			// is raised.
			ricavoPosizione = f14 + f16_1 - f16_2 + f7_f8 - f3_f4;

			for(int j = 0; j < numeroQuadriMultipli; j++){
				modelMultiplo = modelloM.getQuadroMultiplo(j, ModelloM.MODEL_CAMPI);
				String codiceMultiplo = ((GericoModel)modelMultiplo.elementAt(1)).getValue();
				codiceMultiplo += ((GericoModel)modelMultiplo.elementAt(0)).getValue();
			
				if(codiceMultiplo.equalsIgnoreCase(codice) && ricavoPosizione != Double.valueOf(((GericoModel)modelMultiplo.elementAt(2)).getValue()).doubleValue()){
					Anomalia anomalia = new Anomalia(posizione.getChiave(), "S", "scarto_confermabile", "304");
					vecMessaggiErrori.addElement(anomalia);
				}
			}
		}
	}

	private void controlloEsclusione(){	
		try{
			// A failed verification adds an anomaly built from the control itself; a
			// NonCoerenzaException adds nothing.
			GericoControllo ce = GericoControllo.getIstanza(
				new String[]{"CESC*M00001*M00105%205&",
							 
							 "Modello M"}, 
							 modelloM.getCampi());
			if(!ce.verifica()){
				Anomalia anomalia = new Anomalia(modelloM.getChiave(), "Q", ce);
				vecMessaggiErrori.addElement(anomalia);	
			}
		}catch(NonCoerenzaException nce){
			//non fare nulla
		}	
	}
	public boolean controlloEsclusioni(){
		// Returns false when EsclusioneGenerale is not default or the same M control as
		// controlloEsclusione fails; a NonCoerenzaException counts as passing. apri enforces row
		// counts and matching only on true.
		if(!((ComboBoxModel)modelloM.getCampi().get("EsclusioneGenerale")).isValorePredefinito()){
			return false;
		}
		
		try{
			GericoControllo ce = GericoControllo.getIstanza(
				new String[]{"CESC*M00001*M00105%205&",
							 
							 "Modello M"}, 
							 modelloM.getCampi());
			if(!ce.verifica()){
				return false;
			}
		}catch(NonCoerenzaException nce){
			//non fare nulla
			
		}	
		return true;
	}
	
	private double controlloSommaRicagAnnotazioneDistinta() {
		// Copies every M row, including RICAG rows, and sorts them by progressivo; the comparator
		// truncates the difference to int.
		Vector quadroMultiplo = new Vector();
		int numeroQuadriMultipli = modelloM.getNumeroQuadriMultipli();
		Vector modelMultiplo = new Vector();
		
		for(int i = 0; i < numeroQuadriMultipli; i++){
			modelMultiplo = modelloM.getQuadroMultiplo(i, ModelloM.MODEL_CAMPI);
			quadroMultiplo.addElement(modelMultiplo);
			modelMultiplo = new Vector();
		}
	
		Object[] objMultiplo = new Object[quadroMultiplo.size()];
		quadroMultiplo.copyInto(objMultiplo);
		
		Arrays.sort(objMultiplo, new Comparator(){
			public int compare(Object obj1, Object obj2) {
				double s1 = new Double(((GericoModel)((Vector)obj1).elementAt(0)).getValue()).doubleValue();
				double s2 = new Double(((GericoModel)((Vector)obj2).elementAt(0)).getValue()).doubleValue();

				return (int)(s1 - s2);
			}
		});
		
		
		/*
		 * serve per:
		 *  Controlli:
		 *  1) per scartare quei progressivi per il quale non è stato calcolato il ricavo aggiuntivo
		 * 	2) per scartare la posizione quando  è stato calcolato il ricavo aggiuntivo e nella posizione
		 *     non è stata indicata la presenza di simultaneità interna
		 * 	3) per scartare quei progressivi per i quali in modello M è stato dichiarato il calcolo del
		 *   ricavo aggiuntivo con annotazione distinta no
		 *  Calcoli:
		 *  1) restituisce la somma dei ricavi aggiuntivi con annotazione distinta no
		 */
		
		double sommaRicagSi = 0d;
		double sommaRicagNo = 0d;
		double ricaviRicagNo = 0d;
		double punto = 0d;
		
		// The outer loop has no increment: the inner loop advances j across all rows sharing a
		// progressivo, so each group is handled once. With rows (1, RICAG, 500, "1"), (1, another
		// code) and (2, RICAG, 300, "0"), group 1 calls controllaRicagF15(1, 500), group 2 calls
		// controllaRicagF15AnnotazioneDistintaNo(2) and 300 is returned.
		for(int j = 0; j < objMultiplo.length;){
			punto = Double.valueOf(((GericoModel)((Vector)objMultiplo[j]).elementAt(0)).getValue()).doubleValue();
			
			for(int i = j; i < objMultiplo.length && punto == Double.valueOf(((GericoModel)((Vector)objMultiplo[i]).elementAt(0)).getValue()).doubleValue(); i++){
				
				//estraggo le posizioni sui quali è stato calcolato il ricavo aggiuntivo (sia annotazione distinta si/no)
				if(((GericoModel)((Vector)objMultiplo[i]).elementAt(1)).getValue().equalsIgnoreCase("RICAG") && ((GericoModel)((Vector)objMultiplo[i]).elementAt(3)).getValue().equalsIgnoreCase("1")){
					sommaRicagSi += Double.valueOf(((GericoModel)((Vector)objMultiplo[i]).elementAt(2)).getValue()).doubleValue();
				}else{						
					if(((GericoModel)((Vector)objMultiplo[i]).elementAt(1)).getValue().equalsIgnoreCase("RICAG") && ((GericoModel)((Vector)objMultiplo[i]).elementAt(3)).getValue().equalsIgnoreCase("0")){
						sommaRicagNo += Double.valueOf(((GericoModel)((Vector)objMultiplo[i]).elementAt(2)).getValue()).doubleValue();								
					}
				}
				j++;
			}
			
			//controllo 1
			//nel modello M non è stato calcolato il ricavo aggiuntivo
			if(sommaRicagSi == 0 && sommaRicagNo == 0){
				controllaPresenzaF15(punto);
			}
			
			//controllo 2
			// per quei progressivi per i quali è stato calcolato il ricavo aggiuntivo si verifico se è stata indicata
			// la presenza d simultaneità interna
			if(sommaRicagSi > 0)
				controllaRicagF15(punto, sommaRicagSi);
			
			sommaRicagSi = 0;
				
			//controllo 3
			//per quei progressivi per i quali è stato calcolato il ricavo aggiuntivo annotazione distinta no
			//verifico se nella posizione è presente la simultaneità interna
			if(sommaRicagNo > 0)
				controllaRicagF15AnnotazioneDistintaNo(punto); 
				
			
			// Per-group sums are reset after use, while ricaviRicagNo keeps the total for all
			// groups.
			ricaviRicagNo += sommaRicagNo;
			sommaRicagNo = 0;
		}
		
		return ricaviRicagNo;		
	}
	
	private void controlloSommaRicavi(){
		double somma = 0;
		Vector controlli = null;
		String[][] ss = new String[posizioni.size()][];
		GericoControllo controllo = null;
		Posizione posizione = null;
		Vector[] vectors = new Vector[posizioni.size()];
		
		// Stays 148 only if every ControlloRicaviProventi found has error code 148, or none is
		// found; any other code turns it to 110 for good.
		int codiceErrore = 148;
		
		for(int i = 0; i < posizioni.size(); i++){
			posizione = ((Posizione)posizioni.elementAt(i));
			controlli = posizione.getControlliQuadro("Elementi Contabili");
			
			for(int j = 0; j < controlli.size(); j++){
				controllo = ((GericoControllo)controlli.elementAt(j));
				if(controllo instanceof ControlloRicaviProventi) {
					// Adds each position's signed sum of the fields named by its revenue control.
					somma += eseguiSomma(posizione, ((ControlloRicaviProventi)controllo).getCampiControllati(), ((ControlloRicaviProventi)controllo).getOperatori());
					
					if(controllo.getCodErrore() != codiceErrore)
						codiceErrore = 110;
				}
			}
		}

		//somma dei ricavi aggiuntivi dichiarati nel modello M
		for(int i = 0; i < modelloM.getNumeroQuadriMultipli(); i++){
			// With VALORE_CAMPI the row elements are read as String; with MODEL_CAMPI they are read as
			// GericoModel.
			Vector v = modelloM.getQuadroMultiplo(i, ModelloM.VALORE_CAMPI);
			String codiceStudio = (String)v.elementAt(1);
			if(codiceStudio.equalsIgnoreCase("ricag"))
				somma += Double.valueOf((String)v.elementAt(2)).doubleValue();
		}
		
		

		// Total = position sums + RICAG amounts in M + N02901; the threshold depends on the static
		// flagEuro set in creaModelloM, and since codiceErrore is 110 or 148 exactly one of 308 or
		// 309 is raised above it.
		somma += Double.valueOf(modelloN.getCampo("N02901").getValue()).doubleValue();
		
		//il controllo scatta solo con ricavi superiori a 5.164.569 euro o a 10.000.000 di lire
		if(((ValutaNumericModel.flagEuro == true) && (somma > 5164569d)) || ((ValutaNumericModel.flagEuro == false) && (somma > 10000000d))){
			if(codiceErrore == 110){
				Anomalia anomalia = new Anomalia(modelloM.getChiave(), "Q", "scarto_confermabile", "308");
				vecMessaggiErrori.addElement(anomalia);
			} else
				if(codiceErrore == 148){
					Anomalia anomalia = new Anomalia(modelloM.getChiave(), "Q", "scarto_confermabile", "309");
					vecMessaggiErrori.addElement(anomalia);
				}
		}
	}	
	
	private boolean creaModelloM(StrutturaMultiposizione sm) {
		chiaveAS = (ChiaveAnnotazione)sm.getChiave();
		// Sets a static flag read by every ValutaNumericModel and by the threshold in
		// controlloSommaRicavi.
		ValutaNumericModel.flagEuro = chiaveAS.isEuro();
		modelloM = new ModelloM(chiaveAS);
		
		if(!modelloM.leggi(sm.getCampi())){
			for(int i = 0; i < modelloM.getMessaggioErrore().size(); i++)
				messaggioErrore.addElement(modelloM.getMessaggioErrore().elementAt(i));
			return false;
		}
		
		// Errors are read back through getMessaggioErrore rather than from this call's result.
		modelloM.eseguiControlliDocumento();
		
		if(modelloM.getMessaggioErrore().size() != 0) {
			for(int i = 0; i < modelloM.getMessaggioErrore().size(); i++)
				messaggioErrore.addElement(modelloM.getMessaggioErrore().elementAt(i));
			return false;
		}
		return true;
	}
	

	
	
	
	private boolean creaModelloN(StrutturaMultiposizione sm){
		// Uses chiaveAS set by creaModelloM, so M must be read first, as apri does.
		modelloN = new ModelloN(chiaveAS);
		
		if(!modelloN.leggi(sm.getCampi())) {
			for(int i = 0; i < modelloN.getMessaggioErrore().size(); i++)
				messaggioErrore.addElement(modelloN.getMessaggioErrore().elementAt(i));
			return false;
		}
		
		modelloN.eseguiControlliDocumento();
		
		if(modelloN.getMessaggioErrore().size() != 0) {
			for(int i = 0; i <modelloN.getMessaggioErrore().size(); i++)
				messaggioErrore.addElement(modelloN.getMessaggioErrore().elementAt(i));
			return false;
		}
		
		return true;
	}
	
	
	
	
	private boolean eseguiControlli() {
		boolean presenzaN = true;
		
		// presenzaN is always true here, so only a null modelloN skips the N controls.
		if(modelloN != null && presenzaN){
			if(!modelloN.eseguiControlliDocumento()){
				Vector vettoreN = modelloN.getVecMsgErrori();
				for(int i = 0; i < vettoreN.size(); i++){
					vecMessaggiErrori.addElement(vettoreN.elementAt(i));
				}
			}
		}
		
		boolean controlliN = true;
		
		// Any entry makes controlliN false; verificaCalcolabilita calls this only with
		// vecMessaggiErrori empty, so these are the N messages just added.
		for(int i = 0; i < vecMessaggiErrori.size(); i++){
			messaggioErrore.addElement(vecMessaggiErrori.elementAt(i));
			controlliN = false;
		}
				
		boolean controlliPosizioni = true;
		Posizione posizione = null;
		
		// Every position is controlled even after a failure, so all their messages are gathered.
		for(int i = 0; i < posizioni.size(); i++){
			posizione = ((Posizione)posizioni.elementAt(i));
			
			if(!posizione.eseguiControlliDocumento()){
				for(int j = 0; j < posizione.getMessaggioErrore().size(); j++)
					messaggioErrore.addElement(posizione.getMessaggioErrore().elementAt(j));
				controlliPosizioni = false;
			}
		}
		
		if(controlliPosizioni && controlliN)
			return true;
		
		return false;
	}
	

	
	
	private double eseguiSomma(Posizione posizione, String[] campiControllati, Vector operatori){
		double somma = 0d;
		
		for(int i = 0; i < campiControllati.length; i++){
			// operatori runs parallel to campiControllati and anything other than "+" subtracts;
			// values 100 (+), 30 (−) and F01501 50 give 70.
			if(!(campiControllati[i].equals("F01501"))) //F15 escluso dalla somma
				if(operatori.elementAt(i).equals("+"))
					somma += Double.valueOf(posizione.getCampo(campiControllati[i]).getValue()).doubleValue();		
				else
					somma -= Double.valueOf(posizione.getCampo(campiControllati[i]).getValue()).doubleValue();
		}
		
		return somma;
	}
	
	public ChiaveAnnotazione getChiave() {
		return chiaveAS;
	}
	
	
	
	
	private Vector getDati(){
		Object[] parametri;
		Posizione posizione;
		Vector dati = new Vector();
		
		for(int j = 0; j < posizioni.size(); j++){
			posizione = ((Posizione)posizioni.elementAt(j));
			ChiaveStudio chiave = posizione.getChiave();			
			
			// Assumes each position has an M row; the casts expect a ValutaNumericModel at index
			// 2, a ToggleButtonModel at 3 and an AlfaNumericModel at 1.
			Vector models = getRigaModelloM(chiave.getProgressivo(), chiave.getCodiceStudio());
			
			ValutaNumericModel modelRicavo = (ValutaNumericModel)models.elementAt(2);	
			ToggleButtonModel modelAnnotazioneDistinta = (ToggleButtonModel)models.elementAt(3);
			boolean annotazione = false;
			if(modelAnnotazioneDistinta.getValue().equals("1"))
				annotazione = true;
			
			AlfaNumericModel modelCodiceStudio = (AlfaNumericModel)models.elementAt(1);
			
			
			// Each entry is [ricavo, annotation true when the flag is "1", position, study code].
			parametri = new Object[]{new Double(modelRicavo.doubleValue()), new Boolean(annotazione), posizione, new String(modelCodiceStudio.getValue())};
			dati.addElement(parametri);			
		}
		
		return dati;
	}

	
	
	private int[] getIndiceRigheMarginali(){
		int numeroQuadriMultipli = modelloM.getNumeroQuadriMultipli();		
		// Recomputes marginali on each call from the [progressivo, ricavi, codice] triples.
		marginali = CalcoloAS.getMarginali(getParametriMarginali());
		
		Vector righeEscluse = new Vector();
				
		for(int i = 0; i < numeroQuadriMultipli; i++){
			boolean trovato = false;
			
			Vector models = modelloM.getQuadroMultiplo(i, ModelloM.MODEL_CAMPI);						
			String punto = ((GericoModel)models.elementAt(0)).getValue();			
			double valorePunto = new Double(punto).doubleValue(); 
			
			String ricavi = ((GericoModel)models.elementAt(2)).getValue();
			double valoreRicavi = new Double(ricavi).doubleValue();
			
			if(marginali != null){
				for(int j = 0; j < marginali.length; j++){
					if(valorePunto == marginali[j][0] && valoreRicavi == marginali[j][1]){
						trovato = true;
						break;
					}
				}
			}
			
			String codice = ((GericoModel)models.elementAt(1)).getValue();
			// A row is left out when its progressivo and amount both equal a marginal row, or its
			// code is RICAG in any case; null is returned when nothing is left out.
			if(trovato || codice.equalsIgnoreCase("ricag")){
				righeEscluse.addElement(new Integer(i));			
			}
		}
		
		int[] indici = null;
				
		if(righeEscluse.size() > 0){
			indici = new int[righeEscluse.size()];
			
			for(int i = 0; i < righeEscluse.size(); i++)
				indici[i] = ((Integer)righeEscluse.elementAt(i)).intValue();
			
			return indici;
		}else
			return indici;
	}
	
	
	
	
	public Vector getMessaggioErrore(){
		return messaggioErrore;
	}

	
	
	
  private String getModelloDichiarazione(StrutturaMultiposizione[] dati) {
		String modelloDichiarazione = null;
		
		// Scans from index 1 and returns the first ModelloDichiarazione found on an "S" entry, or
		// null.
		for(int j = 1; j < dati.length; j++){
			StrutturaMultiposizione sm = dati[j];
			
			if(sm.getTipo().equals("S")){
				modelloDichiarazione = (String)sm.getCampi().get("ModelloDichiarazione");

				if(modelloDichiarazione != null)
					return modelloDichiarazione;
			}
		}
		
		return null;
  }
  

	
	
	private Object[][] getParametriMarginali(){
		int numeroQuadriMultipli = modelloM.getNumeroQuadriMultipli();
		
		Object[][] obj = new Object[numeroQuadriMultipli][3];
		
		for(int i = 0; i < numeroQuadriMultipli; i++){
			Vector models = modelloM.getQuadroMultiplo(i, ModelloM.MODEL_CAMPI);
			String progressivo = ((GericoModel)models.elementAt(0)).getValue();
			String codice = ((GericoModel)models.elementAt(1)).getValue();
			String ricavi = ((GericoModel)models.elementAt(2)).getValue();
			obj[i][0] = new Double(progressivo);
			obj[i][1] = new Double(ricavi);
			obj[i][2] = codice;
		}
		
		return obj;
	}
	
	
	
	
	private StrutturaMultiposizione getPosizioneTrovata(StrutturaMultiposizione[] dati, ChiaveStudio chiaveStudio){
		// Returns the first "S" entry whose key equals chiaveStudio, or null.
		for(int j = 1; j < dati.length; j++){					
			StrutturaMultiposizione sm = dati[j];
			
			if(sm.getTipo().equals("S")){
				if(chiaveStudio.equals((ChiaveStudio)sm.getChiave()))
					return sm;
			}
		}
		
		return null;
	}
	
	
	
	
	private StrutturaMultiposizione getPosizioneTrovata(StrutturaMultiposizione[] dati, String progressivo, String codiceStudio){
		for(int j = 2; j < dati.length; j++){
			StrutturaMultiposizione sm = dati[j];
			ChiaveStudio chiaveStudio = (ChiaveStudio)sm.getChiave();
			
			// Progressivi compare as integers, so "03" matches "3"; study codes ignore case.
			if((Integer.parseInt(progressivo) == Integer.parseInt(chiaveStudio.getProgressivo())) && codiceStudio.equalsIgnoreCase(chiaveStudio.getCodiceStudio()))
				return sm;
		}
		
		return null;
	}
	
	
	
	
	private boolean getPosizioneTrovata(Vector righeModelloM, String progressivo, String codiceStudio){
		
		// Rows here are VALORE_CAMPI String vectors.
		Hashtable codiciMultipli = sas.getStudiConMultipli();
		
		for(int i = 0; i < righeModelloM.size(); i++){
			Vector campiModel = (Vector)righeModelloM.elementAt(i);
			
			String progressivoTemp = ((String)campiModel.elementAt(0));
			String codiceStudioTemp = ((String)campiModel.elementAt(1));
		
			if(codiciMultipli.get(codiceStudioTemp.toUpperCase()) != null){
				// For a multi-row study, progressivo 1 matches any row of that code: position "1"
				// matches an M row numbered "4" with the same code.
				if(Integer.parseInt(progressivo) == Integer.parseInt(progressivoTemp) || Integer.parseInt(progressivo) == 1)
					if(codiceStudio.equalsIgnoreCase(codiceStudioTemp))
						return true;
			}else
				if(Integer.parseInt(progressivo) == Integer.parseInt(progressivoTemp))
					if(codiceStudio.equalsIgnoreCase(codiceStudioTemp))
						return true;
		}
		return false;
	}
	
	
	
	
	public Vector getPosizioni(){
		return posizioni;
	}
	
	
	public StringBuffer getRecordPosizionaleModelloM(){
		return modelloM.getRecordPosizionale();
	}
	
	
	
	
	public StringBuffer getRecordPosizionaleModelloN(){
		return modelloN.getRecordPosizionale();
	} 
	
	
	public Vector getRecordPosizionaliPosizioni(){
		if(posizioni.isEmpty() == false){
			Vector recordPosizioni = new Vector();
			
			for(int i = 0; i < posizioni.size(); i++){
				recordPosizioni.addElement(((Posizione)posizioni.elementAt(i)).getRecordPosizionale());
			}
			
			return recordPosizioni;
		}
		// With no positions the empty posizioni vector itself is returned.
		return posizioni;
	}
	
	
	
	
	private String getRicavoDichiarato(){
		int numeroQuadriMultipli = modelloM.getNumeroQuadriMultipli();
		Vector modelMultiplo = null;
		double ricaviM = 0;
		
		for(int i = 0; i < numeroQuadriMultipli; i++){
			modelMultiplo = modelloM.getQuadroMultiplo(i, ModelloM.MODEL_CAMPI);
			// Non-RICAG M amounts plus N02901 − N02902, cut to int by the cast: 1000.7 + (200 −
			// 50) gives "1150".
			if(!((GericoModel)modelMultiplo.elementAt(1)).getValue().equalsIgnoreCase("ricag"))	
				ricaviM += Double.valueOf(((GericoModel)modelMultiplo.elementAt(2)).getValue()).doubleValue();
		}
		
		double f16 = Double.valueOf(modelloN.getCampo("N02901").getValue()).doubleValue() - Double.valueOf(modelloN.getCampo("N02902").getValue()).doubleValue();
		double ricaviTotali = ricaviM + f16 ;
		
		return Integer.toString((int)ricaviTotali);
	}
	
/**
 * Method getRigaModelloM.
 * restituisce la riga del modello M con riferimento a progressivo e codice studio dati
 * @param progressivo
 * @param codiceStudio
 * @return Vector
 */
	private Vector getRigaModelloM(String progressivo, String codiceStudio) {
		// Same matching as getPosizioneTrovata on row vectors, but on MODEL_CAMPI models; returns
		// null when no row matches.
		Hashtable ht = sas.getStudiConMultipli();

			for(int i = 0; i < modelloM.getNumeroQuadriMultipli(); i++){
				Vector models = modelloM.getQuadroMultiplo(i, ModelloM.MODEL_CAMPI);
				
				RangeNumericModel modelProgressivo = (RangeNumericModel)models.elementAt(0);
				AlfaNumericModel modelCodiceStudio = (AlfaNumericModel)models.elementAt(1);
				
				if(ht.get(modelCodiceStudio.getValue().toUpperCase()) != null){
					if(Integer.parseInt(progressivo) == Integer.parseInt(modelProgressivo.getValue()) || Integer.parseInt(progressivo) == 1)
						if(codiceStudio.equalsIgnoreCase(modelCodiceStudio.getValue()))
							return models;
				}else	
					if(Integer.parseInt(progressivo) == Integer.parseInt(modelProgressivo.getValue()))
						if(codiceStudio.equalsIgnoreCase(modelCodiceStudio.getValue()))
							return models;				
			}
			return null;
		}
	
	
	
	
	/**
	 * restituisce le righe del modello M escluse quelle dei marginali e del ricavo aggiuntivo
	 */
	public Vector getRigheModelloM(int tipo) {
		// tipo picks String values or field models per row; rows listed by getIndiceRigheMarginali
		// are skipped.
		int[] indiciRigheMarginali = getIndiceRigheMarginali();
		int numeroQuadriMultipli = modelloM.getNumeroQuadriMultipli();
		
		Vector v = new Vector();
			
		for(int i = 0; i < numeroQuadriMultipli; i++) {
			if(indiciRigheMarginali != null){
				boolean trovato = false;
				
				for(int j = 0; j < indiciRigheMarginali.length; j++){
					if(i == indiciRigheMarginali[j]){
						trovato = true;
						break;
					}
				}
				if(!trovato){ //se non è una riga del marginale allora la prendo
					v.addElement(modelloM.getQuadroMultiplo(i, tipo));
				}
			} else{
				v.addElement(modelloM.getQuadroMultiplo(i, tipo));
			}
		}
			
		return v;
	}
	
	public Vector getVettMessaggioErrore(){
		return vecMessaggiErrori;
	}
	

	/**
	 * @param modelloN
	 */
	public void setModelloN(ModelloN modelloN) {
		this.modelloN = modelloN;
	}
	
	
	
	
	public void setPosizioni(Vector vector) {
		posizioni = vector;
	}

/**
 * Method verificaCalcolabilita.
 * @return boolean
 */
	public boolean verificaCalcolabilita(){
		boolean esito = false;
		
		// Emptied so only this run's anomalies decide the outcome.
		vecMessaggiErrori.removeAllElements();
		
	
		Vector dati = getDati();
		
		// An empty position list keeps esito false, yet all checks still run.
		if(dati.size() == 0){ 
			esito = false;
		}
		
		// All five cross-checks run whatever the earlier ones found, each adding to
		// vecMessaggiErrori.
		controlloAnnotazioneDistinta();
				
		controlloEsclusione();
		
		controlloCoerenzaRicaviDichiarati();
		
		controlloSommaRicagAnnotazioneDistinta(); //verifica l'esposizione del ricavo aggiuntivo nelle entrate per attività multispecie

		controlloSommaRicavi();
		
		// Any cross-check anomaly stops here, copied to messaggioErrore, before the per-document
		// controls.
		if(!vecMessaggiErrori.isEmpty()){
			esito = false;
			
 
			for(int i = 0; i < vecMessaggiErrori.size(); i++)
				messaggioErrore.addElement(vecMessaggiErrori.elementAt(i));
    
			return esito;
		}
		
		
		if(eseguiControlli()){
			esito = true;
		}
			
		return esito;
	}

	
	
	
     	
private void verificaSommaProbabilita(Vector dati) {
		/*
		 * controlla che la somma delle probabilità dia 1
		 * se non è cosi aggiunge la differenza al minimo non nullo o la toglie al massimo
		 */
		
		int indiceMin = -1;
		int indiceMax = -1;
		// dati holds probabilities as Strings; the smallest non-zero value and the largest value
		// are tracked with their indexes.
		double min = Double.MAX_VALUE;
		double max = Double.MIN_VALUE;
		double somma = 0.0;
		int size = dati.size();
		
		for(int i = 0; i < size; i++){
			double d = new Double((String)dati.elementAt(i)).doubleValue();
			somma += d;
			
			if(d < min && d != 0.0) {
				min = d;
				indiceMin = i;
			}
				
			if(d > max) {
				max = d;
				indiceMax = i;
			}
		}

		if(somma < 1.0) {
			String s = (String)dati.elementAt(indiceMin);
			double d1 = new Double(s).doubleValue();
			double d2 = new Double(1.0 - somma).doubleValue();
			
			// The gap to 1 is rounded to three decimals before being applied.
			d2 = Math.rint(d2 * 1000);
			d2 = d2 / 1000;
			
			s = new Double(d1 + d2).toString();
			
			// The result is cut to five characters: 0.333 three times leaves a gap rounded to
			// 0.001, and 0.33400000000000003 is stored as "0.334".
			if(s.length() > 4)
				s = s.substring(0, 5);
			
			dati.setElementAt(s, indiceMin);
		} else
		 	if(somma > 1.0) {
				// When the sum exceeds 1, the rounded excess is taken from the largest value and
				// cut the same way.
				String s = (String)dati.elementAt(indiceMax);
				double d1 = new Double(s).doubleValue();
				double d2 = new Double(somma - 1.0).doubleValue();
			
				d2 = Math.rint(d2 * 1000);
				d2 = d2 / 1000;
			
				s = new Double(d1 - d2).toString();
			
				if(s.length() > 4)
					s = s.substring(0, 5);
			
				dati.setElementAt(s, indiceMax);
			}
	}	

}
