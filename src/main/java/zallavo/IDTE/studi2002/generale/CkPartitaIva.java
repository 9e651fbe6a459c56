/*
 * Checks an 11-digit number. Digits at indexes 1, 3, 5, 7 and 9 are doubled and the digits of each
 * product are summed, while digits at 0, 2, 4, 6 and 8 are added as they are. The last digit must
 * bring the total up to a multiple of 10.
 */
package zallavo.IDTE.studi2002.generale;

public class CkPartitaIva {

	private String partitaiva;

	public boolean controlPartIva(String s){

		try{
			CkPartitaIva pi = new CkPartitaIva();
			pi.setPartitaIva(s);

			int totale = 0;
			Integer appoggio;
			for(int i=1;i<11;i+=2){
				String elem = pi.getPartitaIva().substring(i, i + 1);
				appoggio = Integer.valueOf(elem);
				int doppio = appoggio.intValue()*2;
				// Summing the decimal digits of the product turns, for example, 7 into 14 and then
				// into 1+4=5.
				String cifreDoppio = String.valueOf(doppio);
				for(int j=0;j<cifreDoppio.length();j++){
					String elem1 = cifreDoppio.substring(j, j + 1);
					totale = totale + pi.daStringaaIntero(elem1);
				}
			}

			for(int k=0;k<9;k+=2){
				String elem2 = pi.getPartitaIva().substring(k, k + 1);
				totale = totale + pi.daStringaaIntero(elem2);
			}

			String elem = pi.getPartitaIva().substring(10, 11);
			appoggio = Integer.valueOf(elem);
			int ultimocarattere = appoggio;

			// A total of 43 needs last digit 7, which is 10-3; a total ending in 0 needs last
			// digit 0.
			if(totale%10 == 0){
				if(totale%10 == ultimocarattere){
					return true;
				}else{
					return false;
				}
			}else{
				if(10-totale%10 == ultimocarattere){
					return true;
				}else{
					return false;
				}
			}
		}catch(Exception e){
			// A non-digit character (NumberFormatException), input shorter than 11 characters, or
			// null all return false; characters after index 10 are not read.
			return false;
		}
	}
	public int daStringaaIntero(String elem1){
		return Integer.valueOf(elem1).intValue();
	}
	public String getPartitaIva(){
		return new String(partitaiva);
	}
	public void setPartitaIva(String s1){
		this.partitaiva = new String(s1);
	}
}
