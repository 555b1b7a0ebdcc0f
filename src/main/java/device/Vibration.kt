package device

import android.os.VibrationEffect
import android.os.Vibrator
import app.di.AppContextHolder

/**
 * Vibrates the device for the given milliseconds when enabled is true and the device has a
 * vibrator.
 */
fun vibrate(millis: Long, enabled: Boolean) {
    if (!enabled) return
    val vibrator = AppContextHolder.context.getSystemService(Vibrator::class.java) ?: return
    if (!vibrator.hasVibrator()) return
    vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
}
