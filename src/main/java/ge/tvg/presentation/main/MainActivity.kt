/*
 * Runs the main screen: a left navigation bar with seven sections, each shown by a lazily created
 * fragment in one of two frames, homePage for HOME and otherPage for the others. Two fields drive
 * navigation. currentState is the section whose page is shown, and activeState is the highlighted
 * nav item, which is null whenever focus is in the page content. Remote keys pass through
 * dispatchKeyEvent, which serves the load-error screen, the notification dialog and a running
 * speed test first, then steers the current fragment's adapters directly. onCreate builds the
 * binding by hand and starts flow collectors that feed the header, dialog and red dots while the
 * activity is started.
 */
package ge.tvg.presentation.main

import android.animation.ValueAnimator
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextClock
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.AppContextHolder
import app.options.OptionItem
import app.util.AppUtils
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.KeyAndViewHelpers
import databinding.NavigationBinding
import databinding.NotificationDialogBinding
import dialogs.ExitDialog
import ge.tvg.R
import data.model.WeatherDay
import data.model.Notification
import ge.tvg.domain.model.Channel
import ge.tvg.domain.model.LoadData
import ge.tvg.presentation.ui.apps.AppsFragment
import ge.tvg.presentation.ui.components.NavBarItemView
import ge.tvg.presentation.ui.components.NotificationDialogView
import ge.tvg.presentation.ui.components.NotificationDialogViewMobile
import ge.tvg.presentation.ui.menu.MenuFragment
import ge.tvg.presentation.ui.menu.MenuFragmentTV
import ge.tvg.presentation.ui.menu.NavBarState
import ge.tvg.presentation.ui.log_in.LogInActivity
import ge.tvg.presentation.ui.news.NewsFragment
import ge.tvg.presentation.ui.notifications.NotificationChannels
import ge.tvg.presentation.ui.notifications.NotificationsFragment
import ge.tvg.presentation.ui.player.PlayerActivity
import ge.tvg.presentation.ui.profile.ProfileFragment
import ge.tvg.presentation.ui.settings.SettingsFragment
import ge.tvg.presentation.ui.weather.WeatherFragment
import ge.tvg.util.createLocalizedContext
import ge.tvg.util.enterFullScreen
import ge.tvg.util.exitApp
import ge.tvg.util.loadImage
import ge.tvg.util.loadWeatherIcon
import ge.tvg.util.network.ErrorResource
import ge.tvg.util.network.LoadingResource
import ge.tvg.util.network.Resource
import ge.tvg.util.network.ResourceSuccess
import ge.tvg.util.restartApp
import java.util.Calendar
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import startup.AppInitializer

/**
 * Every binding access goes through a non-null assertion, so no member that touches views may run
 * before onCreate has set _binding; attachBaseContext only reads preferences for that reason.
 */
class MainActivity : FragmentActivity() {

    /**
     * A getter, not a stored field: AppVM.obtainViewModel() is called on every read, and
     * attachBaseContext reads it before onCreate has run.
     */
    private val appVm: AppVM
        get() = AppVM.obtainViewModel()

    /**
     * Pairs every NavBarState with its item view. updateNavState sets the focus highlight
     * (isSelected) through it, and onCreate installs the click listeners over it. Being lazy, it
     * must not be read before _binding exists.
     */
    private val navItemViews: Map<NavBarState, NavBarItemView> by lazy {
        mapOf(
            NavBarState.WEATHER to binding.navWeather,
            NavBarState.HOME to binding.navHome,
            NavBarState.APPS to binding.navApps,
            NavBarState.PROFILE to binding.navProfile,
            NavBarState.NOTIFICATIONS to binding.navNotifications,
            NavBarState.NEWS to binding.navNews,
            NavBarState.SETTINGS to binding.navSettings
        )
    }

    /**
     * The HOME page. showCurrentFragment commits it into homePage once, and the HOME key branch
     * casts currentFragment to this type.
     */
    private val menuFragment: MenuFragmentTV by lazy {
        MenuFragmentTV()
    }

    private val menuFragmentMobile: MenuFragment by lazy {
        MenuFragment()
    }

    /**
     * Each section fragment is created on first use, and the same object is passed to every later
     * replace transaction, so values kept in its fields, such as adapter selection, survive
     * leaving and returning to the section.
     */
    private val profileFragment: ProfileFragment by lazy {
        ProfileFragment()
    }

    private val notificationsFragment: NotificationsFragment by lazy {
        NotificationsFragment()
    }

    private val newsFragment: NewsFragment by lazy {
        NewsFragment()
    }

    val settingsFragment: SettingsFragment by lazy {
        SettingsFragment()
    }

    private val weatherFragment: WeatherFragment by lazy {
        WeatherFragment()
    }

    private val appsFragment: AppsFragment by lazy {
        AppsFragment()
    }

    /**
     * Set only when every required view was found in onCreate; otherwise onCreate throws before
     * assigning it.
     */
    private var _binding: NavigationBinding? = null
    val binding: NavigationBinding
        get() = _binding!!

    /**
     * The pending job that tunes to a typed channel number; every new digit cancels it and starts
     * a fresh two-second wait.
     */
    private var scheduleJob: Job? = null
    /**
     * Channel digits typed so far on HOME, built up in base ten; it returns to 0 after the timer
     * fires or when it reaches four digits.
     */
    private var lidNumber: Int = 0
    /**
     * First assigned by showCurrentFragment through onCreate's call to updateNavVisibility; goHome
     * and the HOME key branch read it, so key handling must not run before that.
     */
    private lateinit var currentFragment: Fragment
    /**
     * The direction of the last width animation. updateNavState animates only when the requested
     * active flag differs from it, so repeated calls with the same flag do not restart the
     * animation.
     */
    private var overlayVisible = false
    /**
     * Pixel widths read from dimensions in onCreate; both guidelines start at expandedWidth.
     */
    private var expandedWidth = 0
    private var collapsedWidth = 0
    /**
     * The nav item that holds the highlight and overlay. Non-null means the nav bar has focus, and
     * most key handlers test this before acting on page content.
     */
    var activeState: NavBarState? = null
    var pendingExit = false
    /**
     * Keeps the HOME fragment from being committed more than once; later visits only toggle frame
     * visibility.
     */
    private var homeFragmentAttached = false
    /**
     * Starts as HOME, so the first updateNavVisibility in onCreate shows the menu page.
     */
    var currentState: NavBarState = NavBarState.HOME

    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * Exits only when the nav bar has focus and HOME is the current section. The Boolean result
     * lets BACK handlers chain it with goHome and showNavBar through ||, so the first step that
     * acts ends the chain.
     */
    private fun tryExitApp(): Boolean {
        val shouldExit = activeState != null && currentState == NavBarState.HOME
        if (shouldExit) {
            AppVM.clearData()
            finish()
            exitApp()
        }
        return shouldExit
    }

    /**
     * With the nav bar focused on another section, moves the highlight and page to HOME.
     * clearFocus runs before updateNavVisibility because currentFragment still points at the page
     * being left until showCurrentFragment reassigns it. Returns false when content has focus, so
     * the BACK chain moves on to showNavBar.
     */
    private fun goHome(): Boolean {
        if (activeState == null) return false
        updateNavState(currentState, active = false, show = false)
        currentState = NavBarState.HOME
        updateNavState(currentState, active = true, show = false)
        currentFragment.view?.clearFocus()
        updateNavVisibility()
        return true
    }

    /**
     * Moves the nav highlight one entry through NavBarState.entries with wrap-around, and shows
     * that section's page at once. The exhaustive when in showCurrentFragment means there are
     * seven entries: UP from index 0 reaches index 6, and DOWN from 6 gives (6+1)%7 = 0. Returns
     * false for keys other than UP or DOWN, or when content has focus, so callers fall back to
     * in-page handling.
     */
    private fun cycleNavState(event: KeyEvent?): Boolean {
        val isUp = if (event?.keyCode == KeyEvent.KEYCODE_DPAD_UP) true
        else if (event?.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) false
        else
            return false

        // This local shadows the property of the same name; below, this.currentState is the shown
        // section and currentState is the highlighted one.
        val currentState = activeState ?: return false
        val targetState = if (isUp) {
            val index = NavBarState.entries.indexOf(currentState)
            if (index == 0) NavBarState.entries.last() else NavBarState.entries[index - 1]
        } else {
            NavBarState.entries[(NavBarState.entries.indexOf(currentState) + 1) % NavBarState.entries.size]
        }

        // While settings has unsaved changes (save button visible), moving away opens the confirm
        // dialog and the highlight stays put.
        if (this.currentState == NavBarState.SETTINGS) {
            val btnSave = settingsFragmentBinding.btnSave
            if (btnSave.isVisible) {
                showExitDialog()
                return true
            }
        }

        // Deactivating first clears activeState, and activating the target then sets it again.
        // show=false changes only the highlight and overlay, not the bar width.
        updateNavState(currentState, active = false, show = false)
        updateNavState(targetState, active = true, show = false)
        this.currentState = targetState
        updateNavVisibility()

        return true
    }

    /**
     * Throws if the settings fragment has no view yet; it is only read while SETTINGS is the
     * current section.
     */
    private val settingsFragmentBinding get() = settingsFragment.binding!!

    /**
     * When the nav bar has focus, hands focus back to the page and animates the bar width back
     * (show=true). Returning true lets the first CENTER, RIGHT or ENTER press only leave the bar,
     * without also acting on the page.
     */
    private fun dismissOverlay(): Boolean {
        val state = activeState ?: return false
        updateNavState(state, active = false, show = true)
        updateNavVisibility()
        return true
    }

    /**
     * Gives the nav bar focus on the current section and animates its width. On HOME, unless
     * currentFragment is a MenuFragment, it returns false while the menu is not showing headers,
     * so LEFT and BACK stay inside the menu.
     */
    private fun showNavBar(): Boolean {
        when (currentState) {
            NavBarState.HOME -> {
                if (currentFragment !is MenuFragment) {
                    Log.d("QWEQWE", "IS SHOWING HEADERS ${menuFragment.isShowingHeaders}")
                    if (!menuFragment.isShowingHeaders) return false
                }
            }

            else -> Unit
        }

        updateNavState(currentState, active = true, show = true)
        updateNavVisibility()
        return true
    }

    /**
     * Fades flOverlay's alpha through the given values over 200 ms; for example, values 0f and 1f
     * fade it in.
     */
    fun animateOverlay(vararg values: Float) {
        ValueAnimator.ofFloat(*values).apply {
            duration = 200L
            interpolator = AccelerateInterpolator()
            addUpdateListener { animation ->
                binding.flOverlay.alpha = animation.animatedValue as Float
            }
            start()
        }
    }

    fun hideLoader() {
        binding.loader.visibility = View.GONE
    }

    /**
     * Shows or hides the header group (time, weather text and icon, date, logo) as one unit.
     */
    fun setContentVisibility(visibility: Int) {
        binding.headerTime.visibility = visibility
        binding.headerText.visibility = visibility
        binding.headerIcon.visibility = visibility
        binding.tvDate.visibility = visibility
        binding.headerLogo.visibility = visibility
    }

    /**
     * Any call with active=false sets activeState to null, whichever state is passed. With
     * show=false only the item highlight and overlay change. With show=true both guidelines
     * animate together over 50 ms. For example, activating from overlayVisible=false moves them
     * from expandedWidth to collapsedWidth, and deactivating reverses that.
     */
    fun updateNavState(state: NavBarState, active: Boolean, show: Boolean) {
        activeState = if (active) state else null
        navItemViews[state]?.isSelected = active

        binding.flOverlay.visibility = if (active) View.VISIBLE else View.GONE

        if (!show) return

        val widths = if (active) {
            intArrayOf(expandedWidth, collapsedWidth)
        } else {
            intArrayOf(collapsedWidth, expandedWidth)
        }

        // Calls with the flag already in place skip the animation, so the guidelines are never
        // re-run from their start width.
        if (active != overlayVisible) {
            overlayVisible = active
            ValueAnimator.ofInt(*widths).apply {
                duration = 50L
                interpolator = AccelerateInterpolator()
                addUpdateListener { animation ->
                    val width = animation.animatedValue as Int
                    binding.guidelineStart.setGuidelineBegin(width)
                    binding.guidelineEnd.setGuidelineBegin(width)
                }
                start()
            }
        }
    }

    /**
     * setActive marks the section whose page is shown, which is separate from isSelected, the
     * focus highlight set in updateNavState. Every section change ends here, so page swapping
     * always follows.
     */
    fun updateNavVisibility() {
        val navigation = binding
        navigation.navWeather.setActive(currentState == NavBarState.WEATHER)
        navigation.navHome.setActive(currentState == NavBarState.HOME)
        navigation.navProfile.setActive(currentState == NavBarState.PROFILE)
        navigation.navApps.setActive(currentState == NavBarState.APPS)
        navigation.navNotifications.setActive(currentState == NavBarState.NOTIFICATIONS)
        navigation.navNews.setActive(currentState == NavBarState.NEWS)
        navigation.navSettings.setActive(currentState == NavBarState.SETTINGS)
        showCurrentFragment()
    }

    fun showCurrentFragment() {
        // Off HOME the header is hidden. On HOME it is shown only while the menu reports its nav
        // bar visible; otherwise its visibility is left as it was.
        if (currentState != NavBarState.HOME) {
            setContentVisibility(View.INVISIBLE)
        } else {
            if (menuFragment.navBarVisible) {
                setContentVisibility(View.VISIBLE)
            }
        }
        // Each branch returns the same lazily created instance every time; HOME also hides menuIv.
        val target = when (currentState) {
            NavBarState.WEATHER -> weatherFragment
            NavBarState.HOME -> {
                binding.menuIv.isVisible = false
                menuFragment
            }

            NavBarState.APPS -> appsFragment
            NavBarState.PROFILE -> profileFragment
            NavBarState.NOTIFICATIONS -> notificationsFragment
            NavBarState.NEWS -> newsFragment
            NavBarState.SETTINGS -> settingsFragment
        }

        currentFragment = target

        // On HOME the menu stays attached in homePage and otherPage is hidden; every other section
        // is swapped into otherPage.
        val displayFullScreen = currentState == NavBarState.HOME

        if (displayFullScreen) {
            binding.homePage.visibility = View.VISIBLE
            // On the first HOME visit only the transaction is committed; otherPage's visibility is
            // not changed on that path.
            if (homeFragmentAttached) {
                binding.otherPage.visibility = View.GONE
            } else {
                // The tag "HOME" and, below, the enum name, identify the fragment in the fragment
                // manager.
                supportFragmentManager.beginTransaction().replace(binding.homePage.id, currentFragment, "HOME")
                    .commit()
                homeFragmentAttached = true
            }

            // The commit above is asynchronous, so on first attach the view may still be null and
            // the focus request is then skipped by the safe call.
            val fragment = currentFragment
            if (fragment is MenuFragmentTV) {
                fragment.view?.requestFocus()
            }
        } else {
            // A new replace is committed on every visit, even when the same fragment is already in
            // otherPage.
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(binding.otherPage.id, currentFragment, currentState.toString()).commit()

            binding.otherPage.visibility = View.VISIBLE
            binding.homePage.visibility = View.GONE
        }
    }

    /**
     * Replaces the loader with the error layout. A null title falls back to the generic error
     * string. While this layout is visible, dispatchKeyEvent consumes every key-down, so only the
     * retry button acts.
     */
    fun showLoadError(@StringRes errorTitle: Int?) {
        val navigation = binding

        hideLoader()
        navigation.loadErrorLayout.visibility = View.VISIBLE

        // The device ID and the fixed "263" fill the two format arguments of the error string.
        navigation.tvErrorDeviceId.text = getString(
            R.string.textview_error_deviceId,
            appVm.deviceId,
            "263"
        )
        navigation.tvErrorMessage.text = getString(errorTitle ?: R.string.textview_error_dev)
        // The retry button's tint changes with focus: white while focused, yellow otherwise.
        val focusListener = View.OnFocusChangeListener { _, hasFocus ->
            navigation.btnRetry.backgroundTintList = if (hasFocus) {
                ColorStateList.valueOf(Color.WHITE)
            } else {
                ColorStateList.valueOf(Color.YELLOW)
            }
        }

        navigation.btnRetry.setOnFocusChangeListener(focusListener)
        navigation.btnRetry.requestFocus()
    }

    fun showExitDialog() {
        // Reuses the notification dialog layout as an unsaved-changes prompt. Cancel is hidden,
        // the next button exits the app, and the previous button closes the dialog.
        val dialog = ExitDialog(this)
        val dialogBinding = NotificationDialogBinding.inflate(layoutInflater, null, false)

        dialog.setContentView(dialogBinding.root)
        // With cancel and outside-touch turned off, only the two buttons can close the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        dialogBinding.root.visibility = View.VISIBLE
        dialogBinding.btnCancel.visibility = View.GONE

        dialogBinding.tvTitle.text = getString(R.string.buttom_bar_settings)
        dialogBinding.btnNext.text = getString(R.string.are_you_sure_exit)
        dialogBinding.btnPrevious.text = getString(R.string.buttom_bar_no)

        // Exits without saving anything from the settings page.
        dialogBinding.btnNext.setOnClickListener {
            exitApp()
        }

        dialogBinding.btnPrevious.setOnClickListener {
            dialog.dismiss()
        }

        // Builds one listener per button, so each restyles its own background and text color when
        // focus changes.
        val buttonFocusListener = { button: TextView ->
            View.OnFocusChangeListener { _, hasFocus ->
                button.setBackgroundResource(AppUtils.getToggleIconRes(hasFocus))
                button.setTextColor(AppUtils.getThemeColor(this, hasFocus))
            }
        }

        dialogBinding.btnNext.onFocusChangeListener = buttonFocusListener(dialogBinding.btnNext)
        dialogBinding.btnPrevious.onFocusChangeListener = buttonFocusListener(dialogBinding.btnPrevious)

        dialog.show()
        // The window is available after show(), so the transparent background is set here.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // Confirm starts focused, so pressing ENTER at once exits.
        dialogBinding.btnNext.requestFocus()
    }

    /**
     * Runs before onCreate, so every string resolved by this activity uses the language code saved
     * in preferences.
     */
    override fun attachBaseContext(newBase: Context) {
        val languageCode = appVm.prefs.getLanguageCode()
        val localizedContext = newBase.createLocalizedContext(languageCode)
        super.attachBaseContext(ContextWrapper(localizedContext))
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The error screen takes every key-down, BACK included. UP and LEFT focus retry, RIGHT and
        // DOWN clear its focus, CENTER and ENTER restart, and any other key is swallowed.
        if (binding.loadErrorLayout.isVisible && event != null && event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP -> {
                    binding.btnRetry.requestFocus()
                    return true
                }

                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN -> {
                    binding.btnRetry.clearFocus()
                    return true
                }

                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    restartApp()
                    return true
                }

                else -> return true
            }
        }

        // Every key-down branch below returns, so only other actions, such as key-up, reach the
        // final super call.
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            val dialogView = binding.notificationDialog
            // An open notification dialog takes all key-downs. Its buttons are numbered 0 cancel,
            // 1 previous and 2 next, and selectedButton holds the current one.
            if (dialogView.binding.root.isVisible) {
                when (event.keyCode) {
                    // The dialog view handles moving the selection left by itself.
                    KeyEvent.KEYCODE_DPAD_LEFT -> binding.notificationDialog.decrementSelection()

                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        val notificationView = binding.notificationDialog
                        // With fewer than two items the next and previous buttons are hidden, so
                        // RIGHT does nothing.
                        if (notificationView.items.size >= 2) {
                            // The value is capped at 2: from 1 it goes to 2, and from 2 it stays
                            // at 2. All three buttons are restyled so exactly the selected index
                            // shows as focused.
                            val selected = min(2, notificationView.selectedButton + 1)
                            notificationView.selectedButton = selected
                            val dialogBinding = notificationView.binding
                            dialogBinding.btnCancel.setBackgroundResource(AppUtils.getToggleIconRes(selected == 0))
                            dialogBinding.btnPrevious.setBackgroundResource(
                                AppUtils.getToggleIconRes(notificationView.selectedButton == 1)
                            )
                            dialogBinding.btnNext.setBackgroundResource(
                                AppUtils.getToggleIconRes(notificationView.selectedButton == 2)
                            )
                            dialogBinding.btnCancel.setTextColor(
                                AppUtils.getThemeColor(notificationView.context, notificationView.selectedButton == 0)
                            )
                            dialogBinding.btnPrevious.setTextColor(
                                AppUtils.getThemeColor(notificationView.context, notificationView.selectedButton == 1)
                            )
                            dialogBinding.btnNext.setTextColor(
                                AppUtils.getThemeColor(notificationView.context, notificationView.selectedButton == 2)
                            )
                        }
                    }

                    KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                        val notificationView = binding.notificationDialog
                        // 0 closes the dialog; 1 and 2 step position back or forward by one.
                        when (notificationView.selectedButton) {
                            0 -> {
                                notificationView.hide()
                            }

                            1 -> {
                                // The prefix operator updates the position field before showItem
                                // receives it, so the field and the shown item stay in step.
                                notificationView.showItem(--notificationView.position)
                            }

                            2 -> {
                                notificationView.showItem(++notificationView.position)
                            }
                        }
                    }

                    KeyEvent.KEYCODE_BACK -> {
                        binding.notificationDialog.hide()
                    }
                }
                // Keys with no branch above, such as UP and DOWN, are also consumed while the
                // dialog is visible.
                return true
            }

            // While a speed test is running, has a result or shows its panel, settings takes every
            // key-down. Only BACK, ENTER and CENTER finish the test.
            if (currentState == NavBarState.SETTINGS) {
                val fragment = settingsFragment
                if (fragment.speedTestJob != null || fragment.speedTestResult != null ||
                    fragment.binding!!.clSpeedTest.isVisible
                ) {
                    when (event.keyCode) {
                        KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                            settingsFragment.finishSpeedTest(true, false)
                        }
                    }
                    return true
                }
            }

            // DEL jumps straight to settings from any section, after the dialog and speed-test
            // checks. Any nav highlight is dropped with the width animation.
            if (event.keyCode == KeyEvent.KEYCODE_DEL) {
                val activeNav = activeState
                if (activeNav != null) {
                    updateNavState(activeNav, active = false, show = true)
                }
                currentState = NavBarState.SETTINGS
                updateNavVisibility()
                showCurrentFragment()
                return true
            }

            // A branch that returns false without calling super keeps the key from the views
            // entirely, so framework focus movement does not happen for that key.
            when (currentState) {
                NavBarState.WEATHER -> {
                    when (event.keyCode) {
                        // BACK in weather first closes an open selector: its items are emptied,
                        // then it is hidden. Otherwise it tries exit, then HOME, then the nav bar.
                        KeyEvent.KEYCODE_BACK -> {
                            if (weatherFragment.isSelectorOpen) {
                                val fragment = weatherFragment
                                fragment.selectorAdapter.setItems(0, emptyList<OptionItem>())
                                fragment.selectorAdapter.notifyDataSetChanged()
                                fragment.showSelector(false)
                                return true
                            }
                            // If all three return false, the key falls through to super at the end
                            // of this branch.
                            if (tryExitApp() || goHome() || showNavBar()) return true
                        }

                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            // An open selector swallows LEFT. Otherwise the nav bar opens only
                            // when moveHorizontally(true) returns true; a false result just
                            // consumes the key.
                            if (weatherFragment.isSelectorOpen || !weatherFragment.moveHorizontally(true)) {
                                return true
                            }
                            updateNavState(currentState, active = true, show = true)
                            updateNavVisibility()
                            return true
                        }

                        // The first press with the nav bar focused only returns focus to the page.
                        // After that, RIGHT moves through the days, and CENTER or ENTER acts on
                        // the selector, the city button or the selected day, in that order.
                        KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER -> {
                            if (dismissOverlay()) return true
                            if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                weatherFragment.moveHorizontally(false)
                                return true
                            }
                            val fragment = weatherFragment
                            if (fragment.isSelectorOpen) {
                                val adapter = fragment.selectorAdapter
                                // Passes the selected option's title to the selector's handler,
                                // then empties the list.
                                adapter.clickHandler.invoke((adapter.items[adapter.selectedIndex] as OptionItem).title)
                                fragment.selectorAdapter.setItems(0, emptyList<OptionItem>())
                                fragment.selectorAdapter.notifyDataSetChanged()
                                return true
                            }
                            if (fragment.binding!!.cityTv.hasFocus()) {
                                fragment.binding!!.cityTv.callOnClick()
                                return true
                            }
                            // selectedPosition -1 means no day is selected, so nothing opens.
                            val daysAdapter = fragment.daysAdapter
                            val position = daysAdapter.selectedPosition
                            val day = if (position >= 0) daysAdapter.currentList[position] else null
                            if (day != null) {
                                fragment.showDayDetails(day)
                            }
                            return true
                        }

                        // The nav bar takes UP and DOWN first. Otherwise an open selector moves
                        // its selection, and if not, the key moves between the city button and the
                        // day list.
                        KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP -> {
                            if (cycleNavState(event)) return true
                            val fragment = weatherFragment
                            val isUp = event.keyCode == KeyEvent.KEYCODE_DPAD_UP
                            val weatherBinding = fragment.binding!!
                            if (fragment.isSelectorOpen) {
                                if (isUp) {
                                    val adapter = fragment.selectorAdapter
                                    val position = adapter.selectedIndex - 1
                                    // The bounds check keeps the index in range. For example, with
                                    // 5 options and index 4, DOWN gives 5, which fails, so the
                                    // selection stays at 4 and only the scroll runs.
                                    if (position >= 0 && position < adapter.itemCount) {
                                        adapter.setSelectedIndex(position)
                                        adapter.notifyDataSetChanged()
                                    }
                                } else {
                                    val adapter = fragment.selectorAdapter
                                    val position = adapter.selectedIndex + 1
                                    if (position >= 0 && position < adapter.itemCount) {
                                        adapter.setSelectedIndex(position)
                                        adapter.notifyDataSetChanged()
                                    }
                                }
                                weatherBinding.forecastRv.scrollToPosition(fragment.selectorAdapter.selectedIndex)
                                return true
                            }
                            // UP leaves the days: the selection is cleared to -1, the city button
                            // becomes focusable and takes focus, and both the page and the list
                            // scroll to the top.
                            val btnLocation = weatherBinding.cityTv
                            if (isUp) {
                                if (fragment.daysAdapter.selectedPosition != -1) {
                                    btnLocation.isFocusable = true
                                    btnLocation.requestFocus()
                                    weatherBinding.root.scrollTo(0, 0)
                                    val adapter = fragment.daysAdapter
                                    adapter.selectedPosition = -1
                                    adapter.notifyDataSetChanged()
                                    fragment.binding!!.rv.scrollToPosition(0)
                                }
                                // Both UP and DOWN end here without super, so focus changes come
                                // only from the code above.
                                return false
                            }
                            // DOWN selects the first day from any other position, -1 or a later
                            // day. The city button is made unfocusable so focus cannot drift back
                            // to it.
                            if (fragment.daysAdapter.selectedPosition != 0) {
                                btnLocation.clearFocus()
                                btnLocation.isFocusable = false
                                val adapter = fragment.daysAdapter
                                adapter.selectedPosition = 0
                                adapter.notifyDataSetChanged()
                                fragment.binding!!.rv.scrollToPosition(fragment.daysAdapter.selectedPosition)
                            }
                            return false
                        }
                    }
                    return super.dispatchKeyEvent(event)
                }

                // The HOME page is always menuFragment (set in showCurrentFragment), so the hard
                // casts to MenuFragmentTV below hold while currentState is HOME.
                NavBarState.HOME -> {
                    when (event.keyCode) {
                        KeyEvent.KEYCODE_BACK -> {
                            // BACK exits only with the nav bar focused; otherwise it refreshes the
                            // rows when a channel other than the first is selected, stops the
                            // preview and opens the nav bar.
                            if (tryExitApp()) return true

                            if (menuFragment.selectedChannelIndex != 0) {
                                val rowsAdapter = (currentFragment as MenuFragmentTV).rowsAdapter
                                rowsAdapter?.notifyArrayItemRangeChanged(0, rowsAdapter.size())
                            }

                            val menu = currentFragment as MenuFragmentTV
                            menu.previewPlayer?.release()

                            if (showNavBar()) return true
                        }

                        // The info key opens the menu's info only when the page has focus; with
                        // the nav bar focused it falls through to super.
                        KeyEvent.KEYCODE_BOOKMARK -> {
                            if (activeState == null) {
                                val menu = currentFragment as? MenuFragmentTV
                                menu?.onInfoKey()
                                return true
                            }
                        }

                        // The preview player is released before the nav bar opens.
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            val menu = currentFragment as? MenuFragmentTV
                            menu?.previewPlayer?.release()
                            if (showNavBar()) return true
                        }

                        // After the overlay step, RIGHT is withheld from the views. CENTER and
                        // ENTER record the selection in appVm and play the selected channel.
                        KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER -> {
                            if (dismissOverlay()) return true
                            if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) return false
                            val menu = menuFragment
                            // Stores the selection as the pair (category position, channel index).
                            appVm.lastClickedItem = Pair(menu.selectedPosition, menu.selectedChannelIndex)
                            appVm.selectedCategoryId = menu.selectedChannelId
                            val currentChannel = menu.selectedChannel
                            menu.previewPlayer?.release()
                            // Resolves the selection by ID in appVm.channels; a null selected
                            // channel or no match leaves selectedChannel null, and playChannel
                            // then does nothing.
                            appVm.selectedChannel = appVm.channels
                                ?.firstOrNull { currentChannel != null && it.id == currentChannel.id }
                            // If the menu is detached its activity is null, and the key is still
                            // consumed without playing anything.
                            val activity = menu.activity as? MainActivity
                            activity?.playChannel(appVm.selectedChannel)
                            return true
                        }

                        // At the last category DOWN is consumed, so focus cannot leave the bottom
                        // row. For example, with 5 categories, position 4 plus DOWN returns true.
                        KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> {
                            if (cycleNavState(event)) return true
                            val currentCategory = menuFragment.selectedPosition
                            if (currentCategory == appVm.allCategories.size - 1 &&
                                event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                            ) return true
                        }

                        else -> {
                            // With no digits typed yet and the page focused, 0 opens the info view
                            // instead of starting a number.
                            if (lidNumber == 0 && event.keyCode == KeyEvent.KEYCODE_0 && activeState == null) {
                                (currentFragment as? MenuFragmentTV)?.onInfoKey()
                            } else {
                                // Typing 1, 2, 3 gives 1, 12, 123. A fourth digit makes 1234,
                                // which passes 999, so the entry is dropped and the number hidden.
                                val currentChannelNumber = lidNumber * 10
                                val digit = KeyAndViewHelpers.digitOf(event)
                                if (digit != null) {
                                    lidNumber = digit + currentChannelNumber
                                    if (lidNumber >= 1000) {
                                        lidNumber = 0
                                        binding.tvLidNumber.visibility = View.GONE
                                    } else {
                                        binding.tvLidNumber.visibility = View.VISIBLE
                                        binding.tvLidNumber.text = lidNumber.toString()
                                        // Every digit restarts the two-second wait, so the channel
                                        // is tuned only after typing pauses.
                                        scheduleJob?.cancel()
                                        scheduleJob = lifecycleScope.launch {
                                            delay(2000L)
                                            // lidNumber is read when the timer fires, not when it
                                            // starts, so it includes every digit typed before
                                            // then. Without loaded data nothing is played, but the
                                            // entry is still cleared.
                                            if (appVm.loadData.value is Resource.Success<*>) {
                                                val channels = (appVm.loadData.value as Resource.Success<LoadData>).data?.channels
                                                val channel = channels?.firstOrNull { it.number == lidNumber }
                                                // Selects the category holding the channel before
                                                // playback. A number with no channel leaves the
                                                // category null and plays nothing.
                                                val category = appVm.allCategories.firstOrNull { channel != null && it.id == channel.categoryId }
                                                appVm.selectedCategoryId = category?.id
                                                playChannel(channel)
                                            }
                                            lidNumber = 0
                                            binding.tvLidNumber.text = null
                                            binding.tvLidNumber.visibility = View.GONE
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Keys not consumed above, digits included, still reach the views.
                    return super.dispatchKeyEvent(event)
                }

                NavBarState.APPS -> {
                    when (event.keyCode) {
                        KeyEvent.KEYCODE_BACK -> {
                            // The same BACK chain as the other sections: exit from HOME, go HOME,
                            // or open the nav bar.
                            if (tryExitApp() || goHome() || showNavBar()) return true
                        }

                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            // The nav bar opens only when moveHorizontally(false) returns false.
                            if (appsFragment.moveHorizontally(false) || showNavBar()) return true
                        }

                        KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER -> {
                            if (dismissOverlay()) return true
                            if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                appsFragment.moveHorizontally(true)
                                return true
                            }
                            val fragment = appsFragment
                            // Cleared before an app is launched, so onUserLeaveHint does not call
                            // exitApp while the chosen app takes over; onResume sets it back.
                            appVm.shouldTVExit = false
                            val adapter = fragment.adapter
                            // getOrNull makes an empty or out-of-range selection consume the key
                            // and do nothing.
                            val app = adapter.items.getOrNull(adapter.selectedPosition) ?: return true
                            // Remember the position of an app that cannot be opened directly
                            if (!app.isInstalled(AppContextHolder.context)) {
                                adapter.pendingPosition = adapter.selectedPosition
                            }
                            // The adapter's listener handles the launch, and the refresh redraws
                            // the selection state.
                            adapter.listener.invoke(app)
                            adapter.notifyDataSetChanged()
                            return true
                        }

                        KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> {
                            if (cycleNavState(event)) return true
                            val fragment = appsFragment
                            val isUp = event.keyCode == KeyEvent.KEYCODE_DPAD_UP
                            val adapter = fragment.adapter
                            // The apps grid has four columns
                            adapter.setSelectedPosition(if (isUp) adapter.selectedPosition - 4 else adapter.selectedPosition + 4)
                            // Positions move by a full row: from 5, UP gives 1 and DOWN gives 9.
                            // The scroll uses the adapter's resulting position, so any limit that
                            // setSelectedPosition applies carries into it.
                            val appsBinding = fragment.binding
                            val layoutManager = (appsBinding?.extra as? RecyclerView)?.layoutManager as? GridLayoutManager
                            if (layoutManager != null) {
                                layoutManager.smoothScrollToPosition(
                                    appsBinding?.extra as RecyclerView,
                                    fragment.recyclerState,
                                    fragment.adapter.selectedPosition
                                )
                            }
                            return false
                        }
                    }
                    // APPS ends with false, not super, so no key reaches the views while this
                    // section is shown.
                    return false
                }

                NavBarState.PROFILE -> {
                    when (event.keyCode) {
                        KeyEvent.KEYCODE_BACK -> {
                            if (tryExitApp() || goHome() || showNavBar()) return true
                        }

                        // LEFT opens the nav bar only when showNavBar succeeds.
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            if (showNavBar()) return true
                        }

                        KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER -> {
                            if (dismissOverlay()) return true
                            // CENTER and ENTER are consumed with no action. RIGHT falls out of the
                            // when and returns false.
                            if (event.keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) return true
                        }

                        // UP and DOWN scroll the profile by scrollStep, clamped to the content.
                        KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP -> {
                            if (cycleNavState(event)) return true
                            val fragment = profileFragment
                            val isUp = event.keyCode == KeyEvent.KEYCODE_DPAD_UP
                            val scrollView = fragment.binding?.scrollView
                            if (scrollView != null) {
                                val scrollY = scrollView.scrollY
                                // maxScroll is the child's height minus the viewport height.
                                val maxScroll = scrollView.getChildAt(0).height - scrollView.height
                                if (isUp) {
                                    // With scrollY 100, step 300 and maxScroll 350, DOWN's target
                                    // of 400 is clamped to 350, and UP's target of -200 is clamped
                                    // to 0.
                                    val target = scrollY - fragment.scrollStep
                                    scrollView.smoothScrollTo(0, if (target < 0) 0 else target)
                                } else {
                                    val target = fragment.scrollStep + scrollY
                                    scrollView.smoothScrollTo(0, if (target <= maxScroll) target else maxScroll)
                                }
                            }
                            return false
                        }
                    }
                    return false
                }

                NavBarState.NOTIFICATIONS -> {
                    when (event.keyCode) {
                        KeyEvent.KEYCODE_BACK -> {
                            if (tryExitApp() || goHome() || showNavBar()) return true
                        }

                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            if (showNavBar()) return true
                        }

                        KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER -> {
                            if (dismissOverlay()) return true
                            // With the nav bar not focused, the selected message is opened through
                            // the adapter's click handler.
                            val adapter = notificationsFragment.getAdapter()
                            // An empty inbox ignores the key.
                            adapter.items.getOrNull(adapter.selectedPosition)?.let { adapter.onItemClick(it) }
                            return false
                        }

                        KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP -> {
                            if (cycleNavState(event)) return true
                            val fragment = notificationsFragment
                            if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                val adapter = fragment.getAdapter()
                                val position = adapter.selectedPosition - 1
                                // The selection moves only inside 0 until itemCount, so it does
                                // not wrap at either end. The list then scrolls to the resulting
                                // position.
                                if (position >= 0 && position < adapter.itemCount) {
                                    adapter.selectedPosition = position
                                    adapter.notifyDataSetChanged()
                                }
                            } else {
                                val adapter = fragment.getAdapter()
                                val position = adapter.selectedPosition + 1
                                if (position >= 0 && position < adapter.itemCount) {
                                    adapter.selectedPosition = position
                                    adapter.notifyDataSetChanged()
                                }
                            }
                            val layoutManager =
                                fragment.binding!!.rvMessages.layoutManager as? LinearLayoutManager
                            if (layoutManager != null) {
                                layoutManager.smoothScrollToPosition(
                                    fragment.binding!!.rvMessages,
                                    fragment.recyclerState,
                                    fragment.getAdapter().selectedPosition
                                )
                            }
                            return false
                        }
                    }
                    // Other keys reach the views through super.
                    return super.dispatchKeyEvent(event)
                }

                NavBarState.NEWS -> {
                    when (event.keyCode) {
                        KeyEvent.KEYCODE_BACK -> {
                            if (tryExitApp() || goHome() || showNavBar()) return true
                        }

                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            // As in APPS, the nav bar opens only when moveHorizontally(false)
                            // returns false.
                            if (newsFragment.moveHorizontally(false) || showNavBar()) return true
                        }

                        KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER -> {
                            if (dismissOverlay()) return true
                            if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                newsFragment.moveHorizontally(true)
                                return true
                            }
                            val fragment = newsFragment
                            // News has two lists, and isTopFocused picks the one that receives
                            // clicks and the one that scrolls.
                            val adapter = if (fragment.isTopFocused) fragment.topAdapter else fragment.bottomAdapter
                            val item = adapter.items.getOrNull(adapter.selectedPosition)
                            if (item != null) {
                                adapter.clickListener.invoke(item)
                            }
                            return false
                        }

                        // UP moves from the bottom list to the top one only if the top list has
                        // items. DOWN moves from top to bottom only if the bottom list has items.
                        // Any other case returns false.
                        KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP -> {
                            if (cycleNavState(event)) return true
                            val fragment = newsFragment
                            val isUp = event.keyCode == KeyEvent.KEYCODE_DPAD_UP
                            if (isUp && !fragment.isTopFocused && fragment.topAdapter.items.isNotEmpty()) {
                                fragment.isTopFocused = true
                            } else {
                                if (isUp) return false
                                if (!fragment.isTopFocused || fragment.bottomAdapter.items.isEmpty()) return false
                                fragment.isTopFocused = false
                            }
                            // Only an adapter whose hasSelection flag changes is refreshed. For
                            // example, DOWN from the top list turns the top flag from true to
                            // false and the bottom flag from false to true, refreshing both.
                            val topAdapter = fragment.topAdapter
                            val topActive = fragment.isTopFocused
                            if (topAdapter.hasSelection != topActive) {
                                topAdapter.hasSelection = topActive
                                topAdapter.notifyDataSetChanged()
                            }
                            val bottomAdapter = fragment.bottomAdapter
                            val bottomActive = !fragment.isTopFocused
                            if (bottomAdapter.hasSelection != bottomActive) {
                                bottomAdapter.hasSelection = bottomActive
                                bottomAdapter.notifyDataSetChanged()
                            }
                            val newsBinding = fragment.binding!!
                            val list = (if (fragment.isTopFocused) newsBinding.newsRecycler else newsBinding.instrRecycler) as RecyclerView
                            // The newly focused list scrolls to its own selected position.
                            list.smoothScrollToPosition((if (fragment.isTopFocused) fragment.topAdapter else fragment.bottomAdapter).selectedPosition)
                            return false
                        }
                    }
                    return super.dispatchKeyEvent(event)
                }

                NavBarState.SETTINGS -> {
                    when (event.keyCode) {
                        KeyEvent.KEYCODE_BACK -> {
                            // BACK in settings closes an open selector first, then asks about
                            // unsaved changes, and only then runs the exit, HOME, nav bar chain.
                            if (settingsFragment.isSelectorOpen) {
                                val fragment = settingsFragment
                                fragment.selectorAdapter.setItems(0, emptyList<OptionItem>())
                                fragment.selectorAdapter.notifyDataSetChanged()
                                fragment.showSelector(false)
                                return true
                            }
                            val btnSave = settingsFragmentBinding.btnSave
                            if (btnSave.isVisible) {
                                showExitDialog()
                                return true
                            }
                            if (tryExitApp() || goHome() || showNavBar()) return true
                        }

                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            // An open selector swallows LEFT.
                            if (settingsFragment.isSelectorOpen || showNavBar()) return true
                        }

                        KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER -> {
                            // RIGHT is consumed with no action. CENTER and ENTER pick a selector
                            // option, or else click the focused view.
                            if (dismissOverlay() || event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) return true
                            val fragment = settingsFragment
                            if (fragment.isSelectorOpen) {
                                val adapter = fragment.selectorAdapter
                                adapter.clickHandler.invoke((adapter.items[adapter.selectedIndex] as OptionItem).title)
                                fragment.selectorAdapter.setItems(0, emptyList<OptionItem>())
                                fragment.selectorAdapter.notifyDataSetChanged()
                                return true
                            }
                            // fragment.activity is this activity, so this clicks whichever view
                            // currently holds focus in the window.
                            fragment.activity?.currentFocus?.callOnClick()
                            return true
                        }

                        KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> {
                            if (cycleNavState(event)) return true
                            val fragment = settingsFragment
                            val isUp = event.keyCode == KeyEvent.KEYCODE_DPAD_UP
                            val settingsBinding = fragment.binding!!
                            // An open selector moves its selection within bounds, without
                            // wrapping, and scrolls its list to match.
                            if (fragment.isSelectorOpen) {
                                if (isUp) {
                                    val adapter = fragment.selectorAdapter
                                    val position = adapter.selectedIndex - 1
                                    if (position >= 0 && position < adapter.itemCount) {
                                        adapter.setSelectedIndex(position)
                                        adapter.notifyDataSetChanged()
                                    }
                                } else {
                                    val adapter = fragment.selectorAdapter
                                    val position = adapter.selectedIndex + 1
                                    if (position >= 0 && position < adapter.itemCount) {
                                        adapter.setSelectedIndex(position)
                                        adapter.notifyDataSetChanged()
                                    }
                                }
                                fragment.binding!!.rvOptions.scrollToPosition(fragment.selectorAdapter.selectedIndex)
                                return true
                            }
                            val step = if (isUp) -1 else 1
                            // focusedIndex must keep matching the order of the views array; it is
                            // written back after focus moves.
                            val nextIndex = fragment.focusedIndex + step
                            val currentBinding = fragment.binding!!
                            // The order matters: index 0 is the save button and 6 the city item,
                            // matching focusedIndex.
                            val views = arrayOf<View>(
                                currentBinding.btnSave,
                                currentBinding.itemStbId,
                                currentBinding.itemNetwork,
                                currentBinding.itemAnimation,
                                currentBinding.itemPreview,
                                currentBinding.itemLanguage,
                                currentBinding.itemCity
                            )
                            var index = 0
                            // Index 7 wraps to 0 and −1 wraps to 6, e.g. down from about (6)
                            // reaches save (0), and up from save reaches city.
                            if (nextIndex < 7) {
                                index = nextIndex
                            }
                            // Skip the save button while there is nothing to save
                            if (index == 0 && settingsBinding.btnSave.visibility != View.VISIBLE) {
                                // Reached only for index 0 with a hidden save button, so UP from
                                // the set-top-box ID row (1) lands on city (6).
                                index = 6
                                // Down from the last row wraps past the hidden button to the first.
                                if (!isUp) index = 1
                            }
                            // A negative index comes only from UP at 0 when the save button is
                            // visible; it goes to city (6).
                            val target = if (index >= 0) index else 6
                            views[target].requestFocus()
                            fragment.focusedIndex = target
                            return true
                        }
                    }
                    return super.dispatchKeyEvent(event)
                }
            }
        }
        // Reached by events that are not key-down, such as key-up.
        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // fullscreen is entered, and the theme set, before the layout below is inflated, so the
        // inflated views use this theme.
        enterFullScreen()
        setTheme(R.style.Theme_Settings)
        AppInitializer.initialize()

        val rootView = layoutInflater.inflate(R.layout.activity_main, null, false)
        val rootLayout = rootView as ConstraintLayout
        // Holds the ID being looked up. If a lookup returns null, the labeled run block exits
        // early and the code after it throws, naming that resource.
        var missingId = R.id.lottieBackground
        run bind@{
            // lottieBackground and the seven text views checked further down must exist, even
            // though no reference to them is kept.
            if (KeyAndViewHelpers.findChildViewById<LottieAnimationView>(rootView, R.id.lottieBackground) == null) return@bind
            missingId = R.id.headerLogo
            val headerLogo = KeyAndViewHelpers.findChildViewById<ImageView>(rootView, R.id.headerLogo) ?: return@bind
            missingId = R.id.navApps
            val navApps = KeyAndViewHelpers.findChildViewById<NavBarItemView>(rootView, R.id.navApps) ?: return@bind
            missingId = R.id.infoText
            val infoText = KeyAndViewHelpers.findChildViewById<TextView>(rootView, R.id.infoText) ?: return@bind
            missingId = R.id.flOverlay
            val flOverlay = KeyAndViewHelpers.findChildViewById<View>(rootView, R.id.flOverlay) ?: return@bind
            missingId = R.id.navHome
            val navHome = KeyAndViewHelpers.findChildViewById<NavBarItemView>(rootView, R.id.navHome) ?: return@bind
            missingId = R.id.homePage
            val homePage = KeyAndViewHelpers.findChildViewById<FrameLayout>(rootView, R.id.homePage) ?: return@bind
            missingId = R.id.loadErrorLayout
            val loadErrorLayout = KeyAndViewHelpers.findChildViewById<LinearLayout>(rootView, R.id.loadErrorLayout) ?: return@bind
            missingId = R.id.loader
            val loader = KeyAndViewHelpers.findChildViewById<ProgressBar>(rootView, R.id.loader) ?: return@bind
            missingId = R.id.menuIv
            val menuIv = KeyAndViewHelpers.findChildViewById<ImageView>(rootView, R.id.menuIv) ?: return@bind
            missingId = R.id.navNews
            val navNews = KeyAndViewHelpers.findChildViewById<NavBarItemView>(rootView, R.id.navNews) ?: return@bind
            missingId = R.id.newsRedDot
            val newsDivider = KeyAndViewHelpers.findChildViewById<View>(rootView, R.id.newsRedDot) ?: return@bind
            missingId = R.id.notificationDialog
            val notificationDialog = KeyAndViewHelpers.findChildViewById<NotificationDialogView>(rootView, R.id.notificationDialog) ?: return@bind
            missingId = R.id.notificationDialogMobile
            val notificationDialogMobile =
                KeyAndViewHelpers.findChildViewById<NotificationDialogViewMobile>(rootView, R.id.notificationDialogMobile) ?: return@bind
            missingId = R.id.navNotifications
            val navNotifications = KeyAndViewHelpers.findChildViewById<NavBarItemView>(rootView, R.id.navNotifications) ?: return@bind
            missingId = 2131427996
            val notificationsDivider = KeyAndViewHelpers.findChildViewById<View>(rootView, 2131427996) ?: return@bind
            missingId = 2131428019
            val otherPage = KeyAndViewHelpers.findChildViewById<FrameLayout>(rootView, 2131428019) ?: return@bind
            missingId = 2131428058
            val navProfile = KeyAndViewHelpers.findChildViewById<NavBarItemView>(rootView, 2131428058) ?: return@bind
            missingId = 2131428077
            val btnRetry = KeyAndViewHelpers.findChildViewById<AppCompatButton>(rootView, 2131428077) ?: return@bind
            missingId = 2131428129
            val settingsDivider = KeyAndViewHelpers.findChildViewById<View>(rootView, 2131428129) ?: return@bind
            missingId = 2131428131
            val navSettings = KeyAndViewHelpers.findChildViewById<NavBarItemView>(rootView, 2131428131) ?: return@bind
            missingId = 2131428184
            val titleText = KeyAndViewHelpers.findChildViewById<TextView>(rootView, 2131428184) ?: return@bind
            missingId = 2131428205
            val subtitleText = KeyAndViewHelpers.findChildViewById<TextView>(rootView, 2131428205) ?: return@bind
            missingId = 2131428208
            val clock = KeyAndViewHelpers.findChildViewById<TextClock>(rootView, 2131428208) ?: return@bind
            missingId = 2131428286
            val numberText = KeyAndViewHelpers.findChildViewById<TextView>(rootView, 2131428286) ?: return@bind
            missingId = 2131428328
            val dateText = KeyAndViewHelpers.findChildViewById<TextView>(rootView, 2131428328) ?: return@bind
            missingId = 2131428315
            if (KeyAndViewHelpers.findChildViewById<TextView>(rootView, 2131428315) == null) return@bind
            missingId = 2131428316
            if (KeyAndViewHelpers.findChildViewById<TextView>(rootView, 2131428316) == null) return@bind
            missingId = 2131428317
            if (KeyAndViewHelpers.findChildViewById<TextView>(rootView, 2131428317) == null) return@bind
            missingId = 2131428318
            if (KeyAndViewHelpers.findChildViewById<TextView>(rootView, 2131428318) == null) return@bind
            missingId = 2131428319
            if (KeyAndViewHelpers.findChildViewById<TextView>(rootView, 2131428319) == null) return@bind
            missingId = 2131428320
            if (KeyAndViewHelpers.findChildViewById<TextView>(rootView, 2131428320) == null) return@bind
            missingId = 2131428322
            if (KeyAndViewHelpers.findChildViewById<TextView>(rootView, 2131428322) == null) return@bind
            missingId = 2131428339
            val guidelineStart = KeyAndViewHelpers.findChildViewById<Guideline>(rootView, 2131428339) ?: return@bind
            missingId = 2131428340
            val guidelineEnd = KeyAndViewHelpers.findChildViewById<Guideline>(rootView, 2131428340) ?: return@bind
            missingId = 2131428359
            val navWeather = KeyAndViewHelpers.findChildViewById<NavBarItemView>(rootView, 2131428359) ?: return@bind
            missingId = 2131428361
            val weatherIcon = KeyAndViewHelpers.findChildViewById<ImageView>(rootView, 2131428361) ?: return@bind
            missingId = 2131428362
            val weatherText = KeyAndViewHelpers.findChildViewById<TextView>(rootView, 2131428362) ?: return@bind

            // Arguments are positional and must follow NavigationBinding's constructor order.
            _binding = NavigationBinding(
                rootLayout, headerLogo, navApps, infoText, flOverlay,
                navHome, homePage, loadErrorLayout, loader, menuIv,
                navNews, newsDivider, notificationDialog, notificationDialogMobile, navNotifications,
                notificationsDivider, otherPage, navProfile, btnRetry, settingsDivider,
                navSettings, titleText, subtitleText, clock, numberText,
                dateText, guidelineStart, guidelineEnd, navWeather,
                weatherIcon, weatherText
            )
            infoText.visibility = View.GONE

            // Both guidelines start at expandedWidth, matching overlayVisible=false.
            expandedWidth = resources.getDimension(R.dimen.navigation_width_expanded).toInt()
            collapsedWidth = resources.getDimension(R.dimen.navigation_width_collapsed).toInt()
            binding.guidelineStart.setGuidelineBegin(expandedWidth)
            binding.guidelineEnd.setGuidelineBegin(expandedWidth)

            // The page frames fill the screen right of the expanded bar; for example, a 1920-pixel
            // screen with a 300-pixel bar gives 1620. They are sized before setContentView, so the
            // first layout already uses this width.
            val rightPaneWidth = resources.displayMetrics.widthPixels - expandedWidth
            binding.homePage.layoutParams.width = rightPaneWidth
            binding.otherPage.layoutParams.width = rightPaneWidth

            setContentView(binding.root)

            binding.navWeather.setIcon(R.drawable.weather_0)
            binding.navHome.setIcon(R.drawable.pic_home_tv)
            binding.navApps.setIcon(R.drawable.pic_apps_tv)
            binding.navProfile.setIcon(R.drawable.pic_user_tv)
            binding.navNotifications.setIcon(R.drawable.pic_notification_tv)
            binding.navNews.setIcon(R.drawable.pic_news_tv)
            binding.navSettings.setIcon(R.drawable.pic_settings_tv)

            // updateNavVisibility shows HOME here and assigns currentFragment, which key handling
            // depends on.
            binding.navHome.requestFocus()
            updateNavVisibility()

            // repeatOnLifecycle cancels these collectors when the activity stops and restarts them
            // on start. collectLatest drops unfinished work for an older value when a new one
            // arrives.
            lifecycleScope.launch {
                launch {
                    repeatOnLifecycle(Lifecycle.State.STARTED) {
                        launch {
                            AppVM.instance.weatherStateFlow.collectLatest { weatherObserver(it as Resource<List<WeatherDay>>) }
                        }
                        launch {
                            // A successful version check loads the operator logo. An error other
                            // than the network message finishes this activity and opens log-in,
                            // with shouldTVExit cleared first so leaving does not exit the app.
                            AppVM.instance.versionData.collectLatest { result ->
                                when (result) {
                                    is Resource.Success<*> -> {
                                        binding.headerLogo.loadImage(appVm.operatorLogo)
                                    }
                                    is ErrorResource -> {
                                        // This one error is shown in place; any other sends the user back to log in
                                        if (result.messageRes == R.string.check_network_connection) {
                                            showLoadError(result.messageRes)
                                        } else {
                                            val intent = Intent(this@MainActivity, LogInActivity::class.java)
                                            appVm.shouldTVExit = false
                                            finish()
                                            startActivity(intent)
                                        }
                                    }
                                    is LoadingResource -> Unit
                                }
                            }
                        }
                        launch {
                            NotificationChannels.newNotificationsFlow.collectLatest { result ->
                                // The payload is handed out only once; an already handled result yields nothing
                                val items = (if (result.hasBeenHandled) {
                                    null
                                } else {
                                    result.hasBeenHandled = true
                                    result.content
                                }) as List<Notification>?
                                if (items.isNullOrEmpty()) return@collectLatest
                                // Loads the new batch into the dialog, starting at the first item.
                                // With a single item the step buttons are hidden and the dialog
                                // updates its navigation.
                                val dialog = binding.notificationDialog
                                dialog.items.clear()
                                dialog.items.addAll(items)
                                dialog.position = 0
                                if (items.size < 2) {
                                    dialog.binding.btnNext.isGone = true
                                    dialog.binding.btnPrevious.isGone = true
                                    dialog.updateNavigation()
                                }
                                binding.notificationDialog.showItem(0)
                            }
                        }
                        launch {
                            // The notifications red dot is shown only while the unread count is
                            // above zero.
                            NotificationChannels.unreadCountFlow.collectLatest { count ->
                                binding.notificationsRedDot.isVisible = count > 0
                            }
                        }
                        launch {
                            NotificationChannels.unseenNewsFlow.collectLatest { visible ->
                                // Shows or hides the news red dot.
                                binding.newsRedDot.isVisible = visible
                            }
                        }
                    }
                }
            }

            // The header date is set here, when the activity is created.
            val dateView = binding.tvDate
            val date = Calendar.getInstance()
            dateView.text = formatDate(date)

            // The result arrives through weatherStateFlow and is handled in weatherObserver.
            appVm.getWeather(appVm.settings.locationId)
            val navigation = binding
            navigation.menuIv.setOnClickListener {
                navigation.menuIv.isVisible = false
            }

            // A click first hands focus back to the page. Clicking the current section's item
            // opens the nav bar. Clicking another item switches sections and highlights the new
            // item without the width animation, because show=false is passed.
            for ((state, item) in navItemViews) {
                item.setOnClickListener {
                    dismissOverlay()
                    if (currentState == state) {
                        showNavBar()
                    } else {
                        updateNavState(currentState, active = false, show = false)
                        currentState = state
                        updateNavState(currentState, active = true, show = false)
                        updateNavVisibility()
                    }
                }
            }

            navigation.btnRetry.setOnClickListener {
                restartApp()
            }

            appVm.getCdnUrl()
            // Returning here skips the throw below, which runs only when a required view was
            // missing.
            return
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Brings the frames back in line with currentState, for example after returning from the
     * player, and sets shouldTVExit again. Data is requested again on every resume.
     */
    override fun onResume() {
        super.onResume()
        binding.homePage.visibility =
            if (currentState == NavBarState.HOME) View.VISIBLE else View.GONE
        binding.otherPage.visibility =
            if (currentState == NavBarState.HOME) View.GONE else View.VISIBLE
        appVm.shouldTVExit = true
        appVm.getData()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Leaving this screen by user action exits the app, unless a path that starts another
        // activity has cleared the flag first; playChannel, app launch and the log-in redirect do
        // that.
        if (appVm.shouldTVExit) {
            exitApp()
        }
    }

    /**
     * A null channel does nothing. The intent carries no extras; the channel is handed over only
     * through appVm.selectedChannel.
     */
    fun playChannel(channel: Channel?) {
        channel ?: return
        appVm.selectedChannel = channel
        val intent = Intent(applicationContext, PlayerActivity::class.java)
        appVm.shouldTVExit = false
        startActivity(intent)
    }

    /**
     * Called once per emitted weather resource. Loading leaves the current temperature and icon as
     * they are.
     */
    private fun weatherObserver(resource: Resource<List<WeatherDay>>) {
        when (resource) {
            is ResourceSuccess -> {
                // A success with null data changes nothing, and an empty list also leaves the
                // header as it was.
                val list = resource.data ?: return
                with(binding) {
                    if (list.isNotEmpty()) {
                        // The last item that carries a temperature is shown
                        val weatherItem =
                            list.foldIndexed<WeatherDay, WeatherDay?>(null) { _, acc, item ->
                                if (item.temperature != null) item else acc
                            }
                        weatherItem?.let {
                            headerText.text = getString(
                                R.string.main_weather_temperature,
                                it.temperature?.toInt().toString(),
                            )
                            // Without an icon URL the previously loaded icon stays.
                            if (!it.iconUrl.isNullOrEmpty()) {
                                headerIcon.loadWeatherIcon(it.iconUrl)
                            }
                        }
                    }
                }
            }

            is ErrorResource -> {
                with(binding) {
                    // Any error hides the weather icon, and only the no-internet error also opens
                    // the error screen.
                    headerIcon.isVisible = false
                    val errorRes = resource.messageRes
                    when (errorRes) {
                        R.string.err_network_no_internet -> showLoadError(R.string.err_network_no_internet)
                    }
                }
            }

            is LoadingResource -> {
                // Nothing to do while loading
            }
        }
    }

    /**
     * DAY_OF_WEEK runs 1 to 7 starting with Sunday, so week_days_list needs seven entries starting
     * with Sunday. MONTH is zero-based, so month_list starts with January. For example,
     * DAY_OF_WEEK 4 (Wednesday) reads index 3, and MONTH 2 (March) reads index 2. The weekday is
     * lowercased before formatting.
     */
    fun formatDate(calendar: Calendar): String {
        val weekDay =
            resources.getStringArray(R.array.week_days_list)[calendar.get(Calendar.DAY_OF_WEEK) - 1]
        return getString(
            R.string.date_format, resources.getStringArray(R.array.month_list)[calendar.get(
                Calendar.MONTH
            )], calendar.get(Calendar.DATE).toString(), weekDay.lowercase()
        )
    }
}
