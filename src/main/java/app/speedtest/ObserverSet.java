/*
 * Fans each lifecycle event out to the observers in a set backed by a WeakHashMap, so an observer
 * referenced nowhere else can drop out without being removed. Each handler walks the list
 * CollectionUtil.snapshot returns rather than the set, and calls the same-named method on each
 * LifecycleTarget.
 */
package app.speedtest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import helpers.CollectionUtil;
import targets.LifecycleTarget;

public final class ObserverSet implements LifecycleCallbacks {
    public final Set observers = Collections.newSetFromMap(new WeakHashMap());

    @Override
    public final void onDestroy() {
        for (LifecycleTarget observer : (ArrayList<LifecycleTarget>) CollectionUtil.snapshot(this.observers)) {
            observer.onDestroy();
        }

    }

    @Override
    public final void onStart() {
        for (LifecycleTarget observer : (ArrayList<LifecycleTarget>) CollectionUtil.snapshot(this.observers)) {
            observer.onStart();
        }

    }

    @Override
    public final void onStop() {
        for (LifecycleTarget observer : (ArrayList<LifecycleTarget>) CollectionUtil.snapshot(this.observers)) {
            observer.onStop();
        }

    }
}
