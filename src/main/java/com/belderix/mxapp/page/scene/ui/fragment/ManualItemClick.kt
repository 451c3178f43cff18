/*
 * Forwards a clicked list position to the fragment's one-click item handler.
 */
package com.belderix.mxapp.page.scene.ui.fragment

private class ManualItemClick(private val fragment: MySceneFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        fragment.oneClickItemClick(position)
    }
}
