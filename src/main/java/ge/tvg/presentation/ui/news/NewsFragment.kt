/*
 * Shows two horizontal rows of items, a news row and an instruction row, fed by combining two
 * notification flows while the fragment is started. Each emission replaces both lists and calls
 * updateUi, which refreshes the adapters with the read ids, toggles section and empty-state
 * visibility, and moves the selection to a row that has items. An outside caller drives focus
 * through isTopFocused and steps within the focused row through moveHorizontally. Opening an item
 * records its id as read, refreshes channels and the UI, then opens a details dialog built from
 * the item's content.
 */
package ge.tvg.presentation.ui.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.di.AppContextHolder
import gallery.MediaItemAdapter
import ge.tvg.databinding.NewsFragmentBinding
import ge.tvg.presentation.ui.notifications.NotificationChannels
import ge.tvg.util.launchFragmentAndRepeatOnStarted
import ge.tvg.util.weatherIconMap
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import data.model.NewsItem
import data.model.TextItem
import data.model.VideoItem

class NewsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; updateUi and moveSelection dereference it
     * with !!, so they must only run while the view exists.
     */
    var binding: NewsFragmentBinding? = null

    /**
     * Click handler casts the clicked item to NewsItem and opens details with isNews true; the
     * instruction adapter below does the same with isNews false.
     */
    private val newsAdapter: MediaItemAdapter by lazy {
        MediaItemAdapter(true) { newsItem ->
            showNewsDetails(newsItem as NewsItem, isNews = true)
        }
    }

    private val instrAdapter: MediaItemAdapter by lazy {
        MediaItemAdapter(false) { newsItem ->
            showNewsDetails(newsItem as NewsItem, isNews = false)
        }
    }

    private var newsItems: List<NewsItem> = emptyList()
    private var instrItems: List<NewsItem> = emptyList()
    /**
     * updateUi may flip this when the chosen row has no items, so callers should read isTopFocused
     * after an update.
     */
    private var newsSelected = true  // true=news, false=instr
    var isTopFocused
        get() = newsSelected
        set(value) {
            newsSelected = value
        }
    val topAdapter get() = newsAdapter
    val bottomAdapter get() = instrAdapter
    fun moveHorizontally(forward: Boolean) = moveSelection(forward)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NewsFragmentBinding.inflate(inflater)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding!!

        // Touches the map so that its holder is initialised
        weatherIconMap
        newsAdapter.firstBind = true
        instrAdapter.firstBind = true
        binding.newsRecycler.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.newsRecycler.adapter = newsAdapter
        binding.instrRecycler.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.instrRecycler.adapter = instrAdapter

        setupObservers()
    }

    private fun setupObservers() {
        // collectLatest drops work for an older pair when both flows emit quickly, so only the
        // latest lists reach updateUi.
        launchFragmentAndRepeatOnStarted {
            combine(NotificationChannels.newsFlow, NotificationChannels.instrFlow) { news, instr ->
                Pair(news, instr)
            }.collectLatest { (news, instr) ->
                newsItems = news
                instrItems = instr
                updateUi()
            }
        }
    }

    /**
     * Moves only inside the focused row and returns whether it moved. Example: with 3 items and
     * selectedPosition 2, forward gives 3, outside 0..2, so nothing is refreshed or scrolled and
     * false is returned.
     */
    fun moveSelection(forward: Boolean): Boolean {
        val adapter = if (newsSelected) newsAdapter else instrAdapter

        val newPosition = if (forward) {
            adapter.selectedPosition + 1
        } else {
            adapter.selectedPosition - 1
        }
        val changed = newPosition in adapter.items.indices
        if (changed) {
            adapter.selectedPosition = newPosition
            adapter.refresh()
        }

        if (changed) {
            val binding = binding!!
            val recycler = if (newsSelected) binding.newsRecycler else binding.instrRecycler
            recycler.scrollToPosition(adapter.selectedPosition)
        }

        return changed
    }

    fun updateUi() {
        // The same read-id set goes to both adapters, so reading an item from either row is
        // tracked in one list.
        val readIds = AppContextHolder.preferences.getReadNewsIds()
        newsAdapter.updateItems(newsItems, readIds)
        instrAdapter.updateItems(instrItems, readIds)

        val binding = binding!!
        binding.llNewsSection.visibility = if (newsItems.isNotEmpty()) View.VISIBLE else View.GONE
        binding.llInstrSection.visibility = if (instrItems.isNotEmpty()) View.VISIBLE else View.GONE

        binding.newsCount.text = newsItems.size.toString()
        binding.instrCount.text = instrItems.size.toString()

        val empty = newsItems.isEmpty() && instrItems.isEmpty()
        binding.llEmpty.visibility = if (empty) View.VISIBLE else View.GONE
        binding.llContent.visibility = if (empty) View.GONE else View.VISIBLE
        if (empty) binding.lottieView.playAnimation()

        // Example: news empty and instructions holding 2 items gives newsSelected false; if both
        // are empty it ends false, and if instructions are empty while news has items it becomes
        // true.
        if (newsSelected && newsItems.isEmpty()) newsSelected = false
        if (!newsSelected && instrItems.isEmpty()) newsSelected = newsItems.isNotEmpty()

        val selectNews = newsSelected
        // Each adapter is refreshed only when its hasSelection actually changes, which avoids a
        // redraw on every emission.
        if (newsAdapter.hasSelection != selectNews) {
            newsAdapter.hasSelection = selectNews
            newsAdapter.refresh()
        }
        val selectInstr = !newsSelected
        if (instrAdapter.hasSelection != selectInstr) {
            instrAdapter.hasSelection = selectInstr
            instrAdapter.refresh()
        }
    }

    fun showNewsDetails(newsItem: NewsItem, isNews: Boolean) {
        val id = newsItem.id
        val currentIds = AppContextHolder.preferences.getReadNewsIds()

        // Only unseen ids are written back, as one comma-joined string. With no editor nothing is
        // stored, yet channels and the UI are still refreshed.
        if (id !in currentIds) {
            val preferences = AppContextHolder.preferences
            val updatedIds = currentIds + id
            val editor = preferences.getEditor()
            if (editor != null) {
                editor.putString("KEY_READ_NEWS_IDS", updatedIds.joinToString(","))
                editor.commit()
                editor.apply()
            }
            NotificationChannels.updateChannels()
            updateUi()
        }

        // The two lists are parallel: entry i of each describes the same content block, and
        // content of any other type is skipped.
        val contentTypes = ArrayList<String>()
        val contentValues = ArrayList<String>()
        for (content in newsItem.content) {
            when (content) {
                is TextItem -> {
                    contentTypes.add("text")
                    contentValues.add(content.html)
                }
                is VideoItem -> {
                    contentTypes.add("video")
                    contentValues.add(content.url)
                }
            }
        }

        val dialog = NewsDetailsDialogFragment()
        dialog.arguments = bundleOf(
            "arg_content_types" to contentTypes,
            "arg_content_values" to contentValues,
            "arg_title" to newsItem.title,
            "arg_date" to newsItem.createDate,
            "arg_image_url" to newsItem.imageUrl,
            "arg_is_news" to isNews
        )
        // The dialog is shown even when the item was already read.
        dialog.show(parentFragmentManager, "NewsDetailsDialog")
    }

}
