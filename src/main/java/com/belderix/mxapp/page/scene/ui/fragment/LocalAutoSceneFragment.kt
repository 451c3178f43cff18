/*
 * Reuses AutomationSceneFragment unchanged except for overriding its type value with "local_auto".
 */
package com.belderix.mxapp.page.scene.ui.fragment

class LocalAutoSceneFragment: AutomationSceneFragment() {

    override var type: String = "local_auto"

}
