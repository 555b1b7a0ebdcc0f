package ge.tvg.domain.model

/**
 * How the EPG is laid out; Settings2 reports SCATTERED.
 */
enum class EpgBindingState {
    SCATTERED
}
