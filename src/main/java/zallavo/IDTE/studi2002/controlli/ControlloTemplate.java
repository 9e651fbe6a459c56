/*
 * Parses a rule of the form description*±field..._operator_right%code&groups and checks it against
 * current field values. The right side is either a numeric constant or a second signed field list.
 * verifica adds and subtracts the left fields according to their signs, recomputes the right side
 * from the second list when one exists, and compares the two with the parsed operator. On failure
 * it sets the error code and builds an Italian message from the message groups that codErrore
 * selects. verifica reads sign j of op together with model j of listaModel, and sign j of op2
 * together with model j of listaModel2.
 */
package zallavo.IDTE.studi2002.controlli;

import zallavo.IDTE.studi2002.campi.GericoModel;
import zallavo.IDTE.studi2002.campi.NumericModel;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ControlloTemplate extends GericoControllo {
	
	/**
	 * One sign character per left-hand field, in spec order. "+" adds the field and any other
	 * character subtracts it.
	 */
	private Vector op = new Vector();
	/**
	 * Taken from the second "_" token. verifica recognises <, <=, >, >=, == and !=, and any other
	 * text makes the check fail.
	 */
	private String relationalOp;
	/**
	 * Holds the right-hand constant when the spec gives a number. Otherwise calcolaValue
	 * overwrites it on every verifica.
	 */
	private double value;
	/**
	 * Holds the right-hand models when the third "_" token is not a number; op2 holds their signs
	 * at the same indexes.
	 */
	private Vector listaModel2 = new Vector();
	private Vector op2 = new Vector();

	/**
	 * Example: "Somma*+A*-B_<=_+C*+D%121&A*B&C*D" gives op "+","-" for A and B, relationalOp "<=",
	 * and a right side of +C and +D, because "+C*+D" does not parse as a Double. Field codes
	 * therefore cannot contain "%", "_" or "*".
	 */
	ControlloTemplate(String spec_line, Hashtable componentiModel, String nomeQuadro) {
		String modelWithSign;
		this.nomeQuadro = nomeQuadro;
		StringTokenizer strTok = new StringTokenizer(spec_line,"%");
		StringTokenizer strTok2 = new StringTokenizer(strTok.nextToken(),"_");
		StringTokenizer strTok3 = new StringTokenizer(strTok2.nextToken(),"*");
		strTok3.nextToken(); //descrizione del controllo non ci interessa
		while(strTok3.hasMoreTokens()) {
			modelWithSign = strTok3.nextToken();
			op.addElement(modelWithSign.substring(0,1));
			// The sign is the first character and the lookup key is the rest; a code absent from
			// componentiModel passes null to addModel.
			addModel((GericoModel)componentiModel.get(modelWithSign.substring(1)));
		}
		relationalOp = strTok2.nextToken();
		String s1 = strTok2.nextToken();
		// A constant right side is fixed here and listaModel2 stays empty, so verifica never
		// replaces it.
		try {
			// se s1 è un numero
			value = (new Double(s1)).doubleValue();
		} catch (NumberFormatException e) {
			StringTokenizer strTok4 = new StringTokenizer(s1,"*");
			while(strTok4.hasMoreTokens()) {
				// s1 è un componente model
				modelWithSign = strTok4.nextToken();
				op2.addElement(modelWithSign.substring(0,1));
				GericoModel gm = (GericoModel)componentiModel.get(modelWithSign.substring(1));
				listaModel2.addElement(gm);
			}
		}
		// The first "&" token is the error code. Each further token is split on "*" into one
		// String[] group in campiMsg, which creaMessaggioErrore reads by group and position. Any
		// exception, including a missing "%" part, is swallowed and leaves whatever was parsed so
		// far.
		try {
			strTok2 = new StringTokenizer(strTok.nextToken(),"&");
			codErrore = Integer.parseInt(strTok2.nextToken());
			String[] campiMsg;
			while(strTok2.hasMoreTokens()) {
				strTok3 = new StringTokenizer(strTok2.nextToken(),"*");
				campiMsg = new String[strTok3.countTokens()];
				for(int j=0,size=campiMsg.length;j<size;j++)
					campiMsg[j] = strTok3.nextToken();
				this.campiMsg.addElement(campiMsg);
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Rebuilds value from listaModel2 using the signs in op2. For example, "+" on 100 and "-" on
	 * 30 gives 70. Each right-hand model must be a NumericModel for the cast to succeed.
	 */
	private void calcolaValue() {
		value = 0.0;
		NumericModel nm;
		for(int j=0, size=listaModel2.size(); j<size;j++) {
			nm = (NumericModel)listaModel2.elementAt(j);
			if(((String)op2.elementAt(j)).equals("+"))
				value+=nm.getNumericValue();
			else
				value-=nm.getNumericValue();
		}
	}

	/**
	 * Chooses a template by codErrore and fills it from the first element of the groups it reads;
	 * only code 120 lists every element of the second group, joined with ", ". For code 320 the
	 * message is the first group's first element as written. A code not listed leaves the message
	 * empty. The groups a code reads must be present in the spec, or elementAt throws.
	 */
	protected void creaMessaggioErrore() {
		StringBuffer appo = new StringBuffer();
		if(codErrore==120) {
			String[] campi1 = (String[])campiMsg.elementAt(0);
			String[] campi2 = (String[])campiMsg.elementAt(1);
			appo.append("-- La somma dei campi ").append(campi1[0]);
			appo.append(" deve essere uguale a uno dei seguenti campi: ").append(campi2[0]);      
			for(int i=1;i<campi2.length;i++)
				appo.append(", ").append(campi2[i]);
			appo.append(" .");
		} else if(codErrore==121) {
			String[] campo1 = (String[])campiMsg.elementAt(0);
			String[] campo2 = (String[])campiMsg.elementAt(1);
			appo.append("-- Il campo ").append(campo1[0]);
			appo.append(" deve essere minore o uguale della somma dei campi ").append(campo2[0]).append(" .");
		} else if(codErrore==122) {
			String[] campo1 = (String[])campiMsg.elementAt(0);
			String[] campo2 = (String[])campiMsg.elementAt(1);
			appo.append("-- Il campo ").append(campo1[0]).append(" deve essere minore o uguale al campo ");
			appo.append(campo2[0]).append(" .");
		} else if(codErrore==136) {
			String[] campo = (String[])campiMsg.elementAt(0);
			String[] valore = (String[])campiMsg.elementAt(1);
			appo.append("-- Il campo ").append(campo[0]).append(" deve essere maggiore di ");
			appo.append(valore[0]).append(" .");            
		} else if(codErrore==137) {
			String[] campi1 = (String[])campiMsg.elementAt(0);
			String[] campo2 = (String[])campiMsg.elementAt(1);
			appo.append("-- La somma dei campi ").append(campi1[0]).append(" deve essere minore o uguale al campo ");
			appo.append(campo2[0]).append(" .");
		} else if(codErrore==139) {
			String[] campo1 = (String[])campiMsg.elementAt(0);
			String[] campi2 = (String[])campiMsg.elementAt(1);
			appo.append("-- Il campo ").append(campo1[0]).append(" deve essere maggiore o uguale alla somma dei campi ");
			appo.append(campi2[0]).append(" .");
		} else if(codErrore==140) {
			String[] campi1 = (String[])campiMsg.elementAt(0);
			appo.append("-- La somma dei campi ").append(campi1[0]).append(" deve essere maggiore di 0.");
		} else if(codErrore==143) {
			String[] campo1 = (String[])campiMsg.elementAt(0);
			String[] campo2 = (String[])campiMsg.elementAt(1);
			String[] campo3 = (String[])campiMsg.elementAt(2);
			appo.append("-- La somma dei campi da ").append(campo1[0]).append(" a ").append(campo2[0]);
			appo.append(" deve essere uguale al campo ").append(campo3[0]).append(".");
		} else if(codErrore==144) {
			String[] campo1 = (String[])campiMsg.elementAt(0);
			String[] campo2 = (String[])campiMsg.elementAt(1);
			String[] campo3 = (String[])campiMsg.elementAt(2);
			appo.append("-- La somma dei campi da ").append(campo1[0]).append(" a ").append(campo2[0]);
			appo.append(" deve essere minore del campo ").append(campo3[0]).append(".");
		} else if(codErrore==155) {
			String[] campo = (String[]) campiMsg.elementAt(0);
			appo.append("-- Il campo ").append(campo[0]).append(" deve essere minore o uguale all'anno corrente.");
		} else if(codErrore==156) {
			appo.append("-- Devono essere presenti almeno due righe nel Modello.");
		} else if(codErrore==320) 
			appo.append(((String[])campiMsg.elementAt(0))[0]);
		messaggio = appo.toString();	
	}
	
	/**
	 * Left-hand codes come first; k starts at listaModel's size, so the right-hand codes fill the
	 * tail. With two left fields and one right field, the codes land at indexes 0, 1 and 2.
	 */
	public String[] getCampiControllati() {
		String[] arr = new String[listaModel.size() + listaModel2.size()];
		for(int j=0, size=listaModel.size(); j<size; j++) 
			arr[j] = ((GericoModel)listaModel.elementAt(j)).getCode();
		for(int j= 0, k=listaModel.size(), size=listaModel2.size(); j<size; j++,k++) 
			arr[k] = ((GericoModel)listaModel2.elementAt(j)).getCode();
		return arr;
	}
	
	protected void impostaErrore() {
		gravitaErrore = "scarto_confermabile";
		errore = String.valueOf(codErrore);
	}

	/**
	 * Each left value is parsed as a Double, so a blank or non-numeric value throws
	 * NumberFormatException. Example: signs "+","-" on "10" and "4" give 6, and with "<=" against
	 * a constant 6 the rule passes. All comparisons are exact double comparisons.
	 */
	public boolean verifica() {
		esito = false;
		double somma = 0;
		for(int j=0, size=listaModel.size(); j<size;j++) {
			GericoModel gm = (GericoModel)listaModel.elementAt(j);
			if(((String)op.elementAt(j)).equals("+"))
				somma+=(new Double(gm.getValue())).doubleValue();
			else
				somma-=(new Double(gm.getValue())).doubleValue();
		}
		// The right side is recomputed on each call, so the comparison uses the current right-hand
		// values.
		if(listaModel2.size()>0) calcolaValue();
		if(relationalOp.equals("<") && somma < value ||
		   relationalOp.equals("<=") && somma <= value ||
		   relationalOp.equals(">") && somma > value ||
		   relationalOp.equals(">=") && somma >= value ||
		   relationalOp.equals("==") && somma == value ||
		   relationalOp.equals("!=") && somma != value) esito = true;
		// Severity and code are set first, then the message text is built from codErrore.
		if(!esito) {
			impostaErrore();
			creaMessaggioErrore();
		}
		return esito;
	}

}
