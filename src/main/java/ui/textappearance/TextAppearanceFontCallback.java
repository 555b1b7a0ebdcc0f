/*
 * Bridges the font loader back to a TextAppearance. On success it stores the typeface with the
 * appearance's textStyle applied, marks the font loaded and forwards it with false. On failure it
 * marks the font loaded and forwards the code.
 */
package ui.textappearance;

import android.graphics.Typeface;

import fonts.FontCallback;

public final class TextAppearanceFontCallback extends FontCallback {
    public final TextAppearance appearance;
    public final FontResultCallback callback;

    public TextAppearanceFontCallback(TextAppearance textAppearance, FontResultCallback fontResultCallback) {
        this.appearance = textAppearance;
        this.callback = fontResultCallback;
    }

    @Override
    public final void onFontRetrievalFailed(int i) {
        // Marking it loaded keeps the fallback font and stops later loadFont calls from retrying.
        this.appearance.fontLoaded = true;
        this.callback.onFontRetrievalFailed(i);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        TextAppearance textAppearance = this.appearance;
        textAppearance.font = Typeface.create(typeface, textAppearance.textStyle);
        textAppearance.fontLoaded = true;
        this.callback.onFontRetrieved(textAppearance.font, false);
    }
}
