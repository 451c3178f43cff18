/*
 * Calls the view model's getSceneList for local and cloud auto scenes with arguments 1 and 199;
 * 199 matches the full-page size that FetchAutoResultHandler checks.
 */
package com.belderix.mxapp.page.scene.ui.fragment

// getList lambda: getSceneList("local_auto,cloud_auto", 1, 199)
internal class AutoSceneListFetcher(private val fragment: MySceneFragment) {
    fun fetch() = fragment.viewModel.getSceneList("local_auto,cloud_auto", 1, 199)
}
