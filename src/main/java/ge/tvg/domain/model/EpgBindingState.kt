package ge.tvg.domain.model

/**
 * How the EPG is laid out; Settings reports SCATTERED.
 */
enum class EpgBindingState {
    SCATTERED
}
