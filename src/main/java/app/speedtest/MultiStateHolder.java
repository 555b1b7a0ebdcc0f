/*
 * Holds two untyped slots and a flag whose meaning depends on the kind set by the constructor, and
 * each method casts the slots as its own kind needs without checking kind. getInstance builds the
 * shared kind 0 holder, which pairs a network callback with a set and registers the callback once.
 * The default kinds track requests in a weak-keyed set plus a strong set, and kind 2 sends
 * telemetry. Kind 5 guards a listener queue with a lock object, kind 8 drives a StateRegistry
 * through attach, restore and save, and kind 6 owns an audio receiver.
 */
package app.speedtest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.fragment.app.v_2;
import androidx.lifecycle.Lifecycle;
import androidx.savedstate.Recreator;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.TelemetryData;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import binder.BaseProxy;
import checks.NullChecks;
import collection.CompactSet;
import completion.CompletionListener;
import completion.TaskSource;
import connection.GmsClient;
import dispatch.DispatchRunnable;
import helpers.CollectionUtil;
import helpers.LazySupplier;
import helpers.ValueSupplier;
import iteration.SafeMap;
import iteration.SafeMapIterator;
import app.net.TaggedWrapper;
import observer.StateObserver;
import player.NoisyAudioListener;
import player.NoisyAudioReceiver;
import request.TrackedRequest;
import state.StateOwner;
import state.StateProvider;
import support.StateRegistry;
import task.PendingTask;
import client.telemetry.TelemetryClient;
import telemetry.TelemetryPayload;
import client.telemetry.TelemetryServiceProxy;

/** Backs one of several components; {@link #kind} selects which one. */
public class MultiStateHolder {
    public final int kind;
    public static volatile MultiStateHolder instance;
    public Object primary;
    public Object secondary;
    /**
     * Meaning follows the kind: set once the network callback is registered (kind 0), parks
     * retried requests instead of starting them (default kinds), marks a drain in progress (kind
     * 5), marks the registry attached (kind 8), marks the receiver as registered (kind 6).
     */
    public boolean active;

    /**
     * Double-checked locking: the unlocked null test skips the monitor once the instance exists,
     * and the second test inside stops two threads that both saw null from building two instances.
     * volatile makes the finished object visible to other threads. Only the application context is
     * kept.
     */
    public static MultiStateHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (MultiStateHolder.class) {
                if (instance == null) {
                    instance = new MultiStateHolder(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * A null request reports true. Using |= rather than || makes the second removal run even when
     * the first one succeeded, so a request held in both sets leaves both. The request is cleared
     * only if either set held it.
     */
    public boolean removeRequest(TrackedRequest request) {
        if (request == null) {
            return true;
        } else {
            boolean isOwnedByUs = ((Set) this.primary).remove(request);
            isOwnedByUs |= ((Set) this.secondary).remove(request);
            if (isOwnedByUs) {
                request.clear();
            }

            return isOwnedByUs;
        }
    }

    /**
     * Runs only while active is false and the secondary set is non-empty. isConnected is taken
     * from the active network before registering. Log level 5 is Log.WARN. If registration throws
     * a RuntimeException, active stays false, so the next call tries again. For example, with one
     * entry in secondary, a failed first call followed by a successful second leaves active true,
     * and later calls do nothing.
     */
    public void registerNetworkCallback() {
        if (!this.active && !((Set) this.secondary).isEmpty()) {
            NetworkStateCallback networkCallback = (NetworkStateCallback) this.primary;
            ValueSupplier connectivityManagerFactory = (ValueSupplier) networkCallback.connectivitySupplier;
            Network activeNetwork = ((ConnectivityManager) connectivityManagerFactory.get()).getActiveNetwork();
            networkCallback.isConnected = activeNetwork != null;
            boolean isConnected = false;

            try {
                ((ConnectivityManager) connectivityManagerFactory.get()).registerDefaultNetworkCallback((DefaultNetworkCallback) networkCallback.callback);
                isConnected = true;
            } catch (RuntimeException e) {
                if (Log.isLoggable("ConnectivityMonitor", 5)) {
                    Log.w("ConnectivityMonitor", "Failed to register callback", e);
                }
            }

            this.active = isConnected;
        }
    }

    /**
     * Each tracked request that is neither complete nor cleared is cleared first. It is then
     * parked in secondary while active is set, or begun again at once otherwise. The loop walks
     * the list from CollectionUtil.snapshot rather than the weak set itself.
     */
    public void retryPending() {
        for (TrackedRequest request : (ArrayList<TrackedRequest>) CollectionUtil.snapshot((Set) this.primary)) {
            if (!request.isComplete() && !request.isCleared()) {
                request.clear();
                if (this.active) {
                    ((Set<TrackedRequest>) this.secondary).add(request);
                } else {
                    request.begin();
                }
            }
        }
    }

    /**
     * Kind 0: primary holds a NetworkStateCallback built over a LazySupplier, whose get() is later
     * cast to ConnectivityManager, and a listener pointing back to this holder. secondary starts
     * as the empty set that gates registerNetworkCallback.
     */
    public MultiStateHolder(Context context) {
        kind = 0;

        secondary = new HashSet();
        ContextServiceFactory connectivityMonitorFactory = new ContextServiceFactory(context, 0);
        LazySupplier target = new LazySupplier(connectivityMonitorFactory);
        ConnectivityChangeListener requestManager = new ConnectivityChangeListener(this);
        primary = new NetworkStateCallback(target, requestManager);
    }

    /**
     * Kind 2: secondary is the wrapper whose payload sendTelemetryData sends; the Feature array in
     * primary is not read by the methods here.
     */
    public MultiStateHolder(TaggedWrapper taggedWrapper, Feature[] events) {
        kind = 2;

        this.secondary = taggedWrapper;
        this.primary = events;
        this.active = false;
    }

    public MultiStateHolder(v_2 fragment) {
        kind = 4;

        primary = fragment;
    }

    /**
     * Kind 7 leaves both slots null. Kind 5 only allocates the lock object drainQueue synchronizes
     * on and leaves its queue null, so drainQueue returns at once. Kind 3 gets a CompactSet and a
     * HashMap. Any other value, kind 1 included, gets the request sets used by removeRequest,
     * retryPending and toString.
     */
    public MultiStateHolder(int kind) {
        this.kind = kind;

        switch (kind) {
            case 7:
                break;
            case 5:
                primary = new Object();
                break;
            case 3:
                active = false;
                primary = new CompactSet(0);
                secondary = new HashMap();
                break;
            default:
                // WeakHashMap keys are held weakly, so a request referenced only from here can
                // drop out, while secondary holds strong references.
                primary = Collections.newSetFromMap(new WeakHashMap());
                secondary = new HashSet();
        }
    }

    /**
     * Kind 8: the owner supplies the lifecycle, and a new StateRegistry holds the attach and
     * restore flags and the saved components.
     */
    public MultiStateHolder(StateOwner fragment) {
        kind = 8;
        primary = fragment;
        secondary = new StateRegistry();
    }

    /**
     * Kind 6: keeps the application context that unregisterNoisyReceiver calls, and a receiver
     * built with this holder, the handler and the listener.
     */
    public MultiStateHolder(Context context, Handler handler, NoisyAudioListener listener) {
        kind = 6;

        this.primary = context.getApplicationContext();
        this.secondary = new NoisyAudioReceiver(this, handler, listener);
    }

    public void sendTelemetryData(GmsClient client, TaskSource task) {
        try {
            TelemetryPayload payload = (TelemetryPayload) ((TaggedWrapper) this.secondary).payload;
            // getClass() only dereferences payload, throwing NullPointerException when it is null
            // before any Parcel is obtained.
            payload.getClass();
            BaseProxy transport = (TelemetryServiceProxy) ((TelemetryClient) client).getService();

            // One-way binder call carrying the telemetry data, if any.
            Parcel obtained = Parcel.obtain();
            obtained.writeInterfaceToken(transport.descriptor);
            Parcelable telemetryData = (TelemetryData) payload.telemetryData;
            // The leading int tells the receiver whether a TelemetryData follows: 0 when null, or
            // 1 followed by its fields.
            if (telemetryData == null) {
                obtained.writeInt(0);
            } else {
                obtained.writeInt(1);
                telemetryData.writeToParcel(obtained, 0);
            }

            try {
                // Transaction code 1 selects the remote method, and the finally block recycles the
                // Parcel whether or not transact throws.
                transport.remote.transact(1, obtained, null, 1);
            } finally {
                obtained.recycle();
            }

            PendingTask urlRequestStream = task.task;
            // complete and result are written only under the task's own lock, with a null result.
            // The listeners holder drains its queue only after that lock is released, so dispatch
            // never runs while it is held.
            synchronized (urlRequestStream.lock) {
                urlRequestStream.checkNotComplete();
                urlRequestStream.complete = true;
                urlRequestStream.result = null;
            }

            ((MultiStateHolder) urlRequestStream.listeners).drainQueue(urlRequestStream);
        } catch (Throwable e) {
            // sneakyThrow always throws, so this throw statement never runs and only ends the path
            // for Java's flow rules. Any Throwable, checked ones included, propagates unchanged.
            throw sneakyThrow(e);
        }
    }

    /**
     * Valid only while the owner's lifecycle is INITIALIZED and only once; a second attach throws.
     * Setting active stops performRestore from attaching again.
     */
    public void performAttach() {
        StateOwner owner = (StateOwner) this.primary;
        androidx.lifecycle.n_2 lifecycle = owner.getLifecycle();

        // The value from the lifecycle's b() must equal INITIALIZED, otherwise the call throws
        // before anything is passed to the lifecycle.
        if (lifecycle.b() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage".toString());
        } else {
            lifecycle.a(new Recreator(owner));
            StateRegistry savedS = (StateRegistry) this.secondary;
            savedS.getClass();
            if (savedS.attached) {
                throw new IllegalStateException("SavedStateRegistry was already attached.".toString());
            } else {
                lifecycle.a(new StateObserver(2, savedS));
                savedS.attached = true;
                this.active = true;
            }
        }
    }

    /**
     * Attaches first if this holder has not, so a restore on a fresh owner also attaches. Checks
     * run in order: a lifecycle at STARTED or later in Lifecycle.State order throws, then an
     * unattached registry, then one already restored.
     */
    public void performRestore(Bundle savedState) {
        if (!this.active) {
            this.performAttach();
        }

        androidx.lifecycle.n_2 lifecycle = ((StateOwner) this.primary).getLifecycle();
        if (lifecycle.b().compareTo(Lifecycle.State.STARTED) >= 0) {
            String message = "performRestore cannot be called when owner is " + lifecycle.b();
            throw new IllegalStateException(message.toString());
        } else {
            StateRegistry savedS = (StateRegistry) this.secondary;
            if (!savedS.attached) {
                throw new IllegalStateException("You must call performAttach() before calling performRestore(Bundle).".toString());
            } else {
                if (savedS.restored) {
                    throw new IllegalStateException("SavedStateRegistry was already restored.".toString());
                } else {
                    // A null bundle, or one without the key, leaves restoredState null. restored
                    // is still set, so any second restore throws.
                    savedS.restoredState = savedState != null ? savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key") : null;
                    savedS.restored = true;
                }
            }
        }
    }

    /**
     * The new bundle first takes every restored entry, then each provider's saveState under its
     * key, replacing a restored entry with the same key. For example, restored keys {a} plus a
     * provider under b give {a, b}. An empty result leaves outBundle untouched.
     */
    public void performSave(Bundle outBundle) {
        NullChecks.checkParameter("outBundle", outBundle);
        StateRegistry savedS = (StateRegistry) this.secondary;
        savedS.getClass();
        Bundle bundle = new Bundle();
        Bundle restoredState = (Bundle) savedS.restoredState;
        if (restoredState != null) {
            bundle.putAll(restoredState);
        }

        SafeMap components = (SafeMap) savedS.components;
        components.getClass();
        SafeMapIterator iterator = new SafeMapIterator(components);
        components.iterators.put(iterator, Boolean.FALSE);

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            bundle.putBundle((String) entry.getKey(), ((StateProvider) entry.getValue()).saveState());
        }

        if (!bundle.isEmpty()) {
            outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", bundle);
        }

    }

    /**
     * Returns false for every kind; the handlers that follow ignore their arguments.
     */
    public boolean isEnabled() {
        return false;
    }

    public void onConnected() {
    }

    public void onDisconnected() {
    }

    public void onSuspended() {
    }

    public void onTrimMemory(int level) {
    }

    public void setDebugMode(boolean enabled) {
    }

    public void setTestMode(boolean enabled) {
    }

    /**
     * Unregisters only while active and then clears the flag, so a second call does nothing rather
     * than passing an unregistered receiver to unregisterReceiver, which throws
     * IllegalArgumentException.
     */
    public void unregisterNoisyReceiver() {
        if (this.active) {
            ((Context) this.primary).unregisterReceiver((NoisyAudioReceiver) this.secondary);
            this.active = false;
        }
    }

    /**
     * Only one caller drains at a time. active is set under the lock, and a call that finds it
     * already set, or finds no queue, returns and leaves the running drain to take its entries.
     * Each listener is polled under the lock but dispatched outside it. active is cleared in the
     * same locked step that finds the queue empty, so an entry added afterwards is drained by the
     * next call.
     */
    public void drainQueue(PendingTask request) {
        synchronized (this.primary) {
            if ((ArrayDeque) this.secondary == null || this.active) {
                return;
            }

            this.active = true;
        }

        while (true) {
            CompletionListener leg;
            synchronized (this.primary) {
                leg = (CompletionListener) ((ArrayDeque) this.secondary).poll();
                if (leg == null) {
                    this.active = false;
                    return;
                }
            }

            Object paths = leg.lock;
            synchronized (paths) {
                // Skip listeners that were removed in the meantime.
                if (leg.callback == null) {
                    continue;
                }
            }

            // Each remaining listener gets a DispatchRunnable for this task on its own executor.
            // 10 and false are passed through unchanged.
            leg.executor.execute(new DispatchRunnable(leg, request, 10, false));
        }
    }

    @Override
    public String toString() {
        // Only kind 1 appends the size of the primary set and the active flag, which is printed as
        // isPaused.
        switch (kind) {
            case 1:
                return super.toString() + "{numRequests=" + ((Set) primary).size() + ", isPaused=" + active + "}";
            default:
                return super.toString();
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
