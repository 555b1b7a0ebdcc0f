/*
 * Theme lookups that resolve an attribute to a TypedValue, read it as a boolean with a default, or
 * require that it exists.
 */
package ui.textappearance;

import android.content.Context;
import android.util.TypedValue;

public abstract class ThemeUtils {
    public static TypedValue resolveTypedValue(Context context, int i) {
        TypedValue typedValue = new TypedValue();
        // true resolves references to the final value; null means the theme has no value for the
        // attribute.
        if (context.getTheme().resolveAttribute(i, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    public static boolean getBooleanFromTheme(Context context, int i, boolean z) {
        TypedValue typedValueResolveTypedValue = resolveTypedValue(context, i);
        // Type 18 is TypedValue.TYPE_INT_BOOLEAN. Any other type or a missing attribute returns
        // the default z, and a boolean value is true for nonzero data.
        return (typedValueResolveTypedValue == null || typedValueResolveTypedValue.type != 18) ? z : typedValueResolveTypedValue.data != 0;
    }

    public static TypedValue getRequiredTypedValue(Context context, int i, String str) {
        TypedValue typedValueResolveTypedValue = resolveTypedValue(context, i);
        if (typedValueResolveTypedValue != null) {
            return typedValueResolveTypedValue;
        }
        // The message names the caller-supplied component and the attribute's resource name.
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", str, context.getResources().getResourceName(i)));
    }
}
