/*
 * Factory function that constructs a new SmartHomeRepository on each call, so no instance is
 * shared.
 */
package com.belderix.mxapp.smarthome.viewmodel

import com.belderix.mxapp.smarthome.api.SmartHomeRepository

object RepositoryInitializer : () -> SmartHomeRepository {
    override fun invoke(): SmartHomeRepository {
        return SmartHomeRepository()
    }
}
