/*
 * Customizes the MobSDK SecVerify one-key-login screen. onCreate hides the SDK's own body and
 * title, gives its container a tinted background and adds an inflated layout that fills it.
 * onResume then wires that layout to the hidden SDK views: it copies the masked phone text,
 * forwards the custom login tap to the SDK login button and the custom close icon to the SDK close
 * image, and mirrors its own agree toggle into the SDK agreement checkbox. buildSpanString builds
 * the agreement line, whose clickable ranges open AgreementPage with the operator URL stored in
 * url or with the service and policy addresses from SecVerifyManager.
 */
package com.belderix.module_base.secverify

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import coil.Coil
import coil.request.ImageRequest

import com.mob.MobSDK
import com.mob.secverify.ui.AgreementPage
import com.mob.secverify.ui.component.LoginAdapter
import com.belderix.lib_widget.shapeable.ShapeableLinearLayout
import com.belderix.module_base.R
import com.belderix.mxapp.base.utils.ToastUtil

/**
 * 一键登录自定义弹窗
 */
class SecVerifyAdapter : LoginAdapter(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

    /**
     * Agreement state owned by the custom iv_agree toggle. Login is refused while it is false, and
     * each change is copied into cbAgreement so the hidden SDK checkbox matches.
     */
    private var isAgree: Boolean = false
    private lateinit var vgContainer: LinearLayout
    private lateinit var rlTitle: RelativeLayout
    private lateinit var ivLeftClose: ImageView
    private lateinit var cbAgreement: CheckBox

    // 最里层容器
    private lateinit var vgBody: ViewGroup
    private lateinit var tvSecurityPhone: TextView
    private lateinit var btnLogin: Button
    private var mOperator: String = ""
    private lateinit var contentView: View
    /**
     * Terms URL of the detected operator. buildSpanString sets it as a side effect, and the
     * operator span reads it on click. It stays empty when the type is not 1 to 3, so that click
     * then does nothing.
     */
    private var url = ""

    /**
     * init must run before setImmTheme, because setImmTheme sets fitsSystemWindows on vgContainer,
     * a lateinit field that init assigns.
     */
    override fun onCreate() {
        super.onCreate()
        init()
        setImmTheme()
    }

    private fun init() {
        vgBody = getBodyView()
        // The cast throws ClassCastException if the SDK container is not a LinearLayout; the
        // LinearLayout.LayoutParams used below rely on it.
        vgContainer = getContainerView() as LinearLayout
        rlTitle = getTitlelayout()
        btnLogin = getLoginBtn()
        tvSecurityPhone = getSecurityPhoneText()
        cbAgreement = getAgreementCheckbox()
        ivLeftClose = getLeftCloseImage()
        mOperator = getOperatorName()

        // The SDK views stay in the hierarchy but hidden, so their click handlers and phone text
        // can still be driven from the custom layout.
        vgBody.visibility = View.GONE
        rlTitle.visibility = View.GONE
        vgContainer.background = ColorDrawable(Color.parseColor("#60000000"))

        contentView = View.inflate(
            activity,
            R.layout.dialog_secverify_adapter,
            null
        )
        val layoutParamsFp =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParamsFp.gravity = Gravity.CENTER
        vgContainer.addView(contentView, layoutParamsFp)
        // Only the SDK close image gets this adapter as its listener; the custom iv_close reaches
        // it through performClick.
        ivLeftClose.setOnClickListener(this)

    }

    /**
     * Runs on every resume, so listeners and the protocol text are set again each time. isAgree
     * keeps its value, but the toggle image is redrawn only on a tap.
     */
    override fun onResume() {
        super.onResume()
        // The !! throws NullPointerException if dialog_secverify_adapter lacks the id; the same
        // holds for each lookup below.
        contentView.findViewById<TextView>(R.id.phone)!!.text =
            getSecurityPhoneText().text
        // 运营商类型：1 移动，2 联通，3 电信
        val label = when {
            // Any type other than 1, 2 or 3 leaves the description empty.
            OperatorUtil.cellularOperatorType == 1 -> {
                "中国移动提供认证服务"
            }

            OperatorUtil.cellularOperatorType == 2 -> {
                "中国联通提供认证服务"
            }

            OperatorUtil.cellularOperatorType == 3 -> {
                "中国电信提供认证服务"
            }

            else -> {
                ""
            }
        }
        contentView.findViewById<TextView>(R.id.desc)!!.text = label

        // Example: while isAgree is false, a tap shows the read_policy_first toast and stops.
        // After one iv_agree tap it is true, and the tap is forwarded to the hidden SDK login
        // button.
        contentView.findViewById<ShapeableLinearLayout>(R.id.login)!!.setOnClickListener {
            if (!isAgree) {
                ToastUtil.showToast(activity, activity.getString(R.string.read_policy_first))
                return@setOnClickListener
            }
            btnLogin.performClick()
        }
        val ivAgree = contentView.findViewById<ImageView>(R.id.iv_agree)!!
        ivAgree.setOnClickListener {
            isAgree = !isAgree
            val resId = if (isAgree) R.drawable.ic_selected else R.drawable.ic_policy_unselected
            // Coil loads the drawable resource asynchronously into ivAgree, so the icon swap can
            // land just after the tap.
            Coil.imageLoader(ivAgree.context).enqueue(
                ImageRequest.Builder(ivAgree.context)
                    .data(resId)
                    .target(ivAgree)
                    .build()
            )
            // Keeps the SDK's own agreement checkbox equal to isAgree.
            cbAgreement.isChecked = isAgree
        }

        val tvProtocol = contentView.findViewById<TextView>(R.id.protocol)!!
        // LinkMovementMethod is needed for the ClickableSpan ranges in the text to receive taps.
        tvProtocol.movementMethod = LinkMovementMethod.getInstance()
        tvProtocol.text = buildSpanString()
        contentView.findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener {
            ivLeftClose.performClick()
        }
        
    }

    /**
     * Builds the read-and-agree text, then the operator label, the service text, the literal 和 and
     * the policy text. Each linked range gets a no-underline ClickableSpan plus a colour span,
     * over a base colour for the whole string. The label range is found with indexOf and the
     * policy range with lastIndexOf.
     */
    private fun buildSpanString(): SpannableString {
        // 运营商类型：1 移动，2 联通，3 电信
        val label = when {
            // Each branch also stores the matching terms URL in url for the label span's click
            // handler.
            OperatorUtil.cellularOperatorType == 1 -> {
                url =
                    "https://wap.cmpassport.com/resources/html/contract.html"
                "《中国移动认证服务条款》"
            }

            OperatorUtil.cellularOperatorType == 2 -> {
                url = "https://ms.zzx9.cn/html/oauth/protocol2.html"
                "《中国联通认证服务条款》"
            }

            OperatorUtil.cellularOperatorType == 3 -> {
                url =
                    "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl="
                "《中国电信认证服务条款》"
            }

            else -> {
                ""
            }
        }

        // 拼接文本
        val fullText =
            activity.getString(R.string.i_has_read_and_agree)+label + activity.getString(R.string.agreement_service_protocol) + "和" + activity.getString(R.string.policy)

        // 获取协议文本与颜色
        val service = activity.getString(R.string.agreement_service_protocol)
        val privacy = activity.getString(R.string.policy)
        // Colours are read from the MobSDK context rather than from activity; all three link
        // colours use the same resource.
        val normalColor = MobSDK.getContext().getColor(R.color.global_primary_text_color)
        val linkColor1 = MobSDK.getContext().getColor(R.color.global_main_color)
        val linkColor2 = MobSDK.getContext().getColor(R.color.global_main_color)
        val linkColor3 = MobSDK.getContext().getColor(R.color.global_main_color)
        val stat = SpannableString(fullText)
        // Example: if the read-and-agree string has length 5 and the label has length 10,
        // serviceIndex is 5 and the label span covers 5 until 15.
        val serviceIndex = fullText.indexOf(label)
        // The link colour spans added below are applied after this one, so they override the base
        // colour on their ranges.
        stat.setSpan(
            ForegroundColorSpan(normalColor),
            0,
            fullText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        stat.setSpan(object : ClickableSpan() {
            // Overriding without calling super drops the default link colour and underline; the
            // colour comes from the ForegroundColorSpan added next.
            override fun updateDrawState(ds: TextPaint) {
                //去除下划线
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                // Passes an empty title, so gotoAgreementPage adds no privacy extra.
                gotoAgreementPage(url, "")
            }

        }, serviceIndex, serviceIndex + label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        stat.setSpan(
            ForegroundColorSpan(linkColor1),
            serviceIndex,
            serviceIndex + label.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        if (service.isNotEmpty()) {
            // Shadows the outer serviceIndex and marks the first occurrence of the service string
            // in fullText.
            val serviceIndex = fullText.indexOf(service)
            stat.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    //去除下划线
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    gotoAgreementPage(SecVerifyManager.service, null)
                }

            }, serviceIndex, serviceIndex + service.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            stat.setSpan(
                ForegroundColorSpan(linkColor2),
                serviceIndex,
                serviceIndex + service.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (privacy.isNotEmpty()) {
            // lastIndexOf picks the final occurrence, which is the policy text appended at the end
            // of fullText.
            val privacyIndex = fullText.lastIndexOf(privacy)
            stat.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    //去除下划线
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    gotoAgreementPage(SecVerifyManager.policy,null)
                }

            }, privacyIndex, privacyIndex + privacy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            stat.setSpan(
                ForegroundColorSpan(linkColor3),
                privacyIndex,
                privacyIndex + privacy.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return stat
    }

    /**
     * 协议
     *
     * @param agreementUrl url
     */
    private fun gotoAgreementPage(agreementUrl: String?, title: String?) {
        // A null or empty URL, for example an unknown operator or unset SecVerifyManager fields,
        // makes the tap do nothing.
        if (agreementUrl.isNullOrEmpty()) return
        val agreementPage = AgreementPage()
        val intent = Intent()
        intent.putExtra("extra_agreement_url", agreementUrl)
        if (!title.isNullOrEmpty()) intent.putExtra("privacy", title)

        // The page is shown from the MobSDK context, not from the login activity.
        agreementPage.show(MobSDK.getContext(), intent)
    }

    override fun onClick(p0: View?) {
        super.onClick(p0)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        super.onCheckedChanged(buttonView, isChecked)
    }

    /**
     * 沉浸式
     */
    private fun setImmTheme() {
        val decorView = this.activity.window.decorView
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = Color.TRANSPARENT
        // This assignment replaces the flags set above, so what remains is LAYOUT_FULLSCREEN with
        // LIGHT_STATUS_BAR, which gives dark status-bar icons over the transparent bar.
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        // Lets the container and its background extend under the status bar instead of being
        // padded below it.
        vgContainer.fitsSystemWindows = false

        // Display cutout modes exist from API 28; short-edges mode lets the window draw into a
        // cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp: WindowManager.LayoutParams = activity.window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            activity.window.attributes = lp
        }
    }
}
