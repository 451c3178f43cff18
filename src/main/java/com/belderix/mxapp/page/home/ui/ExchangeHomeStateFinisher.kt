/*
 * Ends the activity only for states above zero; zero and negatives are ignored.
 */
package com.belderix.mxapp.page.home.ui

internal suspend fun finishIfPositive(
    activity: HomeEditActivity,
    state: Int,
) {
    if (state > 0) {
        activity.finish()
    }
}
