/*
 * Factory function that returns a new MutableLiveData with no value set on each call.
 */
package com.belderix.mxapp.smarthome.viewmodel

import androidx.lifecycle.MutableLiveData

object HomeDateInitializer : () -> MutableLiveData<List<Any>> {
    override fun invoke(): MutableLiveData<List<Any>> {
        return MutableLiveData<List<Any>>()
    }
}
