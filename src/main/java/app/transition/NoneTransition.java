/*
 * Hands a finished result straight to an image view target, choosing which target method to call
 * from the result's runtime type; results of any other type are ignored.
 */
package app.transition;

import T1.c;
import T1.i;
import T1.m_2;

import coil.target.ImageViewTarget;

public final class NoneTransition {
    public static final NoneTransition a = new NoneTransition();

    @Override
    public final String toString() {
        return "coil.transition.NoneTransition";
    }

    public final void a(ImageViewTarget target, i result) {
        if (result instanceof m_2) {
            target.g(((m_2) result).a);
        } else if (result instanceof c) {
            target.h(((c) result).a);
        }
    }
}
