/*
 * Draws a stroked circular arc that grows from a fixed start angle toward a target angle set by
 * animateTo. animateTo resets the shared path to the start point and sets how many one-degree
 * steps each frame may add. onDraw extends that path by up to that many steps and calls invalidate
 * again until the angle passes the target. The centre and radius are recomputed on every global
 * layout.
 */
package ge.tvg.presentation.ui.components.speed_test

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import ge.tvg.R
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

class RoundCurveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs, DEFAULT_STYLE) {

    companion object {
        const val DEFAULT_STYLE = 0
    }

    val paint: Paint = Paint()

    private var centerX = 0f
    private var centerY = 0f
    private var radius = 0f
    private var targetAngle: Float = 0f
    private val stops = 10
    private val startAngle = (135 * (PI / 180f)).toFloat()
    // 405 degrees in radians
    private val endAngle = 7.0685834705770345
    private var currentAngle: Float = startAngle.toFloat()
    private var invalidationStops: Int = stops

    init {
        paint.color = ContextCompat.getColor(context, R.color.app_white_50)
        paint.strokeWidth = 40f
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        this.viewTreeObserver.addOnGlobalLayoutListener {
            determineSize()
        }
    }

    private val path = Path()

    private fun determineSize() {
        centerX = this.width / 2f
        centerY = this.height / 2f
        // The stroke is centred on the path, so half of it is kept inside the view.
        radius = this.width / 2f - paint.strokeWidth / 2
    }

    /**
     * Maps the percentage linearly onto the 270-degree sweep, where 100 reaches endAngle: 50 gives
     * 135 + 135 = 270 degrees. A negative value returns early and leaves the arc unchanged. The
     * start point uses the centre and radius from the latest layout pass.
     */
    fun animateTo(percentage: Float, animate: Boolean) {
        if (percentage < 0f) {
            return
        }
        this.targetAngle = ((endAngle - startAngle) * percentage / 100 + startAngle).toFloat()
        currentAngle = startAngle
        if (animate) {
            // With animation, each frame adds at most 10 one-degree steps, so a full 270-degree
            // sweep takes 27 frames. 1000 steps cover the whole sweep in a single frame.
            invalidationStops = stops
        } else {
            invalidationStops = 1000
        }
        path.reset()
        path.moveTo(
            centerX + radius * cos(currentAngle),
            centerY + radius * sin(currentAngle)
        )
        this.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var counter = 0
        while (counter < invalidationStops && currentAngle <= targetAngle) {
            val currentX = centerX + radius * cos(currentAngle)
            val currentY = centerY + radius * sin(currentAngle)
            path.lineTo(currentX, currentY)
            currentAngle += (PI / 180f).toFloat()
            counter++
        }
        canvas.drawPath(path, paint)
        // More frames are requested only while the target is not yet passed. The frame that
        // crosses it draws the finished arc without calling invalidate again.
        if (currentAngle <= targetAngle) {
            this.invalidate()
        }
    }
}
