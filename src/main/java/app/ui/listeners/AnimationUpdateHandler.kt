package app.ui.listeners

import android.animation.ValueAnimator
import android.view.View
import androidx.constraintlayout.widget.Guideline
import app.ui.containers.ViewContainer
import app.ui.player.PlayerBinding
import app.ui.widgets.ProgressView
import app.ui.wrappers.ViewWrapper
import ge.tvg.presentation.ui.menu.MenuFragment
import ge.tvg.presentation.ui.player.PlayerFragment

/**
 * mode picks how target is cast and what each frame updates; a target that doesn't match its mode
 * throws ClassCastException on the first frame.
 */
class AnimationUpdateHandler(
    val mode: Int,
    val target: Any
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * This constructor fixes mode 2 and doesn't keep the view argument; only the container is
     * stored as target.
     */
    constructor(container: ViewContainer, view: View) : this(2, container)

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> (target as AlphaHolder).let {
                val value = animation.animatedValue as Float
                it.view.alpha = value
            }

            1 -> {
                val value = animation.animatedValue as Float
                ((target as MenuFragment).binding?.guideline as Guideline?)?.a(value.toInt())
            }

            // Mode 2 ignores the animated value; each frame only makes the wrapped view's parent
            // redraw.
            2 -> (((target as ViewContainer).container as ViewWrapper).view.parent as View).invalidate()

            3 -> {
                val value = animation.animatedValue as Float
                (target as PlayerBinding).run {
                    (startGuide as Guideline).setGuidelinePercent(value)
                    (endGuide as Guideline).setGuidelinePercent(value)
                }
            }

            4 -> {
                val value = animation.animatedValue as Float
                (target as PlayerFragment).binding!!.controls.seekBarVisibility(value)
            }

            else -> (target as ProgressView).let {
                // Every mode other than 0 to 4 lands here, and only the arc's bounds are
                // invalidated, not the whole view.
                it.arcAngle = animation.animatedValue as Float
                it.invalidate(it.boundaries)
            }
        }
    }
}
