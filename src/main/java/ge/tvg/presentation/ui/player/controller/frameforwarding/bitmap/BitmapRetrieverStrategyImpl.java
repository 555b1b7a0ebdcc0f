package ge.tvg.presentation.ui.player.controller.frameforwarding.bitmap;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import app.di.AppContextHolder;

import base.KotlinUnit;
import base.Lazy;

import collections.ArrayUtilsKt;

import continuation.Continuation;

import coroutines.jobs.CoroutineScope;
import coroutines.Dispatchers;
import coroutines.jobs.Job;
import coroutines.JobHandle;
import coroutines.jobs.PresenterState;

import app.di2.SingletonProvider;

import frames.DecodeFrameTask;
import frames.DecodeThreadFactory;
import frames.FrameDecoder;
import frames.ThumbnailSlot;

import ge.tvg.domain.model.Channel;
import ge.tvg.presentation.ui.player.PlayerFragment;
import ge.tvg.presentation.ui.player.controller.frameforwarding.StepSize;

import intrinsics.Intrinsics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlin.LazyKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;

import mainthread.MainDispatcherLoader;

import scheduling.BackgroundDispatcher;

/**
 * Three thumbnail slots form a ring. Each slot holds an offset in seconds back from now and its
 * decoded bitmap. activePlayerIndex marks the slot being shown, and a null offset reads as 30.
 */
public final class BitmapRetrieverStrategyImpl {
    public int activePlayerIndex;
    public final ArrayList<ThumbnailSlot> thumbnailSlots;
    public final ArrayList thumbnailJobs;
    public PresenterState moveJob;
    public final int playerCount = 3;
    public boolean forward = true;
    public boolean pendingMove;
    public StepSize stepSize = StepSize.STEP_1X;
    public boolean thumbnailRequested;
    public Channel channel;
    public final Lazy scope;
    public final PlayerFragment playerFragment;

    public MediaCodec mediaCodec;
    public FrameDecoder decoder;
    public String currentSource;
    public byte[] sourceBytes;

    public volatile boolean manualDecodePreferred;

    public volatile boolean stopped;
    public ExecutorService decodeExecutor;

    public BitmapRetrieverStrategyImpl(PlayerFragment playerFragment) {
        this.playerFragment = playerFragment;
        this.scope = LazyKt.lazy(new SingletonProvider(4));
        int n = 0;
        final int n2 = 3;
        // Both fields of every slot start null, so the first lookups fall back to 30 seconds.
        final ArrayList<ThumbnailSlot> list = new ArrayList<ThumbnailSlot>(n2);
        while (n < n2) {
            final ThumbnailSlot slot = new ThumbnailSlot();
            slot.bitmap = null;
            slot.seconds = null;
            list.add(slot);
            ++n;
        }
        this.thumbnailSlots = list;
        final int size = this.playerCount;
        // One job entry per slot, at the same index and null until first launch, so a reload can
        // cancel that slot's previous job.
        final ArrayList jobs = new ArrayList<>(size);
        for (int n4 = 0; n4 < size; ++n4) {
            jobs.add(null);
        }
        this.thumbnailJobs = jobs;
        // Read once at construction; any failure leaves the default of false.
        boolean manual_default = false;
        try {
            manual_default = AppContextHolder.getContext()
                    .getSharedPreferences("frame_rewind_prefs", 0)
                    .getBoolean("manual_decode_preferred", false);
        } catch (Exception ignored2) {
            manual_default = false;
        }
        this.manualDecodePreferred = manual_default;
    }

    /**
     * Decodes on one lazily created thread, so decodes run one at a time. A failure or the 8 s
     * timeout gives null, and a timeout only ends the wait, not the task.
     */
    public final Bitmap decodeFrameManually(final String url) {
        Bitmap bitmap;
        try {
            ExecutorService executor;
            // Locking here keeps concurrent callers from creating two executors.
            synchronized (this) {
                executor = this.decodeExecutor;
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor(new DecodeThreadFactory());
                    this.decodeExecutor = executor;
                    Intrinsics.e("also(...)", executor);
                }
            }
            // waits at most 8 seconds for the decoded frame
            bitmap = (Bitmap) executor.submit(new DecodeFrameTask(this, url, 0)).get(8L, TimeUnit.SECONDS);
        } catch (Exception ex2) {
            Log.d("FRAME_FORWARDING", "manual decode submit error: " + ex2.getMessage());
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Fetches the frame at slot n's offset. Does nothing without a channel or for a negative
     * offset.
     */
    public static final void prepareThumbnail(final BitmapRetrieverStrategyImpl bitmapRetrieverStrategyImpl, final int n) {
        final Channel channel = bitmapRetrieverStrategyImpl.channel;
        if (channel != null) {
            final ThumbnailSlot slot = bitmapRetrieverStrategyImpl.thumbnailSlots.get(n);
            final Long slotSeconds = slot.seconds;
            long longValue;
            if (slotSeconds != null) {
                longValue = slotSeconds;
            } else {
                StepSize minimumStep = StepSize.STEP_1X;
                longValue = 30L;
            }
            if (longValue >= 0L) {
                final Calendar instance = Calendar.getInstance(Locale.getDefault());
                // Field 13 is Calendar.SECOND. An offset of 30 asks for the frame from 30 s before
                // now, passed as epoch seconds.
                instance.add(13, -(int) longValue);
                final String dvrThumbnailUrl = channel.getDvrThumbnailUrl(instance.getTimeInMillis() / 1000L);
                try {
                    final Bitmap retrieveFrame = slot.bitmap = bitmapRetrieverStrategyImpl.retrieveFrame(dvrThumbnailUrl);
                    // The bitmap is always stored in the slot, but it is pushed to the screen only
                    // if slot n is still active.
                    if (bitmapRetrieverStrategyImpl.activePlayerIndex == n) {
                        bitmapRetrieverStrategyImpl.thumbnailRequested = true;
                        BuildersKt.b((CoroutineScope) bitmapRetrieverStrategyImpl.scope.getValue(), null, null,
                                new BitmapRetrieverStrategyImpl$prepareThumbnailBitmap$1(bitmapRetrieverStrategyImpl, retrieveFrame, null), 3);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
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
            MediaCodecInfo[] infos = new MediaCodecList(0).getCodecInfos();
            Intrinsics.f("array", infos);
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
                Intrinsics.e("getSupportedTypes(...)", supportedTypes);
                for (String type : supportedTypes) {
                    if (!StringsKt.e(type, mime)) continue;
                    String codecName = info.getName();
                    Intrinsics.e("getName(...)", codecName);
                    boolean isbool = StringsKt.startsWith(codecName, "c2.android.", true);
                    if (!isbool) {
                        boolean isbool2 = StringsKt.startsWith(codecName, "OMX.google.", true);
                        // A decoder outside the software prefixes is skipped; the scan moves on to
                        // the next codec.
                        if (!isbool2) break;
                    }
                    MediaCodec it = MediaCodec.createByCodecName(codecName);
                    Intrinsics.e("createByCodecName(...)", it);
                    return it;
                }
            }
        } catch (Exception ignored) { }
        // Reached when no software decoder matched or the scan threw; this call's IOException goes
        // to the caller.
        MediaCodec codec = MediaCodec.createDecoderByType(mime);
        Intrinsics.e("createDecoderByType(...)", codec);
        return codec;
    }

    /**
     * Offset n steps from base, never below 30. With base 100 and a 10 s step: forward gives 100,
     * 110, 120; backward from 40 gives 40, 30, 30.
     */
    public final long computeTargetTime(final int n, final long n2) {
        long n3;
        if (this.forward) {
            n3 = n2 + n * this.stepSize.seconds;
        } else {
            n3 = n2 - n * this.stepSize.seconds;
        }
        StepSize minimumStep = StepSize.STEP_1X;
        return n3 < 30L ? 30L : n3;
    }

    /**
     * The previous move job is cancelled first so only the newest move runs; the step then resets
     * to 1x and the slots are re-laid from the given offset.
     */
    public final void onDirectMove(int seconds) {
        Job previousMoveJob = this.moveJob;
        if (previousMoveJob != null) {
            previousMoveJob.cancel(null);
        }

        this.moveJob = BuildersKt.b((CoroutineScope) this.scope.getValue(), null, null,
                new BitmapRetrieverStrategyImpl$onDirectMove$1(this, seconds, null), 3);
        this.stepSize = StepSize.STEP_1X;
        this.setupPlayerTimes(seconds);
    }

    /**
     * Same direction and step: the active slot is refilled one step past the slot before it, and
     * the next slot becomes active. Example: slots 100/110/120, active 0, step 10 → slot 0 becomes
     * 130, active 1, returns 110. Otherwise the new direction and step are adopted and the ring
     * restarts at slot 0.
     */
    public final long onMove(boolean forward, StepSize requestedStepSize) {
        Intrinsics.f("stepSize", requestedStepSize);
        long defaultTime;
        boolean sameDir;
        int currPlusOne;
        ArrayList<ThumbnailSlot> slots;
        long currSeconds;
        this.pendingMove = false;
        sameDir = forward == this.forward;
        if (sameDir && this.stepSize == requestedStepSize) {
            slots = this.thumbnailSlots;
            currPlusOne = this.activePlayerIndex;

            // Wraps 0 to the last slot.
            int currMinusOne = (currPlusOne == 0) ? this.playerCount - 1 : currPlusOne - 1;
            Long currMinusOneSeconds = slots.get(currMinusOne).seconds;
            if (currMinusOneSeconds != null) {
                currSeconds = currMinusOneSeconds;
            } else {
                StepSize minimumStep = StepSize.STEP_1X;
                currSeconds = 30L;
            }

            slots.get(currPlusOne).seconds = computeTargetTime(1, currSeconds);

            ArrayList jobs = this.thumbnailJobs;
            JobHandle existingJob = (JobHandle) jobs.get(currPlusOne);
            if (existingJob != null) {
                // Cancel the slot's earlier load so a stale bitmap cannot overwrite the new one.
                existingJob.cancel(null);
            }
            jobs.set(currPlusOne, BuildersKt.b((CoroutineScope) this.scope.getValue(), null, null,
                    new BitmapRetrieverStrategyImpl$onMove$1(this, currPlusOne, null), 3));

            int nextIndex = (currPlusOne + 1 == this.playerCount) ? 0 : currPlusOne + 1;
            this.setActivePlayerIndex(nextIndex);
            Long nextTimeSeconds = slots.get(this.activePlayerIndex).seconds;
            if (nextTimeSeconds != null) {
                return nextTimeSeconds;
            }
            StepSize minimumStep = StepSize.STEP_1X;
            defaultTime = 30L;
            return defaultTime;
        } else {
            this.forward = forward;
            this.stepSize = requestedStepSize;

            // If the active slot has no offset, 30 is returned without re-laying slots, but the
            // new direction and step are kept.
            Long currSecondsLong = this.thumbnailSlots.get(this.activePlayerIndex).seconds;
            if (currSecondsLong != null) {
                long currSeconds2 = currSecondsLong;
                long targetSeconds = computeTargetTime(1, currSeconds2);
                this.setActivePlayerIndex(0);
                this.setupPlayerTimes(targetSeconds);
                return targetSeconds;
            }
            StepSize minimumStep = StepSize.STEP_1X;
            defaultTime = 30L;
            return defaultTime;
        }
    }

    public final void onModeChanged(StepSize stepSize) {
        Intrinsics.f("stepSize", stepSize);
        this.stepSize = stepSize;

        // Re-lays slots from the current offset without stepping; without an offset only the step
        // changes.
        Long currSeconds = this.thumbnailSlots.get(this.activePlayerIndex).seconds;
        if (currSeconds != null) {
            long seconds = currSeconds.longValue();
            this.setActivePlayerIndex(0);
            this.setupPlayerTimes(seconds);
        }
    }

    /**
     * Each release sits in its own try so one failure cannot skip the rest; the fields are cleared
     * regardless.
     */
    public final void releaseDecoder() {
        try {
            if (this.mediaCodec != null) {
                this.mediaCodec.stop();
            }
        } catch (final Exception ex) {}
        try {
            if (this.mediaCodec != null) {
                this.mediaCodec.release();
            }
        } catch (final Exception ex2) {}
        try {
            if (this.decoder != null) {
                this.decoder.release();
            }
        } catch (final Exception ex3) {}
        this.mediaCodec = null;
        this.decoder = null;
        this.currentSource = null;
        this.sourceBytes = null;
    }

    public final Bitmap retrieveFrame(String sourceUrl) throws IOException {
        if (this.manualDecodePreferred) return decodeFrameManually(sourceUrl);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(sourceUrl, MapsKt.emptyMap());
            // Option 3 is OPTION_CLOSEST, the fallback when the default sync-frame lookup returns
            // null.
            Bitmap mainFrame = retriever.getFrameAtTime(0L);
            if (mainFrame == null) {
                mainFrame = retriever.getFrameAtTime(0L, 3);
            }
            if (mainFrame != null) return mainFrame;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Released even when a frame is returned from inside the try.
            retriever.release();
        }
        // MediaMetadataRetriever gave no frame: switch to manual decoding and remember it
        if (!this.manualDecodePreferred) {
            // The switch is sticky: it persists under the same key the constructor reads, so later
            // retrievals go straight to manual decoding.
            this.manualDecodePreferred = true;
            try {
                AppContextHolder.getContext()
                        .getSharedPreferences("frame_rewind_prefs", 0)
                        .edit()
                        .putBoolean("manual_decode_preferred", true)
                        .apply();
            } catch (Exception ignored) {}
        }
        return decodeFrameManually(sourceUrl);
    }

    public final void setActivePlayerIndex(int index) {
        this.activePlayerIndex = index;
        // Every index change launches a refresh coroutine.
        BuildersKt.b((CoroutineScope) this.scope.getValue(), null, null,
                new BitmapRetrieverStrategyImpl$activePlayerIndex$1(this, null), 3);
    }

    public final void setupPlayerTimes(long baseTime) {
        int index = 0;
        for (Object item : this.thumbnailSlots) {
            if (index < 0) {
                ArrayUtilsKt.throwIndexOverflow();
                throw null;
            }
            ThumbnailSlot slot = (ThumbnailSlot) item;
            // Slot i gets base plus or minus i steps, so slot 0 always holds the base itself.
            slot.seconds = computeTargetTime(index, baseTime);
            index++;
        }
        BuildersKt.b((CoroutineScope) this.scope.getValue(), null, null,
                new BitmapRetrieverStrategyImpl$setupPlayersTimes$2(this, null), 3);
    }

    public final Object updateThumbnail(Bitmap bitmap, Continuation continuation) {
        BackgroundDispatcher dispatcher = Dispatchers.a;
        Object result = BuildersKt.withContext(MainDispatcherLoader.dispatcher,
                new BitmapRetrieverStrategy$updateThumbnail$2(this, bitmap, null), continuation);
        // Passes the suspension marker through so the caller resumes once the main-thread update
        // ends.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return KotlinUnit.INSTANCE;
    }
}
