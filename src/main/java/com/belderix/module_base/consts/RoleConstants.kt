/*
 * Member roles as Ints: OWNER 0, MANAGE 1 and COMMON 2.
 */
package com.belderix.module_base.consts

object RoleConstants {
    const val OWNER = 0
    const val MANAGE = 1
    const val COMMON = 2
}
