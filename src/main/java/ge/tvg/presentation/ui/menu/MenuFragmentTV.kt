/*
 * Builds and drives a TV channel browser: rows of channel cards grouped into favourites, recently
 * viewed and per-category rows, filled once from the view model's load result. onViewCreated
 * collects loadData, builds every row and publishes the adapter, and also records categories and
 * per-row channel lists in the shared view model. Focus changes go to onItemSelected, which
 * highlights the card, decides whether the activity's nav content is shown, and passes a card
 * holder and channel pair to a debouncer that later starts a muted inline preview. Favourite
 * toggles rebuild the favourites row at index 0 and keep the view model's isFavoritesVisible flag
 * and its category list in step with it.
 */
package ge.tvg.presentation.ui.menu

import app.tv.menu.ChannelPresenter
import app.tv.menu.ChannelViewHolder
import app.codec.Dispatcher

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.leanback.app.BackgroundManager
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Row
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import ge.tvg.R
import ge.tvg.domain.model.Category
import ge.tvg.domain.model.Channel
import ge.tvg.domain.model.LoadData
import ge.tvg.presentation.main.AppVM
import ge.tvg.presentation.main.MainActivity
import ge.tvg.util.debounce.PeriodicDebouncingAction
import ge.tvg.util.showFragmentSnackbar

import resource.ErrorResource
import resource.ResourceSuccess

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import databinding.ItemPlayerTvBinding

import kotlinx.coroutines.Job

import app.tv.menu.MenuCallback

import app.livestream.LiveStreamPlayer

/**
 * Selection state lives in fields that the selection listener, the key handlers and the lifecycle
 * callbacks all read, so they must be updated together in onItemSelected.
 */
class MenuFragmentTV : BrowseSupportFragment() {
    /**
     * Shared by every row built on first load and reused to rebind visible cards after a favourite
     * toggle; it stays null until the first successful load.
     */
    private var channelPresenter: ChannelPresenter? = null
    var job: Job? = null
    var selectedChannel: Channel? = null
    var previewHolder: ChannelViewHolder? = null
    /**
     * Position of the focused item inside its own row's adapter, not across rows; -1 until
     * something is selected.
     */
    var selectedChannelIndex = -1
    /**
     * Root adapter of rows; built once on the first successful load and then set as the fragment's
     * adapter.
     */
    var rowsAdapter: ArrayObjectAdapter? = null
    var navBarVisible = true
    /**
     * Created on first use, because it needs a context and so can only exist once the fragment is
     * attached; one player is shared by every card's preview.
     */
    val previewPlayer: LiveStreamPlayer by lazy { LiveStreamPlayer(requireContext()) }
    /**
     * Holds the header id of the focused row, such as -2 for favourites or -1 for recently viewed,
     * not the channel's own id.
     */
    var selectedChannelId: Int? = null
    /**
     * Guards the row building so that later loadData emissions do not add a second set of rows.
     */
    private var isFirstLoad = true

    @Suppress("UNCHECKED_CAST")
    private val debouncedPreview by lazy {
        // Built on first use; onItemSelected and onResume trigger it with the focused card holder
        // paired with the channel to preview, and that channel may be null.
        MenuCallback(this, 1).invoke() as PeriodicDebouncingAction<Pair<ChannelViewHolder, Channel?>>
    }

    /**
     * While true, the preview debouncer keeps waiting before it starts a preview.
     */
    var debouncePeriod = false

    companion object {
        const val INITIAL_POSITION = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so that the activity is already landscape when the fragment's
        // views are created.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        super.onCreate(savedInstanceState)
    }

    /**
     * The info key (BOOKMARK, or 0 as a first digit) toggles the focused channel's favourite.
     */
    fun onInfoKey() = toggleFavoriteChannel()

    /**
     * Does nothing when no channel is focused. Membership is checked by channel id against the
     * view model's favourites, and the favourites row is rebuilt immediately. Any exception from
     * the add or remove call or from the rebuild is caught and ignored, so the snackbar still
     * appears either way.
     */
    fun toggleFavoriteChannel() {
        selectedChannel?.let { channel ->
            val isFavorite = AppVM.obtainViewModel().favoriteChannels.any { it.id == channel.id }

            // Example: if channel 12 is already in favoriteChannels, it is removed and the
            // snackbar reports the removal; otherwise it is added.
            if (isFavorite) {
                selectedChannel?.also {
                    try {
                        AppVM.obtainViewModel().removeChannelFromFavorites(it.id)
                        refreshFavoritesRow()
                    }catch (_: Exception) {}
                }

                showFragmentSnackbar(
                    view,
                    getString(
                        R.string.channel_removed_favorites,
                        selectedChannel?.name
                    ),
                    R.drawable.ic_fav_solid
                )
            } else {
                selectedChannel?.also {
                    try {
                        AppVM.obtainViewModel().addChannelToFavorites(it.id)
                        refreshFavoritesRow()
                    }catch (_: Exception) {}
                }

                showFragmentSnackbar(
                    view,
                    getString(
                        R.string.channel_added_favorites,
                        selectedChannel?.name
                    ),
                    R.drawable.ic_fav_solid
                )
            }

            // The row rebuild can replace the card under the focused holder, so its preview is
            // stopped first and the visible cards are then rebound so they show the new favourite
            // state.
            previewHolder?.hidePreview()
            viewLifecycleOwner.lifecycleScope.launch {
                channelPresenter?.let { rebindVisibleViewHolders(it) }
            }
        }
    }

    /**
     * Shows the activity's loader before the browse views exist; both the success and the error
     * branch in onViewCreated hide it again.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (requireActivity() as MainActivity).binding.loader.visibility = View.VISIBLE

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Keeps this rule: a favourites row, with header id -2, exists at index 0 exactly when
     * isFavoritesVisible is true. Each call builds a fresh adapter from the current favourites
     * list, so the row mirrors the view model rather than being edited item by item.
     */
    fun refreshFavoritesRow() {
        val favoritesPresenter = ChannelPresenter()
        val favoritesAdapter = ArrayObjectAdapter(favoritesPresenter)

        if (AppVM.obtainViewModel().favoriteChannels.isNotEmpty()) {
            AppVM.obtainViewModel().favoriteChannels.forEach {
                favoritesAdapter.add(it)
            }

            // If the row is already shown it is replaced in place; otherwise it is inserted at
            // index 0 and pushes every other row down by one.
            if (AppVM.obtainViewModel().isFavoritesVisible) {
                (adapter as ArrayObjectAdapter).replace(
                    0,
                    ListRow(HeaderItem(-2L, getString(R.string.favorites)), favoritesAdapter)
                )
            } else
                (adapter as ArrayObjectAdapter).add(
                    0,
                    ListRow(HeaderItem(-2L, getString(R.string.favorites)), favoritesAdapter))

            (requireActivity() as MainActivity).setContentVisibility(View.INVISIBLE)
            // Set only after the row is in the adapter, so the flag never claims a row that is not
            // there.
            AppVM.obtainViewModel().isFavoritesVisible = true

            val hasFavoritesCategory =
                AppVM.obtainViewModel().allCategories.any { it.id == -2 }

            // Prevents duplicate favourites categories when the row is refreshed several times in
            // a row.
            if (!hasFavoritesCategory) {
                AppVM.obtainViewModel().allCategories.add(
                    Category(-2, getString(R.string.favorites), getString(R.string.favorites))
                )
            }
        } else if (AppVM.obtainViewModel().isFavoritesVisible) {
            // Drop the favorites row at the top
            (adapter as ArrayObjectAdapter).removeItems(0, 1)

            // The flag and the -2 category are cleared together with the row, so onItemSelected's
            // top-row test falls back to the recently viewed row.
            AppVM.obtainViewModel().isFavoritesVisible = false
            AppVM.obtainViewModel().allCategories.removeIf { it.id == -2 }
        }
    }

    override fun onPause() {
        super.onPause()

        // Stops and releases the view model's shared live player while the menu is not visible.
        AppVM.obtainViewModel().liveStreamPlayer.player.stop()
        AppVM.obtainViewModel().liveStreamPlayer.release()
        // The card's preview stops with its own player; onResume starts it again.
        previewHolder?.hidePreview()
    }

    override fun onResume() {
        super.onResume()

        // Restarts the preview that onPause stopped, looking up the focused channel again by id in
        // the view model's channel list; the channel passed on is null if it is no longer found.
        if (AppVM.obtainViewModel().settings.livePreviewEnabled)
            previewHolder?.let { holder ->
                debouncedPreview.trigger(holder to AppVM.obtainViewModel().channels?.firstOrNull { it.id == selectedChannel?.id })
            }

        // lastClickedItem pairs a row index with an item index. The row index is corrected by
        // searching for the row whose header id matches selectedCategoryId, because inserting or
        // removing the favourites row shifts every row position by one.
        if (AppVM.obtainViewModel().lastClickedItem != null) {
            var rowIndex = AppVM.obtainViewModel().lastClickedItem?.first ?: 0

            // Example: with rows -2, -1 and 7 and selectedCategoryId 7, rowIndex becomes 2. With
            // no match it keeps the stored index, or 0 if none was stored.
            for (i in 0 until (rowsAdapter?.size() ?: 0)) {
                val header = (rowsAdapter?.get(i) as? Row)?.headerItem

                if (header?.id?.toInt() == AppVM.obtainViewModel().selectedCategoryId) {
                    rowIndex = i
                    break
                }
            }

            AppVM.obtainViewModel().lastClickedItem?.second?.also { itemIndex ->
                setSelectedPosition(
                    rowIndex,
                    true,
                    ListRowPresenter.SelectItemViewHolderTask(itemIndex).apply {
                        // Jumps straight to the item instead of scrolling, so focus is restored
                        // without visible movement.
                        isSmoothScroll = false
                    }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        brandColor = ContextCompat.getColor(requireContext(), R.color.primaryDark)

        val backgroundManager = BackgroundManager.getInstance(requireActivity())
        // Attaching the BackgroundManager a second time to the same activity is not allowed, and
        // the view is recreated each time the fragment comes back.
        if (!backgroundManager.isAttached) {
            backgroundManager.attach(requireActivity().window)
        }
        backgroundManager.color = ContextCompat.getColor(requireContext(), R.color.menuBackground)

        // Focus events reach onItemSelected through this listener; clicks are handled by the
        // object set on the next line.
        onItemViewSelectedListener = ChannelSelectedListener(this)
        onItemViewClickedListener = Dispatcher(5, this)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and is restarted after it
            // stops. collectLatest cancels the handling of an older result when a newer one
            // arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    AppVM.obtainViewModel().loadData.collectLatest { result ->
                        when (result) {
                            is ResourceSuccess -> {
                                (requireActivity() as MainActivity).hideLoader()

                                (requireActivity() as MainActivity).binding.loadErrorLayout.visibility =
                                    View.GONE
                                // Only the first success builds rows; isFirstLoad is cleared
                                // afterwards even when the result carries no data, so a later
                                // emission never rebuilds the list.
                                if (isFirstLoad) {

                                    (result.data as LoadData?)?.let { loadData ->
                                        val channels = loadData.channels
                                        // allCategories is rebuilt in the same order as the rows:
                                        // -2 if there are favourites, then -1, then the loaded
                                        // categories.
                                        AppVM.obtainViewModel().allCategories.clear()

                                        val listRowPresenter = ListRowPresenter()
                                        listRowPresenter.selectEffectEnabled = false
                                        listRowPresenter.shadowEnabled = false
                                        // Both heights are a third of the screen; for example,
                                        // 1080 pixels gives rows 360 pixels high.
                                        listRowPresenter.expandedRowHeight =
                                            resources.displayMetrics.heightPixels / 3
                                        listRowPresenter.rowHeight =
                                            resources.displayMetrics.heightPixels / 3
                                        rowsAdapter = ArrayObjectAdapter(listRowPresenter)

                                        channelPresenter = ChannelPresenter()
                                        channelPresenter?.let {
                                            // Add Favorites (if any)
                                            val favoritesAdapter = ArrayObjectAdapter(it)
                                            val favoriteChannels =
                                                AppVM.obtainViewModel().favoriteChannels

                                            // The favourites row and its -2 category and
                                            // channelsMap entry are only created when favourites
                                            // exist, which keeps isFavoritesVisible false
                                            // otherwise.
                                            if (favoriteChannels.isNotEmpty()) {
                                                favoriteChannels.forEach {
                                                    favoritesAdapter.add(it)
                                                }
                                                AppVM.obtainViewModel().isFavoritesVisible = true

                                                val favoritesHeader =
                                                    HeaderItem(-2L, getString(R.string.favorites))
                                                rowsAdapter!!.add(
                                                    ListRow(
                                                        favoritesHeader,
                                                        favoritesAdapter
                                                    )
                                                )

                                                AppVM.obtainViewModel().channelsMap[-2] =
                                                    favoriteChannels
                                                AppVM.obtainViewModel().allCategories.add(
                                                    Category(
                                                        -2, getString(R.string.favorites), getString(
                                                            R.string.favorites
                                                        )
                                                    )
                                                )
                                            }

                                            // Add the row with all channels
                                            val recentAdapter = ArrayObjectAdapter(it)
                                            // This row lists every loaded channel in load order,
                                            // whatever its category.
                                            channels.forEach { recentAdapter.add(it) }

                                            val recentHeader =
                                                HeaderItem(-1L, getString(R.string.recently_viewed))
                                            rowsAdapter?.add(ListRow(recentHeader, recentAdapter))
                                            AppVM.obtainViewModel().allCategories.add(
                                                Category(
                                                    -1, getString(R.string.recently_viewed), getString(
                                                        R.string.recently_viewed
                                                    )
                                                )
                                            )

                                            // channelsMap maps each row's header id to that row's
                                            // channels, so a row id can be turned into its list.
                                            AppVM.obtainViewModel().channelsMap[-1] = channels
                                            AppVM.obtainViewModel().allCategories.addAll(loadData.categories)

                                            // Group channels by categoryId
                                            val categoryRows = loadData.categories.map { category ->
                                                HeaderItem(category.id.toLong(), category.name)
                                            }

                                            // groupBy keeps the order in which each categoryId
                                            // first appears among the channels, so category rows
                                            // follow channel order rather than category order.
                                            val groupedChannels =
                                                channels.groupBy { channel -> channel.categoryId }

                                            groupedChannels.forEach { (categoryId, channelList) ->
                                                if (categoryRows.none { it.id == categoryId.toLong() }) return@forEach
                                                val row = categoryRows.first { it.id == categoryId.toLong() }
                                                row.let { headerItem ->
                                                    val listRowAdapter = ArrayObjectAdapter(it)
                                                    channelList.forEach { channel ->
                                                        listRowAdapter.add(channel)
                                                    }
                                                    rowsAdapter!!.add(
                                                        ListRow(
                                                            headerItem,
                                                            listRowAdapter
                                                        )
                                                    )

                                                    AppVM.obtainViewModel().channelsMap[headerItem.id.toInt()] =
                                                        channelList
                                                }
                                            }

                                            (requireActivity() as MainActivity).hideLoader()
                                            // The adapter is assigned only after every row is
                                            // added, so the browse view receives the complete list
                                            // at once.
                                            adapter = rowsAdapter
                                        }
                                    }

                                    // Runs even when result.data is null, so a later success
                                    // cannot fill in the rows.
                                    isFirstLoad = false
                                }
                            }

                            is ErrorResource -> {
                                (requireActivity() as MainActivity).hideLoader()
                                (requireActivity() as MainActivity).showLoadError(result.messageRes)
                            }

                            else -> {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Called for every focus change. It moves the highlight and the preview from the previous card
     * to the new one, and then asks the debouncer to start a preview for the new card.
     */
    fun onItemSelected(
        row: Row,
        item: Any?,
        preview: ChannelViewHolder
    ) {
        if (rowsAdapter != null)
            // Assumes every row is a ListRow backed by an ArrayObjectAdapter, as all rows built
            // here are.
            selectedChannelIndex = ((row as ListRow).adapter as ArrayObjectAdapter).indexOf(item)

        // The top row (favorites, or all channels without favorites) keeps the nav bar on the home screen
        val favoritesVisible = AppVM.obtainViewModel().isFavoritesVisible
        // Example: with favourites shown, only the -2 row counts as the top row; without them the
        // -1 row does.
        val isTopRow = (favoritesVisible && row.headerItem.id == -2L) ||
                (!AppVM.obtainViewModel().isFavoritesVisible && row.headerItem.id == -1L)

        // The nav content is shown on the top row only in the HOME state, and on every row in the
        // WEATHER state.
        navBarVisible =
            (isTopRow && (activity as MainActivity?)?.currentState == NavBarState.HOME) ||
                    (activity as MainActivity?)?.currentState == NavBarState.WEATHER

        if (navBarVisible) {
            (requireActivity() as MainActivity).setContentVisibility(View.VISIBLE)
        } else
            (requireActivity() as MainActivity).setContentVisibility(View.INVISIBLE)

        // Cleared first so that, when the new item is not a Channel, nothing from the previous
        // card is left selected.
        selectedChannel = null
        selectedChannelId = null

        // Puts the previous card back to the normal background before the reference is moved to
        // the new holder.
        previewHolder?.binding?.container?.setBackgroundResource(R.drawable.card_item_background)

        if (AppVM.obtainViewModel().settings.livePreviewEnabled)
            previewHolder?.hidePreview()

        previewHolder = preview
        selectedChannel = item as? Channel
        // Stores the row's header id, which onResume's restore and other code can map to a
        // category.
        selectedChannelId = row.headerItem.id.toInt()

        previewHolder?.binding?.container?.setBackgroundResource(R.drawable.card_item_background_selected)

        if (AppVM.obtainViewModel().settings.livePreviewEnabled) {
            // The focused item is looked up again by id in the view model's list, so the preview
            // uses that list's copy of the channel; it is null for items that are not Channels.
            val channel =
                AppVM.obtainViewModel().channels?.firstOrNull {
                    (item as? Channel)?.let { selected ->
                        it.id == selected.id
                    } ?: false
                }

            debouncedPreview.trigger(preview to channel)
        }
    }

    /**
     * Starts loading the stream muted and paused, then inserts the player layout into the card.
     * Playback begins only once the layout is attached and bound to the player.
     */
    fun showPreview(channel: Channel, preview: ChannelViewHolder) {
        // Runs in the fragment's own lifecycleScope rather than the view's, so it is not cancelled
        // when only the view is destroyed.
        lifecycleScope.launch {
            previewPlayer.player.volume = 0f
            previewPlayer.play(channel.liveUrl, true)
            // Held paused until the player view is attached, so no frames play before there is a
            // surface to show them.
            previewPlayer.player.playWhenReady = false

            val title = channel.name
            val logo = preview.binding.ivLogo

            preview.apply {
                // If the logo has no parent, no layout is added, although the stream has already
                // started loading.
                logo.parent?.let { logoParent ->
                    val playerBindingRoot = (logoParent as ViewGroup).let {
                        ItemPlayerTvBinding.inflate(
                            LayoutInflater.from(logoParent.context),
                            it,
                            false
                        )
                    }
                    // Inserted at child index 5 of the logo's parent, which needs at least five
                    // existing children for that index to be valid.
                    logoParent.addView(playerBindingRoot.root, 5)

                    // Stored on the holder so that hidePreview can later find and remove this
                    // layout.
                    playerBinding = playerBindingRoot

                    playerBinding?.apply {
                        playerView.player = previewPlayer.player

                        progressIndicator.progress = 0

                        cvPreview.visibility = View.VISIBLE
                        tvChannelName.text = title.uppercase()

                        // The logo is hidden while the live picture takes its place.
                        logo.visibility = View.GONE

                        previewPlayer.player.playWhenReady = true

                        isPreviewing = true
                        // isPreviewing is set and the holder's progress timer is started only
                        // after playback has been allowed to begin.
                        progressTimer.start()
                    }
                }
            }
        }
    }
}
