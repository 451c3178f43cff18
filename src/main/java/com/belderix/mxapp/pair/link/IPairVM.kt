package com.belderix.mxapp.pair.link

/**
 * Supplies the values the pairing steps need, each delivered asynchronously through a callback.
 */
interface IPairVM {

    fun getFogRandom(
        pk: String,
        dn: String,
        random: (String) -> Unit
    )

    /**
     * bleKey receives the key FogPair uses to encrypt the msgtype 2 payload.
     */
    fun getFogBleKey(
        pk: String,
        dn: String,
        random: String,
        cipher: String,
        bleKey: (String) -> Unit
    )

    fun bindDevice(identifier: String, param: MutableMap<String, Any?>)

    /**
     * 获取阿里的cipher
     * @param aliCipher 传出参数，阿里的cipher
     */
    fun getAliCipher(param: Map<String, Any?>, aliCipher: (String) -> Unit)

    /**
     * 获取node地址
     * @param homeId 家庭ID
     * @param uuid Mesh设备uuid
     * @param nodeAddress 传出参数，返回分配给node的地址
     */
    fun getNodeAddress(homeId: Int, uuid: String, oldIotId: String?, nodeAddress: (Int) -> Unit)
}
