package data.model

/**
 * One day of the weather forecast, as WeatherDto maps it. The three temperatures stay null when
 * the API gives no reading.
 */
data class WeatherDay(
    val dateFrom: String,
    val humidity: Double,
    val iconUrl: String,
    val maxTemperature: Double?,
    val minTemperature: Double?,
    val precipitation: Double,
    val pressure: Double,
    val sunrise: String,
    val sunset: String,
    val temperature: Double?,
    val windDirection: String,
    val windDirectionDeg: Double,
    val windSpeed: Double,
)
