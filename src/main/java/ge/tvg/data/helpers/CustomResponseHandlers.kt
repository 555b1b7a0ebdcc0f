package ge.tvg.data.helpers

import android.util.Log
import ge.tvg.R
import ge.tvg.domain.model.NetworkException
import ge.tvg.util.network.Resource
import resource.ErrorResource
import kotlinx.coroutines.CancellationException

suspend fun <R, T> makeBackedUpNetworkCall(
    // Has to return a response
    networkCall: (suspend () -> R)?,
    backupCall: (suspend () -> R)?,
    // Receives the response, has to return just some Resource
    responseHandler: (R) -> Resource<T>
): Resource<T> {
    return try {
        // Without a main call the backup call is used directly
        if (networkCall != null) {
            // An exception thrown inside responseHandler is also caught below and can trigger the
            // backup.
            responseHandler(networkCall())
        } else if (backupCall == null) {
            // With both calls absent the error carries no exception.
            ErrorResource(null, null)
        } else {
            responseHandler(backupCall())
        }
    } catch (networkException: NetworkException) {
        // We will return any failure regardless of backup call existence, so we do not have to check for it
        Log.e("NETWORK ERROR", "$networkException")
        ErrorResource(networkException, null, null, R.string.check_network_connection)
    } catch (cancellation: CancellationException) {
        // A cancelled caller is neither retried nor answered with an error
        throw cancellation
    } catch (e: Exception) {
        // Any other failure is retried with the backup call, if there is one
        if (backupCall == null) {
            Log.e("NETWORK CALL EXCEPTION", "Failure, Exception: $e")
            ErrorResource(e, null)
        } else {
            Log.e("NETWORK CALL EXCEPTION", "Transferring to back up, exception: $e")
            // The backup is passed as the main call with no backup of its own, so there is at most
            // one retry.
            makeBackedUpNetworkCall(backupCall, null, responseHandler)
        }
    }
}
