/*
 * Tests whether an id equals the single channel id given at construction.
 */
package ge.tvg.data.preferences

private class RemoveChannelFromFavoritesPredicate(
    private val channelId: Int
) : (Int) -> Boolean {
    override fun invoke(it: Int): Boolean = it == channelId
}
