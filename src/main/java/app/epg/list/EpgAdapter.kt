/*
 * Shows a programme guide as a RecyclerView list mixing date header rows (DateItem) and programme
 * rows (DataWrapper holding an EpgItem). Focus and selection are plain indexes compared with each
 * bound position; the focused programme row is drawn expanded with its description, every other
 * row is collapsed to collapsedHeight. expandedHolder remembers the binding last expanded, so the
 * next expansion, here or in EpgViewHolder.bind, can hide its description. Index changes through
 * selectPosition and focusMatchingItem redraw the whole list, while submitList only swaps the
 * data.
 */
package app.epg.list

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import databinding.CardItemBinding
import com.bumptech.glide.KeyAndViewHelpers
import app.codec.HashCombiner
import app.ui.bindings.AppVmHolder
import app.ui.listeners.ClickActionListener
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.DateAndListHelpers
import data.model.ContentItem
import data.model.DataWrapper
import data.model.DateItem
import data.model.EpgItem
import ge.tvg.R
import ge.tvg.presentation.ui.player.adapters.EpgItemState
import ge.tvg.util.dp

class EpgAdapter(
    @JvmField val callbacks: () -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    var focusedIndex = -1
    /**
     * Compared with the view model's selected channel id; only when they match can the selected
     * row get the SELECTED state.
     */
    var selectedChannelId: Int? = null
    var selectedIndex = -1
    /**
     * Heights for collapsed rows and headers, and for the focused row; in non-expanded mode
     * collapsedHeight also sets the text sizes.
     */
    var collapsedHeight = 0
    var expandedHeight = 0
    val items: ArrayList<ContentItem> = arrayListOf()
    /**
     * Binding of the row currently drawn expanded, or null; the next expansion hides its
     * description before taking its place.
     */
    var expandedHolder: CardItemBinding? = null
    /**
     * When false, programme rows show the expand arrow, take text sizes from collapsedHeight and
     * never use the focused-highlight drawable.
     */
    var expanded = true
    var highlightFocus = false
    /** Position of the programme playing now; set from the EPG state, not read by the rows. */
    var playingIndex = -1
    val selectedPosition: Int
        get() = selectedIndex

    /** Moves the selection, which the focused (expanded) row follows. */
    fun selectPosition(position: Int) {
        // Both indexes move together, so the row is FOCUSED rather than SELECTED until
        // focusMatchingItem moves focusedIndex elsewhere; the position is not range-checked.
        selectedIndex = position
        focusedIndex = position
        notifyDataSetChanged()
    }

    /**
     * Does not notify the RecyclerView; the new items appear at the next notify, such as from
     * selectPosition or focusMatchingItem.
     */
    fun submitList(list: List<ContentItem>) {
        items.clear()
        items.addAll(list)
    }
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = HashCombiner.inflate(parent, R.layout.item_epg, parent, false)
        // Required child views are looked up in turn; the first missing one is reported
        var missingId = R.id.background
        val background = KeyAndViewHelpers.findChildViewById(view, R.id.background)
        if (background != null) {
            missingId = R.id.dateItemTv
            val dateItemView = KeyAndViewHelpers.findChildViewById(view, R.id.dateItemTv) as TextView?
            if (dateItemView != null) {
                missingId = R.id.dateTv
                val dateView = KeyAndViewHelpers.findChildViewById(view, R.id.dateTv) as TextView?
                if (dateView != null) {
                    missingId = R.id.descriptionTv
                    val descriptionView = KeyAndViewHelpers.findChildViewById(view, R.id.descriptionTv) as TextView?
                    if (descriptionView != null) {
                        missingId = R.id.epgTitleTv
                        val epgTitleView = KeyAndViewHelpers.findChildViewById(view, R.id.epgTitleTv) as TextView?
                        if (epgTitleView != null) {
                            missingId = R.id.expandIv
                            val expandView = KeyAndViewHelpers.findChildViewById(view, R.id.expandIv) as AppCompatImageView?
                            if (expandView != null) {
                                missingId = R.id.liveButtonAnimationView
                                val liveView = KeyAndViewHelpers.findChildViewById(view, R.id.liveButtonAnimationView) as LottieAnimationView?
                                if (liveView != null) {
                                    val binding = CardItemBinding(
                                        view as ConstraintLayout, background, dateItemView, dateView,
                                        descriptionView, epgTitleView, expandView, liveView
                                    )
                                    val holder = EpgViewHolder(this, binding)
                                    holder.itemView.apply {
                                        isFocusable = true
                                        // Same focus rule as the channel rows: keys move focus,
                                        // taps click directly.
                                        isFocusableInTouchMode = false
                                    }
                                    return holder
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as EpgViewHolder
        val adapter = holder.adapter
        val item = adapter.items[position % adapter.items.size]
        val isDate = item is DateItem
        val view = holder.itemView
        val binding = holder.binding
        if (isDate) {
            val dateTitle = (item as DateItem).date
            with(binding) {
                (subtitleView as TextView).isVisible = false
                this.valueView.isVisible = false
                this.titleView.isVisible = true
                (animationView as LottieAnimationView).isVisible = false
                (iconView as AppCompatImageView).isVisible = false
                titleView.text = dateTitle
                // A recycled programme row keeps its description and listeners; a header has none.
                detailView.isVisible = false
                root.setOnClickListener(null)
                root.setOnLongClickListener(null)
                // Header rows get no focus or selection state; they always use this drawable and
                // the collapsed height.
                background.setBackgroundResource(R.drawable.epg_group_header)
                val params = view.layoutParams as RecyclerView.LayoutParams
                params.height = adapter.collapsedHeight
                view.layoutParams = params
            }
        } else {
            // An item that is neither a DateItem nor a DataWrapper stops binding with
            // NoWhenBranchMatchedException; a DataWrapper whose data is not an EpgItem fails the
            // cast below.
            if (item !is DataWrapper) throw NoWhenBranchMatchedException()
            val epgItem = (item as DataWrapper).data as EpgItem
            with(binding) {
                (subtitleView as TextView).isVisible = true
                this.valueView.isVisible = true
                this.titleView.isVisible = false
                (animationView as LottieAnimationView).isVisible = DateAndListHelpers.isAiring(epgItem, 0L)
                // An empty name or description falls back to a string resource, so the row never
                // shows empty text.
                val nameString = epgItem.name.ifEmpty { root.context.getString(R.string.no_name) }
                (subtitleView as TextView).text = nameString
                val startTime = DateAndListHelpers.formatTimeOfDay(epgItem.startTimeCalendar)
                val endTime = DateAndListHelpers.formatTimeOfDay(epgItem.endTimeCalendar)
                this.valueView.text = "$startTime - $endTime"
                val descriptionView = detailView
                val expandIcon = iconView as AppCompatImageView
                // Example: collapsedHeight 120 gives a 10 sp time range and a 12 sp name and
                // description.
                if (!adapter.expanded) {
                    this.valueView.setPadding(
                        titleView.paddingLeft, titleView.paddingTop, 8.dp, titleView.paddingBottom
                    )
                    expandIcon.isVisible = true
                    val collapsed = adapter.collapsedHeight.toFloat()
                    this.valueView.textSize = collapsed / 10 - 2.0f
                    (subtitleView as TextView).textSize = adapter.collapsedHeight / 10f
                    descriptionView.textSize = adapter.collapsedHeight / 10f
                }
                val descriptionString = epgItem.description.ifEmpty {
                    root.context.getString(R.string.no_description)
                }
                descriptionView.text = descriptionString
                // Focus beats selection, and selection counts only when selectedChannelId equals
                // the view model's current channel id, so two nulls also match. Failing that, a
                // row for which isUpcoming is true is INACTIVE and the rest DEFAULT.
                val state: EpgItemState = when (position) {
                    adapter.focusedIndex -> EpgItemState.FOCUSED
                    adapter.selectedIndex -> when (adapter.selectedChannelId) {
                        AppVmHolder.obtainViewModel().selectedChannel?.id -> EpgItemState.SELECTED
                        else -> when {
                            DateAndListHelpers.isUpcoming(epgItem) -> EpgItemState.INACTIVE
                            else -> EpgItemState.DEFAULT
                        }
                    }

                    else -> when {
                        DateAndListHelpers.isUpcoming(epgItem) -> EpgItemState.INACTIVE
                        else -> EpgItemState.DEFAULT
                    }
                }
                if (state == EpgItemState.FOCUSED) { // Expanding focused item
                    val params = view.layoutParams as RecyclerView.LayoutParams
                    params.height = adapter.expandedHeight
                    view.layoutParams = params
                    val valueParams = this.valueView.layoutParams as ConstraintLayout.LayoutParams
                    valueParams.topMargin = 4.dp
                    this.valueView.layoutParams = valueParams
                    // The previous expanded row's description is hidden before this binding is
                    // recorded, so when the focused row rebinds into the same holder its
                    // description ends visible; the previous row's height is not changed here.
                    adapter.expandedHolder?.detailView?.isVisible = false
                    adapter.expandedHolder = binding
                    descriptionView.isVisible = true
                    if (!adapter.expanded)
                        expandIcon.setBackgroundResource(R.drawable.ic_arrow_up_24dp)
                } else { // Collapsing unfocused item
                    val params = view.layoutParams as RecyclerView.LayoutParams
                    params.height = adapter.collapsedHeight
                    view.layoutParams = params
                    val valueParams = this.valueView.layoutParams as ConstraintLayout.LayoutParams
                    // Reset to 0 so a view recycled from the expanded row does not keep the 4 dp
                    // margin.
                    valueParams.topMargin = 0
                    this.valueView.layoutParams = valueParams
                    descriptionView.isVisible = false
                    if (!adapter.expanded)
                        expandIcon.setBackgroundResource(R.drawable.ic_arrow_down_24dp)
                }
                // Listeners are set on every bind so each carries this row's holder and position
                // rather than those of the row the view last showed.
                root.setOnLongClickListener(
                    EpgLongClickListener(holder)
                )
                expandIcon.setOnClickListener(
                    ClickActionListener(4, holder)
                )
                // Set selection/focus background
                background.apply {
                    // The focused drawable needs all three: FOCUSED state, highlightFocus on and
                    // expanded mode; otherwise the helper picks from state and position.
                    if (state == EpgItemState.FOCUSED
                        && adapter.highlightFocus
                        && adapter.expanded
                    ) {
                        setBackgroundResource(R.drawable.epg_row_focused)
                    } else {
                        setBackgroundResource(DateAndListHelpers.epgRowBackground(state, position))
                    }
                }
                (subtitleView as TextView).setTextColor(DateAndListHelpers.epgRowTextColor(state, view.context))
                // Name and time take their colour from the same state as the background.
                this.valueView.setTextColor(DateAndListHelpers.epgRowTextColor(state, view.context))
                root.setOnClickListener(EpgClickListener(adapter, position, 2))
            }
        }
    }

    fun focusMatchingItem(focusIndex: Int) {
        // Out-of-range indexes and header rows are ignored. The programme id at focusIndex is
        // searched from the top, so focus goes to its first occurrence: if rows 4 and 9 hold the
        // same id, focusMatchingItem(9) focuses row 4. selectedIndex is not touched.
        if (focusIndex < 0 || focusIndex >= items.size
            || items.isEmpty()
        ) return
        val item = items[focusIndex % items.size]
        if (item !is DataWrapper) return
        val targetId = (item.data as EpgItem).id
        val index = items.indexOfFirst {
            it is DataWrapper && (it.data as EpgItem).id == targetId
        }
        if (index == -1) return
        focusedIndex = index
        notifyDataSetChanged()
    }
}
