/*
 * Shows a launch screen that applies the saved language, loads an operator logo and device text,
 * then waits on a shared view model to decide where to go next. One collector watches a pair of
 * version and login results and either opens the login or main screen or shows an update prompt
 * that cannot be cancelled. A second collector watches download progress, drives a progress bar
 * and, once progress reaches 200, asks for storage permission if needed and hands the downloaded
 * APK to the system installer. The flags updateDialogShown, navigated and skipUpdateAllowed are
 * shared by both paths and the dialog buttons, so the prompt is built once and navigation starts
 * at most once per activity instance.
 */
package ge.tvg.presentation.ui.splash

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.bindings.AppVmHolder
import bindings.SplashControlsBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import dialog.UpdateDialog
import ge.tvg.R
import ge.tvg.domain.model.Version
import ge.tvg.presentation.main.MainActivity
import ge.tvg.presentation.ui.log_in.LogInActivity
import ge.tvg.util.createLocalizedContext
import ge.tvg.util.enterFullScreen
import ge.tvg.util.showActivitySnackbar
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import layouts.DialogUpdateBinding
import startup.AppInitializer
import resource.ErrorResource
import resource.LoadingResource
import resource.ResourceSuccess

@SuppressLint("CustomSplashScreen")
class SplashActivity : FragmentActivity() {
    private var binding: SplashControlsBinding? = null

    /**
     * Set before the dialog is built, so later emissions with the same mismatch do not stack a
     * second prompt.
     */
    private var updateDialogShown = false
    /**
     * Set by the decline button, so a later successful emission with a mismatch falls through to
     * the navigation branch instead of stopping at the prompt.
     */
    private var skipUpdateAllowed = false
    /**
     * Guards every startActivity call in the version flow and the decline button, so repeated
     * emissions or a click racing an emission start only one screen.
     */
    private var navigated = false
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED. Kotlin's all returns true on an empty map, so an empty
     * result map also goes on to the installer.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
        if (results.values.all { it }) {
            launchInstaller()
        } else {
            // On denial the retry button is shown, so the user can start the download again and
            // come back here after it completes.
            binding?.btnTryUpdateAgain?.setVisibility(View.VISIBLE)
            showActivitySnackbar(
                binding?.root,
                getString(R.string.permission),
                R.drawable.ic_close,
                false
            )
        }

    }


    /**
     * Runs before onCreate, so every later getString and inflated layout resolves in the language
     * code stored in the view model's prefs.
     */
    override fun attachBaseContext(newBase: Context) {
        val language = AppVmHolder.obtainViewModel().prefs.getLanguageCode()
        val context = newBase.createLocalizedContext(language)
        super.attachBaseContext(ContextWrapper(context))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterFullScreen()
        setTheme(R.style.Theme_TVG_STV)

        // Called before the binding is inflated and before any view model flow is collected below.
        AppInitializer.initialize()
        binding = SplashControlsBinding.inflate(layoutInflater)

        setContentView(binding!!.root)

        val deviceMapText = AppVmHolder.obtainViewModel().deviceId
        // The formatted text takes the device id and the literal "263" as its two arguments.
        val mappingPlaceholder = getString(R.string.device_mapping_placeholder, deviceMapText, "263")
        binding?.resultMap?.text = mappingPlaceholder

        binding?.btnTryUpdateAgain?.setOnClickListener {
            startUpdate()
        }
        val logoUrl = AppVmHolder.obtainViewModel().operatorLogo

        // Disk caching is turned off, so the logo is not reused from Glide's disk cache between
        // launches.
        Glide.with(this)
            .load(logoUrl)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .fitCenter()
            .into(this.findViewById<ImageView>(R.id.main_image))


        lifecycleScope.launch {
            // Collection stops below STARTED and restarts on the next start. The guard flags are
            // fields, so they keep their values across these restarts.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // collectLatest cancels handling of an older pair when a newer one arrives.
                    // Each emission is destructured into a version result and a login result.
                    AppVmHolder.obtainViewModel().splashData.collectLatest { (versionResult, loginResult) ->
                        when (versionResult) {
                            is LoadingResource -> {}
                            is ErrorResource -> {
                                if (!navigated) {
                                    navigated = true
                                    // Any error other than no internet opens LogInActivity. A
                                    // no-internet error opens MainActivity as a new task.
                                    val target =
                                        if ( versionResult.messageRes != R.string.no_internet_connection
                                        ) LogInActivity::class.java else MainActivity::class.java
                                    val intent = Intent(this@SplashActivity, target)
                                    if (target == MainActivity::class.java) intent.flags =
                                        Intent.FLAG_ACTIVITY_NEW_TASK
                                    startActivity(intent)
                                }
                            }

                            is ResourceSuccess -> {
                                // A successful version result is held back until the login result
                                // has left its loading state.
                                if (loginResult is LoadingResource) return@collectLatest
                                // A missing version falls back to "263", which then counts as no
                                // mismatch. For example, version 264 gives "264" != "263" and so a
                                // mismatch, while a null version gives no mismatch and leads
                                // straight to MainActivity.
                                val actualVersion = versionResult.data?.version?.toString() ?: "263"
                                val hasUpdateMismatch = actualVersion != "263"

                                if (hasUpdateMismatch && !updateDialogShown) {
                                    updateDialogShown = true
                                    val dialog = DialogUpdateBinding.bind(
                                        layoutInflater.inflate(
                                            R.layout.dialog_update,
                                            null
                                        )
                                    )
                                    // Focus highlighting is done by hand: the focused button takes
                                    // a different background color and is scaled to 1.1, and it
                                    // returns to 1.0 when focus leaves.
                                    dialog.udpyes.setOnFocusChangeListener { v, hasFocus ->
                                        val res =
                                            if (hasFocus) ContextCompat.getColor(
                                                v.context,
                                                com.google.android.material.R.color.m3_ref_palette_primary100
                                            ) else ContextCompat.getColor(
                                                v.context,
                                                android.R.color.background_dark
                                            )
                                        v.setBackgroundColor(res)
                                        v.scaleX = if (hasFocus) 1.1f else 1.0f
                                        v.scaleY = if (hasFocus) 1.1f else 1.0f
                                    }

                                    dialog.udpno.setOnFocusChangeListener { v, hasFocus ->
                                        val res =
                                            if (hasFocus) ContextCompat.getColor(
                                                v.context,
                                                com.google.android.material.R.color.m3_sys_color_light_tertiary
                                            ) else ContextCompat.getColor(
                                                v.context,
                                                com.google.android.material.R.color.material_deep_teal_200
                                            )
                                        v.setBackgroundColor(res)
                                        v.scaleX = if (hasFocus) 1.1f else 1.0f
                                        v.scaleY = if (hasFocus) 1.1f else 1.0f
                                    }

                                    // Declining allows skipping and opens MainActivity directly,
                                    // unless another path has already navigated.
                                    dialog.udpno.setOnClickListener {
                                        skipUpdateAllowed = true
                                        if (!navigated) {
                                            navigated = true
                                            startActivity(Intent(this@SplashActivity, MainActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
                                        }
                                    }
                                    // Accepting leaves the dialog open and starts the download.
                                    // Progress then arrives through the downloadInfo collector.
                                    dialog.udpyes.setOnClickListener {
                                        startUpdate()
                                    }
                                    dialog.root.let {
                                        UpdateDialog(this@SplashActivity).apply {
                                            setContentView(it)
                                            // Neither back nor an outside touch can dismiss the
                                            // prompt, so one of the two buttons must be chosen.
                                            setCancelable(false)
                                            setCanceledOnTouchOutside(false)
                                            show()
                                            // Set after show(), once the dialog window exists.
                                            // Focus then goes to the decline button so it is
                                            // selected first.
                                            window?.setBackgroundDrawableResource(android.R.color.transparent)
                                            dialog.udpno.requestFocus()
                                        }
                                    }
                                    // Stops this emission here, so navigation waits for the user's
                                    // choice.
                                    return@collectLatest
                                }

                                // Reached with a mismatch only after the decline button has set
                                // skipUpdateAllowed, for example on a later emission.
                                if (!hasUpdateMismatch || skipUpdateAllowed) {
                                    if (!navigated) {
                                        navigated = true
                                        startActivity(
                                            Intent(
                                                this@SplashActivity,
                                                MainActivity::class.java
                                            ).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
                                    }
                                }
                            }
                        }
                    }
                }
                launch {
                    AppVmHolder.obtainViewModel().downloadInfo.collectLatest { info ->
                        if (info == null) return@collectLatest

                        val failed = info.isError
                        // The retry button is visible exactly while the latest info reports an
                        // error.
                        binding?.btnTryUpdateAgain?.setVisibility(if (failed) View.VISIBLE else View.GONE)
                        val progress = info.progress
                        if (failed) {
                            showActivitySnackbar(
                                binding?.root,
                                info.message,
                                R.drawable.ic_close,
                                false
                            )
                        } else binding?.updateProgress?.setProgress(progress)
                        // Install starts only when progress equals exactly 200.
                        if (progress == 200) {
                            showActivitySnackbar(
                                binding?.root,
                                "Downloaded",
                                R.drawable.ic_close,
                                true
                            )

                            // If storage permission is missing, installation waits for
                            // permissionLauncher's callback. Otherwise the installer starts right
                            // away.
                            if (ContextCompat.checkSelfPermission(
                                    this@SplashActivity,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                                != PackageManager.PERMISSION_GRANTED
                            ) {
                                permissionLauncher.launch(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            } else {
                                launchInstaller()
                            }
                        }
                    }
                }
            }
        }
    }

    fun launchInstaller() {
        // Returns silently when the downloader holds no file.
        val apkFile = AppVmHolder.obtainViewModel().downloader.downloadedFile ?: return
        // The authority comes from the application_tvg string and must match a FileProvider
        // declared in the manifest. Otherwise getUriForFile throws.
        val uri = FileProvider.getUriForFile(
            this, getString(R.string.application_tvg), apkFile
        )
        val intent = Intent(Intent.ACTION_VIEW).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            setDataAndType(uri, "application/vnd.android.package-archive")
            // The read and write grants let the installer open the content URI without direct file
            // access.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        startActivity(intent)
    }

    /**
     * Used by the retry button and the dialog's accept button. It resets the update views before
     * asking the view model to download.
     */
    fun startUpdate() {
        binding?.let { controls ->
            controls.btnTryUpdateAgain.visibility = View.GONE
            controls.progressBar.visibility = View.GONE
            with(controls.tvUpdateTitle) {
                visibility = View.VISIBLE
            }
            controls.updateProgress.visibility = View.VISIBLE
            // Progress restarts from 0 so a retry does not show the previous attempt's value.
            controls.updateProgress.progress = 0
        }
        AppVmHolder.obtainViewModel().downloadAppUpdate()
    }
}
