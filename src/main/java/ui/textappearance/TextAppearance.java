/*
 * Reads text appearance attributes from a style into fields, resolves the style's font, and
 * applies typeface, synthetic bold or italic, size, letter spacing, color and shadow to a
 * TextPaint. A cached font is used at once. Otherwise a fallback font is set first and the real
 * one loads asynchronously, with TextAppearanceFontCallback writing font and fontLoaded when it
 * arrives. applyToPaint is the usual entry: it goes through applyFontToPaint, which chooses
 * between loadFont and loadFontAsync.
 */
package ui.textappearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import fonts.FontCallback;
import fonts.FontResources;

import styleable.StyleableIds;

public final class TextAppearance {
    /**
     * Starts null and later holds either the loaded font or a fallback, each created with
     * textStyle.
     */
    public Typeface font;
    /**
     * Once true, loadFont returns font without retrying, even when loading failed and font is only
     * a fallback.
     */
    public boolean fontLoaded = false;
    public float textSize;
    public final ColorStateList textColor;
    public final int textStyle;
    public final int fontFamily;
    public final int fontResId;
    public final String fontFamilyName;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;

    public TextAppearance(Context context, int i) {
        TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(i, StyleableIds.frameAttrs);
        this.textSize = typedArrayObtainStyledAttributes.getDimension(0, 0.0f);
        this.textColor = ThemeAttributes.getColorStateList(context, typedArrayObtainStyledAttributes, 3);
        ThemeAttributes.getColorStateList(context, typedArrayObtainStyledAttributes, 4);
        ThemeAttributes.getColorStateList(context, typedArrayObtainStyledAttributes, 5);
        this.textStyle = typedArrayObtainStyledAttributes.getInt(2, 0);
        this.fontFamily = typedArrayObtainStyledAttributes.getInt(1, 1);
        // Index 12 is preferred when set, otherwise index 10; the resource id and the family name
        // are both read from the chosen index.
        int fontAttr = typedArrayObtainStyledAttributes.hasValue(12) ? 12 : 10;
        this.fontResId = typedArrayObtainStyledAttributes.getResourceId(fontAttr, 0);
        this.fontFamilyName = typedArrayObtainStyledAttributes.getString(fontAttr);
        typedArrayObtainStyledAttributes.getBoolean(14, false);
        this.shadowColor = ThemeAttributes.getColorStateList(context, typedArrayObtainStyledAttributes, 6);
        this.shadowDx = typedArrayObtainStyledAttributes.getFloat(7, 0.0f);
        this.shadowDy = typedArrayObtainStyledAttributes.getFloat(8, 0.0f);
        this.shadowRadius = typedArrayObtainStyledAttributes.getFloat(9, 0.0f);
        typedArrayObtainStyledAttributes.recycle();
        TypedArray letterSpacingAttributes = context.obtainStyledAttributes(i, StyleableIds.checkAttrs);
        // Letter spacing comes from a second attribute set; hasLetterSpacing keeps an absent value
        // from overwriting the paint's spacing.
        this.hasLetterSpacing = letterSpacingAttributes.hasValue(0);
        this.letterSpacing = letterSpacingAttributes.getFloat(0, 0.0f);
        letterSpacingAttributes.recycle();
    }

    public final void ensureFallbackFont() {
        // A family name is tried first. After that comes the generic family from fontFamily: 1
        // gives sans serif, 2 serif, 3 monospace, and anything else the default typeface.
        if (this.font == null) {
            String str = this.fontFamilyName;
            if (str != null) {
                this.font = Typeface.create(str, this.textStyle);
            }
        }
        if (this.font == null) {
            int i = this.fontFamily;
            int textStyleValue = this.textStyle;
            if (i == 1) {
                this.font = Typeface.SANS_SERIF;
            } else if (i == 2) {
                this.font = Typeface.SERIF;
            } else if (i != 3) {
                this.font = Typeface.DEFAULT;
            } else {
                this.font = Typeface.MONOSPACE;
            }
            this.font = Typeface.create(this.font, textStyleValue);
        }
    }

    public final Typeface loadFont(Context context) {
        // After the first call, or after the async path marks the font loaded, the stored font is
        // returned directly.
        if (this.fontLoaded) {
            return this.font;
        }
        if (!context.isRestricted()) {
            try {
                int i = this.fontResId;
                ThreadLocal threadLocal = FontResources.threadLocal;
                Typeface typefaceA;
                if (context.isRestricted()) {
                    typefaceA = null;
                } else {
                    typefaceA = FontResources.loadFont(context, i, new TypedValue(), 0, null, false, false);
                }
                this.font = typefaceA;
                if (typefaceA != null) {
                    this.font = Typeface.create(typefaceA, this.textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException unused) {
                // the fallback font below is used instead
            } catch (Exception exception) {
                Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, exception);
            }
        }
        // Runs on every path, including a restricted context or a caught exception, so font falls
        // back whenever loading produced nothing.
        ensureFallbackFont();
        this.fontLoaded = true;
        return this.font;
    }

    public final void loadFontAsync(Context context, FontResultCallback callback) {
        // A cached font is taken synchronously. Otherwise the fallback is set, so callers have
        // something to draw with while loading.
        if (isFontCached(context)) {
            loadFont(context);
        } else {
            ensureFallbackFont();
        }
        int i = this.fontResId;
        // No font resource means nothing to load, so the current font is final.
        if (i == 0) {
            this.fontLoaded = true;
        }
        if (this.fontLoaded) {
            // true marks an immediate result; TextAppearanceFontCallback reports false for a font
            // that arrives later.
            callback.onFontRetrieved(this.font, true);
            return;
        }
        try {
            FontCallback fontCallback = new TextAppearanceFontCallback(this, callback);
            ThreadLocal threadLocal = FontResources.threadLocal;
            if (context.isRestricted()) {
                // A restricted context is reported through the font callback's failure dispatch
                // instead of loading.
                fontCallback.dispatchFailure(-4);
            } else {
                FontResources.loadFont(context, i, new TypedValue(), 0, fontCallback, false, false);
            }
        } catch (Resources.NotFoundException unused) {
            // Marking the font loaded stops later calls from retrying; font keeps the fallback set
            // above.
            this.fontLoaded = true;
            callback.onFontRetrievalFailed(1);
        } catch (Exception exception) {
            Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, exception);
            this.fontLoaded = true;
            callback.onFontRetrievalFailed(-3);
        }
    }

    public final boolean isFontCached(Context context) {
        Typeface typeface = null;
        int i = this.fontResId;
        if (i != 0) {
            ThreadLocal threadLocal = FontResources.threadLocal;
            if (!context.isRestricted()) {
                // Only a non-null typeface from this lookup counts as cached. A zero resource id
                // or a restricted context returns false without any lookup.
                typeface = FontResources.loadFont(context, i, new TypedValue(), 0, null, false, true);
            }
        }
        return typeface != null;
    }

    public final void applyToPaint(Context context, TextPaint textPaint, FontResultCallback callback) {
        int defaultColor;
        // The typeface is applied first. When it is not cached, a later callback may apply the
        // loaded typeface to this same paint again.
        applyFontToPaint(context, textPaint, callback);
        ColorStateList colorStateList = this.textColor;
        if (colorStateList != null) {
            // The color is chosen for the paint's current drawable state and falls back to the
            // list's default color; with no list a fixed color is used.
            defaultColor = colorStateList.getColorForState(textPaint.drawableState, colorStateList.getDefaultColor());
        } else {
            defaultColor = -16777216;
        }
        textPaint.setColor(defaultColor);
        ColorStateList shadowColors = this.shadowColor;
        // Without a shadow color list the shadow color is 0, while the radius and offsets still
        // come from the style.
        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, shadowColors != null ? shadowColors.getColorForState(textPaint.drawableState, shadowColors.getDefaultColor()) : 0);
    }

    public final void applyFontToPaint(Context context, TextPaint textPaint, FontResultCallback callback) {
        if (isFontCached(context)) {
            applyTypefaceToPaint(context, textPaint, loadFont(context));
        } else {
            ensureFallbackFont();
            applyTypefaceToPaint(context, textPaint, this.font);
            loadFontAsync(context, new PaintFontCallback(this, context, textPaint, callback));
        }
    }

    public final void applyTypefaceToPaint(Context context, TextPaint textPaint, Typeface typeface) {
        Typeface configuredTypeface = TypefaceAdjustment.forConfiguration(context.getResources().getConfiguration(), typeface);
        if (configuredTypeface != null) {
            typeface = configuredTypeface;
        }
        textPaint.setTypeface(typeface);
        // fake the styles the typeface itself does not provide
        int style = (typeface.getStyle() ^ (-1)) & this.textStyle;
        textPaint.setFakeBoldText((style & 1) != 0);
        textPaint.setTextSkewX((style & 2) != 0 ? -0.25f : 0.0f);
        textPaint.setTextSize(this.textSize);
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }
}
