/*
 * Calls getSceneList for one_click scenes with the same 1 and 199 arguments as
 * AutoSceneListFetcher.
 */
package com.belderix.mxapp.page.scene.ui.fragment

// getList lambda: getSceneList("one_click", 1, 199)
internal class OneClickSceneListFetcher(private val fragment: MySceneFragment) {
    fun fetch() = fragment.viewModel.getSceneList("one_click", 1, 199)
}
