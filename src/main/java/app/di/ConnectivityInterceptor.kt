package app.di

import P5.J
import P5.w_2
import T5.f_2
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import ge.tvg.domain.model.NetworkException
import java.io.IOException
import java.security.NoSuchAlgorithmException

/**
 * A request goes ahead only when the active network has Wi-Fi, cellular, Ethernet or Bluetooth
 * transport. Otherwise NetworkException is thrown before any I/O.
 */
class ConnectivityInterceptor : w_2 {
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    override fun a(chain: f_2): J {
        val connectivityManager: ConnectivityManager =
                    AppContextHolder.context().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // activeNetwork is null when there is no default network. That case also ends in the
        // exception.
        val network: Network? = connectivityManager.activeNetwork
        if (network != null) {
            val capabilities: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(network)
            if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))) {
                return chain.a(chain.e)
            }
        }
        throw NetworkException()
    }

}
