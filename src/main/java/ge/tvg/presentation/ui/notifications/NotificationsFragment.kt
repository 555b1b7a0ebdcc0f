/*
 * Lists the messages from MessageLoader in a vertical RecyclerView with dividers, and shows an
 * empty-inbox text and animation instead when there are none. Collection of MessageLoader.messages
 * is started through launchFragmentAndRepeatOnStarted after the list is set up. Each new value
 * replaces the adapter's whole content.
 */
package ge.tvg.presentation.ui.notifications

import adapters.NotificationsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import decoration.DividerDecoration
import ge.tvg.databinding.FragmentNotificationsBinding
import ge.tvg.util.launchFragmentAndRepeatOnStarted
import kotlinx.coroutines.flow.collectLatest

class NotificationsFragment : Fragment() {

    /**
     * Created once per fragment instance, so the same adapter is reused if the view is recreated.
     */
    private val messagesAdapter: NotificationsAdapter by lazy { NotificationsAdapter(this) }

    var binding: FragmentNotificationsBinding? = null
    val recyclerState by lazy { androidx.recyclerview.widget.RecyclerView.State() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentNotificationsBinding
        .inflate(inflater, null, false)
        .also{ binding = it }
        .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding!!.rvMessages) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@NotificationsFragment.getAdapter()
            addItemDecoration(DividerDecoration(requireContext()))
        }

        launchFragmentAndRepeatOnStarted {
            MessageLoader.messages.collectLatest { result ->
                with(binding!!) {
                    // Both null, before any load has finished, and an empty list count as empty;
                    // for example, null shows the text and animation and hides the list.
                    val isEmpty = result.isNullOrEmpty()
                    tvEmptyInbox.visibility = if (isEmpty) View.VISIBLE else View.GONE
                    lavEmptyInbox.visibility = if (isEmpty) View.VISIBLE else View.GONE
                    rvMessages.visibility = if (isEmpty) View.GONE else View.VISIBLE
                    if (isEmpty) {
                        lavEmptyInbox.playAnimation()
                    }
                }
                getAdapter().apply {
                    // Clearing and then adding the new items, followed by notifyDataSetChanged,
                    // redraws every row, and a null result leaves the list empty.
                    items.clear()
                    items.addAll(result ?: emptyList())
                }.notifyDataSetChanged()
            }
        }
    }

    fun getAdapter(): NotificationsAdapter {
        return messagesAdapter
    }

}
