/*
 * Writes to the Android Log at four levels, with two separate switches: d needs
 * enableDebugLog(true) and printMesh needs enableMeshLog(true), while i, e and w always print.
 * Both flags start null, which counts as off.
 */
package qk.sdk.mesh.meshsdk.util

import android.util.Log

object LogUtil {

    private const val MAX_LENGTH = 3*1024

    private var logEnable: Boolean? = null

    fun enableDebugLog(enable: Boolean) {
        logEnable = enable
    }


    private var meshLogEnable: Boolean? = null


    internal fun enableMeshLog(logEnable: Boolean) {
        meshLogEnable = logEnable
    }


    internal fun printMesh(tag: String, msg: String, type: Type = Type.D) {
        if (meshLogEnable == true) {
            // Mesh logs get the "MXMesh->" tag prefix, so they can be filtered apart from other
            // output.
            maxPrint(type, "MXMesh->$tag", msg)
        }
    }

    fun i(tag: String, msg: String) {
        maxPrint(Type.I, tag, msg)
    }

    fun e(tag: String, msg: String) {
        maxPrint(Type.E, tag, msg)
    }

    fun d(tag: String, msg: String) {
        if (logEnable == true) {
            maxPrint(Type.D, tag, msg)
        }
    }

    fun w(tag: String, msg: String) {
        maxPrint(Type.W, tag, msg)
    }

    /**
     * Long messages are cut into numbered chunks tagged [1], [2] and so on; e.g. 7000 characters
     * print as two chunks of 3072 and a last chunk of 856.
     */
    private fun maxPrint(type: Type, tag: String, msg: String) {
        if (msg.length > MAX_LENGTH) {
            var i = 0
            var moreMsg = msg
            var len: Int = moreMsg.length
            while (len > MAX_LENGTH) {
                typePrint(type, tag + "[" + (++i) + "]", " " + moreMsg.substring(0, MAX_LENGTH))
                moreMsg = moreMsg.substring(MAX_LENGTH)
                len = moreMsg.length
            }
            if (len <= MAX_LENGTH) {
                typePrint(type, tag + "[" + (++i) + "]", " \n" + moreMsg)
            }
        } else {
            typePrint(type, tag, msg)
        }
    }

    private fun typePrint(type: Type, tag: String, msg: String) {
        when (type) {
            Type.I -> {
                Log.i(tag, msg)
            }
            Type.E -> {
                Log.e(tag, msg)
            }
            Type.W -> {
                Log.w(tag, msg)
            }
            Type.D -> {
                Log.d(tag, msg)
            }
        }
    }

    enum class Type {
        I, E, D, W
    }
}
