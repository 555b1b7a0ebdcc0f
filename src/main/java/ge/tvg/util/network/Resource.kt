package ge.tvg.util.network

import androidx.annotation.Keep
import ge.tvg.domain.model.ErrorData
import resource.ResourceSuccess

@Keep
sealed class Resource<out T> {
    /**
     * Null for every subtype but ResourceSuccess, and when its data is null.
     */
    fun dataOrNull(): T? = (this as? ResourceSuccess<T>)?.data

    /** The call gave a result; data may still be null. */
    data class Success<out T>(val data: T?) : Resource<T>()

    /**
     * The call failed: the cause, the HTTP or server message, the server's ErrorData and a string
     * resource to show, each when known.
     */
    data class Error(
        val exception: Throwable?,
        val message: String?,
        val errorData: ErrorData? = null,
        val messageRes: Int? = null,
    ) : Resource<Nothing>()

    /** The call is still running. */
    data object Loading : Resource<Nothing>()
}

typealias ResourceSuccess<T> = Resource.Success<T>
typealias ErrorResource = Resource.Error
typealias LoadingResource = Resource.Loading
