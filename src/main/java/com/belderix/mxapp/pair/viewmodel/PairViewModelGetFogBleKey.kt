/*
 * Asks apiRepository for a BLE key, sending the product key, device name, random value and cipher.
 * The key reaches onBleKey only when three things hold: the request succeeds, Verify is true, and
 * ble_key is present. Any other outcome sets the model's pair state to fail and never calls
 * onBleKey.
 */
package com.belderix.mxapp.pair.viewmodel

import com.belderix.lib_http.response.NetState
import com.belderix.mxapp.pair.consts.PairState

internal suspend fun getFogBleKey(
    pk:String,
    dn:String,
    random: String,
    cipher: String,
    model :PairViewModel,
    onBleKey:(String)->Unit
){
    val map = mapOf<String,String>(
        "product_key" to pk,
        "device_name" to dn,
        "random" to random,
        "cipher" to cipher
    )
    val resp = model.apiRepository.getFogBleKey(map)
    if (NetState.SUCCESS == resp.state) {
        //获取到ble key
        if (resp.data?.get("Verify") as Boolean? == true) {
            val bleKey = resp.data?.get("ble_key")
            if (bleKey != null) {
                // The key is turned into a string with toString, so a non-string value still
                // reaches onBleKey.
                onBleKey(bleKey.toString())
            } else {//要被直接放弃
                model._pairState.value = PairState.PAIR_STATE_FAIL
            }
        } else {//要被直接放弃
            model._pairState.value = PairState.PAIR_STATE_FAIL
        }
    } else {
        //要被直接放弃
        model._pairState.value = PairState.PAIR_STATE_FAIL
    }
}
