package zallavo.IDTE.isa2023.telem.decod;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Classe ParamsResultUtil
 */
public class ParamsResultUtil{

	//
	// Fields
	//

	private static final Pattern FIELDS_PATTERN = Pattern.compile("([#]{2})(([1-9])|([1-9][0-9]))([#]{2})");

	private static final Pattern GROUP_PATTERN = Pattern.compile("([1-9][0-9])|([1-9])");


	// 
	// Other methods
	//

	/**
	 * 
	 * @param messaggioConToken
	 * @param lista
	 */
	public static String sostituisciToken(String messaggioConToken, List lista)
	{ 
		//
		// 1. dobbiamo scoprire quali sono tutti i valori tipo "##1##" ##2##" ...
		// 2. creare i set cosi formati per sostituirli al messaggio 
		//

		// creo un oggetto che contiene il messaggio di errore
		StringBuffer sb = new StringBuffer();
		
		// serve per la sostituzione
		String groupPatternString = null;

		// creo il matcher per ottenere i field
		Matcher matcherFields = FIELDS_PATTERN.matcher(messaggioConToken);
		
		// ora controllo se vi sono i field
		while(matcherFields.find())
		{
			// prendo tutti i token
			groupPatternString = matcherFields.group();
			
			// creo un pattern che mi aiuta a determinare gli indici preposti a ciascun gruppo di parametri
			Matcher matcherGroupPattern = GROUP_PATTERN.matcher(groupPatternString);
			
			// faccio un find
			matcherGroupPattern.find();
			
			// prendo l'indice del gruppo
			String szFieldIndex = matcherGroupPattern.group();
			
			// Tokens are 1-based and the list is 0-based: ##1## reads lista.get(0).
			int fieldIndex = Integer.parseInt(szFieldIndex) - 1;
			
			// verifico se sono dentro l'array list
			if(fieldIndex>=lista.size())
			{
				// devio aggiungere un certo numero di elementi per far in modo che il massimo combaci con l'indice
				int elementiDaAggiungere = fieldIndex-lista.size();
				// Pads the caller's list in place with {""} so get(fieldIndex) works. With size 1,
				// ##3## adds 2 entries, and a missing parameter becomes empty text. The list must
				// be modifiable.
				for(int index=0;index<=elementiDaAggiungere;index++)
				{
					lista.add(new String [] {""});
				}
			}
			
			// ora creo la chiave del field e poi sostituisco
			StringBuilder sbFieldKey = new StringBuilder();
			
			// rappresenta l'oggetto presente nella posizione fieldIndex
			String [] fieldsArray = (String [])lista.get(fieldIndex);
			
			// inserisco nella parte iniziale dell'oggetto non inserisco il token
			sbFieldKey.append(fieldsArray[0]);
			
			// il for parte da 1 perche ho gia' aggiunto alla stringa la prima parte
			for(int i=1;i<fieldsArray.length;i++)
			{
			// Elements of one parameter are joined with ", ": {"A","B"} gives "A, B".
			sbFieldKey.append(", ");
			sbFieldKey.append(fieldsArray[i]);
			}
			
			// ora inserisco questo rimpiazzo nello StringBuffer
			matcherFields.appendReplacement(sb, Matcher.quoteReplacement(sbFieldKey.toString()));
			
		}
		
		// appendo al buffer la parte restante del messaggio
		matcherFields.appendTail(sb);
		
		
		return sb.toString();
		
	}

	/**
	 * 
	 * @param stringaParams
	 * @return
	 */
	public static List creaParamsDaStringa(String stringaParams)
	{
		// "A*B&C" gives [{"A","B"},{"C"}]. Only groups are trimmed, not single elements, and split
		// drops trailing empty strings.
		List listaCampiErrati= new ArrayList();
		
		// se decide di usare la stringa "*" gestire l'escape
		String[] splitGruppiCampi = stringaParams.split(Costanti.TOKEN_PARAMS_SEPARATOR);
		
		for(int index=0;index< splitGruppiCampi.length;index++)
		{
			String gruppiCampi = splitGruppiCampi[index];
			
			gruppiCampi = gruppiCampi.trim();
			
			// "*" is escaped for the regex; "&" needs no escape.
			String [] campi = gruppiCampi.split("\\"+Costanti.TOKEN_ELEMENTI_PARAM_SEPARATOR);
			
			listaCampiErrati.add(campi);
		}
		
		return listaCampiErrati;
}


}
