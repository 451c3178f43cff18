/*
 * Returns a new, empty mutable map keyed by string on each invocation.
 */
package com.belderix.page.smarthome.ui

private object DelayRunMapFactory : () -> Map<String, HomeDataEditActivity.DelayDeleteMeshRun> {
    override fun invoke(): Map<String, HomeDataEditActivity.DelayDeleteMeshRun> {
        return mutableMapOf()
    }
}
