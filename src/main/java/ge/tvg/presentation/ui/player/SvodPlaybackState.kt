package ge.tvg.presentation.ui.player

/**
 * Catch-up mode that btnSettings cycles through: No stays put, the others advance
 * Previous -> Current -> Next -> Previous.
 */
enum class SvodPlaybackState {
    No,
    Previous,
    Current,
    Next;

    val next: SvodPlaybackState
        get() = when (this) {
            No -> No
            Previous -> Current
            Current -> Next
            Next -> Previous
        }
}
