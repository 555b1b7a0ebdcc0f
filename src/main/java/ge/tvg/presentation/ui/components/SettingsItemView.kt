/*
 * Builds one settings row from the player_controls layout, which acts either as an on/off switch
 * or as a text option. The init block checks and binds the child views. It then attaches a focus
 * listener, click listeners for the row (index 0) and the switch (index 1), and a thumb tint that
 * follows the switch's checked state. Setting switchMode swaps which controls are visible and
 * re-anchors the title so that it ends where the visible control starts.
 */
package ge.tvg.presentation.ui.components

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.bumptech.glide.KeyAndViewHelpers
import com.google.android.material.switchmaterial.SwitchMaterial
import databinding.PlayerControlsBinding
import app.ui.listeners.FocusChangeListener
import ge.tvg.R
import listeners.OptionClickListener

class SettingsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    val binding: PlayerControlsBinding

    /**
     * Three of these callbacks default to no-op lambdas, so they can be invoked before they are
     * set. onOptionClick stays null until assigned and needs a safe call.
     */
    var onToggleChange: () -> Unit = {}
    var onOptionClick: (() -> Unit)? = null
    var onSwitchClick: () -> Unit = {}
    var onFocusChange: () -> Unit = {}

    /**
     * The initial true goes straight into the backing field without running this setter. The row
     * therefore keeps its layout's default arrangement until switchMode is first assigned.
     */
    var switchMode: Boolean = true
        set(value) {
            field = value

            (binding.fallbackItem as View).isVisible = !field
            (binding.commandList as TextView).isVisible = !field
            (binding.secondaryTintIds as SwitchMaterial).isVisible = field

            // Anchor the title's end to the switch or to the option text
            val rootLayout = binding.root as ConstraintLayout
            // Cloning the current constraints first keeps all the others, so only the title's END
            // link is replaced.
            ConstraintSet().apply {
                clone(rootLayout)
                connect(
                    R.id.title_text,
                    ConstraintSet.END,
                    if (field) R.id.settingsSwitch else R.id.tvSettingsOption,
                    ConstraintSet.START
                )
            }.applyTo(rootLayout)
        }

    var optionId: Int? = null

    /**
     * The short fade-in a row plays when it takes focus.
     */
    val focusEffect: ObjectAnimator by lazy {
        // Created on first use and then reused, it animates this row's alpha from 0.7 to 1 over
        // 150 ms.
        ObjectAnimator.ofFloat(this, View.ALPHA, 0.7f, 1f).setDuration(150L)
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.player_controls, this, false)
        addView(view)

        fun missingView(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(id)
        )

        val optionArrow = KeyAndViewHelpers.findChildViewById(view, R.id.optionArrow) as View? ?: missingView(R.id.optionArrow)
        val iconView = KeyAndViewHelpers.findChildViewById(view, R.id.settingsIcon) as View? ?: missingView(R.id.settingsIcon)
        val settingsSwitch = KeyAndViewHelpers.findChildViewById(view, R.id.settingsSwitch) as SwitchMaterial? ?: missingView(R.id.settingsSwitch)
        val tvSettingsOption = KeyAndViewHelpers.findChildViewById(view, R.id.tvSettingsOption) as TextView? ?: missingView(R.id.tvSettingsOption)
        val titleText = KeyAndViewHelpers.findChildViewById(view, R.id.title_text) as TextView? ?: missingView(R.id.title_text)

        val itemView = view as ConstraintLayout
        binding = PlayerControlsBinding(itemView, optionArrow, iconView, settingsSwitch, tvSettingsOption, titleText)

        itemView.setOnFocusChangeListener(FocusChangeListener(2, this))

        // The first matching state set wins. Checked thumbs use scSecondaryColor, and the negated
        // attribute matches every unchecked state, which gets scDefaultColor.
        settingsSwitch.thumbTintList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked)
            ),
            intArrayOf(
                ContextCompat.getColor(context, R.color.scSecondaryColor),
                ContextCompat.getColor(context, R.color.scDefaultColor)
            )
        )

        itemView.setOnClickListener(OptionClickListener(this, 0))
        settingsSwitch.setOnClickListener(OptionClickListener(this, 1))

        itemView.clearFocus()
    }

    fun setIconBackground(drawable: Drawable?) {
        (binding.primaryTintIds as View).background = drawable
    }

    fun setTitle(title: String?) {
        (binding.resultMap as TextView).text = title
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
