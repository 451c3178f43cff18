package com.belderix.page.smarthome.ui

import com.belderix.mxapp.home.bean.LocationBean

// Ignores the emitted value and reloads the weather for the stored location.
private class WeatherRefreshAction(
    val fragment: SmartHomeFragment,
    val locationBean: LocationBean
) : ((Any?) -> Unit) {
    override fun invoke(value: Any?) {
        // Location was fixed at construction, so every emission reuses the same key, province and
        // city.
        fragment.getWeather(locationBean.location_key, locationBean.province_name, locationBean.city_name)
    }
}
