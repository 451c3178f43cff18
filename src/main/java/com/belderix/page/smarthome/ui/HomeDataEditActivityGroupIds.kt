/*
 * Each call yields a new, empty, mutable list of integers.
 */
package com.belderix.page.smarthome.ui

internal object HomeDataEditActivityGroupIds : () -> MutableList<Int> {
    override fun invoke(): MutableList<Int> {
        return mutableListOf()
    }

}
