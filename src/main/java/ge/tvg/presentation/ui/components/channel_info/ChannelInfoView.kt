/*
 * Builds a channel info overlay from the channel_info layout, resolving each required child into a
 * ChannelInfoBinding and failing at construction if any is absent. show() and hide() toggle the
 * inflated root's visibility, cancel or restart refreshTimer, run stateAnimator and report the
 * open or closed state through onStateChange; show() also asks the shared view model to fetch the
 * current thumbnail EPG. The nested PlaybackControlPanelView's binding is used for styling and
 * focus: initViews and setPanelActive swap its background drawable and tint, and show() reselects
 * and refocuses one of its views. setDateTime writes the formatted date and time text.
 */
package ge.tvg.presentation.ui.components.channel_info

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.KeyAndViewHelpers
import app.ui.bindings.AppVmHolder
import controls.ChannelFocusListener
import controls.ChannelKeyListener
import common.RetryTimer
import databinding.ChannelInfoBinding
import formatting.TimeFormatter
import ge.tvg.R
import java.util.Calendar
import app.ui.listeners.FocusChangeListener
import app.util.AppUtils

class ChannelInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs, 0) {
    @JvmField
    val binding: ChannelInfoBinding
    /**
     * Runs after the visibility change on every hide() and on each show() that makes the root
     * visible.
     */
    var stateAnimator: () -> Unit = {}
    /**
     * Replaced on each show() call with its onStart argument.
     */
    var pendingAnimator: () -> Unit = {}
    /** Told true when the overlay opens and false when it closes. */
    var onStateChange: (Boolean) -> Unit = {}
    /**
     * show() cancels it before starting it again, and hide() only cancels it.
     */
    val refreshTimer: RetryTimer = RetryTimer(this)

    init {
        // The layout is inflated with attachToRoot false and then added by hand, so binding.root
        // is that inflated child, one level below this view. Visibility checks and changes act on
        // that child.
        val root = LayoutInflater.from(context).inflate(R.layout.channel_info, this, false)
        addView(root)
        binding = ChannelInfoBinding(
            root as ConstraintLayout,
            root.requireChild(R.id.imageView),
            root.requireChild(R.id.infoLayout),
            root.requireChild(R.id.loadingIndicator),
            root.requireChild(R.id.channelNoText),
            root.requireChild(R.id.channelInfoSeparator),
            root.requireChild(R.id.dateTimeLayout),
            root.requireChild(R.id.playbackControlPanel),
            root.requireChild(R.id.progressBar),
            root.requireChild(R.id.channelProgramLayout),
            root.requireChild(R.id.programSeparator),
            root.requireChild(R.id.channelNameText),
            root.requireChild(R.id.programNameText),
            root.requireChild(R.id.dateText),
            root.requireChild(R.id.timeText)
        )

        // Runs only after binding is assigned, because initViews reads binding.
        initViews()
    }

    /**
     * A missing id yields null and the elvis throws with the resource name. A view of the wrong
     * type fails the reified cast with a ClassCastException instead.
     */
    private inline fun <reified T : View> View.requireChild(id: Int): T =
        KeyAndViewHelpers.findChildViewById(this, id) as T?
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")

    private fun initViews() {
        // Style panel: background drawable + focus state
        with(playbackControlPanel.binding) {
            (m as View).setBackgroundResource(R.drawable.hsl_test)
            val playButton = l as View
            playButton.isSelected = true
            playButton.requestFocus();
        }

        // Focus and key listeners
        binding.infoLayout.onFocusChangeListener = ChannelFocusListener(binding, this)
        binding.channelProgramLayout.onFocusChangeListener = ChannelFocusListener(this, binding)
        (playbackControlPanel.binding.k as View).setOnKeyListener(ChannelKeyListener(0, this))
        binding.dateTimeLayout.onFocusChangeListener = FocusChangeListener(3, this)
    }

    fun show(onStart: () -> Unit) {
        this.pendingAnimator = onStart

        with(binding) {
            // Both layouts can take focus only while the playback panel is visible, and this is
            // rechecked on every show().
            infoLayout.isFocusable = isPlaybackVisible
            channelProgramLayout.isFocusable = isPlaybackVisible
        }

        refreshTimer.cancel()

        with(binding.root) {
            // Calling show() while already visible skips the animation, the callback and the focus
            // reset. The EPG fetch and the timer restart still happen.
            if (visibility != View.VISIBLE) {
                visibility = View.VISIBLE
                stateAnimator()
                onStateChange(true)
                (playbackControlPanel.binding.l as View).apply {
                    isSelected = true
                    requestFocus()
                }
            }
        }

        AppVmHolder.obtainViewModel().fetchCurrentThumbnailEPG()

        refreshTimer.start()
    }

    fun hide() {
        refreshTimer.cancel()
        binding.root.visibility = View.GONE
        stateAnimator()
        onStateChange(false)
    }

    /**
     * Checks the inflated root rather than this view, matching what show() and hide() change.
     */
    fun isShowing(): Boolean = binding.root.visibility == View.VISIBLE

    /** Marks the favourite button of the channel shown. */
    fun setFav(isFavorite: Boolean) {
        binding.btnFav.isSelected = isFavorite
    }

    fun setDateTime(cal: Calendar) {
        val day = TimeFormatter.formatTwoDigits(cal.get(Calendar.DAY_OF_MONTH))
        // Calendar.MONTH counts from 0, so March (2) is shown as month 3.
        val month = TimeFormatter.formatTwoDigits(cal.get(Calendar.MONTH) + 1)
        val year = TimeFormatter.formatTwoDigits(cal.get(Calendar.YEAR))
        // HOUR_OF_DAY is the 24-hour value, so 2 pm gives 14.
        val hour = TimeFormatter.formatTwoDigits(cal.get(Calendar.HOUR_OF_DAY))
        val min = TimeFormatter.formatTwoDigits(cal.get(Calendar.MINUTE))

        val dateText = "$day.$month.$year"
        val timeText = "$hour:$min"

        binding.dateText.text = dateText
        binding.timeText.text = timeText

    }

    val playbackControlPanel: PlaybackControlPanelView
        get() = binding.playbackControlPanel

    fun setPanelActive(active: Boolean) {
        // The drawable follows the active flag, while the tint comes from whether the panel's l
        // view has focus. Both are reapplied on each call.
        val bgDrawable = if (active) R.drawable.selected_button_bg else R.drawable.hsl_test
        val highlightColor =
            AppUtils.getThemeColor(
                (playbackControlPanel.binding.j as ConstraintLayout).context,
                (playbackControlPanel.binding.l as View).hasFocus()
            )

        playbackControlPanel.binding.apply {
            (m as View).setBackgroundResource(bgDrawable)
            (m as View).background.setTint(highlightColor)
        }
    }

    val isPlaybackVisible: Boolean
        get() = playbackControlPanel.visibility == View.VISIBLE

    // The forms PlayerFragment uses.
    val playbackControlsPanel get() = playbackControlPanel
    fun isPlaybackControlsVisible() = isPlaybackVisible

    companion object {
        const val DEFAULT_STYLE: Int = 0
    }
}
