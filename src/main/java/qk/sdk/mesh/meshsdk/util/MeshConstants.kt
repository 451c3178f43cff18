/*
 * Defines the string keys of the result maps given to callbacks, such as the maps built when mesh
 * messages are decoded.
 */
package qk.sdk.mesh.meshsdk.util

object MeshConstants {
    /**返回json的key值*/
    const val KEY_CODE = "code"
    const val KEY_ELEMENT_NUMBER = "element_number"
    const val KEY_UUID = "uuid"
    const val KEY_MAC = "mac"
    const val KEY_DATA = "data"
    const val KEY_MESSAGE = "message"
    const val KEY_ELEMENT_INDEX = "element_index"
}
