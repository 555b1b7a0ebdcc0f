package app.codec;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small shared helpers of the models and adapters: hash folding, string building and inflating.
 */
public final class HashCombiner {

	private HashCombiner() {
	}

	/** Folds the hash of s (0 for null) into acc, then multiplies by mult. */
	public static int mix(final int acc, final int mult, final String s) {
		return (acc + (s == null ? 0 : s.hashCode())) * mult;
	}

	public static String finish(final StringBuilder builder, final String s, final String suffix) {
		return builder.append(s).append(suffix).toString();
	}

	public static String concat(final StringBuilder builder, final String s, final String suffix) {
		return builder.append(s).append(suffix).toString();
	}

	public static String concat(final int i, final String prefix) {
		return prefix + i;
	}

	public static View inflate(final ViewGroup parent, final int layoutId, final ViewGroup root, final boolean attach) {
		return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attach);
	}
}
