package diff

import androidx.recyclerview.widget.DiffUtil
import data.model.ChannelItem

/**
 * Compares weather days: the same date is the same day, and equal fields need no rebind.
 */
class ItemDiffCallback(val kind: Int) : DiffUtil.ItemCallback<ChannelItem>() {
    override fun areItemsTheSame(oldItem: ChannelItem, newItem: ChannelItem): Boolean =
        oldItem.dateFrom == newItem.dateFrom

    override fun areContentsTheSame(oldItem: ChannelItem, newItem: ChannelItem): Boolean =
        oldItem == newItem
}
