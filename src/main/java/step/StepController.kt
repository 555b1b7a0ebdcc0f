package step

import android.view.View
import ge.tvg.R
import ge.tvg.presentation.ui.player.PlayerFragment
import ge.tvg.presentation.ui.player.controller.frameforwarding.StepSize

/**
 * Shows the frame-forwarding step on the player: the step text and the label of the button on
 * the side being moved to.
 */
class StepController(val fragment: PlayerFragment?) {

    fun onStepSizeChanged(backward: Boolean, stepSize: StepSize) {
        val binding = fragment?.takeIf { it.view != null }?.binding ?: return
        binding.tvFrameForwardStep.text =
            binding.root.context.getString(R.string.frame_forward_step, stepSize.label)
        binding.tvFrameForwardStep.visibility = View.VISIBLE
        onMove(backward, stepSize)
    }

    fun onMove(backward: Boolean, stepSize: StepSize) {
        val binding = fragment?.takeIf { it.view != null }?.binding ?: return
        val button = if (backward) binding.btnFrameForwardPrevProgram else binding.btnFrameForwardNextProgram
        button.text = stepSize.label
        binding.thumbnailFrame.visibility = View.VISIBLE
    }
}
