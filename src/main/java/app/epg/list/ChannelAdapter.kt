/*
 * Shows the channel list as RecyclerView rows with number, logo and upper-cased name, tracking one
 * focused row by index and the channel that is playing now. Each bind picks a FOCUSED, SELECTED or
 * DEFAULT state for the row and sets its background from it. Every selection call, whether by
 * channel, by position or through the alias members, ends in setSelectedChannel, which finds the
 * row by channel id, moves focusedIndex and redraws the list. updateChannels replaces the list and
 * puts focus back on row 0.
 */
package app.epg.list

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.KeyAndViewHelpers
import app.codec.HashCombiner
import app.itemviews.ChannelItemBinding
import com.bumptech.glide.DateAndListHelpers
import ge.tvg.R
import ge.tvg.domain.model.Channel
import ge.tvg.presentation.ui.player.adapters.EpgItemState
import ge.tvg.util.loadImageWithoutPlaceholder

class ChannelAdapter(val listener: (Any?, Any?) -> Any?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val channels: ArrayList<Channel> = ArrayList()
    /**
     * Index of the focused row; bind compares each row position with it, so a change is only seen
     * after a notify.
     */
    @JvmField
    var focusedIndex = 0
    /**
     * A bound channel equal (==) to this one gets the SELECTED state unless its row is also the
     * focused one.
     */
    var currentChannel: Channel? = null
    var textSize = 0
    var rowHeight = 0
    @JvmField
    var repeatClicks = 0
    var rowWidth = 0
    /**
     * When false, bind scales the name text and logo height from textSize; when true the layout's
     * own sizes stay.
     */
    var compactMode = true
    var highlightFocus = true
    /** Presses on the first (top) or last (bottom) row; a second one wraps the focus. */
    var topEdgeHits = 0
    var bottomEdgeHits = 0
    val items: List<Channel>
        get() = channels
    val selectedPosition: Int
        get() = focusedIndex
    override fun getItemCount(): Int {
        return channels.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = HashCombiner.inflate(parent, R.layout.item_channel, parent, false)
        // Required child views are looked up in turn; the first missing one is reported
        var missingId = R.id.background
        val background = KeyAndViewHelpers.findChildViewById(view, R.id.background)
        if (background != null) {
            missingId = R.id.channelIconIv
            val iconView = KeyAndViewHelpers.findChildViewById(view, R.id.channelIconIv) as ImageView?
            if (iconView != null) {
                missingId = R.id.channelNumberTv
                val numberView = KeyAndViewHelpers.findChildViewById(view, R.id.channelNumberTv) as TextView?
                if (numberView != null) {
                    missingId = R.id.channelTitleTv
                    val nameView = KeyAndViewHelpers.findChildViewById(view, R.id.channelTitleTv) as TextView?
                    if (nameView != null) {
                        // The spacer is only checked for, not kept in the binding.
                        missingId = R.id.spacer
                        if (KeyAndViewHelpers.findChildViewById(view, R.id.spacer) != null) {
                            val binding = ChannelItemBinding(
                                view as ConstraintLayout, background, iconView, numberView, nameView, 5
                            )
                            val holder = ChannelViewHolder(this, binding)
                            holder.itemView.apply {
                                // Focusable for D-pad navigation but not in touch mode, so a tap
                                // goes straight to the click listener instead of first taking
                                // focus.
                                isFocusable = true
                                isFocusableInTouchMode = false
                            }
                            return holder
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ChannelViewHolder
        val adapter = holder.adapter
        val channel = adapter.channels[position % adapter.channels.size]
        val itemView = holder.binding
        // Example: textSize 300 gives a 30 sp name and a logo 150 px tall.
        if (!adapter.compactMode) {
            (itemView.nameView as TextView).textSize = adapter.textSize / 10f
            (itemView.iconView as ImageView).apply { // Adjust icon height
                val layoutParams = layoutParams as ViewGroup.LayoutParams
                layoutParams.height = adapter.textSize / 2
                setLayoutParams(layoutParams)
            }
        }
        (itemView.numberView as TextView).text = channel.number.toString()
        (itemView.iconView as ImageView).loadImageWithoutPlaceholder(channel.logoUrl)
        (itemView.nameView as TextView).text = channel.name.uppercase()
        // Focus wins over selection: with focusedIndex 3 and the current channel at row 5, row 3
        // is FOCUSED, row 5 SELECTED, all others DEFAULT.
        val state: EpgItemState = when (position) {
            adapter.focusedIndex -> {
                EpgItemState.FOCUSED
            }

            else -> if (channel == adapter.currentChannel) {
                EpgItemState.SELECTED
            } else {
                EpgItemState.DEFAULT
            }
        }
        (itemView.background as View).apply {
            // The dedicated focused drawable is used only with highlightFocus on; otherwise the
            // helper picks a drawable from state and position.
            if (state == EpgItemState.FOCUSED && adapter.highlightFocus) {
                setBackgroundResource(R.drawable.epg_row_focused)
            } else {
                setBackgroundResource(
                    DateAndListHelpers.epgRowBackground(state, position)
                )
            }
        }
        (itemView.rootLayout as ConstraintLayout).setOnClickListener(
            EpgClickListener(position, adapter)
        )
    }

    fun setSelectedChannel(channel: Channel) {
        // Matching is by id, so another instance of the same channel still finds its row; an
        // unknown id leaves focus where it is.
        val position = channels.indexOfFirst { it.id == channel.id }
        if (position == -1) return
        focusedIndex = position
        notifyDataSetChanged()
    }

    val selectedChannel: Channel?
        get() = if (focusedIndex >= 0 && focusedIndex < channels.size) {
            channels[focusedIndex]
        } else {
            null
        }

    // The forms the EPG screen and the player's keys use.
    fun selectedChannel(): Channel? = selectedChannel
    val focusedChannel: Channel? get() = selectedChannel
    fun selectChannel(channel: Channel) = setSelectedChannel(channel)
    fun addChannels(channels: List<Channel>) = updateChannels(channels)

    fun selectPosition(i: Int) = selectChannelAt(i)

    fun selectItem(channel: Channel) = setSelectedChannel(channel)

    /**
     * Out-of-range positions are ignored. The row is resolved to its channel and searched again by
     * id, so with duplicate ids focus lands on the first: if rows 2 and 7 share an id,
     * selectChannelAt(7) focuses row 2.
     */
    fun selectChannelAt(i: Int) {
        if (i < 0 || i >= channels.size) return
        if (channels.isNotEmpty()) setSelectedChannel(channels.get(i % channels.size))
    }

    fun updateChannels(channels: List<Channel>) {
        this.channels.clear()
        // Focus resets to the top row before the new channels go in; currentChannel is left as it
        // was.
        focusedIndex = 0
        this.channels.addAll(channels)
        notifyDataSetChanged()
    }
}
