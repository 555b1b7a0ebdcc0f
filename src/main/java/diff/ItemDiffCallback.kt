package diff

import androidx.recyclerview.widget.DiffUtil
import data.model.WeatherDay

/**
 * Compares weather days: the same date is the same day, and equal fields need no rebind.
 */
class ItemDiffCallback(val kind: Int) : DiffUtil.ItemCallback<WeatherDay>() {
    override fun areItemsTheSame(oldItem: WeatherDay, newItem: WeatherDay): Boolean =
        oldItem.dateFrom == newItem.dateFrom

    override fun areContentsTheSame(oldItem: WeatherDay, newItem: WeatherDay): Boolean =
        oldItem == newItem
}
