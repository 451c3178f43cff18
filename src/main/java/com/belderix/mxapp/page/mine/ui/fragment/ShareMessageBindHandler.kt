/*
 * Handles accepting or rejecting a share message. It asks userVM to bind the message by its id,
 * builds a value handler and an error handler through loadFlow, and collects the bind flow in the
 * fragment's lifecycle scope.
 */
package com.belderix.mxapp.page.mine.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.belderix.mxapp.mine.bean.ShareMessageBean
import com.belderix.mxapp.page.mine.adapter.ShareMessageAdapter

import kotlinx.coroutines.launch

internal class ShareMessageBindHandler(private val fragment: ShareMessageFragment) : Function3<ShareMessageAdapter, ShareMessageBean, Boolean, Unit> {

	override fun invoke(ada: ShareMessageAdapter, shareMessageBean: ShareMessageBean, isAccept: Boolean) {
		val flow = fragment.userVM.bindShareMessage(shareMessageBean.id, isAccept)
		// Only an accepted share goes on to the join / shared-device step; a rejected one just
		// reloads the list.
		val action = fragment.loadFlow(
				if (isAccept) ShareMessageClickHandler(shareMessageBean, fragment, ada) else { _: Any? -> ada.refresh() },
				ShareMessageErrorHandler(fragment, ada),
				true
		)
		fragment.lifecycleScope.launch {
			fragment.repeatOnLifecycle(state = Lifecycle.State.CREATED) {
				// repeatOnLifecycle cancels this collection when the fragment drops below CREATED
				// and starts it again on return, reusing the flow built once above.
				flow.collect { value -> action(value) }
			}
		}
	}
}
