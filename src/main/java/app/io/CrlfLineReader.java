/*
 * Splits text into lines only at a carriage return followed by a line feed, reading one char at a
 * time under the reader's lock. Text after the last pair becomes a final line, and readLine
 * returns null once input ends with nothing collected.
 */
package app.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public final class CrlfLineReader extends BufferedReader {

    public CrlfLineReader(Reader reader) {
        super(reader);
    }

    // Lines end only at \r\n; a lone \r or \n stays part of the line
    public String readLine() throws IOException {
        StringBuilder line = new StringBuilder();
        Object readLock = this.lock;
        synchronized (readLock) {
            boolean afterCr = false;

            while (true) {
                int ch = ((Reader) this).read();

                if (ch == -1) {
                    break;
                }
                // The \r was already appended, so "a\r\n" returns "a".
                if (afterCr && ch == 10) {
                    return line.substring(0, line.length() - 1);
                }

                afterCr = ch == 13 ? true : false;

                line.append((char) ch);
            }

            String result = line.toString();

            return result.length() == 0 ? null : result;
        }
    }
}
