/*
 * Font callback that passes a retrieved typeface to the target held by a Holder, or on failure the
 * typeface given at construction. It does nothing once the cancelled flag is set.
 */
package ui.textappearance;

import android.graphics.Typeface;

import widget.Holder;

public final class PendingFontCallback extends FontResultCallback {
    /**
     * Set from outside to make both callbacks return at once; results arriving after cancellation
     * are dropped.
     */
    public boolean cancelled;
    public final Typeface typeface;
    public final Holder holder;

    public PendingFontCallback(Holder holder, Typeface typeface) {
        this.typeface = typeface;
        this.holder = holder;
    }

    @Override
    public final void onFontRetrievalFailed(int i) {
        if (this.cancelled) {
            return;
        }
        // on failure the typeface given at construction is applied instead
        com.google.android.material.internal.b_2 textHelper = (com.google.android.material.internal.b_2) this.holder.target;
        if (textHelper.j(this.typeface)) {
            textHelper.h(false);
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean z) {
        if (this.cancelled) {
            return;
        }
        com.google.android.material.internal.b_2 textHelper = (com.google.android.material.internal.b_2) this.holder.target;
        // h(false) is called only when j returns true for the typeface.
        if (textHelper.j(typeface)) {
            textHelper.h(false);
        }
    }
}
