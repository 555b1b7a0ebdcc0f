/*
 * Shows category names as rows built in code, one white TextView per entry, with no layout
 * inflation. categories is a public mutable list and nothing here notifies the adapter, so callers
 * that change it must call the notify methods themselves.
 */
package categories

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ge.tvg.domain.model.Category

/**
 * The mobile home screen's list of category names.
 */
class CategoryListAdapter : RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder>() {
    val categories: MutableList<Category> = mutableListOf()

    class CategoryViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val textView = TextView(parent.context)
        textView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Padding is in raw pixels, not dp, so the spacing looks different across screen
        // densities.
        textView.setPadding(24, 16, 24, 16)
        textView.setTextColor(android.graphics.Color.WHITE)
        return CategoryViewHolder(textView)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        // position is in range because getItemCount reports the same list's size.
        holder.textView.text = categories[position].name
    }

    override fun getItemCount(): Int = categories.size
}
