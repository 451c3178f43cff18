/*
 * Holds one set of weather readings; only icon_image has a default, and five of the fields may be
 * null.
 */
package com.belderix.mxapp.home.bean

data class WeatherBean(
    val icon_image: String = "",
    val icon_phrase: String,
    val temperature: String,
    val wind_level: String,
    val wind_direction: String,
    val relative_humidity: Int?,
    val city_name: String?,
    val aqi: Int?,
    val aqi_level: String?,
    val tips: String?,
    val weather_icon: Int,
)
