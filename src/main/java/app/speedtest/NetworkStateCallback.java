/*
 * Relays network availability from ConnectivityManager as true on onAvailable and false on onLost.
 * With kind 0 it posts a kind-0 DispatchTask to the main handler, which updates the owner's
 * ConnectivityState there; with any other kind it calls MediaHolder.updateNetworkAvailability
 * directly with the network and flag, without posting.
 */
package app.speedtest;

import app.codec.MediaHolder;

import android.net.ConnectivityManager;
import android.net.Network;

import app.util.MainThread;

// Kind 0 reports connectivity changes on the main thread; otherwise they go to the media holder.
public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final int kind;
    /**
     * Must be a ConnectivityState for kind 0 and a MediaHolder otherwise, as each path casts it.
     */
    public final Object owner;

    public NetworkStateCallback(int kind, Object owner) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onAvailable(Network network) {
        if (this.kind != 0) {
            MediaHolder.updateNetworkAvailability((MediaHolder) this.owner, network, true);
            return;
        }
        // This callback is the target, so the task can reach owner once it runs on the main
        // thread.
        DispatchTask dispatchTask = new DispatchTask(this, true, 0);
        MainThread.handler().post(dispatchTask);
    }

    @Override
    public void onLost(Network network) {
        if (this.kind != 0) {
            MediaHolder.updateNetworkAvailability((MediaHolder) this.owner, network, false);
            return;
        }
        DispatchTask dispatchTask = new DispatchTask(this, false, 0);
        MainThread.handler().post(dispatchTask);
    }
}
