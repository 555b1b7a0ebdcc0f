/*
 * Collects shared Android UI helpers: density conversion, localized contexts, full-screen mode,
 * exiting and restarting the app, image loading, top-anchored custom snackbars and lifecycle-bound
 * coroutine launchers. Weather icons go from a URL's file name, through a substring lookup in
 * weatherIconMap, to a bundled drawable that Coil loads; defaultWeatherIconRes is used when
 * nothing matches. Both snackbar helpers take their context and fallback text from the view model
 * returned by AppVmHolder, and restartApp releases that holder before relaunching. The JvmName
 * annotation exposes these functions to Java as members of UiExtensionsKt.
 */
@file:JvmName("UiExtensionsKt")

package ge.tvg.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import coil.imageLoader
import coil.request.ImageRequest
import coil.target.ImageViewTarget

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.snackbar.Snackbar

import ge.tvg.R
import app.ui.bindings.AppVmHolder

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keys are icon file names with the extension. loadWeatherIcon takes the first key, in insertion
 * order, that contains the requested name. For example, the name "4" first matches "04.svg" and
 * yields within_ant_04, so reordering entries can change which drawable a short name resolves to.
 */
@JvmField
val weatherIconMap = mapOf(
    "01d.svg" to R.drawable.within_ant_01d,
    "01m.svg" to R.drawable.within_ant_01m,
    "01n.svg" to R.drawable.within_ant_01n,
    "02d.svg" to R.drawable.within_ant_02d,
    "02m.svg" to R.drawable.within_ant_02m,
    "02n.svg" to R.drawable.within_ant_02n,
    "03d.svg" to R.drawable.within_ant_03d,
    "03m.svg" to R.drawable.within_ant_03m,
    "03n.svg" to R.drawable.within_ant_03n,
    "04.svg" to R.drawable.within_ant_04,
    "05d.svg" to R.drawable.within_ant_05d,
    "05m.svg" to R.drawable.within_ant_05m,
    "05n.svg" to R.drawable.within_ant_05n,
    "06d.svg" to R.drawable.within_ant_06d,
    "06m.svg" to R.drawable.within_ant_06m,
    "06n.svg" to R.drawable.within_ant_06n,
    "07d.svg" to R.drawable.within_ant_07d,
    "07m.svg" to R.drawable.within_ant_07m,
    "07n.svg" to R.drawable.within_ant_07n,
    "08d.svg" to R.drawable.within_ant_08d,
    "08m.svg" to R.drawable.within_ant_08m,
    "08n.svg" to R.drawable.within_ant_08n,
    "09.svg" to R.drawable.within_ant_09,
    "10.svg" to R.drawable.within_ant_10,
    "11.svg" to R.drawable.within_ant_11,
    "12.svg" to R.drawable.within_ant_12,
    "13.svg" to R.drawable.within_ant_13,
    "14.svg" to R.drawable.within_ant_14,
    "15.svg" to R.drawable.within_ant_15,
    "20d.svg" to R.drawable.within_ant_20d,
    "20m.svg" to R.drawable.within_ant_20m,
    "20n.svg" to R.drawable.within_ant_20n,
    "21d.svg" to R.drawable.within_ant_21d,
    "21m.svg" to R.drawable.within_ant_21m,
    "21n.svg" to R.drawable.within_ant_21n,
    "22.svg" to R.drawable.within_ant_22,
    "23.svg" to R.drawable.within_ant_23,
    "24d.svg" to R.drawable.within_ant_24d,
    "24m.svg" to R.drawable.within_ant_24m,
    "24n.svg" to R.drawable.within_ant_24n,
    "25d.svg" to R.drawable.within_ant_25d,
    "25m.svg" to R.drawable.within_ant_25m,
    "25n.svg" to R.drawable.within_ant_25n,
    "26d.svg" to R.drawable.within_ant_26d,
    "26m.svg" to R.drawable.within_ant_26m,
    "26n.svg" to R.drawable.within_ant_26n,
    "27d.svg" to R.drawable.within_ant_27d,
    "27m.svg" to R.drawable.within_ant_27m,
    "27n.svg" to R.drawable.within_ant_27n,
    "28d.svg" to R.drawable.within_ant_28d,
    "28m.svg" to R.drawable.within_ant_28m,
    "28n.svg" to R.drawable.within_ant_28n,
    "29d.svg" to R.drawable.within_ant_29d,
    "29m.svg" to R.drawable.within_ant_29m,
    "29n.svg" to R.drawable.within_ant_29n,
    "30.svg" to R.drawable.within_ant_30,
    "31.svg" to R.drawable.within_ant_31,
    "32.svg" to R.drawable.within_ant_32,
    "33.svg" to R.drawable.within_ant_33,
    "34.svg" to R.drawable.within_ant_34,
    "40d.svg" to R.drawable.within_ant_40d,
    "40m.svg" to R.drawable.within_ant_40m,
    "40n.svg" to R.drawable.within_ant_40n,
    "41d .svg" to R.drawable.within_ant_41d,
    "41d.svg" to R.drawable.within_ant_41d2,
    "41m.svg" to R.drawable.within_ant_41m,
    "41n.svg" to R.drawable.within_ant_41n,
    "42d.svg" to R.drawable.within_ant_42d,
    "42m.svg" to R.drawable.within_ant_42m,
    "42n.svg" to R.drawable.within_ant_42n,
    "43d.svg" to R.drawable.within_ant_43d,
    "43m.svg" to R.drawable.within_ant_43m,
    "43n.svg" to R.drawable.within_ant_43n,
    "44d.svg" to R.drawable.within_ant_44d,
    "44m.svg" to R.drawable.within_ant_44m,
    "44n.svg" to R.drawable.within_ant_44n,
    "45d.svg" to R.drawable.within_ant_45d,
    "45m.svg" to R.drawable.within_ant_45m,
    "45n.svg" to R.drawable.within_ant_45n,
    "46.svg" to R.drawable.within_ant_46,
    "47.svg" to R.drawable.within_ant_47,
    "48.svg" to R.drawable.within_ant_48,
    "49.svg" to R.drawable.within_ant_49,
    "50.svg " to R.drawable.within_ant_50,
)

/**
 * Used when the URL is null, gives an empty name, or no key contains the name.
 */
private val defaultWeatherIconRes = R.drawable.within_ant_04

/**
 * Uses the system display density and truncates toward zero, so 16.dp at density 2.625 gives 42.
 */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Same value as dp.
 */
fun Int.dpToPx(): Int = dp

/** Epoch milliseconds as day, month, year and time. */
fun formatDate(millis: Long): String = com.bumptech.glide.DateAndListHelpers.formatDateTime(millis)

/**
 * Locale.setDefault changes the default for the whole process, not just the returned context. The
 * configuration from resources is changed in place. Layout direction follows the locale, so
 * right-to-left languages mirror layouts built from the returned context.
 */
fun Context.createLocalizedContext(language: String): Context {
    val locale = Locale(language)
    Locale.setDefault(locale)

    val config = resources.configuration
    config.setLocale(locale)
    config.setLayoutDirection(locale)

    return createConfigurationContext(config)
}

/**
 * Sticky immersive mode hides the status and navigation bars; a swipe shows them only briefly.
 * actionBar is the framework bar and may be null.
 */
fun Activity.enterFullScreen() {
    window.decorView.systemUiVisibility =
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    actionBar?.hide()
}

/**
 * finishAffinity finishes this activity and those below it in the task with the same affinity,
 * then the process is ended with status 0.
 */
fun Activity.exitApp() {
    finishAffinity()
    Runtime.getRuntime().exit(0)
}

/**
 * DiskCacheStrategy.RESOURCE stores only the decoded, transformed image on disk. The placeholder
 * shows while the load runs, and fitCenter scales the image to fit inside the view while keeping
 * its aspect ratio.
 */
fun ImageView.loadImage(url: String) {
    Glide
        .with(this.context)
        .load(url)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .placeholder(R.drawable.within_tvg_icon)
        .fitCenter()
        .into(this)
}

/**
 * Differs from loadImage only in leaving Glide's default disk cache strategy.
 */
fun ImageView.loadImageWithoutPlaceholder(url: String) {
    Glide
        .with(this.context)
        .load(url)
        .placeholder(R.drawable.within_tvg_icon)
        .fitCenter()
        .into(this)
}

fun Fragment.showFragmentSnackbar(
    viewObjectToAttach: View?,
    message: String?,
    @DrawableRes iconId: Int = R.drawable.ic_check_green,
    isSuccessful: Boolean? = null
) {
    // A null anchor makes this a silent no-op. Any exception thrown while building or showing the
    // snackbar is logged and swallowed.
    if (viewObjectToAttach == null) return
    try {
        val appViewModel = AppVmHolder.obtainViewModel()
        val finalMessage = message ?: appViewModel.context.getString(R.string.text_something_went_wrong)
        val snackbar = Snackbar.make(viewObjectToAttach, finalMessage, Snackbar.LENGTH_LONG)
        val view = snackbar.view
        val inflater = layoutInflater
        // Inflated with no parent, then added into the snackbar's own layout further down.
        val customSnackbarView = inflater.inflate(R.layout.layout_textview_snackbar, null) as ConstraintLayout

        // Depends on child order in the layout: index 1 must be the TextView and index 0 the
        // ImageView. Reordering the XML makes these casts throw.
        val tvText = customSnackbarView[1] as TextView
        tvText.text = finalMessage

        view.setBackgroundColor(Color.TRANSPARENT)
        // true gives a green background plus the icon, false a red background with no icon change,
        // and null keeps the layout's own background.
        when (isSuccessful) {
            true -> {
                customSnackbarView.setBackgroundResource(R.drawable.bg_green_border_radius_5)
                val ivIcon = customSnackbarView[0] as ImageView
                ivIcon.setImageDrawable(ContextCompat.getDrawable(appViewModel.context, iconId))
            }
            false -> customSnackbarView.setBackgroundResource(R.drawable.bg_red_border_radius_5)
            else -> {}
        }

        // Setting the gravity on these params to TOP moves the bar from its default bottom edge to
        // the top.
        val lp = view.layoutParams as FrameLayout.LayoutParams

        (view as Snackbar.SnackbarLayout).apply {
            setPadding(0, 0, 0, 0);
            lp.gravity = Gravity.TOP
        }

        // These margins are raw pixels.
        lp.setMargins(16, 16, 16, 16)

        // Reassigned so the changed gravity and margins take effect.
        view.layoutParams = lp
        // The custom view is added beside the snackbar's default content; that content stays, and
        // the transparent background lets the custom border show.
        view.addView(customSnackbarView)
        snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_FADE)

        snackbar.show()
    } catch (e: Exception) {
        Log.d("SNACKBAR ERROR", "fragment: $this\t error: $e")
    }
}

/**
 * Same steps as the fragment version, but the anchor must be a ConstraintLayout and nothing is
 * caught, so a failed cast or a holder failure reaches the caller.
 */
fun Activity.showActivitySnackbar(
    viewObjectToAttach: ConstraintLayout?,
    message: String?,
    @DrawableRes iconId: Int = R.drawable.ic_check_green,
    isSuccessful: Boolean? = null,
) {
    if (viewObjectToAttach == null) return
    val appViewModel = AppVmHolder.obtainViewModel()
    val finalMessage = message ?: appViewModel.context.getString(R.string.text_something_went_wrong)
    val snackbar = Snackbar.make(viewObjectToAttach, finalMessage, Snackbar.LENGTH_LONG)
    val view = snackbar.view
    val inflater = layoutInflater
    val customSnackbarView = inflater.inflate(R.layout.layout_textview_snackbar, null) as ConstraintLayout

    val tvText = customSnackbarView[1] as TextView
    tvText.text = finalMessage

    view.setBackgroundColor(Color.TRANSPARENT)
    when (isSuccessful) {
        true -> {
            customSnackbarView.setBackgroundResource(R.drawable.bg_green_border_radius_5)
            val ivIcon = customSnackbarView[0] as ImageView
            ivIcon.setImageDrawable(ContextCompat.getDrawable(appViewModel.context, iconId))
        }
        false -> customSnackbarView.setBackgroundResource(R.drawable.bg_red_border_radius_5)
        else -> {}
    }

    val lp = view.layoutParams as FrameLayout.LayoutParams

    (view as Snackbar.SnackbarLayout).apply {
        setPadding(0, 0, 0, 0);
        lp.gravity = Gravity.TOP
    }

    lp.setMargins(16, 16, 16, 16)

    view.layoutParams = lp
    view.addView(customSnackbarView)

    snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_FADE)
    snackbar.show()
}

fun Activity.restartApp() {
    // Released first so the relaunched process does not reuse the old view model holder.
    AppVmHolder.release()
    val intent = packageManager.getLaunchIntentForPackage(packageName)
    // The restart intent clears the task and starts the launcher component. If there is no launch
    // intent, the component is null.
    startActivity(Intent.makeRestartActivityTask(intent?.component))
    // Ends the process right after the start request.
    Runtime.getRuntime().exit(0)
    finish()
}

fun Fragment.launchAndRepeatOnStarted(block: suspend CoroutineScope.() -> Unit) {
    // Uses the view's lifecycle, so this must be called after the view exists. repeatOnLifecycle
    // starts the block each time the view reaches STARTED and cancels it when the view drops below
    // STARTED. The outer coroutine ends when the view is destroyed.
    viewLifecycleOwner.lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED, block)
    }
}

/**
 * Only delegates to launchAndRepeatOnStarted.
 */
fun Fragment.launchFragmentAndRepeatOnStarted(block: suspend CoroutineScope.() -> Unit) = launchAndRepeatOnStarted(block)

fun FragmentActivity.launchAndRepeatOnStarted(block: suspend () -> Unit) {
    // Tied to the activity lifecycle. The block has no scope receiver, so it is wrapped in a
    // lambda.
    lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) { block() } }
}

fun ImageView.loadWeatherIcon(iconUrl: String?) {
    // For example, "icons/02d.svg" splits to "02d.svg", becomes "02d", matches key "02d.svg" and
    // gives within_ant_02d.
    var iconName = iconUrl?.split("/")?.lastOrNull()?.replace(".svg", "")
    // A null name becomes empty. The isNotEmpty guard below is needed because an empty string is
    // contained in every key and would always match the first entry.
    if (iconName.isNullOrEmpty()) iconName = ""
    // First icon file whose name contains the requested icon name, else the default icon
    val drawableRes = weatherIconMap.keys.firstOrNull { iconName.isNotEmpty() && it.contains(iconName) }?.let { weatherIconMap[it] }
        ?: defaultWeatherIconRes
    // Coil decodes the drawable resource through the app-wide loader. enqueue returns at once, and
    // the image is set on this view when the load finishes.
    val imageLoader = context.imageLoader
    val request = ImageRequest.Builder(this.context)
        .data(drawableRes)
        .target(ImageViewTarget(this@loadWeatherIcon))
        .build()

    imageLoader.enqueue(request)
}
