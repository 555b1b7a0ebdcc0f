/*
 * Wraps a socket's input stream so that closing it closes the stream first and then the socket
 * itself.
 */
package app.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public final class SocketInputStream extends FilterInputStream {
    public final Socket socket;

    public SocketInputStream(Socket socket, InputStream stream) {
        super(stream);
        this.socket = socket;
    }

    public void close() throws IOException {
        super.close();
        socket.close();
    }
}
