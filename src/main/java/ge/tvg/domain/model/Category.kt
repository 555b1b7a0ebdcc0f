/*
 * Parcelable category record with numeric id, key and display name.
 */
package ge.tvg.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Category(
    val id: Int, val key: String, val name: String
) : Parcelable
