/*
 * Result of AppUpgrade.checkVersion; isForce selects between the two upgrade kinds.
 */
package com.belderix.module_base.upgrade

enum class AppUpgradeState {
    FORCE_UPGRADE,
    NORMAL_UPGRADE,
    NO_UPGRADE
}
