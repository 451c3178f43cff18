/*
 * Lets the user pick a location, either their current position resolved to an address or a result
 * of a keyword search, and hands the choice back. On init it checks the location permissions: if
 * granted, LocationHelper passes a Location to block, which asks HomeViewModel to turn the
 * coordinates into a LocationBean for the adapter; if not, the adapter shows failure and a dialog
 * offers to request the permissions. Keyboard searches go through fetchLocationByKeyword into the
 * same adapter. Clicking an item either retries locating or publishes the chosen bean and closes
 * the screen.
 */
package com.belderix.mxapp.page.home.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.generateStoke
import com.belderix.mxapp.base.location.LocationHelper
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.home.bean.LocationBean
import com.belderix.mxapp.home.vm.HomeViewModel
import com.belderix.mxapp.page.home.R
import com.belderix.mxapp.page.home.adapter.LocationAdapter
import com.belderix.mxapp.page.home.databinding.ActivityLocationBinding
import kotlinx.coroutines.launch

class LocationActivity : MXBusinessActivity<ActivityLocationBinding>() {

    private val viewModel by viewModels<HomeViewModel>()

    private var from: String? = null

    /**
     * The click listener reads block only when an item is clicked, by which time the
     * later-declared block property has been initialized.
     */
    private val adapter = LocationAdapter(this).apply {
        setItemClickListener { action, data ->
            if (action == LOCATION_FAILED) {
                // A click on the failed row retries locating with the same callback, so the
                // adapter is updated again through block.
                LocationHelper.location(block)
            }
            else if ((action == LOCATION_SUCCESS || action == SEARCHED) && data != null) {
                // Only hand the selection back as a result when not opened from a named source
                if (from.isNullOrBlank()) setResult(RESULT_OK, Intent().apply {
                    putExtra("location.selected", data)
                })
                // The bean is posted on the bus under the same key in every successful case,
                // whether or not a result intent was set.
                LiveDataBus.with<LocationBean>("location.selected").postValue(data)
                finish()
            }
        }
    }

    /**
     * A null Location marks a failed fix; otherwise the coordinates go out as strings, so latitude
     * 31.2 and longitude 121.5 become "31.2" and "121.5".
     */
    private val block: (Location?) -> Unit = { location: Location? ->
        if (location == null) adapter.locationFailed()
        else geoToLocation("${location.latitude}", "${location.longitude}")
    }

    override fun getLayoutBinding(): ActivityLocationBinding = ActivityLocationBinding.inflate(layoutInflater)

    override fun onInit() {
        initView()
        initEvent()
        initLocation()
    }

    private fun initLocation() {
        val fineLocation = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        val coarseLocation = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)

        // Both permissions are required; with only coarse granted the else branch runs, so the
        // adapter shows failure and the dialog appears.
        if (fineLocation == PackageManager.PERMISSION_GRANTED && coarseLocation == PackageManager.PERMISSION_GRANTED) {
            LocationHelper.location(block)
        } else {
            adapter.locationFailed()
            MXDialog.Builder(this)
                .title(getString(R.string.location_permission_denied))
                .content(getString(R.string.location_permission_desc))
                .leftButton(getString(R.string.cancel), { dialog, _ ->
                    dialog.cancel()
                })
                .rightButton(getString(R.string.go_setting), { dialog, _ ->
                    dialog.cancel()

                    // Asks for both permissions again from the dialog's settings button.
                    XXPermissions.with(this@LocationActivity)
                        .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .request(object : OnPermissionCallback {

                            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                // Locating restarts only when every requested permission was
                                // granted; a partial grant leaves the adapter in its failed state.
                                if (all) {
                                    LocationHelper.location(block)
                                }
                            }

                            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                                // When the user has denied permanently, the permission settings
                                // screen for those permissions is opened.
                                if (never) XXPermissions.startPermissionActivity(this@LocationActivity, permissions)
                            }
                        })
                }).create().show()
        }
    }

    private fun initEvent() {
        binding.toolbar.left { finish() }
        binding.keyword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                fetchLocation(binding.keyword.text.toString())
            }
            // Returning false leaves the action unconsumed, so the keyboard's default handling
            // still runs.
            return@setOnEditorActionListener false
        }
    }

    private fun initView() {
        // A blank or missing value here makes item clicks also set the activity result.
        from = intent.getStringExtra("from")
        binding.apply {
            keyword.background = generateStoke(2, getColor(R.color.global_dividers_color), 20)
            locationList.layoutManager = LinearLayoutManager(this@LocationActivity)
            locationList.adapter = adapter
        }
    }

    private fun geoToLocation(lat: String, lon: String) {
        val flow = viewModel.geoToLocation(lat, lon)
        // Success with null data is treated like an error, so the adapter always leaves its
        // pending state; on error the message is also shown as a toast.
        val action = loadFlow<LocationBean>({ data: LocationBean? ->
            if (data != null) adapter.locationSuccess(data)
            else adapter.locationFailed()
        }, { _: Int, message: String?, _: LocationBean? ->
            adapter.locationFailed()
            showToast(message.toString())
        })
        // Each call launches its own collector, which keeps running while the activity is at least
        // CREATED and is cancelled when it is destroyed.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    private fun fetchLocation(keyword: String) {
        // Blank keywords return early, before the adapter is switched to its searching state.
        if (keyword.isBlank()) return
        adapter.searching()
        val flow = viewModel.fetchLocationByKeyword(keyword)
        val action = loadFlow<BaseListWrapperData<LocationBean>>({ data: BaseListWrapperData<LocationBean>? ->
            data?.list?.let {
                adapter.searched(it)
            }
        }, { _: Int, _: String?, _: BaseListWrapperData<LocationBean>? ->
            adapter.searchFailed()
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }
}
