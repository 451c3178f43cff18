/*
 * Hosts the app's four-tab main screen and keeps the background links the tabs depend on running
 * while the activity exists. onInit builds the tabs and registers a Bluetooth and location
 * broadcast receiver, LiveData bus observers, and the mesh, WebSocket and MQTT callbacks. onStart
 * restarts mesh scanning on every start. On the first start only, it also fetches user, home,
 * MQTT, WebSocket and privacy data and starts a five-second timer. The socket callbacks and the
 * timer share the isMQTTOpen and isSocketOpen flags. showAddRedPointer stamps
 * lastFindValidDeviceTime so the timer can later hide the add-device dot. onDestroy removes the
 * listeners, closes the sockets, cancels the timer and unregisters the receiver.
 */
package com.belderix.mxapp.page.start.ui

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import android.os.Process
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.activity.viewModels
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.belderix.base_device.utils.DeviceManage
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_scan.ScanManager
import com.belderix.lib_scan.bean.ScanResult
import com.belderix.module_base.MXBusinessApplication
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.AgreementDialog
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.secverify.MobPushUtil
import com.belderix.module_base.upgrade.AppUpgrade
import com.belderix.module_base.upgrade.AppUpgradeState
import com.belderix.module_base.utils.AppUtil
import com.belderix.module_base.utils.FunctionConfigManager
import com.belderix.module_base.utils.KeyboardUtil
import com.belderix.module_base.utils.NightModeUtil
import com.belderix.module_base.utils.NotificationUtil
import com.belderix.module_base.utils.RoleManager
import com.belderix.module_base.utils.showAgreementDialog
import com.belderix.mxapp.base.bean.AppUpgradeBean
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.mxapp.base.utils.MQTTManage
import com.belderix.mxapp.base.utils.MQTTType
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.base.utils.PermissionUtil
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.base.utils.WebSocketMange
import com.belderix.mxapp.base.utils.WebSocketType
import com.belderix.mxapp.home.bean.HomeBean
import com.belderix.mxapp.home.bean.HomeResponse
import com.belderix.mxapp.home.vm.HomeViewModel
import com.belderix.mxapp.mine.bean.MessageUnReadBean
import com.belderix.mxapp.mine.vm.UserViewModel
import com.belderix.mxapp.page.home.widget.HomeFamilyPopupWindow
import com.belderix.mxapp.page.mine.ui.fragment.MineFragment
import com.belderix.mxapp.page.room.ui.RoomFragment
import com.belderix.mxapp.page.scene.ui.fragment.SceneFragment
import com.belderix.mxapp.page.start.R
import com.belderix.mxapp.page.start.databinding.ActivityMainBinding
import com.belderix.mxapp.page.start.option.QrcodeScanOption
import com.belderix.mxapp.page.start.utils.CloudMessageUtil
import com.belderix.mxapp.start.viewmodel.MainViewModel
import com.belderix.page.smarthome.ui.SmartHomeFragment
import java.io.File
import java.util.Timer
import kotlin.concurrent.fixedRateTimer
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.bean.MeshState
import qk.sdk.mesh.meshsdk.callback.ConnectCallback
import qk.sdk.mesh.meshsdk.callback.IDeviceMessageCallBack
import qk.sdk.mesh.meshsdk.callback.scan.ScanListenerType

/**
 * Server requests in this class all follow one pattern: take a Flow from a view model, wrap its
 * success and failure handlers with loadFlow, then collect it in lifecycleScope under
 * repeatOnLifecycle(CREATED).
 */
class MainActivity : MXBusinessActivity<ActivityMainBinding>() {

    companion object {
        private const val TAG = "MainActivity"

        /**
         * Milliseconds. A second back press within this window after the previous one exits the
         * process (see onBackPressed).
         */
        private const val BACK_PRESS_INTERVAL = 1500

        private const val connectType = 1
    }

    private val vm: MainViewModel by viewModels()
    internal val userVM: UserViewModel by viewModels()
    internal val homeVM: HomeViewModel by viewModels()
    private var addPop: HomeAddPop? = null
    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Set true on MQTTType.OPEN and false on any state other than OPEN or MSG. While it is false,
     * every heartbeat tick calls MQTTManage.initConnect again.
     */
    private var isMQTTOpen = false
    /**
     * Same rule as isMQTTOpen for the WebSocket: any non-OPEN, non-MSG state clears it, and the
     * next timer tick calls initSocketAndConnect.
     */
    private var isSocketOpen = false
    /**
     * True from onStart until onStop.
     */
    internal var isStarted = false
    internal var _pids: Set<String>? = null

    /**
     * Non-null once the heartbeat timer has started. initData uses it as a run-once guard, so the
     * data fetches and the timer happen only on the first onStart of this instance. Cancelled in
     * onDestroy.
     */
    private var mainTimer: Timer? = null
    /**
     * Wall-clock millis of the last showAddRedPointer call by a non-user role. It starts at 0, so
     * the first timer tick hides the dot if it is still shown.
     */
    private var lastFindValidDeviceTime: Long = 0

    /**
     * Registered in inject() for adapter state and location provider changes. Both final Bluetooth
     * states and any provider change rerun the permission and scan check with dialogs enabled.
     * While the adapter is turning off, mesh scanning is stopped and the mesh disconnected before
     * the radio is fully off.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // Int.MIN_VALUE is the default when the extra is absent. It matches none of
                    // the branches, so such intents do nothing.
                    when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Int.MIN_VALUE)) {
                        BluetoothAdapter.STATE_OFF -> {
                            MXLog.d(TAG, "手机蓝牙已关闭")
                            checkPermissionAndStartMesh()
                        }

                        BluetoothAdapter.STATE_ON -> {
                            MXLog.d(TAG, "手机蓝牙打开")
                            checkPermissionAndStartMesh()
                        }

                        BluetoothAdapter.STATE_TURNING_OFF -> {
                            MXLog.d(TAG, "手机蓝牙正在关闭")
                            MeshHelper.stopScan()
                            MeshHelper.disConnect()
                        }

                        BluetoothAdapter.STATE_TURNING_ON -> {
                            MXLog.d(TAG, "手机蓝牙正在打开")
                        }
                    }
                }
                LocationManager.PROVIDERS_CHANGED_ACTION -> {   //判断GPS是否开启
                    checkPermissionAndStartMesh()
                }
                else -> {}
            }
        }
    }
    /**
     * Created on the first showHomePopupWindow call. The create action opens the family-name
     * dialog here. Exchange, manage and invite are forwarded to helper callables built on each
     * click.
     */
    internal val homePop: HomeFamilyPopupWindow by lazy {
        HomeFamilyPopupWindow(this).apply {
            setFamilyCreateClick {
                showCreateFamilyDialog()
            }.setFamilyExchangeClick(this@MainActivity::familyExchangeClick)
                .setFamilyManageListener(this@MainActivity::familyManageListener)
                .setInviteListener(this@MainActivity::inviteListener)
        }
    }
    /**
     * Builds a new helper for every click, passing it the popup and this activity, and invokes it
     * with the chosen home id.
     */
    internal fun familyExchangeClick(homeId: Int) = MainActivityHomePopSelectHome(homePop, this)(homeId)
    internal fun familyManageListener() = MainActivityHomePopManage(homePop, this)()
    internal fun inviteListener(home: HomeBean) = MainActivityHomePopInvite(this)(home)
    /**
     * The three lazy scan listeners are registered with MeshHelper in injectMesh and unregistered
     * in onDestroy. Keeping one instance per field ensures the unregister call receives the same
     * object that was registered.
     */
    private val scanProxyListener by lazy { ProxyScanListener(this) }
    internal var isConnecting = false
    internal var newHomeId: Int = -1
    var mxJoinHomeDialog: AlertDialog? = null
    /**
     * Registered in a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED. The lambda only acts on RESULT_OK, so cancelled scans
     * are ignored without feedback.
     */
    val scanQRCodeResultLaunch: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A missing intent or missing "scan.result" parcelable ends silently. A null or
                // blank originValue shows a toast.
                val data = result.data
                val scanResult = data?.getParcelableExtra<ScanResult>("scan.result")
                    ?: return@registerForActivityResult
                if (scanResult.originValue.isNullOrBlank()) {
                    ToastUtil.showToast(this, "qrcode is null")
                    return@registerForActivityResult
                }
                // This null check repeats the blank check above only to obtain a non-null String.
                val qrcode = scanResult.originValue ?: return@registerForActivityResult
                // The scanned text is sent as a share code. JoinHomeResultHandler receives the
                // result, and ErrorToastHandler receives failures.
                val flow = homeVM.bindShareFamilyByCode(0, qrcode)
                val observer = loadFlow(JoinHomeResultHandler(this), { code, msg, data ->
                    ErrorToastHandler(this)(code, msg, data)
                }, true)
                lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.CREATED) {
                        flow.collect { observer(it) }
                    }
                }
            }
        }
    /**
     * Registered and unregistered together with scanProxyListener. The OTHER type marks which scan
     * category this instance listens to.
     */
    private val scanProvisioningListener by lazy { ProvisioningScanListener(this) }

    private val scanOtherListener by lazy { ScanOtherListener(this, ScanListenerType.OTHER) }

    /**
     * -1 means no tab has been shown yet. In that case showFragment hides every fragment already
     * added, which covers fragments the FragmentManager restored after recreation.
     */
    private var oldPosition: Int = -1    // 存储当前顶层Fragment的索引

    /**
     * Starts at 0, so the first back press always falls outside the window and only shows the
     * toast.
     */
    private var lastBackPressTime: Long = 0

    private val notificationManager: NotificationManager by lazy {
        notificationManagerProvider()
    }
    /**
     * Two builders exist because the progress notification uses Notification.Builder on API 26+
     * and NotificationCompat.Builder below. Both are lazy, so only the one matching the device is
     * ever created.
     */
    private val notification: Notification.Builder by lazy {
        NotificationUtil.getNotificationBuilder(
            this,
            packageName,
            null,
            R.mipmap.ic_launcher,
            true
        )
    }
    private val notificationCompat: NotificationCompat.Builder by lazy {
        NotificationUtil.getNotificationCompatBuilder(
            this,
            packageName,
            null,
            R.mipmap.ic_launcher,
            true
        )
    }

    override fun getLayoutBinding(): ActivityMainBinding {
        return ActivityMainBinding.inflate(layoutInflater)
    }

    /**
     * 发现可添加设备时显示红点，普通成员不显示
     */
    fun showAddRedPointer() {
        if (RoleManager.isUser()) {
            binding.addRedPointer.visibility = View.INVISIBLE
            return
        }
        // The timestamp is written on every call, so repeated discoveries keep pushing back the
        // timer's five-second hide. The visibility change goes through lifecycleScope, which
        // dispatches to the main thread.
        lastFindValidDeviceTime = System.currentTimeMillis()
        lifecycleScope.launch {
            if (binding.addRedPointer.visibility != View.VISIBLE) {
                binding.addRedPointer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Registrations made here (receiver, bus observers, mesh, socket and MQTT callbacks) are
     * undone in onDestroy, not onStop, so they stay active while the activity is in the
     * background.
     */
    override fun onInit() {
        KeyboardUtil.hideKeyboard(binding.root)
        initView()
        MXBusinessApplication.setMainActivitySimpleName(MainActivity::class.java.simpleName)
        checkViewState()
        inject()
        injectMesh()
        initEvent()
    }

    /**
     * Feature flags from FunctionConfigManager decide whether the message bell and the add button
     * appear at all. GONE also removes them from the layout.
     */
    private fun checkViewState() {
        if (FunctionConfigManager.home_Message) {
            binding.notifications.visibility = View.VISIBLE
        } else {
            binding.notifications.visibility = View.GONE
        }
        if (FunctionConfigManager.home_AddDevice) {
            binding.layoutAddSmall.visibility = View.VISIBLE
        } else {
            binding.layoutAddSmall.visibility = View.GONE
        }
    }

    /**
     * Each tab fragment is looked up by the tag showFragment gives it ("tab" plus its index), so
     * after recreation the restored instances are reused instead of duplicated. The list index is
     * the tab position. The final click shows tab 0.
     */
    private fun initView() {
        binding.homeName.text = getString(R.string.whole_house)
        fragments.add(supportFragmentManager.findFragmentByTag("tab0") ?: SmartHomeFragment())
        fragments.add(supportFragmentManager.findFragmentByTag("tab1") ?: RoomFragment())
        fragments.add(supportFragmentManager.findFragmentByTag("tab2") ?: SceneFragment())
        fragments.add(supportFragmentManager.findFragmentByTag("tab3") ?: MineFragment())
        initTab()
        binding.tabHome.callOnClick()
    }

    /**
     * Hides the add dot on every start, so it reappears only after a new discovery. The mesh check
     * runs with dialogs suppressed. initData is called every time but does its work only once.
     */
    override fun onStart() {
        super.onStart()
        binding.addRedPointer.visibility = View.INVISIBLE
        MeshSDKManage.setConnectProxy(true)
        isStarted = true
        checkPermissionAndStartMesh(false)
        initData()
    }

    /**
     * Refreshes the notification dot on every resume. checkMessageUnReadCount launches its own
     * collection in lifecycleScope, so the IO dispatcher here only affects the flow creation.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch(Dispatchers.IO) {
            checkMessageUnReadCount()
        }
    }


    /**
     * Only the flag is cleared. The sockets, the mesh callbacks and the heartbeat timer keep
     * running while the activity is stopped.
     */
    override fun onStop() {
        isStarted = false
        super.onStop()
    }

    private fun initEvent() {
        binding.notifications.setOnClickListener {
            MxRouter.build("/page/mine/MessageCenterActivity").navigation(this)
        }
        binding.layoutAddSmall.setOnClickListener {
            showAddPopupWindow()
        }
        // The long-press switch into debug H5 mode is wired only when the build type is not
        // "release".
        if (MXBusinessApplication.mxBusinessApp.buildType != "release") {
            binding.layoutAddSmall.setOnLongClickListener {
                DeviceManage.setDebugH5(true)
                ToastUtil.showLongToast(this@MainActivity, "进入调试H5模式")
                return@setOnLongClickListener true
            }
        }
        binding.familyManager.setOnClickListener {
            showHomePopupWindow()
        }
        binding.bleState.setOnClickListener {
            checkPermissionAndStartMesh()
        }
    }

    /**
     * Re-selecting the current tab does nothing. Otherwise one transaction hides the previous tab,
     * adds the target under "tab<position>" if it is not attached yet, and shows it. Fragments are
     * only hidden, never removed, so each keeps its view state. Example: going from tab 0 to tab 2
     * hides fragments[0], adds fragments[2] as "tab2" on its first visit, then shows it.
     */
    private fun showFragment(position: Int) {
        if (oldPosition == position) {
            return
        }
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        if (oldPosition > -1) {
            // 隐藏旧的顶层Fragment
            transaction.hide(fragments[oldPosition])
        } else {
            fragments.filter { it.isAdded }.forEach { transaction.hide(it) }
        }
        val fragment = fragments[position]
        if (!fragment.isAdded) {
            transaction.add(R.id.frame_container, fragment, "tab$position")
        }
        transaction.show(fragment)
        // commitAllowingStateLoss allows a tab switch after onSaveInstanceState without throwing.
        // Such a switch can be lost if the activity is recreated afterwards.
        transaction.commitAllowingStateLoss() //提交事务

        oldPosition = position    // 更新当前顶层Fragment索引
    }

    /**
     * Requirements are checked in order: permission, then location service, then Bluetooth. Only
     * the first failing one is reported. isShowPermissionDialog suppresses the permission and
     * Bluetooth dialogs but not the location dialog, so even the silent call from onStart can show
     * it.
     */
    internal fun checkPermissionAndStartMesh(isShowPermissionDialog: Boolean = true) {
        MeshSDKManage.checkPermissionAndStartScan { hasPermission, isLocationOpen, isBleOpen ->
            if (!hasPermission) {
                if (isShowPermissionDialog) openBlePermissionDialog()
            } else if (!isLocationOpen) {
                openLocationDialog()
            } else if (!isBleOpen) {
                if (isShowPermissionDialog) bleDialog()
            }
        }
    }

    /**
     * From API 31 (S), Bluetooth scanning uses the runtime BLUETOOTH_SCAN, CONNECT and ADVERTISE
     * permissions. Below that, BLE scanning needs location permission. Both the dialog text and
     * the requested permission set therefore switch on SDK_INT.
     */
    internal fun openBlePermissionDialog() {
        val title: String
        val content: String
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            title = getString(R.string.denied_bluetooth_permission)
            content = getString(R.string.please_allow_bluetooth)
        } else {
            title = getString(R.string.denied_location_permission)
            content = getString(R.string.please_allow_location)
        }
        MXDialog.Builder(this).title(title).content(content)
            .leftButton(getString(R.string.reject), { dia, _ -> dia.dismiss() })
            .rightButton(getString(R.string.accept), { dia, _ ->
                dia.dismiss()
                val permissions =
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                        arrayOf(
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.BLUETOOTH_ADVERTISE
                        )
                    } else {
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    }
                XXPermissions.with(this@MainActivity).permission(permissions).request(
                    object : OnPermissionCallback {
                        override fun onGranted(
                            permissions: MutableList<String?>,
                            allGranted: Boolean
                        ) {
                            // After a grant the check reruns silently, so an adapter that is still
                            // off does not prompt again. A missing location service still shows
                            // its dialog.
                            checkPermissionAndStartMesh(false)
                        }

                        override fun onDenied(
                            deniedList: MutableList<String?>,
                            doNotAskAgain: Boolean
                        ) {
                            if (doNotAskAgain) {
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                ToastUtil.showToast(
                                    this@MainActivity,
                                    "获取权限失败，请手动开启蓝牙权限和定位权限"
                                )
                                XXPermissions.startPermissionActivity(
                                    this@MainActivity, deniedList
                                )
                            } else {
                                ToastUtil.showToast(this@MainActivity, "获取权限失败")
                            }
                        }
                    })
            }).create().show()
    }

    /**
     * This dialog only opens the system settings. When the user turns location on, the
     * PROVIDERS_CHANGED broadcast reruns the mesh check.
     */
    internal fun openLocationDialog() {
        MXDialog.Builder(this).title(getString(R.string.not_open_location_service))
            .content(getString(R.string.please_allow_location))
            .leftButton(getString(R.string.reject), { dia, _ -> dia.dismiss() })
            .rightButton(getString(R.string.go_setting), { dia, _ ->
                dia.dismiss()
                PermissionUtil.remindStartLocateService(this@MainActivity)
            }).create().show()
    }

    internal fun bleDialog() {
        MXDialog.Builder(this).title(getString(R.string.not_open_bluetooth_service))
            .content(getString(R.string.please_allow_bluetooth))
            .leftButton(getString(R.string.reject), { dia, _ -> dia.dismiss() })
            .rightButton(getString(R.string.accept), { dia, _ ->
                dia.dismiss()
                val manager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
                val bluetoothAdapter = manager.adapter
                // enable() only asks the system to turn the radio on. The resulting STATE_ON
                // broadcast is what triggers the next mesh check.
                bluetoothAdapter.enable()
            }).create().show()
    }

    private fun showAgreement(disClick: Boolean) {
        if (disClick) {
            showAgreementDialog {
                AgreementDialog().show(supportFragmentManager, "AgreementDialog")
            }
        }
    }

    /**
     * mainTimer is assigned only inside timerCheckHeartbeat, which is called here, so this block
     * runs on the first onStart alone. findHomeAttr, getMQTTInfo, getWebSocketInfo and
     * checkPrivacyChange each start their own collection and return at once, so they do not wait
     * for one another.
     */
    private fun initData() {
        if (mainTimer == null) {
            lifecycleScope.launch(Dispatchers.IO) {
                userVM.getUserInfo()
                findHomeAttr()
                vm.userStat()
                getMQTTInfo()
                getWebSocketInfo()
                checkPrivacyChange()
            }
            MobPushUtil.reStartMobPush()
            timerCheckHeartbeat()
        }
    }

    /**
     * 获取WebSocket信息
     *
     */
    private fun getWebSocketInfo() {
        // The heartbeat timer calls WebSocketMange.initSocketAndConnect on its own schedule,
        // whether or not this request has finished.
        val flow = vm.getWebSocketInfo()
        val observer = loadFlow(SaveWebSocketUrl, { code, msg, data ->
            IgnoreWebSocketInfoFailure(code, msg, data)
        })
        // Collection starts now and is cancelled only when the lifecycle drops below CREATED, that
        // is, on destroy. Stopping the activity does not interrupt it.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { observer(it) }
            }
        }
    }

    /**
     * 获取MQTT信息
     *
     */
    private fun getMQTTInfo() {
        val flow = vm.getMQTTInfo()
        // msg.orEmpty() turns a null message into an empty string because this failure handler
        // takes a non-null String.
        val observer = loadFlow(getMqttInfoSuccess(), { code, msg, data ->
            getMqttInfoFailure()(code, msg.orEmpty(), data)
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { observer(it) }
            }
        }
    }

    /**
     * 获取家庭属性配置
     *
     */
    private fun findHomeAttr() {
        val flow = vm.findHomeAttrConfig()
        // As in getMQTTInfo, a null failure message is passed on as an empty string.
        val observer = loadFlow(getHomeAttrSuccess(), { code, msg, data ->
            getHomeAttrFailure()(code, msg.orEmpty(), data)
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { observer(it) }
            }
        }
    }

    private fun inject() {
        val filter = IntentFilter()
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        // The receiver stays registered until onDestroy, so Bluetooth or location changes made
        // while the app is backgrounded still rerun the mesh check.
        registerReceiver(broadcastReceiver, filter)
        // Each non-null user info applies the stored theme mode, reselects the home tab animation
        // for the resulting light or dark mode, and saves the account name and user id.
        userVM.userInfoState.observe(this, loadObserver({
            if (it != null) {
                NightModeUtil.changeMode(it.theme_mode)
                NightModeUtil.init()
                binding.lottieView.setAnimation(if (NightModeUtil.isDarkMode(this)) R.raw.home_dark else R.raw.home)
                // The phone number is saved as the account name. When the phone is empty, the
                // email is used instead; for example, phone "" and email "a@b" save "a@b".
                LoginManager.saveAccount(it.phone.ifEmpty { it.email })
                LoginManager.saveLoginUserId(it.user_id)
            }
        }, { code, msg, data ->
            IgnoreUserInfoFailure(code, msg, data)
        }))
         // Every "other.login" event shows a dialog whose left button is null, so the only button
         // offered is re-login via LogoutAndOpenLoginGuide.
         LiveDataBus.with("other.login").observe(this) {
             val builder = MXDialog.Builder(this)
                 .title(getString(R.string.tips))
                 .content(getString(R.string.other_login))
                 .leftButton(null)
                 .rightButton(getString(R.string.re_login), LogoutAndOpenLoginGuide(this))
             builder.create().show()
         }
         // Switching homes clears the add dot. It returns only after the next showAddRedPointer
         // call.
         LiveDataBus.with("home.switch").observe(this) {
             binding.addRedPointer.visibility = View.INVISIBLE
         }
         lifecycleScope.launch {
             repeatOnLifecycle(
                 Lifecycle.State.CREATED
             ) {
                 collectExchangeHomeState()
             }
         }
         // The upgrade check runs only while the label is still empty, normally on the first name
         // received, so it does not repeat on every rename.
         LiveDataBus.with<String>("home.name.refresh").observe(this) {
             if (binding.familyName.text.isNullOrEmpty()) checkAppUpgrade()
             binding.familyName.text = it
         }
         // A "device.share.push" event refreshes the notification dot, using the same request as
         // onResume.
         LiveDataBus.with("device.share.push").observe(this) {
             checkMessageUnReadCount()
         }
    }

    /**
     * Each callback returns early once isFinishing is true, so nothing is handled for an activity
     * that is closing.
     */
    private fun injectMesh() {
        MeshHelper.registerScanDataListener(scanProxyListener)
        MeshHelper.registerScanDataListener(scanProvisioningListener)
        MeshHelper.registerScanDataListener(scanOtherListener)
        MeshHelper.subscribeConnectState(object : ConnectCallback {
            override fun onConnectState(callbackMsg: CallbackMsg) {
                if (isFinishing) return
                // Only DISCONNECTED is handled. It posts device.mesh.state=false to the bus,
                // restarts scanning and resets the connecting state on the main dispatcher. Other
                // connect states are ignored.
                if (MeshState.DISCONNECTED.code == callbackMsg.code) {
                    updateMeshMessage(mapOf("device.mesh.state" to false))
                    //断开连接自动开启扫描
                    MeshSDKManage.checkPermissionAndStartScan()
                    CoroutineScope(Dispatchers.Main).launch {
                        resetConnectingAfterInjectMesh()
                    }
                }
            }
        })

        MeshHelper.subscribeMeshDownMessage(object : IDeviceMessageCallBack {
            override fun onCommand(message: HashMap<String, Any>) {
                if (isFinishing) return
                // Messages without a "uuid" key are dropped. The rest are forwarded unchanged.
                if (message["uuid"] == null) return
                updateMeshMessage(message)
            }
        })
        // MSG payloads go to CloudMessageUtil and leave the flag as it is.
        WebSocketMange.subscribeWebSocketMessage { type, msg ->
            if (isFinishing) return@subscribeWebSocketMessage
            when (type) {
                WebSocketType.OPEN -> {
                    isSocketOpen = true
                }

                WebSocketType.MSG -> {
                    CloudMessageUtil.parseMsg(msg)
                }

                else -> {
                    isSocketOpen = false
                }
            }
        }
        // Mirrors the WebSocket handler: the MQTT and WebSocket channels feed the same
        // CloudMessageUtil.parseMsg.
        MQTTManage.subscribeMessage { type, msg ->
            if (isFinishing) return@subscribeMessage
            MXLog.d(TAG, "mqtt state: $type")
            when (type) {
                MQTTType.OPEN -> {
                    isMQTTOpen = true
                }

                MQTTType.MSG -> {
                    CloudMessageUtil.parseMsg(msg)
                }

                else -> {
                    isMQTTOpen = false
                }
            }
        }
    }

    /**
     * 更新mesh设备
     *
     * @param map
     */
    internal fun updateMeshMessage(map: Map<String, Any>) {
        // Both the disconnect notice and device messages use the single bus key
        // "device.mesh.data". Subscribers tell them apart by the keys present: "device.mesh.state"
        // for the notice, "uuid" for messages.
        LiveDataBus.with("device.mesh.data").postValue(map)
    }

    private fun timerCheckHeartbeat() {
        // 每5秒检查一次：MQTT、WebSocket未连接则重连，5秒内未发现新设备则隐藏添加红点
        mainTimer = fixedRateTimer("mainTimer", false, 0L, 5000L) {
            if (!isMQTTOpen) {
                MQTTManage.initConnect(applicationContext)
            }
            if (!isSocketOpen) {
                WebSocketMange.initSocketAndConnect()
            }
            // Example: a device seen at t=10 000 ms keeps the dot until the first tick at or after
            // t=15 000. The hide itself is posted to the main thread through lifecycleScope.
            if (System.currentTimeMillis() - lastFindValidDeviceTime >= 5000 && binding.addRedPointer.visibility != View.INVISIBLE) {
                lifecycleScope.launch(Dispatchers.Main) {
                    hideRedPointer(this@MainActivity)
                }
            }
        }
    }

    /**
     * Each tab listener swaps that tab's static icon for its Lottie animation (the dark variant in
     * night mode) and restores the other three icons. It then highlights the tab's label and calls
     * showFragment with the tab index. Only the mine tab hides the toolbar.
     */
    private fun initTab() {
        binding.tabHome.setOnClickListener {
            binding.lottieView.setAnimation(if (NightModeUtil.isDarkMode(this)) R.raw.home_dark else R.raw.home)
            binding.lottieView.playAnimation()
            binding.ivHome.visibility = View.GONE
            binding.ivRoom.visibility = View.VISIBLE
            binding.ivScene.visibility = View.VISIBLE
            binding.ivMine.visibility = View.VISIBLE
            binding.lottieView.visibility = View.VISIBLE
            binding.lottieViewRoom.visibility = View.GONE
            binding.lottieViewMine.visibility = View.GONE
            binding.lottieViewScene.visibility = View.GONE
            binding.homeName.setTextColor(getColor(R.color.global_main_tab_checked_color))
            binding.roomName.setTextColor(getColor(R.color.global_main_tab_normal_color))
            binding.sceneName.setTextColor(getColor(R.color.global_main_tab_normal_color))
            binding.mineName.setTextColor(getColor(R.color.global_main_tab_normal_color))
            binding.toolbar.visibility = View.VISIBLE
            showFragment(0)
        }
        binding.tabRoom.setOnClickListener {
            binding.lottieViewRoom.setAnimation(if (NightModeUtil.isDarkMode(this)) R.raw.device_dark else R.raw.device)
            binding.lottieViewRoom.playAnimation()
            binding.ivHome.visibility = View.VISIBLE
            binding.ivRoom.visibility = View.GONE
            binding.ivScene.visibility = View.VISIBLE
            binding.ivMine.visibility = View.VISIBLE
            binding.lottieView.visibility = View.GONE
            binding.lottieViewRoom.visibility = View.VISIBLE
            binding.lottieViewMine.visibility = View.GONE
            binding.lottieViewScene.visibility = View.GONE
            binding.roomName.setTextColor(getColor(R.color.global_main_tab_checked_color))
            binding.homeName.setTextColor(getColor(R.color.global_main_tab_normal_color))
            binding.sceneName.setTextColor(getColor(R.color.global_main_tab_normal_color))
            binding.mineName.setTextColor(getColor(R.color.global_main_tab_normal_color))
            binding.toolbar.visibility = View.VISIBLE
            showFragment(1)
        }
        binding.tabScene.setOnClickListener {
            binding.lottieViewScene.setAnimation(if (NightModeUtil.isDarkMode(this)) R.raw.smart_dark else R.raw.smart)
            binding.lottieViewScene.playAnimation()
            binding.ivHome.visibility = View.VISIBLE
            binding.ivRoom.visibility = View.VISIBLE
            binding.ivScene.visibility = View.GONE
            binding.ivMine.visibility = View.VISIBLE
            binding.lottieView.visibility = View.GONE
            binding.lottieViewRoom.visibility = View.GONE
            binding.lottieViewMine.visibility = View.GONE
            binding.lottieViewScene.visibility = View.VISIBLE
            binding.sceneName.setTextColor(getColor(R.color.global_main_tab_checked_color))
            binding.roomName.setTextColor(getColor(R.color.global_main_tab_normal_color))
            binding.homeName.setTextColor(getColor(R.color.global_main_tab_normal_color))
            binding.mineName.setTextColor(getColor(R.color.global_main_tab_normal_color))
            binding.toolbar.visibility = View.VISIBLE
            showFragment(2)
        }
        binding.tabMine.setOnClickListener {
            binding.lottieViewMine.setAnimation(if (NightModeUtil.isDarkMode(this)) R.raw.mine_dark else R.raw.mine)
            binding.lottieViewMine.playAnimation()
            binding.ivHome.visibility = View.VISIBLE
            binding.ivRoom.visibility = View.VISIBLE
            binding.ivScene.visibility = View.VISIBLE
            binding.ivMine.visibility = View.GONE
            binding.lottieView.visibility = View.GONE
            binding.lottieViewRoom.visibility = View.GONE
            binding.lottieViewScene.visibility = View.GONE
            binding.lottieViewMine.visibility = View.VISIBLE
            binding.mineName.setTextColor(getColor(R.color.global_main_tab_checked_color))
            binding.roomName.setTextColor(getColor(R.color.global_main_tab_normal_color))
            binding.homeName.setTextColor(getColor(R.color.global_main_tab_normal_color))
            binding.sceneName.setTextColor(getColor(R.color.global_main_tab_normal_color))
            binding.toolbar.visibility = View.GONE
            showFragment(3)
        }
    }

    private fun checkPrivacyChange() {
        val flow = vm.privacyChange()
        // Only a positive "doc_id" opens the privacy dialog for that document. A null map, a
        // missing key, zero or a negative id show nothing.
        val observer = loadFlow({ map: Map<String, Int>? ->
            val docId = map?.get("doc_id") ?: return@loadFlow
            if (docId > 0) {
                showPrivacyChangeTips(docId)
            }
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { observer(it) }
            }
        }
    }

    /**
     * Agreeing reports the document through readPrivacy with an empty success handler. The
     * onDisagree handler is empty.
     */
    private fun showPrivacyChangeTips(docId: Int) {
        val dialog = AgreementDialog()
        dialog.onAgree {
            val flow = vm.readPrivacy(docId)
            val observer = loadFlow({ _: Any? -> })
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    flow.collect { observer(it) }
                }
            }
        }.onDisagree {
        }
        dialog.show(supportFragmentManager, "AgreementDialog")
    }

    private fun showAddPopupWindow() {
        // The popup is built once and reused. Its first callback opens product pairing. Its second
        // starts the QR scanner only if CAMERA is already granted, and otherwise explains the
        // permission and requests it.
        if (addPop == null) {
            addPop = HomeAddPop(this, {
                toProduct()
            }) {
                if (XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
                    ScanManager.scanOption(QrcodeScanOption())
                    // The scanner returns its result to scanQRCodeResultLaunch, which sends the
                    // code to the join-home request.
                    scanQRCodeResultLaunch.also { resultLauncher ->
                        ScanManager.startScan(this@MainActivity, resultLauncher)
                    }
                } else {
                    openPermissionDialog()
                }
            }
        }

        // Every show first copies the current add-dot visibility into the popup and calls its
        // checkViewState.
        addPop?.showRadPointer(binding.addRedPointer.visibility)?.checkViewState()
        addPop?.show()
    }

    private fun toProduct() {
        // Users with the plain user role get the role dialog instead of product pairing.
        if (RoleManager.isUser()) {
            RoleManager.showDialog(this)
        } else {
            MxRouter.build("/page_pair/ProductActivity").navigation(this)
        }
    }

    private fun openPermissionDialog() {
        MXDialog.Builder(this).title(getString(R.string.denied_camera_permission))
            .content(getString(R.string.please_allow_camera))
            .leftButton(getString(R.string.reject), dismissPermissionDialog)
            .rightButton(getString(R.string.accept), { dia, _ ->
                dia.dismiss()
                // Both grant and denial are delegated to a new ScanPermissionCallback for this
                // activity.
                XXPermissions.with(this).permission(Manifest.permission.CAMERA)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(
                            permissions: MutableList<String>, allGranted: Boolean
                        ) {
                            ScanPermissionCallback(this@MainActivity).onGranted(permissions, allGranted)

                        }

                        override fun onDenied(
                            deniedList: MutableList<String>, doNotAskAgain: Boolean
                        ) {
                            ScanPermissionCallback(this@MainActivity).onDenied(deniedList, doNotAskAgain)
                        }
                    })
            }).create().show()
    }

    private fun showHomePopupWindow() {
        // The popup is shown at once and filled in when the home list arrives.
        homePop.showAtLocation(binding.root, Gravity.TOP, 0, 0)
        val flow = homeVM.findHomes()
        val observer = loadFlow({ response: HomeResponse? ->
            response?.list?.takeIf { list -> list.isNotEmpty() } ?: run {
                MxRouter.build("/page/home/CreateHomeGuideActivity").withBoolean("tag", true)
                    .navigation(this)
                return@loadFlow
            }
            homePop.setData(response.list.toMutableList())
            // When one home is marked selected, its name replaces the family label. If none is
            // marked, the label stays unchanged.
            val selected = response.list.find { bean ->
                bean.isSelected
            }
            if (selected != null) {
                binding.familyName.text = selected.name
            }
        }, { _, s, _ ->
            showToast(s.toString())
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { observer(it) }
            }
        }
    }

    private fun showCreateFamilyDialog() {
        // The edit text limits names to 30 characters. A null result is ignored and a blank one
        // only shows a toast.
        MXDialog.Builder(this).title(getString(R.string.family_name))
            .edittextHint(getString(com.belderix.mxapp.page.home.R.string.input_name)).edittextMaxLength(30)
            .leftButton(getString(com.belderix.mxapp.page.home.R.string.cancel), CancelDialog)
            .rightButton(getString(com.belderix.mxapp.page.home.R.string.confirm), { dia, content ->
                content ?: return@rightButton
                if (content.isBlank()) {
                    ToastUtil.showLongToast(this, getString(com.belderix.mxapp.page.home.R.string.input_not_empty))
                    return@rightButton
                }
                // A new home is created together with the default room names from the home_rooms
                // array. The dialog is passed on to CreateFamilyResultHandler.
                val rooms = resources.getStringArray(com.belderix.mxapp.page.home.R.array.home_rooms).toList()
                val flow = homeVM.createFamilyFlow(content, rooms)
                val observer = loadFlow(CreateFamilyResultHandler(dia, this, content), CreateFamilyErrorHandler(this))
                lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.CREATED) {
                        flow.collect { observer(it) }
                    }
                }
            }).create().show()
    }

    /**
     * The base onBackPressed is never called, so back never finishes this activity alone: it
     * either shows the toast or exits. Example: presses at t=0 and t=1200 exit. Presses at t=0 and
     * t=1600 only show the toast again and restart the window.
     */
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // 如果两次点击的时间间隔小于设定的阈值，则退出程序
        if (currentTime - lastBackPressTime <= BACK_PRESS_INTERVAL) {
            MXBusinessApplication.mxBusinessApp.finishAllActivity()
            exitProcess(Process.myPid())
        } else {
            // 显示提示信息告知用户可以退出程序
            showToast("再按一次退出程序")
            // 记录当前时间
            lastBackPressTime = currentTime
        }
    }

    override fun onDestroy() {
        // Closes the sockets, removes the three scan listeners and both mesh subscriptions, then
        // stops scanning and disconnects, all before super.onDestroy.
        WebSocketMange.closeWebSocket()
        MQTTManage.close()
        MeshHelper.unRegisterScanDataListener(scanProvisioningListener)
        MeshHelper.unRegisterScanDataListener(scanOtherListener)
        MeshHelper.unRegisterScanDataListener(scanProxyListener)
        MeshHelper.unSubscribeMeshDownMessage()
        MeshHelper.unSubscribeConnectState()
        MeshHelper.stopScan()
        MeshHelper.disConnect()
        // The timer thread is non-daemon, so it keeps reconnecting until this cancel stops it.
        mainTimer?.cancel()
        unregisterReceiver(broadcastReceiver)
        super.onDestroy()
    }

    /**
     * Slides over the scan record one byte at a time. It returns true at the first offset where
     * the unsigned byte equals 0xFF and the next two bytes, combined by
     * MeshParserUtils.unsignedBytesToInt, equal 0x01A8. Records under 16 bytes return false.
     * Offsets run from 0 to size-5; a 20-byte record tests offsets 0 to 15.
     */
    fun aliParser(scanRecordBytes: ByteArray): Boolean {
        if (scanRecordBytes.size < 16) return false
        var i = 0
        while (i + 4 < scanRecordBytes.size) {
            val j = MeshParserUtils.unsignedByteToInt(scanRecordBytes[i])
            val str = MeshParserUtils.unsignedBytesToInt(
                scanRecordBytes[i + 1], scanRecordBytes[i + 2])

            if (j == 0xFF && str == 0x01A8) {
                return true
            }
            i++
        }

        return false
    }

    /**
     * Returns true only when the bytes at offsets 25, 26 and 27, read as characters, spell "fog".
     */
    fun fogParser(scanRecordBytes: ByteArray): Boolean {
        if (scanRecordBytes.size < 16) return false
        if (scanRecordBytes[25].toChar() == 'f' && scanRecordBytes[26].toChar() == 'o' && scanRecordBytes[27].toChar() == 'g') {
            return true
        }
        return false
    }

    private fun checkMessageUnReadCount() {
        val flow = userVM.getMessageUnReadCount()
        val observer = loadFlow({ bean: MessageUnReadBean? ->
            bean ?: return@loadFlow
            // The dot shows when any of the device, notify or share counts is above zero and hides
            // otherwise. A null bean leaves it unchanged.
            if (bean.device_message_count > 0 || bean.notify_message_count > 0 || bean.share_message_count > 0) {
                binding.notificationRedPointer.visibility = View.VISIBLE
            } else {
                binding.notificationRedPointer.visibility = View.GONE
            }
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { observer(it) }
            }
        }
    }

    private fun checkAppUpgrade() {
        val flow = userVM.checkAppVersionFlow()
        val observer = loadFlow({ bean: AppUpgradeBean? ->
            bean ?: return@loadFlow
            // AppUpgrade.checkVersion compares the installed version name with the server version,
            // with upgrade_type == 1 passed as the force flag. The resulting state picks the
            // dialog. A null bean shows nothing.
            showAppUpgradeDialog(
                AppUpgrade.checkVersion(
                    AppUtil.getVersionName(), bean.version, bean.upgrade_type == 1
                ), bean
            )
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { observer(it) }
            }
        }
    }

    private fun showAppUpgradeDialog(state: AppUpgradeState, appUpgradeBean: AppUpgradeBean?) {
        // FORCE_UPGRADE offers only the download button. NORMAL_UPGRADE adds a cancel button. Any
        // other state shows nothing. Both dialogs read the bean with !!, so they need a non-null
        // bean.
        when (state) {
            AppUpgradeState.FORCE_UPGRADE -> {
                MXDialog.Builder(this).title(getString(R.string.new_version_hint))
                    .content(appUpgradeBean!!.remark ?: "")
                    .rightButton(getString(R.string.download_and_upgrade), { dia, _ ->
                        downloadApk(appUpgradeBean.url, appUpgradeBean.version_code)
                        dia.cancel()
                    }).create().show()
            }
            AppUpgradeState.NORMAL_UPGRADE -> {
                MXDialog.Builder(this).title(getString(R.string.new_version_hint))
                    .content(appUpgradeBean!!.remark ?: "")
                    .leftButton(getString(R.string.cancel), { dia, _ -> dia.dismiss() })
                    .rightButton(getString(R.string.download_and_upgrade), { dia, _ ->
                        downloadApk(appUpgradeBean.url, appUpgradeBean.version_code)
                        dia.cancel()
                    }).create().show()
            }
            else -> {}
        }
    }

    private fun downloadApk(url: String, versionCode: Long) {
        // A file named "<versionCode>.apk" already in the external cache is installed without
        // downloading.
        val apkFile =
            File(externalCacheDir, "${versionCode}.apk")
        if (apkFile.exists()) {
            AppUpgrade.installApk(this, apkFile.path)
            return
        }
        // The download runs in GlobalScope, so it is not cancelled with the activity. It writes
        // "<versionCode>.apk.tmp", which is renamed to the final name only after it completes.
        AppUpgrade.download(GlobalScope, url,
            externalCacheDir!!.path,
            "${versionCode}.apk.tmp",
            downloadApkAction(this, url),
            { current, totalLen, ratio, isDone ->
                MXLog.i("cxk", "download onProgress, totalLen: $totalLen, current: $current, ratio: $ratio, isDone: $isDone")
                // Example: ratio 0.437 gives progress 43, shown as "43%" against a fixed maximum
                // of 100.
                val progress = (ratio * 100).toInt()
                // Both branches post under notification id 3, so each update replaces the previous
                // one, and the success and error paths cancel that same id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notification.setProgress(100, progress, false)
                    notification.setContentText("$progress%")
                    notificationManager.notify(3, notification.build())
                } else {
                    notificationCompat.setProgress(100, progress, false)
                    notificationCompat.setContentText("$progress%")
                    notificationManager.notify(3, notificationCompat.build())
                }
            }, { path ->
                //下载完成取消通知
                path ?: return@download
                notificationManager.cancel(3)
                MXLog.i("cxk", "download success, $path")
                // Dropping ".tmp" gives the final APK path. The renamed file's path is stored and
                // then installed.
                val pathToApk = path.replace(".tmp", "")
                //重命名文件
                (File(pathToApk)).apply {
                    File(path).renameTo(this)
                }
                AppUpgrade.storePath(pathToApk)
                AppUpgrade.installApk(this, pathToApk)
            }, { code, msg ->
                MXLog.i("cxk", "download error, code: $code, msg: $msg")
                notificationManager.cancel(3)
                lifecycleScope.launch {
                    // The failure toast is launched in lifecycleScope so it runs on the main
                    // thread.
                    downloadApkToast(this@MainActivity, msg)(this)
                }
            })
    }
}
