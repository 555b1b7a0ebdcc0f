/*
 * For every menu item whose category id is not -2, launches a coroutine that rebinds the holder
 * showing the channel.
 */
package ge.tvg.presentation.ui.menu.adapters

import app.channels.CategoryAdapter
import ge.tvg.domain.model.Channel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.submitMenuItems(adapter: CategoryAdapter, channel: Channel) {
    adapter.menuItems.forEach { item ->
        if (item.category.id != -2) {
            launch {
                submitChannelToItem(item, channel)
            }
        }
    }
}
