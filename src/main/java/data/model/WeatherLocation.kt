package data.model

/**
 * A place the weather can be shown for; id is the API's location id.
 */
data class WeatherLocation(@JvmField val id: Int, @JvmField val name: String)
