/*
 * Event kinds passed with a text argument to MQTTManage listeners.
 */
package com.belderix.mxapp.base.utils

enum class MQTTType(){
    ERROR,
    OPEN,
    MSG,
    CLOSE

}
