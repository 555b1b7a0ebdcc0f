/*
 * Produces the preview frames shown while stepping back through a channel's DVR timeline. Three
 * ThumbnailSlots form a ring, and each holds an offset in seconds before now plus the bitmap
 * fetched for it. activePlayerIndex picks the slot whose bitmap is displayed. onMove, onDirectMove
 * and onModeChanged recompute the offsets and launch coroutines in the lazily resolved scope.
 * Those coroutines call prepareThumbnail, which builds a DVR thumbnail URL and fetches a frame
 * through retrieveFrame. retrieveFrame tries MediaMetadataRetriever and falls back to a manual
 * decode on a single-thread executor, and updateThumbnail applies the result to the
 * PlayerFragment's views on the main dispatcher.
 */
package ge.tvg.presentation.ui.player.controller.frameforwarding.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.View;

import app.di.AppContextHolder;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import app.di.SingletonProvider;

import frames.DecodeFrameTask;
import frames.DecodeThreadFactory;
import frames.FrameDecoder;
import frames.ThumbnailSlot;

import ge.tvg.domain.model.Channel;
import ge.tvg.presentation.ui.player.PlayerFragment;
import ge.tvg.presentation.ui.player.controller.frameforwarding.StepSize;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlin.LazyKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;

public final class BitmapRetrieverStrategyImpl {
    /**
     * Index into both thumbnailSlots and thumbnailJobs, kept in 0..playerCount-1 and wrapped
     * around by onMove. Changing it through setActivePlayerIndex also redraws the thumbnail.
     */
    public int activePlayerIndex;
    public final ArrayList<ThumbnailSlot> thumbnailSlots;
    /**
     * One Job per slot, at the same index as thumbnailSlots. An entry is null until its first
     * launch, and the old job is cancelled before a new one replaces it.
     */
    public final ArrayList thumbnailJobs;
    /**
     * The single outstanding onDirectMove fetch; a new direct move cancels it first.
     */
    public Job moveJob;
    /**
     * Must equal the number of slots built in the constructor. onMove wraps indices with this
     * value, while setupPlayerTimes and launchPlayerTimeJobs iterate the slot list itself.
     */
    public final int playerCount = 3;
    public boolean forward = true;
    /**
     * True while a direct-move fetch is in progress. applyThumbnailState hides thumbnailView while
     * it is set.
     */
    public boolean pendingMove;
    public StepSize stepSize = StepSize.STEP_1X;
    /**
     * Set to true when a frame arrives for the slot that is still active. Together with
     * pendingMove it decides whether thumbnailView or thumbnailContainer is visible.
     */
    public boolean thumbnailRequested;
    public Channel channel;
    /**
     * Resolved on the first getValue and cast to CoroutineScope at every launch site.
     */
    public final Lazy scope;
    public final PlayerFragment playerFragment;

    /**
     * mediaCodec, decoder, currentSource and sourceBytes are stopped, released and nulled together
     * by releaseDecoder.
     */
    public MediaCodec mediaCodec;
    public FrameDecoder decoder;
    public String currentSource;
    public byte[] sourceBytes;

    /**
     * Volatile because retrieveFrame reads and writes it from coroutines. Once it is true,
     * retrieveFrame skips MediaMetadataRetriever entirely.
     */
    public volatile boolean manualDecodePreferred;

    public volatile boolean stopped;
    /**
     * Created lazily under the instance lock in decodeFrameManually, so all manual decodes share
     * one thread and run one at a time.
     */
    public ExecutorService decodeExecutor;

    public BitmapRetrieverStrategyImpl(PlayerFragment playerFragment) {
        this.playerFragment = playerFragment;
        this.scope = LazyKt.lazy(new SingletonProvider(4)::get);
        // All three slots start with null seconds and a null bitmap. Readers treat null seconds as
        // the STEP_1X offset.
        int slotIndex = 0;
        final int slotCount = 3;
        final ArrayList<ThumbnailSlot> list = new ArrayList<ThumbnailSlot>(slotCount);
        while (slotIndex < slotCount) {
            final ThumbnailSlot slot = new ThumbnailSlot();
            slot.bitmap = null;
            slot.seconds = null;
            list.add(slot);
            ++slotIndex;
        }
        this.thumbnailSlots = list;
        final int size = this.playerCount;
        // A capacity-only ArrayList has size 0, so it is padded with nulls. Without them,
        // jobs.set(index, …) in onMove and launchPlayerTimeJobs would throw
        // IndexOutOfBoundsException.
        final ArrayList jobs = new ArrayList<>(size);
        for (int jobIndex = 0; jobIndex < size; ++jobIndex) {
            jobs.add(null);
        }
        this.thumbnailJobs = jobs;
        boolean manualPreferred = false;
        // If the preference cannot be read, the default is false, so MediaMetadataRetriever is
        // tried first.
        try {
            manualPreferred = AppContextHolder.getContext()
                    .getSharedPreferences("frame_rewind_prefs", Context.MODE_PRIVATE)
                    .getBoolean("manual_decode_preferred", false);
        } catch (Exception prefsError) {
            manualPreferred = false;
        }
        this.manualDecodePreferred = manualPreferred;
    }

    /**
     * Blocks the calling thread until the DecodeFrameTask result arrives or 8 s pass. A timeout,
     * interruption or task failure is logged and yields null instead of throwing.
     */
    public final Bitmap decodeFrameManually(final String url) {
        Bitmap bitmap;
        try {
            ExecutorService executor;
            synchronized (this) {
                executor = this.decodeExecutor;
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor(new DecodeThreadFactory());
                    this.decodeExecutor = executor;
                    Intrinsics.checkNotNullExpressionValue(executor, "also(...)");
                }
            }
            // waits at most 8 seconds for the decoded frame
            bitmap = (Bitmap) executor.submit(new DecodeFrameTask(this, url, 0)).get(8L, TimeUnit.SECONDS);
        } catch (Exception submitError) {
            Log.d("FRAME_FORWARDING", "manual decode submit error: " + submitError.getMessage());
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Fetches the frame at slotIndex's offset. Does nothing without a channel or for a negative
     * offset.
     */
    public static final void prepareThumbnail(final BitmapRetrieverStrategyImpl bitmapRetrieverStrategyImpl, final int slotIndex) {
        final Channel channel = bitmapRetrieverStrategyImpl.channel;
        if (channel != null) {
            final ThumbnailSlot slot = bitmapRetrieverStrategyImpl.thumbnailSlots.get(slotIndex);
            // A slot with no offset yet uses the STEP_1X offset.
            final Long slotSeconds = slot.seconds;
            long offsetSeconds;
            if (slotSeconds != null) {
                offsetSeconds = slotSeconds;
            } else {
                offsetSeconds = StepSize.STEP_1X.getSeconds();
            }
            if (offsetSeconds >= 0L) {
                final Calendar frameTime = Calendar.getInstance(Locale.getDefault());
                // An offset of 30 asks for the frame from 30 s before now, passed as epoch seconds.
                frameTime.add(Calendar.SECOND, -(int) offsetSeconds);
                // The thumbnail URL takes epoch seconds. With an offset of 30, this is the current
                // time minus 30 s, divided down from milliseconds.
                final String dvrThumbnailUrl = channel.getDvrThumbnailUrl(frameTime.getTimeInMillis() / 1000L);
                try {
                    // retrieveFrame blocks, possibly for up to 8 s in a manual decode, so this
                    // runs inside the per-slot coroutine.
                    final Bitmap frame = slot.bitmap = bitmapRetrieverStrategyImpl.retrieveFrame(dvrThumbnailUrl);
                    // The bitmap is always stored in the slot, but it is pushed to the screen only
                    // if slotIndex is still the active slot.
                    if (bitmapRetrieverStrategyImpl.activePlayerIndex == slotIndex) {
                        bitmapRetrieverStrategyImpl.thumbnailRequested = true;
                        // Display goes through updateThumbnail, which switches to the main
                        // dispatcher before touching views.
                        BuildersKt.launch((CoroutineScope) bitmapRetrieverStrategyImpl.scope.getValue(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                (scope, continuation) -> bitmapRetrieverStrategyImpl.showThumbnailBitmap(frame, continuation));
                    }
                }
                catch (Exception retrieveError) {
                    // On failure the slot keeps its previous bitmap, because the assignment above
                    // never completes.
                    retrieveError.printStackTrace();
                }
            }
        }
    }

    /**
     * Find and create a decoder for the given MIME type, preferring software (c2.android.* or OMX.google.*) codecs,
     * and fall back to {@link MediaCodec#createDecoderByType(String)}.
     */
    public static MediaCodec createCodec(String mime) throws IOException {
        try {
            // Only decoders are considered, and the MIME type is matched ignoring case.
            MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
            Intrinsics.checkNotNullParameter(infos, "array");
            int next;
            for (int index = 0; index < infos.length; index = next) {
                next = index + 1;
                MediaCodecInfo info;
                try {
                    info = infos[index];
                } catch (ArrayIndexOutOfBoundsException error) {
                    throw new NoSuchElementException(error.getMessage());
                }
                if (info.isEncoder()) continue;
                String[] supportedTypes = info.getSupportedTypes();
                Intrinsics.checkNotNullExpressionValue(supportedTypes, "getSupportedTypes(...)");
                for (String type : supportedTypes) {
                    if (!StringsKt.equals(type, mime, true)) continue;
                    String codecName = info.getName();
                    Intrinsics.checkNotNullExpressionValue(codecName, "getName(...)");
                    boolean isC2Codec = StringsKt.startsWith(codecName, "c2.android.", true);
                    if (!isC2Codec) {
                        boolean isOmxCodec = StringsKt.startsWith(codecName, "OMX.google.", true);
                        // A hardware codec that supports the type ends the scan of its types, and
                        // the search moves on to the next codec.
                        if (!isOmxCodec) break;
                    }
                    MediaCodec it = MediaCodec.createByCodecName(codecName);
                    Intrinsics.checkNotNullExpressionValue(it, "createByCodecName(...)");
                    return it;
                }
            }
        } catch (Exception ignored) { }
        // An IOException from this call reaches the caller.
        MediaCodec codec = MediaCodec.createDecoderByType(mime);
        Intrinsics.checkNotNullExpressionValue(codec, "createDecoderByType(...)");
        return codec;
    }

    /**
     * Offset stepCount steps from base, never below 30. With base 100 and a 10 s step: forward gives 100,
     * 110, 120; backward from 40 gives 40, 30, 30.
     */
    public final long computeTargetTime(final int stepCount, final long baseSeconds) {
        long shiftedSeconds;
        if (this.forward) {
            shiftedSeconds = baseSeconds + stepCount * this.stepSize.getSeconds();
        } else {
            shiftedSeconds = baseSeconds - stepCount * this.stepSize.getSeconds();
        }
        long minimumSeconds = StepSize.STEP_1X.getSeconds();
        // The offset is clamped to the STEP_1X value, so no slot ever points closer to now than
        // one base step.
        return shiftedSeconds < minimumSeconds ? minimumSeconds : shiftedSeconds;
    }

    /**
     * Jumps directly to a frame `seconds` ago. It fetches that frame straight to the display, not
     * into a slot, then resets the step to 1x and reseeds every slot from `seconds`. stepSize must
     * change before setupPlayerTimes so the slots use 1x spacing. For example, moving forward with
     * a 30 s 1x step, seconds 60 gives slots 60, 90 and 120.
     */
    public final void onDirectMove(int seconds) {
        Job previousMoveJob = this.moveJob;
        if (previousMoveJob != null) {
            previousMoveJob.cancel(null);
        }

        this.moveJob = BuildersKt.launch((CoroutineScope) this.scope.getValue(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> moveToSecondsAgo(seconds, continuation));
        this.stepSize = StepSize.STEP_1X;
        this.setupPlayerTimes(seconds);
    }

    /**
     * Returns the offset, in seconds, that is now active. With the same direction and step, the
     * ring advances: the slot being left is reassigned one step beyond the slot behind it and
     * refetched, and the next slot, fetched earlier, becomes active. For example, with slots [30,
     * 40, 50], a 10 s forward step and active slot 0: slot 0 becomes 60, the active slot becomes
     * 1, and 40 is returned. If the direction or step changed, the new settings are adopted and
     * all slots are rebuilt from one step past the current offset.
     */
    public final long onMove(boolean forward, StepSize requestedStepSize) {
        Intrinsics.checkNotNullParameter(requestedStepSize, "stepSize");
        long defaultTime;
        boolean sameDir;
        int activeIndex;
        ArrayList<ThumbnailSlot> slots;
        long currSeconds;
        // Cleared so the thumbnailView can be shown again once a slot frame arrives.
        this.pendingMove = false;
        sameDir = forward == this.forward;
        if (sameDir && this.stepSize == requestedStepSize) {
            slots = this.thumbnailSlots;
            activeIndex = this.activePlayerIndex;

            // The slot behind the active one in the ring, wrapping from 0 to playerCount-1.
            int previousIndex = (activeIndex == 0) ? this.playerCount - 1 : activeIndex - 1;
            Long previousSeconds = slots.get(previousIndex).seconds;
            if (previousSeconds != null) {
                currSeconds = previousSeconds;
            } else {
                currSeconds = StepSize.STEP_1X.getSeconds();
            }

            slots.get(activeIndex).seconds = computeTargetTime(1, currSeconds);

            ArrayList jobs = this.thumbnailJobs;
            Job existingJob = (Job) jobs.get(activeIndex);
            if (existingJob != null) {
                existingJob.cancel(null);
            }
            final int movedIndex = activeIndex;
            jobs.set(activeIndex, BuildersKt.launch((CoroutineScope) this.scope.getValue(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> {
                        onMoveThumbnail(movedIndex);
                        return Unit.INSTANCE;
                    }));

            // Wraps playerCount-1 back to 0.
            int nextIndex = (activeIndex + 1 == this.playerCount) ? 0 : activeIndex + 1;
            this.setActivePlayerIndex(nextIndex);
            Long nextTimeSeconds = slots.get(this.activePlayerIndex).seconds;
            if (nextTimeSeconds != null) {
                return nextTimeSeconds;
            }
            defaultTime = StepSize.STEP_1X.getSeconds();
            return defaultTime;
        } else {
            this.forward = forward;
            this.stepSize = requestedStepSize;

            // If the active slot has no offset, the new direction and step are still kept, but the
            // slots stay as they are and the STEP_1X value is returned.
            Long currSecondsLong = this.thumbnailSlots.get(this.activePlayerIndex).seconds;
            if (currSecondsLong != null) {
                long baseSeconds = currSecondsLong;
                // For example, if 50 is active and the move switches to a 10 s backward step, the
                // target is 40, the slots become 40, 30 and 30, and 40 is returned.
                long targetSeconds = computeTargetTime(1, baseSeconds);
                this.setActivePlayerIndex(0);
                this.setupPlayerTimes(targetSeconds);
                return targetSeconds;
            }
            defaultTime = StepSize.STEP_1X.getSeconds();
            return defaultTime;
        }
    }

    /**
     * Changes only the step size. The current offset becomes slot 0 and the other slots are
     * respaced from it; the direction is unchanged.
     */
    public final void onModeChanged(StepSize stepSize) {
        Intrinsics.checkNotNullParameter(stepSize, "stepSize");
        this.stepSize = stepSize;

        Long currSeconds = this.thumbnailSlots.get(this.activePlayerIndex).seconds;
        if (currSeconds != null) {
            long seconds = currSeconds.longValue();
            this.setActivePlayerIndex(0);
            this.setupPlayerTimes(seconds);
        }
    }

    /**
     * Each step has its own try, so a failing stop does not skip release. The fields are nulled
     * even if every step throws.
     */
    public final void releaseDecoder() {
        try {
            if (this.mediaCodec != null) {
                this.mediaCodec.stop();
            }
        } catch (final Exception stopError) {}
        try {
            if (this.mediaCodec != null) {
                this.mediaCodec.release();
            }
        } catch (final Exception releaseError) {}
        try {
            if (this.decoder != null) {
                this.decoder.release();
            }
        } catch (final Exception decoderReleaseError) {}
        this.mediaCodec = null;
        this.decoder = null;
        this.currentSource = null;
        this.sourceBytes = null;
    }

    public final Bitmap retrieveFrame(String sourceUrl) throws IOException {
        // Manual decoding is preferred, so MediaMetadataRetriever is never opened here.
        if (this.manualDecodePreferred) return decodeFrameManually(sourceUrl);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(sourceUrl, MapsKt.emptyMap());
            // OPTION_CLOSEST is the fallback when the default sync-frame lookup returns null.
            Bitmap mainFrame = retriever.getFrameAtTime(0L);
            if (mainFrame == null) {
                mainFrame = retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST);
            }
            if (mainFrame != null) return mainFrame;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The retriever is released on every path, including after a returned frame.
            retriever.release();
        }
        // MediaMetadataRetriever gave no frame: switch to manual decoding and remember it
        if (!this.manualDecodePreferred) {
            this.manualDecodePreferred = true;
            try {
                AppContextHolder.getContext()
                        .getSharedPreferences("frame_rewind_prefs", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("manual_decode_preferred", true)
                        .apply();
            } catch (Exception ignored) {}
        }
        return decodeFrameManually(sourceUrl);
    }

    /**
     * The coroutine reads the slot when it runs, so it shows whatever bitmap the slot holds then.
     * If that is null, only the visibility of the views changes.
     */
    public final void setActivePlayerIndex(int index) {
        this.activePlayerIndex = index;
        BuildersKt.launch((CoroutineScope) this.scope.getValue(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> showActivePlayerThumbnail(continuation));
    }

    /**
     * Slot i gets the offset base ± i steps, clamped. For example, base 100 with a 10 s forward
     * step gives 100, 110 and 120. One coroutine then relaunches a fetch for every slot.
     */
    public final void setupPlayerTimes(long baseTime) {
        int index = 0;
        for (Object item : this.thumbnailSlots) {
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            ThumbnailSlot slot = (ThumbnailSlot) item;
            slot.seconds = computeTargetTime(index, baseTime);
            index++;
        }
        BuildersKt.launch((CoroutineScope) this.scope.getValue(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> {
                    launchPlayerTimeJobs(scope);
                    return Unit.INSTANCE;
                });
    }

    /**
     * withContext moves applyThumbnailState onto the main dispatcher. Following the continuation
     * convention, COROUTINE_SUSPENDED is passed up when the call suspends; otherwise Unit is
     * returned.
     */
    public final Object updateThumbnail(Bitmap bitmap, Continuation continuation) {
        Object result = BuildersKt.withContext(Dispatchers.getMain(),
                (scope, innerContinuation) -> {
                    applyThumbnailState(bitmap);
                    return Unit.INSTANCE;
                }, continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    private Object showActivePlayerThumbnail(Continuation<? super Unit> continuation) {
        return updateThumbnail(thumbnailSlots.get(activePlayerIndex).bitmap, continuation);
    }

    private Object moveToSecondsAgo(int secondsAgo, Continuation<? super Unit> continuation) {
        final Channel currentChannel = channel;
        // Without a channel, no URL can be built and nothing changes.
        if (currentChannel == null) return Unit.INSTANCE;

        // Set before the fetch so that slot frames arriving meanwhile keep thumbnailView hidden.
        // It is cleared just before this frame's own update, so this frame can be shown.
        pendingMove = true;

        final Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.add(Calendar.SECOND, -secondsAgo);
        final long timeInSeconds = calendar.getTimeInMillis() / 1000;
        final String thumbnailUrl = currentChannel.getDvrThumbnailUrl(timeInSeconds);

        try {
            final Bitmap bitmap = retrieveFrame(thumbnailUrl);
            pendingMove = false;
            return updateThumbnail(bitmap, continuation);
        } catch (Exception e) {
            e.printStackTrace();
            return Unit.INSTANCE;
        }
    }

    /**
     * Launches a fetch for each slot as a child of the given scope, cancelling that slot's earlier
     * job before replacing it.
     */
    private void launchPlayerTimeJobs(CoroutineScope scope) {
        for (int slotIndex = 0; slotIndex < thumbnailSlots.size(); slotIndex++) {
            final Job previousJob = (Job) thumbnailJobs.get(slotIndex);
            if (previousJob != null) previousJob.cancel((CancellationException) null);
            final int index = slotIndex;
            thumbnailJobs.set(slotIndex, BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (childScope, continuation) -> {
                        setupPlayerThumbnail(index);
                        return Unit.INSTANCE;
                    }));
        }
    }

    private void onMoveThumbnail(int playerIndex) {
        prepareThumbnail(this, playerIndex);
    }

    private Object showThumbnailBitmap(Bitmap bitmap, Continuation<? super Unit> continuation) {
        return updateThumbnail(bitmap, continuation);
    }

    final void setupPlayerThumbnail(int slotIndex) {
        prepareThumbnail(this, slotIndex);
    }

    private void applyThumbnailState(Bitmap bitmap) {
        // Shows the thumbnailView and hides thumbnailContainer only after a slot frame was
        // requested and no direct move is pending. Otherwise the reverse applies.
        final boolean shouldShowThumbnail = thumbnailRequested && !pendingMove;
        // Once the fragment's view is gone, the bindings are not touched.
        if (playerFragment != null && playerFragment.getView() != null) {
            if (playerFragment.binding.thumbnailView != null) {
                playerFragment.binding.thumbnailView.setVisibility(shouldShowThumbnail ? View.VISIBLE : View.GONE);
            }
            if (playerFragment.binding.thumbnailContainer != null) {
                playerFragment.binding.thumbnailContainer.setVisibility(shouldShowThumbnail ? View.GONE : View.VISIBLE);
            }
        }
        // Recycled bitmaps are skipped because drawing a recycled Bitmap throws.
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                if (playerFragment != null && playerFragment.getView() != null && playerFragment.binding.thumbnailView != null) {
                    playerFragment.binding.thumbnailView.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
