package qk.sdk.mesh.meshsdk.callback

/**
 * Messages from devices that no request is waiting for (state reports).
 */
interface IDeviceMessageCallBack {
    /**
     * @param message code, uuid, mac, element_index, data and the parsed attributes
     */
    fun onCommand(message: HashMap<String, Any>)
}
