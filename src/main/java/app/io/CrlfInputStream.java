package app.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.UnsupportedEncodingException;

/**
 * When the platform separator is not \r\n, each \r\n read is replaced by the platform separator
 * bytes; a lone \r passes through.
 */
public final class CrlfInputStream extends PushbackInputStream {
    public static final boolean lineSeparatorIsCrlf = System.getProperty("line.separator").equals("\r\n");
    public static final byte[] lineSeparatorBytes;
    public int pendingCount;

    static {
        // Change \r\n to line.separator when reading
        String lineSeparator = System.getProperty("line.separator");
        try {
            lineSeparatorBytes = lineSeparator.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e1) {
            // A JVM without US-ASCII charset can't run Java!
            throw new RuntimeException("Broken JVM - cannot find US-ASCII charset!", e1);
        }

    }

    /**
     * size must be at least the separator's length, or the unread of the separator throws
     * IOException.
     */
    public CrlfInputStream(InputStream is, int size) {
        super(is, size);
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    public int available() throws IOException {
        if (in == null) {
            throw new IOException("Stream closed");
        }
        // buf.length - pos is the count of pushed-back bytes, added to what the wrapped stream
        // reports.
        return buf.length - pos + in.available();
    }

    @Override
    public int read() throws IOException {
        // No translation is needed when the platform already uses \r\n.
        if (lineSeparatorIsCrlf) return super.read();

        return readNormalized();
    }

    public int readNormalized() throws IOException {
        int ch = super.read();
        if (ch == '\r') {
            ch = super.read();
            if (ch != '\n') {  // lone \r: push the next char back
                if (ch != -1) {
                    unread(ch);
                }
                ch = '\r';
            } else {
                // The first separator byte is returned now; any remaining bytes come from later
                // reads.
                unread(lineSeparatorBytes); // we need to swap line separator back out
                ch = super.read();
                pendingCount--; // \r\n counts as two of the requested bytes
            }
        }
        return ch;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (lineSeparatorIsCrlf) return super.read(b, off, len);

        if (len < 1) {
            return 0;
        }
        // Caps len at what can be read without blocking.
        int intAvail = available();
        if (len > intAvail) {
            len = intAvail;
        }
        pendingCount = len; // we need to keep track of available data immediately
        if (len < 1) { // read at least one byte even if nothing is available yet
            pendingCount = 1; // make sure we grab at least one char
        }

        int ch = readNormalized();
        if (ch == -1) {
            return -1; // nothing was read
        }
        int counter = off;

        while (true) {
            b[counter++] = (byte) ch;
            // Each \r\n consumed uses two of the count. With separator \n, len 4 over "a\r\nb"
            // returns 3 bytes: "a\nb".
            if (--pendingCount <= 0) {
                break;
            }
            ch = readNormalized();
            if (ch == -1) {
                break;
            }
        }
        return counter - off;
    }
}
