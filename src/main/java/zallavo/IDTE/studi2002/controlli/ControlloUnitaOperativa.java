/*
 * Groups the rows of a multiple frame by their column-1 value. In each group it then requires a
 * row whose column-2 code passes MetodiUtili.isCodiceStudio and whose column-3 value is over 20%
 * of the group's column-3 total. The check is skipped when the last model in listaModel, a
 * ComboBoxModel, holds "2". dividiPerPunto builds the groups, and getModels supplies columns 1 to
 * 3 of each row. getModelsRicavi collects a group's column-3 models, and calcolaPercentuale turns
 * one row's value into a share of their sum.
 */
package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.campi.ComboBoxModel;
import zallavo.IDTE.studi2002.campi.GericoModel;
import zallavo.IDTE.studi2002.generale.MetodiUtili;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ControlloUnitaOperativa extends ControlloQuadroMultiplo {
	
	protected ControlloUnitaOperativa(String spec_line, Hashtable componentiModel, String nomeQuadro) {
		super(spec_line, componentiModel, nomeQuadro);
	}

	/**
	 * All values are parsed as Double. For example, 30 against 30 and 70 gives 30.0.
	 */
	private double calcolaPercentuale(GericoModel model, GericoModel[] models) {
		double somma = 0;
		for(int i = 0; i<models.length; i++)
			somma += (new Double(models[i].getValue())).doubleValue();
		return ((new Double(model.getValue())).doubleValue() / somma) * 100;
	}

	protected void creaMessaggioErrore() {
		messaggio = "-- Se nell'unita' operativa non sono presenti posizioni con ricavi al di sopra del 20%, non e' possibile inserire dati relativi alle posizioni!";
	}
        
        /**
         * Keys are column-1 values parsed as Double, so "1" and "1.0" share a group. Each value is
         * a Vector of row arrays in row order.
         */
        private Hashtable dividiPerPunto() {
            int numero = getNumeroQuadriMultipli();
            Hashtable hm = new Hashtable();
            for(int i = 0; i < numero ; i++) {
                Double progressivo = new Double(getGericoModel(i,1).getValue());
                if(hm.containsKey(progressivo)) {
                    Vector v = (Vector)hm.get(progressivo);
                    v.addElement(getModels(i));
                } else {
                    Vector v = new Vector();
                    v.addElement(getModels(i));
                    hm.put(progressivo, v);
                }
            }
            return hm;
        }
        
        /**
         * Array indexes 0 to 2 hold columns 1 to 3, so verifica's array[1] is column 2 and
         * array[2] is column 3.
         */
        private GericoModel[] getModels(int i) {
            GericoModel[] gm = new GericoModel[3];
            for(int j = 0; j < 3; j++)
                gm[j] = getGericoModel(i,j+1);
            return gm;
        }
        
        private GericoModel[] getModelsRicavi(Vector v) {
            GericoModel[] gm = new GericoModel[v.size()];
            for(int j = 0; j < v.size(); j++) {
                GericoModel[] array = (GericoModel[])v.elementAt(j);
                gm[j] = array[2];
            }
            return gm;
        }

	protected void impostaErrore() {
		gravitaErrore = "scarto_confermabile"; 
		errore = String.valueOf(codErrore);
	}


	public boolean verifica() {
            esito = true;
            // A combo value of "2" passes at once, without reading any row.
            ComboBoxModel cbm = (ComboBoxModel)listaModel.lastElement();
            if(cbm.getValue().equals("2"))
                    return esito;
            // Groups are visited in the Hashtable's key order, and the first failing group ends
            // the check.
            Hashtable punti = dividiPerPunto();
            Enumeration chiavi = punti.keys();
            while(chiavi.hasMoreElements()) {
                Vector v = (Vector)punti.get(chiavi.nextElement());
                // A single-row group with a non-study code fails at once. A single-row study-code
                // group takes the else branch, where its share is 100% when its value is not zero.
                if(v.size() == 1 && !MetodiUtili.isCodiceStudio(((GericoModel[])v.elementAt(0))[1].getValue())) {
                    esito = false;
                    break;
                } else {
                    esito = false;
                    for(int i = 0; i < v.size(); i++) {
                        GericoModel[] array = (GericoModel[])v.elementAt(i);
                        String codiceStudio = array[1].getValue();
                        if(MetodiUtili.isCodiceStudio(codiceStudio)) {
                            // Example: a group with column-3 values 10, 50 and 40 totals 100. A
                            // study-code row with 10 scores 10% and is passed over, while one with
                            // 50 scores 50% and satisfies the group.
                            double percentuale = calcolaPercentuale(array[2], getModelsRicavi(v));
                            if(percentuale > 20) {
                                esito = true;
                                break;
                            }
                        }
                    }
                    if(!esito)
                        break;
                }
            }
            if(!esito) {
                    impostaErrore();
                    creaMessaggioErrore();
            }
            return esito;
	}

}
