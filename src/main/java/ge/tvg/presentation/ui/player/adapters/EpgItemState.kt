package ge.tvg.presentation.ui.player.adapters

/**
 * How an EPG list row is drawn: focused, selected (the playing channel or programme), a
 * programme that has not started yet (inactive), or plain.
 */
enum class EpgItemState {
    DEFAULT,
    FOCUSED,
    SELECTED,
    INACTIVE
}
