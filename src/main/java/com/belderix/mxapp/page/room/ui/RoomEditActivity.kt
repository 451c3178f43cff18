/*
 * Edits one room: its name, its background gradient colour and which devices it holds and in what
 * order. initData reads the room from the Intent extras, then fills two lists: devices already in
 * the room and devices elsewhere, the second loaded page by page. Adapter listeners and dialogs
 * change local state and set dirty flags. save turns those flags into at most two requests, and a
 * CountDownLatch waits for their answers before back() returns a result. Pressing back with
 * unsaved changes shows a save-or-quit sheet instead.
 */
package com.belderix.mxapp.page.room.ui

import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.BottomDialog
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.RoomWrapperMng
import com.belderix.module_base.utils.generateShape
import com.belderix.module_base.widget.SimpleItemTouchHelperCallback
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.page.room.R
import com.belderix.mxapp.page.room.adapter.RoomEditDevicesAdapter
import com.belderix.mxapp.page.room.adapter.RoomEditDevicesOutsideAdapter
import com.belderix.mxapp.page.room.databinding.ActivityRoomEditBinding
import com.belderix.mxapp.room.viewmodel.RoomViewModel
import kotlinx.coroutines.launch
import java.util.concurrent.CountDownLatch

class RoomEditActivity : MXBusinessActivity<ActivityRoomEditBinding>() {
    /**
     * Id of the room being edited; devices whose roomId equals it are left out of the outside
     * list.
     */
    var roomId = 0
    var roomName = ""
    private var homeId = 0
    /**
     * Name at open time; save and onBackPressed compare against it to detect a rename.
     */
    private var oldRoomName = ""
    /**
     * A default room cannot be renamed, and this flag is also passed to the in-room adapter when
     * its list is filled.
     */
    private var isDefaultRoom = false
    /**
     * Colour string that setWrapperBg places after an alpha byte, e.g. "3A7BD5" becomes
     * "#FF3A7BD5" and "#003A7BD5".
     */
    private var bgColor = ""
    private var oldBgColor = ""
    private val viewModel: RoomViewModel by viewModels()
    /**
     * Set when a new wrapper colour arrives over the bus and cleared when the room update
     * succeeds; while true, back asks before leaving.
     */
    private var roomBackgroundUpdate = false
    /**
     * Set by any remove, sort or add in either list; save sends the full in-room device list only
     * while this is true.
     */
    private var roomDeviceUpdate = false

    // Counts the pending update requests; the page closes once all of them have answered
    private var countDownLatch: CountDownLatch? = null
    /**
     * In-room list; removing a device here hands it to the outside adapter through deleteFromRoom
     * so it can be added back.
     */
    private val roomEditDevicesAdapter: RoomEditDevicesAdapter by lazy {
        RoomEditDevicesAdapter(this)
            .setRemoveListener { device ->
                roomDeviceUpdate = true
                roomEditDevicesOutsideAdapter.deleteFromRoom(device)
            }
            .setSortListener {
                roomDeviceUpdate = true
            }
    }
    /**
     * Devices outside this room; tapping add goes through the confirmation in addOutsideDevice.
     */
    val roomEditDevicesOutsideAdapter: RoomEditDevicesOutsideAdapter by lazy {
        RoomEditDevicesOutsideAdapter(this).setAddListener {
            addOutsideDevice(it)
        }
    }
    /**
     * Shown by onBackPressed when there are unsaved edits; its save item applies the same
     * blank-name check as the toolbar.
     */
    private val bottomDialog by lazy {
        BottomDialog(this)
            .title(getString(R.string.has_not_save))
            .addItem(getString(R.string.save_and_quit)) { _, _ ->
                if (roomName.isBlank()) {
                    showToast(getString(R.string.empty_room_name))
                } else {
                    save()
                }
            }
            .addItem(getString(R.string.quit)) { _, _ ->
                finish()
            }.create()
    }

    override fun getLayoutBinding(): ActivityRoomEditBinding {
        return ActivityRoomEditBinding.inflate(layoutInflater)
    }

    /**
     * Both RecyclerViews get their adapters in initView before initData starts the loads that fill
     * them.
     */
    override fun onInit() {
        initView()
        initEvent()
        inject()
        initData()
    }

    private fun initView() {
        // Drag gestures on the in-room list reach roomEditDevicesAdapter through this callback.
        ItemTouchHelper(SimpleItemTouchHelperCallback(roomEditDevicesAdapter)).attachToRecyclerView(
            binding.roomDeviceList
        )
        binding.roomDeviceList.layoutManager = LinearLayoutManager(this)
        binding.roomDeviceList.adapter = roomEditDevicesAdapter
        binding.deviceOutsideList.layoutManager = LinearLayoutManager(this)
        binding.deviceOutsideList.adapter = roomEditDevicesOutsideAdapter
    }


    private fun initData() {
        // A missing id extra leaves the value at 0.
        roomId = intent.getIntExtra("room_id", 0)
        homeId = intent.getIntExtra("home.id", 0)
        roomName = intent.getStringExtra("room_name") ?: ""
        isDefaultRoom = intent.getBooleanExtra("is_default_room", false)
        oldRoomName = roomName
        // A missing colour falls back to the default wrapper; the starting value is kept so save
        // can tell whether it changed.
        bgColor = intent.getStringExtra("room.wrapper") ?: RoomWrapperMng.defaultRoomWrapper
        oldBgColor = bgColor
        binding.roomName.setContent(roomName)
        setWrapperBg()
        findDevices()
    }

    private fun initEvent() {
        binding.toolbar.left {
            onBackPressed()
        }.right {
            // Saving is refused while the name is blank.
            if (roomName.isBlank()) {
                showToast(getString(R.string.empty_room_name))
            } else {
                save()
            }

        }
        binding.roomName.setOnClickListener {
            // Default rooms ignore taps on the name field.
            if (isDefaultRoom) {
                return@setOnClickListener
            }
            MXDialog.Builder(this)
                .title(getString(R.string.name_setting))
                .edittextHint(getString(R.string.please_input_room_name))
                .leftButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog.cancel()
                }
                .edittextText(roomName)
                .rightButton(getString(R.string.save)) { dialog, text ->
                    if (text.isNullOrBlank()) {
                        showToast(getString(R.string.input_not_empty))
                        return@rightButton
                    }
                    // Only the local name changes here; it reaches the server when save calls
                    // updateRoom.
                    roomName = text
                    binding.roomName.setContent(roomName)
                    dialog.cancel()
                }
                .create().show()
        }

        binding.roomWrapper.setOnClickListener {
            // The colour picked on that screen comes back through the "event.room.wrapper" bus
            // observed in inject.
            MxRouter.build("/page/room/RoomWrapperListActivity").withString("room_name", roomName)
                .navigation(this)
        }
    }

    private fun setWrapperBg() {
        // With no colour the whole wrapper section is hidden.
        if (bgColor.isEmpty()) {
            binding.layoutWrapper.visibility = View.GONE
        } else {
            // The gradient runs from the colour at full opacity to the same colour fully
            // transparent.
            val startColor = Color.parseColor("#FF$bgColor")
            val endColor = Color.parseColor("#00$bgColor")
            binding.wrapper.background =
                generateShape(colors = intArrayOf(startColor, endColor), radius = 16)
        }
    }

    private fun inject() {
        LiveDataBus.with<String>("event.room.wrapper").observe(this) {
            bgColor = it
            roomBackgroundUpdate = true
            setWrapperBg()
        }

        // Answers to updateRoom. Success and error both count the latch down, so the page closes
        // once every pending request has answered, whatever the outcome.
        viewModel.updateRoomState.observe(this, loadObserver(success = {
            showToast(getString(R.string.update_success))
            roomBackgroundUpdate = false
            if (bgColor != oldBgColor) {
                // Other screens are told to refresh only when the colour differs from the one the
                // page opened with.
                LiveDataBus.with<Int>("refresh.wrapper").postValue(0)
            }
            countDownLatch?.let {
                it.countDown()
                if (it.count == 0L) {
                    back()
                }
            }
        }, error = { _, msg, _ ->
            showToast(msg.toString())
            countDownLatch?.let {
                it.countDown()
                if (it.count == 0L) {
                    back()
                }
            }
        }, true))

        // On success, both device lists are reloaded from the server through findDevices.
        viewModel.updateDeviceLocationState.observe(this, loadObserver(success = {
            roomDeviceUpdate = false
            showToast(getString(R.string.update_success))
            findDevices()
        }, error = { _, msg, _ ->
            showToast(msg.toString())
        }, true))

    }


    private fun findDevices() {
        // Only the first page of in-room devices is requested.
        val flow = viewModel.findRoomDevices(
            roomId = roomId,
            pageNo = 1,
        )
        val action = loadFlow<BaseListWrapperData<DeviceBean>>(success = {
            it?.list?.let { devices ->
                roomEditDevicesAdapter.notifyList(isDefaultRoom, devices)
            }
        })
        lifecycleScope.launch {
            // Collection runs while the Activity is at least CREATED; every call to this method
            // launches a new collector.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
        findOutsideDevice(1)
    }

    fun findOutsideDevice(pageNo: Int) {
        val flow = viewModel.findDevices(
            pageNo = pageNo,
        )
        val action = loadFlow<BaseListWrapperData<DeviceBean>>(success = {
            it?.list?.let { devices ->
                val list = devices.filter {
                    it.roomId != roomId
                }
                // Page 1 replaces the list and later pages append to it.
                if (pageNo == 1) {
                    roomEditDevicesOutsideAdapter.notifyList(list)
                } else {
                    roomEditDevicesOutsideAdapter.appendNotifyList(list)
                }
                // A nearly full page means there may be more devices to load
                if (devices.size >= 199) {
                    // The check uses the unfiltered page size: a page of 200 fetches page 2, a
                    // page of 150 stops the chain.
                    findOutsideDevice(pageNo + 1)
                }
            }
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    fun addOutsideDevice(device: DeviceBean) {
        MXDialog.Builder(this)
            .title(getString(R.string.confirm_move_to_room))
            .leftButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.cancel()
            }.rightButton(getString(R.string.confirm)) { dialog, _ ->
                dialog.cancel()
                // Only the confirm button changes anything: it sets the dirty flag and moves the
                // device from the outside list to the end of the in-room list.
                roomDeviceUpdate = true
                roomEditDevicesOutsideAdapter.addToRoom(device)
                roomEditDevicesAdapter.addDevice(device)
            }.apply {
                // When the device already belongs to a room, that room's name goes into the
                // warning text.
                if (device.roomName.isNotEmpty()) {
                    content(String.format(getString(R.string.device_move_desc), device.roomName))
                }
            }.create().show()
    }


    fun save() {
        val nameUpdate = oldRoomName != roomName
        val wrapperUpdate = oldBgColor != bgColor
        if (!roomDeviceUpdate && !nameUpdate && !wrapperUpdate) {
            finish()
        }
        // One latch count per request sent: a device change plus a rename or colour change gives
        // 2, while any single change gives 1.
        countDownLatch = if (roomDeviceUpdate && (nameUpdate || wrapperUpdate)) {
            CountDownLatch(2)
        } else {
            CountDownLatch(1)
        }
        if (roomDeviceUpdate) {
            val objects = mutableListOf<Map<String, Int>>()
            roomEditDevicesAdapter.getDeviceList()?.forEach {
                // For device_type 1 the group_id is sent as obj_id; any other type sends
                // device_id.
                val id = if (it.device_type == 1) it.group_id else it.device_id
                objects.add(
                    mapOf(
                        "obj_type" to it.device_type,
                        "obj_id" to id,
                    )
                )
            }
            val flow = viewModel.updateRoomDevice(
                roomId = roomId,
                deviceIds = objects,
                homeId = homeId
            )
            // Both outcomes count the latch down, so a failed device update still lets the page
            // close.
            val action = loadFlow<Any>(success = {
                roomDeviceUpdate = false
                countDownLatch?.let {
                    it.countDown()
                    if (it.count == 0L) {
                        back()
                    }
                }
            }, error = { _, _, _ ->
                countDownLatch?.let {
                    it.countDown()
                    if (it.count == 0L) {
                        back()
                    }
                }
            })
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    flow.collect { action(it) }
                }
            }
        }
        if (nameUpdate || wrapperUpdate) {
            // The name is always sent, while bgColor is null unless the colour changed, so an
            // unchanged colour is not re-sent.
            viewModel.updateRoom(
                roomId = roomId,
                name = roomName,
                bgColor = if (wrapperUpdate) bgColor else null
            )
        }
    }

    private fun back() {
        // Setting this flag first means the "edit" extra is true on every call.
        roomBackgroundUpdate = true
        setResult(RESULT_OK, Intent().apply {
            putExtra("edit", roomBackgroundUpdate)
        })
        finish()
    }

    override fun onBackPressed() {
        // A new wrapper colour, a device change or a rename triggers the sheet; otherwise the
        // default back behaviour runs.
        if (roomBackgroundUpdate || roomDeviceUpdate || oldRoomName != roomName) {
            if (!bottomDialog.isShowing) {
                bottomDialog.show()
            }
        } else {
            super.onBackPressed()
        }
    }

}
