/*
 * Starts pairing one device and reports progress through the pairState callback.
 */
package com.belderix.mxapp.pair.link

import com.belderix.mxapp.pair.bean.PairDeviceBean
import com.belderix.mxapp.pair.consts.PairState

interface IPair {
    fun startPair(pairDeviceBean: PairDeviceBean, pairState: (PairState) -> Unit)
}
