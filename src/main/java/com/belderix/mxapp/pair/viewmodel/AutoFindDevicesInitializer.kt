/*
 * Factory lambda that returns a new state flow starting with no PairDeviceBean in it.
 */
package com.belderix.mxapp.pair.viewmodel

import com.belderix.mxapp.pair.bean.PairDeviceBean

import kotlinx.coroutines.flow.MutableStateFlow

val autoFindDeviceInitializer: () -> MutableStateFlow<PairDeviceBean?> = {
    MutableStateFlow(null)
}
