/*
 * Lazily creates one shared reader over a private preferences file and returns strings from it.
 * getInstance builds the instance under a static lock using the application context, and
 * readString then reads under a per-instance lock.
 */
package app.signin;

import R2.m_2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

public final class SignInPrefs {
    public static final ReentrantLock instanceLock = new ReentrantLock();
    public final ReentrantLock lock;
    public final SharedPreferences prefs;
    public static SignInPrefs instance;

    public SignInPrefs(Context context) {
        this.lock = new ReentrantLock();
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public static SignInPrefs getInstance(Context context) {
        m_2.b(context);
        ReentrantLock globalLock = instanceLock;
        globalLock.lock();

        SignInPrefs result;
        try {
            if (instance == null) {
                // The application context is used, so the preferences do not depend on the
                // lifetime of the caller's context.
                instance = new SignInPrefs(context.getApplicationContext());
            }

            result = instance;
        } finally {
            globalLock.unlock();
        }

        return result;
    }

    public final String readString(String key) {
        ReentrantLock prefsLock = this.lock;
        prefsLock.lock();

        String value;
        try {
            // Returns null when the key is absent.
            value = this.prefs.getString(key, null);
        } finally {
            prefsLock.unlock();
        }

        return value;
    }
}
