package com.belderix.mxapp.base.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Event channel for LiveDataBus: observe() delivers only values set after it is called, while
 * observerSticky() also delivers the last value set before.
 */
class BusMutableLiveData<T> : MutableLiveData<T>() {

    private var version = 0

    override fun setValue(value: T) {
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val start = version
        super.observe(owner, Observer<T> { value ->
            if (version > start) observer.onChanged(value)
        })
    }

    fun observerSticky(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, observer)
    }
}
