/*
 * Wraps one fragment as a function that returns that same fragment.
 */
package com.belderix.page.smarthome.ui

import androidx.fragment.app.Fragment

class SpecialFragmentProvider1(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
