/*
 * Paired device shown in the pairing list, with mutable pairing state and selection kept outside
 * the constructor.
 */
package com.belderix.mxapp.pair.bean

import com.belderix.mxapp.pair.consts.PairState

data class PairDeviceBean(val icon: String,
                          val name: String,
                          val mac: String,
                          val pk: String,
                          val linkTypeId: Int)
{
    var pairState: PairState? = null //标识设备的状态
    var extendedData: Any? = null
    var isSelected: Boolean = false

    /**
     * Only mac and pk are compared, so two beans with different pairState, isSelected or name
     * still count as the same device in sets and lookups.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is PairDeviceBean){
            other.mac == mac && other.pk == pk
        } else {
            false
        }
    }

    // Consistent with equals: only mac and pk identify a device
    override fun hashCode(): Int = 31 * mac.hashCode() + pk.hashCode()

    var unicastAddress: Int? = null

}
