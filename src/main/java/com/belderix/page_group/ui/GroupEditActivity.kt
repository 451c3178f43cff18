/*
 * Lets the user change which mesh devices belong to a group, then writes each change to the
 * devices before saving the group on the server. The group's current members load through
 * GroupViewModel into both oldDevices and the adapter. save() compares the adapter list with
 * oldDevices to build writtenDevices, which the progress dialog shows and drives. Writes run one
 * device at a time through chained callbacks, and each success records its iot id in writeIotIds.
 * When the dialog's second callback runs, updateGroup sends writeIotIds, and its success returns a
 * count to the caller and closes the screen.
 */
package com.belderix.page_group.ui

import android.content.Intent
import android.text.SpannableStringBuilder
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.base_device.ui.WriteRuleProcessDialog
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.consts.HomeRefresh
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.base.utils.ByteUtil
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.device.bean.DeviceWriteStateBean
import com.belderix.mxapp.device.bean.GroupAddressBean
import com.belderix.mxapp.device.bean.GroupList
import com.belderix.mxapp.group.bean.GroupItemBean
import com.belderix.mxapp.group.vm.GroupViewModel
import com.belderix.page_group.R
import com.belderix.page_group.adapter.GroupDeviceEditAdapter
import com.belderix.page_group.databinding.ActivityGroupEditBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.callback.MapCallback

class GroupEditActivity:MXBusinessActivity<ActivityGroupEditBinding>() {

    private var groupId: Int = 0
    private var categoryId: Int = 0
    private val vm: GroupViewModel by viewModels()
    private val oldDevices = mutableListOf<GroupItemBean>()
    /**
     * Stays null until getGroupState delivers the group; writeToDevice fails every device while it
     * is null.
     */
    private var groupAddress:Int? = null
    /**
     * Iot ids that should belong to the group once writing ends: kept members plus devices written
     * successfully. It is sent to updateGroup and used as the result count.
     */
    private val writeIotIds by lazy {
        mutableListOf<String>()
    }
    /**
     * Set once any device write succeeds, so that editResult asks the home screen to refresh.
     */
    private var isHomeRefresh = false

    private val adapter: GroupDeviceEditAdapter by lazy {
        GroupDeviceEditAdapter()
    }

    /**
     * The three lambdas start writing the current list, save the surviving ids on the server (only
     * if there are any), and retry the failed rows.
     */
    private val writeRuleDialog: WriteRuleProcessDialog by lazy {
        WriteRuleProcessDialog({
            setDataWriting()
        },{
            if(writeIotIds.isNotEmpty()){
                vm.updateGroup(groupId, iotIds = writeIotIds)
            }
        },{
            retryData()
        })
    }
    /**
     * The devices waiting to be written. Positions in this list match the dialog's row indexes
     * used by writeRule, success and failed.
     */
    private val writtenDevices by lazy {
        mutableListOf<DeviceWriteStateBean>()
    }

    override fun getLayoutBinding(): ActivityGroupEditBinding {
        return ActivityGroupEditBinding.inflate(layoutInflater)
    }

    /**
     * The observers are registered in inject() before initData() requests the group.
     */
    override fun onInit() {
        groupId = intent.getIntExtra("group_id",0)
        categoryId = intent.getIntExtra("category_id",0)
        initView()
        inject()
        initEvent()
        initData()
    }

    private fun initView() {
        binding.deviceList.background = generateShape(getColor(R.color.global_background_second),16)
        binding.deviceList.layoutManager = LinearLayoutManager(this)
        binding.deviceList.adapter = adapter
    }

    private fun initEvent() {
        binding.toolbar.left {
            onBackPressed()
        }.right {
            save()
        }
        binding.edit.setOnClickListener {
            GroupDeviceListDialog(categoryId,groupId,null).show(supportFragmentManager,"editDialog")
        }
    }

    private fun inject() {
        // Each node becomes a GroupItemBean. A blank room name is replaced by the default room
        // string, and the connection flag comes from a single MeshHelper.isConnected() check.
        vm.getGroupState.observe(this, loadObserver({
            if (it != null) {
                val connected = MeshHelper.isConnected()
                val list =mutableListOf<GroupItemBean>()
                it.nodes.forEach { node ->
                    val bean = GroupItemBean(1, node.room_id, node.room_name.ifEmpty {
                        getString(R.string.default_room)
                    }, node.iotid, node.uuid, node.product_image, node.nick_name, node.product_name, node.product_key
                        , connected,true)
                    oldDevices.add(bean)
                    list.add(bean)
                }
                adapter.setData(list)
                groupAddress = it.group_address
            }
        }, { code, msg, data ->
            showToast(msg.toString())
        }))
        // A successful server update ends the edit through editResult.
        vm.updateGroupState.observe(this, loadObserver({
            editResult()
        }, { code, msg, data ->
            showToast(msg.toString())
        },true))
    }

    private fun initData(){
        vm.getGroup(groupId)
    }

    /**
     * Replaces the shown members with a new selection; nothing is written until save() compares it
     * against oldDevices.
     */
    fun next(selectList:List<GroupItemBean>){
        adapter.setData(selectList)
    }

    private fun save(){
        writeIotIds.clear()
        writtenDevices.clear()
        val newList = adapter.getData()
        // Old members missing from the new list get a removal write (groupWriteType 0). For
        // example, old {A,B} and new {B,C} makes A a removal.
        oldDevices.forEach { oldItem ->
            val newDevice = newList.find { oldItem.iotId == it.iotId }
            if(newDevice == null){
                writtenDevices.add(DeviceWriteStateBean(oldItem.iotId,oldItem.uuid,oldItem.roomId,oldItem.roomName,
                    oldItem.productName,oldItem.deviceImg,oldItem.deviceName, groupWriteType = 0)
                    .apply {
                        writeDescription = SpannableStringBuilder(getString(R.string.remove_group))
                    })
            }
        }

        // Members present in both lists need no write and go straight into writeIotIds; new ones
        // get a join write (type 1). In the example above, B is kept and C joins.
        newList.forEach { newItem ->
            val oldDevice = oldDevices.find { newItem.iotId == it.iotId }
            if(oldDevice != null){
                writeIotIds.add(oldDevice.iotId)
            }else{
                writtenDevices.add(DeviceWriteStateBean(newItem.iotId,newItem.uuid,newItem.roomId,newItem.roomName,
                    newItem.productName,newItem.deviceImg,newItem.deviceName, groupWriteType = 1)
                    .apply {
                        writeDescription = SpannableStringBuilder(getString(R.string.join_group))
                    })
            }
        }
        // With no changes there is nothing to write, so the screen closes without the dialog or a
        // server update.
        if(writtenDevices.isEmpty()){
            finish()
        }else{
            writeRuleDialog.show(supportFragmentManager,"dialog")
        }

    }

    /**
     * Rebuilds the write list from the dialog's failed rows only and runs them again from index 0.
     */
    private fun retryData(){
        CoroutineScope(Dispatchers.Main).launch {
            writeRuleDialog.reStartState()
        }
        writtenDevices.clear()
        writtenDevices.addAll(writeRuleDialog.getFailedData())
        setDataWriting()
    }

    private fun setDataWriting() {
        writeRuleDialog.setDatas(writtenDevices)
        writeToDevice()
    }

    /**
     * Processes writtenDevices in order. Each device's callback starts the next index, so only one
     * mesh write is in flight at a time, and passing the end marks the dialog complete.
     */
    private fun writeToDevice(index:Int = 0){
        if (index >=writtenDevices.size) {
            lifecycleScope.launch(Dispatchers.Main) {
                writeRuleDialog.complete()
            }
            return
        }

        val device = writtenDevices[index]
        writeRuleDialog.writeRule(index)
        // Without a loaded group there is no address to write, so the device is marked failed.
        val groupAddress = groupAddress ?: run {
            writeRuleDialog.failed(index)
            return writeToDevice(index + 1)
        }
        // On a removal, success drops the id from writeIotIds and failure keeps it there, because
        // the device still belongs to the group.
        if(device.groupWriteType == 0 ){
            MeshSDKManage.delDeviceGroup(device.uuid,groupAddress){
                if(it){
                    if (!isHomeRefresh)
                        isHomeRefresh = true
                    writeRuleDialog.success(index)
                    writeIotIds.removeAll { it == device.iotid }
                }else{
                    writeRuleDialog.failed(index)
                    writeIotIds.add(device.iotid)
                }
                writeToDevice(index+1)
            }
        }else{
            // A failed direct add is not reported at once; it falls back to rewriting the device's
            // full group list.
            MeshSDKManage.addDeviceGroup(device.uuid, groupAddress) {
                if (it) {
                    if (!isHomeRefresh)
                        isHomeRefresh = true
                    writeRuleDialog.success(index)
                    writeIotIds.add(device.iotid)
                    writeToDevice(index + 1)
                } else {
                    getDeviceGroupByIotId(device.iotid,device.uuid,index)
                }
            }
        }
    }

    /**
     * Fetches the groups the device already has, adds this group and sends the whole list. Any
     * load error or null list marks the row failed and moves on.
     */
    private fun getDeviceGroupByIotId(iotId:String,uuid:String,index:Int){
        val groupsFlow = vm.getGroups(iotId)
        val action = loadFlow({ groupList: GroupList? ->
            if (groupList == null) {
                writeRuleDialog.failed(index)
                writeToDevice(index + 1)
            } else {
                val ids = mutableListOf<GroupAddressBean>()
                ids.addAll(groupList.groups)
                // groupAddress was non-null when writeToDevice reached this device, since the null
                // case returns earlier.
                ids.add(GroupAddressBean(groupAddress!!,false,0))
                sendGroups(uuid,ids){ success->
                    if(success){
                        writeRuleDialog.success(index)
                        writeIotIds.add(iotId)
                    }else{
                        writeRuleDialog.failed(index)
                    }
                    writeToDevice(index +1)
                }
            }
        },{code,msg,data->
            writeRuleDialog.failed(index)
            writeToDevice(index + 1)
        })
        // Collect the group list while the activity is at least CREATED
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                groupsFlow.collect { action(it) }
            }
        }
    }

    /**
     * Sends the group list in chunks of up to three entries, recursing on each zero response. It
     * reports true only after every chunk is accepted, and false on the first rejection or error.
     */
    private fun sendGroups(uuid: String,groups:List<GroupAddressBean>,startIndex:Int = 0,nextWrite:(success:Boolean)->Unit){
        if(startIndex>=groups.size){
            nextWrite.invoke(true)
            return
        }
        // The chunk is clamped to the list end. For example, 7 groups are sent as indexes 0-2, 3-5
        // and 6.
        var endIndex = startIndex + 3
        if(endIndex > groups.size)
            endIndex = groups.size
        // The first chunk uses a different key from the chunks that follow it.
        val key = if(startIndex==0) "000F" else "000D"
        val sb = StringBuilder()
        // Each entry is two hex digits of service, followed by the address as four hex digits
        // passed through string4Reverse.
        for (i in startIndex until endIndex){
            sb.append(String.format("%02X",groups[i].service))
            sb.append(MeshSDKManage.string4Reverse(String.format("%04X",groups[i].address)))
        }
        MeshSDKManage.setMsg(uuid, listOf(key to sb.toString()), object : MapCallback() {

            override fun onResult(map: Map<String, Any>) {
                val responseType =
                    if (map.containsKey("000D"))
                        ByteUtil.bytesToInt(map["000D"] as ByteArray)
                    else if (map.containsKey("000F"))
                        ByteUtil.bytesToInt(map["000F"] as ByteArray)
                    else
                        -1
                // A missing reply key gives -1, so it counts as a failure just like any non-zero
                // reply.
                if(responseType == 0){
                    sendGroups(uuid,groups,startIndex+3,nextWrite)
                }else{
                    nextWrite.invoke(false)
                }
            }

            override fun onError(callbackMsg: CallbackMsg) {
                super.onError(callbackMsg)
                nextWrite.invoke(false)
            }
        },true,true)

    }

    /**
     * Posts a home refresh only if some write succeeded, then returns result code 10002 with a
     * count.
     */
    private fun editResult(){
        if(isHomeRefresh)
            LiveDataBus.with("home.refresh").postValue(HomeRefresh.DEVICE)

        // With no recorded ids, the count falls back to the number of devices shown in the list.
        val count = if(writeIotIds.isEmpty()) adapter.itemCount else writeIotIds.size
        setResult(10002, Intent().apply {
            putExtra("count",count)
        })
        finish()
    }

}
