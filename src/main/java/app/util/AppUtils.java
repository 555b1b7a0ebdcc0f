/*
 * Collects unrelated static helpers: subtitle cue and span cleanup, Java serialization encoded as
 * a letter string and decoded back, cached rounded-outline providers, a recursive builder that
 * packs sorted byte strings into a flat trie of 32-bit ints, close-with-suppression error
 * handling, EPG fragment view accessors, date pattern building and version-dependent edge-effect
 * calls. serialize and deserialize form a pair, so a string from serialize is readable by
 * deserialize. The only shared mutable state is the lazily created outlineProviders cache, which
 * has no locking.
 */
package app.util;





import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.EdgeEffect;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.core.widget.EdgeEffectCompat;
import androidx.fragment.app.SpecialEffectsController;
import androidx.media3.common.text.Cue;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.bindings.AppVmHolder;



import ge.tvg.presentation.main.AppVM;
import ge.tvg.presentation.ui.player.EpgFragment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.internal.Intrinsics;

import okio.Buffer;
import okio.ByteString;


import ge.tvg.R;





public abstract class AppUtils {
	public static Context appContext;
	public static SparseArray outlineProviders;
	public static Boolean isTrue;
	
	/**
	 * Returns true for every method except GET and HEAD, compared case-sensitively, so lowercase
	 * "get" also returns true.
	 */
	public static boolean isBodylessMethod(String method) {
		return !method.equals("GET") && !method.equals("HEAD");
	}
	public static void clearSizeSpans(Cue.Builder holder) {
		// The two values are the Cue builder's unset markers for size and size type, so the cue
		// loses any explicit text size before inline size spans are stripped too.
		holder.setTextSize(-3.4028235E38F, Integer.MIN_VALUE);
		CharSequence text = holder.getText();
		if(text instanceof Spanned) {
			if(!(text instanceof Spannable)) {
				// A Spanned that is not Spannable cannot have spans removed, so it is copied into
				// a SpannableString and stored back before editing.
				text = SpannableString.valueOf(text);
				holder.setText(text);
			}
			CharSequence current = holder.getText();
			current.getClass();
			Spannable spannable = (Spannable)current;
			// Spans of every type are fetched, but only absolute and relative size spans are
			// removed; other styling such as color stays.
			Object[] spans = spannable.getSpans(0, spannable.length(), Object.class);
			int count = spans.length;
			int index = 0;
			while(index < count) {
				Object span = spans[index];
				if(span instanceof AbsoluteSizeSpan || span instanceof RelativeSizeSpan) {
					spannable.removeSpan(span);
				}
				++index;
			}
		}
	}
	/**
	 * Rounds half away from zero: 2.5 becomes 3.0 and then 3, -2.5 becomes -3.0 and then -3, and
	 * 2.4 becomes 2.9, truncated to 2.
	 */
	public static int roundToInt(float v) {
		float f = v < 0.0f ? -0.5f : 0.5f;
		return (int)(f + v);
	}
	/**
	 * The list and its elements must be Serializable; on failure the error is logged and the
	 * exception text is returned instead of an encoded string.
	 */
	public static final String serialize(ArrayList list) {
		try {
			ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
			ObjectOutputStream objectOut = new ObjectOutputStream(bytesOut);
			objectOut.writeObject(list);
			objectOut.close();
			int index = 0;
			byte[] bytes = bytesOut.toByteArray();
			Intrinsics.checkNotNullExpressionValue(bytes, "toByteArray(...)");
			StringBuffer buffer = new StringBuffer();
			byte[] data = bytes;
			int length = data.length;
			// Each byte is written as two letters 'a'..'p', high nibble first.
			do {
				if(index >= length) {
					return buffer.toString();
				}
				// Masking with 15 after the shift keeps negative bytes in range: byte 0x3C gives
				// 'd' then 'm', and byte -1 gives "pp".
				buffer.append((char)((data[index] >> 4 & 15) + 97));
				buffer.append((char)((data[index] & 15) + 97));
				++index;
			} while(true);
		}
		catch(Exception e){
			Log.e("SERIALIZE EXCEPTION", e.toString());
			return e.toString();
		}
	}
	public static void applyOutlineProvider(View view, int viewType) {
		// Created on first use, with no locking around the check or the put.
		if(outlineProviders == null) {
			outlineProviders = new SparseArray();
		}
		ViewOutlineProvider provider = (ViewOutlineProvider)outlineProviders.get(viewType);
		if(provider == null) {
			// The view type is the corner radius of the rounded outline.
			final int radius = viewType;
			provider = new ViewOutlineProvider() {
				@Override
				public void getOutline(View outlineView, Outline outline) {
					outline.setRoundRect(0, 0, outlineView.getWidth(), outlineView.getHeight(), radius);
				}
			};
			// Once 32 radii are cached, further radii still get a fresh provider for this view but
			// are not stored, which caps the cache size.
			if(outlineProviders.size() < 32) {
				outlineProviders.put(viewType, provider);
			}
		}
		view.setOutlineProvider(provider);
		// Clipping to the outline is what makes the view's drawn content rounded; setting the
		// provider alone only shapes the outline.
		view.setClipToOutline(true);
	}
	public static int sumOf(int[] values) {
		// The sum is an int and wraps on overflow; an empty array gives 0.
		int sum = 0;
		int index = 0;
		int length = values.length;
		while(index < length) {
			sum += values[index];
			++index;
		}
		return sum;
	}
	public static void replaceSpan(SpannableStringBuilder builder, Object span, int start, int end) {
		// getSpans returns same-class spans overlapping the range, so the loop keeps only exact
		// matches on start, end and flags; same-class spans with another range or flags stay
		// alongside the new one.
		Object[] existingSpans = builder.getSpans(start, end, span.getClass());
		/* Remove spans of the same type that have exactly this range and flags. */
		int spanIndex = 0;
		while (spanIndex < existingSpans.length) {
			if (builder.getSpanStart(existingSpans[spanIndex]) == start && builder.getSpanEnd(existingSpans[spanIndex]) == end && builder.getSpanFlags(existingSpans[spanIndex]) == 33 /* Spanned.SPAN_EXCLUSIVE_EXCLUSIVE */) {
				builder.removeSpan(existingSpans[spanIndex]);
			}
			spanIndex += 1;
		}
		/* Set the new span */
		builder.setSpan(span, start, end, 33 /* Spanned.SPAN_EXCLUSIVE_EXCLUSIVE */);
	}
	/**
	 * Attaches exception to t as suppressed, skipping the case where both are the same object,
	 * because a throwable cannot suppress itself. Any throwable raised here, including a
	 * null-argument failure, escapes unchecked through rethrow.
	 */
	public static void addSuppressedSafely(Throwable t, Throwable exception) {
		try {
			Intrinsics.checkNotNullParameter(t, "<this>");
			Intrinsics.checkNotNullParameter(exception, "exception");
			if(t != exception) {
				Integer apiVersion = Build.VERSION.SDK_INT;
				// Below API 19 addSuppressed is reached by reflection; from 19 on it is called
				// directly.
				if(apiVersion != null && apiVersion.intValue() < 19) {
					Method addSuppressedMethod = Throwable.class.getMethod("addSuppressed", Throwable.class);
					if(addSuppressedMethod != null) {
						addSuppressedMethod.invoke(t, exception);
					}
				} else {
					t.addSuppressed(exception);
				}
			}
		}
		catch (Throwable th) {
			throw rethrow(th);
		}
	}
	/**
	 * Maps a view's current look to a fragment special-effects state, where visibility codes 0, 4
	 * and 8 are VISIBLE, INVISIBLE and GONE.
	 */
	public static SpecialEffectsController.Operation.State toOperationState(View view) {
		Intrinsics.checkNotNullParameter(view, "<this>");
		// A visible view with alpha 0 draws nothing, so it is reported as INVISIBLE.
		if(view.getAlpha() == 0.0f && view.getVisibility() == 0) {
			return SpecialEffectsController.Operation.State.INVISIBLE;
		}
		int visibility = view.getVisibility();
		if(visibility == 0) {
			return SpecialEffectsController.Operation.State.VISIBLE;
		}
		if(visibility == 4) {
			return SpecialEffectsController.Operation.State.INVISIBLE;
		}
		if(visibility == 8) {
			return SpecialEffectsController.Operation.State.GONE;
		}
		// Any other visibility value is rejected.
		throw new IllegalArgumentException("Unknown visibility " + visibility);
	}
	/**
	 * Writes the trie node for the sorted byte strings in [fromIndex, toIndex) into node,
	 * recursing into child nodes.
	 */
	public static void buildTrie(long nodeOffset, Buffer node, int byteStringOffset, ArrayList byteStrings, int fromIndex, int toIndex, ArrayList indexes) {
		int prefixLength = 0;
		int selectChoiceCount = 1;
		// Preconditions: the range is non-empty, byteStrings is sorted, and no string in it is
		// shorter than byteStringOffset. Positions are counted in 4-byte ints, which is why Buffer
		// sizes are divided by 4.
		if(fromIndex >= toIndex) {
			throw new IllegalArgumentException("Failed requirement.");
		}
		for(int index = fromIndex; index < toIndex; index++) {
			if(((ByteString)byteStrings.get(index)).size() < byteStringOffset) {
				throw new IllegalArgumentException("Failed requirement.");
			}
		}
		ByteString from = (ByteString)byteStrings.get(fromIndex);
		ByteString to = (ByteString)byteStrings.get(toIndex - 1);
		int prefixIndex;
		// A string that ends exactly at this offset matches at this node, so its index becomes the
		// node's prefix index and the string leaves the range.
		if(byteStringOffset == from.size()) {
			prefixIndex = ((Number)indexes.get(fromIndex)).intValue();
			fromIndex++;
			from = (ByteString)byteStrings.get(fromIndex);
		} else {
			prefixIndex = -1;
		}
		// If the first and last strings share the byte at this offset, sorting means every string
		// in the range does, and a scan node is built instead.
		if(from.getByte(byteStringOffset) != to.getByte(byteStringOffset)) {
			// Select node: one branch per distinct byte at this offset.
			for(int index = fromIndex + 1; index < toIndex; index++) {
				if(((ByteString)byteStrings.get(index - 1)).getByte(byteStringOffset) != ((ByteString)byteStrings.get(index)).getByte(byteStringOffset)) {
					selectChoiceCount++;
				}
			}
			// Children start after a header of 2 ints plus one byte and one pointer per choice;
			// for 2 choices written into an empty buffer at nodeOffset 0, this is 0 + 0 + 2 + 4 =
			// 6.
			long childNodesOffset = selectChoiceCount * 2 + (node.size() / 4L + nodeOffset + 2);
			node.writeInt(selectChoiceCount);
			node.writeInt(prefixIndex);
			for(int index = fromIndex; index < toIndex; index++) {
				byte rangeByte = ((ByteString)byteStrings.get(index)).getByte(byteStringOffset);
				if(index == fromIndex || rangeByte != ((ByteString)byteStrings.get(index - 1)).getByte(byteStringOffset)) {
					node.writeInt(rangeByte & 0xff);
				}
			}
			Buffer childNodes = new Buffer();
			int rangeEnd;
			for(; fromIndex < toIndex; fromIndex = rangeEnd) {
				byte rangeByte = ((ByteString)byteStrings.get(fromIndex)).getByte(byteStringOffset);
				int rangeStart = fromIndex + 1;
				rangeEnd = toIndex;
				for(int index = rangeStart; index < toIndex; index++) {
					if(rangeByte != ((ByteString)byteStrings.get(index)).getByte(byteStringOffset)) {
						rangeEnd = index;
						break;
					}
				}
				// A one-string group that ends at the next offset stores its index directly;
				// anything else stores the child's position negated, so non-negative entries are
				// results and negative ones are child pointers.
				if(rangeStart == rangeEnd && byteStringOffset + 1 == ((ByteString)byteStrings.get(fromIndex)).size()) {
					node.writeInt(((Number)indexes.get(fromIndex)).intValue());
				} else {
					node.writeInt((int)(childNodes.size() / 4L + childNodesOffset) * -1);
					buildTrie(childNodesOffset, childNodes, byteStringOffset + 1, byteStrings, fromIndex, rangeEnd, indexes);
				}
			}
			// Child nodes are appended after all of this node's pointers, matching the offsets
			// computed above.
			node.write(childNodes, childNodes.size());
		} else {
			// Scan node: the common prefix of all byte strings in the range.
			int min = Math.min(from.size(), to.size());
			for(int index = byteStringOffset; index < min && from.getByte(index) == to.getByte(index); index++) {
				prefixLength++;
			}
			// The scan header is 2 ints plus one int per prefix byte, followed by one next-pointer
			// int, hence the +2, +prefixLength and +1.
			long childNodesOffset = node.size() / 4L + nodeOffset + 2 + prefixLength + 1L;
			node.writeInt(-prefixLength);
			node.writeInt(prefixIndex);
			int prefixEnd = byteStringOffset + prefixLength;
			for(int index = byteStringOffset; index < prefixEnd; index++) {
				node.writeInt(from.getByte(index) & 0xff);
			}
			// A single remaining string must end right after the prefix because nothing is left to
			// branch on; its index is stored as the result.
			if(fromIndex + 1 == toIndex) {
				if(prefixEnd != ((ByteString)byteStrings.get(fromIndex)).size()) {
					throw new IllegalStateException("Check failed.");
				}
				node.writeInt(((Number)indexes.get(fromIndex)).intValue());
			} else {
				Buffer childNode = new Buffer();
				// childNode is still empty here, so the pointer is just the negated
				// childNodesOffset.
				node.writeInt((int)(childNode.size() / 4L + childNodesOffset) * -1);
				buildTrie(childNodesOffset, childNode, prefixEnd, byteStrings, fromIndex, toIndex, indexes);
				node.write(childNode, childNode.size());
			}
		}
	}
	/**
	 * Reverses serialize: null or empty input gives null, and any decoding or class-loading
	 * failure is logged and also gives null.
	 */
	public static final Object deserialize(String str) {
		if(str == null || str.length() == 0) {
			return null;
		}
		try {
			Intrinsics.checkNotNullParameter(str, "str");
			int length = str.length();
			byte[] bytes = new byte[length / 2];
			int lastIndex = str.length() - 1;
			int index = 0;
			int lastStart = 0;
			// The last even index not past the end, so the loop visits the start of every letter
			// pair.
			lastStart = ProgressionUtilKt.getProgressionLastElement(0, lastIndex, 2);
			if(lastStart >= 0) {
				for(;; index += 2) {
					// Each pair rebuilds one byte, so "dm" gives (3 << 4) + 12 = 60; values above
					// 127 wrap negative in the byte cast, which keeps the bit pattern.
					bytes[index / 2] = (byte)(str.charAt(index) - 97 << 4);
					bytes[index / 2] = (byte)(str.charAt(index + 1) - 97 + bytes[index / 2]);
					if(index == lastStart) {
						break;
					}
				}
			}
			ByteArrayInputStream bytesIn = new ByteArrayInputStream(bytes);
			ObjectInputStream objectIn = new ObjectInputStream(bytesIn);
			Object result = objectIn.readObject();
			objectIn.close();
			return result;
		}
		catch(Exception e) {
			Log.e("DESERIALIZE EXCEPTION", e.toString());
		}
		return null;
	}
	/**
	 * Euclidean distance between (x1, y1) and (x2, x3), computed in double and narrowed to float.
	 */
	public static float distance(float x1, float y1, float x2, float x3) {
		double dx = x1 - x2;
		double dy = y1 - x3;
		return (float)Math.sqrt((dy * dy + dx * dx));
	}
	public static float distanceInt(int x1, int y1, int x2, int y2) {
		double dist = x1 - x2;
		double dy = y1 - y2;
		return (float)Math.sqrt((dy * dy + dist * dist));
	}
	/**
	 * If lowerBound exceeds upperBound, the lower bound wins for small values, so clamp(5, 10, 3)
	 * returns 10 while clamp(12, 10, 3) returns 3.
	 */
	public static int clamp(int value, int lowerBound, int upperBound) {
		if(value < lowerBound){
			value = lowerBound;
		} else {
			if(value > upperBound) {
				value = upperBound;
			}
		}
		return value;
	}
	/**
	 * Closes closeable at the end of a block. With no pending cause, a close failure propagates;
	 * otherwise it is attached to cause as suppressed so the original error stays primary. A null
	 * closeable does nothing.
	 */
	public static final void closeFinally(Closeable closeable, Throwable cause) {
		try {
			if(closeable != null) {
				if(cause == null) {
					closeable.close();
				} else {
					try {
						closeable.close();
					} catch(Throwable closeException) {
						addSuppressedSafely(cause, closeException);
					}
				}
			}
		}
		catch (Throwable th) {
			throw rethrow(th);
		}
	}
	/**
	 * Each EPG accessor first dereferences the view model and its settings, so a null view model
	 * or null settings throws NullPointerException before the fragment binding is read.
	 */
	public static final RecyclerView getCategoriesRecyclerView(EpgFragment fragment) {
		Intrinsics.checkNotNullParameter(fragment, "<this>");
		AppVM.Companion.getClass();
		AppVmHolder.obtainViewModel().getSettings().getClass();
		RecyclerView categoriesRv = fragment.getBinding().categoriesRv;
		Intrinsics.checkNotNullExpressionValue(categoriesRv, "categoriesRv");
		return categoriesRv;
	}
	public static final RecyclerView getChannelsRecyclerView(EpgFragment fragment) {
		Intrinsics.checkNotNullParameter(fragment, "<this>");
		AppVM.Companion.getClass();
		AppVmHolder.obtainViewModel().getSettings().getClass();
		RecyclerView channelsRv = fragment.getBinding().channelsRv;
		Intrinsics.checkNotNullExpressionValue(channelsRv, "channelsRv");
		return channelsRv;
	}
	public static final ProgressBar getLoader(EpgFragment fragment) {
		Intrinsics.checkNotNullParameter(fragment, "<this>");
		AppVM.Companion.getClass();
		AppVmHolder.obtainViewModel().getSettings().getClass();
		ProgressBar loader = fragment.getBinding().loader;
		Intrinsics.checkNotNullExpressionValue(loader, "loader");
		return loader;
	}
	public static final RecyclerView getEpgRecyclerView(EpgFragment fragment) {
		Intrinsics.checkNotNullParameter(fragment, "<this>");
		AppVM.Companion.getClass();
		AppVmHolder.obtainViewModel().getSettings().getClass();
		RecyclerView epgRv = fragment.getBinding().epgRv;
		Intrinsics.checkNotNullExpressionValue(epgRv, "epgRv");
		return epgRv;
	}
	/**
	 * True for the same reference, including two nulls, and otherwise the result of
	 * first.equals(second); a null first with a non-null second gives false.
	 */
	public static boolean equalsSafe(Object first, Object second) {
		return !(first != second && (first == null || !first.equals(second)));
	}
	/**
	 * Picks the selected or plain button background; getThemeColor below does the same for the
	 * text color.
	 */
	public static final int getToggleIconRes(boolean enabled) {
		return enabled ? R.drawable.button_background_selected : R.drawable.button_background;
	}
	public static float getEdgeDistance(EdgeEffect edgeEffect){
		// EdgeEffect stretch distance exists only from API 31; earlier versions report 0.
		if(Build.VERSION.SDK_INT >= 31) {
			return EdgeEffectCompat.getDistance(edgeEffect);
		}
		return 0f;
	}
	public static final int getThemeColor(Context context, boolean selected) {
		Intrinsics.checkNotNullParameter(context, "context");
		return ContextCompat.getColor(context, selected ? R.color.button_text_selected : R.color.button_text);
	}
	/**
	 * Styles 0 to 3 follow DateFormat's FULL, LONG, MEDIUM and SHORT order, so (2, 3) gives "MMM
	 * d, yyyy h:mm a". The locale is fixed to US, so month and day names do not follow the device.
	 */
	public static SimpleDateFormat getDateTimeFormat(int dateStyle, int timeStyle){
		StringBuilder builder = new StringBuilder();
		switch(dateStyle) {
			case 0:
				builder.append("EEEE, MMMM d, yyyy");
				break;
			case 1:
				builder.append("MMMM d, yyyy");
				break;
			case 2:
				builder.append("MMM d, yyyy");
				break;
			case 3:
				builder.append("M/d/yy");
				break;
			default:
				throw new IllegalArgumentException("Unknown DateFormat style: " + dateStyle);
		}
		builder.append(" ");
		switch(timeStyle) {
			case 0:
			case 1:
				// FULL and LONG time styles share one pattern that ends with a zone name.
				builder.append("h:mm:ss a z");
				break;
			case 2:
				builder.append("h:mm:ss a");
				break;
			case 3:
				builder.append("h:mm a");
				break;
			default:
				throw new IllegalArgumentException("Unknown DateFormat style: " + timeStyle);
		}
		String pattern = builder.toString();
		SimpleDateFormat simpleDate = new SimpleDateFormat(pattern, Locale.US);
		return simpleDate;
	}
	/**
	 * Case-sensitive match against five methods; any other method, including lowercase spellings,
	 * returns false.
	 */
	public static boolean hasRequestBody(String httpMethod) {
		return httpMethod.equals("POST")
			|| httpMethod.equals("PATCH")
			|| httpMethod.equals("PUT")
			|| httpMethod.equals("DELETE")
			|| httpMethod.equals("MOVE");
	}
	public static boolean hasInputType(EditText editText) {
		// Input type 0 is InputType.TYPE_NULL, meaning the field takes no keyboard input.
		return !(editText.getInputType() == 0);
	}
	public static float onPull(EdgeEffect edgeEffect, float deltaDistance, float displacement){
		// From API 31 the compat call returns the distance the stretch actually consumed; earlier
		// versions apply the pull and report the whole delta as consumed.
		if(Build.VERSION.SDK_INT >= 31){
			return EdgeEffectCompat.onPullDistance(edgeEffect, deltaDistance, displacement);
		}else{
			edgeEffect.onPull(deltaDistance, displacement);
			return deltaDistance;
		}
	}
	public void c() {
	}

	public void b(View view) {
	}

	/** Rethrows any throwable without having to declare it. */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable is thrown unchanged; the
		// RuntimeException return type only lets callers write throw rethrow(th).
		throw (T) thrown;
	}
}
