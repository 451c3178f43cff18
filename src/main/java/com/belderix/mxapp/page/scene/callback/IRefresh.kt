/*
 * Callback for something that reloads its content when asked.
 */
package com.belderix.mxapp.page.scene.callback

interface IRefresh {

    fun onRefresh()

}
