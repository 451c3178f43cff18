/*
 * Wraps the home list that findHomes decodes from the response's list key.
 */
package com.belderix.mxapp.home.bean

data  class HomeResponse(
    val list: List<HomeBean>
)
