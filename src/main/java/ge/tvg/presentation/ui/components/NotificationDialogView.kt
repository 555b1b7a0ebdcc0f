package ge.tvg.presentation.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.f_2
import databinding.NotificationDialogBinding
import kotlin.math.max
import listeners.ButtonClickListener
import data.model.Notification
import app.util.AppUtils

class NotificationDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    val binding: NotificationDialogBinding

    init {
        binding = NotificationDialogBinding.inflate(LayoutInflater.from(context), this, true)

        binding.button0.setOnClickListener(ButtonClickListener(this, 0))
        binding.button1.setOnClickListener(ButtonClickListener(this, 1))
        binding.button2.setOnClickListener(ButtonClickListener(this, 2))
    }

    fun hide() {
        items.clear()
        binding.root.visibility = GONE
    }

    fun decrementSelection() {
        // With fewer than two items, the selection is left unchanged.
        if (items.size >= 2) {
            // Clamped at 0, so decrementing from the first button leaves it selected.
            selectedButton = max(0, selectedButton - 1)
            binding.button0.setBackgroundResource(AppUtils.getToggleIconRes(selectedButton == 0))
            binding.button2.setBackgroundResource(AppUtils.getToggleIconRes(selectedButton == 1))
            binding.button1.setBackgroundResource(AppUtils.getToggleIconRes(selectedButton == 2))

            binding.button0.setTextColor(AppUtils.getThemeColor(context, selectedButton == 0))
            binding.button2.setTextColor(AppUtils.getThemeColor(context, selectedButton == 1))
            binding.button1.setTextColor(AppUtils.getThemeColor(context, selectedButton == 2))
        }
    }

    fun showItem(index: Int) {
        // Position is stored even when the index is invalid and the dialog hides.
        position = index

        when {
            // An out-of-range index also empties the list, so items must be refilled before the
            // next show.
            items.isEmpty() || index !in items.indices -> hide()

            else -> {
                val item = items[index]
                // One-based counter: index 0 of 3 items shows "1/3".
                val indexText = "${index + 1}/${items.size}"

                binding.messageText.setText(item.text)
                binding.dateText.setText(f_2.I(item.createDate))
                binding.counterText.setText(indexText)

                binding.root.visibility = VISIBLE
            }
        }
    }

    var selectedButton = 0
    var position: Int = DEFAULT_INDEX
    val items = ArrayList<Notification>()

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
