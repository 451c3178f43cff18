package com.belderix.mxapp.base.utils

@Suppress("UNCHECKED_CAST")
object LiveDataBus {
    private val bus: HashMap<String, BusMutableLiveData<*>> = HashMap()

    @Synchronized
    fun <T> with(key: String): BusMutableLiveData<T> {
        // There is one instance per key. A call with a different T reuses it through an unchecked
        // cast.
        if (!bus.containsKey(key)) {
            bus[key] = BusMutableLiveData<T>()
        }
        return bus[key] as BusMutableLiveData<T>
    }

    /**
     * The same bus entry for callers that only post and name no value type.
     */
    @JvmName("withAny")
    fun with(key: String): BusMutableLiveData<Any> = with<Any>(key)
}
