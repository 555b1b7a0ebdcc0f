/*
 * Shows a weather screen with the selected location's current conditions at the top and the other
 * days as a horizontal row of cards; clicking a card opens a detail dialog. onViewCreated asks the
 * shared view model for weather and collects its weather state. A success fills today's panel and
 * the card list, and any other state shows the error view. The dimmed flag is shared by setDimmed
 * and moveSelection, so key moves are ignored while it is set. The binding exists only between
 * onCreateView and onDestroyView, and moveSelection, onViewCreated and showDayDetails all
 * dereference it with !!.
 */
package ge.tvg.presentation.ui.weather

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.channel.ChannelAdapter
import app.list.ClickDispatcher
import app.ui.bindings.AppVmHolder
import databinding.DialogWeatherBinding
import databinding.FragmentWeatherBinding
import dialogs.AppDialog
import app.ui.bindings.FocusHighlightListener
import ge.tvg.R
import ge.tvg.presentation.main.MainActivity
import ge.tvg.util.dp
import ge.tvg.util.loadImage
import ge.tvg.util.loadWeatherIcon
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import keys.KeyDispatcher
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import listeners.DimAnimationListener
import app.settings.DismissClickListener
import data.model.WeatherDay
import app.options.OptionListAdapter
import resource.ResourceSuccess

class WeatherFragment : Fragment() {

    /**
     * Set at once by setDimmed, before its animation runs, so moveSelection stops acting on the
     * first key after dimming starts.
     */
    private var dimmed = false
    /**
     * Moving forward lowers selectedPosition and moving back raises it. The method returns true
     * only when dimming is off and the city label has focus while moving forward, or when moving
     * forward from position 0 or below. Every other case returns false.
     */
    fun moveSelection(forward: Boolean): Boolean {
        if (dimmed) return false
        if (binding!!.cityTv.hasFocus()) return forward
        // For example, with selectedPosition 0, a forward move changes nothing and returns true,
        // while with selectedPosition 2 a forward move selects 1.
        if (forward && weatherAdapter.selectedPosition <= 0) return true
        // With 5 items and selectedPosition 4, a backward move returns false without changing the
        // selection.
        if (!forward && weatherAdapter.selectedPosition >= weatherAdapter.itemCount - 1) return false
        if (forward) {
            val index = weatherAdapter.selectedPosition - 1
            if (index >= 0 && index < weatherAdapter.itemCount) {
                weatherAdapter.selectedPosition = index
                // notifyDataSetChanged rebinds every card, so both the old and the new selected
                // card redraw.
                weatherAdapter.notifyDataSetChanged()
            }
        } else {
            val index = weatherAdapter.selectedPosition + 1
            if (index >= 0 && index < weatherAdapter.itemCount) {
                weatherAdapter.selectedPosition = index
                weatherAdapter.notifyDataSetChanged()
            }
        }
        // Scrolls the horizontal list so the selected card is on screen, whether or not the index
        // changed.
        binding!!.rv.smoothScrollToPosition(weatherAdapter.selectedPosition)
        return false
    }

    @JvmField
    public var locationId: Long? = AppVmHolder.obtainViewModel().settings.locationId

    fun setDimmed(value: Boolean) {
        dimmed = value
        // Dimming animates from 1 down to 0.6 and undimming from 0.6 back up to 1, so each
        // direction starts where the other ends.
        val from = if (value) 1f else 0.6f
        val to = if (value) 0.6f else 1f
        ValueAnimator.ofFloat(from, to).apply {
            duration = 100
            interpolator = AccelerateInterpolator()
            // On each frame the animator calls DimAnimationListener, built with this fragment,
            // 0.6f and 1.
            addUpdateListener(DimAnimationListener(this@WeatherFragment, 0.6f, 1))
            start()
        }
    }
    var binding: FragmentWeatherBinding? = null
    val weatherAdapter by lazy { ChannelAdapter(::showDayDetails) }
    val forecastAdapter by lazy { OptionListAdapter() }
    /**
     * These members are aliases: isSelectorOpen reads the dimmed flag, showSelector dims, and
     * moveHorizontally is moveSelection.
     */
    val isSelectorOpen get() = dimmed
    val selectorAdapter get() = forecastAdapter
    val daysAdapter get() = weatherAdapter
    fun showSelector(show: Boolean) = setDimmed(show)
    fun moveHorizontally(forward: Boolean) = moveSelection(forward)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentWeatherBinding.inflate(layoutInflater, container, false)
        // The cast needs the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        binding!!.dateTv.text = (requireActivity() as MainActivity).formatDate(Calendar.getInstance())
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding after the view is gone means any later !! access from this fragment
        // throws.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // If 96.dp gives 192 and the root is 1920 px wide, each item is (1920 - 192) / 5 =
        // 345 px. This uses the root's width at the time onViewCreated runs.
        weatherAdapter.cardWidth = (binding!!.root.width - 96.dp) / 5
        // Only starts the request; the result arrives through weatherStateFlow, which is collected
        // below.
        AppVmHolder.obtainViewModel().getWeather(AppVmHolder.obtainViewModel().settings.locationId)
        val cityName = AppVmHolder.obtainViewModel().getLocationNameById(AppVmHolder.obtainViewModel().settings.locationId)
        binding!!.cityTv.text=cityName
        binding!!.cityTv.onFocusChangeListener = FocusHighlightListener(binding!!.cityTv, 1, requireContext())
        // Clicks on the city label go to ClickDispatcher with this fragment, 5 and the binding.
        binding!!.cityTv.setOnClickListener(ClickDispatcher(this@WeatherFragment, 5, binding))

        binding!!.rv.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding!!.rv.adapter = weatherAdapter
        binding!!.forecastRv.adapter=forecastAdapter
        // Each row of the vertical list takes a seventh of the screen height
        binding!!.forecastRv.layoutManager = object : LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false) {
            // Every child's params pass through this check, so each row's height is forced to a
            // seventh of the screen before the params are accepted. On a 1080 px tall screen, each
            // row is 154 px. A null params object is rejected.
            override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                lp?.height = resources.displayMetrics.heightPixels / 7
                return lp != null
            }
        }
        // The view lifecycle scope cancels these coroutines with the view. whenStarted runs its
        // block only while the view is at least started. The two inner launches let the weather
        // and version collectors run side by side.
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                whenStarted {
                    launch {
                        // collectLatest cancels the handling of an older state when a newer one
                        // arrives.
                        AppVmHolder.obtainViewModel().weatherStateFlow.collectLatest { state ->
                            with(binding!!) {
                                // Only a success fills the screen. Every other state, of whatever
                                // type, takes the error branch below.
                                if (state is ResourceSuccess<*>) {
                                    @Suppress("UNCHECKED_CAST")
                                    val items = state.data as List<WeatherDay>?
                                    if (items.isNullOrEmpty()) return@with
                                    // Split today and other days
                                    val today = items.withIndex().lastOrNull { it.value.temperature != null }
                                    // Today is the last item with a non-null temperature. If no
                                    // item has one, nothing here updates, and the views keep their
                                    // previous visibility.
                                    today?.let {
                                        val todayItem = it.value
                                        // The temperature is truncated to an integer, so 21.7
                                        // shows as 21; it is non-null because of how today was
                                        // chosen.
                                        val todayTemp = getString(R.string.weather_temperature, todayItem.temperature?.toInt().toString())
                                        val todayWind = getString(R.string.weather_wind, todayItem.windSpeed.toString())
                                        val todayDetail = getString(R.string.weather_detail, todayItem.windDirection)
                                        val todayHumidity = getString(
                                            R.string.weather_humidity,
                                            todayItem.humidity.toString()
                                        ).plus("%")
                                        val todayPressure = getString(R.string.weather_pressure, todayItem.pressure.toString())
                                        todayWeatherIcon.loadWeatherIcon(todayItem.iconUrl)
                                        todayTempTv.setText(todayTemp)
                                        windTv.setText(todayWind)
                                        detailTv.setText(todayDetail)
                                        humidityTv.setText(todayHumidity)
                                        pressureTv.setText(todayPressure)
                                        // Today is removed from a copy of the list at its own
                                        // index, so the cards show only the other days. With 7
                                        // items and today at index 6, the first 6 are submitted.
                                        val remaining = items.toMutableList().apply { removeAt(it.index) }
                                        weatherAdapter.submitList(remaining)

                                        binding!!.todayWeatherIcon.visibility = View.VISIBLE
                                        binding!!.todayTempTv.visibility = View.VISIBLE
                                        binding!!.cityTv.visibility = View.VISIBLE
                                        binding!!.windTv.visibility = View.VISIBLE
                                        binding!!.humidityTv.visibility = View.VISIBLE
                                        binding!!.pressureTv.visibility = View.VISIBLE
                                        binding!!.separatorView.visibility = View.VISIBLE
                                        binding!!.rvHeaderTv.visibility = View.VISIBLE

                                        binding!!.rv.visibility = View.VISIBLE
                                        binding!!.animationLoadError.visibility = View.GONE
                                        binding!!.loadErrorTv.visibility = View.GONE
                                    }
                                } else {
                                    // Push the error animation down a third of the screen
                                    val params = animationLoadError.layoutParams as ConstraintLayout.LayoutParams
                                    // On a 1080 px tall screen, the top margin becomes 360 px.
                                    params.topMargin = resources.displayMetrics.heightPixels / 3
                                    animationLoadError.layoutParams = params

                                    binding!!.todayWeatherIcon.visibility = View.GONE
                                    binding!!.todayTempTv.visibility = View.GONE
                                    binding!!.cityTv.visibility = View.GONE
                                    binding!!.windTv.visibility = View.GONE
                                    binding!!.humidityTv.visibility = View.GONE
                                    binding!!.pressureTv.visibility = View.GONE
                                    binding!!.separatorView.visibility = View.GONE
                                    binding!!.rvHeaderTv.visibility = View.GONE
                                    binding!!.rv.visibility = View.GONE

                                    animationLoadError.visibility = View.VISIBLE
                                    binding!!.loadErrorTv.visibility = View.VISIBLE
                                }
                            }

                        }

                    }

                    launch {
                        // The operator logo is loaded each time version data arrives as a success;
                        // other states leave the logo unchanged.
                        AppVmHolder.obtainViewModel().versionData.collectLatest { data ->
                            if (data is ResourceSuccess<*>) {
                                binding!!.appLogoIv.loadImage(AppVmHolder.obtainViewModel().getOperatorLogo())
                            }
                        }
                    }
                }
            }

        }


    }

    /**
     * Passed to ChannelAdapter as its click callback, so it runs when a day card is clicked. It
     * does nothing if the fragment has no activity.
     */
    fun showDayDetails(day: WeatherDay) {
        activity?.let { ctx ->
            val dialog = AppDialog(ctx)
            val dialogBinding = DialogWeatherBinding.inflate(layoutInflater)
            dialog.setContentView(dialogBinding.root)         // Root view of the dialog layout
            dialog.setCancelable(true)                     // Allow closing with back button
            dialog.setCanceledOnTouchOutside(false)        // Do not close on outside touch
            dialogBinding.root.visibility = View.VISIBLE
            dialogBinding.cityTv.visibility = View.VISIBLE
            // The close button gets its focus highlight from FocusHighlightListener with the
            // dialog binding, 3 and this fragment, its keys from KeyDispatcher with 2, and its
            // click from DismissClickListener with 1.
            dialogBinding.closeBtn.onFocusChangeListener = FocusHighlightListener(dialogBinding, 3, this)

            dialogBinding.closeBtn.setOnKeyListener(KeyDispatcher(2, dialog))
            dialogBinding.closeBtn.setOnClickListener (DismissClickListener(dialog, 1))


            // The city is copied from the fragment's own label, so it matches the location shown
            // on the main screen.
            val weatherLocation = binding!!.cityTv.text.toString()


            val todayIcon = day.iconUrl
            // A null maxTemperature or minTemperature turns into the text "null".
            val todayTemp =
                getString(R.string.weather_temperature, day.maxTemperature?.toInt().toString())
            val todayNightTemp =
                getString(R.string.weather_temperature, day.minTemperature?.toInt().toString())
            val todayWind = getString(R.string.weather_wind, day.windSpeed.toString())
            val todayDetail = getString(R.string.weather_detail, day.windDirection)
            val todayHumidity = getString(R.string.weather_humidity, day.humidity.toString()).plus("%")


            val todayPressure =
                getString(R.string.weather_pressure, day.pressure.toString())


            // Format the date
            val dateString = day.dateFrom
            // dateFrom is parsed in year-month-day form. A string that does not match throws, and
            // the catch leaves the date text empty. A successful parse is shown using the
            // activity's formatDate.
            val dateStr = try {

                val calendar = Calendar.getInstance()
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val date = dateFormat.parse(dateString) ?: Date()
                calendar.time = date
                (requireActivity() as MainActivity).formatDate(calendar)
            } catch (e: Exception) {
                ""
            }

            dialogBinding.todayWeatherIcon.loadWeatherIcon(todayIcon)
            dialogBinding.cityTv.text = weatherLocation
            dialogBinding.dayTempTv.text = todayTemp
            dialogBinding.nightTempTv.text= todayNightTemp
            dialogBinding.windTv.text=todayWind
            dialogBinding.detailTv.text=todayDetail
            dialogBinding.humidityTv.text=todayHumidity
            dialogBinding.pressureTv.text=todayPressure
            dialogBinding.dateTv.text=dateStr

            try {
                dialog.window?.apply {
                    val attrs = attributes
                    attrs.gravity = Gravity.CENTER
                    // ANDing with FLAG_DIM_BEHIND keeps that bit only if it was already set and
                    // clears every other window flag.
                    attrs.flags = attrs.flags.and(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    attributes = attrs
                }
            } catch (e: Exception) {  }


            // Focus is requested after show, so the close button, not another view, receives the
            // first remote key.
            dialog.show()
            dialogBinding.closeBtn.requestFocus()
        }
    }


}
