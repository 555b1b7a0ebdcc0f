/*
 * Builds a compact notification panel from the media_holder layout. It looks up each required
 * child, throws with the resource name if one is absent, and packs the kept views into a
 * MediaHolder. The close, previous and next views get ItemClickListener with indices 0, 1 and 2.
 * showItem writes the message and an "n/total" counter, or empties the list and hides the panel
 * when the list is empty or the index is bad.
 */
package ge.tvg.presentation.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.codec.MediaHolder
import com.bumptech.glide.KeyAndViewHelpers
import ge.tvg.R
import listeners.ItemClickListener
import data.model.Notification

class NotificationDialogViewMobile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    val binding: MediaHolder

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.media_holder, this, false)
        addView(view)

        // Returns Nothing, so each elvis below yields a non-null view and every lookup stays on
        // one line.
        fun missingView(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(id)
        )

        val actionButton = KeyAndViewHelpers.findChildViewById(view, R.id.btnMobileClose) as TextView? ?: missingView(R.id.btnMobileClose)
        val firstIconButton = KeyAndViewHelpers.findChildViewById(view, R.id.btnMobilePrevious) as ImageView? ?: missingView(R.id.btnMobilePrevious)
        val secondIconButton = KeyAndViewHelpers.findChildViewById(view, R.id.btnMobileNext) as ImageView? ?: missingView(R.id.btnMobileNext)
        // Required by the layout but not kept in the binding
        if ((KeyAndViewHelpers.findChildViewById(view, R.id.mobileDivider) as View?) == null) missingView(R.id.mobileDivider)
        val firstTextView = KeyAndViewHelpers.findChildViewById(view, R.id.tvMobileCounter) as TextView? ?: missingView(R.id.tvMobileCounter)
        val secondTextView = KeyAndViewHelpers.findChildViewById(view, R.id.tvMobileMessage) as TextView? ?: missingView(R.id.tvMobileMessage)
        // tvTitle is only checked for presence, like the divider.
        if ((KeyAndViewHelpers.findChildViewById(view, R.id.tvTitle) as TextView?) == null) missingView(R.id.tvTitle)

        binding = MediaHolder(
            view as ConstraintLayout,
            actionButton,
            firstIconButton,
            secondIconButton,
            firstTextView,
            secondTextView
        )
        actionButton.setOnClickListener(ItemClickListener(this, 0))
        firstIconButton.setOnClickListener(ItemClickListener(this, 1))
        secondIconButton.setOnClickListener(ItemClickListener(this, 2))
    }

    fun showItem(index: Int) {
        // Set before the range check, so a rejected index is still recorded.
        position = index

        when {
            items.isEmpty() || index !in items.indices -> {
                // Because the list is cleared on a bad index, the panel stays hidden until items
                // is refilled.
                items.clear()
                (binding.target as ConstraintLayout).visibility = GONE
            }

            else -> {
                val item = items[index]
                // One-based, so index 0 of two items shows 1/2.
                val indexText = "${index + 1}/${items.size}"

                (binding.extra as TextView).text = (item.text)
                (binding.source as TextView).text = (indexText)

                (binding.target as ConstraintLayout).visibility = VISIBLE
            }
        }
    }

    var position: Int = DEFAULT_POSITION
    val items = ArrayList<Notification>()

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
