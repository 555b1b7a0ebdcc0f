package formatting

import java.util.Locale

/** Two-digit numbers for dates and times: 5 gives "05", 2024 stays "2024". */
object TimeFormatter {
    @JvmStatic
    fun formatTwoDigits(value: Int): String = String.format(Locale.US, "%02d", value)
}
