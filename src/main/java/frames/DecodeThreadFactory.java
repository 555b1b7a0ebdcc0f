package frames;

import java.util.concurrent.ThreadFactory;

/** The single background thread that decodes thumbnail frames. */
public final class DecodeThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "frame-decoder");
        thread.setDaemon(true);
        return thread;
    }
}
