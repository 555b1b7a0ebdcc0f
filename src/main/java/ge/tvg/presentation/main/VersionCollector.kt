/*
 * Handles each version-data result. On success, the operator logo is loaded into the app logo
 * view. A network-connection error is shown in place, while any other error finishes this activity
 * and opens LogInActivity. Loading results are ignored.
 */
package ge.tvg.presentation.main

import android.content.Intent
import ge.tvg.R
import ge.tvg.presentation.ui.log_in.LogInActivity
import ge.tvg.util.loadImage
import ge.tvg.util.network.ErrorResource
import ge.tvg.util.network.LoadingResource
import ge.tvg.util.network.Resource

class VersionCollector(private val activity: MainActivity) {
    suspend operator fun invoke(result: Resource<*>) {
        when (result) {
            is Resource.Success<*> -> {
                activity.binding!!.appLogoIv.loadImage(activity.appVm.operatorLogo)
            }
            is ErrorResource -> {
                // This one error is shown in place; any other sends the user back to log in
                if (result.errorCode == R.string.check_network_connection) {
                    with(activity) { showLoadError(result.errorCode) }
                } else {
                    val intent = Intent(activity, LogInActivity::class.java)
                    activity.appVm.shouldTVExit = false
                    // Finishing before starting the login screen means this activity is not left
                    // behind it.
                    activity.finish()
                    activity.startActivity(intent)
                }
            }
            is LoadingResource -> Unit
        }
    }
}
