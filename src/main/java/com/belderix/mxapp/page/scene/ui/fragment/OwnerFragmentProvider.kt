/*
 * Wraps a fragment as a no-argument function that returns that same fragment.
 */
package com.belderix.mxapp.page.scene.ui.fragment

import androidx.fragment.app.Fragment

class OwnerFragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke() = fragment
}
