package zallavo.IDTE.generale2002;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Canale di input con un buffer intermedio di dimensione configurabile.
 */
public class TelemInputStream extends FilterInputStream {

	/**
	 * Invariant: 0 <= pos <= count <= buf.length; count - pos bytes are buffered and unread.
	 */
	private byte buf[];
	private int pos;
	private int count;

	/**
	 * Creates a <code>TelemInputStream</code> and saves its argument, the input
	 * stream <code>in</code>, for later use. Una volta creato un filtro
	 * <code>TelemInputStream</code>, possiamo utilizzare il metodo
	 * <code>read</code> per leggere dati in byte nel filtro.<br>
	 * <p>
	 * 
	 * @param in <code>InputStream</code> da cui deve essere recuperato il txt.
	 */
	public TelemInputStream(InputStream in) {
		// Default buffer is 100 KB.
		this(in, 100 * 1024);
	}

	/**
	 * Creates an <code>TelemInputStream</code> with the specified buffer
	 * size, and saves its argument, the input stream <code>in</code>, for
	 * later use. An internal buffer array of length <code>size</code> is
	 * created and stored in <code>buf</code>.
	 * <p>
	 * 
	 * @param in     <code>InputStream</code> da cui deve essere recuperato il txt.
	 * @param size   dimensione del buffer intermedio di canale.
	 */
	public TelemInputStream(InputStream in, int size) {
		super(in);
		buf = new byte[size];
	}

	/**
	 * Returns the number of bytes that can be read from this input stream without
	 * blocking. The <code>available</code> method of
	 * <code>TelemInputStream</code> returns the sum of the the number of
	 * bytes remaining to be read in the buffer (
	 * <code>count&nbsp;- pos</code>) and the result of calling the
	 * <code>available</code> method on the underlying input stream.
	 * <p>
	 * 
	 * @return     the number of bytes that can be read from this input stream
	 *             without blocking.
	 * @exception  IOException  if an I/O error occurs.
	 */
	public synchronized int available() throws IOException {
		return (count - pos) + in.available();
	}

	/**
	 * Reads bytes from this byte-input stream into the specified byte array,
	 * starting at the given offset.
	 *
	 * @param      b     l'array dei byte.
	 * @param      off   l'offset iniziale della lettura.
	 * @param      len   la quantita' di byte da leggere.
	 * @return     il numero di byte letti oppure -1 se si e' raggiunta la fine
	 *             del file.
	 * @exception  IOException  se si verifica un'eccezione di I/O.
	 * @see        java.io.InputStream#read(byte[], int, int)
	 */
	public synchronized int read(byte b[], int off, int len)
		throws IOException {
		int avail = count - pos;
		if (avail <= 0) {
			/* If the requested length is at least as large as the buffer, do
			   not bother to copy the bytes into the local buffer. */
			if (len >= buf.length) {
				// Requests at least as large as the buffer bypass it and may return a short count.
				return in.read(b, off, len);
			}
			pos = 0;
			int n = in.read(buf);
			// A zero-byte read is treated like end of stream.
			count = (n <= 0) ? 0 : n;
			avail = count - pos;
			if (avail <= 0) {
				return -1;
			}
		}
		// When the buffer holds too little, the rest is read recursively, so a short count means
		// the underlying stream ended. A -1 from the recursion is dropped and the partial count is
		// returned.
		boolean readingRequired = (avail < len);
		int cnt = (readingRequired ? avail : len);
		System.arraycopy(buf, pos, b, off, cnt);
		pos += cnt;
		/* If the number of bytes available in the buffer was not enough to
		   complete the read, try to get more data. */
		if (readingRequired) {
			int more = read(b, off + avail, len - avail);
			if (more > 0)
				cnt += more;
		}
		return cnt;
	}

	/**
	 * Reads the next byte, from the buffer first, as the bulk read does.
	 *
	 * @return     il byte letto oppure -1 se si e' raggiunta la fine del file.
	 * @exception  IOException  se si verifica un'eccezione di I/O.
	 */
	public synchronized int read() throws IOException {
		byte[] b = new byte[1];
		return (read(b, 0, 1) == 1) ? (b[0] & 0xff) : -1;
	}

	/**
	 * Skips <code>n</code> bytes: the buffered ones first, then those of the underlying stream.
	 *
	 * @param      n   la quantita' di byte da saltare.
	 * @return     il numero di byte saltati.
	 * @exception  IOException  se si verifica un'eccezione di I/O.
	 */
	public synchronized long skip(long n) throws IOException {
		if (n <= 0)
			return 0;
		int saltati = (int) Math.min(count - pos, n);
		pos += saltati;
		return (saltati < n) ? saltati + in.skip(n - saltati) : saltati;
	}
}
