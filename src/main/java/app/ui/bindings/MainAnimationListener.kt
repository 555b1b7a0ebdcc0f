/*
 * Moves a MainActivity's layout guidelines on each ValueAnimator frame; animationId decides which
 * value type is expected and which guidelines move.
 */
package app.ui.bindings

import android.animation.ValueAnimator
import ge.tvg.presentation.main.MainActivity

class MainAnimationListener(
    val activity: MainActivity,
    val animationId: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (animationId) {
            0 -> activity.apply {
                when (val initialValue = animation.animatedValue as Float) {
                    else -> {
                        // Id 0 expects Float values, truncated toward zero (12.9 sets 12), and
                        // moves both guidelines; a null binding skips the frame.
                        binding?.guidelineStart?.setGuidelineBegin(initialValue.toInt())
                        binding?.guidelineEnd?.setGuidelineBegin(initialValue.toInt())
                    }
                }
            }

            else -> activity.apply {
                // Any other id expects Int values and moves only guidelineEnd; a null binding
                // throws here.
                when (val value = animation.animatedValue as Int) {
                    else -> binding!!.guidelineEnd.setGuidelineBegin(value)
                }
            }
        }
    }
}
