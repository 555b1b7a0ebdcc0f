package ge.tvg.presentation.ui.player

/**
 * resumePlayback switches this to PLAYING after hiding the guide.
 */
enum class PlayerState{
    PLAYING,
    CHANNEL_CONTROL_PANEL_ACTIVE,
    TIME_PICKER_ACTIVE,
    LANGUAGE_PICKER_ACTIVE,
    ENTERING_PIN_CODE,
    EPG_PICKER_ACTIVE,
    FRAME_FORWARDING,
    IDLE,
    // The PIN was accepted; PlayerActivity turns this straight into PLAYING.
    PIN_CODE_ENTERED,
    // The time picker is open (PlayerActivity's SEEKING handlers); nothing in the player enters it.
    SEEKING,
}
