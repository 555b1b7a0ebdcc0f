/*
 * Holds one of many small, unrelated roles behind a single class. The int kind picks the role, and
 * payload holds the object that role works on. Each method casts payload to the type its role
 * expects, so calling a method meant for another kind fails with ClassCastException. The roles
 * include reflective no-arg construction, a composite media loader over an array of child
 * SequenceLoaders, drawable-to-bitmap conversion, a network file cache, ID3 tag peeking, time-sync
 * load callbacks, Gson context delegation, ContentInfo and builder access, and window-insets
 * handling. Constructors set kind and payload together.
 */
package app.net;

import android.content.ClipData;
import android.content.ClipDescription;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.View;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.media3.common.Metadata;

import app.codec.ContentInfoCalls;
import app.codec.Dispatcher;
import app.codec.MediaHolder;
import app.gson.adapters.TreeAdapter;
import app.speedtest.CacheProvider;
import app.speedtest.ManagerFragment;
import app.speedtest.TreeNode;

import bitmaps.BitmapSource;

import cache.CacheEntry;
import cache.StrongCache;
import cache.WeakCache;

import coil.memory.MemoryCache$Key;
import coil.size.OriginalSize;
import coil.size.PixelSize;
import coil.size.Scale;
import coil.size.Size;

import com.airbnb.lottie.network.FileExtension;
import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;

import compat.Equality;

import connection.ConnectionFailedListener;

import core.CancelHook;

import dash.DashSource;
import dash.TimeSyncCallback;

import display.DisplayWatcher;

import extract.PeekInput;

import factory.InstanceFactory;

import fetch.PendingRequest;

import gms.ConnectionEvents;

import helpers.ImageDefaults;

import http.HeaderSet;
import http.RouteInfo;

import id3.TagDecoder;

import input.InputContentApi25;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.ConcurrentModificationException;
import java.util.LinkedHashSet;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import layout.ChildParams;

import loading.LoadCallback;
import loading.LoadRunner;
import loading.LoadTask;
import loading.RetryAction;

import media.FrameFilter;
import media.SequenceLoader;

import playback.ResetHook;

import pool.ConnectionKeeper;

import sizing.SizeMath;

import timesync.ClockSync;

import util.ByteCursor;
import util.MediaLog;

import view.Api30InsetsControl;
import view.ContentBuilderAccess;
import view.ContentInfoAccess;
import view.ContentInfoWrapper;
import view.InsetsImpl;
import view.InsetsListener;
import view.InsetsWrapper;
import view.LegacyInsetsControl;
import view.ViewAnimatorRegistry;
import view.ViewInsetsHelper;
import kotlin.jvm.internal.Intrinsics;

/**
 * Multi-purpose holder: {@link #kind} selects which of the implemented roles applies to {@link #payload}.
 */
public final class TaggedWrapper implements InstanceFactory, InsetsListener, SequenceLoader, TreeNode, CancelHook, LoadCallback, ResetHook, DisplayWatcher, JsonSerializationContext, JsonDeserializationContext, ContentInfoAccess, ContentBuilderAccess, StrongCache, ConnectionEvents {
    /**
     * Selects the role; toString and the kind-only constructor branch on it.
     */
    public final int kind;
    /**
     * Role-specific object that each method casts to its expected type; it is null for kinds the
     * kind-only constructor allocates nothing for.
     */
    public Object payload;

    public TaggedWrapper(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Allocates a fresh default payload only for kinds 9, 13, 21 and 29; kind 22 and every other
     * kind leave payload null. The ByteCursor for kind 13 is built with 10, the same count of
     * bytes readId3Metadata peeks into its data array.
     */
    public TaggedWrapper(int kind) {
        this.kind = kind;
        switch (kind) {
            case 9:
                this.payload = new CopyOnWriteArrayList();
                return;
            case 13:
                this.payload = new ByteCursor(10);
                return;
            case 21:
                this.payload = new ConnectionKeeper(TimeUnit.MINUTES);
                return;
            case 22:
                return;
            case 29:
                this.payload = new LinkedHashSet();
                return;
            default:
                this.payload = null;
                return;
        }
    }

    @Override
    public Object createInstance() {
        // Payload must be a Constructor. Passing null as the varargs array calls it with no
        // arguments. The constructor's own exception is unwrapped from InvocationTargetException
        // so callers see the real cause, and an access failure becomes an AssertionError.
        Constructor constructor = (Constructor) this.payload;
        try {
            return constructor.newInstance(null);
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e.getTargetException());
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Strips every run of non-word characters from the URL, so "a/b-c.json" becomes "abcjson" and
     * the name starts "lottie_cache_abcjson". The extension's string follows, with ".temp"
     * inserted before it when isTemp is set.
     */
    public static String cacheFileName(String url, FileExtension extension, boolean isTemp) {
        String replaceAll = url.replaceAll("\\W+", "");
        StringBuilder builder = new StringBuilder();
        builder.append("lottie_cache_");
        builder.append(replaceAll);
        builder.append(isTemp ? ".temp" + extension.extension : extension.extension);
        return builder.toString();
    }

    /**
     * Composite step over the child loaders in payload. Each pass finds the smallest next load
     * position, then lets every child continue loading if it sits at that position or its next
     * position is at or before pos. Passes repeat until no child starts loading or every child
     * reports Long.MIN_VALUE; the result is true if any pass started a load. Example: with
     * children at 100, 200 and MIN_VALUE and pos 150, the minimum is 100, so only the first child
     * loads, since 200 is past pos and MIN_VALUE is skipped.
     */
    @Override
    public boolean continueLoadingTo(long pos) {
        boolean anyLoading = false;
        while (true) {
            long nextLoadPositionUs = getMinNextTimeUs();
            if (nextLoadPositionUs == Long.MIN_VALUE) {
                return anyLoading;
            }
            boolean loadingStarted = false;
            for (SequenceLoader childSource : (SequenceLoader[]) this.payload) {
                long childNextLoadPositionUs = childSource.getMinNextTimeUs();
                boolean isEqualToMinLoadPositionUs = childNextLoadPositionUs == nextLoadPositionUs;
                boolean isBeforeFirstSampleTimeUs = childNextLoadPositionUs != Long.MIN_VALUE && childNextLoadPositionUs <= pos;
                if (isEqualToMinLoadPositionUs || isBeforeFirstSampleTimeUs) {
                    loadingStarted |= childSource.continueLoadingTo(pos);
                }
            }
            anyLoading |= loadingStarted;
            if (!loadingStarted) {
                return anyLoading;
            }
        }
    }

    @Override
    public void seekTo(long pos) {
        // Every child seeks to the same position, in array order.
        for (SequenceLoader childSource : (SequenceLoader[]) this.payload) {
            childSource.seekTo(pos);
        }
    }

    /**
     * Synchronized on this wrapper while removing from the LinkedHashSet that the kind-29
     * constructor allocates.
     */
    public synchronized void removeListener(RouteInfo route) {
        ((LinkedHashSet) this.payload).remove(route);
    }

    /**
     * Returns the drawable's own bitmap unchanged when it already has the wanted config and either
     * inexact sizes are allowed, the request is OriginalSize, or scaling its dimensions yields
     * exactly the requested size. Otherwise it draws the drawable into a new bitmap taken from the
     * BitmapSource payload.
     */
    public Bitmap drawToBitmap(Drawable drawable, Bitmap.Config config, Size size, Scale scale, boolean allowInexactSize) {
        Bitmap.Config targetConfig;
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(size, "size");
        Intrinsics.checkNotNullParameter(scale, "scale");
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
            // The same config substitution is applied below for the new bitmap, so the reuse check
            // and the allocation use one target config.
            if (bitmap.getConfig() == (com.bumptech.glide.c.C(config) ? Bitmap.Config.ARGB_8888 : config) && (allowInexactSize || (size instanceof OriginalSize) || size.equals(SizeMath.scaledSize(bitmap.getWidth(), bitmap.getHeight(), size, scale)))) {
                return bitmap;
            }
        }

        // mutate() is called so that changing bounds below does not affect other drawables sharing
        // the same constant state.
        Drawable mutate = drawable.mutate();
        Intrinsics.checkNotNullExpressionValue(mutate, "drawable.mutate()");
        HeaderSet emptyHeaders = ImageDefaults.emptyHeaders;
        boolean isBitmapDrawable = mutate instanceof BitmapDrawable;
        int fallbackSize = 512;

        // Prefer the wrapped bitmap's dimensions, then the intrinsic ones, then the fallback.
        BitmapDrawable widthSource = isBitmapDrawable ? (BitmapDrawable) mutate : null;
        Bitmap widthBitmap;
        Integer bitmapWidth = null;
        if (widthSource != null && (widthBitmap = widthSource.getBitmap()) != null) {
            bitmapWidth = widthBitmap.getWidth();
        }
        int width = bitmapWidth == null ? mutate.getIntrinsicWidth() : bitmapWidth;
        // A non-positive size, such as an intrinsic width of -1 from a drawable with no fixed
        // size, falls back to 512. The height gets the same fallback when it is passed to
        // scaledSize.
        if (width <= 0) {
            width = fallbackSize;
        }

        BitmapDrawable heightSource = isBitmapDrawable ? (BitmapDrawable) mutate : null;
        Integer bitmapHeight = null;
        if (heightSource != null) {
            Bitmap heightBitmap = heightSource.getBitmap();
            if (heightBitmap != null) {
                bitmapHeight = heightBitmap.getHeight();
            }
        }
        int height = bitmapHeight == null ? mutate.getIntrinsicHeight() : bitmapHeight;

        PixelSize targetSize = SizeMath.scaledSize(width, height > 0 ? height : fallbackSize, size, scale);

        if (com.bumptech.glide.c.C(config)) {
            targetConfig = Bitmap.Config.ARGB_8888;
        } else {
            targetConfig = config;
        }

        BitmapSource bitmapSource = (BitmapSource) this.payload;
        int targetWidth = targetSize.width;
        int targetHeight = targetSize.height;
        Bitmap output = bitmapSource.obtain(targetWidth, targetHeight, targetConfig);
        Rect bounds = mutate.getBounds();
        Intrinsics.checkNotNullExpressionValue(bounds, "bounds");
        int left = bounds.left;
        int top = bounds.top;
        int right = bounds.right;
        int bottom = bounds.bottom;
        // Bounds are set to the target size only for the draw and are then restored, so the
        // drawable keeps its earlier bounds for anyone else using it.
        mutate.setBounds(0, 0, targetWidth, targetHeight);
        mutate.draw(new Canvas(output));
        mutate.setBounds(left, top, right, bottom);
        return output;
    }

    /**
     * Ensures a directory named lottie_network_cache exists under the app cache directory. A plain
     * file with that name is deleted first so the directory can be created in its place.
     * writeToCache calls this on every write, so the directory is recreated if it was removed.
     */
    public File getNetworkCacheDir() {
        CacheProvider provider = (CacheProvider) this.payload;
        // Throws NullPointerException at once if the payload is null.
        provider.getClass();
        File file = new File(provider.context.getCacheDir(), "lottie_network_cache");
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Peeks over any run of consecutive ID3 tags at the start of the input. Only the first tag is
     * decoded; later ones are skipped by their length, and peeking stops at end of input or at the
     * first header without the marker. The peek position is then reset and advanced past every tag
     * seen, so the next peek starts right after them. The result is null if no tag was found.
     */
    public Metadata readId3Metadata(PeekInput input, FrameFilter frameFilter) throws IOException {
        ByteCursor scratch = (ByteCursor) this.payload;
        Metadata metadata = null;
        int peekedLength = 0;
        while (true) {
            try {
                input.peekFully(scratch.data, 0, 10, false);
            } catch (EOFException e) {
                break;
            }
            scratch.setPosition(0);
            // 4801587 is 0x494433, the "ID3" tag marker.
            if (scratch.readUnsignedInt24() != 4801587) {
                break;
            }
            // Skips the version and flag bytes, leaving the 4-byte synchsafe size, which carries 7
            // bits per byte and excludes the 10-byte header.
            scratch.skipBytes(3);
            int framesLength = scratch.readSynchSafeInt();
            // For example, frames of 1000 bytes give a 1010-byte tag including the header.
            int tagLength = framesLength + 10;
            if (metadata == null) {
                byte[] tag = new byte[tagLength];
                // The already-peeked header is copied into the tag buffer so the decoder sees the
                // whole tag, and only the frames are peeked after it.
                System.arraycopy(scratch.data, 0, tag, 0, 10);
                input.peekFully(tag, 10, framesLength, false);
                metadata = new TagDecoder(frameFilter).decode(tagLength, tag);
            } else {
                input.advancePeek(framesLength, false);
            }
            peekedLength += tagLength;
        }
        input.peekPosition = 0;
        input.advancePeek(peekedLength, false);
        return metadata;
    }

    /**
     * Copies the stream in 1024-byte chunks to the temporary-name file in the network cache
     * directory and returns that file; an existing file of that name is truncated. The nested
     * finally blocks close the output file first and then the input stream, whether the copy
     * succeeds or throws.
     */
    public File writeToCache(String url, InputStream inputStream, FileExtension extension) throws IOException {
        String cacheFileName = cacheFileName(url, extension, true);
        File file = new File(getNetworkCacheDir(), cacheFileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read != -1) {
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        fileOutputStream.flush();
                        return file;
                    }
                }
            } finally {
                fileOutputStream.close();
            }
        } finally {
            inputStream.close();
        }
    }

    @Override
    public CacheEntry get(MemoryCache$Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return null;
    }

    @Override
    public void put(MemoryCache$Key key, Bitmap bitmap, boolean isSampled) {
        Intrinsics.checkNotNullParameter(key, "key");
        ((WeakCache) this.payload).put(key, bitmap, isSampled, com.bumptech.glide.c.m(bitmap));
    }

    @Override
    public void cancel() {
        ((PendingRequest) this.payload).cancel();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        boolean isSuccess = result.j == 0;
        com.google.android.gms.common.internal.a_2 manager = (com.google.android.gms.common.internal.a_2) this.payload;
        if (isSuccess) {
            manager.a(null, manager.w);
        } else {
            TaggedWrapper listenerHolder = manager.o;
            if (listenerHolder != null) {
                ((ConnectionFailedListener) listenerHolder.payload).onConnectionFailed(result);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public boolean isLoading() {
        for (SequenceLoader childSource : (SequenceLoader[]) this.payload) {
            if (childSource.isLoading()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public RetryAction onLoadError(LoadTask loadable, IOException error, int errorCount) {
        TimeSyncCallback callback = (TimeSyncCallback) this.payload;
        if (callback != null) {
            DashSource source = callback.source;
            source.getClass();
            MediaLog.warn("DashMediaSource", "Failed to resolve time offset.", error);
            source.processManifest(true);
        }
        return LoadRunner.noRetry;
    }

    @Override
    public Object deserialize(JsonElement jsonElement, Type type) {
        // The three Gson context methods delegate to the Gson instance held by the TreeAdapter
        // payload.
        return ((TreeAdapter) this.payload).gson.fromJson(jsonElement, type);
    }

    @Override
    public JsonElement serialize(Object obj) {
        return ((TreeAdapter) this.payload).gson.toJsonTree(obj);
    }

    @Override
    public JsonElement serialize(Object obj, Type type) {
        return ((TreeAdapter) this.payload).gson.toJsonTree(obj, type);
    }

    @Override
    public long getMinNextTimeUs() {
        long min = Long.MAX_VALUE;
        for (SequenceLoader childSource : (SequenceLoader[]) this.payload) {
            long childNextLoadPositionUs = childSource.getMinNextTimeUs();
            if (childNextLoadPositionUs != Long.MIN_VALUE) {
                min = Math.min(min, childNextLoadPositionUs);
            }
        }
        if (min == Long.MAX_VALUE) {
            return Long.MIN_VALUE;
        }
        return min;
    }

    @Override
    public void onLoadCanceled(LoadTask loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
    }

    @Override
    public void onTimeOffsetResolved(LoadTask loadable, long elapsedRealtimeMs, long loadDurationMs) {
        TimeSyncCallback callback = (TimeSyncCallback) this.payload;
        if (callback != null) {
            boolean initialized;
            synchronized (ClockSync.lock) {
                initialized = ClockSync.initialized;
            }
            if (!initialized) {
                IOException e = new IOException(new ConcurrentModificationException());
                DashSource source = callback.source;
                source.getClass();
                MediaLog.warn("DashMediaSource", "Failed to resolve time offset.", e);
                source.processManifest(true);
            } else {
                callback.onInitialized();
            }
        }
    }

    @Override
    public long getMinStartTimeUs() {
        long min = Long.MAX_VALUE;
        for (SequenceLoader childSource : (SequenceLoader[]) this.payload) {
            long childStartTimeUs = childSource.getMinStartTimeUs();
            if (childStartTimeUs != Long.MIN_VALUE) {
                min = Math.min(min, childStartTimeUs);
            }
        }
        if (min == Long.MAX_VALUE) {
            return Long.MIN_VALUE;
        }
        return min;
    }

    @Override
    public ContentInfoWrapper compat() {
        return new ContentInfoWrapper(new TaggedWrapper(((ContentInfo.Builder) this.payload).build()));
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) this.payload).getFlags();
    }

    @Override
    public ClipData clip() {
        return ((ContentInfo) this.payload).getClip();
    }

    @Override
    public ContentInfo contentInfo() {
        return (ContentInfo) this.payload;
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.payload).getSource();
    }

    @Override
    public void setExtras(Bundle extras) {
        ContentInfoCalls.setExtras((ContentInfo.Builder) this.payload, extras);
    }

    @Override
    public void setFlags(int flags) {
        ContentInfoCalls.setFlags((ContentInfo.Builder) this.payload, flags);
    }

    @Override
    public void setLinkUri(Uri linkUri) {
        ContentInfoCalls.setLinkUri((ContentInfo.Builder) this.payload, linkUri);
    }

    @Override
    public void onReset() {
    }

    @Override
    public void applyDisplay(Dispatcher dispatcher) {
        // Reports the default display of the WindowManager payload to the dispatcher.
        dispatcher.onDisplayChanged(((WindowManager) this.payload).getDefaultDisplay());
    }

    @Override
    public InsetsWrapper onApplyWindowInsets(View view, InsetsWrapper insets) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.payload;
        if (!Equality.equal(coordinatorLayout.mLastInsets, insets)) {
            coordinatorLayout.mLastInsets = insets;
            boolean drawStatusBarBackground = insets.systemWindowInsetTop() > 0;
            coordinatorLayout.mDrawStatusBarBackground = drawStatusBarBackground;
            coordinatorLayout.setWillNotDraw(!drawStatusBarBackground && coordinatorLayout.getBackground() == null);
            InsetsImpl impl = insets.impl;
            if (!impl.isConsumed()) {
                for (int index = 0; index < coordinatorLayout.getChildCount(); index++) {
                    View childAt = coordinatorLayout.getChildAt(index);
                    WeakHashMap animators = ViewAnimatorRegistry.animators;
                    if (ViewInsetsHelper.fitsSystemWindows(childAt) && ((ChildParams) childAt.getLayoutParams()).behavior != null && impl.isConsumed()) {
                        break;
                    }
                }
            }
            coordinatorLayout.requestLayout();
        }
        return insets;
    }

    @Override
    public String toString() {
        // Kinds 5 and 6 append the wrapped fragment and kind 18 shows the ContentInfo; all other
        // kinds use the default Object form.
        switch (this.kind) {
            case 5:
                return super.toString() + "{fragment=" + ((ManagerFragment) this.payload) + "}";
            case 6:
                return super.toString() + "{fragment=" + ((SupportRequestManagerFragment) this.payload) + "}";
            case 18:
                return "ContentInfoCompat{" + ((ContentInfo) this.payload) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Kind 19, with a control chosen by platform level: API 30 and up gets the Api30 control bound
     * to the view, and older levels get the legacy control.
     */
    public TaggedWrapper(View view) {
        this.kind = 19;
        if (Build.VERSION.SDK_INT >= 30) {
            Api30InsetsControl control = new Api30InsetsControl(view);
            control.hostView = view;
            this.payload = control;
        } else {
            this.payload = new LegacyInsetsControl(view);
        }
    }

    /**
     * Kind 24: API 25 and up uses InputContentApi25, and older levels use a MediaHolder built with
     * 7.
     */
    public TaggedWrapper(Uri contentUri, ClipDescription clipDescription, Uri linkUri) {
        this.kind = 24;
        if (Build.VERSION.SDK_INT >= 25) {
            this.payload = new InputContentApi25(contentUri, clipDescription, linkUri);
        } else {
            this.payload = new MediaHolder(contentUri, clipDescription, linkUri, 7);
        }
    }

    /**
     * Kind 17: the payload is a ContentInfo builder made from the clip and flags, used by compat
     * and the setters.
     */
    public TaggedWrapper(ClipData clipData, int flags) {
        this.kind = 17;
        this.payload = ContentInfoCalls.newBuilder(clipData, flags);
    }

    public TaggedWrapper(ContentInfo contentInfo) {
        this.kind = 18;
        // Kind 18: getClass() throws NullPointerException at once for a null ContentInfo.
        contentInfo.getClass();
        this.payload = contentInfo;
    }

    /**
     * Kind 19 without a host view: the API-30 control is given the existing controller directly.
     */
    public TaggedWrapper(WindowInsetsController windowInsetsController) {
        this.kind = 19;
        Api30InsetsControl control = new Api30InsetsControl(null);
        control.controller = windowInsetsController;
        this.payload = control;
    }
}
