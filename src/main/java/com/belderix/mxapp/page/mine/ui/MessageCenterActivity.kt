/*
 * Hosts three message fragments in a ViewPager2 linked to a TabLayout, opening on the page named
 * by the "MessageType" intent extra. currentPosition is the shared index into both fragments and
 * tabItems, so the two lists must stay in the same order. A selected tab's label is bolded by
 * adding a StyleSpan, and that span is removed again when the tab loses selection. A back press
 * first asks the visible fragment, through IMessageEditor, to leave edit mode, and only finishes
 * the activity when it is not editing.
 */
package com.belderix.mxapp.page.mine.ui

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belderix.lib_router_api.Messenger
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.databinding.ActivityMessageCenterBinding
import com.belderix.mxapp.page.mine.interfaces.IMessageEditor
import com.belderix.mxapp.page.mine.ui.fragment.DeviceMessageFragment
import com.belderix.mxapp.page.mine.ui.fragment.NotificationMessageFragment
import com.belderix.mxapp.page.mine.ui.fragment.ShareMessageFragment
import kotlin.LazyThreadSafetyMode

class MessageCenterActivity : MXBusinessActivity<ActivityMessageCenterBinding>() {
    /**
     * Holds the page index now shown. It is seeded from the intent, updated by the tab listener
     * and read by onBackPressed to pick the fragment.
     */
    private var currentPosition = 0

    /**
     * The adapter hands back these same instances instead of building new ones, so one page always
     * maps to one object. Each one must also implement IMessageEditor for onBackPressed.
     */
    internal val fragments = arrayListOf<Fragment>(
        ShareMessageFragment(), NotificationMessageFragment(), DeviceMessageFragment()
    )
    /**
     * The lazy value is built without locking. It is read only from the mediator's tab callback.
     */
    private val tabItems by lazy(LazyThreadSafetyMode.NONE) {
        arrayOf(getString(R.string.sharing), getString(R.string.notify), getString(R.string.device))
    }
    private val adapter by lazy {
        object : FragmentStateAdapter(this@MessageCenterActivity) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }
    }

    override fun getLayoutBinding(): ActivityMessageCenterBinding {
        return ActivityMessageCenterBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        // A missing extra gives 0, the sharing page. The value is expected to fall in 0..2, the
        // indices of fragments.
        currentPosition = intent.getIntExtra("MessageType", 0)
        initView()
        initEvent()
    }

    private fun initView() {
        // 设置离屏加载的页面数量，当前页面左右两个页面预加载处理
        binding.viewpager.offscreenPageLimit = 1
        // 设置viewpager2的适配器adapter
        binding.viewpager.adapter = adapter

        // 设置tablayout与viewpager2关联布局
        TabLayoutMediator(binding.messageTab, binding.viewpager, true) { tab, position ->
            tab.text = tabItems[position]
            // The tab at currentPosition is selected by setCurrentItem below, before the listener
            // exists, so only it is bolded here. Later selections are bolded and unbolded by the
            // tab listener.
            if (position == currentPosition) {
                tabTextBold(tab)
            }
        }.attach()
        // This runs before initEvent registers the tab listener. That is why the initial bold
        // comes from the mediator callback rather than from onTabSelected.
        binding.viewpager.setCurrentItem(currentPosition)
    }

    private fun initEvent() {
        binding.toolbar.left {
            finish()
        }.right {
            Messenger.navigation(
                MxRouter.build("/page/mine/MessageSettingActivity"), this@MessageCenterActivity
            )
        }
        binding.messageTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {

                // 切换fragment时，记录当前所显示的fragment
                currentPosition = tab?.position ?: 0
                tabTextBold(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.apply {
                    // The label is wrapped in a fresh SpannableString and the first StyleSpan on
                    // it is dropped, which is the span tabTextBold added. A plain label with no
                    // spans is left untouched.
                    val spannableString = SpannableString(tab.text)
                    val styleSpans =
                        spannableString.getSpans(0, spannableString.length, StyleSpan::class.java)
                    if (styleSpans.isNotEmpty()) {
                        spannableString.removeSpan(styleSpans[0])
                        tab.text = spannableString
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
    }

    private fun tabTextBold(tab: TabLayout.Tab?) {
        tab?.apply {
            val spannableString = SpannableString(tab.text)
            // The span covers the whole label. A two-character label, for example, is bolded over
            // 0..2.
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                spannableString.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            tab.text = spannableString
        }
    }

    override fun onBackPressed() {
        // The cast throws if the fragment at currentPosition does not implement IMessageEditor.
        val imessage = fragments[currentPosition] as IMessageEditor
        // While editing, back only turns edit mode off and keeps the activity open. A second press
        // then finishes it.
        if (imessage.isEdit()) {
            imessage.edit(false)
            return
        }
        super.onBackPressed()
    }
}
