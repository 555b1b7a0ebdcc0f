/*
 * Shows a full-screen, frameless dialog with an item's title, date and HTML text, plus a vertical
 * list of clickable preview tiles, one per video value. Its arguments carry two parallel string
 * lists of content types and values. contentOf splits them, so text values become one parsed
 * Spanned and video values become tiles. onCreateView fills binding, which onViewCreated,
 * initializeView and focusFirstItem read with !!, so they only work between onCreateView and
 * onDestroyView. Layout weights depend on whether there is text, tiles or both, and one key
 * listener is shared by the close button, scroll view and every tile.
 */
package ge.tvg.presentation.ui.news

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spanned
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import app.list.ClickDispatcher
import com.bumptech.glide.Glide
import com.bumptech.glide.KeyAndViewHelpers
import com.bumptech.glide.DateAndListHelpers
import com.bumptech.glide.SharedViewBinding
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import ge.tvg.R
import ge.tvg.util.dpToPx
import input.KeyListener
import resources.DrawableLoader
import views.ClickableItemView

class NewsDetailsDialogFragment : DialogFragment() {

    /**
     * Set only when every required view is found in onCreateView and cleared in onDestroyView;
     * readers dereference it with !!, so they must run while the view exists.
     */
    private var binding: SharedViewBinding? = null

    // Arguments
    private val headline: String by lazy { arguments?.getString(ARG_HEADLINE) ?: "" }
    private val subtitle: String by lazy { arguments?.getString(ARG_SUBTITLE) ?: "" }
    private val title: String by lazy { arguments?.getString(ARG_TITLE) ?: "" }
    /**
     * Text values are concatenated with no separator before parsing, e.g. "<p>A</p>" and
     * "<b>B</b>" become "<p>A</p><b>B</b>"; being lazy, the parse happens once, on first use.
     */
    private val content: Spanned by lazy {
        val contentHtml = contentOf("text").joinToString("")
        HtmlCompat.fromHtml(contentHtml, HtmlCompat.FROM_HTML_MODE_COMPACT)
    }
    /**
     * getLong gives 0 when the key is absent, and a date of 0 hides the date view in
     * onViewCreated.
     */
    private val dateMillis: Long by lazy { arguments?.getLong(ARG_DATE_MILLIS) ?: 0L }
    private val imageUrl: String? by lazy { arguments?.getString(ARG_IMAGE_URL) }
    private val isNews: Boolean by lazy { arguments?.getBoolean(ARG_IS_NEWS, false) ?: false }
    /**
     * Each value here becomes one tile in bindImages; an empty list selects the text-only weights
     * in initializeView.
     */
    private val videoUrls: List<String> by lazy { contentOf("video") }

    /**
     * The content values of one type ("text" or "video"), in their order; the two lists are
     * parallel.
     */
    private fun contentOf(type: String): List<String> {
        // If either list is missing the result is empty, which means no text and no tiles.
        val types = arguments?.getStringArrayList(ARG_CONTENT_TYPES) ?: return emptyList()
        val values = arguments?.getStringArrayList(ARG_CONTENT_VALUES) ?: return emptyList()
        // Keeps each value whose type at the same index matches; values beyond the end of the
        // types list are dropped since getOrNull returns null. Example: types [text, video, text]
        // and values [a, b, c] give [a, c] for "text".
        return values.filterIndexed { index, _ -> types.getOrNull(index) == type }
    }

    /**
     * Tiles in display order, filled by bindImages and later used for key listeners and initial
     * focus.
     */
    private var itemViews = listOf<View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme 0 keeps the default dialog theme while removing its frame.
        setStyle(STYLE_NO_FRAME, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_news_details, container, false)
        // Bind the layout's views; a missing required view fails with its resource name
        var missingId = R.id.btnCloseNews
        val closeButton = KeyAndViewHelpers.findChildViewById(view, R.id.btnCloseNews) as ImageButton?
        if (closeButton != null) {
            missingId = R.id.dividerNews
            val divider = KeyAndViewHelpers.findChildViewById(view, R.id.dividerNews)
            if (divider != null) {
                missingId = R.id.scrollViewNews
                val scrollView = KeyAndViewHelpers.findChildViewById(view, R.id.scrollViewNews) as ScrollView?
                if (scrollView != null) {
                    val bottomContainer = KeyAndViewHelpers.findChildViewById(view, R.id.llBottomContainer) as LinearLayout?
                    missingId = R.id.tvContent
                    val tvContent = KeyAndViewHelpers.findChildViewById(view, R.id.tvContent) as TextView?
                    if (tvContent != null) {
                        missingId = R.id.tvNewsDate
                        val tvDate = KeyAndViewHelpers.findChildViewById(view, R.id.tvNewsDate) as TextView?
                        if (tvDate != null) {
                            missingId = R.id.tvTitle
                            val tvTitle = KeyAndViewHelpers.findChildViewById(view, R.id.tvTitle) as TextView?
                            if (tvTitle != null) {
                                val tvHeadline = KeyAndViewHelpers.findChildViewById(view, R.id.tvHeadline) as TextView?
                                missingId = R.id.llImages
                                val imagesContainer = KeyAndViewHelpers.findChildViewById(view, R.id.llImages) as LinearLayout?
                                if (imagesContainer != null) {
                                    // Assumes the inflated root is a FrameLayout; any other root
                                    // type throws ClassCastException here.
                                    val root = view as FrameLayout
                                    binding = SharedViewBinding(
                                        root, closeButton, divider, scrollView, bottomContainer, tvContent,
                                        tvDate, tvTitle, tvHeadline, imagesContainer, 2
                                    )
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the required lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not keep the destroyed hierarchy alive.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Makes the window fill the screen and replaces the default window background with a
            // transparent one.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Safe to dereference only because onCreateView returns normally just after setting
        // binding; the date view is shown only for positive millis, though its text is formatted
        // either way.
        val ui = binding!!

        // Set details view
        (ui.q as TextView).text = title
        (ui.o as TextView).text = content
        (ui.p as TextView).isVisible = dateMillis > 0L
        (ui.p as TextView).text = DateAndListHelpers.formatDateTime(dateMillis)

        // Initialize images list
        bindImages(ui)

        // Initialize view based on news content
        initializeView()

        // Set listeners
        val closeButton = ui.k as ImageButton
        val scrollView = ui.m as ScrollView
        closeButton.setOnClickListener { dismiss() }
        // One listener instance serves the scroll view, the close button and every tile.
        val keyListener = KeyListener(1, this@NewsDetailsDialogFragment)
        // Key events reach a view's listener only while it has focus, so the scroll view must be
        // focusable for its listener to fire.
        scrollView.isFocusable = true
        scrollView.isFocusableInTouchMode = true
        scrollView.setOnKeyListener(keyListener)
        closeButton.setOnKeyListener(keyListener)
        // Depends on bindImages having run above; before it, itemViews is still empty and no tile
        // would get the listener.
        itemViews.forEach { it.setOnKeyListener(keyListener) }

        // Focus the first item once the scroll view has been laid out
        scrollView.post {
            // Posting defers the focus request until the message queue reaches it, after the views
            // added above have been attached.
            focusFirstItem()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Asks for a window without a title bar on the dialog created by the superclass.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    /**
     * Builds one tile per video value: a framed preview image or placeholder icon with a play
     * badge, wrapped in a clickable, focusable item whose click goes to a ClickDispatcher carrying
     * that value.
     */
    private fun bindImages(ui: SharedViewBinding) {
        val imagesContainer = ui.s as LinearLayout
        // Clearing first leaves the container with exactly one tile per video value after each
        // call.
        imagesContainer.removeAllViews()
        itemViews = videoUrls.mapIndexed { index, url ->
            val imageView = ImageView(requireContext())
            imageView.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Every tile uses the same imageUrl; when it is null or blank, the icon instead
            // depends on isNews.
            if (!imageUrl.isNullOrBlank()) {
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                Glide.with(imageView).load(imageUrl).transform(CenterCrop()).into(imageView)
            } else {
                // Placeholder icon when there is no preview image
                imageView.setBackgroundResource(R.drawable.bg_image_placeholder)
                imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                imageView.setImageResource(if (isNews) R.drawable.ic_news else R.drawable.ic_instruction)
                imageView.imageTintList = ColorStateList.valueOf(Color.parseColor("#80FFFFFF"))
                // Converts 24dp to pixels once and applies it to all four sides so the icon sits
                // inset on the placeholder.
                val padding = 24.dpToPx()
                imageView.setPadding(padding, padding, padding, padding)
            }

            // Small badge in the top end corner
            val badgeView = ImageView(requireContext())
            // A 32dp square badge, 8dp from the top and end edges.
            val badgeParams = FrameLayout.LayoutParams(32.dpToPx(), 32.dpToPx())
            badgeParams.gravity = Gravity.TOP or Gravity.END
            badgeParams.topMargin = 8.dpToPx()
            badgeParams.marginEnd = 8.dpToPx()
            badgeView.layoutParams = badgeParams
            badgeView.setBackgroundResource(R.drawable.bg_badge)
            badgeView.setPadding(7.dpToPx(), 7.dpToPx(), 7.dpToPx(), 7.dpToPx())
            badgeView.setImageResource(R.drawable.ic_play_badge)

            val imageFrame = FrameLayout(requireContext())
            imageFrame.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Clips the image and badge to the outline of the frame's background.
            imageFrame.clipToOutline = true
            imageFrame.background = DrawableLoader.load(requireContext(), R.drawable.bg_image_frame)
            imageFrame.addView(imageView)
            imageFrame.addView(badgeView)

            val itemView = ClickableItemView(requireContext(), 0)
            itemView.setPadding(4.dpToPx(), 4.dpToPx(), 4.dpToPx(), 4.dpToPx())
            itemView.background = DrawableLoader.load(requireContext(), R.drawable.bg_news_item)
            itemView.isClickable = true
            itemView.isFocusable = true
            // The tile takes focus from keys but not from touch, so a tap clicks it directly.
            itemView.isFocusableInTouchMode = false
            val selectableBackground = TypedValue()
            // Resolves the theme attribute to a drawable resource id, which is then loaded as the
            // tile's pressed and focused foreground.
            requireContext().theme.resolveAttribute(android.R.attr.selectableItemBackground, selectableBackground, true)
            itemView.foreground = DrawableLoader.load(requireContext(), selectableBackground.resourceId)
            itemView.addView(imageFrame)
            itemView.setOnClickListener(ClickDispatcher(this, 1, url))

            val itemParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Spacing goes only between tiles, so three tiles get two gaps and the first sits
            // flush at the top.
            if (index > 0) {
                itemParams.topMargin = ITEM_SPACING
            }
            imagesContainer.addView(itemView, itemParams)
            itemView
        }
    }

    private fun initializeView() {
        val ui = binding!!
        // HTML that parses to only whitespace counts as no text.
        val hasText = !content.isBlank()
        val hasImage = videoUrls.isNotEmpty()

        (ui.o as TextView).isVisible = hasText
        (ui.l as View).isVisible = hasText

        // If either optional view is missing, the method stops after hiding the text views,
        // leaving weights, visibility and width as the layout defines them.
        val bottomContainer = (ui.n as LinearLayout?) ?: return
        val headlineView = (ui.r as TextView?) ?: return

        val scrollView = ui.m as ScrollView
        val scrollParams = scrollView.layoutParams as LinearLayout.LayoutParams
        val imageParams = bottomContainer.layoutParams as LinearLayout.LayoutParams

        // Each pair sums to 100. With neither text nor tiles, the first branch wins and gives
        // 85/15.
        when {
            !hasImage -> { // 1. Only text (no images)
                scrollParams.weight = 85f
                imageParams.weight = 15f
            }
            !hasText -> { // 2. Only images (no text)
                scrollParams.weight = 0f
                imageParams.weight = 100f
            }
            else -> { // 3. Default (both text and images exist)
                scrollParams.weight = 65f
                imageParams.weight = 35f
            }
        }

        // Reassigning layoutParams makes the views re-layout with the changed values.
        scrollView.layoutParams = scrollParams
        bottomContainer.layoutParams = imageParams

        // Handle cases where text fields should be hidden
        scrollView.isVisible = hasText
        (ui.q as TextView).isVisible = hasText
        // The headline view shows the title only when there is no text, taking the place of the
        // hidden scroll view.
        headlineView.isVisible = !hasText
        headlineView.text = title

        // Full width next to text, fixed centered width when images are shown alone
        val imagesContainer = ui.s as LinearLayout
        val imageContainerParams = imagesContainer.layoutParams as LinearLayout.LayoutParams
        if (hasText) {
            imageContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            imageContainerParams.gravity = Gravity.NO_GRAVITY
        } else {
            // Without text, the tiles get a fixed 480dp width, centered.
            imageContainerParams.width = 480.dpToPx() // Width for images
            imageContainerParams.gravity = Gravity.CENTER_HORIZONTAL
        }
        imagesContainer.layoutParams = imageContainerParams
    }

    /**
     * Falls back to the close button when there are no tiles, so a focused view still receives the
     * shared key listener.
     */
    private fun focusFirstItem() {
        (itemViews.firstOrNull() ?: (binding!!.k as ImageButton)).requestFocus()
    }

    companion object {
        /**
         * ARG_CONTENT_TYPES and ARG_CONTENT_VALUES are read by contentOf as parallel lists, and
         * they must have matching order.
         */
        private const val ARG_HEADLINE = "headline"
        private const val ARG_TITLE = "arg_title"
        private const val ARG_SUBTITLE = "subtitle"
        private const val ARG_CONTENT_TYPES = "arg_content_types"
        private const val ARG_CONTENT_VALUES = "arg_content_values"
        private const val ARG_DATE_MILLIS = "arg_date"
        private const val ARG_IMAGE_URL = "arg_image_url"
        private const val ARG_IS_NEWS = "arg_is_news"
        /**
         * Pixel sizes are computed once, when the companion object is initialized.
         */
        private val ITEM_SPACING = 12.dpToPx()
        private val IMAGE_SIZE = 80.dpToPx()
    }
}
