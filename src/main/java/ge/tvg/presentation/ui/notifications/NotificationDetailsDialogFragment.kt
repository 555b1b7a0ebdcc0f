/*
 * Shows one message's title, full text and formatted date, all read from the fragment's arguments,
 * as a frameless, untitled dialog that fills the screen over a transparent background. The binding
 * exists only between onCreateView and onDestroyView, and onViewCreated fills it and wires the
 * taps. Tapping the close button or anywhere outside the card dismisses the dialog.
 */
package ge.tvg.presentation.ui.notifications

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import ge.tvg.databinding.DialogNotificationDetailsBinding
import ge.tvg.util.formatDate

class NotificationDetailsDialogFragment : DialogFragment() {

    private val messageId: Long by lazy { requireArguments().getLong("arg_message_id") }
    /**
     * A missing title or text argument becomes an empty string, so the text views never receive
     * null.
     */
    private val title: String by lazy { requireArguments().getString("arg_message_title").orEmpty() }
    private val body: String by lazy { requireArguments().getString("arg_message_text").orEmpty() }
    private val timestamp: Long by lazy { requireArguments().getLong("arg_message_date") }

    private var binding: DialogNotificationDetailsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme 0 keeps the default theme for the no-frame style.
        setStyle(STYLE_NO_FRAME, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = DialogNotificationDetailsBinding
        .inflate(inflater, container, false)
        .also {
            binding = it
        }.root

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding here releases the destroyed views, and any later binding!! access
        // would throw.
        binding = null
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.run {
            // This is done in onStart because the dialog window exists only by then; the
            // full-screen size makes the root view cover the whole screen.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        with(binding!!) {
            tvTitle.text = title
            tvFullMessage.text = body
            tvTimestamp.text = formatDate(timestamp)
        }

        binding!!.apply {
            btnClose.setOnClickListener { dismiss() }
            // The root fills the screen, so any tap outside the card reaches this listener and
            // closes the dialog.
            root.setOnClickListener { dismiss() }
            // Consumes clicks so that tapping the card does not close the dialog.
            card.setOnClickListener { }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super
            .onCreateDialog(savedInstanceState)
            .apply {
                // Called in onCreateDialog because a window feature must be requested before the
                // dialog's content is set.
                requestWindowFeature(Window.FEATURE_NO_TITLE)
            }
    }
}
