/*
 * Lets the user name a new device group, pick a room and mark it as commonly used, then adds each
 * selected mesh device to a group address issued by the server before registering the group.
 * Saving first asks the view model for a free group address, turns every selected device into a
 * write-state row and opens a progress dialog. Devices are written one after another by index
 * recursion. If a device rejects the direct add, it is sent its full group list from the server,
 * with the new address appended, in chunks of three. Only devices whose write succeeded go into
 * writeIotIds, and the group is created from that list, so create() must run before any writing.
 */
package com.belderix.page_group.ui

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.belderix.base_device.ui.WriteRuleProcessDialog
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.module_base.MXBusinessApplication
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.consts.HomeRefresh
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.generateShape
import com.belderix.module_base.widget.RVItemDecorationSpace
import com.belderix.mxapp.base.utils.ByteUtil
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.device.bean.DeviceWriteStateBean
import com.belderix.mxapp.device.bean.GroupAddressBean
import com.belderix.mxapp.device.bean.GroupList
import com.belderix.mxapp.group.bean.GroupItemBean
import com.belderix.mxapp.group.vm.GroupViewModel
import com.belderix.mxapp.lib.common.bean.RoomBean
import com.belderix.page_group.R
import com.belderix.page_group.adapter.GroupRoomAdapter
import com.belderix.page_group.databinding.ActivityCreateGroupSuccessBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.callback.MapCallback

class CreateGroupV2Activity : MXBusinessActivity<ActivityCreateGroupSuccessBinding>() {

    override fun getLayoutBinding() = ActivityCreateGroupSuccessBinding.inflate(layoutInflater)

    private var categoryId /** 分类id */= 0
    /**
     * Stays null until create() receives an address; every mesh write and the final group creation
     * dereference it with !!.
     */
    private var groupAddress: Int? = null
    private var groupName /** 分组名称 */= ""
    private var favorite /** 是否收藏 */ = true

    /**
     * Devices passed in by the intent; they are copied into writtenDevices each time Save gets a
     * new address.
     */
    private val selectDevice = arrayListOf<GroupItemBean>()
    private val vm by viewModels<GroupViewModel>()
    private val adapter by lazy {
        GroupRoomAdapter()
    }

    /**
     * Device ids that joined the group on the mesh; retries add to it without clearing, so earlier
     * successes are kept.
     */
    private val writeIotIds: MutableList<String> by lazy { arrayListOf() }
    /**
     * The dialog gets three callbacks: one starts writing writtenDevices, one creates the group on
     * the server, and the last retries the devices it reports as failed.
     */
    private val writeRuleDialog by lazy {
        WriteRuleProcessDialog({
            setDataWriting()
        }, {
            val roomId = adapter.selectedRoomId
            // With no device written successfully, no group is created on the server.
            if (writeIotIds.isEmpty()) return@WriteRuleProcessDialog

            val flow = vm.createGroup(groupName, categoryId, groupAddress!!, writeIotIds, favorite, roomId)
            val action = loadFlow<Map<String, Int>>({
                //创建成功

                LiveDataBus.with("home.refresh").postValue(HomeRefresh.DEVICE)
                // After a successful creation the home screen is told to refresh its devices and
                // every activity except the main one is closed.
                MXBusinessApplication.mxBusinessApp.finishAllActivityExcept(MXBusinessApplication.mainActivitySimpleName)
            }, { _, msg, _ ->
                showToast(msg.toString())
            }, true)
            // Collection runs while the activity is at least CREATED and is cancelled when it is
            // destroyed; each request below follows the same pattern.
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    flow.collect { action(it) }
                }
            }
        }) {
            retryData()
        }
    }
    /**
     * Rows shown in the dialog, in the order writeToDevice walks them.
     */
    private val writtenDevices: MutableList<DeviceWriteStateBean> by lazy { arrayListOf() }


    override fun onInit() {
        categoryId = intent.getIntExtra("categoryId", 0)
        val temp = intent.getParcelableArrayListExtra<GroupItemBean>("devices")
        // The default name is the category name and the group suffix, a word apart. A missing
        // category name leaves only the suffix.
        groupName = intent.getStringExtra("categoryName")?.let { "$it " }.orEmpty() + getString(R.string.group)
        // A missing device list leaves selectDevice empty, so the count shows 0.
        temp?.let {
            selectDevice.clear()
            selectDevice.addAll(it)
        }

        initView()
        initEvent()
        // Set after initEvent so the text watcher runs once and shows the clear button for the
        // default name.
        binding.etGroupName.setText(groupName)
        initData()
    }

    private fun initView() {
        binding.etGroupName.background =
            generateShape(getColor(R.color.global_background_second), 30)
        binding.roomList.layoutManager = GridLayoutManager(this, 4)
        binding.roomList.addItemDecoration(RVItemDecorationSpace(dp2px(8), dp2px(8), top = dp2px(24)))
        binding.roomList.adapter = adapter

        binding.tvDeviceCount.text = "${selectDevice.size}"
        binding.commonlyUsedAction.isChecked = favorite
    }

    private fun initEvent() {
        binding.toolbar.left {
            onBackPressed()
        }

        binding.etGroupName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // groupName mirrors the field on every edit, so Save checks and sends the current
                // text.
                groupName = s.toString()
                binding.clearText.visibility = if (groupName.isEmpty()) View.GONE else View.VISIBLE
            }
        })

        binding.commonlyUsedAction.setOnClickListener {
            // favorite is read back from the checkbox after flipping it, keeping both in step.
            binding.commonlyUsedAction.isChecked = !binding.commonlyUsedAction.isChecked
            favorite = binding.commonlyUsedAction.isChecked
        }

        binding.clearText.setOnClickListener {
            binding.etGroupName.setText("")
        }

        binding.save.setOnClickListener {
            // Only a fully empty name is rejected; a name of spaces passes.
            if (groupName.isEmpty()) {
                val msg = getString(R.string.input_not_empty)
                showToast(msg)
                return@setOnClickListener
            }

            create()
        }
    }

    private fun initData() {
        val flow = vm.roomListV4(HomeManager.CURRENT_HOME_ID, 1, 199)
        val action = loadFlow<BaseListWrapperData<RoomBean>>({
            // A null result or null list leaves the room grid as it was.
            if (it == null)
                return@loadFlow

            it.list?.let { list ->
                adapter.setData(list)
            }
        }, { _, msg, _ ->
            showToast(msg.toString())
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    private fun create() {
        // Each press of Save launches its own request and collector.
        val flow = vm.getValidGroupAddress()
        val action = loadFlow<Map<String, Int>>({
            if (it == null)
                return@loadFlow
            // A map without "group_address" leaves groupAddress null.
            groupAddress = it["group_address"]

            // Both lists are cleared so a second Save starts from the current selection instead of
            // adding to earlier results.
            writtenDevices.clear()
            writeIotIds.clear()
            for (device in selectDevice) {
                val deviceWriteStateBean = DeviceWriteStateBean(
                    device.iotId,
                    device.uuid,
                    device.roomId,
                    device.roomName,
                    device.productName,
                    device.deviceImg,
                    device.deviceName,
                    groupWriteType = 1
                ).apply {
                    writeDescription = SpannableStringBuilder(getString(R.string.join_group))
                }

                writtenDevices.add(deviceWriteStateBean)
            }

            // The dialog is shown only once an address has arrived; writing starts from its
            // callback, not from here.
            writeRuleDialog.show(supportFragmentManager, "dialog")
        }, { _, msg, _ ->
            showToast(msg.toString())
        }, true)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    /**
     * 重试写入
     */
    private fun retryData() {
        CoroutineScope(Dispatchers.Main).launch {
            writeRuleDialog.reStartState()
        }

        writtenDevices.clear()
        // Only the rows the dialog reports as failed are written again, from index 0, under the
        // same group address.
        writtenDevices.addAll(writeRuleDialog.getFailedData())
        setDataWriting()
    }

    /**
     * 开始写入设备
     */
    private fun setDataWriting() {
        writeRuleDialog.setDatas(writtenDevices)
        writeToDevice()
    }

    /**
     * Each device's callback advances to index + 1, so writes never overlap; an index past the end
     * tells the dialog it is complete. With two devices: 0, 1, then 2 calls complete().
     */
    private fun writeToDevice(index: Int = 0) {
        if (index >= writtenDevices.size) {
            writeRuleDialog.complete()
            return
        }

        val device = writtenDevices[index]
        writeRuleDialog.writeRule(index)
        MeshSDKManage.addDeviceGroup(device.uuid, groupAddress!!) {
            // A failed direct add does not mark the device failed yet; the fallback path below
            // decides.
            if (it) {
                writeRuleDialog.success(index)
                writeIotIds.add(device.iotid)
                writeToDevice(index + 1)
            } else {
                getDeviceGroupByIotId(device.iotid, device.uuid, index)
            }
        }
    }

    /**
     * Fetches the groups the device already belongs to, appends the new address and writes the
     * whole list to the device. A null result or a request error marks the device failed and moves
     * on.
     */
    private fun getDeviceGroupByIotId(iotId: String, uuid: String, index: Int) {
        val flow = vm.getGroups(iotId)
        val action = loadFlow<GroupList>({
            if (it == null) {
                writeRuleDialog.failed(index)
                writeToDevice(index + 1)
                return@loadFlow
            }

            val list = arrayListOf<GroupAddressBean>()
            list.addAll(it.groups)
            // The new address goes last, so it is sent in the final chunk.
            list.add(GroupAddressBean(groupAddress!!, false, 0))

            sendGroups(uuid, list, nextWrite = {
                if (it) {
                    writeRuleDialog.success(index)
                    writeIotIds.add(iotId)
                } else {
                    writeRuleDialog.failed(index)
                }
                writeToDevice(index + 1)
            })
        }, { _, _, _ ->
            lifecycleScope.launch(Dispatchers.Main) {
                // The error path switches to the main thread before updating the dialog and
                // continuing.
                writeRuleDialog.failed(index)
                writeToDevice(index + 1)
            }
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    /**
     * 分组
     */
    private fun sendGroups(uuid: String, groups: List<GroupAddressBean>, startIndex: Int = 0, nextWrite: (Boolean) -> Unit) {
        // Sends groups in chunks of up to three, one mesh message per chunk, and calls
        // nextWrite(true) once the last chunk is accepted; an empty list succeeds at once.
        if (startIndex >= groups.size) {
            nextWrite(true)
            return
        }

        var count = 3
        var cmd = "000F"
        // The first chunk uses command 000F, later ones 000D.
        if (startIndex != 0) {
            cmd = "000D"
        }

        // count becomes the exclusive end index, min(startIndex + 3, size). With 5 groups: the
        // first call sends 0..2 with 000F, the second sends 3..4 with 000D, and the third starts
        // at 6 and reports success.
        if ((startIndex + count) > groups.size) {
            count = groups.size
        } else {
            count += startIndex
        }

        val sb = StringBuilder()
        for (i in startIndex until count) {
            // Each entry is the service formatted with %02X followed by the address as four hex
            // digits passed through MeshSDKManage.string4Reverse.
            val service = "%02X".format(groups[i].service)
            val address = "%04X".format(groups[i].address)
            sb.append(service).append(MeshSDKManage.string4Reverse(address))
        }

        val list = listOf(Pair(cmd, sb.toString()))
        MeshSDKManage.setMsg(uuid, title = list, callback = object : MapCallback() {
            override fun onResult(data: Map<String, Any>) {
                // The reply is read under 000D first, then 000F; a reply with neither gives -1.
                val result = if (data.containsKey("000D")) {
                    ByteUtil.bytesToInt(data["000D"] as ByteArray)
                } else if (data.containsKey("000F")) {
                    ByteUtil.bytesToInt(data["000F"] as ByteArray)
                } else {
                    -1
                }

                // Only a result of 0 sends the next chunk; any other value, or an SDK error, stops
                // the list and reports failure for this device.
                if (result == 0x00) {
                    sendGroups(uuid, groups, startIndex + 3, nextWrite)
                } else {
                    nextWrite(false)
                }
            }

            override fun onError(callbackMsg: CallbackMsg) {
                super.onError(callbackMsg)
                nextWrite(false)
            }
        }, true, true)
    }

}
