/*
 * Builds the preview card: inflates its layout, resolves the player view, progress indicator and
 * message text into a PreviewPlayerBinding kept in a public field, then, once the view exists,
 * clears the message and starts a RetryTimer holding this fragment.
 */
package ge.tvg.presentation.ui.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBindings

import com.google.android.material.progressindicator.LinearProgressIndicator

import bindings.PreviewPlayerBinding

import common.RetryTimer

import ge.tvg.R

class PreviewPlayerFragment : Fragment() {
    /**
     * Null until onCreateView runs, and nothing here sets it back to null, so every access in
     * onViewCreated goes through safe calls.
     */
    var binding: PreviewPlayerBinding? = null
    var ready: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_preview_player, container, false)

        // Looks up a required child view, failing with the resource name when it is absent
        fun <T : View> requireChildView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val playerView = requireChildView<PlayerView>(R.id.previewPlayerView)
        val progressIndicator = requireChildView<LinearProgressIndicator>(R.id.previewProgress)
        val messageView = requireChildView<TextView>(R.id.previewMessage)
        // The layout root must be a CardView; any other root type makes this cast throw
        // ClassCastException before the binding is stored.
        val root = view as CardView
        binding = PreviewPlayerBinding(root, playerView, progressIndicator, messageView, 13)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (binding?.playerView?.player == null) {
            binding?.playerView?.player = null
        }
        binding?.messageView?.text = null
        // A new RetryTimer is created and started every time onViewCreated runs, so a recreated
        // view starts another one.
        RetryTimer(this).start()
    }
}
