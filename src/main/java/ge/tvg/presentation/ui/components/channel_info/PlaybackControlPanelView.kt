/*
 * Inflates the playback_control_panel layout and resolves its focus, play and background views and
 * six time-shift buttons into a SharedViewBinding. It then sets the initial state: the play button
 * starts selected and focused and gets a FocusChangeListener, and each shift button gets a
 * FocusHighlightListener. TimeShift pairs each shift with a signed second count, negative for
 * backward.
 */
package ge.tvg.presentation.ui.components.channel_info

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.KeyAndViewHelpers
import com.bumptech.glide.SharedViewBinding
import app.ui.bindings.FocusHighlightListener
import ge.tvg.R
import app.ui.listeners.FocusChangeListener

class PlaybackControlPanelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs, 0) {
    @JvmField
    val binding: SharedViewBinding

    init {
        // The layout is inflated with attachToRoot false and then added, so binding.root is the
        // inflated layout, one level below this view.
        val root = LayoutInflater.from(context).inflate(R.layout.playback_control_panel, this, false)
        addView(root)
        // Each lookup throws at construction if the id is absent, so the layout must contain all
        // nine views.
        val focusTransporter: View = root.requireChild(R.id.focusTransporter)
        val playButton: View = root.requireChild(R.id.playButton)
        val background: View = root.requireChild(R.id.background)
        val btn30sBack: TextView = root.requireChild(R.id.btn30sBack)
        val btn1mBack: TextView = root.requireChild(R.id.btn1mBack)
        val btn5mBack: TextView = root.requireChild(R.id.btn5mBack)
        val btn30sForward: TextView = root.requireChild(R.id.btn30sForward)
        val btn1mForward: TextView = root.requireChild(R.id.btn1mForward)
        val btn5mForward: TextView = root.requireChild(R.id.btn5mForward)
        binding = SharedViewBinding(
            root as ConstraintLayout,
            focusTransporter,
            playButton,
            background,
            btn30sBack,
            btn1mBack,
            btn5mBack,
            btn30sForward,
            btn1mForward,
            btn5mForward,
            3
        )

        // Style panel: background drawable + focus state
        background.setBackgroundResource(R.drawable.hsl_test)
        playButton.isSelected = true
        playButton.requestFocus();
        playButton.onFocusChangeListener = FocusChangeListener(4, this)
        // The list order differs from the declaration order, but all six buttons get the same kind
        // of listener, so the order has no effect.
        val shiftButtons = listOf(
            btn1mBack, btn30sBack, btn5mBack, btn1mForward, btn30sForward, btn5mForward
        )

        shiftButtons.forEach { button ->
            button.onFocusChangeListener = FocusHighlightListener(button, 1, context)
        }
    }

    private inline fun <reified T : View> View.requireChild(id: Int): T =
        KeyAndViewHelpers.findChildViewById(this, id) as T?
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")

    /**
     * The sign gives the direction and the size matches the button name. For example, BACK_1M
     * carries -60 and FORWARD_5M carries 300.
     */
    enum class TimeShift(val seconds: Long) {
        BACK_30S(-30), BACK_1M(-60), BACK_5M(-300),
        FORWARD_30S(30), FORWARD_1M(60), FORWARD_5M(300)
    }

    companion object {
        const val DEFAULT_STYLE: Int = 0
    }
}
