/*
 * Holds one process-wide client.ResultHandler, created once in the static initializer together
 * with the main thread's Looper.
 */
package connection;

import android.os.Looper;

public final class MainThreadHandler {

    public static final MainThreadHandler instance;

    public final client.ResultHandler handler;

    static {
        client.ResultHandler resultHandler = new client.ResultHandler(13);
        Looper looper = Looper.getMainLooper();
        instance = new MainThreadHandler(resultHandler, looper);
    }

    public MainThreadHandler(client.ResultHandler resultHandler, Looper looper) {
        handler = resultHandler;
    }
}
