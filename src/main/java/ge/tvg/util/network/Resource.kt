package ge.tvg.util.network

import androidx.annotation.Keep
import resource.ResourceSuccess

@Keep
sealed class Resource<T> {
    /**
     * Null for every subtype but ResourceSuccess, and when its data is null.
     */
    fun dataOrNull(): T? = (this as? ResourceSuccess<T>)?.data
}
