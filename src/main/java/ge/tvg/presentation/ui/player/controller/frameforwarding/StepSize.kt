/*
 * Fixed step levels, each pairing a jump in seconds, a display label and how many frame columns
 * span the screen.
 */
package ge.tvg.presentation.ui.player.controller.frameforwarding

enum class StepSize(
    val seconds: Long,
    val label: String,
    val visibleFrames: Int,
) {
    STEP_1X(seconds = 30L, label = "1X", visibleFrames = 10),
    STEP_2X(seconds = 60L, label = "2X", visibleFrames = 10),
    STEP_4X(seconds = 120L, label = "4X", visibleFrames = 6),
    STEP_8X(seconds = 240L, label = "8X", visibleFrames = 5),
}
