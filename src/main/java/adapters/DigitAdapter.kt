package adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ge.tvg.R
import ge.tvg.util.dp

/**
 * The PIN dots: one box per expected digit, solid once that digit has been typed.
 */
class DigitAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<Boolean>()

    /** Index of the last typed digit, -1 before the first. */
    var lastFilledPosition = -1

    fun setItems(items: List<Boolean>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun submitList(items: List<Boolean>) = setItems(items)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val dot = View(parent.context)
        dot.layoutParams = ViewGroup.MarginLayoutParams(16.dp, 16.dp).apply { setMargins(4.dp, 4.dp, 4.dp, 4.dp) }
        return object : RecyclerView.ViewHolder(dot) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val filled = items[position] || position <= lastFilledPosition
        holder.itemView.setBackgroundResource(if (filled) R.drawable.bg_box_solid else R.drawable.bg_box)
    }
}
