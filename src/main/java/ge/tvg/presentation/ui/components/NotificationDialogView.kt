/*
 * Drives a notification pop-up that pages through a list of Notification items. Callers fill
 * items, then showItem renders the message, the formatted date and an "n/total" counter, or hides
 * the dialog when the list or the index is unusable. Three buttons get ButtonClickListener with
 * indices 0 to 2. decrementSelection moves a selection across the buttons and restyles each one
 * from selectedButton.
 */
package ge.tvg.presentation.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.DateAndListHelpers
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

        binding.btnCancel.setOnClickListener(ButtonClickListener(this, 0))
        binding.btnNext.setOnClickListener(ButtonClickListener(this, 1))
        binding.btnPrevious.setOnClickListener(ButtonClickListener(this, 2))
    }

    fun hide() {
        // Hiding also empties items, so a later showItem hides again until the list is refilled.
        items.clear()
        binding.root.visibility = GONE
    }

    fun decrementSelection() {
        if (items.size >= 2) {
            // Clamped at 0: from 2 it goes to 1 and highlights btnPrevious, and from 0 it stays 0.
            selectedButton = max(0, selectedButton - 1)
            binding.btnCancel.setBackgroundResource(AppUtils.getToggleIconRes(selectedButton == 0))
            binding.btnPrevious.setBackgroundResource(AppUtils.getToggleIconRes(selectedButton == 1))
            binding.btnNext.setBackgroundResource(AppUtils.getToggleIconRes(selectedButton == 2))

            binding.btnCancel.setTextColor(AppUtils.getThemeColor(context, selectedButton == 0))
            binding.btnPrevious.setTextColor(AppUtils.getThemeColor(context, selectedButton == 1))
            binding.btnNext.setTextColor(AppUtils.getThemeColor(context, selectedButton == 2))
        }
    }

    fun showItem(index: Int) {
        // Stored even when the index is out of range and the dialog hides.
        position = index

        when {
            items.isEmpty() || index !in items.indices -> hide()

            else -> {
                val item = items[index]
                // One-based for display, so index 1 of three items shows 2/3.
                val indexText = "${index + 1}/${items.size}"

                binding.tvMessage.setText(item.text)
                binding.tvDate.setText(DateAndListHelpers.formatDateTime(item.createDate))
                binding.tvCounter.setText(indexText)

                binding.root.visibility = VISIBLE
            }
        }
    }

    /**
     * Shows the previous and next buttons only when there is more than one item.
     */
    fun updateNavigation() {
        val paged = items.size >= 2
        binding.btnPrevious.visibility = if (paged) VISIBLE else GONE
        binding.btnNext.visibility = if (paged) VISIBLE else GONE
    }

    /**
     * Index of the styled button. Within this class only decrementSelection changes it, and it
     * starts at 0.
     */
    var selectedButton = 0
    var position: Int = DEFAULT_INDEX
    val items = ArrayList<Notification>()

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
