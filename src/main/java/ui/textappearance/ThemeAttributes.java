/*
 * Static helpers that read color lists, dimensions and drawables from styled attributes, plus a
 * check for a large font scale. Lookups prefer resolution by resource id and fall back to the
 * TypedArray's own lookup.
 */
package ui.textappearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import compat.ColorResources;

import widget.StyledAttributes;

public abstract class ThemeAttributes {
    public static ColorStateList getColorStateList(Context context, TypedArray typedArray, int index) {
        int resourceId;
        ColorStateList colorStateList;
        // The resource-id route is taken only when the attribute is set, has a nonzero id and
        // resolves to a non-null list; otherwise the TypedArray's own getColorStateList decides.
        if (typedArray.hasValue(index) && (resourceId = typedArray.getResourceId(index, 0)) != 0 && (colorStateList = ColorResources.getColorStateList(context, resourceId)) != null) {
            return colorStateList;
        }
        return typedArray.getColorStateList(index);
    }

    public static ColorStateList getColorStateListFromWrapper(Context context, StyledAttributes styledAttributes, int index) {
        int resourceId;
        ColorStateList colorStateList;
        TypedArray typedArray = styledAttributes.typedArray;
        // Same order as getColorStateList, but the fallback goes through the wrapper.
        return (!typedArray.hasValue(index) || (resourceId = typedArray.getResourceId(index, 0)) == 0 || (colorStateList = ColorResources.getColorStateList(context, resourceId)) == null) ? styledAttributes.getColorStateList(index) : colorStateList;
    }

    public static int getDimensionPixelSize(Context context, TypedArray typedArray, int index, int defaultValue) {
        TypedValue typedValue = new TypedValue();
        // Type 2 is TypedValue.TYPE_ATTRIBUTE, meaning the value points at a theme attribute, so
        // that attribute is resolved from the theme before a pixel size is read.
        if (typedArray.getValue(index, typedValue) && typedValue.type == 2) {
            TypedArray typedArrayObtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
            int dimensionPixelSize = typedArrayObtainStyledAttributes.getDimensionPixelSize(0, defaultValue);
            typedArrayObtainStyledAttributes.recycle();
            return dimensionPixelSize;
        }
        return typedArray.getDimensionPixelSize(index, defaultValue);
    }

    public static Drawable getDrawable(Context context, TypedArray typedArray, int index) {
        int resourceId;
        Drawable drawable;
        // A non-null drawable obtained from the resource id wins; otherwise the TypedArray's own
        // drawable is returned.
        if (typedArray.hasValue(index) && (resourceId = typedArray.getResourceId(index, 0)) != 0 && (drawable = com.bumptech.glide.d.w(context, resourceId)) != null) {
            return drawable;
        }
        return typedArray.getDrawable(index);
    }

    public static boolean isLargeFontScale(Context context) {
        // The threshold is inclusive: a scale of 1.3 counts as large, 1.15 does not.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }
}
