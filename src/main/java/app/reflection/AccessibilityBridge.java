/*
 * Exposes one makeAccessible operation through IMPL, an implementation chosen once when the class
 * loads and shared by all callers.
 */
package app.reflection;

import K3.f_2;

import java.lang.reflect.AccessibleObject;

public abstract class AccessibilityBridge {
    public static final AccessibilityBridge IMPL;

    public abstract void makeAccessible(AccessibleObject accessibleObject);

    static {
        // versions below 9 use the legacy implementation
        IMPL = f_2.a < 9 ? new LegacyAccessibilityBridge() : new ModernAccessibilityBridge();
    }
}
