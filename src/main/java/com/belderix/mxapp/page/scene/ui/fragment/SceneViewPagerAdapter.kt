/*
 * Supplies ViewPager2 with ready-made page fragments from a shared list, so the list sets the
 * pager's count and pages.
 */
package com.belderix.mxapp.page.scene.ui.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.belderix.mxapp.page.scene.callback.IRefresh

class SceneViewPagerAdapter(
    private val fragmentList: List<IRefresh>,
    fragment: Fragment
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = fragmentList.size

    override fun createFragment(position: Int): Fragment {
        // Returns the held instance itself. Each element must be a Fragment, or the cast throws.
        return fragmentList[position] as Fragment
    }
}
