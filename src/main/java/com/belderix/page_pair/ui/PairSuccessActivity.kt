/*
 * Shows the devices that were just bound after pairing and lets the user rename them, choose a
 * room for each device or one room for all of them, create rooms, and then save. onInit reads an
 * optional preselected room, turns on the mesh proxy connection, wires the views and listeners,
 * and then requests the room list. When the room list arrives, both adapters are filled and the
 * device rows are built from PairDataCenter, using allDeviceRoomId as each row's starting room.
 * Saving sends the rows to the view model and, on success, closes every activity except the main
 * one. Going back instead clears the bind map.
 */
package com.belderix.page_pair.ui

import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belderix.module_base.MXBusinessApplication
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.consts.HomeRefresh
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.ShapeRadius
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.generateShape
import com.belderix.module_base.widget.RVLinearItemDecorationSpace
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.lib.common.bean.RoomBean
import com.belderix.mxapp.lib.common.bean.RoomCreateBean
import com.belderix.mxapp.pair.bean.PairSuccessDevice
import com.belderix.mxapp.pair.consts.PairDataCenter
import com.belderix.mxapp.pair.viewmodel.PairSuccessViewModel
import com.belderix.page_pair.R
import com.belderix.page_pair.adapter.PairSuccessAdapter
import com.belderix.page_pair.adapter.PairSuccessRoomAdapter
import com.belderix.page_pair.databinding.ActivityPairSuccessBinding
import kotlinx.coroutines.launch
import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice

class PairSuccessActivity() : MXBusinessActivity<ActivityPairSuccessBinding>() {
    private val vm: PairSuccessViewModel by viewModels()
    private val adapter: PairSuccessAdapter by lazy { PairSuccessAdapter() }
    private val allDeviceRoomAdapter: PairSuccessRoomAdapter by lazy { PairSuccessRoomAdapter() }
    //    设备添加到房间的标志ID
    private var allDeviceRoomId: Int? = null

    override fun getLayoutBinding() = ActivityPairSuccessBinding.inflate(layoutInflater)


    override fun onInit() {
        // A missing extra or a value of -1 becomes null, which lets the room list callback fall
        // back to the default room.
        allDeviceRoomId = intent.getIntExtra("fromRoom", -1).takeIf { it != -1 }
        // Proxy connection is switched on for this screen; onBackPressed turns it off, while
        // successFinish leaves it on.
        MeshSDKManage.setConnectProxy(true)
        initView()
        inject()
        // The result is delivered to the roomListState observer registered in inject.
        queryRooms()
    }

    private fun initView() {
        binding.toolbar.title(getString(R.string.add_success))
        binding.toolbar.rightText(getString(R.string.save))

        binding.rvDevice.layoutManager = LinearLayoutManager(this)
        binding.rvDevice.addItemDecoration(RVLinearItemDecorationSpace(10.dp2px()))
        binding.rvDevice.adapter = adapter

        binding.roomList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.roomList.addItemDecoration(RVLinearItemDecorationSpace(10.dp2px(),0))
        binding.roomList.adapter = allDeviceRoomAdapter
        binding.roomList.background= generateShape(getColor(R.color.white_to_121212), ShapeRadius(0, 0, 16, 16))
    }

    private fun inject() {
        binding.toolbar.left {
            onBackPressed()
        }
        binding.toolbar.right {
            save()
        }
        // Both adapters receive the same list, including the extra "+" entry.
        vm.roomListState.observe(this, loadObserver({ it ->
            it?.list?.let { rooms ->
                val roomList = arrayListOf<RoomBean>()
                roomList.addAll(rooms)
                // A RoomBean with id -1 acts as the add-room entry; the room strip's click
                // listener treats id -1 as a request to create a room.
                roomList.add(RoomBean(-1, "+"))
                allDeviceRoom(roomList, allDeviceRoomId)
                adapter.setRoomList(roomList)

                // This applies only when the intent gave no room: the room flagged is_default is
                // used, and if no room has the flag the id stays null.
                if (allDeviceRoomId == null) {
                    val defaultRoom = rooms.find { it.is_default }
                    allDeviceRoomId = defaultRoom?.room_id
                }
                val deviceList = arrayListOf<PairSuccessDevice>()
                // Rows are built only after the room id is resolved, so every new row starts with
                // that id.
                pairCache(deviceList, allDeviceRoomId)
                adapter.addAll(deviceList)
            }
        }, { code, msg, type ->
            ToastUtil.showLongToast(this, msg ?: "error")
        }, true))

        // Tapping a device icon sends this fixed message to that device through the mesh SDK.
        adapter.setIconClick { iotId ->
            MeshSDKManage.setMsg(
                iotId,
                listOf(Pair("0100", "02")),
                null
            )
        }
        adapter.setNicknameClickListener { pos ->
            updateName(pos)
        }

        adapter.setAddRoomClick {
            //添加房间
            createRoom()
        }

        allDeviceRoomAdapter.setItemClickListener { roomId ->
            when {
                roomId == -1 -> {
                    createRoom()
                }

                // Choosing the room that is already selected does nothing. Any other room
                // overwrites room_id on every row, which discards earlier per-device choices.
                roomId != allDeviceRoomId -> {
                    allDeviceRoomId = roomId
                    allDeviceRoomAdapter.setSelectedRoomId(roomId)
                    //将所有设备都归档到当前房间
                    adapter.data.forEach { it.room_id = allDeviceRoomId }
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun allDeviceRoom(roomList: List<RoomBean>, allDeviceId: Int?) {
        allDeviceRoomAdapter.setRoomList(roomList)
        allDeviceRoomAdapter.setSelectedRoomId(allDeviceId)
    }

    /**
     * 添加房间
     */
    private fun createRoom() {
        MXDialog.Builder(this@PairSuccessActivity)
            .title(getString(R.string.create_room))
            .edittextHint(getString(R.string.please_input_room_name))
            .leftButton(getString(R.string.cancel), { dlg, text ->
                dlg.cancel()
            })
            .rightButton(getString(R.string.save), { dlg, text ->
                if (text.isNullOrBlank()) {
                    showToast(getString(R.string.input_not_empty))
                } else {
                    // The comparison is an exact match against the adapter's room list, which also
                    // holds the "+" entry, so a room named "+" is rejected as a duplicate.
                    val roomExist = adapter.getRoomList().filter { it.name == text }.isNotEmpty()
                    if (roomExist) {
                        showToast(getString(R.string.duplicate_name))
                    } else {
                        // The flow is collected in lifecycleScope while the activity is at least
                        // CREATED. On success the new room is added to both adapters, so both
                        // lists offer it.
                        val flow = vm.createRoom(HomeManager.CURRENT_HOME_ID, text)
                        val action = loadFlow<RoomCreateBean>({
                            if (it != null) {
                                adapter.appendRoom(RoomBean(it.room_id, text))
                                allDeviceRoomAdapter.appendRoom(RoomBean(it.room_id, text))
                            }
                        }, { code, msg, type ->
                            showToast(msg.toString())
                        })
                        lifecycleScope.launch {
                            repeatOnLifecycle(Lifecycle.State.CREATED) {
                                flow.collect { action(it) }
                            }
                        }
                        // The dialog closes right away without waiting for the request; a failure
                        // is reported only by a toast.
                        dlg.cancel()
                    }
                }
            }).create().show()
    }


    /**
     * 修改昵称
     */
    private fun updateName(pos: Int) {
        // pos indexes adapter.data directly, so it must match the row that was clicked.
        val preName = adapter.data[pos].nick_name
        MXDialog.Builder(this)
            .title(getString(R.string.device_name))
            .edittextHint(getString(R.string.nickname_hint))
            .edittextText(preName)
            .leftButton(getString(R.string.cancel), { dlg, s ->
                dlg.dismiss()
            })
            .rightButton(getString(R.string.confirm), { dlg, s ->
                if (s.isNullOrBlank()) {
                    showToast(getString(R.string.input_not_empty))
                } else {
                    dlg.dismiss()
                    // The change is only local and is persisted when save sends adapter.data.
                    adapter.data[pos].nick_name = s
                    adapter.notifyItemChanged(pos)
                }
            }).create().show()
    }

    /**
     * 配网成功后选中房间自动选择
     */
    private fun pairCache(datas: MutableList<PairSuccessDevice>, allDeviceId: Int?) {
        PairDataCenter.pairDeviceList
            .forEach {
                // The lookup key is the ExtendedBluetoothDevice uuid when it is non-empty; in
                // every other case it is the device's mac.
                val mac = if (it.extendedData is ExtendedBluetoothDevice) {
                    val device = it.extendedData as ExtendedBluetoothDevice
                    if (device.uuid.isNullOrEmpty()) it.mac else device.uuid
                } else {
                    it.mac
                }
                // Devices whose key is not in bindSuccessIotId get no row. The stored id is cast
                // to String, so the map must hold strings for these keys.
                if (PairDataCenter.bindSuccessIotId.containsKey(mac)) {
                    datas.add(
                        PairSuccessDevice(
                            it.icon,
                            it.name,
                            PairDataCenter.bindSuccessIotId[mac] as String,
                            null,
                            false,
                            allDeviceId,
                            mac
                        )
                    )
                }
            }
    }

    /**
     * Sends every row with its current nickname and room_id in one request; only a successful
     * response leaves the screen.
     */
    private fun save() {
        val flow = vm.modifyDeviceInfo(
            HomeManager.CURRENT_HOME_ID,
            adapter.data
        )
        val action = loadFlow<Any>({
            successFinish()
        },{_, msg, _ ->
            ToastUtil.showToast(this, msg.toString())
        },true)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    /**
     * 查询房间列表
     */
    private fun queryRooms() {
        // The response reaches the screen only through vm.roomListState.
        vm.roomListV4(HomeManager.CURRENT_HOME_ID, 1, 199)
    }

    /**
     * Leaving without saving turns off the proxy, clears the bind results and still asks the home
     * screen to refresh its devices.
     */
    override fun onBackPressed() {
        MeshSDKManage.setConnectProxy(false)
        PairDataCenter.bindSuccessIotId.clear()
        LiveDataBus.with("home.refresh").postValue(HomeRefresh.DEVICE)
        super.onBackPressed()
    }

    private fun successFinish(){
        //继续连接代理
        MeshSDKManage.setConnectProxy(true)
        LiveDataBus.with("home.refresh").postValue(HomeRefresh.DEVICE)
        // Ends the pairing flow by closing all activities except the one whose simple name is
        // registered as the main activity.
        MXBusinessApplication.mxBusinessApp.finishAllActivityExcept(MXBusinessApplication.mainActivitySimpleName)
    }
}
