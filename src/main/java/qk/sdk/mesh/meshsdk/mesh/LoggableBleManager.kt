/*
 * Routes the BLE library's log into LogUtil.printMesh under the tag BleManager, turning Android
 * log priorities into LogUtil types; every subclass inherits it.
 */
package qk.sdk.mesh.meshsdk.mesh

import android.content.Context
import android.util.Log
import no.nordicsemi.android.ble.BleManagerCallbacks
import no.nordicsemi.android.ble.LegacyBleManager
import qk.sdk.mesh.meshsdk.util.LogUtil

/**
 * BLE manager whose library log goes to the mesh log (LogUtil.printMesh).
 */
abstract class LoggableBleManager<T : BleManagerCallbacks>(context: Context) : LegacyBleManager<T>(context) {

    override fun log(priority: Int, message: String) {
        // ERROR and anything above it, such as ASSERT, become E, while VERBOSE and DEBUG fall
        // through to D.
        val type = when {
            priority >= Log.ERROR -> LogUtil.Type.E
            priority == Log.WARN -> LogUtil.Type.W
            priority == Log.INFO -> LogUtil.Type.I
            else -> LogUtil.Type.D
        }
        LogUtil.printMesh("BleManager", message, type)
    }
}
