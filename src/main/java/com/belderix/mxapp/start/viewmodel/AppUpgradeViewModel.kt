/*
 * Checks with the repository whether an app upgrade exists for the given version string, and
 * publishes the resulting network-state response through LiveData for observers.
 */
package com.belderix.mxapp.start.viewmodel

import androidx.lifecycle.MutableLiveData
import com.belderix.lib_base.vm.BaseViewModel
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.bean.AppUpgradeBean
import com.belderix.mxapp.start.repository.MainRepository

class AppUpgradeViewModel : BaseViewModel() {

    val appUpdateState = MutableLiveData<NetStateResponse<AppUpgradeBean>>()

    private val repository by lazy { MainRepository() }

    fun checkAppUpdate(version: String) {
        launchMain {
            val result = repository.checkUpdateApp(version)
            // postValue can be called off the main thread; observers receive the value on the main
            // thread.
            appUpdateState.postValue(result)
        }
    }

}
