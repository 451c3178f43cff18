/*
 * Factory lambda that creates a new DeviceRepository each time it is called.
 */
package com.belderix.mxapp.pair.viewmodel

import com.belderix.mxapp.device.api.DeviceRepository

val deviceRepositoryInitializer: () -> DeviceRepository = {
    DeviceRepository()
}
