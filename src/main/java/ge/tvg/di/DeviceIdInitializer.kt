/*
 * Reads this device's Secure settings ANDROID_ID through the held context; the result may be null.
 */
package ge.tvg.di

import app.di.AppContextHolder

import android.provider.Settings

private object DeviceIdInitializer : () -> String? {
    override fun invoke(): String? = with(AppContextHolder) {
        Settings.Secure.getString(context.contentResolver, "android_id")
    }
}
