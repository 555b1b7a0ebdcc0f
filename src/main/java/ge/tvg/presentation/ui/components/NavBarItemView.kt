/*
 * Wraps the nav_bar_item layout as one navigation bar entry with two separate visual states:
 * selection drives a highlighted background, and activation drives the icon's opacity. setSelected
 * records the highlight and redraws the background at once, and updateBackground picks it from
 * highlight first, then focus.
 */
package ge.tvg.presentation.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.KeyAndViewHelpers
import databinding.NavBarItemBinding
import ge.tvg.R

class NavBarItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    val binding: NavBarItemBinding

    init {
        // Inflated with attachToRoot false and then added by hand, so the layout's root becomes
        // this view's only child.
        val view = LayoutInflater.from(context).inflate(R.layout.nav_bar_item, this, false)
        addView(view)

        // Fails fast, naming the resource, if the layout lacks navIcon.
        val indicator = (KeyAndViewHelpers.findChildViewById(view, R.id.navIcon) as View?)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.navIcon)
            )
        binding = NavBarItemBinding(view as ConstraintLayout, 0, indicator)
    }

    var highlighted = false

    /**
     * The highlight of the item the open nav bar points at.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        highlighted = selected
        updateBackground(hasFocus())
    }

    /**
     * Marks the item of the page on screen; the others are dimmed.
     */
    fun setActive(active: Boolean) {
        isActivated = active
        binding.indicator.alpha = if (active) 1f else 0.5f
    }

    fun setIcon(res: Int) = setIndicatorBackground(res)

    fun updateBackground(hasFocus: Boolean) {
        // Highlight outranks focus, so a highlighted item keeps its highlighted background with or
        // without focus. When it has neither, the background is removed.
        when {
            highlighted -> binding.root.setBackgroundResource(R.drawable.nav_bar_highlighted_background)
            hasFocus -> binding.root.setBackgroundResource(R.drawable.nav_bar_transparent_background)
            else -> binding.root.background = null
        }
    }

    fun setIndicatorBackground(res: Int) = binding.indicator.setBackgroundResource(res)
}
