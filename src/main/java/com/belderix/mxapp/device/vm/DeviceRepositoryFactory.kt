/*
 * Each invoke constructs a new DeviceRepository, and no instance is cached.
 */
package com.belderix.mxapp.device.vm

import com.belderix.mxapp.device.api.DeviceRepository

internal object DeviceRepositoryFactory : () -> DeviceRepository {
    override fun invoke(): DeviceRepository = DeviceRepository()
}
