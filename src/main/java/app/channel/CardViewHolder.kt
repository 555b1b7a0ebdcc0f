package app.channel

import androidx.recyclerview.widget.RecyclerView
import databinding.CardItemBinding

/**
 * One weather day card of ChannelAdapter.
 */
class CardViewHolder(val adapter: ChannelAdapter, val binding: CardItemBinding) :
    RecyclerView.ViewHolder(binding.getRoot())
