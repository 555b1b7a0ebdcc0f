/*
 * Launches one coroutine per presenter view holder, each casting it to ChannelViewHolder and
 * rebinding it.
 */
package ge.tvg.presentation.ui.menu

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.tv.menu.ChannelPresenter
import app.tv.menu.ChannelViewHolder

fun CoroutineScope.rebindVisibleViewHolders(presenter: ChannelPresenter) {
    presenter.viewHolders.forEach {
        launch {
            (it as ChannelViewHolder).rebindChannelHolder()
        }
    }
}
