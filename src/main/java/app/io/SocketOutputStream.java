/*
 * Wraps a socket's output stream so that closing it also closes the socket, after the stream.
 */
package app.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public final class SocketOutputStream extends FilterOutputStream {
    public final Socket socket;

    public SocketOutputStream(Socket socket, OutputStream stream) {
        super(stream);
        this.socket = socket;
    }

    public void close() throws IOException {
        super.close();
        socket.close();
    }

    /**
     * Passes the whole range to the wrapped stream at once rather than byte by byte.
     */
    public void write(final byte[] bytes, final int offset, final int length) throws IOException {
        out.write(bytes, offset, length);
    }
}
