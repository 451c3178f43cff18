/*
 * Holds the service, write and notify UUIDs that the XBT link looks up after service discovery.
 * Only the nested Builder can create one; its setters store text and return the builder for
 * chaining, and build() parses the text.
 */
package com.belderix.mxapp.page.device.xbt

import java.util.UUID

/**
 * The GATT service of an XBT device and its write and notify characteristics.
 */
class XbtConfigureParams private constructor(
    val serviceUUID: UUID,
    val writeUUID: UUID,
    val notifyUUID: UUID
) {
    class Builder {
        private var serviceUUID: String? = null
        private var writeUUID: String? = null
        private var notifyUUID: String? = null

        fun setServiceUUID(uuid: String) = apply { serviceUUID = uuid }

        fun setWriteUUID(uuid: String) = apply { writeUUID = uuid }

        fun setNotifyUUID(uuid: String) = apply { notifyUUID = uuid }

        /**
         * Throws IllegalArgumentException when any UUID was never set or is not valid UUID text.
         */
        fun build(): XbtConfigureParams {
            return XbtConfigureParams(
                UUID.fromString(requireNotNull(serviceUUID) { "service UUID not set" }),
                UUID.fromString(requireNotNull(writeUUID) { "write UUID not set" }),
                UUID.fromString(requireNotNull(notifyUUID) { "notify UUID not set" })
            )
        }
    }
}
