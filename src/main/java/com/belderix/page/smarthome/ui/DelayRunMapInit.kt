/*
 * Holds a string-keyed map of DelayDeleteMeshRun entries, created empty on first access.
 */
package com.belderix.page.smarthome.ui

internal val __DelayRunMap = lazy<MutableMap<String, SmartHomeFragment.DelayDeleteMeshRun>>(

    initializer = {

        mutableMapOf()

    }

)
