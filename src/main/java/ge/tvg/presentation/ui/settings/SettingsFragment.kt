/*
 * Runs the settings screen of a TV app: it loads saved values from AppVM into the setting rows,
 * shows a Save button while the rows differ from those values, and writes them back to
 * preferences, restarting the app when the language changed. The network row runs a two-stage
 * speed test: an internet download first and then, if a CDN URL is known, a CDN download. Both
 * stages share activeSpeedTest and activeTestJob, and networkSwitchPending decides whether a
 * finished stage chains on or ends the run. A side panel of options for language and city is
 * filled by the row click handlers and dimmed in or out by animatePanel; killAllSpeedTests is the
 * single exit that resets the speed test state.
 */
package ge.tvg.presentation.ui.settings

import android.animation.ValueAnimator
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.view.animation.AccelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.list.ClickDispatcher
import com.google.android.material.switchmaterial.SwitchMaterial
import databinding.NotificationDialogBinding
import databinding.SettingsBinding
import dialogs.AppDialog
import app.di.AppContextHolder
import app.ui.bindings.AppVmHolder
import app.ui.bindings.FocusHighlightListener
import ge.tvg.R
import ge.tvg.domain.model.Language
import ge.tvg.presentation.main.AppVM
import ge.tvg.presentation.main.MainActivity
import ge.tvg.util.dp
import ge.tvg.util.restartApp
import ge.tvg.util.showFragmentSnackbar
import app.settings.ActionHandler
import listeners.DimAnimationListener
import app.settings.SpeedUpdater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.ui.listeners.ClickActionListener
import app.ui.listeners.FocusChangeListener
import speedtest.SpeedReport
import speedtest.SpeedTest
import speedtest.SpeedTestListener
import speedtest.SpeedTestTask
import app.options.OptionItem
import app.options.OptionListAdapter
import data.model.CdnUrls
import resource.ResourceSuccess
import tasks.ReportRunnable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class SettingsFragment : Fragment() {

    private var _binding: SettingsBinding? = null
    /**
     * Throws if read before onCreateView has set _binding; setupUi reads _binding directly so it
     * can return instead of throwing.
     */
    val binding get() = _binding!!

    private var panelExpanded = false
    /**
     * Row focus position; starts at 1 and onResume puts it back to 1 while focusing the STB ID
     * row.
     */
    private var focusIndex = 1
    /**
     * The public members down to cdnUrl expose private state and helpers to collaborators such as
     * ActionHandler, SpeedUpdater and the listeners, which get this fragment passed in.
     */
    var focusedIndex
        get() = focusIndex
        set(value) {
            focusIndex = value
        }
    val isSelectorOpen get() = panelExpanded
    val selectorAdapter get() = adapter
    val speedTestJob get() = activeTestJob
    val speedTestResult get() = activeSpeedTest
    fun showSelector(show: Boolean) = animatePanel(show)
    fun finishSpeedTest(success: Boolean?, show: Boolean) = killAllSpeedTests(success, show)
    /**
     * Null means no CDN stage is run after the internet stage; it is reset to null each time
     * killAllSpeedTests runs.
     */
    @JvmField
    var cdnUrl: String? = null
    private var internetUrl = DEFAULT_TEST_URL

    private var speedTestFinished = false
    /**
     * Set by the network click and cleared by killAllSpeedTests; completion callbacks only chain
     * or finish the run while it is true, so a test finishing after a kill is ignored.
     */
    var networkSwitchPending = false
    /**
     * Holds whichever stage is running, so it is replaced when the CDN stage starts after the
     * internet stage.
     */
    private var activeSpeedTest: SpeedTest? = null
    private var activeTestJob: Job? = null

    val appVM: AppVM by lazy { AppVmHolder.obtainViewModel() }
    private val adapter: OptionListAdapter by lazy { OptionListAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without the container as parent, so root layout params come from the layout
        // alone.
        _binding = SettingsBinding.inflate(inflater, null, false)
        return binding.root
    }

    /**
     * Built once on first use and then added to every CDN SpeedTest, so all CDN runs share this
     * listener.
     */
    private val cdnTestLazy = lazy {
        object : SpeedTestListener {

            override fun onSpeedReport(report: SpeedReport) {
                updateReport(report)
                // CDN progress is shifted by 100, so a report at 40 percent is passed on as 140
                // and stays distinct from internet stage values.
                updateSpeedTestValue(report.progressPercent + 100f, report)
            }

            override fun onSpeedError(error: String) {
                // Any Throwable from the snackbar, such as one thrown by binding after the view is
                // gone, is caught and dropped.
                try {
                    showFragmentSnackbar(
                        binding.clSnackbar,
                        getString(R.string.check_connection),
                        isSuccessful = false
                    )
                } catch (t: Throwable) {
                }
            }

            override fun onSpeedCompleted(completed: Boolean, report: SpeedReport) {
                // The CDN stage is the last one: when it completes during an active run, it
                // cancels the test and ends with success, showing the result panel.
                if (completed && networkSwitchPending) {
                    activeSpeedTest?.cancel()
                    networkSwitchPending = false
                    killAllSpeedTests(true, true)
                }
            }
        }
    }

    private val internetTestLazy = lazy {
        object : SpeedTestListener {
            override fun onSpeedReport(report: SpeedReport) {
                updateReport(report)
                updateSpeedTestValue(report.progressPercent, report)
            }

            override fun onSpeedError(error: String) {
                showFragmentSnackbar(
                    binding.clSnackbar,
                    getString(R.string.check_connection),
                    isSuccessful = false
                )
            }

            override fun onSpeedCompleted(completed: Boolean, report: SpeedReport) {
                if (completed && networkSwitchPending) {
                    // When the internet stage completes, the run goes on to the CDN stage if a CDN
                    // URL is set; otherwise it ends here as a success with results shown.
                    if (cdnUrl != null) startCdnSpeedTest() else killAllSpeedTests(true, true)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            rvOptions.adapter = adapter
            rvOptions.layoutManager =
                object : LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false) {
                    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                        // Used as a hook to force every option row's height to one seventh of the
                        // screen height, for example 1080 px gives 154 px rows; the return value
                        // still only checks that the params exist.
                        lp?.height = (resources.displayMetrics.heightPixels / 7)
                        return lp != null
                    }
                }

            btnSave.setOnClickListener(ClickDispatcher(this@SettingsFragment, 4, this))

            // Moving focus on the animation or preview row re-runs checkChanges, so Save shows as
            // soon as a toggle differs from the saved value.
            for (item in arrayOf(itemAnimation, itemPreview))
                item.onFocusChange = { checkChanges() }

            // Starts a fresh speed test: it takes the URLs from the CDN response, shows the speed
            // test panel, cancels any running stage and launches the internet stage on the IO
            // dispatcher.
            itemNetwork.onSwitchClick =
                {
                    networkSwitchPending = true
                    resetMainOffset()
                    if (appVM.cdnUrlResponse.value is ResourceSuccess) {
                        cdnUrl = (appVM.cdnUrlResponse.value as? ResourceSuccess)?.data?.cdnUrl
                        internetUrl = (appVM.cdnUrlResponse.value as? ResourceSuccess)?.data?.internetUrl
                            ?: DEFAULT_TEST_URL
                        // A CDN URL equal to the default test URL is dropped, so the internet
                        // stage ends the run instead of downloading the same URL again.
                        if (cdnUrl == DEFAULT_TEST_URL) cdnUrl = null
                    }

                    clSpeedTest.visibility = View.VISIBLE
                    speedTest.resetViews()
                    speedTestFinished = false
                    activeSpeedTest?.cancel()
                    activeTestJob?.cancel()

                    Log.d("QWEQWE", "internet")
                    speedTest.resetViews()
                    speedTest.setInternetMode(true)

                    activeTestJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        // The internet test is also stored in activeSpeedTest, so one cancel() on
                        // that field stops whichever stage is running.
                        val test = SpeedTest()
                        activeSpeedTest = test
                        test.listeners.add(internetTestLazy.value)
                        activeSpeedTest?.let { current ->
                            val url = internetUrl
                            // Reuses the task's report executor unless it is missing or shut down,
                            // in which case a new single-thread scheduled pool replaces it before
                            // the reporter is scheduled.
                            val task = current.task as SpeedTestTask
                            val executor = task.reportExecutor
                            if (executor == null || executor.isShutdown) {
                                task.reportExecutor = Executors.newScheduledThreadPool(1)
                            }
                            // Report progress every 100 ms while the download runs
                            task.reportExecutor.scheduleAtFixedRate(
                                ReportRunnable(16, current),
                                100L,
                                100L,
                                TimeUnit.MILLISECONDS
                            )
                            task.reportStarted = true
                            task.startDownloadRequest(url)
                        }
                    }
                }

            // Opens the option panel with the three languages; the current language code is passed
            // as the selected position, so it is used as an index into this three-item list.
            itemLanguage.onSwitchClick =
                {
                    resetMainOffset()
                    animatePanel(true)

                    val languageOptions = listOf(
                        OptionItem(getString(R.string.georgian)),
                        OptionItem(getString(R.string.english)),
                        OptionItem(getString(R.string.russian))
                    )

                    adapter.setItems(itemLanguage.optionId ?: 0, languageOptions)
                    rvOptions.scrollToPosition(adapter.selectedIndex)
                    adapter.clickHandler = ActionHandler(binding, 0, this@SettingsFragment)
                }

            itemCity.onSwitchClick =
                {
                    animatePanel(true)
                    val cityOptions =
                        appVM.locations.map { OptionItem(it.name) }

                    val index = maxOf(
                        appVM.locations.indexOfFirst { it.id == itemCity.optionId },
                        0
                    )

                    adapter.setItems(index, cityOptions)
                    rvOptions.scrollToPosition(adapter.selectedIndex)
                    adapter.clickHandler = ActionHandler(binding, 1, this@SettingsFragment)
                }

            btnBack.setOnClickListener(ClickActionListener(6, this@SettingsFragment))
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen stops any running speed test and hides its panel without showing
        // results or a snackbar.
        binding.networkSpeed.visibility = View.GONE
        if (activeTestJob != null || activeSpeedTest != null)
            killAllSpeedTests(null, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs with a null result, which also sets speedTestFinished, so no success or failure
        // snackbar shows until the network row starts a new run.
        killAllSpeedTests(null, false)
        setupUi()
        checkChanges()
        focusIndex = 1
        binding.itemStbId.requestFocus()
    }

    /**
     * Shows Save only while at least one of animation, preview, language or city differs from
     * appVM.settings; the network toggle is not compared. For example a saved locationId of 5 with
     * city option 7 makes Save visible.
     */
    fun checkChanges() = with(binding) {
        val saved = appVM.settings

        btnSave.visibility =
            if (
                (itemAnimation.binding.secondaryTintIds as SwitchMaterial).isChecked != saved.animationEnabled ||
                (itemPreview.binding.secondaryTintIds as SwitchMaterial).isChecked != saved.livePreviewEnabled ||
                itemLanguage.optionId != saved.language.code ||
                itemCity.optionId != saved.locationId.toInt()
            )
                View.VISIBLE else View.GONE

    }

    private fun resetMainOffset() {
        // Only acts when MainActivity has an exit pending: it animates the overlay from 80 dp back
        // to 0 and clears the flag. The fragment must be hosted by MainActivity or the cast
        // throws.
        if ((requireActivity() as MainActivity).pendingExit) {
            (requireActivity() as MainActivity).animateOverlay(
                80.dp.toFloat(), 0f
            )

            (requireActivity() as MainActivity).pendingExit = false
        }
    }

    /**
     * Stops both stages and clears the URLs; with show true it hides the progress views and shows
     * the results list, otherwise it hides and resets the whole speed test panel. The flag is
     * cleared at once, while the view and cancel work is posted to the main thread.
     */
    private fun killAllSpeedTests(success: Boolean?, show: Boolean) {
        networkSwitchPending = false
        try {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                cdnUrl = null
                internetUrl = DEFAULT_TEST_URL
                if (show) {
                    binding.speedTest.binding.rcvSpeed.visibility = View.GONE
                    binding.speedTest.binding.rcvInternet.visibility = View.GONE
                    binding.speedTest.binding.rcvCdn.visibility = View.GONE
                    binding.speedTest.binding.speedTestProgress.visibility = View.GONE
                    binding.speedTest.binding.tvDescription.visibility = View.GONE

                    binding.speedTest.binding.llResults.visibility = View.VISIBLE
                } else {
                    binding.clSpeedTest.visibility = View.GONE
                    binding.speedTest.resetViews()
                }
                activeSpeedTest?.cancel()
                activeTestJob?.cancel()
                activeSpeedTest = null
                activeTestJob = null
            }
        } catch (e: Exception) {
            Log.d(TAG_SPEED, "killAllSpeedTest, error ${e}")
            showFragmentSnackbar(
                binding.clSnackbar,
                getString(R.string.check_connection),
                isSuccessful = false
            )
            return
        }

        // A true or false result shows a success or failure snackbar only while speedTestFinished
        // is false; a null result shows nothing and sets speedTestFinished, so later results stay
        // silent until the next network click resets it.
        if (success == true && !speedTestFinished) {
            showFragmentSnackbar(
                binding.clSnackbar,
                getString(R.string.check_connection_success),
                R.drawable.img_24x24_ic_green_check,
                true
            )
        } else if (success == false && !speedTestFinished) {
            showFragmentSnackbar(
                binding.clSnackbar,
                getString(R.string.check_connection),
                isSuccessful = false
            )
        } else {
            speedTestFinished = true
        }
    }

    private fun updateReport(report: SpeedReport) {
        try {
            binding.speedTest.updateResult(report)
        } catch (e: Exception) {
            Log.d(TAG_SPEED, "updateReport, error: ${e}")
        }
    }

    /**
     * Hands the progress value to SpeedUpdater on the UI thread; nothing runs when the fragment
     * has no activity.
     */
    private fun updateSpeedTestValue(speed: Float, report: SpeedReport) {
        val currentBinding = binding
        try {
            activity?.runOnUiThread(SpeedUpdater(report, currentBinding, this, speed))
        } catch (e: Exception) {
            Log.d(TAG_SPEED, "updateSpeedTestValue, error: ${e}")
        }
    }

    /**
     * Writes network, animation, preview, language and city to preferences, each through its own
     * editor, then either restarts the app or refreshes the screen from the new settings.
     */
    fun saveSettings() = with(binding) {
        val prefs = appVM.prefs

        prefs.getEditor()?.let { editor ->
            editor.putBoolean(
                TVG_NETWORK,
                (itemNetwork.binding.secondaryTintIds as SwitchMaterial).isChecked
            )
            editor.commit()
            editor.apply()
        }
        prefs.getEditor()?.let { editor ->
            editor.putBoolean(
                TVG_ANIM,
                (itemAnimation.binding.secondaryTintIds as SwitchMaterial).isChecked
            )
            editor.commit()
            editor.apply()
        }
        prefs.getEditor()?.let { editor ->
            editor.putBoolean(
                TVG_PREVIEW,
                (itemPreview.binding.secondaryTintIds as SwitchMaterial).isChecked
            )
            editor.commit()
            editor.apply()
        }

        // An option id that Language.fromValue does not map is stored as code 0.
        val language = Language.fromValue(itemLanguage.optionId)
        prefs.getEditor()?.let { editor ->
            editor.putInt(TVG_LANG, language?.code ?: 0)
            editor.commit()
            editor.apply()
        }

        // A missing city option is stored as id 0, and a missing location name as an empty string.
        val cityId = itemCity.optionId ?: 0
        val cityName = appVM.getLocationNameById(itemCity.optionId?.toLong() ?: 0L) ?: ""
        prefs.getEditor()?.let { editor ->
            editor.putInt(TVG_CITY_ID, cityId)
            editor.putString(TVG_CITY_NAME, cityName)
            editor.commit()
            editor.apply()
        }

        // Checked after writing but against appVM.settings, which is not refreshed until
        // updateSettings below, so a changed language still reads as different here and triggers
        // the restart.
        if (hasUnsavedChanges()) {
            (activity as? MainActivity)?.restartApp()
        } else {
            appVM.updateSettings()
            setupUi()
            btnSave.visibility = View.GONE
        }
    }

    /**
     * Despite the name, only the language row is compared with the saved settings.
     */
    fun hasUnsavedChanges(): Boolean =
        (binding.itemLanguage.optionId != appVM.settings.language.code)

    /**
     * Runs the second stage with the same setup as the internet stage but with cdnUrl, cdnTestLazy
     * and the speed view switched out of internet mode on the UI thread.
     */
    private fun startCdnSpeedTest() {
        activity?.runOnUiThread { binding.speedTest.setInternetMode(false) }
        // The CDN stage reuses activeTestJob, so the kill and cancel paths cover both stages
        // with the same two fields.
        activeTestJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val test = SpeedTest()
            activeSpeedTest = test
            test.listeners.add(cdnTestLazy.value)
            activeSpeedTest?.let { current ->
                val url = cdnUrl
                val task = current.task as SpeedTestTask
                val executor = task.reportExecutor
                if (executor == null || executor.isShutdown) {
                    task.reportExecutor = Executors.newScheduledThreadPool(1)
                }
                // Report progress every 100 ms while the download runs
                task.reportExecutor.scheduleAtFixedRate(
                    ReportRunnable(16, current),
                    100L,
                    100L,
                    TimeUnit.MILLISECONDS
                )
                task.reportStarted = true
                task.startDownloadRequest(url)
            }
        }
    }

    /**
     * Binds every row from appVM.settings and sets titles, icons and handlers; onResume and
     * saveSettings call it again to drop unsaved edits or show saved ones.
     */
    fun setupUi() {
        with(_binding ?: return) {
            // Clicking the STB ID row opens a dialog that shows only the device ID message and an
            // OK button that dismisses it.
            itemStbId.onOptionClick = {
                resetMainOffset()
                activity?.apply {
                    AppDialog(this).apply {

                        NotificationDialogBinding.inflate(this@SettingsFragment.layoutInflater, null, false).apply {
                            setContentView(root)

                            // The dialog closes on back or on a touch outside, as well as through
                            // OK.
                            setCancelable(true)
                            setCanceledOnTouchOutside(true)

                            root.visibility = View.VISIBLE
                            iconNotification.visibility = View.GONE
                            btnPrevious.visibility = View.GONE
                            btnCancel.visibility = View.GONE

                            val message = getString(R.string.device_id_message, appVM.deviceId, "263")

                            tvMessage.text = message
                            tvTitle.visibility = View.GONE

                            tvMessage.setTypeface(tvMessage.typeface, Typeface.BOLD)
                            tvMessage.textSize = 30f

                            btnNext.text = getString(R.string.ok)
                            btnNext.setOnClickListener { dismiss() }
                            btnNext.onFocusChangeListener =
                                FocusHighlightListener(this, 2, this@SettingsFragment)

                            show()
                            // The transparent window background is set after show() and focus then
                            // goes to OK so the remote can dismiss it at once.
                            window?.setBackgroundDrawableResource(android.R.color.transparent)
                            btnNext.requestFocus()

                        }
                    }
                }
            }
            itemStbId.onToggleChange = {}
            itemStbId.switchMode = false
            itemNetwork.switchMode = false
            // Only the animation and preview rows are toggles; the other rows open a dialog, a
            // panel or the speed test.
            itemAnimation.switchMode = true
            itemPreview.switchMode = true
            itemLanguage.switchMode = false
            itemCity.switchMode = false

            (itemAnimation.binding.secondaryTintIds as SwitchMaterial).isChecked =
                appVM.settings.animationEnabled
            (itemPreview.binding.secondaryTintIds as SwitchMaterial).isChecked =
                appVM.settings.livePreviewEnabled

            (itemLanguage.binding.commandList as TextView).text = getString(appVM.settings.language.stringRes)
            itemLanguage.optionId = appVM.settings.language.code

            (itemCity.binding.commandList as TextView).text = appVM.getLocationNameById(appVM.settings.locationId)
            // The saved location id is a Long that is narrowed to Int here, matching what
            // checkChanges compares.
            itemCity.optionId = appVM.settings.locationId.toInt()
            itemStbId.setTitle(getString(R.string.device_id, appVM.deviceId, "263"))
            itemNetwork.setTitle(getString(R.string.network))
            itemAnimation.setTitle(getString(R.string.animation))
            itemPreview.setTitle(getString(R.string.live_tv_preview))
            itemLanguage.setTitle(getString(R.string.language))
            itemCity.setTitle(getString(R.string.city))

            itemStbId.setIconBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_info))
            itemNetwork.setIconBackground(ContextCompat.getDrawable(requireContext(), R.drawable.img_24x24_ic_green_check))
            itemAnimation.setIconBackground(ContextCompat.getDrawable(requireContext(), R.drawable.ic_settings))
            itemPreview.setIconBackground(ContextCompat.getDrawable(requireContext(), R.drawable.ic_tv))
            itemLanguage.setIconBackground(ContextCompat.getDrawable(requireContext(), R.drawable.ic_language))
            itemCity.setIconBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_lang))
            btnSave.onFocusChangeListener = FocusChangeListener(8, this)
        }
    }

    /**
     * Records the panel state first so isSelectorOpen is right during the animation, then animates
     * from 1 to 0.6 when opening or from 0.6 to 1 when closing, over 100 ms with acceleration;
     * DimAnimationListener applies each value.
     */
    fun animatePanel(expand: Boolean) {
        panelExpanded = expand
        val from = if (expand) floatArrayOf(1f, 0.6f) else floatArrayOf(0.6f, 1f)
        ValueAnimator.ofFloat(*from).apply {
            interpolator = AccelerateInterpolator()
            duration = 100L
            addUpdateListener(DimAnimationListener(this@SettingsFragment, 0.6f, 0))
            start()
        }
    }

    companion object {
        private const val TAG_SPEED = "SPEED TEST ERROR"
        /**
         * Resolved once, when the companion object is first used; it is the fallback internet URL
         * and the value a CDN URL is compared with.
         */
        private val DEFAULT_TEST_URL = AppContextHolder.serviceUrl("speedtest", "http://live1.speedtest.example:4545/random.dat")

        /**
         * Preference keys written by saveSettings.
         */
        private const val TVG_NETWORK = "TVG_NETWORK"
        private const val TVG_ANIM = "TVG_ANIM"
        private const val TVG_PREVIEW = "TVG_PREVIEW"
        private const val TVG_LANG = "TVG_LANG"
        private const val TVG_CITY_ID = "TVG_CITY_ID"
        private const val TVG_CITY_NAME = "TVG_CITY_NAME"
    }
}
