/*
 * Maps each target kind (device, scene, group) to its lowercase string tag.
 */
package com.belderix.mxapp.smart.switches.enum_

enum class CCSmartEnum(val value:String){
    DEVICE("device"),
    SCENE("scene"),
    GROUP("group")
}
