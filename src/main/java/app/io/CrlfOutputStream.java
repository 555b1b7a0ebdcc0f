/*
 * Sends every byte through write(int), which adds a carriage return before any line feed not
 * already preceded by one, so "a\nb" goes out as "a\r\nb" and "a\r\nb" passes unchanged.
 */
package app.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CrlfOutputStream extends FilterOutputStream {
    /**
     * True only right after a \r was written; it stops a following \n from gaining a second \r.
     */
    public boolean lastWasCr;

    public CrlfOutputStream(OutputStream stream) {
        super(stream);
    }

    public synchronized void write(final byte[] bytes) throws IOException {
        write(bytes, 0, bytes.length);
    }

    public synchronized void write(final byte[] bytes, final int offset, final int length) throws IOException {
        int remaining = length;
        int index = offset;

        while (remaining-- > 0) {
            write(bytes[index++]);
        }
    }

    // A bare \n is written as \r\n
    public synchronized void write(final int b) throws IOException {
        if (b == 10) {
            if(!lastWasCr){
                out.write(13);
            }
        } else if (b == 13) {

            lastWasCr = true;

            out.write(13);
            return;
        }

        lastWasCr = false;
        out.write(b);
    }
}
