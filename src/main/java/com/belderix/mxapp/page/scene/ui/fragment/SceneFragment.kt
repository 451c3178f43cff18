/*
 * Hosts a two-page pager of scene lists with a tab strip, a pull-to-refresh wrapper and an edit
 * button. The pages are kept in fragmentList as IRefresh objects and handed to
 * SceneViewPagerAdapter. refresh() later walks them, and it runs on pull-to-refresh and on several
 * LiveDataBus events. The selected tab's title is made bold by wrapping its text in a StyleSpan,
 * and the span is stripped again when the tab loses selection.
 */
package com.belderix.mxapp.page.scene.ui.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belderix.lib_base.base.BaseFragment
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.utils.RoleManager
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.callback.IRefresh
import com.belderix.mxapp.page.scene.databinding.FragmentSceneBinding
import com.belderix.mxapp.page.scene.ui.dialog.SceneManageDialog

class SceneFragment : BaseFragment<FragmentSceneBinding>() {

    /**
     * Tab titles by page index. Its size sets the offscreen limit, and it must have an entry for
     * every page in fragmentList.
     */
    private val sceneTitle = arrayListOf(
        R.string.my_scene,
        R.string.recommend
    )
    private val fragmentList = ArrayList<IRefresh>()
    /**
     * Index of the selected tab, set on each selection. A null tab falls back to 0.
     */
    private var position = 0
    override fun getLayoutBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentSceneBinding = FragmentSceneBinding.inflate(inflater)

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        // Order matters here. The adapter captures fragmentList, so the list is filled first, and
        // the tab mediator needs the pager's adapter set before attach runs.
        initFragments()
        initViewPager()
        initTab()
        initEvent()
        inject()
    }

    private fun initFragments() {
        //我的情景
        fragmentList.add(MySceneFragment())
        //推荐情景
        fragmentList.add(RecommendSceneFragment())
        // After recreation the pager restores its own pages (tagged "f" + position) instead of
        // calling createFragment, so the held list is pointed at those restored instances.
        fragmentList.indices.forEach { i ->
            (childFragmentManager.findFragmentByTag("f$i") as? IRefresh)?.let { fragmentList[i] = it }
        }
    }

    private fun initViewPager() {
        // With two titles this is 2, so both pages stay alive and both can take part in refresh()
        // without being scrolled to.
        binding.sceneViewPager.offscreenPageLimit = sceneTitle.size
        binding.sceneViewPager.adapter = SceneViewPagerAdapter(fragmentList, this)
    }

    private fun initTab() {
        // The third argument rebuilds the tabs when the adapter's data changes. Tab 0 is bolded
        // here because the selection listener is added only after attach, so the initial selection
        // never reaches it.
        TabLayoutMediator(binding.sceneHomeTabLayout, binding.sceneViewPager, true) { tab, i ->
            tab.text = getString(sceneTitle[i])
            if (i == 0) {
                tabTextBold(tab)
            }
        }.attach()

        binding.sceneHomeTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tabTextBold(tab)
                position = tab?.position ?: 0
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    val ssb = SpannableString(it.text)
                    // Only the first StyleSpan is removed, matching the single bold span set by
                    // tabTextBold. A tab with no span is left untouched.
                    val spans = ssb.getSpans(0, ssb.length, StyleSpan::class.java)
                    if (spans.isNotEmpty()) {
                        ssb.removeSpan(spans[0])
                        tab.text = ssb
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun tabTextBold(tab: TabLayout.Tab?) {
        tab?.let {
            val ssb = SpannableString(it.text)
            // The span covers the whole title, for example 0 to 4 for a four-character title. The
            // new SpannableString then replaces the tab's text.
            ssb.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                ssb.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            tab.text = ssb
        }
    }

    private fun initEvent() {
        binding.ivEdit.setOnClickListener {
            val dialog = SceneManageDialog(requireContext())
            dialog.setSceneManageListener {
                dialog.cancel()
                // TYPE_SCENE_MANAGER routes with type 0 and shows the role dialog with argument 1.
                // Any other choice routes with type 1 and shows the dialog without that argument.
                if (it == SceneManageDialog.TYPE_SCENE_MANAGER) {
                    // Plain users stop here with a dialog and never reach the router call.
                    if (RoleManager.isUser()) {
                        RoleManager.showDialog(requireContext(), 1)
                        return@setSceneManageListener
                    }
                } else {
                    if (RoleManager.isUser()) {
                        RoleManager.showDialog(requireContext())
                        return@setSceneManageListener
                    }
                }
                MxRouter
                    .build("/page/scene/SceneManagerActivity")
                    .withInt("scene.manager.type", if (it == SceneManageDialog.TYPE_SCENE_MANAGER) 0 else 1)
                    .navigation(requireContext())
            }
            dialog.show()
        }

        binding.sceneRefreshLayout.setOnRefreshListener {
            refresh()
        }
    }

    private fun inject() {
        LiveDataBus.with<Int>("ble_permissions_state")
            .observerSticky(this) { binding.bleState.visibility = it }
        // All three events lead to the same refresh of every page.
        LiveDataBus.with<Int>("scene.edit.complete").observe(this) { refresh() }
        LiveDataBus.with<Int>("scene.refresh").observe(this) { refresh() }
        LiveDataBus.with<Int>("home.switch").observe(this) { refresh() }
    }

    private fun refresh() {
        fragmentList.forEach { iRefresh ->
            iRefresh.apply {
                // Pages not yet added are skipped. finishRefresh is called, with 500, once for
                // each page that is refreshed.
                if (this is Fragment && this.isAdded) {
                    this.onRefresh()
                    binding.sceneRefreshLayout.finishRefresh(500)
                }
            }
        }
    }

    internal fun handleScroll(scrollY: Int) {
        // Pull-to-refresh works only at the very top: a scrollY of 0 enables it, and 120 disables
        // it.
        binding.sceneRefreshLayout.isEnabled = scrollY == 0
    }
}
