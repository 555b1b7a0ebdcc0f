/*
 * Handles a click on a Leanback card: it stores the menu fragment's selected row and channel
 * positions and the row header's id as category in the shared view model, hides any preview, then
 * looks the clicked channel up by id in the view model's list and asks a MainActivity host to play
 * it.
 */
package app.codec

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import ge.tvg.domain.model.Channel
import ge.tvg.presentation.main.MainActivity
import ge.tvg.presentation.ui.menu.MenuFragmentTV
import kotlin.Pair
import app.ui.bindings.AppVmHolder

/**
 * The home screen's click handler (kind 5): a clicked channel card starts that channel.
 */
public class Dispatcher : OnItemViewClickedListener {

    // selects which callback body runs
    @JvmField
    public val kind: Int
    @JvmField
    public val target: Any?

    public constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, `item`: Any?, rowViewHolder: RowPresenter.ViewHolder?, `row`: Row?) {
        // These casts are unchecked, so another row, target or item type throws
        // ClassCastException.
        val row = `row` as ListRow
        val menuFragment = this.target as MenuFragmentTV

        AppVmHolder.obtainViewModel().lastClickedItem = Pair(first = menuFragment.selectedPosition, second = menuFragment.selectedChannelIndex)
        AppVmHolder.obtainViewModel().selectedCategoryId = row.headerItem.id.toInt()

        val clickedChannel = `item` as Channel

        menuFragment.previewHolder?.hidePreview()

        // If the clicked channel's id isn't in the list, selectedChannel becomes null, and that
        // null is what playChannel receives.
        AppVmHolder.obtainViewModel().selectedChannel = AppVmHolder.obtainViewModel().channels?.find { it.id == clickedChannel.id }
        val activity = menuFragment.activity
        (activity as? MainActivity)?.playChannel(AppVmHolder.obtainViewModel().selectedChannel)
    }
}
