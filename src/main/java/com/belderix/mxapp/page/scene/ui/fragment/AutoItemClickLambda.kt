/*
 * Wraps the fragment's autoItemClick as an (Int) -> Unit function value.
 */
package com.belderix.mxapp.page.scene.ui.fragment

internal class AutoItemClickLambda(private val fragment: MySceneFragment) : (Int) -> Unit {
    override fun invoke(it: Int) {
        fragment.autoItemClick(it)
    }
}
