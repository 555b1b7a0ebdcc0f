/*
 * Font callback that applies an arriving font to one TextPaint through the TextAppearance and then
 * forwards the result to another callback. Failures are only forwarded, so the paint keeps
 * whatever typeface it already had.
 */
package ui.textappearance;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class PaintFontCallback extends FontResultCallback {
    public final TextAppearance appearance;
    public final Context context;
    public final TextPaint paint;
    public final FontResultCallback callback;

    public PaintFontCallback(TextAppearance textAppearance, Context context, TextPaint textPaint, FontResultCallback fontResultCallback) {
        this.appearance = textAppearance;
        this.context = context;
        this.paint = textPaint;
        this.callback = fontResultCallback;
    }

    @Override
    public final void onFontRetrievalFailed(int i) {
        this.callback.onFontRetrievalFailed(i);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean z) {
        TextPaint textPaint = this.paint;
        // The paint is updated before forwarding, so the next callback sees it already styled.
        this.appearance.applyTypefaceToPaint(this.context, textPaint, typeface);
        this.callback.onFontRetrieved(typeface, z);
    }
}
