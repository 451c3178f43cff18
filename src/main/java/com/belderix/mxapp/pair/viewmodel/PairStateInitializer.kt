/*
 * Factory lambda that returns a new pair-state flow whose starting value is null.
 */
package com.belderix.mxapp.pair.viewmodel

import com.belderix.mxapp.pair.consts.PairState

import kotlinx.coroutines.flow.MutableStateFlow

val pairStateInitializer: () -> MutableStateFlow<PairState?> = {
    MutableStateFlow(null)
}
