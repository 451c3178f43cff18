/*
 * Factory lambda that gives a fresh, empty, mutable list of strings on each call.
 */
package com.belderix.mxapp.pair.viewmodel

val foundDataIdentifyFilterInitializer: () -> MutableList<String> = {
    mutableListOf()
}
