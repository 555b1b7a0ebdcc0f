/*
 * Shows a full-screen, locale-adjusted start screen with the device id and, when the stored
 * version check ended in an error, a QR code built from that error's code. Any pause exits the app
 * unless suppressExit was set by one of the two clicks that open a system settings screen.
 * onResume clears the flag again, so only the pause caused by that settings launch is spared.
 */
package ge.tvg.presentation.ui.log_in

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import databinding.ListItemBinding
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import ge.tvg.R
import ge.tvg.presentation.main.AppVM
import ge.tvg.util.createLocalizedContext
import ge.tvg.util.enterFullScreen
import ge.tvg.util.exitApp
import resource.ErrorResource

class LogInActivity : FragmentActivity() {

    var binding: ListItemBinding? = null
    /**
     * Set just before a settings activity is started, so the pause that follows keeps the app
     * alive.
     */
    var suppressExit = false
    /**
     * Read once when the activity is constructed; if null, onCreate skips both the device-id label
     * and the QR code.
     */
    val deviceId = AppVM.instance.deviceId

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun getVersionErrorCode(): String? {
            val version = AppVM.instance.versionData.value
            return (version as? ErrorResource)?.errorData?.code
        }
    }

    /**
     * Resources loaded through this activity, such as the labels set in onCreate, follow the
     * stored language code.
     */
    override fun attachBaseContext(newBase: Context) {
        val lang = AppVM.instance.prefs.getLanguageCode()
        super.attachBaseContext(ContextWrapper(newBase.createLocalizedContext(lang)))
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Back exits the app, yet the event is still passed on to the default dispatch.
        if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp()
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        suppressExit = false

        enterFullScreen()

        binding = ListItemBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        deviceId?.let { id ->
            getDeviceIdView()?.text = getString(R.string.device_id_label, id)
            if (getVersionErrorCode() != null) {
                try {
                    val register = "https://portal.example/register/?code=${getVersionErrorCode()}"
                    val writer = QRCodeWriter()
                    // A size of 0 by 0 lets the encoder pick its own size, so width and height are
                    // read back from the matrix.
                    val bitMatrix = writer.encode(register, BarcodeFormat.QR_CODE, 0, 0)
                    val width = bitMatrix.width
                    val height = bitMatrix.height
                    val pixels = IntArray(width * height)
                    // Fills a packed row-major ARGB array: with width 25, module (3, 2) lands at
                    // index 2 * 25 + 3 = 53.
                    for (y in 0 until height) {
                        val offset = y * width
                        for (x in 0 until width) {
                            pixels[offset + x] = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
                        }
                    }

                    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
                    binding?.iconView?.setImageBitmap(bitmap)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        binding?.badgeView?.let {
            it.text = getString(R.string.temperature_format, "263")
        }

        binding?.titleView?.setOnClickListener { exitApp() }
        binding?.subtitleView?.setOnClickListener {
            suppressExit = true
            startActivity(Intent(
                Settings.ACTION_DATE_SETTINGS
            ).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
        }

        // Copies focus into the selected state so selection follows remote navigation.
        listOf(binding?.titleView, binding?.subtitleView).forEach { view ->
            view?.setOnFocusChangeListener { v, hasFocus ->
                v.isSelected = hasFocus
            }
        }

        getDeviceIdView()?.apply {
            setOnClickListener {
                suppressExit = true
                startActivity(Intent(
                    Settings.ACTION_SETTINGS
                ).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
            }

            setOnFocusChangeListener { it, hasFocus ->
                it.isSelected = hasFocus
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (suppressExit)
            return

        exitApp()
    }

    override fun onResume() {
        super.onResume()
        // Back from a settings screen opened here, a later pause exits again.
        suppressExit = false
    }

    /**
     * The device-id label is the binding's timeView; it is null until onCreate has inflated the
     * binding.
     */
    fun getDeviceIdView(): TextView? {
        return binding?.timeView
    }
}
