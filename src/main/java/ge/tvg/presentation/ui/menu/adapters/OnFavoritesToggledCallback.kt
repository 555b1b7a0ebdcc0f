/*
 * Callback for a toggled channel that ignores its argument and does nothing.
 */
package ge.tvg.presentation.ui.menu.adapters

import ge.tvg.domain.model.Channel

private object OnFavoritesToggledCallback : (Channel) -> Unit {
    override fun invoke(it: Channel) = Unit
}
