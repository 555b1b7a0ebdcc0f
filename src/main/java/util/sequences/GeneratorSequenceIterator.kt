package util.sequences

class GeneratorSequenceIterator<T: Any>(val sequence: GeneratorSequence<T>) : Iterator<T> {
    var nextState: Int = -2 // -2 for initial unknown, -1 for next unknown, 0 for done, 1 for continue
    var nextItem: T? = null

    fun calcNext() {
        // The first call asks for the initial item, and every later call derives the next item
        // from the last one returned.
        val nextItem = if (nextState == -2) sequence.initial() else sequence.nextFunction(this.nextItem!!)
        this.nextItem = nextItem
        // A null ends the sequence, and state 0 is never recomputed.
        nextState = if (nextItem == null) 0 else 1
    }

    override fun next(): T {
        if (nextState < 0) calcNext()

        if (nextState == 0) throw NoSuchElementException()
        val result = nextItem as T
        // nextItem stays set: the following value is computed from it
        nextState = -1
        return result
    }

    override fun hasNext(): Boolean {
        if (nextState < 0) calcNext()
        return nextState == 1
    }
}
