/*
 * Wraps one Fragment as a producer function whose every call returns that same instance.
 */
package com.belderix.mxapp.page.mine.ui.fragment

import androidx.fragment.app.Fragment

/**
 * FragmentViewModelLazy的参数类型，它是一个得到Fragment的返回
 */
class ShareMessageFragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
