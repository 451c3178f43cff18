/*
 * Collects the flow, passing each emitted value to the action in order.
 */
package com.belderix.mxapp.page.home.ui

import kotlinx.coroutines.flow.Flow

internal suspend fun <T> collectMemberList(
    flow: Flow<T>,
    action: (T) -> Unit,
) {
    flow.collect(MemberListFlowCollector(action))
}
