/*
 * Command-line entry for checking a Unico 2002 supply with the UNI02 model. Leading flags set
 * autentica and grandiUtenti, the remaining two or three arguments go to elaboraFile, and the
 * outcome code with the read and rejected declaration counts is printed on the console.
 */
package zallavo.IDTE.generale2002;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import zallavo.IDTE.modUNICO.ModelloUNI02;

/**
 * Avvio del controllo di una fornitura Unico 2002:
 * [-autentica] [-grandiUtenti] fornitura dgn [dcm]
 */
public class ControlloUnico extends MainUnico {

	public ControlloUnico() {
		modello = new ModelloUNI02();
	}

	public String getData() {
		return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
	}

	public String getVersione() {
		return "1.0.0";
	}

	public static void main(String[] args) {
		// Liquidatore's constructor points System.out at logOut.txt: the outcome goes to the console.
		PrintStream console = System.out;
		ControlloUnico controllo = new ControlloUnico();
		int i = 0;
		// Only leading flags are consumed, in any order and even repeated. A flag placed after the
		// supply name stays among the positional arguments.
		for (; i < args.length && (args[i].equals("-autentica") || args[i].equals("-grandiUtenti")); i++) {
			controllo.autentica |= args[i].equals("-autentica");
			controllo.grandiUtenti |= args[i].equals("-grandiUtenti");
		}
		args = Arrays.copyOfRange(args, i, args.length);
		// For example, "-autentica f.txt" leaves one argument and prints the usage line.
		if (args.length < 2 || args.length > 3) {
			console.println("uso: [-autentica] [-grandiUtenti] fornitura dgn [dcm]");
			return;
		}
		try {
			controllo.elaboraFile(args);
			console.println("esito " + controllo.getEsito() + ": dichiarazioni " + controllo.ctrDichiarazioni
				+ ", scartate " + controllo.ctrScartate);
		} catch (MainException e) {
			console.println(e.getMessage());
		}
	}
}
