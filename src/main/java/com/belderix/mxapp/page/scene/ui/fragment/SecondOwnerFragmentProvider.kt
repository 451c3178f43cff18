/*
 * A no-argument supplier that returns the fragment given at construction on every call.
 */
package com.belderix.mxapp.page.scene.ui.fragment

import androidx.fragment.app.Fragment

class SecondOwnerFragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke() = fragment
}
