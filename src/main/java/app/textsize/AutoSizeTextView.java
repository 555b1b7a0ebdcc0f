/*
 * After the normal text appearance is applied, reads a line height from that appearance style and
 * sets it on the view, but only when a boolean theme attribute is true or absent. The height comes
 * from the first of two candidate attributes in the style that resolves to a non-negative pixel
 * size; if neither does, the line height is left as it was.
 */
package app.textsize;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import styleable.StyleableIds;
import ui.textappearance.ThemeAttributes;
import ui.textappearance.ThemeUtils;
import textcompat.TextViewHelper;
import widget.CompatTextView;

/**
 * Text view that applies the line height of a text appearance when the theme enables it.
 */
public final class AutoSizeTextView extends CompatTextView {
    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        if (ThemeUtils.getBooleanFromTheme(context, 2130969939, true)) {
            TypedArray attributes =
                    context.getTheme().obtainStyledAttributes(resId, StyleableIds.checkAttrs);
            Context viewContext = getContext();
            int lineHeight = -1;
            int[] attrIndices = {1, 2};
            // Takes the first of the candidate attributes that holds a value.
            for (int index = 0; index < 2 && lineHeight < 0; index++) {
                lineHeight =
                        ThemeAttributes.getDimensionPixelSize(viewContext, attributes, attrIndices[index], -1);
            }
            // Recycled once both candidates have been read, since the attributes are not used
            // again.
            attributes.recycle();
            if (lineHeight >= 0) {
                TextViewHelper.setLineHeight(this, lineHeight);
            }
        }
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
