/*
 * Splits input.text into the ranges that lie between successive finder matches. It computes one
 * range ahead, only when asked, so hasNext and next can be called in any order.
 */
package util.ranges

class RegexRangeIterator(val input: RegexRangeInput) : Iterator<IntRange> {
    var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
    var nextRange: IntRange? = null

    var currentStartIndex: Int = com.bumptech.glide.e_2.c(input.startIndex, input.text.length)
    var nextSearchIndex: Int = currentStartIndex
    var matchCount = 0

    fun calcNext() {
        if (nextSearchIndex < 0) {
            nextState = 0
            nextRange = null
        } else {
            // With a positive limit, the last range is the rest of the text, so at most limit
            // ranges are produced. For example, limit 2 on "a,b,c" split on "," gives 0..0, then
            // 2..4.
            if ((input.limit > 0 && ++matchCount >= input.limit) || nextSearchIndex > input.text.length) {
                nextRange = currentStartIndex..input.text.lastIndex
                nextSearchIndex = -1
            }
            else {
                val match = input.finder.find(input.text, nextSearchIndex)
                if (match == null) {
                    nextRange = currentStartIndex..input.text.lastIndex
                    nextSearchIndex = -1
                } else {
                    val (index, length) = match
                    // A match at index 1 with length 1 in "a,b" yields the range 0..0 and moves
                    // the start to 2.
                    nextRange = currentStartIndex until index
                    currentStartIndex = index + length
                    // Next search start is moved by one if we're finding an empty match.
                    nextSearchIndex = currentStartIndex + (if (length == 0) 1 else 0)
                }
            }
            nextState = 1
        }
    }


    override fun next(): IntRange {
        if (nextState == -1)
            calcNext()
        if (nextState == 0)
            throw NoSuchElementException()

        // Setting the state back to -1 makes the next call compute a new range. Once
        // nextSearchIndex is -1, that computation reports done.
        val result = nextRange as IntRange
        nextRange = null
        nextState = -1
        return result
    }

    override fun hasNext(): Boolean {
        if (nextState == -1)
            calcNext()
        return nextState == 1
    }
}
