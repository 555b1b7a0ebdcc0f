/*
 * Compound view that inflates the speed test layout, looks up each required child and bundles them
 * in binding, then drives them through one test. resetViews runs on the first layout and shows
 * only the progress arc with empty results. setInternetMode picks which result arc and prompt to
 * show. updateResult writes the speed and elapsed time into either the internet row or the Cdn
 * row. internetMode is the state that setInternetMode and updateResult share, so it decides where
 * a report lands and should be set before the report arrives.
 */
package ge.tvg.presentation.ui.components.speed_test

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.SpeedTestViewBinding
import com.bumptech.glide.KeyAndViewHelpers
import com.google.android.material.progressindicator.LinearProgressIndicator
import ge.tvg.R
import speedtest.SpeedReport

class SpeedTestView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs, 0) {

    @JvmField
    val binding: SpeedTestViewBinding
    @JvmField
    var internetMode = true
    private var laidOut = false

    init {
        // Inflated with attachToRoot false and then added, so the inflated layout becomes this
        // view's child and is the root handed to the binding.
        val inflatedView = LayoutInflater.from(context).inflate(R.layout.speed_test_view, this, false)
        addView(inflatedView)
        // Every child view is required; a missing one is reported by its resource name.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + inflatedView.resources.getResourceName(id))
        val llCdnResults = KeyAndViewHelpers.findChildViewById(inflatedView, R.id.llCdnResults) as LinearLayout? ?: missingView(R.id.llCdnResults)
        // Only checked for presence; no reference to it is passed to the binding.
        KeyAndViewHelpers.findChildViewById(inflatedView, R.id.llInternetResults) as LinearLayout? ?: missingView(R.id.llInternetResults)
        val llResults = KeyAndViewHelpers.findChildViewById(inflatedView, R.id.llResults) as LinearLayout? ?: missingView(R.id.llResults)
        val rcvSpeed = KeyAndViewHelpers.findChildViewById(inflatedView, R.id.rcvSpeed) as RoundCurveView? ?: missingView(R.id.rcvSpeed)
        val rcvCdn = KeyAndViewHelpers.findChildViewById(inflatedView, R.id.rcvCdn) as RoundCurveView? ?: missingView(R.id.rcvCdn)
        val rcvInternet = KeyAndViewHelpers.findChildViewById(inflatedView, R.id.rcvInternet) as RoundCurveView? ?: missingView(R.id.rcvInternet)
        val speedTestProgress = KeyAndViewHelpers.findChildViewById(inflatedView, R.id.speedTestProgress) as LinearProgressIndicator?
            ?: missingView(R.id.speedTestProgress)
        val tvDescription = KeyAndViewHelpers.findChildViewById(inflatedView, R.id.tvDescription) as TextView? ?: missingView(R.id.tvDescription)
        val tvCdnSpeed = KeyAndViewHelpers.findChildViewById(inflatedView, R.id.tvCdnSpeed) as TextView? ?: missingView(R.id.tvCdnSpeed)
        val tvCdnTime = KeyAndViewHelpers.findChildViewById(inflatedView, R.id.tvCdnTime) as TextView? ?: missingView(R.id.tvCdnTime)
        val tvSpeed = KeyAndViewHelpers.findChildViewById(inflatedView, R.id.tvSpeed) as TextView? ?: missingView(R.id.tvSpeed)
        val tvTime = KeyAndViewHelpers.findChildViewById(inflatedView, R.id.tvTime) as TextView? ?: missingView(R.id.tvTime)
        val tvSpeedTitle = KeyAndViewHelpers.findChildViewById(inflatedView, R.id.tvSpeedTitle) as TextView? ?: missingView(R.id.tvSpeedTitle)
        val tvTimeTitle = KeyAndViewHelpers.findChildViewById(inflatedView, R.id.tvTimeTitle) as TextView? ?: missingView(R.id.tvTimeTitle)
        val tvTitle = KeyAndViewHelpers.findChildViewById(inflatedView, R.id.tvTitle) as TextView? ?: missingView(R.id.tvTitle)
        binding = SpeedTestViewBinding(
            inflatedView as ConstraintLayout, llCdnResults, llResults, rcvSpeed, rcvCdn, rcvInternet,
            speedTestProgress, tvDescription, tvCdnSpeed, tvCdnTime, tvSpeed, tvTime,
            tvSpeedTitle, tvTimeTitle, tvTitle
        )
        // This resets the view on its first layout pass only: a reset asks for a new layout, so a
        // reset on every pass would put the view back into its initial state over and over.
        this.viewTreeObserver.addOnGlobalLayoutListener {
            if (laidOut) return@addOnGlobalLayoutListener
            laidOut = true
            this.resetViews()
        }
    }

    /**
     * Returns the view to its pre-test state: results hidden, only the speed arc visible,
     * description cleared and progress at 0. The arc colours are set on each view's public paint,
     * which the next onDraw uses. The Cdn row and the result texts are not touched, so earlier
     * values stay in them.
     */
    fun resetViews() {
        binding.llResults.visibility = View.GONE
        val defaultTitleColor = context.getColor(R.color.app_white_text)
        binding.rcvSpeed.paint.color = defaultTitleColor
        val defaultUnselectedColor = context.getColor(R.color.app_white_50)
        binding.rcvInternet.paint.color = defaultUnselectedColor
        val cdnColor = context.getColor(R.color.app_cyan)
        binding.rcvCdn.paint.color = cdnColor
        binding.rcvInternet.visibility = View.GONE
        binding.rcvCdn.visibility = View.GONE
        binding.rcvSpeed.visibility = View.VISIBLE
        binding.tvDescription.visibility = View.VISIBLE
        binding.speedTestProgress.visibility = View.VISIBLE
        binding.tvDescription.text = null
        binding.speedTestProgress.progress = 0
        // 100 with animation redraws the whole 270-degree sweep from the start at 10 degrees per
        // frame, about 27 frames.
        binding.rcvSpeed.animateTo(100f, true)
    }

    /**
     * Shows exactly one of the two result arcs and the matching prompt. The field is stored first
     * because updateResult reads it to choose which texts to fill.
     */
    fun setInternetMode(internetMode: Boolean) {
        this.internetMode = internetMode
        binding.rcvInternet.visibility = if (internetMode) View.VISIBLE else View.GONE
        binding.rcvCdn.visibility = if (!internetMode) View.VISIBLE else View.GONE
        val description = context.getString(if (this.internetMode) R.string.label_grab_internet_speed else R.string.label_grab_cdn_speed)
        binding.tvDescription.text = description
    }

    fun updateResult(report: SpeedReport) {
        // A missing transferRate counts as 0, which shows as 0.0.
        val averageSpeedBytes = report.transferRate ?: 0f
        // Divides by 1024 twice before formatting with one decimal: 5,242,880 becomes 5.0.
        val averageSpeed = averageSpeedBytes.toDouble() / 1024 / 1024
        // String.format uses the default locale, so the decimal separator follows the device
        // setting.
        val speedText = context.getString(R.string.label_mbps, String.format("%.1f", averageSpeed))
        val time = report.reportTime - report.startTime
        val timeSeconds: Long = time / 1000L // Convert milliseconds to seconds
        // Minutes wrap at 60, so whole hours are dropped: 3,725,000 ms is 3725 s, which gives
        // 02:05.
        val minutes: Int = ((timeSeconds / 60) % 60).toInt()
        val seconds: Int = (timeSeconds % 60).toInt()
        // Format the result with leading zeros if necessary
        val timeString = String.format("%02d", minutes) + ":" + String.format("%02d", seconds)
        // In internet mode only the texts change; in the other mode the Cdn row is also made
        // visible each time.
        if (internetMode) {
            binding.tvSpeed.text = speedText
            binding.tvTime.text = timeString
        } else {
            binding.llCdnResults.visibility = View.VISIBLE
            binding.tvCdnSpeed.text = speedText
            binding.tvCdnTime.text = timeString
        }
    }
}
