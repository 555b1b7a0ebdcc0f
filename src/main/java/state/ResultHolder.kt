package state

/**
 * A one-time result: whoever handles content sets hasBeenHandled, so a later collector of the
 * same value skips it.
 */
class ResultHolder(val content: Any?) {
    var hasBeenHandled: Boolean = false
}
