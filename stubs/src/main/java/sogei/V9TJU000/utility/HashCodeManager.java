/*
 * Stand-in for the outside library class sogei.V9TJU000.utility.HashCodeManager, which can't be
 * had. Written from its callers in MainUnico alone: it seals a file by computing a SHA-256 digest
 * of its bytes and recording it, with the internet flag and the system number, in the seal file
 * beside it (the file's name plus ".hsh", one "key=value" line each).
 */
package sogei.V9TJU000.utility;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashCodeManager {

	private String nomeFile;

	public HashCodeManager(String nomeFile) {
		this.nomeFile = nomeFile;
	}

	/**
	 * Computes the digest of the file and, when scrivi is true, records it in the seal file.
	 */
	public HashCodeManager(String nomeFile, boolean scrivi, boolean internet, int sistema)
		throws IOException, NoSuchAlgorithmException {
		this(nomeFile);
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(Paths.get(nomeFile)));
		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < hash.length; i++)
			hex.append(String.format("%02x", hash[i] & 0xff));
		if (scrivi)
			scrivi("hash=" + hex + "\ninternet=" + internet + "\nsistema=" + sistema + "\n");
	}

	/**
	 * Records only the internet flag in the seal file.
	 */
	public void setFlagInternet(boolean internet) throws IOException {
		scrivi("internet=" + internet + "\n");
	}

	private void scrivi(String testo) throws IOException {
		FileOutputStream out = new FileOutputStream(nomeFile + ".hsh");
		out.write(testo.getBytes("US-ASCII"));
		out.close();
	}
}
