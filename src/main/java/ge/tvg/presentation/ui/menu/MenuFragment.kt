/*
 * Builds and runs a menu screen with a category list and a list of channel rows, each row holding
 * its own channel adapter, all fed from the shared AppVM view model. On the first successful load,
 * onViewCreated puts a favorites category (id -2) and an all-channels category (id -1) ahead of
 * the loaded categories. It writes the result into the view model's category list and channel map,
 * then fills both adapters from it. startPreview plays a muted live stream inside a row's view
 * holder, onChannelClick records the selection and opens PlayerActivity, and onFavoriteClick
 * toggles a favorite and rewrites the favorites row kept from that first load.
 */
package ge.tvg.presentation.ui.menu

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import binding.MenuBinding
import categories.CategoryListAdapter
import app.channels.CategoryAdapter
import app.channels.ChannelActionListener
import app.channels.ChannelAdapter
import app.channels.ChannelViewHolder
import app.channels.MenuItem
import app.channels.PreviewTimer
import databinding.ItemPlayerTvBinding
import ge.tvg.R
import ge.tvg.domain.model.Category
import ge.tvg.domain.model.Channel
import ge.tvg.domain.model.LoadData
import ge.tvg.presentation.main.AppVM
import ge.tvg.presentation.main.MainActivity
import ge.tvg.presentation.ui.menu.adapters.ChannelSubmitAction
import ge.tvg.presentation.ui.player.PlayerActivity
import ge.tvg.util.dp
import ge.tvg.util.launchAndRepeatOnStarted
import ge.tvg.util.loadImage
import ge.tvg.util.showFragmentSnackbar
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.ui.listeners.AnimationUpdateHandler
import resource.ErrorResource
import resource.ResourceSuccess

class MenuFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding!! accesses below hold only
     * while the view exists.
     */
    var binding: MenuBinding? = null
    /**
     * Created once per fragment instance and kept when the view is recreated, so onViewCreated
     * reattaches the same adapter with the rows it already holds.
     */
    private val channelsAdapter by lazy {
        ChannelAdapterProvider(this, 0).invoke() as CategoryAdapter
    }
    /**
     * Cleared after the first onCreateView, so the entry animation runs once per fragment
     * instance, not on each view recreation.
     */
    private var shouldAnimate = true
    /**
     * Lets the row building in the loadData collector run for one successful emission per fragment
     * instance; later successes only hide the loader and the error layout.
     */
    private var firstLoad = true
    private val categoriesAdapter: CategoryListAdapter by lazy {
        CategoryListAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window is changed before super.onCreate: the translucent status flag is cleared and
        // the system bar background flag is added, which statusBarColor needs in order to take
        // effect.
        val activity = requireActivity() as MainActivity
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.menu_background)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = MenuBinding.inflate(inflater, container, false)
        if (shouldAnimate) {
            // Animates a value from 200.dp down to 0 over 200 ms, speeding up toward the end; each
            // frame goes to the AnimationUpdateHandler built with 1 and this fragment.
            ValueAnimator.ofFloat(200.dp.toFloat(), 0f).apply {
                duration = 200
                interpolator = AccelerateInterpolator()
                addUpdateListener(AnimationUpdateHandler(1, this@MenuFragment))
                start()
            }
            shouldAnimate = false
        }
        (requireActivity() as MainActivity).setContentVisibility(View.INVISIBLE)

        (requireActivity() as MainActivity).binding!!.separatorLine.visibility = View.GONE
        (requireActivity() as MainActivity).binding!!.loader.visibility = View.VISIBLE
        // RecyclerView for category list
        binding!!.rvCategories.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = categoriesAdapter
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this any binding!! access throws until onCreateView runs again.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as MainActivity).setContentVisibility(View.INVISIBLE)
        // Runs on the view lifecycle scope, so the job is cancelled if the view is destroyed
        // during the delay.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(200)
            // onChannelClick stores the channel number as second, so after returning from channel
            // 5 the channels list is asked for position 4; nothing happens if no channel was
            // clicked or the adapter has no recyclerView.
            AppVM.obtainViewModel().lastClickedItem?.let { data ->
                channelsAdapter.recyclerView?.let { recyclerView ->
                    com.bumptech.glide.DateAndListHelpers.scrollToPositionWithOffset(recyclerView, data.second - 1, null)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.rvChannels.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = channelsAdapter
        }

        // Two child coroutines collect loadData and versionData side by side; collectLatest
        // cancels unfinished handling of an emission when a newer one arrives.
        launchAndRepeatOnStarted {
            launch {
                AppVM.obtainViewModel().loadData.collectLatest { resource ->
                    when (resource) {
                        is ResourceSuccess -> {
                            (requireActivity() as MainActivity).hideLoader()
                            (requireActivity() as MainActivity).binding!!.loadErrorLayout.visibility = View.GONE
                            // firstLoad is set false after this block even when the success
                            // carries no LoadData, so in that case this fragment instance never
                            // builds the rows.
                            if (firstLoad) {
                                (resource.data as LoadData?)?.let { data ->
                                    // Create "All" category
                                    val allCategory = Category(
                                        -1,
                                        "all",
                                        getString(R.string.all_channels)
                                    )

                                    // Create "Favorites" category
                                    val favoritesCategory = Category(
                                        -2,
                                        "favorites",
                                        getString(R.string.favorites)
                                    )

                                    // Get favorite channels
                                    val favoriteChannels = AppVM.obtainViewModel().getFavoriteChannels()

                                    // Initialize combined map
                                    val combinedChannelsMap = mutableMapOf<Int, List<Channel>>()

                                    // Add favorites category
                                    combinedChannelsMap[-2] = favoriteChannels

                                    // Add "All" category with all channels
                                    combinedChannelsMap[-1] = data.channels

                                    // Group and merge channels by category
                                    val groupedMap = data.channels.groupBy { it.categoryId }
                                    // Keys stay in insertion order: -2, -1, then each categoryId
                                    // in the order of its first channel in data.channels;
                                    // categories with no channels never become keys.
                                    for ((categoryId, channelsInCategory) in groupedMap) {
                                        combinedChannelsMap[categoryId] = channelsInCategory
                                    }

                                    // Update ViewModel data
                                    AppVM.obtainViewModel().getAllCategories().clear()
                                    AppVM.obtainViewModel().getAllCategories().add(favoritesCategory)
                                    AppVM.obtainViewModel().getAllCategories().add(allCategory)

                                    // The two extra categories get their map entries here because
                                    // the loop below only stores entries for ids found in
                                    // data.categories.
                                    AppVM.obtainViewModel().getChannelsMap()[allCategory.id] = data.channels
                                    AppVM.obtainViewModel().getChannelsMap()[favoritesCategory.id] = favoriteChannels

                                    // Add other categories
                                    for (categoryId in combinedChannelsMap.keys) {
                                        // With channels in category 7 before category 3, the list
                                        // ends favorites, all, 7, 3; a channel whose categoryId
                                        // matches no category still appears in the all entry.
                                        data.categories.find { it.id == categoryId }?.let { category ->
                                            AppVM.obtainViewModel().getAllCategories().add(category)
                                            AppVM.obtainViewModel().getChannelsMap()[categoryId] = combinedChannelsMap[categoryId].orEmpty()
                                        }
                                    }

                                    // Update category list adapter
                                    val allCategories = AppVM.obtainViewModel().getAllCategories()
                                    // The adapter's list is emptied and refilled from the view
                                    // model's list, followed by one full refresh.
                                    categoriesAdapter.categories.clear()
                                    categoriesAdapter.categories.addAll(allCategories)
                                    categoriesAdapter.notifyDataSetChanged()

                                    // Build one channel row per category
                                    val categoriesForRows = AppVM.obtainViewModel().getAllCategories()
                                    // Rows follow the combined map's key order, which matches the
                                    // category list built above.
                                    channelsAdapter.menuItems.clear()
                                    for ((categoryId, channels) in combinedChannelsMap) {
                                        // Every key must already have a matching category from the
                                        // loop above, or first() throws; a channel whose
                                        // categoryId is not in data.categories gets no row.
                                        if (categoriesForRows.none { categoryId == it.id }) continue
                                        val category = categoriesForRows.first { categoryId == it.id }
                                        // Each row gets the adapter returned by menuCallback, with
                                        // preview and favorite callbacks that both point back to
                                        // channelsAdapter.
                                        val rowAdapter = channelsAdapter.menuCallback.invoke() as ChannelAdapter
                                        rowAdapter.onPreviewStart = ChannelActionListener(0, channelsAdapter)
                                        rowAdapter.onFavoriteToggle = ChannelSubmitAction(channelsAdapter)
                                        // Only the favorites row's adapter is kept on
                                        // channelsAdapter, and onFavoriteClick later rewrites that
                                        // adapter's channels directly.
                                        if (categoryId == -2) {
                                            channelsAdapter.channelAdapter = rowAdapter
                                        }
                                        rowAdapter.channels.clear()
                                        rowAdapter.channels.addAll(channels)
                                        rowAdapter.notifyDataSetChanged()
                                        val item = MenuItem()
                                        item.category = category
                                        item.adapter = rowAdapter
                                        item.savedState = null
                                        channelsAdapter.menuItems.add(item)
                                    }
                                    // One full refresh after all rows are added, rather than one
                                    // per row.
                                    channelsAdapter.notifyDataSetChanged()

                                    (requireActivity() as MainActivity).hideLoader()
                                }
                                firstLoad = false
                            }
                        }
                        is ErrorResource -> {
                            (requireActivity() as MainActivity).hideLoader()
                            (requireActivity() as MainActivity).showLoadError(resource.messageRes)
                        }
                        else -> {}
                    }
                }
            }
            launch {
                AppVM.obtainViewModel().versionData.collectLatest { resource ->
                    when (resource) {
                        is ResourceSuccess -> {
                            // On each successful version emission the logo is reloaded from the
                            // operator logo the view model holds.
                            binding!!.ivLogo.loadImage(AppVM.obtainViewModel().getOperatorLogo())
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    fun startPreview(channel: Channel, holder: ChannelViewHolder) {
        // For a pin-blocked channel no preview starts and the holder is left unchanged.
        if (!AppVM.obtainViewModel().isChannelPinBlocked(channel)) {
            // The stream URL comes from the view model's stored channel with the same id, not from
            // the channel passed in.
            val liveUrl =
                AppVM.obtainViewModel().getChannels()
                    ?.find { it.id == channel.id }?.liveUrl
            // Volume is set to 0 before play so the preview starts silent.
            AppVM.obtainViewModel().liveStreamPlayer.player.volume = 0f
            AppVM.obtainViewModel().liveStreamPlayer.play(liveUrl ?: "", true)
            val liveStreamPlayer = AppVM.obtainViewModel().liveStreamPlayer
            val channelName = channel.name
            // Show the preview card in place of the channel logo
            val parent = holder.binding.logoImage.parent as ViewGroup?
            if (parent != null) {
                val previewBinding = ItemPlayerTvBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                holder.preview = previewBinding
                // The preview card is inserted into the logo's parent at index holder.viewType, so
                // its place among the parent's children depends on that value.
                parent.addView(previewBinding.root, holder.viewType)
                holder.preview?.let { preview ->
                    preview.playerView.player = liveStreamPlayer.player
                    holder.preview?.progressIndicator?.progress = 0
                    preview.cvPreview.visibility = View.VISIBLE
                    preview.tvChannelName.text = channelName
                    // INVISIBLE hides the logo but keeps its space in the layout; previewing and
                    // the started timer mark this holder as showing a preview.
                    holder.binding.logoImage.visibility = View.INVISIBLE
                    holder.previewing = true
                    (holder.timer.value as PreviewTimer).start()
                }
            }
        }
    }

    fun onChannelClick(channel: Channel) {
        // Look up the stored channel with the same id
        val actualChannel =
            AppVM.obtainViewModel().getChannels()
                ?.find { it.id == channel.id }
        // If no stored channel has this id, nothing is recorded and the player is not opened.
        actualChannel?.let {
            AppVM.obtainViewModel().setSelectedCategoryId(it.categoryId)
            AppVM.obtainViewModel().setSelectedChannel(actualChannel)
            // The second value is the channel number that onResume later turns into a scroll
            // position.
            AppVM.obtainViewModel().setLastClickedItem(Pair(1, actualChannel.number))
            // Launch PlayerActivity
            val intent = Intent(requireActivity() as MainActivity, PlayerActivity::class.java)
            startActivity(intent)
        }
    }

    fun onFavoriteClick(channel: Channel) {
        val favoriteChannels = AppVM.obtainViewModel().getFavoriteChannels()
        val channelName = channel.name
        val channelId = channel.id

        // Membership is tested by channel number, while the add and remove calls take the channel
        // id.
        if (favoriteChannels.any { it.number == channel.number }) {
            AppVM.obtainViewModel().removeChannelFromFavorites(channelId)
            showFragmentSnackbar(
                binding!!.root,
                getString(R.string.removed_from_favorites, channelName),
                R.drawable.ic_favorite_menu
            )
        } else {
            AppVM.obtainViewModel().addChannelToFavorites(channelId)
            showFragmentSnackbar(
                binding!!.root,
                getString(R.string.added_to_favorites, channelName),
                R.drawable.ic_favorite_menu
            )
        }

        // Update the channels adapter with new favorites
        val adapter = channelsAdapter
        // Favorites are read again after the toggle so both adapters show the view model's result.
        val updatedFavorites =
            AppVM.obtainViewModel().getFavoriteChannels()
        adapter.favorites.clear()
        adapter.favorites.addAll(updatedFavorites)
        // This is the favorites row adapter stored during the first load, so this method relies on
        // that load having run; rewriting its channels refreshes only that row.
        val favoritesAdapter = adapter.channelAdapter
        favoritesAdapter.channels.clear()
        favoritesAdapter.channels.addAll(updatedFavorites)
        favoritesAdapter.notifyDataSetChanged()

        // Store the favorites list under the favorites category key
        AppVM.obtainViewModel().getChannelsMap()[-2] = updatedFavorites
    }
}
