/*
 * Shows or hides the news red dot on the main activity's layout according to the given flag.
 */
package ge.tvg.presentation.main

import androidx.core.view.isVisible

class NewNewsCollector(private val activity: MainActivity) {
    suspend operator fun invoke(visible: Boolean) {
        with(activity) {
            binding!!.newsRedDot.isVisible = visible
        }
    }
}
