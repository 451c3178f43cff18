/*
 * String tags for RouterMeta.type that tell activity routes from provider routes.
 */
package com.belderix.lib_router_annotation

object RouterMetaType {

    const val TYPE_ACTIVITY = "type.Activity"
    const val TYPE_PROVIDER = "type.IProvider"

}
