/*
 * Works out a phone region code from the device's location. It reads a country list from the
 * bundled countrys.json asset, asks for coarse and fine location permission, and looks up the
 * address of the current position. It then matches that address's country code against each
 * entry's iso2 or iso3 value and reports the result through setRegionCode. Subclasses call
 * initRegionCode and override setRegionCode to receive the result, since the base setRegionCode
 * does nothing.
 */
package com.belderix.module_base.base

import androidx.viewbinding.ViewBinding
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.belderix.module_base.utils.AssetsUtil
import com.belderix.mxapp.base.bean.CountryBean
import com.belderix.mxapp.base.location.LocationHelper
import com.belderix.mxapp.base.utils.JsonUtil
import java.util.Locale

abstract class MXCountryLocationActivity<Binding : ViewBinding> : MXBusinessActivity<Binding>() {
    /**
     * Subclasses call this to start the lookup; the !! makes a null parse result throw a
     * NullPointerException before any permission prompt.
     */
    fun initRegionCode() {
        val json = AssetsUtil.toJsonString(this, "countrys.json")
        val countries = JsonUtil.fromJsonToArray(json, CountryBean::class.java)
        getLocation(countries!!)
    }

    private fun getLocation(countries: List<CountryBean>) {
        XXPermissions.with(this)
            .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // Only acts when every requested permission was granted; a partial grant
                    // leaves setRegionCode uncalled.
                    if (all) {
                        LocationHelper.location {
                            // A null location falls back to the (86, "CHN") pair.
                            if (it == null) {
                                setRegionCode(86, "CHN")
                                return@location
                            }

                            val address = LocationHelper.getAddress(this@MXCountryLocationActivity, it.latitude, it.longitude)
                            address?.apply {
                                val code = countryCode
                                // Codes are compared case-insensitively with Locale.ROOT, so an
                                // address code of "us" matches an entry whose iso2 is "US". The
                                // loop keeps running after a match, and a null code gives (86,
                                // "CHN") only when the list has at least one entry.
                                for (item in countries) {
                                    if (code == null) {
                                        setRegionCode(86, "CHN")
                                        break
                                    } else if ((item.iso2.uppercase(Locale.ROOT) == code.uppercase(Locale.ROOT))
                                        || (item.iso3.uppercase(Locale.ROOT) == code.uppercase(Locale.ROOT))
                                    ) {
                                        setRegionCode(item.phone_code, item.iso3)
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // The XXPermissions settings screen opens only when never is true; any other
                    // denial produces no region callback.
                    if (never) {
                        XXPermissions.startPermissionActivity(this@MXCountryLocationActivity, permissions)
                    }
                }

            })
    }

    /**
     * Does nothing here; receives the matching entry's phone_code and iso3 value, or the fallback
     * pair.
     */
    open fun setRegionCode(code: Int, ios3: String) {

    }

}
