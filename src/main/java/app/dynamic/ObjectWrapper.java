/*
 * Holds one arbitrary object, fixed at construction, in a WrapperBase given the IObjectWrapper
 * interface name.
 */
package app.dynamic;

import binder.WrapperBase;

public final class ObjectWrapper extends WrapperBase {

    public final Object value;

    public ObjectWrapper(Object value) {
        super("com.google.android.gms.dynamic.IObjectWrapper");
        this.value = value;
    }
}
