/*
 * Runs the whole check of a supply during construction. The given vector of lines is converted by
 * MetodiUtili.stringToByteConverter and handed to GestoreFornituraAS, and run walks its elements.
 * For each element, run adds to messaggio either the reader's errors, a Multiposizione's opening
 * errors, or its calculability errors. Reader errors are also copied line by line into
 * messaggiErrore. getAnomalie and getMessaggio return the same messaggio vector.
 */
package zallavo.IDTE.studi2002.posizione;

import zallavo.IDTE.studi2002.generale.IConst;
import zallavo.IDTE.studi2002.generale.MetodiUtili;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public class FornituraAS
{
	private Vector messaggio = null; 
	private GestoreFornituraAS gf = null;
	/**
	 * The absolute path of a file named " " in the working directory, trimmed; for working
	 * directory /app this is "/app/ " trimmed to "/app/".
	 */
	private static String path =new File(" ").getAbsolutePath().trim();
	private boolean elabora = false;
	private boolean memorizza = false;

	public Vector messaggiErrore = null;
	private boolean calcolato = false;
	private boolean salvato = false;
	private boolean gericOut = false;
	private String newPath = null;
	private Vector informazioni = null; 
	private String [] info = null;
	
	private Vector datiGlobali;
	private Riepilogo[] riepilogo = null;

	/**
	 * A description and an integer value, fixed at construction; as an inner class it needs an
	 * enclosing FornituraAS instance.
	 */
	public class Riepilogo
	{
		private String descrizione = "";
		private int valore = 0;

		public Riepilogo(String descrizione, int valore){
			this.valore = valore;
			this.descrizione = descrizione;
		}
		public String getDescrizione(){
			return descrizione;
		}
		public int getValore(){
			return valore;
		}
	}
	
	private Vector multiposizione = null;
	
	public FornituraAS(Vector multiposizione){
		this.multiposizione = multiposizione;
		messaggio = new Vector();
		messaggiErrore = new Vector();
		initialize();
	
	}
	public Vector getAnomalie(){
		return messaggio;	
	}
	public Vector getDatiGlobali() {
		return datiGlobali;
	}
	public Vector getInformazioni(){
		return informazioni;	
	}
	public Vector getMessaggiErrore(){
		return messaggiErrore;	
	}
	public Vector getMessaggio(){
		return messaggio;	
	}                

	/**
	 * Cuts after the last separator, so "/app/" stays "/app/" with its trailing separator.
	 */
	public static String getPath(){
		int index = path.lastIndexOf(System.getProperty("file.separator"));
		return path.substring(0, index+1);
	}
	/**
	 * Splits Vector.toString of the reader's errors, so the lines keep its '[', ']' and ", " text.
	 * StringTokenizer splits on each separator character, not on the whole sequence. "E" comes
	 * first.
	 */
	private void impostaMessaggi(){
		StringTokenizer st = new StringTokenizer(gf.getMessaggioErrore().toString(), System.getProperty("line.separator"));
		messaggiErrore.addElement("E");
		String riga = "";
		while (st.hasMoreTokens()){
			riga = st.nextToken();
			messaggiErrore.addElement(riga); 
		}
	}
	private void initialize(){
		byte[] dati=MetodiUtili.stringToByteConverter(multiposizione);
		gf = new GestoreFornituraAS(dati);
		run();

		// Reader errors still present after run are added to messaggio once more; if messaggio is
		// empty it is replaced by the vector gf returns rather than filled from it.
		if(gf.getMessaggioErrore().size()>0){
			if (!messaggio.isEmpty()){
				for (int i=0;i<gf.getMessaggioErrore().size();i++)
				  messaggio.addElement(gf.getMessaggioErrore().elementAt(i));
			}
			else
				messaggio = gf.getMessaggioErrore();
		}
      
	}

	/**
	 * Reads a text file line by line, appending "\r\n" to each line, and builds a FornituraAS,
	 * which does all the work in its constructor; the results are not read.
	 */
	public static void main(String[] args) {
		File file = new File("d:\\download\\ProgressiviSDiversiDaM.txt");
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			String s = br.readLine();
			Vector v = new Vector();
			while(s != null){
				v.addElement(s+"\r\n");
				s = br.readLine();
			}
			
			new FornituraAS(v);
		
		} catch (FileNotFoundException e) {
			System.out.println("Il file non esiste!");
		}catch(IOException e){
			System.out.println("Errore nella lettura del file!");
		}

	}
	
	/**
	 * messaggio is extended with the anomalies of each element; an element that is calculable, or
	 * excluded, adds none.
	 */
	public void run()
	{
		while (gf.hasMoreElements())
		{
			StrutturaMultiposizione[] sm = (StrutturaMultiposizione[])( gf.nextElement());
			// A reader error for this element skips the Multiposizione step.
			if(gf.getMessaggioErrore().size()>0){
				impostaMessaggi();
				messaggio.addAll(gf.getMessaggioErrore());
			}
			else{
				Multiposizione multiposizione = new Multiposizione();

					multiposizione.apri(sm);
					if (multiposizione.getMessaggioErrore().size()>0){
						messaggio.addAll(multiposizione.getMessaggioErrore());
					}
					else{
						// Calculability is checked only when controlloEsclusioni returns true.
						if(multiposizione.controlloEsclusioni()){
							if(!multiposizione.verificaCalcolabilita())
								messaggio.addAll(multiposizione.getMessaggioErrore());
						}
					}
				}
		}

	}
   
}
