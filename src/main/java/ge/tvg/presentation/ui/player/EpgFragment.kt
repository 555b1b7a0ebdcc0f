/*
 * Shows a TV guide of categories, channels and programmes for the player, and starts playback of a
 * chosen channel or past programme through PlayerActivity. onViewCreated sets fixed row heights,
 * layout managers and adapters, then refreshContent restores the stored category and channel from
 * AppVM and calls loadEpgForChannel. That call only asks AppVM for data. The programme list is
 * filled later by the epgStateFlow observer in setupObservers, which also picks the selected and
 * playing rows. epgAdapter.selectedIndex is shared by the observer, playSelectedChannel and
 * setFocusedRecycler, and -1 means no programme is selected.
 */
package ge.tvg.presentation.ui.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.epg.list.CategoryAdapter
import app.epg.list.ChannelAdapter
import app.channels.ChannelActionListener
import app.epg.list.EpgAdapter
import app.util.AppUtils
import com.bumptech.glide.DateAndListHelpers
import data.model.ContentItem
import data.model.DataWrapper
import data.model.DateItem
import data.model.EpgItem
import ge.tvg.R
import ge.tvg.domain.model.Channel
import ge.tvg.presentation.main.AppVM
import ge.tvg.presentation.ui.player.util.FocusedRvEnum
import ge.tvg.tvgapp.databinding.FragmentEpgBinding
import ge.tvg.util.launchAndRepeatOnStarted
import ge.tvg.util.loadImageWithoutPlaceholder
import ge.tvg.util.network.Resource
import ge.tvg.util.showFragmentSnackbar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest

class EpgFragment : Fragment() {

    /**
     * Set in onCreateView. The binding getter casts it to FragmentEpgBinding, so reading binding
     * before that throws.
     */
    private var _binding: ViewBinding? = null
    val binding get() = _binding as FragmentEpgBinding
    /**
     * Set in onViewCreated to a tenth of the screen height. For a 1080 px tall display it is 1080
     * / 2 / 5 = 108 px, and expandedRowHeight is 216 px. Both stay 0 until then.
     */
    private var rowHeight: Int = 0
    private var expandedRowHeight: Int = 0

    /**
     * Changed only through setFocusedRecycler, which also switches the adapters' highlight flags
     * to match.
     */
    var focusedRv: FocusedRvEnum = FocusedRvEnum.CHANNELS_FOCUSED

    /**
     * Tapping a category reloads the channel list for the category at
     * categoryAdapter.selectedIndex.
     */
    val categoryAdapter: CategoryAdapter by lazy { CategoryAdapter { showChannelsOfSelectedCategory() } }
    val channelAdapter: ChannelAdapter by lazy { ChannelAdapter(ChannelActionListener(1, this)) }
    // A tapped programme becomes the selected one and is played.
    val epgAdapter: EpgAdapter by lazy {
        EpgAdapter {
            // This has to come before the call, because playSelectedChannel looks up the programme
            // at selectedIndex.
            epgAdapter.selectedIndex = epgAdapter.focusedIndex
            playSelectedChannel(true)
        }
    }

    /**
     * Exposed to the host as channelDebouncer.
     */
    val debouncingEpgUpdate by lazy(DebouncedEpgUpdate(this))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root is not attached here, because the fragment manager attaches the returned view
        // itself.
        _binding = FragmentEpgBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Requests a window from 7 days before now to 8 days after, at the current local time of day.
     * If it is 14:30 on day D, the window is D−7 14:30 to D+8 14:30. The result is not returned
     * here; it arrives through epgStateFlow and is handled in setupObservers.
     */
    fun loadEpgForChannel(channel: Channel) {
        showLoading(true)
        val endCalendar = Calendar.getInstance()
        endCalendar.add(Calendar.DATE, 8)
        val startCalendar = Calendar.getInstance()
        startCalendar.add(Calendar.DATE, -7)
        // The pattern has no zone offset, so both bounds are sent as device-local wall-clock time.
        val startDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(startCalendar.time)
        val endDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(endCalendar.time)
        AppVM.instance.getEPG(channel.id, startDate, endDate)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rowHeight = resources.displayMetrics.heightPixels / 2 / 5

        // Both lists refuse user scrolling, so their position changes only through the
        // scrollToPositionWithOffset calls in this class.
        AppUtils.getCategoriesRecyclerView(this).layoutManager = createLayoutManager()
        AppUtils.getChannelsRecyclerView(this).layoutManager = createLayoutManager()
        AppUtils.getEpgRecyclerView(this).layoutManager = createLayoutManagerForEpgRv()

        categoryAdapter.useDefaultTextSize = true
        AppUtils.getCategoriesRecyclerView(this).adapter = categoryAdapter

        channelAdapter.compactMode = true
        AppUtils.getChannelsRecyclerView(this).adapter = channelAdapter

        expandedRowHeight = rowHeight * 2
        categoryAdapter.textSize = rowHeight
        channelAdapter.textSize = rowHeight

        epgAdapter.collapsedHeight = rowHeight
        epgAdapter.expandedHeight = expandedRowHeight
        epgAdapter.expanded = true
        AppUtils.getEpgRecyclerView(this).adapter = epgAdapter
        // Categories are added before refreshContent so that selectCategory and the selectedIndex
        // lookups can find them.
        categoryAdapter.addCategories(AppVM.instance.getAllCategories())
        refreshContent(true)
        setupObservers()
    }

    private fun createLayoutManager(): LinearLayoutManager =
        object : LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            // Every row gets the fixed row height
            override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                // Returning false for null params makes RecyclerView generate new params, which
                // then pass through this check and get the fixed height.
                lp?.height = rowHeight
                return lp != null
            }
        }

    /**
     * EPG rows are not forced to rowHeight, because epgAdapter sizes them from collapsedHeight and
     * expandedHeight.
     */
    private fun createLayoutManagerForEpgRv(): LinearLayoutManager =
        object : LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

    private fun setupObservers() {
        launchAndRepeatOnStarted {
            // collectLatest drops the handling of a state as soon as a newer one is emitted. A
            // Loading or Error state resets selectedIndex to -1, so the Success that follows
            // chooses a new row.
            AppVM.instance.epgStateFlow.collectLatest { epgState ->
                when (epgState) {
                    is Resource.Success -> {
                        showNoEpg(
                            (epgState.data as List<*>?).isNullOrEmpty(),
                            null
                        )
                        epgAdapter.submitList(epgState.data as List<ContentItem>? ?: emptyList())

                        epgAdapter.selectedChannelId = channelAdapter.focusedChannel?.id
                        val items = epgAdapter.items
                        // A programme airing now (offset 0) is selected only if nothing is
                        // selected yet. A programme airing at the time-shifted position becomes
                        // both selected and playing, and a later match overwrites an earlier one.
                        items.forEachIndexed { index, item ->
                            if (item is DataWrapper) {
                                if (DateAndListHelpers.isAiring(item.data as EpgItem, 0L) && epgAdapter.selectedIndex == -1) {
                                    epgAdapter.selectedIndex = index
                                }
                                if (DateAndListHelpers.isAiring(item.data as EpgItem, AppVM.instance.timeShiftedSeconds)) {
                                    epgAdapter.selectedIndex = index
                                    epgAdapter.playingIndex = index
                                }
                            }
                        }
                        // Fall back to the last program that has already started
                        if (epgAdapter.selectedIndex == -1) {
                            val size = items.size
                            for (i in 0 until size) {
                                val index = items.size - i - 1
                                if (items[index] !is DateItem) {
                                    if (!DateAndListHelpers.isUpcoming((items[index] as DataWrapper).data as EpgItem)) {
                                        epgAdapter.selectedIndex = index
                                        break
                                    }
                                }
                            }
                        }
                        epgAdapter.notifyDataSetChanged()
                        // The offset of half the list height places the selected programme around
                        // the middle of the visible area.
                        DateAndListHelpers.scrollToPositionWithOffset(
                            AppUtils.getEpgRecyclerView(this@EpgFragment),
                            epgAdapter.selectedIndex,
                            AppUtils.getEpgRecyclerView(this@EpgFragment).height / 2
                        )
                        showLoading(false)
                    }

                    is Resource.Error -> {
                        // Clears the list and shows the error's message text instead of the list.
                        epgAdapter.selectedIndex = -1
                        epgAdapter.items.clear()
                        epgAdapter.notifyDataSetChanged()
                        showLoading(false)
                        showNoEpg(true, epgState.messageRes)
                    }

                    is Resource.Loading -> {
                        // Empties the list while a new request is running and keeps the no-EPG
                        // view hidden.
                        epgAdapter.selectedIndex = -1
                        epgAdapter.items.clear()
                        epgAdapter.notifyDataSetChanged()
                        showNoEpg(false, null)
                    }
                }
            }
        }
    }

    private fun showNoEpg(show: Boolean, messageId: Int?) {
        // A null message falls back to the loading_epg text.
        val messageViewRes = messageId ?: R.string.loading_epg
        binding.tvNoEpg.text = getString(messageViewRes)
        binding.noEpgView.visibility = if (show) View.VISIBLE else View.GONE
        // The list and the no-EPG view always have opposite visibility here.
        AppUtils.getEpgRecyclerView(this).visibility = if (!show) View.VISIBLE else View.GONE
    }

    /**
     * Rebuilds the header and the category and channel lists from AppVM's stored selection. It
     * also starts an EPG load for the selected channel, if there is one.
     */
    fun refreshContent(shouldScrollToPosition: Boolean) {
        binding.ivLogo.loadImageWithoutPlaceholder(
            AppVM.instance.selectedChannel?.logoUrl ?: ""
        )
        binding.tvChannelName.text = AppVM.instance.selectedChannel?.name
        binding.tvDateTime.text =
            SimpleDateFormat("HH:mm | dd.MM.yyyy", Locale.getDefault()).format(AppVM.instance.timeShiftedCalendar.time)

        // If no category matches selectedCategoryId, the full channel list from getChannels is
        // shown and no category is selected here.
        val restoredCategory = AppVM.instance.getAllCategories().find { category ->
            category.id == AppVM.instance.selectedCategoryId
        }
        val selectedChannel = AppVM.instance.selectedChannel
        if (restoredCategory != null) {
            val categoryId = restoredCategory.id
            channelAdapter.addChannels(AppVM.instance.channelsMap[categoryId] ?: emptyList())
            categoryAdapter.categories.indexOfFirst { it.id == categoryId }
            categoryAdapter.selectCategory(restoredCategory)
        } else {
            channelAdapter.addChannels(AppVM.instance.getChannels() ?: emptyList())
        }
        if (selectedChannel != null) {
            channelAdapter.apply {
                // currentChannel is set only when the channel is in the list just added.
                // selectChannel and the EPG load run in either case.
                if (channels.indexOfFirst { it.id == selectedChannel.id } != -1) {
                    this.currentChannel = selectedChannel
                }
            }
            channelAdapter.selectChannel(selectedChannel)
            loadEpgForChannel(selectedChannel)
        }

        // With true, the selected rows go to the top (offset 0). Otherwise they are centred. For a
        // 540 px list and a rowHeight of 108, the offset is 270 − 54 = 216, so the row spans
        // 216–324 px around the middle.
        if (shouldScrollToPosition) {
            DateAndListHelpers.scrollToPositionWithOffset(AppUtils.getCategoriesRecyclerView(this), categoryAdapter.selectedIndex, 0)
            DateAndListHelpers.scrollToPositionWithOffset(AppUtils.getChannelsRecyclerView(this), channelAdapter.focusedIndex, 0)
        } else {
            DateAndListHelpers.scrollToPositionWithOffset(
                AppUtils.getCategoriesRecyclerView(this),
                categoryAdapter.selectedIndex,
                AppUtils.getCategoriesRecyclerView(this).height / 2 - rowHeight / 2
            )
            DateAndListHelpers.scrollToPositionWithOffset(
                AppUtils.getChannelsRecyclerView(this),
                channelAdapter.focusedIndex,
                AppUtils.getChannelsRecyclerView(this).height / 2 - rowHeight / 2
            )
        }
    }

    /**
     * Returns without doing anything if no category is selected or no channel is focused. With
     * programSelected, it also returns if selectedIndex does not point at a DataWrapper row.
     */
    fun playSelectedChannel(programSelected: Boolean) {
        val selectedCategory =
            categoryAdapter.categories.getOrNull(
                categoryAdapter.selectedIndex
            )
                ?: return
        val selectedChannel = channelAdapter.focusedChannel ?: return
        val startTime: Calendar?
        if (programSelected) {
            val selectedEvent =
                (epgAdapter.items.getOrNull(
                    epgAdapter.selectedIndex
                ) as? DataWrapper)?.data as EpgItem?
                    ?: return
            // A program for which DateAndListHelpers.isUpcoming is true shows a snackbar and is not played.
            if (DateAndListHelpers.isUpcoming(selectedEvent)) {
                showFragmentSnackbar(
                    _binding!!.root,
                    getString(R.string.err_not_started_yet),
                    R.drawable.ic_clock,
                    false
                )
                return
            }
            // Playback starts from the chosen programme's start; with programSelected false,
            // startTime stays null.
            startTime = selectedEvent.startTimeCalendar
        } else {
            startTime = null
        }

        // The channel is looked up again by id in AppVM's full list. If it is not found, or the
        // host is not a PlayerActivity, nothing is tuned.
        val channel = AppVM.instance.getChannels()?.find { it.id == selectedChannel.id }
        val playerActivity = activity as PlayerActivity?
        if (playerActivity != null && channel != null) {
            playerActivity.tuneToChannel(channel, selectedCategory.id)
            // In the live case, the time shift is reset and the player seeks to 0 before the seek
            // below.
            if (startTime == null) {
                AppVM.instance.timeShiftedSeconds = 0L
                playerActivity.playerFragment?.seekTo(0L)
            }
            // Adds 30 to whatever getCalendarTimeDifference returns for startTime (null in the
            // live case) and seeks by that value.
            val timeDifference = AppVM.instance.getCalendarTimeDifference(startTime) + 30
            playerActivity.playerFragment?.seekTo(timeDifference, true)
        }
    }

    fun hideEpgRecycler() {
        // INVISIBLE keeps the list's layout space, unlike the GONE set by showNoEpg.
        if (AppUtils.getEpgRecyclerView(this).visibility == View.VISIBLE) {
            AppUtils.getEpgRecyclerView(this).visibility = View.INVISIBLE
        }
    }

    fun resumePlayback() {
        val playerActivity = activity as PlayerActivity?
        playerActivity?.animateGuidelines(false)
        // Hides the whole guide and hands the player back to the PLAYING state. Calling this
        // before onCreateView throws.
        _binding!!.root.visibility = View.INVISIBLE
        AppVM.instance.setPlayerState(PlayerState.PLAYING)
    }

    fun showChannelsOfSelectedCategory() {
        // Does nothing when selectedIndex is out of range, for example -1.
        val selectedCategory =
            categoryAdapter.categories.getOrNull(categoryAdapter.selectedIndex) ?: return
        channelAdapter.addChannels(AppVM.instance.channelsMap[selectedCategory.id] ?: emptyList())
    }

    /**
     * Exactly one of the three highlight flags ends up true. Only the selected or focused rows are
     * rebound, and the selected programme is scrolled back to mid-list.
     */
    fun setFocusedRecycler(focusedRv: FocusedRvEnum) {
        this.focusedRv = focusedRv
        categoryAdapter.highlightFocused = focusedRv == FocusedRvEnum.CATEGORIES_FOCUSED
        if (categoryAdapter.selectedIndex != -1) {
            categoryAdapter.notifyItemChanged(categoryAdapter.selectedIndex)
        }
        channelAdapter.highlightFocus = focusedRv == FocusedRvEnum.CHANNELS_FOCUSED
        channelAdapter.notifyItemChanged(channelAdapter.focusedIndex)

        epgAdapter.highlightFocus = focusedRv == FocusedRvEnum.EPG_FOCUSED
        if (epgAdapter.selectedIndex != -1) {
            epgAdapter.notifyItemChanged(epgAdapter.selectedIndex)
        }
        if (epgAdapter.selectedIndex != -1) {
            DateAndListHelpers.scrollToPositionWithOffset(
                AppUtils.getEpgRecyclerView(this),
                epgAdapter.selectedIndex,
                AppUtils.getEpgRecyclerView(this).height / 2
            )
        }
    }

    /** Leaving the categories: their highlight goes and the channels take the focus again. */
    fun hideCategories() {
        // Rebinds every category row so the cleared flag is drawn.
        categoryAdapter.highlightFocused = false
        categoryAdapter.notifyDataSetChanged()
    }

    /** The programmes shown belong to the old category's channel, so they are cleared first. */
    fun beforeCategoryChange() {
        // Resetting to -1 lets the next Success pick a programme afresh, as the Loading branch
        // does.
        epgAdapter.selectedIndex = -1
        epgAdapter.items.clear()
        epgAdapter.notifyDataSetChanged()
    }

    // The forms PlayerActivity's key handling uses for the members above.
    val channelsAdapter get() = channelAdapter
    val categoriesAdapter get() = categoryAdapter
    val channelDebouncer get() = debouncingEpgUpdate
    /**
     * This is 0 until onViewCreated has run.
     */
    val itemHeight get() = rowHeight
    fun confirmSelection(programSelected: Boolean) = playSelectedChannel(programSelected)
    fun focusOn(focusedRv: FocusedRvEnum) = setFocusedRecycler(focusedRv)
    fun onCategoryChanged() = showChannelsOfSelectedCategory()
    /**
     * Hiding the guide is the same as resuming playback.
     */
    fun hide() = resumePlayback()

    fun showLoading(loading: Boolean) {
        // A repeated loading call returns early and leaves the list's visibility alone. Otherwise
        // the loader and the list always take opposite visibilities.
        if (loading && AppUtils.getLoader(this).visibility == View.VISIBLE) {
            return
        }
        AppUtils.getLoader(this).visibility = if (loading) View.VISIBLE else View.INVISIBLE
        AppUtils.getEpgRecyclerView(this).visibility = if (!loading) View.VISIBLE else View.INVISIBLE
    }
}
