/*
 * Returns the same fragment instance it was built with on every call.
 */
package com.belderix.mxapp.page.room.ui

import androidx.fragment.app.Fragment

class FixedFragmentProducer(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
