/*
 * One up/down column of the time picker. It inflates the value_slider layout, finds its two
 * buttons, two accent views and two texts, and throws with the resource name if any is missing.
 * These views are exposed through binding so the parent can wire the buttons and colour the
 * column. calendarField tells the parent which Calendar field this column shows.
 */
package ge.tvg.presentation.ui.components.time_picker

import bindings.ValueSliderBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.KeyAndViewHelpers
import ge.tvg.R

class ValueSliderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs, 0) {

    val binding: ValueSliderBinding

    /**
     * Stays -1 until the parent assigns a Calendar field. The parent's step and refresh methods
     * pass it straight to Calendar.
     */
    var calendarField = -1

    init {
        val inflatedView = LayoutInflater.from(context).inflate(R.layout.value_slider, this, false)
        addView(inflatedView)
        // Every child view is required; a missing one is reported by its resource name.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + inflatedView.resources.getResourceName(id))
        // Buttons and accents are kept as plain views, while the two texts are cast to TextView.
        val btnDown = KeyAndViewHelpers.findChildViewById(inflatedView, R.id.btnDown) ?: missingView(R.id.btnDown)
        val btnUp = KeyAndViewHelpers.findChildViewById(inflatedView, R.id.btnUp) ?: missingView(R.id.btnUp)
        val accentRight = KeyAndViewHelpers.findChildViewById(inflatedView, R.id.accentRight) ?: missingView(R.id.accentRight)
        val accentLeft = KeyAndViewHelpers.findChildViewById(inflatedView, R.id.accentLeft) ?: missingView(R.id.accentLeft)
        val labelText = KeyAndViewHelpers.findChildViewById(inflatedView, R.id.labelText) as TextView? ?: missingView(R.id.labelText)
        val valueText = KeyAndViewHelpers.findChildViewById(inflatedView, R.id.valueText) as TextView? ?: missingView(R.id.valueText)
        binding = ValueSliderBinding(inflatedView as ConstraintLayout, btnDown, btnUp, accentRight, accentLeft, labelText, valueText, 4)
    }

    /**
     * Sets only the label text; the parent's select sets its colours.
     */
    fun setLabel(label: String) {
        binding.labelText.text = label
    }
}
