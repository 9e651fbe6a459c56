/*
 * Holds the panel section of a .ger table. Its name is the header line at start with the outer
 * brackets removed, and each following line up to end is wrapped, in order, as a
 * RigaTabellaPannelli.
 */
package zallavo.IDTE.studi2002.posizione;

import java.util.Vector;

/**
 * rappresenta la sezione dei pannelli della tabella letta dal file .ger
 *
 */
public class SezioneTabellaPannelli {
	
	private String nome = null;	
	private RigaTabellaPannelli[] righeTabellaPannelli = null;
	
	public SezioneTabellaPannelli(String[] righe, int start, int end) {			
		nome = righe[start].substring(1, righe[start].length() - 1);
		Vector temp = new Vector();
		// Unlike SezioneTabella, lines here are neither trimmed nor filtered, so blank lines
		// become rows too.
		for (int i = start + 1; i < end; i++) 
			temp.addElement(new RigaTabellaPannelli(righe[i]));
		righeTabellaPannelli = new RigaTabellaPannelli[temp.size()];
		temp.copyInto(righeTabellaPannelli);
	}	

	public String getNome() {
		return nome;
	}
	
	public RigaTabellaPannelli[] getRigheTabellaPannelli() {
		return righeTabellaPannelli;
	}
	
	public String toString() {
		return super.toString() + "[nome=" + nome + "]";
	}
}
