// Stand-in for no.nordicsemi.android.mesh.transport.MeshModel of the nRF Mesh library (not served):
// a model of an element and the application key indexes bound to it.
package no.nordicsemi.android.mesh.transport

import java.util.concurrent.CopyOnWriteArrayList

abstract class MeshModel(val modelId: Int) {
    private val boundKeys = CopyOnWriteArrayList<Int>()

    val boundAppKeyIndexes: List<Int>
        get() = boundKeys

    /** Binds an application key index once. */
    fun setBoundAppKeyIndex(appKeyIndex: Int) {
        boundKeys.addIfAbsent(appKeyIndex)
    }
}
