/*
 * Parcelable result of the channel load call, bundling categories and channels with device,
 * session, time and error strings.
 */
package ge.tvg.domain.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class LoadData(
    val categories: List<Category>,
    val channels: List<Channel>,
    val deviceNumber: String,
    val devicePin: String,
    val packageName: String,
    val session: String,
    val time: String,
    val error: String,
    val code: String,
) : Parcelable
