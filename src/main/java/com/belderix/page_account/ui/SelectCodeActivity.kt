/*
 * Lets the user pick a country calling code from a list built from the countrys.json asset, with a
 * letter side bar to jump through it. onInit reads the caller's from extra and the UI language,
 * fills RegionCodeAdapter, and links side bar touches to list scrolling. A tapped row calls
 * selected. selected uses the from value stored in onInit to pick its branch and finishes the
 * activity in both.
 */
package com.belderix.page_account.ui

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.utils.AssetsUtil
import com.belderix.module_base.utils.HomeSPManager
import com.belderix.mxapp.base.bean.CountryBean
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.page_account.adapter.RegionCodeAdapter
import com.belderix.page_account.consts.KEY_COUNTRY_CODE
import com.belderix.page_account.consts.KEY_COUNTRY_IOS3
import com.belderix.page_account.consts.KEY_COUNTRY_NAME
import com.belderix.page_account.consts.KEY_COUNTRY_NAME_EN
import com.belderix.page_account.databinding.ActivitySelectCodeBinding

/**
 * 选择国家/地区代码
 *
 * Opened from the login guide (extra "from"), the choice is kept and sign-in opens with it;
 * otherwise the choice goes back to the caller as the activity result (country.name,
 * country.code, country.name.en, country_ios3).
 */
class SelectCodeActivity : MXBusinessActivity<ActivitySelectCodeBinding>() {

    /**
     * Empty until onInit reads the from extra. An absent extra stays empty and therefore takes the
     * result branch in selected.
     */
    private var from = ""

    /**
     * Built on first use in onInit, with this activity as its context.
     */
    private val adapter by lazy { RegionCodeAdapter(this) }

    override fun getLayoutBinding(): ActivitySelectCodeBinding =
        ActivitySelectCodeBinding.inflate(layoutInflater)

    override fun onInit() {
        from = intent.getStringExtra("from") ?: ""
        // Only the language part of the first configured locale is compared, so zh-CN and zh-TW
        // both give true. The same flag chooses the list labels and the returned name.
        val zh = resources.configuration.locales[0].language == "zh"
        val json = AssetsUtil.toJsonString(this, "countrys.json")
        // A null parse result becomes an empty list, so the adapter and side bar receive no rows
        // instead of a null.
        val countries = JsonUtil.fromJsonToArray(json, CountryBean::class.java) ?: emptyList()
        val layoutManager = LinearLayoutManager(this)
        binding.rvRegionCode.layoutManager = layoutManager
        binding.rvRegionCode.adapter = adapter
        adapter.updateList(countries, zh)
        adapter.setItemClickListener { selected(it, zh) }
        // Read after updateList, so the letters reflect the countries just loaded.
        binding.sideBar.setLetters(adapter.letters())
        binding.sideBar.setTextToast(binding.tvLetter)
        binding.sideBar.setOnTouchLetterListener { letter ->
            val position = adapter.positionOf(letter)
            // A negative position means the adapter has no row for that letter, and the touch is
            // ignored. Offset 0 puts the matching row at the top of the list, not just somewhere
            // in view.
            if (position >= 0) layoutManager.scrollToPositionWithOffset(position, 0)
        }
        binding.toolbar.left {
            finish()
        }
    }

    private fun selected(country: CountryBean, zh: Boolean) {
        // Exact string match against the from value stored in onInit; any other value, including
        // empty, goes to the result branch.
        if (from == "/page_start/LoginGuideActivity") {
            HomeSPManager.saveSelectRegionCodeState()
            MxRouter.build("/page_account/LoginActivity")
                .withString("from", "/page_count/SelectRegionCodeActivity")
                .withInt(KEY_COUNTRY_CODE, country.phone_code)
                .withString(KEY_COUNTRY_IOS3, country.iso3)
                .navigation(this)
        } else {
            val data = Intent()
                .putExtra(KEY_COUNTRY_NAME, if (zh) country.zh_name else country.en_name)
                .putExtra(KEY_COUNTRY_CODE, country.phone_code)
                .putExtra(KEY_COUNTRY_NAME_EN, country.en_name)
                .putExtra(KEY_COUNTRY_IOS3, country.iso3)
            // Set before finish so the caller receives RESULT_OK with these extras. The name extra
            // follows zh, while the English name is always sent as its own extra.
            setResult(RESULT_OK, data)
        }
        // Runs after either branch, so the picker leaves the back stack once a country is chosen.
        finish()
    }
}
