/*
 * Compound view with five up/down sliders for hour, minute, day, month and year of one shared,
 * nullable calendar. A slider's button first selects that slider, which moves the highlight, and
 * then steps the selected calendar field by one and rewrites every slider's value from the
 * calendar. A step past the current moment resets the calendar to now. A step down is undone when
 * the check against AppVM's time shift fails. While the calendar is null the buttons change no
 * values, and hide sets it back to null.
 */
package ge.tvg.presentation.ui.components.time_picker

import androidx.core.content.ContextCompat
import formatting.TimeFormatter
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.codec.MediaHolder
import com.bumptech.glide.KeyAndViewHelpers
import ge.tvg.R
import ge.tvg.presentation.main.AppVM
import java.util.Calendar

class TimePickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs, DEFAULT_STYLE) {

    companion object {
        const val DEFAULT_STYLE = 0
    }
    val binding: MediaHolder
    val sliders: Array<ValueSliderView>

    /**
     * Set by the caller. While it is null, increment, decrement and refreshValues change nothing,
     * because every access goes through a safe call.
     */
    var calendar: Calendar? = null
    /**
     * Starts at 0 (hours), but no highlight is drawn until select is first called.
     */
    var selectedIndex = 0
        private set

    /** The forms the player's SEEKING state uses. */
    val selectedSliderIndex get() = selectedIndex
    fun refresh() = refreshValues()
    fun selectSlider(index: Int) = select(index)

    init {
        val inflatedView = LayoutInflater.from(context).inflate(R.layout.time_picker_view, this, false)
        addView(inflatedView)
        // Every child view is required; a missing one is reported by its resource name.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + inflatedView.resources.getResourceName(id))
        val btnSelect = KeyAndViewHelpers.findChildViewById(inflatedView, R.id.btnSelect) as TextView? ?: missingView(R.id.btnSelect)
        val szDays = KeyAndViewHelpers.findChildViewById(inflatedView, R.id.szDays) as ValueSliderView? ?: missingView(R.id.szDays)
        val szHours = KeyAndViewHelpers.findChildViewById(inflatedView, R.id.szHours) as ValueSliderView? ?: missingView(R.id.szHours)
        val szMinutes = KeyAndViewHelpers.findChildViewById(inflatedView, R.id.szMinutes) as ValueSliderView? ?: missingView(R.id.szMinutes)
        val szMonths = KeyAndViewHelpers.findChildViewById(inflatedView, R.id.szMonths) as ValueSliderView? ?: missingView(R.id.szMonths)
        val szYears = KeyAndViewHelpers.findChildViewById(inflatedView, R.id.szYears) as ValueSliderView? ?: missingView(R.id.szYears)
        binding = MediaHolder(inflatedView as ConstraintLayout, btnSelect, szDays, szHours, szMinutes, szMonths, szYears)
        // This order sets the index that select and selectedIndex use: 0 hours, 1 minutes, 2 days,
        // 3 months, 4 years.
        sliders = arrayOf(binding.szHours, binding.szMinutes, binding.szDays, binding.szMonths, binding.szYears)
        // Every slider needs its field before refreshValues runs, because its value is read with
        // Calendar.get.
        binding.szMinutes.calendarField = Calendar.MINUTE
        binding.szHours.calendarField = Calendar.HOUR_OF_DAY
        binding.szDays.calendarField = Calendar.DAY_OF_MONTH
        binding.szMonths.calendarField = Calendar.MONTH
        binding.szYears.calendarField = Calendar.YEAR

        binding.szMinutes.setLabel(context.getString(R.string.label_minute_short))
        binding.szHours.setLabel(context.getString(R.string.label_hour_short))
        binding.szDays.setLabel(context.getString(R.string.label_day_short))
        binding.szMonths.setLabel(context.getString(R.string.label_month_down))
        binding.szYears.setLabel(context.getString(R.string.label_year))

        // Each listener captures its own i, so a button pair always selects its own slider before
        // stepping it.
        for (i in 0 until sliders.size) {
            val slider = sliders.get(i)
            slider.binding.btnUp.setOnClickListener {
                select(i)
                increment()
            }
            slider.binding.btnDown.setOnClickListener {
                select(i)
                decrement()
            }
        }
    }

    /**
     * Hides the inflated root rather than this view. Clearing the calendar makes later button
     * presses change nothing.
     */
    fun hide() {
        calendar = null
        binding.root.visibility = View.GONE
    }

    /**
     * Lowers the selected field by one. Calendar's default lenient mode rolls over into higher
     * fields, so minute 0 becomes 59 of the previous hour. The check then passes a fresh Calendar
     * for the current moment to AppVM. If timeShiftedSeconds minus the returned difference is
     * negative, the field is set back to its old value.
     */
    fun decrement() {
        val calendarField = sliders.get(selectedIndex).calendarField
        val previousValue = this.calendar?.get(calendarField) ?: 0
        this.calendar?.set(calendarField, previousValue - 1)
        val timeDifference = AppVM.obtainViewModel().getCalendarTimeDifference(Calendar.getInstance())
        if (AppVM.obtainViewModel().timeShiftedSeconds - timeDifference < 0) {
            this.calendar?.set(calendarField, previousValue)
        }
        refreshValues()
    }

    /**
     * Raises the selected field by one. A result after the current moment replaces the whole
     * calendar with now instead of undoing the step. For example, at 10:00, adding a day to
     * yesterday 23:00 gives today 23:00, which is in the future, so the calendar becomes today
     * 10:00.
     */
    fun increment() {
        val now = Calendar.getInstance().time.time
        val calendarField = sliders.get(selectedIndex).calendarField
        val previousValue = this.calendar?.get(calendarField) ?: 0
        this.calendar?.set(calendarField, previousValue + 1)
        // With no calendar this is 0, which is never after now, so a null calendar is not
        // replaced.
        val selectedTimeMillis = this.calendar?.time?.time ?: 0L
        // If the user attempts to increment a calendar field beyond the current time, the calendar
        // will be updated to reset to the current time.
        if (selectedTimeMillis > now) {
            this.calendar = Calendar.getInstance()
        }
        refreshValues()
    }

    /**
     * Rewrites every slider, not only the selected one, because a lenient rollover or a reset to
     * now can change other fields too.
     */
    fun refreshValues() {
        this.calendar?.let { picked ->
            sliders.forEach { slider ->
                var sliderValue = picked.get(slider.calendarField)
                // Calendar starts months from 0, so incrementing here.
                if (slider.calendarField == Calendar.MONTH) {
                    sliderValue += 1
                }
                slider.binding.valueText.text = TimeFormatter.formatTwoDigits(sliderValue)
            }
        }
    }

    /**
     * Indexes outside 0 until sliders.size are ignored. The old slider is painted inactive before
     * the new one gets the accent, so selecting the current index again leaves it highlighted.
     */
    fun select(index: Int) {
        if (index < 0 || index >= sliders.size) {
            return
        }

        val prevSlider = sliders.get(selectedIndex)
        prevSlider.binding.root.setBackgroundResource(R.drawable.bg_time_picker_inactive)
        val defaultColor = ContextCompat.getColor(context, R.color.time_picker_inactive)
        prevSlider.binding.valueText.setTextColor(defaultColor)
        prevSlider.binding.labelText.setTextColor(defaultColor)
        prevSlider.binding.accentLeft.backgroundTintList = ColorStateList.valueOf(defaultColor)
        prevSlider.binding.accentRight.backgroundTintList = ColorStateList.valueOf(defaultColor)

        val accentColor = ContextCompat.getColor(context, R.color.app_purple_highlight)

        val currentSlider = sliders.get(index)
        currentSlider.binding.root.setBackgroundResource(R.drawable.bg_time_picker_active)
        currentSlider.binding.valueText.setTextColor(accentColor)
        currentSlider.binding.labelText.setTextColor(accentColor)
        currentSlider.binding.accentLeft.backgroundTintList = ColorStateList.valueOf(accentColor)
        currentSlider.binding.accentRight.backgroundTintList = ColorStateList.valueOf(accentColor)

        // Stored last because the repaint above reads the previous index.
        selectedIndex = index
    }
}
