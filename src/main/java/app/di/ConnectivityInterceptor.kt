/*
 * Stops OkHttp requests when the device has no usable network: it reads the active network's
 * capabilities from the system connectivity service and passes the request on only if a listed
 * transport is present, so it fails before any I/O.
 */
package app.di

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import ge.tvg.domain.model.NetworkException
import java.io.IOException
import java.security.NoSuchAlgorithmException
import okhttp3.Interceptor
import okhttp3.Response

class ConnectivityInterceptor : Interceptor {
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val connectivityManager: ConnectivityManager =
                    AppContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val network: Network? = connectivityManager.activeNetwork
        if (network != null) {
            val capabilities: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(network)
            if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))) {
                return chain.proceed(chain.request())
            }
        }
        // Reached when there is no active network, when its capabilities are null, or when none of
        // Wi-Fi, cellular, Ethernet or Bluetooth is reported.
        throw NetworkException()
    }

}
