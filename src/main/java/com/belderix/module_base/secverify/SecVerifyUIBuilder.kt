/*
 * Holds the two agreement URLs and applies a fixed one-key login dialog layout to SecVerify.
 * policy() and service() store the URLs, and buildFastLoginUIContent reads them while it builds
 * UiSettings, so they must be set before it is called. Changes made afterwards take effect only
 * after it runs again. The built settings are handed to SecVerify.setUiSettings.
 */
package com.belderix.module_base.secverify

import com.mob.MobSDK
import com.mob.secverify.SecVerify
import com.mob.secverify.datatype.UiSettings
import com.belderix.module_base.MXBusinessApplication
import com.belderix.module_base.R
import com.belderix.module_base.utils.generateShape

object SecVerifyUIBuilder {

    /**
     * Both start empty and change only through policy() and service().
     */
    private var policyUrl = ""
    private var serviceUrl = ""

    fun policy(url: String) {
        policyUrl = url
    }

    fun service(url: String) {
        serviceUrl = url
    }

    /**
     * Read-only access to the stored URLs for code outside this object.
     */
    val policy
        get() = policyUrl
    val service
        get() = serviceUrl

    /**
     * Builds a new UiSettings on every call from the current URLs and resources. The service URL
     * becomes custom agreement 1 and the policy URL agreement 2, in that order in the text. The
     * checkbox starts unchecked, and the dialog is centered rather than bottom-aligned and closes
     * when its mask is tapped. The background color is resolved through
     * MXBusinessApplication.mxBusinessApp and the other strings and colors through
     * MobSDK.getContext(), so both must be initialized first.
     */
    fun buildFastLoginUIContent() {
        val uiSettings = UiSettings.Builder()
            .setLogoHidden(true)// 隐藏logo
            .setSwitchAccHidden(true)// 支持隐藏【切换账号】按钮功能
            .setBackgroundImgId(
                MXBusinessApplication.mxBusinessApp.getColor(R.color.global_background_forth)
                    .generateShape(20)
            )
            .setNumberColorId(R.color.global_primary_text_color)
            .setNumberSizeId(30)
            .setNumberOffsetY(1)
            .setLoginBtnImgId(
                MobSDK.getContext().getColor(R.color.global_main_color)
                    .generateShape(22)
            )
            .setLoginBtnTextId(R.string.fast_login)
            .setLoginBtnTextColorId(R.color.white)
            .setLoginBtnTextSize(17)
            .setLoginBtnWidth(256)
            .setLoginBtnHeight(44)
            .setLoginBtnOffsetY(130)
            .setNavCloseImgId(R.drawable.ic_close)
            .setNavCloseImgOffsetRightX(2)
            .setSloganHidden(false)
            .setSloganTextColor(R.color.global_secondary_text_color)
            .setSloganTextSize(14)
            .setSloganOffsetY(52)
            .setCheckboxHidden(false)
            .setCheckboxImgId(R.drawable.selector_ic_policy)
            .setCheckboxDefaultState(false)
            .setAgreementHidden(false) // 显示协议信息
            .setCusAgreementNameId1(MobSDK.getContext().getString(R.string.agreement_service_protocol))//自定义协议名称
            .setCusAgreementUrl1(serviceUrl)//自定义协议
            .setCusAgreementColor1(R.color.global_main_color)//自定义协议文本颜色
            .setCusAgreementNameId2(MobSDK.getContext().getString(R.string.policy))//自定义协议名称
            .setCusAgreementUrl2(policyUrl)//自定义协议
            .setCusAgreementColor2(R.color.global_main_color)//自定义协议文本颜色
            .setAgreementGravityLeft(true)
            .setAgreementOffsetX(24).setAgreementOffsetRightX(32).setAgreementOffsetY(192)
            .setAgreementTextStart(R.string.i_has_read_and_agree)
            .setAgreementCmccText(R.string.cmcc_policy)
            .setAgreementCuccText(R.string.cucc_policy)
            .setAgreementCtccText(R.string.ctcc_policy)
            .setAgreementTextAnd1(" ")
            .setAgreementTextAnd2(R.string.and)
            .setAgreementTextEnd(" ")
            .setAgreementColorId(R.color.global_primary_text_color)
            .setDialogTheme(true)
            .setDialogAlignBottom(false)
            .setDialogWidth(304)
            .setDialogHeight(320)
            .setDialogMaskBackground(R.color.color_65_000000)
            .setDialogMaskBackgroundClickClose(true)

            .build()

        SecVerify.setUiSettings(uiSettings)
    }
}
