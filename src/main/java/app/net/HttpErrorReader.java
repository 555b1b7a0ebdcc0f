/*
 * Turns an HTTP connection's outcome into a failure message. A 2xx status yields null; any other
 * status yields a line naming the URL and status code, followed by the error body. Closing
 * disconnects the connection, so the message must be read before close.
 */
package app.net;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import logging.DebugLog;

public final class HttpErrorReader implements Closeable {

    public final HttpURLConnection connection;

    public HttpErrorReader(HttpURLConnection connection) {
        this.connection = connection;
    }

    /**
     * Returns null for a 2xx response, otherwise a description of the failure followed by the error body.
     */
    public final String getErrorMessage() {
        boolean successful;
        HttpURLConnection httpURLConnection = this.connection;
        try {
            // Integer division keeps only the status class: 204 / 100 = 2 counts as success, while
            // 404 / 100 = 4 does not. A failure to read the status counts as unsuccessful.
            successful = httpURLConnection.getResponseCode() / 100 == 2;
        } catch (IOException ignored) {
            successful = false;
        }
        if (successful) {
            return null;
        }
        StringBuilder message = new StringBuilder();
        try {
            // Reading the status again here can throw; if it does, the outer catch returns the
            // exception's message instead.
            message.append("Unable to fetch " + httpURLConnection.getURL() + ". Failed with " + httpURLConnection.getResponseCode() + "\n");
            // An error answer with no body has no error stream; the description alone is returned.
            if (httpURLConnection.getErrorStream() == null) {
                return message.toString();
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getErrorStream()));
            try {
                StringBuilder body = new StringBuilder();
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    body.append(line);
                    // Each line gets a '\n', so a body with CRLF line ends comes back with plain
                    // newlines.
                    body.append('\n');
                }
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
                message.append(body.toString());
            } catch (Throwable t) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
                throw t;
            }
        } catch (IOException e) {
            DebugLog.warn("get error failed ", e);
            return e.getMessage();
        }
        return message.toString();
    }

    @Override
    public final void close() {
        this.connection.disconnect();
    }
}
