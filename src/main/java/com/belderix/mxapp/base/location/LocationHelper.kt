package com.belderix.mxapp.base.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.belderix.mxapp.base.base.MXBaseApplication
import java.util.Locale

/**
 * 定位：系统定位服务给出的位置与地址
 */
object LocationHelper {

    private const val TIMEOUT_MILLIS = 10_000L

    /**
     * The newest last-known fix of any enabled provider, else the first fix that arrives within
     * ten seconds. The block gets null without a fix or without location permission; it runs on
     * the main thread.
     */
    @SuppressLint("MissingPermission")
    fun location(block: (Location?) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        val manager = MXBaseApplication.mxAppInstance.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        try {
            val providers = manager.getProviders(true)
            val last = providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            if (last != null) {
                main.post { block(last) }
                return
            }
            val provider = listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)
                .firstOrNull { providers.contains(it) }
            if (provider == null) {
                main.post { block(null) }
                return
            }
            var done = false
            val listener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    if (done) return
                    done = true
                    manager.removeUpdates(this)
                    block(location)
                }
            }
            manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
            main.postDelayed({
                if (!done) {
                    done = true
                    manager.removeUpdates(listener)
                    block(null)
                }
            }, TIMEOUT_MILLIS)
        } catch (e: SecurityException) {
            main.post { block(null) }
        }
    }

    /**
     * The first address the platform geocoder finds for the point, or null.
     */
    fun getAddress(context: Context, latitude: Double, longitude: Double): Address? {
        return try {
            @Suppress("DEPRECATION")
            Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1)?.firstOrNull()
        } catch (e: Exception) {
            null
        }
    }
}
