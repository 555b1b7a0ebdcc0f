/*
 * Expands this holder's row directly, without a rebind: the row in adapter.expandedHolder is
 * collapsed to collapsedHeight, with its description hidden and the down-arrow drawable set. This
 * binding then takes its place, shows its description and up arrow, and grows to expandedHeight.
 * focusedIndex is not changed, so the next full rebind redraws rows from the adapter's indexes.
 */
package app.epg.list

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import databinding.CardItemBinding
import ge.tvg.R

class EpgViewHolder(val adapter: EpgAdapter, val binding: CardItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind() {
        adapter.apply {
            // Collapse previously expanded item
            expandedHolder?.detailView?.isVisible = false
            expandedHolder?.root?.let { root ->
                val params = root.layoutParams as RecyclerView.LayoutParams
                (expandedHolder?.iconView as AppCompatImageView?)?.setBackgroundResource(R.drawable.ic_arrow_down_24dp)
                params.height = collapsedHeight
                root.layoutParams = params
            }
            // Collapsing first means a second bind() on the same holder still ends expanded.
            expandedHolder = binding
            // Expand current item
            binding.detailView.isVisible = true
            (binding.iconView as AppCompatImageView).setBackgroundResource(R.drawable.ic_arrow_up_24dp)
            val root = binding.root
            val params = root.layoutParams as RecyclerView.LayoutParams
            params.height = expandedHeight
            root.layoutParams = params
        }
    }
}
