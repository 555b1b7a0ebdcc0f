/*
 * Creates one shared ContextStore lazily under a lock on the singleton instance and returns that
 * same store to every later caller, whatever context they pass.
 */
package app.util;

import app.speedtest.ContextStore;

import android.content.Context;

public final class SingletonHolder {
    public static final SingletonHolder instance = new SingletonHolder();
    public ContextStore store = null;

    public static ContextStore getStore(Context context) {
        SingletonHolder sh = instance;
        synchronized (sh) {
            if (sh.store == null) {
                // The store keeps the application context when one is available, otherwise the
                // given context; only the first caller's context is ever used.
                Context appContext = context.getApplicationContext();
                if (appContext != null) {
                    context = appContext;
                }
                sh.store = new ContextStore(context, 1);
            }
            return sh.store;
        }
    }
}
