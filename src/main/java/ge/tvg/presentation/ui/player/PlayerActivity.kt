package ge.tvg.presentation.ui.player

import app.ui.bindings.AppVmHolder
import app.ui.listeners.AnimationUpdateHandler
import app.ui.player.PlayerBinding
import app.util.AppUtils
import common.RetryTimer
import receivers.HdmiReceiver
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.activity.OnBackPressedCallback
import app.list.ActionHandler
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.HeaderItem
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.KeyAndViewHelpers
import com.bumptech.glide.DateAndListHelpers
import data.model.DataWrapper
import ge.tvg.R
import ge.tvg.domain.model.Category
import ge.tvg.domain.model.Channel
import ge.tvg.domain.model.LoadData
import ge.tvg.presentation.ui.components.HoldAndDoubleClickListener
import ge.tvg.presentation.ui.player.controller.frameforwarding.FrameForwardingController
import ge.tvg.presentation.ui.player.util.FocusedRvEnum
import ge.tvg.util.createLocalizedContext
import ge.tvg.util.exitApp
import ge.tvg.util.launchAndRepeatOnStarted
import ge.tvg.util.network.Resource
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class PlayerActivity : FragmentActivity() {

    private val hdmiReceiver = HdmiReceiver(this)
    private var inactivityTimer: RetryTimer? = null
    private lateinit var binding: PlayerBinding

    private var lidJob: Job? = null
    private var lidNumber = 0

    @JvmField
    var playerFragment: PlayerFragment? = null

    @JvmField
    var epgFragment: EpgFragment? = null

    private var alertDialog: AlertDialog? = null


    /**
     * The view model is fetched again on every access. No instance is kept.
     */
    private val appVM get() = AppVmHolder.obtainViewModel()

    /**
     * Created on first use: the EPG observation in onCreate or the first state collected.
     */
    val frameForwardingController by lazy {
        FrameForwardingController(playerFragment, this)
    }

    override fun attachBaseContext(newBase: Context) {
        // The language comes from prefs before any resources load, so every getString in this
        // activity uses it. The view model must therefore be available before onCreate.
        super.attachBaseContext(
            ContextWrapper(
                newBase.createLocalizedContext(
                    AppVmHolder.obtainViewModel().prefs.getLanguageCode()
                )
            )
        )
    }

    // Triggers the EPG refresh debouncer
    fun resetEpgDebounce() {
        AppVmHolder.obtainViewModel().selectedChannel?.let { epgFragment?.debouncingEpgUpdate?.trigger(it) }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Every key event, down or up, restarts the inactivity timer.
        inactivityTimer?.start()
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            when (AppVmHolder.obtainViewModel().state) {
                PlayerState.PLAYING -> {
                    when (event.keyCode) {
                        KeyEvent.KEYCODE_CHANNEL_UP, KeyEvent.KEYCODE_DPAD_UP -> {
                            zapNext()
                        }

                        KeyEvent.KEYCODE_CHANNEL_DOWN, KeyEvent.KEYCODE_DPAD_DOWN -> {
                            zapPrevious()
                        }

                        KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                            AppVmHolder.obtainViewModel()
                                .setPlayerState(PlayerState.CHANNEL_CONTROL_PANEL_ACTIVE)
                        }

                        // Left opens the EPG but is not consumed, so it ends at the false return
                        // below.
                        KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_TV_TELETEXT, KeyEvent.KEYCODE_DPAD_LEFT -> {
                            AppVmHolder.obtainViewModel()
                                .setPlayerState(PlayerState.EPG_PICKER_ACTIVE)
                        }

                        KeyEvent.KEYCODE_DEMO_APP_1, KeyEvent.KEYCODE_N -> {
                            AppVmHolder.obtainViewModel()
                                .setPlayerState(PlayerState.LANGUAGE_PICKER_ACTIVE)
                            // Only this key in PLAYING is reported as consumed. The other keys end
                            // at the false return below.
                            return true
                        }

                        else -> {}
                    }
                }

                PlayerState.CHANNEL_CONTROL_PANEL_ACTIVE -> {
                    when (event.keyCode) {
                        KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_TV_TELETEXT -> {
                            AppVmHolder.obtainViewModel().setPlayerState(PlayerState.PLAYING)
                            return true
                        }

                        KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                            currentFocus?.callOnClick()
                            // The panel is shown again after the click, so clicking a control does
                            // not leave it hidden.
                            playerFragment?.showControlPanel()
                        }

                        KeyEvent.KEYCODE_DPAD_UP -> {
                            playerFragment?.let {
                                val viewFocused = it.binding.channelInfo.binding.let { control ->
                                    control.btnTopStart.isFocused || control.btnTopEnd.isFocused
                                }
                                // Up closes the panel only from the two top buttons. From any
                                // other view it falls through unhandled.
                                if (viewFocused) {
                                    it.binding.channelInfo.hide()
                                    AppVmHolder.obtainViewModel()
                                        .setPlayerState(PlayerState.PLAYING)
                                    return true
                                }
                            }
                        }

                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            playerFragment?.let {
                                val panel = it.binding.channelInfo.binding.playbackControlPanel
                                // Down closes the panel only when a playback control button has
                                // focus. Otherwise the key is left unhandled.
                                if (panel.children.none { view -> view.isFocused }) {
                                    return false
                                }
                                it.binding.channelInfo.hide()
                                AppVmHolder.obtainViewModel().setPlayerState(PlayerState.PLAYING)
                                // Hides the same overlay buttons the PLAYING state handler hides.
                                it.binding.btnZoom.visibility = View.GONE
                                it.binding.btnBack.visibility = View.GONE
                                it.binding.closeButton.visibility = View.GONE
                                it.binding.epgButton.visibility = View.GONE
                                return true
                            }
                        }

                        else -> {
                            // Any other key while the panel is open keeps it showing.
                            playerFragment?.showControlPanel()
                        }
                    }
                }

                PlayerState.EPG_PICKER_ACTIVE -> {
                    when (event.keyCode) {
                        KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                            epgFragment?.apply {
                                val nextFocus = when (focusedRv) {
                                    FocusedRvEnum.CATEGORIES_FOCUSED -> {
                                        val currentChannel = channelsAdapter.selectedChannel()
                                        if (currentChannel != null) {
                                            // Debounced
                                            channelDebouncer.trigger(currentChannel)
                                        }
                                        // The offset is half the list height less half a row: a
                                        // 600 px list with 80 px rows gives 260.
                                        DateAndListHelpers.scrollToPositionWithOffset(
                                            AppUtils.getChannelsRecyclerView(this),
                                            channelsAdapter.selectedPosition,
                                            AppUtils.getChannelsRecyclerView(this).height / 2 - itemHeight / 2
                                        )
                                        FocusedRvEnum.CHANNELS_FOCUSED
                                    }

                                    FocusedRvEnum.CHANNELS_FOCUSED -> {
                                        // Confirming on channels keeps focus on channels. The flag
                                        // passed tells confirmSelection whether the EPG list has
                                        // any entries.
                                        if (epgAdapter.items.isEmpty()) {
                                            confirmSelection(false)
                                        } else {
                                            confirmSelection(true)
                                            //scroll to current item
                                            DateAndListHelpers.scrollToPositionWithOffset(
                                                AppUtils.getEpgRecyclerView(this),
                                                epgAdapter.selectedPosition,
                                                AppUtils.getEpgRecyclerView(this).height / 2
                                            )
                                        }
                                        FocusedRvEnum.CHANNELS_FOCUSED
                                    }

                                    FocusedRvEnum.EPG_FOCUSED -> {
                                        confirmSelection(true)
                                        FocusedRvEnum.EPG_FOCUSED
                                    }
                                }
                                focusOn(nextFocus)
                            }
                        }

                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            epgFragment?.apply {
                                val nextFocus = when (focusedRv) {
                                    FocusedRvEnum.CATEGORIES_FOCUSED -> {
                                        val currentChannel = channelsAdapter.selectedChannel()
                                        if (currentChannel != null) {
                                            // Debounced
                                            channelDebouncer.trigger(currentChannel)
                                        }
                                        DateAndListHelpers.scrollToPositionWithOffset(
                                            AppUtils.getChannelsRecyclerView(this),
                                            channelsAdapter.selectedPosition,
                                            AppUtils.getChannelsRecyclerView(this).height / 2 - itemHeight / 2
                                        )
                                        FocusedRvEnum.CHANNELS_FOCUSED
                                    }

                                    FocusedRvEnum.CHANNELS_FOCUSED -> {
                                        // Moving right into the EPG only happens when it has
                                        // entries. Otherwise focus stays on channels.
                                        if (epgAdapter.items.isEmpty()) {
                                            FocusedRvEnum.CHANNELS_FOCUSED
                                        } else {
                                            //scroll to current item
                                            DateAndListHelpers.scrollToPositionWithOffset(
                                                AppUtils.getEpgRecyclerView(this),
                                                epgAdapter.selectedPosition,
                                                AppUtils.getEpgRecyclerView(this).height / 2
                                            )
                                            FocusedRvEnum.EPG_FOCUSED
                                        }
                                    }

                                    FocusedRvEnum.EPG_FOCUSED -> FocusedRvEnum.EPG_FOCUSED
                                }
                                focusOn(nextFocus)
                            }
                        }

                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            epgFragment?.apply {
                                val nextFocus = when (focusedRv) {
                                    FocusedRvEnum.CATEGORIES_FOCUSED -> {
                                        // Left from categories hides them and returns focus to
                                        // channels. Left from the EPG goes back to channels.
                                        hideCategories()
                                        FocusedRvEnum.CHANNELS_FOCUSED
                                    }

                                    FocusedRvEnum.CHANNELS_FOCUSED -> FocusedRvEnum.CATEGORIES_FOCUSED

                                    FocusedRvEnum.EPG_FOCUSED -> FocusedRvEnum.CHANNELS_FOCUSED
                                }
                                focusOn(nextFocus)
                            }
                        }

                        KeyEvent.KEYCODE_DPAD_UP -> {
                            epgFragment?.apply {
                                when (focusedRv) {
                                    FocusedRvEnum.CATEGORIES_FOCUSED -> {
                                        // beforeCategoryChange runs before the selection moves,
                                        // and onCategoryChanged after the list is positioned.
                                        beforeCategoryChange()
                                        with(categoriesAdapter) {
                                            // Move up, or wrap to the last item on the second press at the top
                                            val nextPos = selectedPosition - 1
                                            if (nextPos != -1) {
                                                selectPosition(nextPos)
                                                bottomEdgeHits = 0
                                            } else {
                                                if (topEdgeHits == 1) {
                                                    // Get the last element
                                                    selectItem(items.last())
                                                    topEdgeHits = 0
                                                } else {
                                                    topEdgeHits++
                                                }
                                            }
                                        }

                                        DateAndListHelpers.scrollToPositionWithOffset(
                                            AppUtils.getCategoriesRecyclerView(this),
                                            categoriesAdapter.selectedPosition,
                                            AppUtils.getCategoriesRecyclerView(this).height / 2 - itemHeight / 2
                                        )
                                        onCategoryChanged()
                                    }

                                    FocusedRvEnum.CHANNELS_FOCUSED -> {
                                        with(channelsAdapter) {
                                            // Move up, or wrap to the last item on the second press at the top
                                            val nextPos = selectedPosition - 1
                                            if (nextPos != -1) {
                                                selectPosition(nextPos)
                                                bottomEdgeHits = 0
                                            } else {
                                                if (topEdgeHits == 1) {
                                                    // Get the last element
                                                    selectItem(items.last())
                                                    topEdgeHits = 0
                                                } else {
                                                    topEdgeHits++
                                                }
                                            }
                                        }

                                        DateAndListHelpers.scrollToPositionWithOffset(
                                            AppUtils.getChannelsRecyclerView(this),
                                            channelsAdapter.selectedPosition,
                                            AppUtils.getChannelsRecyclerView(this).height / 2 - itemHeight / 2
                                        )
                                        val currentChannel = channelsAdapter.selectedChannel()
                                        if (currentChannel != null) {
                                            // Debounced
                                            channelDebouncer.trigger(currentChannel)
                                        }
                                    }

                                    FocusedRvEnum.EPG_FOCUSED -> {
                                        with(epgAdapter) {
                                            // Skip entries that are not programs
                                            var step = 1
                                            while (selectedPosition - step in items.indices &&
                                                items[selectedPosition - step] !is DataWrapper
                                            ) {
                                                step++
                                            }
                                            if (selectedPosition - step in items.indices) {
                                                selectPosition(selectedPosition - step)
                                            }
                                        }
                                        DateAndListHelpers.scrollToPositionWithOffset(
                                            AppUtils.getEpgRecyclerView(this),
                                            epgAdapter.selectedPosition,
                                            AppUtils.getEpgRecyclerView(this).height / 2
                                        )
                                    }
                                }
                            }
                        }

                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            epgFragment?.apply {
                                when (focusedRv) {
                                    FocusedRvEnum.CATEGORIES_FOCUSED -> {
                                        beforeCategoryChange()
                                        with(categoriesAdapter) {
                                            // Move down, or wrap to the first item on the second press at the bottom
                                            val nextPos = selectedPosition + 1
                                            if (nextPos != items.size) {
                                                selectPosition(selectedPosition + 1)
                                                topEdgeHits = 0
                                            } else {
                                                if (bottomEdgeHits == 1) {
                                                    // Get the first element
                                                    selectItem(items[0])
                                                    bottomEdgeHits = 0
                                                } else {
                                                    bottomEdgeHits++
                                                }
                                            }
                                        }
                                        DateAndListHelpers.scrollToPositionWithOffset(
                                            AppUtils.getCategoriesRecyclerView(this),
                                            categoriesAdapter.selectedPosition,
                                            AppUtils.getCategoriesRecyclerView(this).height / 2 - itemHeight / 2
                                        )
                                        onCategoryChanged()
                                    }

                                    FocusedRvEnum.CHANNELS_FOCUSED -> {
                                        with(channelsAdapter) {
                                            // Move down, or wrap to the first item on the second press at the bottom
                                            val nextPos = selectedPosition + 1
                                            if (nextPos != items.size) {
                                                selectPosition(selectedPosition + 1)
                                                topEdgeHits = 0
                                            } else {
                                                if (bottomEdgeHits == 1) {
                                                    selectItem(items[0])
                                                    bottomEdgeHits = 0
                                                } else {
                                                    bottomEdgeHits++
                                                }
                                            }
                                        }
                                        DateAndListHelpers.scrollToPositionWithOffset(
                                            AppUtils.getChannelsRecyclerView(this),
                                            channelsAdapter.selectedPosition,
                                            AppUtils.getChannelsRecyclerView(this).height / 2 - itemHeight / 2
                                        )
                                        val currentChannel = channelsAdapter.selectedChannel()
                                        if (currentChannel != null) {
                                            // Debounced
                                            channelDebouncer.trigger(currentChannel)
                                        }
                                    }

                                    FocusedRvEnum.EPG_FOCUSED -> {
                                        with(epgAdapter) {
                                            // Skip entries that are not programs
                                            var step = 1
                                            // Same skipping downward. With no program below, the
                                            // selection is unchanged.
                                            while (selectedPosition + step in items.indices &&
                                                items[selectedPosition + step] !is DataWrapper
                                            ) {
                                                step++
                                            }
                                            if (selectedPosition + step in items.indices) {
                                                selectPosition(selectedPosition + step)
                                            }
                                        }
                                        DateAndListHelpers.scrollToPositionWithOffset(
                                            AppUtils.getEpgRecyclerView(this),
                                            epgAdapter.selectedPosition,
                                            AppUtils.getEpgRecyclerView(this).height / 2
                                        )
                                    }
                                }
                            }
                        }

                        else -> {}
                    }
                }

                PlayerState.LANGUAGE_PICKER_ACTIVE -> {
                    when (event.keyCode) {
                        KeyEvent.KEYCODE_DEMO_APP_1, KeyEvent.KEYCODE_N -> {
                            AppVmHolder.obtainViewModel()
                                .setPlayerState(PlayerState.PLAYING)
                            return true
                        }

                        KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_CHANNEL_UP -> {
                            // Leaving the picker comes before zapping. In the PIN state below the
                            // order is reversed.
                            AppVmHolder.obtainViewModel().setPlayerState(PlayerState.PLAYING)
                            zapNext()
                        }

                        KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                            AppVmHolder.obtainViewModel().setPlayerState(PlayerState.PLAYING)
                            zapPrevious()
                        }

                        KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                            currentFocus?.callOnClick()
                        }

                        else -> {}
                    }
                }

                PlayerState.ENTERING_PIN_CODE -> {
                    //Only select catchup or pin input
                    when (event.keyCode) {
                        KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                            playerFragment?.onPinSubmit()
                            // Enter always submits, even with an incomplete PIN.
                            return true
                        }


                        KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_CHANNEL_UP -> {
                            zapNext()
                            AppVmHolder.obtainViewModel().setPlayerState(PlayerState.PLAYING)
                        }

                        KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                            zapPrevious()
                            AppVmHolder.obtainViewModel().setPlayerState(PlayerState.PLAYING)
                        }

                        else -> {
                            // A non-null result is handed to the PIN view and consumed.
                            val numberInputed = KeyAndViewHelpers.digitOf(event)
                            if (numberInputed != null) {
                                playerFragment?.onPinInput(numberInputed)
                                return true
                            }
                        }
                    }
                }

                PlayerState.SEEKING -> {
                    when (event.keyCode) {
                        KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_TV_TELETEXT -> {
                            AppVmHolder.obtainViewModel()
                                .setPlayerState(PlayerState.PLAYING)
                            return true
                        }

                        KeyEvent.KEYCODE_DPAD_UP -> {
                            playerFragment?.binding?.timePicker?.increment()
                        }

                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            playerFragment?.binding?.timePicker?.decrement()
                        }

                        KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                            playerFragment?.applySeek()
                        }

                        KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            playerFragment?.let {
                                with(it.binding.timePicker) {
                                    if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                        //subtract
                                        selectSlider(max(0, selectedSliderIndex - 1))
                                    } else {
                                        //add
                                        selectSlider(min(sliders.size - 1, selectedSliderIndex + 1))
                                    }
                                }
                            }
                            return true
                        }

                        else -> {}
                    }
                }

                PlayerState.FRAME_FORWARDING -> {
                    // In frame forwarding the controller gets every key-down event, and all of
                    // them are consumed. Key-up handling below still runs.
                    frameForwardingController.handleKeyEvent(event)
                    return true
                }

                else -> {}
            }
            // Key-down events never reach super.dispatchKeyEvent. Branches that don't return true
            // earlier end here and report the key as unhandled.
            return false
        }

        // Channel-number digits are collected on key up, while all state navigation above runs on
        // key down.
        if (event != null && event.action == KeyEvent.ACTION_UP) {
            // Back is routed through the dispatcher on key up. The event then still reaches super
            // below.
            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressedDispatcher.onBackPressed()
            } else if (AppVmHolder.obtainViewModel().state != PlayerState.ENTERING_PIN_CODE) {
                val number = KeyAndViewHelpers.digitOf(event)
                if (number != null) {
                    // Each digit is appended as the lowest decimal place: pressing 1, 2, 5 shows
                    // 1, 12, 125. A fourth digit makes the value 1000 or more, which clears it and
                    // hides the number.
                    lidNumber = number + lidNumber * 10
                    if (lidNumber >= 1000) {
                        lidNumber = 0
                        binding.tvLidNumber.visibility = View.GONE
                    } else {
                        binding.tvLidNumber.visibility = View.VISIBLE
                        binding.tvLidNumber.text = lidNumber.toString()

                        // Cancelling the pending job restarts the 2000 ms wait on every digit, so
                        // only the number showing after the last digit is used for tuning.
                        lidJob?.cancel()

                        lidJob = lifecycleScope.launch {
                            delay(2000)
                            with(appVM) {
                                if (loadData.value is Resource.Success) {
                                    @Suppress("UNCHECKED_CAST")
                                    val channel = (loadData.value as Resource.Success<LoadData>).data
                                        ?.channels
                                        ?.firstOrNull { channel -> channel.number == lidNumber }
                                    // A number that matches no channel passes null, which
                                    // tuneToChannel ignores. With the all-channels category (-1)
                                    // selected, the selection stays on -1. Otherwise the channel's
                                    // own category is used, or null when none matches, which
                                    // leaves the selected category unchanged.
                                    tuneToChannel(
                                        channel,
                                        if (selectedCategoryId != -1)
                                            allCategories.firstOrNull { category ->
                                                channel != null && channel.categoryId == category.id
                                            }?.id
                                        else -1
                                    )
                                }
                            }
                            // The number is cleared after the wait whether or not a channel
                            // matched, and also when the data was not a Success.
                            lidNumber = 0
                            binding.tvLidNumber.text = null
                            binding.tvLidNumber.visibility = View.GONE
                        }
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inactivityTimer = RetryTimer(this).also {
            it.start()
        }

        // The content view keeps the display awake while this activity's views are shown.
        window.findViewById<View>(android.R.id.content).keepScreenOn = true
        // An enabled callback with an empty body consumes back presses, so the default
        // finish-on-back never runs from this callback.
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    ActionHandler(3, this@PlayerActivity).invoke(null)
                }
            }
        )

        binding = PlayerBinding.inflate(layoutInflater)

        setContentView(binding.root)

        playerFragment = PlayerFragment()

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.replaceable_container, playerFragment!!)
        }.commit()


        // A new activity instance starts with epgFragment null, so the EPG fragment and the
        // controller's EPG observation are set up on each onCreate.
        if (epgFragment == null) {
            epgFragment = EpgFragment()
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.epgContainer, epgFragment!!)
            }.commit()
            frameForwardingController.observeCurrentEPG()
        }
        launchAndRepeatOnStarted {
            // collectLatest cancels unfinished handling of a state as soon as a newer one arrives.
            appVM.playerState.collectLatest { state ->
                val controller = frameForwardingController
                if (state == PlayerState.FRAME_FORWARDING) {
                    controller.frameProvider().apply {
                        channel = AppVmHolder.obtainViewModel().selectedChannel
                        stepSize = controller.stepSize
                        // The frame index is reset to 0 and the provider activated before the
                        // start time is set from the time-shifted position.
                        setActivePlayerIndex(0)
                        thumbnailRequested = true
                        setupPlayerTimes(AppVmHolder.obtainViewModel().timeShiftedSeconds)
                    }
                    controller.playerFragment?.setFrameForwardingVisible(true)
                    controller.playerFragment?.binding?.let { fragmentBinding ->
                        fragmentBinding.tvFrameForwardStep.text =
                            fragmentBinding.root.context.getString(R.string.frame_forward_step, controller.stepSize.label)
                    }
                    // Cancelling before starting restarts the hide countdown on each entry into
                    // frame forwarding.
                    controller.hideTimer.cancel()
                    controller.hideTimer.start()
                    controller.playerFragment?.binding?.let { fragmentBinding ->
                        fragmentBinding.btnFrameForward.visibility = View.GONE
                        fragmentBinding.btnFrameForwardPrevProgram.visibility = View.GONE
                        fragmentBinding.btnFrameForwardNextProgram.visibility = View.GONE
                    }
                    controller.playerFragment?.binding?.btnFrameForward?.setOnClickListener {
                        controller.disable()
                    }
                    controller.prevProgramRepeater.let { repeater ->
                        repeater.view?.setOnTouchListener(HoldAndDoubleClickListener(repeater))
                    }
                    controller.nextProgramRepeater.let { repeater ->
                        repeater.view?.setOnTouchListener(HoldAndDoubleClickListener(repeater))
                    }
                    controller.playerFragment?.binding?.btnFrameForwardPrevProgram?.text =
                        controller.stepSize.label
                    controller.playerFragment?.binding?.btnFrameForwardNextProgram?.text =
                        controller.stepSize.label
                } else {
                    // Every state other than FRAME_FORWARDING disables the controller, each time a
                    // state arrives.
                    controller.disable()
                }
                when (state) {
                    PlayerState.PLAYING -> {
                        playerFragment?.apply {
                            binding.timePicker.hide()
                            if (binding.channelInfo.isShowing()) {
                                binding.channelInfo.hide()
                            }
                            binding.btnZoom.visibility = View.GONE
                            binding.btnBack.visibility = View.GONE
                            binding.closeButton.visibility = View.GONE
                            binding.epgButton.visibility = View.GONE
                            setFrameForwardingVisible(false)
                        }
                    }

                    PlayerState.CHANNEL_CONTROL_PANEL_ACTIVE -> {
                        playerFragment?.apply {
                            binding.timePicker.hide()
                            showControlPanel()
                            binding.btnZoom.visibility = View.GONE
                            binding.btnBack.visibility = View.GONE
                            binding.closeButton.visibility = View.GONE
                            binding.epgButton.visibility = View.GONE
                            setFrameForwardingVisible(false)
                        }
                    }

                    PlayerState.SEEKING -> {
                        playerFragment?.apply {
                            binding.channelInfo.hide()
                            val currentCal =
                                AppVmHolder.obtainViewModel().timeShiftedCalendar
                            val timePicker = binding.timePicker
                            timePicker.calendar = currentCal
                            timePicker.refresh()
                            timePicker.selectSlider(0)
                            timePicker.binding.root.visibility = View.VISIBLE
                            timePicker.binding.szHours?.isSelected = true
                            setFrameForwardingVisible(false)
                        }
                    }

                    PlayerState.LANGUAGE_PICKER_ACTIVE -> {
                        playerFragment?.apply {
                            binding.timePicker.hide()
                            binding.channelInfo.hide()
                            setFrameForwardingVisible(false)
                        }
                    }

                    PlayerState.ENTERING_PIN_CODE -> {
                        playerFragment?.apply {
                            binding.timePicker.hide()
                            val devicePin = AppVmHolder.obtainViewModel().devicePin
                            val pinCodeView = binding.pinCodeView
                            // A missing device PIN becomes an empty expected PIN with no dots. A
                            // four-digit PIN gives four unfilled (false) dots.
                            pinCodeView.expectedPin = devicePin ?: ""
                            pinCodeView.binding.root.visibility = View.VISIBLE
                            pinCodeView.dotsAdapter.submitList(List(pinCodeView.expectedPin.length) { false })
                            val etPinMobile = pinCodeView.binding.source
                            // Focus moves to the mobile PIN field only when that field is shown.
                            if (etPinMobile.visibility == View.VISIBLE) {
                                etPinMobile.requestFocus()
                            }
                            setFrameForwardingVisible(false)
                        }
                    }

                    PlayerState.EPG_PICKER_ACTIVE -> {
                        epgFragment?.apply {
                            (activity as PlayerActivity?)?.animateGuidelines(true)
                            binding.root.visibility = View.VISIBLE
                        }
                        playerFragment?.apply {
                            binding.channelInfo.hide()
                            binding.epgButton.visibility = View.GONE
                            binding.btnZoom.visibility = View.GONE
                            binding.btnBack.visibility = View.GONE
                            binding.closeButton.visibility = View.GONE
                        }
                        playerFragment?.setFrameForwardingVisible(false)
                    }

                    PlayerState.PIN_CODE_ENTERED -> {
                        // PIN_CODE_ENTERED never stays current: it is turned into PLAYING
                        // immediately.
                        appVM.setPlayerState(PlayerState.PLAYING)
                    }

                    else -> {}
                }
            }
        }

        launchAndRepeatOnStarted {
            appVM.loadData.collectLatest { event ->

                when (event) {
                    is Resource.Success -> {
                        (event.data as LoadData?)?.let { loadData ->
                            AppVmHolder.obtainViewModel().allCategories.clear()
                            AppVmHolder.obtainViewModel().let {
                                val allChannels = loadData.channels
                                it.allCategories.add(
                                    Category(
                                        -1,
                                        getString(R.string.all_channels_category),
                                        getString(R.string.all_channels_category)
                                    )
                                )
                                it.allCategories.add(
                                    Category(
                                        -2,
                                        getString(R.string.favorites_category),
                                        getString(R.string.favorites_category)
                                    )
                                )
                                // Only the all-channels list is stored under -1 here. No list is
                                // put under the favorites id -2.
                                it.channelsMap[-1] = allChannels
                                it.allCategories.addAll(loadData.categories)
                                val categoryRefs: List<HeaderItem> =
                                    loadData.categories.map { category ->
                                        HeaderItem(
                                            category.id.toLong(),
                                            category.name
                                        )
                                    }
                                val groupedChannels =
                                    allChannels.groupBy { channel -> channel.categoryId }

                                groupedChannels.entries.forEach { entry ->
                                    val categoryId = entry.key as Int
                                    // first throws if a channel's categoryId has no matching
                                    // loaded category, so every channel's category must be present
                                    // in loadData.categories.
                                    val categoryRef = categoryRefs.first { adjustedCategoryRef ->
                                        adjustedCategoryRef.id == categoryId.toLong()
                                    }
                                    it.channelsMap[categoryRef.id.toInt()] = entry.value
                                }
                            }

                        }

                    }

                    else -> {

                    }
                }
            }
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        inactivityTimer?.cancel()
        inactivityTimer = null
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here pairs with the registration in onResume.
        unregisterReceiver(hdmiReceiver)
        try {
            // onResume sets shouldTVExit to true, so pausing exits the app unless the flag has
            // been cleared in between. Otherwise the activity finishes. Any exception thrown here
            // is swallowed.
            if (AppVmHolder.obtainViewModel().shouldTVExit) {
                exitApp()
            } else
                finish()
        } catch (_: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on each resume and read in onPause to choose between exiting the app and just
        // finishing.
        AppVmHolder.obtainViewModel().shouldTVExit = true
        inactivityTimer?.start()
        val filter = IntentFilter()
        filter.addAction("android.media.action.HDMI_AUDIO_PLUG")
        registerReceiver(hdmiReceiver, filter)
    }

    fun animateGuidelines(isExpanding: Boolean) {
        with(binding) {
            val (startPercent, endPercent) = if (isExpanding) 1.0f to 0.5f else 0.5f to 1.0f
            // Only the player guideline is checked. When it already sits at the target, nothing
            // changes.
            if (playerEndGuideline.layoutParams.let {
                    (it as ConstraintLayout.LayoutParams).guidePercent
                } != endPercent) {
                if (!AppVmHolder.obtainViewModel().settings.animationEnabled) {
                    // With animations turned off, both guidelines jump straight to the target.
                    playerEndGuideline.setGuidelinePercent(endPercent)
                    epgStartGuideline.setGuidelinePercent(endPercent)
                } else {
                    // The animation always starts from startPercent, not from the guideline's
                    // current position, and runs for 300 ms.
                    ValueAnimator.ofFloat(startPercent, endPercent).apply {
                        duration = 300 // Animation duration in ms
                        interpolator = AccelerateInterpolator()
                        addUpdateListener(AnimationUpdateHandler(this@with))
                        start()
                    }
                }


            }
        }
    }


    fun tuneToChannel(currentChannel: Channel?, categoryId: Int?) {
        // A null channel returns before anything changes, the selected category included.
        if (currentChannel == null) return
        if (categoryId != null) {
            AppVmHolder.obtainViewModel().selectedCategoryId = categoryId
        }
        val selectedChannel = AppVmHolder.obtainViewModel().selectedChannel
        // Tuning to the channel that is already selected does nothing more, but the category above
        // has already been updated.
        if (selectedChannel?.id == currentChannel.id == true)
            return
        AppVmHolder.obtainViewModel().selectedChannel = currentChannel
        val categoryIndex =
            AppVmHolder.obtainViewModel().allCategories.indexOfFirst { it.id == AppVmHolder.obtainViewModel().selectedCategoryId }
        // An unknown selected category falls back to favorites (index 1) when favorites are
        // visible, otherwise to all channels (index 0).
        val retrievedCategoryIndex =
            if (categoryIndex == -1) if (AppVmHolder.obtainViewModel().isFavoritesVisible) 1 else 0 else categoryIndex
        val currentCategory = AppVmHolder.obtainViewModel().allCategories[retrievedCategoryIndex]
        val currentChannels =
            AppVmHolder.obtainViewModel().channelsMap[currentCategory.id]
        // lastClickedItem holds (category index, channel index). indexOf gives -1 when the channel
        // is not in that category's list. A missing list gives 0.
        val channelIndex = currentChannels?.indexOf(currentChannel) ?: 0
        AppVmHolder.obtainViewModel().lastClickedItem = retrievedCategoryIndex to channelIndex
        if (AppVmHolder.obtainViewModel().state == PlayerState.CHANNEL_CONTROL_PANEL_ACTIVE) {
            AppVmHolder.obtainViewModel().setPlayerState(PlayerState.PLAYING)
        }
        // The EPG debounce is reset only after playback of the new channel has been requested.
        playerFragment?.playSelectedChannel(null)
        resetEpgDebounce()
    }

    fun zapNext() {
        // Determine the correct list of channels based on selected category
        val channels = if (AppVmHolder.obtainViewModel().selectedCategoryId == -1) {
            AppVmHolder.obtainViewModel().channels
        } else {
            val currentCategory =
                AppVmHolder.obtainViewModel().allCategories.find { it.id == AppVmHolder.obtainViewModel().selectedCategoryId }
            if (currentCategory != null) {
                AppVmHolder.obtainViewModel().channelsMap[currentCategory.id] ?: emptyList()
            } else return
        } ?: return
        // The list is empty, or there is no category, when data has not loaded yet. Zapping then
        // does nothing.
        if (channels.isEmpty()) return

        // Find the index of the currently selected channel, or -1 if not found
        val currentIndex =
            channels.indexOfFirst { AppVmHolder.obtainViewModel().selectedChannel?.let { channel -> it.id == channel.id } == true }

        // Wrap around to the first channel after the last one
        val nextIndex = (currentIndex + 1) % channels.size

        // Tune to the next channel
        tuneToChannel(channels[nextIndex], null)
    }


    fun zapPrevious() {
        // Determine the correct list of channels based on selected category
        val channels = if (AppVmHolder.obtainViewModel().selectedCategoryId == -1) {
            AppVmHolder.obtainViewModel().channels
        } else {
            val currentCategory =
                AppVmHolder.obtainViewModel().allCategories.find { it.id == AppVmHolder.obtainViewModel().selectedCategoryId }
            if (currentCategory != null) {
                AppVmHolder.obtainViewModel().channelsMap[currentCategory.id] ?: emptyList()
            } else return
        } ?: return
        if (channels.isEmpty()) return

        // Find the index of the currently selected channel, or -1 if not found
        val currentIndex =
            channels.indexOfFirst { AppVmHolder.obtainViewModel().selectedChannel?.let { channel -> it.id == channel.id } == true }

        // Compute the previous index, wrapping to the last channel
        val previousIndex = when {
            // With 5 channels, index 3 gives 2. Index 0, or -1 when no channel is selected, gives
            // the last channel, 4.
            currentIndex > 0 -> currentIndex - 1
            else -> channels.size - 1
        }

        // Tune to the previous channel
        tuneToChannel(channels[previousIndex % channels.size], null)
    }
}
