/*
 * Validates a 16-character code by giving each of its first 15 characters a weight and checking
 * the sum, modulo 26, against the position of the 16th character in the A–Z table. checkcontrol
 * creates a fresh instance and fills the four static lookup tables. It then reads each weight as
 * the character's index in the table picked by position parity and by whether the character is a
 * digit. The tables are static, so all instances share the latest fill, and the getVect methods
 * throw NullPointerException until the matching crea method has run.
 */
package zallavo.IDTE.studi2002.generale;

import java.util.Vector;

public class CheckDigit {

	private String codfisc;
	private static Vector cd;
	private static Vector cp;
	private static Vector nd;
	private static Vector np;
	private static Vector ceck;

	public boolean checkcontrol(String cod){

		try{
			CheckDigit cf = new CheckDigit();
			cf.setcodfisc(cod);

			cf.creaCarattereDispari();
			cf.creaCaratterePari();
			cf.creaNumeroDispari();
			cf.creaNumeroPari();

			int appoggio = 0;

			// Only indexes 0 to 14 are weighted; a string shorter than 16 throws
			// StringIndexOutOfBoundsException, which is caught below as false, and characters
			// after index 15 are never read.
			for(int i=0;i<15;i++){
				char ciar = cf.getcodfisc().charAt(i);
				String elem = cf.getcodfisc().substring(i, i + 1);
				// A character in none of the tables, such as a lowercase letter, makes the code invalid.
				if(cf.getVectCarPari(elem) < 0 && cf.getVectNumPari(elem) < 0)
					return false;
				int resto = i%2;
				switch(resto){
					// Even indexes, meaning the 1st, 3rd and so on character, use the shuffled
					// tables: for example, letter A weighs 1 in cd and digit 0 weighs 1 in nd.
					case 0:
						if(!Character.isDigit(ciar)){
							appoggio=appoggio+cf.getVectCarDisp(elem);
						}else{
							appoggio=appoggio+cf.getVectNumDisp(elem);
						}
						break;
					// Odd indexes use the plain tables, so a letter weighs its alphabet position
					// counted from 0 and a digit weighs its own value.
					case 1:
						if(!Character.isDigit(ciar)){
							appoggio=appoggio+cf.getVectCarPari(elem);
						}else{
							appoggio=appoggio+cf.getVectNumPari(elem);
						}
						break;
				}
			}
			String ceckdigit=cf.getcodfisc().substring(15,16);
				// The check character must be the letter whose A–Z index equals the remainder; for
				// example, a sum of 27 gives 1 and requires B, while a non-letter gives -1 and
				// never matches.
				if(appoggio%26 == cf.getVectCarPari(ceckdigit)){
					return true;
				}else{
					return false;
				}
		} catch (Exception e) {
			// Null input, whose copy in setcodfisc throws, and too-short input both end here as
			// false.
			return false;
		}
	}

	public Vector creaCarattereDispari(){
		cd = new Vector();
		cd.addElement("B");
		cd.addElement("A");
		cd.addElement("K");
		cd.addElement("P");
		cd.addElement("L");
		cd.addElement("C");
		cd.addElement("Q");
		cd.addElement("D");
		cd.addElement("R");
		cd.addElement("E");
		cd.addElement("V");
		cd.addElement("O");
		cd.addElement("S");
		cd.addElement("F");
		cd.addElement("T");
		cd.addElement("G");
		cd.addElement("U");
		cd.addElement("H");
		cd.addElement("M");
		cd.addElement("I");
		cd.addElement("N");
		cd.addElement("J");
		cd.addElement("W");
		cd.addElement("Z");
		cd.addElement("Y");
		cd.addElement("X");
		return cd;
	}

	public Vector creaCaratterePari(){
		cp = new Vector();
		cp.addElement("A");
		cp.addElement("B");
		cp.addElement("C");
		cp.addElement("D");
		cp.addElement("E");
		cp.addElement("F");
		cp.addElement("G");
		cp.addElement("H");
		cp.addElement("I");
		cp.addElement("J");
		cp.addElement("K");
		cp.addElement("L");
		cp.addElement("M");
		cp.addElement("N");
		cp.addElement("O");
		cp.addElement("P");
		cp.addElement("Q");
		cp.addElement("R");
		cp.addElement("S");
		cp.addElement("T");
		cp.addElement("U");
		cp.addElement("V");
		cp.addElement("W");
		cp.addElement("X");
		cp.addElement("Y");
		cp.addElement("Z");
		return cp;
	}

	public Vector creaNumeroDispari(){
		nd = new Vector();
		nd.addElement("1");
		nd.addElement("0");
		// The blank entries only keep each digit at its required index, for example 2 at index 5;
		// a blank character is rejected before any lookup, so these entries are never matched.
		nd.addElement(" ");
		nd.addElement(" ");
		nd.addElement(" ");
		nd.addElement("2");
		nd.addElement(" ");
		nd.addElement("3");
		nd.addElement(" ");
		nd.addElement("4");
		nd.addElement(" ");
		nd.addElement(" ");
		nd.addElement(" ");
		nd.addElement("5");
		nd.addElement(" ");
		nd.addElement("6");
		nd.addElement(" ");
		nd.addElement("7");
		nd.addElement(" ");
		nd.addElement("8");
		nd.addElement(" ");
		nd.addElement("9");
		return nd;
	}

	public Vector creaNumeroPari(){
		np = new Vector();
		np.addElement("0");
		np.addElement("1");
		np.addElement("2");
		np.addElement("3");
		np.addElement("4");
		np.addElement("5");
		np.addElement("6");
		np.addElement("7");
		np.addElement("8");
		np.addElement("9");
		return np;
	}
	public String getcodfisc(){
		return new String(codfisc);
	}
	public int getVectCarDisp(String elem){
		return cd.indexOf(elem);
	}
	public int getVectCarPari(String elem){
		return cp.indexOf(elem);
	}
	public int getVectNumDisp(String elem){
		return nd.indexOf(elem);
	}
	public int getVectNumPari(String elem){
		return np.indexOf(elem);
	}
	public void setcodfisc(String s){
		this.codfisc = new String(s);
	}
}
