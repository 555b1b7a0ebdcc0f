package app.util;

import A3.v_2;

import E.d;

import H0.h;

import O.f0_2;

import android.content.Context;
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

import androidx.fragment.app.SpecialEffectsController$Operation$State;
import androidx.leanback.widget.m0_2;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.bindings.AppVmHolder;

import b6.i;

import com.bumptech.glide.c;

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

import okio.ByteString;

import q1.t_2;
import q1.u_2;

import strings.StringConcat;

import v5.l_2;

import w5.e_2;

public abstract class AppUtils {
	public static Context appContext;
	public static SparseArray outlineProviders;
	public static Boolean isTrue;
	
	/**
	 * True for every method except GET and HEAD; the comparison is case-sensitive.
	 */
	public static boolean isBodylessMethod(String method) {
		return !method.equals("GET") && !method.equals("HEAD");
	}
	public static void clearSizeSpans(n0.a_2 holder) {
		// Both fields are set to the lowest float and int values before the size spans are
		// stripped.
		holder.k = -3.4028235E38F;
		holder.j = Integer.MIN_VALUE;
		CharSequence text = holder.a;
		if(text instanceof Spanned) {
			// A Spanned that cannot be edited is copied into a SpannableString so its spans can be
			// removed; text that is not Spanned has no spans and is left alone.
			if(!(text instanceof Spannable)) {
				text = SpannableString.valueOf(text);
				holder.a = text;
			}
			CharSequence current = holder.a;
			current.getClass();
			Spannable spannable = (Spannable)current;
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
	public static int roundToInt(float v) {
		// Rounds half away from zero because the cast truncates: 2.5 gives 3, -2.5 gives -3.
		float f = v < 0.0f ? -0.5f : 0.5f;
		return (int)(f + v);
	}
	public static final String serialize(ArrayList list) {
		try {
			ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
			ObjectOutputStream objectOut = new ObjectOutputStream(bytesOut);
			objectOut.writeObject(list);
			objectOut.close();
			int index = 0;
			byte[] bytes = bytesOut.toByteArray();
			e_2.e("toByteArray(...)", bytes);
			StringBuffer buffer = new StringBuffer();
			byte[] data = bytes;
			int length = data.length;
			// Each byte is written as two letters 'a'..'p', high nibble first.
			do {
				if(index >= length) {
					return buffer.toString();
				}
				// The mask drops sign extension: byte -84 (0xAC) shifts to -6, masks to 10 and is
				// written as "km".
				buffer.append((char)((data[index] >> 4 & 15) + 97));
				buffer.append((char)((data[index] & 15) + 97));
				++index;
			} while(true);
		}
		catch(Exception e){
			// On failure the exception text is returned, which is not in the two-letter encoding.
			Log.e("SERIALIZE EXCEPTION", e.toString());
			return e.toString();
		}
	}
	public static void applyOutlineProvider(View view, int viewType) {
		if(outlineProviders == null) {
			outlineProviders = new SparseArray();
		}
		ViewOutlineProvider provider = (ViewOutlineProvider)outlineProviders.get(viewType);
		if(provider == null) {
			m0_2 newProvider = new m0_2();
			provider = newProvider;
			newProvider.a = viewType;
			// At most 32 providers are cached; any further view type gets a new provider on every
			// call.
			if(outlineProviders.size() < 32) {
				outlineProviders.put(viewType, provider);
			}
		}
		view.setOutlineProvider(provider);
		view.setClipToOutline(true);
	}
	public static int sumOf(int[] values) {
		int sum = 0;
		int index = 0;
		int length = values.length;
		while(index < length) {
			// The sum wraps silently on int overflow.
			sum += values[index];
			++index;
		}
		return sum;
	}
	/**
	 * Only same-type spans with exactly this range and flags are dropped, so repeated calls don't
	 * stack duplicates; other overlapping spans stay.
	 */
	public static void replaceSpan(SpannableStringBuilder builder, Object span, int start, int end) {
		Object[] arrayOfObject = builder.getSpans(start, end, span.getClass());
		/* Remove spans of the same type that have exactly this range and flags. */
		int cnt = 0;
		while (cnt < arrayOfObject.length) {
			if (builder.getSpanStart(arrayOfObject[cnt]) == start && builder.getSpanEnd(arrayOfObject[cnt]) == end && builder.getSpanFlags(arrayOfObject[cnt]) == 33 /* Spanned.SPAN_EXCLUSIVE_EXCLUSIVE */) {
				builder.removeSpan(arrayOfObject[cnt]);
			}
			cnt += 1;
		}
		/* Set the new span */
		builder.setSpan(span, start, end, 33 /* Spanned.SPAN_EXCLUSIVE_EXCLUSIVE */);
	}
	public static void addSuppressedSafely(Throwable t, Throwable exception) {
		try {
			e_2.f("<this>", t);
			e_2.f("exception", exception);
			// A throwable is never added as its own suppressed exception.
			if(t != exception) {
				Integer apiVersion = r5.a_2.a;
				// Below 19 the reflected method is used, and if it is absent the exception is
				// dropped without notice.
				if(apiVersion != null && apiVersion.intValue() < 19) {
					Method addSuppressedMethod = q5.a_2.a;
					if(addSuppressedMethod != null) {
						addSuppressedMethod.invoke(t, exception);
					}
				} else {
					t.addSuppressed(exception);
				}
			}
		}
		catch (Throwable th) {
			// Any failure, including one from the reflective call, is rethrown unchecked.
			throw rethrow(th);
		}
	}
	public static SpecialEffectsController$Operation$State toOperationState(View view) {
		e_2.f("<this>", view);
		// A fully transparent view that is VISIBLE counts as INVISIBLE.
		if(view.getAlpha() == 0.0f && view.getVisibility() == 0) {
			return SpecialEffectsController$Operation$State.INVISIBLE;
		}
		// 0, 4 and 8 are View.VISIBLE, INVISIBLE and GONE; any other value throws.
		int visibility = view.getVisibility();
		if(visibility == 0) {
			return SpecialEffectsController$Operation$State.VISIBLE;
		}
		if(visibility == 4) {
			return SpecialEffectsController$Operation$State.INVISIBLE;
		}
		if(visibility == 8) {
			return SpecialEffectsController$Operation$State.GONE;
		}
		throw new IllegalArgumentException(StringConcat.concat(visibility, "Unknown visibility "));
	}
	/**
	 * Writes the trie node for the sorted byte strings in [fromIndex, toIndex) into node,
	 * recursing into child nodes.
	 */
	public static void buildTrie(long nodeOffset, i node, int byteStringOffset, ArrayList byteStrings, int fromIndex, int toIndex, ArrayList indexes) {
		int prefixLength = 0;
		int selectChoiceCount = 1;
		// Requires a non-empty range in which every byte string is at least byteStringOffset long.
		if(fromIndex >= toIndex) {
			throw new IllegalArgumentException("Failed requirement.");
		}
		for(int index = fromIndex; index < toIndex; index++) {
			if(((ByteString)byteStrings.get(index)).e() < byteStringOffset) {
				throw new IllegalArgumentException("Failed requirement.");
			}
		}
		ByteString from = (ByteString)byteStrings.get(fromIndex);
		ByteString to = (ByteString)byteStrings.get(toIndex - 1);
		int prefixIndex;
		// A string ending exactly here sorts first, so its index becomes this node's prefix index
		// and it leaves the range; otherwise -1 is stored.
		if(byteStringOffset == from.e()) {
			prefixIndex = ((Number)indexes.get(fromIndex)).intValue();
			fromIndex++;
			from = (ByteString)byteStrings.get(fromIndex);
		} else {
			prefixIndex = -1;
		}
		if(from.h(byteStringOffset) != to.h(byteStringOffset)) {
			// Select node: one branch per distinct byte at this offset.
			for(int index = fromIndex + 1; index < toIndex; index++) {
				if(((ByteString)byteStrings.get(index - 1)).h(byteStringOffset) != ((ByteString)byteStrings.get(index)).h(byteStringOffset)) {
					selectChoiceCount++;
				}
			}
			// A select node writes 2 header values, selectChoiceCount bytes and selectChoiceCount
			// results, so with 3 choices its children start 8 values after the current end.
			long childNodesOffset = selectChoiceCount * 2 + (node.j / 4L + nodeOffset + 2);
			node.i0(selectChoiceCount);
			node.i0(prefixIndex);
			for(int index = fromIndex; index < toIndex; index++) {
				byte rangeByte = ((ByteString)byteStrings.get(index)).h(byteStringOffset);
				// Each distinct byte is written once; sorting keeps equal bytes adjacent.
				if(index == fromIndex || rangeByte != ((ByteString)byteStrings.get(index - 1)).h(byteStringOffset)) {
					node.i0(rangeByte & 0xff);
				}
			}
			i childNodes = new i();
			int rangeEnd;
			for(; fromIndex < toIndex; fromIndex = rangeEnd) {
				byte rangeByte = ((ByteString)byteStrings.get(fromIndex)).h(byteStringOffset);
				int rangeStart = fromIndex + 1;
				rangeEnd = toIndex;
				for(int index = rangeStart; index < toIndex; index++) {
					if(rangeByte != ((ByteString)byteStrings.get(index)).h(byteStringOffset)) {
						rangeEnd = index;
						break;
					}
				}
				// A lone string that ends after this byte stores its index directly; otherwise a
				// child node is written and referenced.
				if(rangeStart == rangeEnd && byteStringOffset + 1 == ((ByteString)byteStrings.get(fromIndex)).e()) {
					node.i0(((Number)indexes.get(fromIndex)).intValue());
				} else {
					// Child offsets are negated so they cannot be mistaken for the non-negative
					// indexes.
					node.i0((int)(childNodes.j / 4L + childNodesOffset) * -1);
					buildTrie(childNodesOffset, childNodes, byteStringOffset + 1, byteStrings, fromIndex, rangeEnd, indexes);
				}
			}
			node.e0(childNodes);
		} else {
			// Scan node: the common prefix of all byte strings in the range.
			int min = Math.min(from.e(), to.e());
			for(int index = byteStringOffset; index < min && from.h(index) == to.h(index); index++) {
				prefixLength++;
			}
			// A scan node writes 2 header values, prefixLength bytes and one result, so a prefix
			// of 4 takes 7 values.
			long childNodesOffset = node.j / 4L + nodeOffset + 2 + prefixLength + 1L;
			// A negative length marks a scan node, as select nodes start with a positive count.
			node.i0(-prefixLength);
			node.i0(prefixIndex);
			int prefixEnd = byteStringOffset + prefixLength;
			for(int index = byteStringOffset; index < prefixEnd; index++) {
				node.i0(from.h(index) & 0xff);
			}
			// With one string left the prefix must reach its end; otherwise the remaining strings
			// continue in a child node.
			if(fromIndex + 1 == toIndex) {
				if(prefixEnd != ((ByteString)byteStrings.get(fromIndex)).e()) {
					throw new IllegalStateException("Check failed.");
				}
				node.i0(((Number)indexes.get(fromIndex)).intValue());
			} else {
				i childNode = new i();
				node.i0((int)(childNode.j / 4L + childNodesOffset) * -1);
				buildTrie(childNodesOffset, childNode, prefixEnd, byteStrings, fromIndex, toIndex, indexes);
				node.e0(childNode);
			}
		}
	}
	public static final Object deserialize(String str) {
		// Null or empty input, and any decoding or read failure, give null.
		if(str == null || str.length() == 0) {
			return null;
		}
		try {
			e_2.f("str", str);
			int length = str.length();
			byte[] bytes = new byte[length / 2];
			int lastIndex = str.length() - 1;
			int index = 0;
			int lastStart = 0;
			lastStart = c.r(0, lastIndex, 2);
			if(lastStart >= 0) {
				for(;; index += 2) {
					// Reverses serialize: "km" gives (10 << 4) + 12 = 172, stored as byte -84.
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
	public static final void closeFinally(Closeable closeable, Throwable cause) {
		try {
			if(closeable != null) {
				// Without a pending cause a close failure propagates; with one it is attached as
				// suppressed so the original is not masked.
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
	public static final RecyclerView getCategoriesRecyclerView(EpgFragment fragment) {
		e_2.f("<this>", fragment);
		AppVM.Companion.getClass();
		AppVmHolder.obtainViewModel().getSettings().getClass();
		RecyclerView categoriesRv = fragment.getBinding().categoriesRv;
		e_2.e("categoriesRv", categoriesRv);
		return categoriesRv;
	}
	public static final RecyclerView getChannelsRecyclerView(EpgFragment fragment) {
		e_2.f("<this>", fragment);
		AppVM.Companion.getClass();
		AppVmHolder.obtainViewModel().getSettings().getClass();
		RecyclerView channelsRv = fragment.getBinding().channelsRv;
		e_2.e("channelsRv", channelsRv);
		return channelsRv;
	}
	public static final ProgressBar getLoader(EpgFragment fragment) {
		e_2.f("<this>", fragment);
		AppVM.Companion.getClass();
		AppVmHolder.obtainViewModel().getSettings().getClass();
		ProgressBar loader = fragment.getBinding().loader;
		e_2.e("loader", loader);
		return loader;
	}
	public static final RecyclerView getEpgRecyclerView(EpgFragment fragment) {
		e_2.f("<this>", fragment);
		AppVM.Companion.getClass();
		AppVmHolder.obtainViewModel().getSettings().getClass();
		RecyclerView epgRv = fragment.getBinding().epgRv;
		e_2.e("epgRv", epgRv);
		return epgRv;
	}
	public static boolean equalsSafe(Object first, Object second) {
		// True when both are the same reference, both are null, or first.equals(second) holds.
		return !(first != second && (first == null || !first.equals(second)));
	}
	public static final int getToggleIconRes(boolean enabled) {
		return enabled ? 2131231498 : 2131231496;
	}
	public static float getEdgeDistance(EdgeEffect edgeEffect){
		// Before API 31 the distance is always reported as 0.
		if(Build.VERSION.SDK_INT >= 31) {
			return S.e_2.b(edgeEffect);
		}
		return 0f;
	}
	public static final int getThemeColor(Context context, boolean selected) {
		e_2.f("context", context);
		return d.a(context, selected ? 2131100499 : 2131099682);
	}
	/**
	 * Styles 0 to 3 follow DateFormat FULL, LONG, MEDIUM and SHORT, and FULL and LONG times share
	 * one pattern; styles 2 and 3 give "MMM d, yyyy h:mm a".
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
				throw new IllegalArgumentException(StringConcat.concat(dateStyle, "Unknown DateFormat style: "));
		}
		builder.append(" ");
		switch(timeStyle) {
			case 0:
			case 1:
				builder.append("h:mm:ss a z");
				break;
			case 2:
				builder.append("h:mm:ss a");
				break;
			case 3:
				builder.append("h:mm a");
				break;
			default:
				throw new IllegalArgumentException(StringConcat.concat(timeStyle, "Unknown DateFormat style: "));
		}
		String pattern = builder.toString();
		// Locale.US keeps month names and AM/PM markers in English whatever the device locale.
		SimpleDateFormat simpleDate = new SimpleDateFormat(pattern, Locale.US);
		return simpleDate;
	}
	/**
	 * Case-sensitive; GET, HEAD and any unlisted method give false.
	 */
	public static boolean hasRequestBody(String httpMethod) {
		return httpMethod.equals("POST")
			|| httpMethod.equals("PATCH")
			|| httpMethod.equals("PUT")
			|| httpMethod.equals("DELETE")
			|| httpMethod.equals("MOVE");
	}
	public static boolean hasInputType(EditText editText) {
		return !(editText.getInputType() == 0);
	}
	public static final t_2 buildOptions(l_2 optionsBuilder){
		e_2.f("optionsBuilder", optionsBuilder);
		u_2 builder = new u_2();
		optionsBuilder.d(builder);
		boolean firstOption = builder.b;
		h anim = builder.a;
		anim.getClass();
		boolean secondOption = builder.c;
		anim.getClass();
		int targetId = builder.d;
		boolean thirdOption = builder.e;
		anim.getClass();
		anim.getClass();
		anim.getClass();
		anim.getClass();
		return new t_2(firstOption, secondOption, targetId, false, thirdOption, anim.a, anim.b, anim.c, anim.d);
	}
	public static float onPull(EdgeEffect edgeEffect, float deltaDistance, float displacement){
		// From API 31 the platform's consumed amount is returned; older versions always report the
		// whole delta as consumed.
		if(Build.VERSION.SDK_INT >= 31){
			return S.e_2.c(edgeEffect, deltaDistance, displacement);
		}else{
			S.d.a(edgeEffect, deltaDistance, displacement);
			return deltaDistance;
		}
	}
	@Override
	public void c() {
	}

	@Override
	public void b(View view) {
	}
	public abstract void applyTransform(v_2 holder, float scrollOffset, float startEdge);

	/** Rethrows any throwable without having to declare it. */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is erased, so the original throwable is thrown unchanged; the return type lets
		// callers write throw.
		throw (T) thrown;
	}
}
