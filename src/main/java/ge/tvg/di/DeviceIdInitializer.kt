package ge.tvg.di

import android.provider.Settings

private object DeviceIdInitializer : () -> String? {
    override fun invoke(): String? = with(AppContext) {
        Settings.Secure.getString(context.contentResolver, "android_id")
    }
}
