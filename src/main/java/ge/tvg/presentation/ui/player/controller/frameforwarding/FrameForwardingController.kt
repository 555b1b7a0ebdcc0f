/*
 * Drives the player's frame-forwarding preview: D-pad keys move a thumbnail cursor backward or
 * forward in time and change the step size, and Enter seeks playback to the previewed point. Each
 * accepted key updates the bitmap retriever and the step controller. It stores the returned shift
 * in AppVM.instance.thumbnailShiftedSeconds, then asks AppVM to fetch the current thumbnail EPG.
 * observeCurrentEPG must be running to draw those results, placing the thumbnail by progress and
 * the current stepSize. seekBy and resetOverlays end a preview by clearing the shared shift,
 * decoder flags, overlay jobs and listeners, and hiding the controls, while the lifecycle hook
 * drops the fragment on destroy.
 */
package ge.tvg.presentation.ui.player.controller.frameforwarding

import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import data.model.CurrentThumbnailEpg
import ge.tvg.presentation.main.AppVM
import ge.tvg.presentation.ui.player.PlayerFragment
import ge.tvg.presentation.ui.player.PlayerState
import ge.tvg.presentation.ui.player.controller.frameforwarding.StepSize.STEP_1X
import ge.tvg.presentation.ui.player.controller.frameforwarding.StepSize.STEP_2X
import ge.tvg.presentation.ui.player.controller.frameforwarding.StepSize.STEP_4X
import ge.tvg.presentation.ui.player.controller.frameforwarding.StepSize.STEP_8X
import ge.tvg.presentation.ui.player.controller.frameforwarding.bitmap.BitmapRetrieverStrategyImpl
import ge.tvg.util.debounce.DebouncingAction
import ge.tvg.util.dp
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import overlay.FrameForwardSeekOverlayController
import ge.tvg.util.network.ResourceSuccess
import step.StepController
import timer.InactivityTimer
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.roundToInt

class FrameForwardingController(
    @JvmField var fragment: PlayerFragment?,
    private val lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {
    /**
     * Called because init registers this object as an observer; afterwards every fragment?. call
     * does nothing, and helpers created lazily from now on receive null.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        fragment = null
    }

    /* ---------------- state ---------------- */

    private var backward = true
    /**
     * Time in ms of the last key event that passed the debounce guard; it stays null until the
     * first key event.
     */
    private var lastEventTime: Long? = null
    /**
     * Only ever set to false here, so after the first accepted key the guard drops any event
     * within 350 ms of the previous accepted one.
     */
    private var keyReleased = true

    private val inactivityTimer =
        InactivityTimer(
            8000L,
            1000L,
        )

    /**
     * lazy runs once, so the helper keeps whatever fragment was set at first access; a null
     * fragment at that moment stays null inside it.
     */
    private val stepController by lazy { StepController(fragment) }

    /**
     * Built on first access with the fragment held at that moment; handleKeyEvent and
     * resetOverlays both read and change its state.
     */
    val bitmapController: BitmapRetrieverStrategyImpl by lazy {
        BitmapRetrieverStrategyImpl(fragment)
    }

    /**
     * Starts at 1X and goes back to 1X on every seek and on each change of direction.
     */
    var stepSize = STEP_1X
        private set
    /**
     * Both overlays route their seek callback to seekBy, which also tears the preview down.
     */
    private val leftSeekOverlay by lazy {
        FrameForwardSeekOverlayController(fragment) { seekBy(it) }
    }
    private val rightSeekOverlay by lazy {
        FrameForwardSeekOverlayController(fragment) { seekBy(it) }
    }

    // The forms PlayerActivity's frame-forwarding state uses.
    val playerFragment get() = fragment
    val hideTimer get() = inactivityTimer
    val prevProgramRepeater get() = leftSeekOverlay
    val nextProgramRepeater get() = rightSeekOverlay
    fun frameProvider() = bitmapController
    /**
     * Same teardown as after a seek, but playback position and player state are left untouched.
     */
    fun disable() = resetOverlays()

    /* ---------------- public API ---------------- */

    init {
        // Needed so onDestroy runs and clears fragment.
        lifecycleOwner.lifecycle.addObserver(this)
        DebouncingAction<Long>(
            200L,
            lifecycleOwner.lifecycle,
        ) {
            fragment?.seekToOffset(it, false, false)
        }
    }

    /**
     * Negative input is clamped to 0 and the value is applied as a backward offset: seekBy(90)
     * seeks 90 s back, while seekBy(-1), the cleared preview value, seeks by 0.
     */
    fun seekBy(seconds: Long) {
        stepSize = STEP_1X
        AppVM.instance.setPlayerState(PlayerState.PLAYING)
        val time = if (seconds < 0L) 0L else seconds
        fragment?.seekToOffset(
            -time,
            false,
            false
        )
        // Sets the shared shift to -1, so a later Enter without a new move seeks by 0.
        resetOverlays()
    }

    fun observeCurrentEPG() {
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest cancels the block still running for an older emission when a new
                // one arrives, so only the newest thumbnail EPG is laid out.
                AppVM.instance.currentThumbnailEPG.collectLatest { thumbnailResource ->
                    val playerFragment = fragment ?: return@collectLatest
                    val playerBinding = playerFragment.binding

                    val item: CurrentThumbnailEpg? =
                        thumbnailResource.dataOrNull() as CurrentThumbnailEpg?

                    /* ---- hide/show UI ---- */
                    val show =
                        (thumbnailResource as? ResourceSuccess<CurrentThumbnailEpg>)?.data?.let { it.progress > 0f } == true
                    // INVISIBLE, unlike GONE, keeps the views' layout space.
                    val vis = if (show) View.VISIBLE else View.INVISIBLE
                    playerBinding.channelInfoView.binding.channelName.visibility = vis
                    playerBinding.channelInfoView.binding.progressBar.visibility = vis

                    // Without data nothing else is updated; a success with progress 0 still fills
                    // the texts while the name and bar stay hidden.
                    item ?: return@collectLatest

                    /* ---- texts & progress ---- */
                    val title = item.epgItem.name
                    // progress is treated as a percentage (it is divided by 100 below), rounded
                    // for the integer ProgressBar and SeekBar.
                    val progress = item.progress.roundToInt()

                    playerBinding.channelInfoView.binding.channelName.text = title
                    playerBinding.channelInfoView.binding.progressBar.progress = progress
                    playerBinding.titleText.text = title
                    playerBinding.seekBar.progress = progress

                    /* ---- time text ---- */
                    playerBinding.timeText.text = try {
                        // A failed format leaves the time text empty instead of throwing out of
                        // the collector.
                        SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                            .format(item.timestamp)
                    } catch (e: Exception) {
                        ""
                    }

                    /* ---- thumbnail positioning ---- */
                    // Snaps the thumbnail to the frame column under the current progress, kept inside the screen margins
                    val visibleFrames = stepSize.visibleFrames
                    val stepFragment = stepController.fragment
                    if (stepFragment != null) {
                        val stepBinding = stepFragment.binding
                        val screenWidth = stepFragment.resources.displayMetrics.widthPixels
                        val margin = 24.dp.toFloat()
                        val width = screenWidth.toFloat()
                        val thumbnailWidth = 300.dp
                        val frameWidth = screenWidth / visibleFrames
                        // With a 1920 px screen, 10 visible frames (frameWidth 192), a 450 px
                        // thumbnail and progress 50: 960 - 225 = 735, and 735 / 192 = 3, so x =
                        // 576.
                        val frameIndex = (item.progress * width / 100 - thumbnailWidth / 2).toInt() / frameWidth
                        val animator = stepBinding.thumbnailFrame.animate()
                        var x = (frameIndex * frameWidth).toFloat()
                        val maxX = width - margin - thumbnailWidth
                        if (x > maxX) {
                            x = maxX
                        }
                        // The upper clamp runs first, so if maxX is below margin the thumbnail is
                        // placed at margin.
                        animator.x(if (x < margin) margin else x).setDuration(200L).start()
                    }
                }
            }
        }
    }

    /**
     * Handles frame-forward / rewind events.
     */
    fun handleKeyEvent(event: KeyEvent?) {
        // Every call, including one dropped by the guard below, restarts the inactivity timer.
        lifecycleOwner.lifecycleScope.launch {
            inactivityTimer.cancel()
            inactivityTimer.start()
        }
        val currentTime = System.currentTimeMillis()
        // The first event seeds the timestamp, making the guard's difference 0.
        if (lastEventTime == null) lastEventTime = currentTime

        // Debounce guard
        if (!keyReleased && currentTime - lastEventTime!! <= 350L) {
            // Dropped events do not move lastEventTime, so a held key gets through only when more
            // than 350 ms have passed since the last accepted event.
            return
        }
        keyReleased = false
        lastEventTime = currentTime

        if (event?.keyCode == KeyEvent.KEYCODE_ENTER || event?.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {

            // Enter: seek to the previewed frame
            val shiftedSeconds = AppVM.instance.thumbnailShiftedSeconds
            // After resetOverlays the stored value is -1, which seekBy clamps to 0.
            seekBy(shiftedSeconds)

        } else {
            /* ---- frame forward / rewind ---- */
            when (event?.keyCode) {

                KeyEvent.KEYCODE_DPAD_UP -> {
                    /* increment step size */
                    stepSize = when (stepSize) {
                        STEP_1X -> STEP_2X
                        STEP_2X -> STEP_4X
                        STEP_4X -> STEP_8X
                        STEP_8X -> STEP_1X
                    }
                    bitmapController.onModeChanged(stepSize)
                    stepController.onStepSizeChanged(backward, stepSize)
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    /* decrement step size */
                    stepSize = when (stepSize) {
                        STEP_1X -> STEP_8X
                        STEP_2X -> STEP_1X
                        STEP_4X -> STEP_2X
                        STEP_8X -> STEP_4X
                    }
                    bitmapController.onModeChanged(stepSize)
                    stepController.onStepSizeChanged(backward, stepSize)
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // Switching direction restarts at 1X; repeated presses in the same direction
                    // keep the current step.
                    if (backward) {
                        backward = false
                        stepSize = STEP_1X
                    }
                    // The retriever computes the new preview shift in seconds; AppVM keeps it for
                    // Enter and for the EPG fetch.
                    val newShiftTime = bitmapController.onMove(backward, stepSize)
                    AppVM.instance.thumbnailShiftedSeconds = newShiftTime
                    stepController.onMove(backward, stepSize)
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (!backward) {
                        backward = true
                        stepSize = STEP_1X
                    }
                    val newShiftTime = bitmapController.onMove(backward, stepSize)
                    AppVM.instance.thumbnailShiftedSeconds = newShiftTime
                    stepController.onMove(backward, stepSize)
                }
            }
        }
        // Runs for every accepted event, including unhandled keys and a null event, so
        // observeCurrentEPG redraws from fresh data.
        AppVM.instance.fetchCurrentThumbnailEPG()
    }

    fun resetOverlays() {
        // Reset timing & decoder state
        AppVM.instance.thumbnailShiftedSeconds = -1L
        AppVM.instance.fetchCurrentThumbnailEPG()
        val retriever = bitmapController
        retriever.thumbnailRequested = false
        retriever.pendingMove = false
        // The release runs on the retriever's decode executor and is skipped when there is none.
        retriever.decodeExecutor?.execute { retriever.releaseDecoder() }

        // Cancel jobs / listeners
        leftSeekOverlay.holdJob?.cancel()
        leftSeekOverlay.repeatJob?.cancel()
        leftSeekOverlay.view?.setOnTouchListener(null)
        rightSeekOverlay.holdJob?.cancel()
        rightSeekOverlay.repeatJob?.cancel()
        rightSeekOverlay.view?.setOnTouchListener(null)

        // Unbind SeekBar / button
        fragment?.let {
            val binding = it.binding
            binding.seekBar.setOnSeekBarChangeListener(null)
            binding.btnFrameForward.setOnClickListener(null)

            // Hide controls
            binding.btnFrameForward.visibility = View.GONE
            binding.btnFrameForwardNextProgram.visibility = View.GONE
            binding.btnFrameForwardPrevProgram.visibility = View.GONE

            // Hide the frame-forwarding UI
            it.setFrameForwardingVisible(false)
        }
    }
}
