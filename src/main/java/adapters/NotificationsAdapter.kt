/*
 * Binds the inbox list: items holds the shown messages, and each bound row takes its title,
 * formatted date, unread mark and background from its message and from selectedPosition. Row
 * clicks reach onItemClick, which passes the message to the fragment's click action.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.list.ClickDispatcher
import com.bumptech.glide.DateAndListHelpers
import data.model.Message
import ge.tvg.R
import ge.tvg.presentation.ui.notifications.NotificationClickAction
import ge.tvg.presentation.ui.notifications.NotificationsFragment

/**
 * The inbox rows: title, date and an unread mark. A click opens the message
 * (NotificationClickAction); selectedPosition is the row the remote has moved to.
 */
class NotificationsAdapter(fragment: NotificationsFragment) :
    RecyclerView.Adapter<NotificationsAdapter.MessageViewHolder>() {

    val items: MutableList<Message> = mutableListOf()
    /**
     * Read only while binding, so after changing it the old and new rows must be rebound to move
     * the highlight.
     */
    var selectedPosition = 0

    @JvmField
    val listener = NotificationClickAction(fragment)

    fun onItemClick(item: Message) {
        listener.invoke(item)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder =
        MessageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message, parent, false))

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = items[position]
        holder.title.text = message.title
        holder.date.text = DateAndListHelpers.formatDateTime(message.createDate)
        // INVISIBLE rather than GONE keeps the mark's space, so read and unread rows keep the same
        // layout.
        holder.unread.visibility = if (message.seen) View.INVISIBLE else View.VISIBLE
        holder.itemView.setBackgroundResource(if (position == selectedPosition) R.color.focused_back else R.color.dark_back)
        holder.itemView.setOnClickListener(ClickDispatcher(this, 3, message))
    }

    class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvTitle)
        val date: TextView = view.findViewById(R.id.tvDate)
        val unread: View = view.findViewById(R.id.unreadMark)
    }
}
