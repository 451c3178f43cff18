/*
 * Supplies a factory lambda that creates a new PairRepository each time it is called.
 */
package com.belderix.mxapp.pair.viewmodel

import com.belderix.mxapp.pair.api.PairRepository

val apiRepositoryInitializer: () -> PairRepository = {
    PairRepository()
}
