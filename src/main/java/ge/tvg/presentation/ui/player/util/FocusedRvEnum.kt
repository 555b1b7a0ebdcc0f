/*
 * Three focus states, one each for categories, channels and EPG.
 */
package ge.tvg.presentation.ui.player.util

enum class FocusedRvEnum {
    CATEGORIES_FOCUSED,
    CHANNELS_FOCUSED,
    EPG_FOCUSED
}
