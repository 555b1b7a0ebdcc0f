/*
 * Plays the view model's selected channel in a PlayerView and lets the user move back through its
 * recorded time, zoom the picture, unlock PIN-blocked channels and change the playback state.
 * onCreateView builds the binding by hand, and onViewCreated wires the click handlers and the flow
 * collectors. showChannel attaches the player, then either asks for a PIN or plays the stream.
 * applyTimeShift turns a step in seconds into an offset from live, stores it in the view model and
 * replays through showChannel. The selected channel, the offset, the player state and the input
 * flags all live in the shared view model. onPause detaches and releases the player and saves the
 * zoom flag.
 */
package ge.tvg.presentation.ui.player

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.Player
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.KeyAndViewHelpers
import common.RetryTimer
import databinding.PlayerBinding
import ge.tvg.R
import ge.tvg.presentation.main.AppVM
import ge.tvg.presentation.ui.components.channel_info.ChannelInfoView
import ge.tvg.presentation.ui.components.pin_code.PinCodeView
import ge.tvg.presentation.ui.components.time_picker.TimePickerView
import ge.tvg.util.loadImage
import ge.tvg.util.showFragmentSnackbar
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.livestream.LiveStreamPlayer

/**
 * Every method reads binding, so none of them may run before onCreateView has set it.
 */
class PlayerFragment : Fragment() {

    lateinit var binding: PlayerBinding

    /**
     * Created on first use from this fragment. showChannel attaches its player to the PlayerView,
     * and onResume attaches the two playback callbacks.
     */
    private val liveStreamPlayer by lazy {
        LiveStreamPlayer.forFragment(this)
    }
    /**
     * Zoom state that the click handlers set. animateZoom compares it with the scale actually
     * shown before animating.
     */
    private var zoomed: Boolean = false

    /**
     * Started while the player is playing but not ready, and cancelled at each playback callback,
     * so at most one run is pending at a time.
     */
    private val retryTimer = RetryTimer(this)

    /**
     * Read once, when the fragment is constructed, and false when the preferences are unavailable.
     * animateZoom updates it and onPause writes it back under KEY_LAST_ZOOMED_STATE.
     */
    var lastZoomedState: Boolean = AppVM.obtainViewModel().prefs.getPreferences()?.getBoolean(
        KEY_LAST_ZOOMED_STATE,
        false
    ) ?: false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binds views by hand: each required child is looked up by id, and a missing one ends in
        // the throw below.
        val view = inflater.inflate(R.layout.fragment_player, container, false)
        // Every required child view is looked up in turn; the first missing one aborts binding
        var missingId = R.id.btnBack
        run {
            val btnBack = KeyAndViewHelpers.findChildViewById(view, missingId) as FrameLayout? ?: return@run
            missingId = R.id.btnFrameForward
            val btnFrameForward = KeyAndViewHelpers.findChildViewById(view, missingId) as TextView? ?: return@run
            missingId = R.id.btnFrameForwardNextProgram
            val btnFrameForwardNextProgram = KeyAndViewHelpers.findChildViewById(view, missingId) as TextView? ?: return@run
            missingId = R.id.btnFrameForwardPrevProgram
            val btnFrameForwardPrevProgram = KeyAndViewHelpers.findChildViewById(view, missingId) as TextView? ?: return@run
            missingId = R.id.btnZoom
            val btnZoom = KeyAndViewHelpers.findChildViewById(view, missingId) as FrameLayout? ?: return@run
            missingId = R.id.channelInfo
            val channelInfo = KeyAndViewHelpers.findChildViewById(view, missingId) as ChannelInfoView? ?: return@run
            missingId = R.id.channelTemporaryUnavailable
            val channelTemporaryUnavailable = KeyAndViewHelpers.findChildViewById(view, missingId) as LinearLayout? ?: return@run
            missingId = R.id.closeButton
            val closeButton = KeyAndViewHelpers.findChildViewById(view, missingId) as FrameLayout? ?: return@run
            missingId = R.id.cvThumbnail
            // This view and the other unassigned lookups are only checked for presence; they do
            // not go into PlayerBinding.
            KeyAndViewHelpers.findChildViewById(view, missingId) as CardView? ?: return@run
            missingId = R.id.epgButton
            val epgButton = KeyAndViewHelpers.findChildViewById(view, missingId) as FrameLayout? ?: return@run
            missingId = R.id.flThumbnailFrame
            val thumbnailFrame = KeyAndViewHelpers.findChildViewById(view, missingId) as FrameLayout? ?: return@run
            missingId = R.id.flTimeShiftedIndicator
            val flTimeShiftedIndicator = KeyAndViewHelpers.findChildViewById(view, missingId) as FrameLayout? ?: return@run
            missingId = R.id.ivThumbnail
            val thumbnailView = KeyAndViewHelpers.findChildViewById(view, missingId) as ImageView? ?: return@run
            missingId = R.id.ivTimeShift
            val ivTimeShift = KeyAndViewHelpers.findChildViewById(view, missingId) as ImageView? ?: return@run
            missingId = R.id.liveIndicator
            KeyAndViewHelpers.findChildViewById(view, missingId) as LottieAnimationView? ?: return@run
            missingId = R.id.loader
            val loader = KeyAndViewHelpers.findChildViewById(view, missingId) as ProgressBar? ?: return@run
            missingId = R.id.pinCodeView
            val pinCodeView = KeyAndViewHelpers.findChildViewById(view, missingId) as PinCodeView? ?: return@run
            missingId = R.id.playerView
            val playerView = KeyAndViewHelpers.findChildViewById(view, missingId) as PlayerView? ?: return@run
            missingId = R.id.programSeekBar
            val seekBar = KeyAndViewHelpers.findChildViewById(view, missingId) as SeekBar? ?: return@run
            missingId = R.id.thumbnailContainerView
            KeyAndViewHelpers.findChildViewById(view, missingId) as FrameLayout? ?: return@run
            missingId = R.id.progressGuideline
            val guideline = KeyAndViewHelpers.findChildViewById(view, missingId) as Guideline? ?: return@run
            missingId = R.id.progressLoader
            val progressBar = KeyAndViewHelpers.findChildViewById(view, missingId) as ProgressBar? ?: return@run
            missingId = R.id.timePicker
            val timePicker = KeyAndViewHelpers.findChildViewById(view, missingId) as TimePickerView? ?: return@run
            missingId = R.id.tvFrameForwardStep
            val tvFrameForwardStep = KeyAndViewHelpers.findChildViewById(view, missingId) as TextView? ?: return@run
            missingId = R.id.thumbnailTimeText
            val timeText = KeyAndViewHelpers.findChildViewById(view, missingId) as TextView? ?: return@run
            missingId = R.id.tvPlayerMessage
            KeyAndViewHelpers.findChildViewById(view, missingId) as TextView? ?: return@run
            missingId = R.id.thumbnailTitleText
            val titleText = KeyAndViewHelpers.findChildViewById(view, missingId) as TextView? ?: return@run
            missingId = R.id.vPlayerOverlay
            KeyAndViewHelpers.findChildViewById(view, missingId) ?: return@run
            // Assumes the layout root is a ConstraintLayout; any other root fails this cast with
            // ClassCastException.
            val rootLayout = view as ConstraintLayout
            binding = PlayerBinding(
                rootLayout,
                btnBack, btnFrameForward, btnFrameForwardNextProgram, btnFrameForwardPrevProgram, btnZoom,
                channelInfo, channelTemporaryUnavailable, closeButton, epgButton,
                thumbnailFrame, flTimeShiftedIndicator, thumbnailView, ivTimeShift, loader,
                pinCodeView, playerView, seekBar, guideline, progressBar,
                timePicker, tvFrameForwardStep, timeText, titleText
            )
            return rootLayout
        }
        // Reached only through a return@run, which leaves the block before binding is set.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // These buttons start hidden; nothing in this class makes them visible again.
        binding.btnBack.visibility = View.GONE
        binding.closeButton.visibility = View.GONE
        binding.btnZoom.visibility = View.GONE

        (binding.timePicker.binding.primaryView as TextView).apply {
            visibility = View.GONE
            setOnClickListener {
                setTimeFromTimePicker()
            }
        }
        (binding.pinCodeView.binding.primaryView as EditText).visibility = View.GONE

        // RESIZE_MODE_ZOOM fills the view and crops the video to keep its aspect ratio.
        // animateZoom scales on top of that.
        binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM

        binding.closeButton.setOnClickListener { activity?.finish() }
        // preventInputs follows the panel's open state. While pauseInput is set it is left as it
        // is.
        binding.channelInfo.onStateChange = { isOpened ->
            if (!AppVM.obtainViewModel().pauseInput) {
                AppVM.obtainViewModel().preventInputs = isOpened
            }
        }
        binding.channelInfo.playbackControlsPanel.binding.apply {
            // Each click below calls applyTimeShift with isRewind true, so the offset becomes
            // timeShiftedSeconds minus the step. At an offset of 100, o gives 90 and r gives 110.
            val onSkip: (Long) -> Unit = { seconds -> applyTimeShift(seconds) }
            (o as TextView).setOnClickListener {
                onSkip(10)
            }
            (n as TextView).setOnClickListener {
                onSkip(30)
            }
            (p as TextView).setOnClickListener {
                onSkip(60)
            }
            (r as TextView).setOnClickListener {
                onSkip(-10)
            }
            (q as TextView).setOnClickListener {
                onSkip(-30)
            }
            (s as TextView).setOnClickListener {
                onSkip(-60)
            }
            (l as View).setOnClickListener {
                binding.channelInfo.hide()
            }
        }

        binding.channelInfo.binding.apply {
            btnSettings.setOnClickListener {
                // Moves the SVOD playback state one step through next. The No state maps to
                // itself, so it never advances from here.
                var nextPlaybackMode = AppVM.obtainViewModel().svodPlaybackState.let {
                    when (it) {
                        SvodPlaybackState.No -> AppVM.obtainViewModel().svodPlaybackState
                        SvodPlaybackState.Previous -> it.next
                        SvodPlaybackState.Current -> it.next
                        SvodPlaybackState.Next -> it.next
                    }
                }
                // Previous is skipped when prevCatchup is 0: the state moves on one more step
                // through next.
                if (nextPlaybackMode == SvodPlaybackState.Previous && AppVM.obtainViewModel().prevCatchup == 0) {
                    nextPlaybackMode = nextPlaybackMode.next
                }
                AppVM.obtainViewModel().setSvodPlaybackState(nextPlaybackMode)
                resetEpgDebounce()
            }
            btnTimeRewind.setOnClickListener {
                // At live the activity is finished instead of shifting. zoomed is cleared first.
                if (AppVM.obtainViewModel().timeShiftedSeconds == 0L) {
                    zoomed = false
                    returnToLive()
                    activity?.finish()
                    return@setOnClickListener
                }
                // Moves the offset 10 seconds toward live. For example, an offset of 100 becomes
                // 90, and an offset of 5 becomes -5, which returns to live.
                applyTimeShift(10)
            }
            // Does nothing without a selected channel. Otherwise it toggles the channel and then
            // reads the favourite set back to update the icon.
            val toggleFavourite = {
                val currentChannelId = AppVM.obtainViewModel().selectedChannel?.id
                if (currentChannelId != null) {
                    AppVM.obtainViewModel().toggleFav(currentChannelId)
                    binding.channelInfo.setFav(currentChannelId in AppVM.obtainViewModel().favChannels)
                }
            }
            btnFav.setOnClickListener {
                toggleFavourite()
            }

            btnPlay.setOnClickListener {
                toggleFavourite()
            }
        }

        // A tap on a zoomed picture unzooms it. At live it also requests a refresh at offset 0,
        // which the needsChannelRefresh collector then replays. Unzoomed, a tap opens the channel
        // info. Either way, nothing happens while preventInputs is set.
        binding.playerView.setOnClickListener {
            if (!AppVM.obtainViewModel().preventInputs) {
                if (zoomed) {
                    zoomed = false
                    animateZoom(zoomed)
                    if (AppVM.obtainViewModel().timeShiftedSeconds == 0L) {
                        AppVM.obtainViewModel().setShiftedSecondsForRefresh(0)
                        AppVM.obtainViewModel().setNeedsChannelRefresh(true)
                    }
                } else {
                    showChannelInfo()
                }
            }
            // The EPG debounce resets on every tap, even one ignored because of preventInputs.
            resetEpgDebounce()
        }
        binding.btnZoom.setOnClickListener {
            if (!AppVM.obtainViewModel().preventInputs) {
                zoomed = true
                animateZoom(zoomed)
            }
        }
        binding.btnBack.setOnClickListener {
            if (!AppVM.obtainViewModel().preventInputs) {
                if (zoomed) {
                    showChannelInfo()
                }
            }
        }

        // repeatOnLifecycle starts both collectors at each STARTED and cancels them on stop.
        // collectLatest drops a value still being handled when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            // Observes the time shift and the refresh requests of the view model
            this@PlayerFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    AppVM.obtainViewModel().timeShiftedSecondsFlow.collectLatest {
                        // At offset 0 the logo shows and flChannelInfo is invisible; at any other
                        // offset the two swap. INVISIBLE keeps their space in the layout.
                        val atLive = it == 0L
                        binding.channelInfo.binding.channelLogo.visibility =
                            if (atLive) View.VISIBLE else View.INVISIBLE
                        binding.channelInfo.binding.flChannelInfo.visibility =
                            if (atLive) View.INVISIBLE else View.VISIBLE
                    }
                }
                launch {
                    AppVM.obtainViewModel().needsChannelRefresh.collectLatest {
                        if (it) {
                            // At live the live URL is replayed. Otherwise applyTimeShift(0) leaves
                            // the offset unchanged and reloads the stream at that offset.
                            if (AppVM.obtainViewModel().timeShiftedSeconds == 0L) {
                                showChannel()
                            } else {
                                applyTimeShift(0)
                            }
                        }
                    }
                }
            }
        }
        // The first playback is at live: showChannel with no URL falls back to the channel's
        // liveUrl.
        AppVM.obtainViewModel().setPlayerState(PlayerState.PLAYING)
        showChannel()
    }

    private fun updateTimeShiftIndicator() {

        // Shown only while the stream is shifted and the channel info root is not visible; GONE in
        // every other case.
        binding.flTimeShiftedIndicator.visibility =
            if (AppVM.obtainViewModel().timeShiftedSeconds != 0L) {
                if (binding.channelInfo.binding.root.visibility != View.VISIBLE) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } else {
                View.GONE
            }
    }

    private fun setTimeFromTimePicker() {
        val setCalendar = binding.timePicker.calendar

        // The view model turns the picked calendar into a difference in seconds. applyTimeShift
        // takes it as a rewind threshold, so the new offset is timeShiftedSeconds minus that
        // difference.
        val timeDiffInSeconds =
            AppVM.obtainViewModel().getCalendarTimeDifference(setCalendar)

        AppVM.obtainViewModel().setPlayerState(PlayerState.PLAYING)

        applyTimeShift(timeDiffInSeconds)
    }

    /** Plays the selected channel: url, or its live stream when url is null. */
    fun playSelectedChannel(url: String?) = showChannel(url)

    /** Sets the time picked in the time picker (the SEEKING state's CENTER). */
    fun applySeek() = setTimeFromTimePicker()

    /**
     * Does nothing without a selected channel. A null url means the live stream.
     */
    private fun showChannel(url: String? = null) {
        val channel = AppVM.obtainViewModel().selectedChannel
        if (channel != null) {
            val channelUrl = url ?: channel.liveUrl
            // The PlayerView loses its player in onPause, so a resumed fragment attaches it again
            // here. Keeping the content avoids a blank frame while the player resets.
            val isAttachedToThisFragment = binding.playerView.player != null
            if (!isAttachedToThisFragment) {
                binding.playerView.apply {
                    setKeepContentOnPlayerReset(true)
                    player = liveStreamPlayer.getPlayer()
                }
            }
            // A PIN-blocked channel is paused and the state set to ENTERING_PIN_CODE. The stream
            // is not started until onPinInput or onPinSubmit calls showChannel again.
            if (AppVM.obtainViewModel().isSelectedChannelPinBlocked()) {
                liveStreamPlayer.getPlayer().pause()
                AppVM.obtainViewModel().setPlayerState(PlayerState.ENTERING_PIN_CODE)
            } else {
                binding.pinCodeView.apply {
                    clearPin()
                    (binding.primaryView as EditText).clearFocus()
                    val etPinMobile = binding.primaryView as EditText
                    val pinRoot = binding.root as ConstraintLayout
                    // The keyboard is hidden only when the PIN EditText is visible, using the PIN
                    // root's window token, before the PIN root is removed.
                    if (etPinMobile.visibility == View.VISIBLE) {
                        val inputMethodManager =
                            context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                        inputMethodManager?.hideSoftInputFromWindow(pinRoot.windowToken, 0)
                    }
                    pinRoot.visibility = View.GONE
                }
                // The second argument is true only when no url was passed, that is, when the live
                // URL is played. The speed is reset to 1.0 at each play.
                liveStreamPlayer.play(
                    channelUrl,
                    url == null
                )
                liveStreamPlayer.getPlayer().setPlaybackSpeed(1.0f)
            }

            // With the channel control panel open, the channel info texts are left untouched.
            val channelMenuOpened =
                AppVM.obtainViewModel().state == PlayerState.CHANNEL_CONTROL_PANEL_ACTIVE

            if (!channelMenuOpened) {
                val programMenuAccepts =
                    AppVM.obtainViewModel().state == PlayerState.EPG_PICKER_ACTIVE

                AppVM.obtainViewModel().selectedChannel?.let {
                    binding.channelInfo.apply {
                        binding.channelNameText.text = "${it.number} - ${it.name}"
                        it.logoUrl?.let { logo -> binding.ivLogo.loadImage(logo) }
                        setDateTime(AppVM.obtainViewModel().getTimeShiftedCalendar())
                        // In the EPG picker state the name, logo and time are refreshed but the
                        // panel is not shown. Otherwise the panel is shown with the playback
                        // controls hidden.
                        if (!programMenuAccepts) {
                            playbackControlsPanel.visibility = View.GONE
                            show { }
                        }
                    }
                }
            }
            // Runs whether or not the channel info was touched, so the shift indicator follows the
            // new offset.
            updateTimeShiftIndicator()
        }
    }

    fun showControlPanel() = showChannelInfo()

    private fun showChannelInfo() {
        val date = AppVM.obtainViewModel().getTimeShiftedCalendar()
        val onHidden = { updateTimeShiftIndicator() }
        binding.channelInfo.apply {
            setDateTime(date)
            // Only when the playback controls are not yet visible does the panel's m get its
            // background and l get selection and focus. A panel that is already showing keeps its
            // current focus.
            if (!isPlaybackControlsVisible()) {
                playbackControlsPanel.binding.apply {
                    (m as View).setBackgroundResource(R.drawable.channel_info_background)
                    (l as View).isSelected = true
                    (l as View).requestFocus()
                }
            }
            playbackControlsPanel.visibility = View.VISIBLE
            // When the panel hides, the shift indicator is re-evaluated, since it is shown only
            // while the panel is not visible.
            show { onHidden() }
        }
    }

    private fun returnToLive() {
        // Does nothing at live. Otherwise it stops the pause recording, zeroes the offset, seeks
        // the player to its default position and replays the live stream.
        if (AppVM.obtainViewModel().timeShiftedSeconds == 0L) return
        AppVM.obtainViewModel().stopPauseRecording()
        AppVM.obtainViewModel().setTimeShiftedSeconds(0)
        liveStreamPlayer.getPlayer().run { seekToDefaultPosition(); play() }
        val date = AppVM.obtainViewModel().getTimeShiftedCalendar()
        binding.channelInfo.setDateTime(date)
        resetEpgDebounce()
        showChannel()
    }

    private fun animateZoom(isZoomed: Boolean) {
        // Animates only on a change of state, and stores the new state in zoomed. Channel info is
        // hidden whenever isZoomed is true, changed or not.
        // The state is read from the scale shown, as the click handlers set zoomed first.
        if (isZoomed != (binding.playerView.scaleX > 1f)) {
            zoomed = isZoomed
            lastZoomedState = zoomed
            val zoomLevel = if (zoomed) 2f else 1f
            val zoomValues = floatArrayOf(if (zoomed) 1f else 2f, zoomLevel)
            ValueAnimator.ofFloat(*zoomValues).apply {
                // Scales X and Y together over 100 ms, with an accelerating curve.
                duration = 100
                interpolator = AccelerateInterpolator()
                addUpdateListener { animation ->
                    val zoomValue = animation.animatedValue as Float
                    binding.playerView.scaleX = zoomValue
                    binding.playerView.scaleY = zoomValue
                }
            }.start()
        }
        if (isZoomed) {
            binding.channelInfo.hide()
        }
    }

    /** The EPG's form of applyTimeShift: a programme's start as a threshold. */
    fun seekTo(threshold: Long, showSnackBar: Boolean = false) = applyTimeShift(threshold, showSnackBar)

    /** The frame-forwarding form of applyTimeShift. */
    fun seekToOffset(threshold: Long, showSnackBar: Boolean, isRewind: Boolean) =
        applyTimeShift(threshold, showSnackBar, isRewind)

    @JvmOverloads
    fun applyTimeShift(threshold: Long, showSnackBar: Boolean = false, isRewind: Boolean = true) {
        // Does nothing without a selected channel.
        val channel = AppVM.obtainViewModel().selectedChannel ?: return

        // With isRewind, the new offset is the current offset minus threshold. Without it, the
        // offset is minus threshold, and a threshold of 0 keeps the current offset. For example, a
        // threshold of -300 gives 300.
        val catchupWindow = if (isRewind) {
            AppVM.obtainViewModel().timeShiftedSeconds - threshold
        } else {
            0 - threshold
        }
        val totalSeconds = if (catchupWindow == 0L && !isRewind) {
            AppVM.obtainViewModel().timeShiftedSeconds
        } else {
            catchupWindow
        }

        // A negative result lands past live: it returns to live, with the at_the_live snackbar
        // when showSnackBar is false.
        if (totalSeconds < 0) {
            if (!showSnackBar) {
                showFragmentSnackbar(
                    targetViewRef = binding.root,
                    message = getString(R.string.at_the_live),
                    iconResId = R.drawable.rewind_icon
                )
            }
            returnToLive()
        } else if (totalSeconds > channel.recordedSeconds.toLong()) {
            if (!showSnackBar) {
                showFragmentSnackbar(
                    targetViewRef = binding.root,
                    message = getString(R.string.not_available),
                    iconResId = R.drawable.rewind_icon
                )
            }
        } else {
            // Within range, the offset is stored before the calendar is read, because
            // getTimeShiftedCalendar is computed after it.
            AppVM.obtainViewModel()
                .setTimeShiftedSeconds(totalSeconds)

            val timeShiftedCalendar =
                AppVM.obtainViewModel().getTimeShiftedCalendar()

            binding.channelInfo.setDateTime(timeShiftedCalendar)
            resetEpgDebounce()

            // The {seconds} placeholder in dataUrl takes the offset, so 110 is written in as 110.
            // When dataUrl is null, url is null and showChannel falls back to the live URL.
            val url = AppVM.obtainViewModel().selectedChannel?.dataUrl
                ?.replace("{seconds}", "$totalSeconds")
            AppVM.obtainViewModel().setResetTimeShiftUrl(url)

            // Stored so that a later refresh can restore this offset.
            AppVM.obtainViewModel().setShiftedSecondsForRefresh(totalSeconds)

            showChannel(url)
        }
    }

    /** The player's snackbar, with the parameter names its calls use. */
    private fun showFragmentSnackbar(targetViewRef: View, message: String, iconResId: Int) =
        showFragmentSnackbar(viewObjectToAttach = targetViewRef, message = message, iconId = iconResId)

    /**
     * Does nothing while the fragment has no activity. Any activity that is not a PlayerActivity
     * fails the cast with ClassCastException.
     */
    private fun resetEpgDebounce() {
        (activity as PlayerActivity?)?.resetEpgDebounce()
    }

    private suspend fun onPinInput() {
        // The unlock and replay wait 300 ms before they run.
        delay(300)
        AppVM.obtainViewModel().unlockPin()
        AppVM.obtainViewModel().setPlayerState(PlayerState.PLAYING)
        showChannel()
    }
    /**
     * A digit typed while the PIN is asked: the PIN view takes it, and a complete, correct PIN
     * unlocks the channel.
     */
    fun onPinInput(digit: Int) {
        // The unlock runs only when appendDigit returns true. It is launched in the view's
        // lifecycle scope, so it is cancelled if the view is destroyed during the delay.
        if (binding.pinCodeView.appendDigit(digit)) {
            viewLifecycleOwner.lifecycleScope.launch { onPinInput() }
        }
    }

    /**
     * Same sequence as onPinInput, once the PIN typed so far is checked; a wrong one shows the
     * error instead.
     */
    fun onPinSubmit() {
        // Nothing happens unless verifyPin returns true. The launched steps match the suspend
        // onPinInput.
        if (!binding.pinCodeView.verifyPin()) return
        viewLifecycleOwner.lifecycleScope.launch {
        delay(300)
        AppVM.obtainViewModel().unlockPin()
        AppVM.obtainViewModel().setPlayerState(PlayerState.PLAYING)
        showChannel()
        }
    }

    /**
     * Shows or hides the frame-forwarding controls: the thumbnail, its texts and progress, and
     * the step text.
     */
    fun setFrameForwardingVisible(visible: Boolean) {
        // GONE, not INVISIBLE, so hidden controls take no layout space.
        val visibility = if (visible) View.VISIBLE else View.GONE
        binding.thumbnailFrame.visibility = visibility
        binding.titleText.visibility = visibility
        binding.timeText.visibility = visibility
        binding.seekBar.visibility = visibility
        binding.tvFrameForwardStep.visibility = visibility
    }

    override fun onResume() {
        super.onResume()
        // The first callback shows the channel-unavailable message. The second runs on playback
        // changes.
        liveStreamPlayer.attach(
            {
                binding.channelTemporaryUnavailable.visibility = View.VISIBLE
            },
            { isPlaying: Boolean, playbackState: Int ->
                retryTimer.cancel()
                // The retry timer starts only while the player is playing but not yet READY. In
                // any other case the unavailable message and the loader are hidden.
                val showLoader = isPlaying && playbackState != Player.STATE_READY
                // Taken from the player itself, not from the callback's isPlaying: the panel is
                // set active while the player reports it is not playing.
                val isActive = !liveStreamPlayer.getPlayer().isPlaying
                if (showLoader) {
                    retryTimer.start()
                } else {
                    binding.channelTemporaryUnavailable.visibility = View.GONE
                    binding.loader.visibility = View.GONE
                }
                binding.channelInfo.setPanelActive(isActive)
            }
        )
    }


    /**
     * The player is paused and detached from the PlayerView before it is released, and the
     * selected channel is cleared. The next showChannel therefore attaches a player again and
     * needs a new selection.
     */
    override fun onPause() {
        super.onPause()
        AppVM.obtainViewModel().liveStreamPlayer.getPlayer().pause()
        binding.playerView.player = null
        AppVM.obtainViewModel().setSelectedChannel(null)
        AppVM.obtainViewModel().liveStreamPlayer.release()
        AppVM.obtainViewModel().apply {
            setPlayerState(PlayerState.PLAYING)
        }
        // Saved only when the preferences give an editor; otherwise lastZoomedState is not
        // persisted.
        AppVM.obtainViewModel().prefs.getEditor()?.let { editor ->
            editor.putBoolean(KEY_LAST_ZOOMED_STATE, lastZoomedState)
            editor.commit()
            editor.apply()
        }
    }

    companion object {

        /**
         * Preference key under which lastZoomedState is read at construction and written in
         * onPause.
         */
        const val KEY_LAST_ZOOMED_STATE = "KEY_LAST_ZOOMED_STATE"
    }
}
