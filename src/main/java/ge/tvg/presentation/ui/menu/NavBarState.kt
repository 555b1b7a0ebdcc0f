/*
 * Navigation bar tabs in display order; next and previous wrap around, so SETTINGS.next() is
 * WEATHER and WEATHER.previous() is SETTINGS.
 */
package ge.tvg.presentation.ui.menu

enum class NavBarState {

    WEATHER,
    HOME,
    APPS,
    PROFILE,
    NOTIFICATIONS,
    NEWS,
    SETTINGS;

    operator fun next(): NavBarState = entries[(ordinal + 1) % entries.size]
    fun previous(): NavBarState =
        if (ordinal == 0) entries.last() else entries[ordinal - 1]
}
