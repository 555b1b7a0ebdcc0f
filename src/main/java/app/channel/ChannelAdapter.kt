/*
 * Shows WeatherDay items as cards, each with a weekday and day of month, an icon, maximum and
 * minimum temperature, wind speed and precipitation. onCreateViewHolder inflates the card layout
 * and gathers its child views into a CardItemBinding. onBindViewHolder fills that binding, sets
 * the card width from cardWidth and gives the card at selectedPosition the focused background.
 * Both fields are public and mutable, and the adapter never rebinds on its own, so a change shows
 * only on cards bound afterwards.
 */
package app.channel

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import app.epg.list.EpgClickListener
import data.model.WeatherDay
import databinding.CardItemBinding
import diff.ItemDiffCallback
import ge.tvg.R
import ge.tvg.util.loadWeatherIcon
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ChannelAdapter(val itemClickListener: (WeatherDay) -> Unit) : ListAdapter<WeatherDay,
        CardViewHolder>(ItemDiffCallback(1)) {

    /**
     * Position that gets the focused colour. It defaults to 0, so the first card starts
     * highlighted.
     */
    var selectedPosition: Int = 0

    /**
     * Card width in pixels, applied unchanged on every bind, so a card bound before this is set
     * gets a width of 0.
     */
    var cardWidth:Int = 0

    /**
     * Lookups run in a fixed order, and each one is reached only when the one before it found its
     * view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_item, parent, false)
        // Bind each child view by id; the first missing one is reported
        var missingId = R.id.background
        val background = com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.background) as ConstraintLayout?
        if (background != null) {
            missingId = R.id.titleView
            val titleView = com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.titleView) as TextView?
            if (titleView != null) {
                missingId = R.id.iconView
                val iconView = com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.iconView) as ImageView?
                if (iconView != null) {
                    missingId = R.id.valueView
                    val valueView = com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.valueView) as TextView?
                    if (valueView != null) {
                        missingId = R.id.detailView
                        val detailView = com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.detailView) as TextView?
                        if (detailView != null) {
                            missingId = R.id.subtitleView
                            val subtitleView = com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.subtitleView) as TextView?
                            if (subtitleView != null) {
                                missingId = R.id.animationView
                                val animationView = com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.animationView) as TextView?
                                if (animationView != null) {
                                    // The inflated root must be a CardView, or this cast throws.
                                    val binding = CardItemBinding(
                                        view as CardView,
                                        background,
                                        titleView,
                                        iconView,
                                        valueView,
                                        detailView,
                                        subtitleView,
                                        animationView
                                    )
                                    return CardViewHolder(this,binding)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName gives the full name of the
        // first id not found.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val item = getItem(position)

        val cardView = holder.binding.getRoot()

        // The cast holds because inflating with the RecyclerView as parent gives
        // RecyclerView.LayoutParams.
        val layoutParams = (cardView.layoutParams as RecyclerView.LayoutParams).apply {
            width = cardWidth
        }

        // Setting the params again makes the view request a new layout with the new width.
        cardView.layoutParams = layoutParams

        // An empty date fails to parse and leaves the title blank.
        val date = item.dateFrom

        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so day - 1 reads the
        // day_of_week array from Sunday on. A Wednesday gives 4, which reads index 3. Any
        // exception, including an index outside the array, gives an empty title.
        val dayOfMonth = try {
            val calendar = Calendar.getInstance()

            // parse(String) reads only a leading yyyy-MM-dd and ignores any text after it. It uses
            // the device's default time zone.
            val apiDate =
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    .parse(date)

            calendar.time = apiDate ?: Date()

            val day =
                calendar.get(Calendar.DAY_OF_WEEK)

            // The title is the weekday entry, a space and the day of month, such as the Wednesday
            // entry followed by " 14".
            cardView.resources.getStringArray(R.array.day_of_week)[day - 1] +
                    " " + calendar.get(Calendar.DAY_OF_MONTH)
        } catch (e: Exception) {
            ""
        }

        holder.binding.titleView.text = dayOfMonth

        val imageView = holder.binding.iconView

        imageView.loadWeatherIcon(item.iconUrl)

        // toInt drops any fraction toward zero, so 23.7 shows as 23 and -2.6 as -2. A null
        // temperature is formatted as the text "null".
        holder.binding.valueView.text =
            cardView.context.getString(
                R.string.category_card_temp,
                item.maxTemperature?.toInt().toString()
            )

        // The minimum uses the same format string as the maximum.
        holder.binding.detailView.text =
            cardView.context.getString(
                R.string.category_card_temp,
                item.minTemperature?.toInt().toString()
            )

        (holder.binding.subtitleView as TextView).text = item.windSpeed.toString()
        (holder.binding.animationView as TextView).text = item.precipitation.toString()

        // The listener keeps the position from this bind, so it is replaced on every rebind.
        // A click still reads the card's current position, as a move by a new list does not rebind.
        holder.itemView.setOnClickListener(EpgClickListener(this, position, 3))

        // The non-selected colour is set explicitly because a recycled holder may still carry the
        // focused colour from an earlier bind.
        val colorId = if (position == selectedPosition) {
            R.color.focused_back
        } else {
            R.color.dark_back
        }

        holder.binding.background.setBackgroundResource(colorId)
    }

}
