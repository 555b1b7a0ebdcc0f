package app.ui.listeners

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.Guideline
import app.ui.player.PlayerBinding
import ge.tvg.presentation.ui.menu.MenuFragment

/**
 * mode picks how target is cast and what each frame updates; a target that doesn't match its mode
 * throws ClassCastException on the first frame. Mode 1 moves the menu guideline, mode 3 the
 * player's two guidelines; other modes change nothing.
 */
class AnimationUpdateHandler(
    val mode: Int,
    val target: Any
) : ValueAnimator.AnimatorUpdateListener {

    /** The player's guidelines (mode 3). */
    constructor(binding: PlayerBinding) : this(3, binding)

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            1 -> {
                val value = animation.animatedValue as Float
                ((target as MenuFragment).binding?.guideline as Guideline?)?.setGuidelineBegin(value.toInt())
            }

            3 -> {
                val value = animation.animatedValue as Float
                (target as PlayerBinding).run {
                    (epgStartGuideline as Guideline).setGuidelinePercent(value)
                    (playerEndGuideline as Guideline).setGuidelinePercent(value)
                }
            }

            else -> {}
        }
    }
}
