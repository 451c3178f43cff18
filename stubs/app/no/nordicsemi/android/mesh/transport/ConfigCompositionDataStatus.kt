// Stand-in for no.nordicsemi.android.mesh.transport.ConfigCompositionDataStatus of the nRF Mesh library
// (not served): Config Composition Data Status (opcode 0x02), page 0 parsed from its bytes:
// page, CID, PID, VID, CRPL, features (2 bytes each, least significant first), then per element
// location (2), NumS (1), NumV (1), SIG model ids (2 each) and vendor model ids (CID 2 + id 2 each).
package no.nordicsemi.android.mesh.transport

import no.nordicsemi.android.mesh.Features
import no.nordicsemi.android.mesh.models.SigModel
import no.nordicsemi.android.mesh.models.VendorModel

class ConfigCompositionDataStatus(override val parameters: ByteArray) : ConfigMessage() {
    override val opCode: Int = 0x02

    val page: Int get() = u8(0)
    val companyIdentifier: Int get() = u16(1)
    val productIdentifier: Int get() = u16(3)
    val versionIdentifier: Int get() = u16(5)
    val crpl: Int get() = u16(7)

    val features: Features
        get() {
            val bits = u16(9)
            fun state(mask: Int) = if (bits and mask != 0) Features.ENABLED else Features.UNSUPPORTED
            return Features(friend = state(0x04), lowPower = state(0x08), proxy = state(0x02), relay = state(0x01))
        }

    /** The elements listed, addressed from [primaryAddress] upwards, keyed by address. */
    fun getElements(primaryAddress: Int): Map<Int, Element> {
        val elements = LinkedHashMap<Int, Element>()
        var offset = 11
        var index = 0
        while (offset + 4 <= parameters.size) {
            val location = u16(offset)
            val numS = u8(offset + 2)
            val numV = u8(offset + 3)
            offset += 4
            val models = LinkedHashMap<Int, MeshModel>()
            repeat(numS) {
                if (offset + 2 > parameters.size) return elements
                val model = SigModel(u16(offset))
                models[model.modelId] = model
                offset += 2
            }
            repeat(numV) {
                if (offset + 4 > parameters.size) return elements
                val model = VendorModel((u16(offset) shl 16) or u16(offset + 2))
                models[model.modelId] = model
                offset += 4
            }
            val address = primaryAddress + index
            elements[address] = Element(address, location, models)
            index++
        }
        return elements
    }

    private fun u8(offset: Int): Int = parameters[offset].toInt() and 0xFF

    private fun u16(offset: Int): Int = u8(offset) or (u8(offset + 1) shl 8)
}
