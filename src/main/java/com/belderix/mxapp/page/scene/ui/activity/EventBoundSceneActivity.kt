/*
 * Lets the user choose which one-click scenes a device event triggers, and in what order, up to a
 * maximum count. On start it reads the launching intent, then requests the device's current
 * bindings and the product's scene list at the same time, and splits the scenes into a bound list
 * and an unbound list. Tapping a row moves a scene between the two adapters, and the bound list
 * can be reordered by dragging. Saving first writes a slot table to the device through the mesh
 * SDK; only after that succeeds does saveConfig store the same bindings in the cloud and close the
 * page.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVItemDecorationSpace
import com.belderix.module_base.widget.SimpleItemTouchHelperCallback
import com.belderix.mxapp.base.utils.AttrMappingUtil
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.device.vm.DeviceViewModel
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.EventBoundSceneAdapter
import com.belderix.mxapp.page.scene.databinding.ActivityEventBoundSceneBinding
import com.belderix.mxapp.scene.vm.SceneViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.callback.MapCallback

class EventBoundSceneActivity : MXBusinessActivity<ActivityEventBoundSceneBinding>() {

    val viewModel by viewModels<SceneViewModel>()
    val deviceVN by viewModels<DeviceViewModel>()
    /**
     * Adapter for the bound list; initView attaches the drag helper to it, and its row order
     * becomes the slot index that save and saveConfig write.
     */
    private val boundAdapter by lazy { EventBoundSceneAdapter(true) }
    private val unboundAdapter by lazy { EventBoundSceneAdapter() }

    private var isSortChange = false
    var iotId = ""
    private var uuid = ""
    /**
     * Value written for the identifier on reset; identifierValue is written instead when bindings
     * are saved.
     */
    private var defaultValue = 0
    private var identifierValue = 0
    var identifier = ""
    private var realActionIdentify = ""
    /**
     * Number of slots on the device; it caps the bound list and sets how many slots save writes.
     * It stays 0 if the intent has no max extra, and then no scene can be bound.
     */
    private var maxBindCount = 0
    /**
     * Scene ids bound on the server, in the order they were read; ids are only appended, never
     * twice, and save compares them with the new order.
     */
    private val oldBoundSceneIds by lazy { mutableListOf<Int>() }

    override fun getLayoutBinding(): ActivityEventBoundSceneBinding {
        return ActivityEventBoundSceneBinding.inflate(layoutInflater)
    }

    /**
     * Listeners and the refresh observer are set up before initData fills the ids that
     * getSceneList sends.
     */
    override fun onInit() {
        initView()
        inject()
        initData()
        getSceneList()
    }

    private fun initView() {
        ItemTouchHelper(SimpleItemTouchHelperCallback(boundAdapter)).attachToRecyclerView(binding.rvBound)

        binding.rvBound.layoutManager = LinearLayoutManager(this@EventBoundSceneActivity)
        binding.rvBound.addItemDecoration(RVItemDecorationSpace(bottom = 10.dp2px()))
        binding.rvBound.adapter = boundAdapter

        binding.rvUnbound.layoutManager = LinearLayoutManager(this@EventBoundSceneActivity)
        binding.rvUnbound.addItemDecoration(RVItemDecorationSpace(bottom = 10.dp2px()))
        binding.rvUnbound.adapter = unboundAdapter
    }

    private fun inject() {
        binding.toolbar
            .left {
                onBackPressed()
            }
            .right {
                resetDialog()
            }

        val createClick = View.OnClickListener {
            MxRouter.build("/page/scene/CreateExecutionSceneActivity")
                .withString("fromPage", "EventBoundSceneActivity")
                .navigation(this)
        }

        binding.emptyCreate.setOnClickListener(createClick)
        binding.layoutCreate.setOnClickListener(createClick)

        binding.save.setOnClickListener {
            // An empty bound list is saved as a reset, which clears every slot and writes
            // defaultValue.
            save(boundAdapter.data.isEmpty())
        }

        boundAdapter.setItemRemoveClick { isAdd, curPos ->
            isSortChange = true
            edit(isAdd, curPos)
        }

        boundAdapter.setSortListener { isSortChange = true }

        unboundAdapter.setItemRemoveClick { isAdd, curPos ->
            if (boundAdapter.itemCount >= maxBindCount) {
                showToast(String.format(getString(R.string.max_bound_scenes), maxBindCount))
            } else {
                isSortChange = true
                edit(isAdd, curPos)
            }
        }

        unboundAdapter.setCreateClick {
            MxRouter.build("/page/scene/CreateExecutionSceneActivity").navigation(this)
        }

        // Reloads both lists whenever a value is posted on this key, such as after a scene is
        // created.
        LiveDataBus.with<Int>("scene.refresh").observe(this) {
            getSceneList()
        }
    }

    private fun initData() {
        // Each missing string extra ends the method early, so later fields keep their defaults and
        // the tip text is not set.
        iotId = intent.getStringExtra("iotId") ?: return
        uuid = intent.getStringExtra("uuid") ?: return
        identifier = intent.getStringExtra("functionIdentifier") ?: return
        maxBindCount = intent.getIntExtra("max", 0)
        identifierValue = intent.getIntExtra("functionValue", 0)
        defaultValue = intent.getIntExtra("defaultValue", 0)
        realActionIdentify = intent.getStringExtra("identifier") ?: ""

        binding.tvBindTip.text = String.format(getString(R.string.event_bind_scene_tip), maxBindCount)
    }

    /**
     * 查询当前产品的所有场景和所有已经绑定的场景
     */
    private fun getSceneList() {
        showLoading()

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // 1、先拿到当前设备绑定的场景
                val boundScenes = async { deviceVN.findDevicePropertiesFunction(mapOf("iotid" to iotId, "identifiers" to identifier)) }
                // 2、再拿到当前产品的所有场景
                val allScenes = async { viewModel.getSceneList("one_click", 1) }

                val allScenesFlow = allScenes.await()

                // Both requests were started by async above and run concurrently; the bound flow
                // is collected first so that oldBoundSceneIds is filled before the scene list is
                // split.
                boundScenes.await().collectLatest {
                    // 绑定场景
                    val boundSceneList = it.data?.list
                    boundSceneList?.forEach { bean ->
                        bean.extend_rule?.event_bind_scene?.forEach { item ->
                            if (!oldBoundSceneIds.contains(item.scene_id)) {
                                oldBoundSceneIds.add(item.scene_id)
                            }
                        }
                    }
                }

                allScenesFlow.collectLatest { config ->
                    // 默认返回全部是未绑定场景
                    config.data?.list?.let { list ->
                        if (oldBoundSceneIds.isEmpty()) {
                            boundAdapter.setData(mutableListOf<SceneBeanV2>())
                            unboundAdapter.setData(list)
                        } else {
                            val boundSceneList = mutableListOf<SceneBeanV2>()
                            val unboundSceneList = mutableListOf<SceneBeanV2>()

                            // Bound scenes follow the order of oldBoundSceneIds, which is the
                            // stored slot order, while unbound scenes keep the server order; an id
                            // with no matching scene in the list is left out.
                            oldBoundSceneIds.forEach { sceneId ->
                                list.forEach {
                                    if (sceneId == it.scene_id) {
                                        boundSceneList.add(it)
                                    }
                                }
                            }

                            list.forEach {
                                if (!oldBoundSceneIds.contains(it.scene_id)) {
                                    unboundSceneList.add(it)
                                }
                            }

                            boundAdapter.apply { setData(boundSceneList) }
                            unboundAdapter.apply { setData(unboundSceneList) }
                        }
                    }
                }

                dismissLoading()

                // Views from an earlier result are reset first, then the branches below show the
                // ones that apply.
                binding.emptyView.visibility = View.GONE
                binding.emptyCreate.visibility = View.GONE
                binding.titleBound.visibility = View.GONE
                binding.titleUnbound.visibility = View.GONE
                binding.rvBound.visibility = if (boundAdapter.data.isNotEmpty()) View.VISIBLE else View.GONE
                binding.rvUnbound.visibility = if (unboundAdapter.data.isNotEmpty()) View.VISIBLE else View.GONE
                // Titles, tip and save bar appear when either list has items; only when both lists
                // are empty are the empty view and its create button shown instead.
                if (boundAdapter.data.isNotEmpty() && unboundAdapter.data.isNotEmpty()) {
                    binding.titleBound.visibility = View.VISIBLE
                    binding.titleUnbound.visibility = View.VISIBLE
                    binding.layoutCreate.visibility = View.VISIBLE
                    binding.tvBindTip.visibility = View.VISIBLE
                    binding.layoutSave.visibility = View.VISIBLE
                } else if (boundAdapter.data.isNotEmpty()) {
                    binding.titleBound.visibility = View.VISIBLE
                    binding.layoutCreate.visibility = View.VISIBLE
                    binding.tvBindTip.visibility = View.VISIBLE
                    binding.layoutSave.visibility = View.VISIBLE
                } else if (unboundAdapter.data.isNotEmpty()) {
                    binding.titleUnbound.visibility = View.VISIBLE
                    binding.layoutCreate.visibility = View.VISIBLE
                    binding.tvBindTip.visibility = View.VISIBLE
                    binding.layoutSave.visibility = View.VISIBLE
                } else {
                    binding.emptyView.visibility = View.VISIBLE
                    binding.emptyCreate.visibility = View.VISIBLE
                    binding.tvBindTip.visibility = View.GONE
                    binding.layoutSave.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 编辑场景列表
     * @param isAdd 是否新增？true：是，则添加到绑定项中，否则添加到未绑定
     */
    private fun edit(isAdd: Boolean, curPos: Int) {
        // curPos indexes the adapter that was tapped; the scene is appended to the end of the
        // other list, so a newly bound scene takes the last slot.
        if (isAdd) {
            val data = unboundAdapter.data[curPos]
            boundAdapter.appendAndNotify(data)
            unboundAdapter.removeAndNotify(curPos)
        } else {
            val data = boundAdapter.data[curPos]
            unboundAdapter.appendAndNotify(data)
            boundAdapter.removeAndNotify(curPos)
        }

        // Only titles and lists are toggled here; the empty view keeps the state getSceneList left
        // it in.
        if (boundAdapter.data.isNotEmpty()) {
            binding.titleBound.visibility = View.VISIBLE
            binding.rvBound.visibility = View.VISIBLE
        } else {
            binding.titleBound.visibility = View.GONE
            binding.rvBound.visibility = View.GONE
        }

        if (unboundAdapter.data.isNotEmpty()) {
            binding.titleUnbound.visibility = View.VISIBLE
            binding.rvUnbound.visibility = View.VISIBLE
        } else {
            binding.titleUnbound.visibility = View.GONE
            binding.rvUnbound.visibility = View.GONE
        }
    }

    private fun resetDialog() {
        MXDialog.Builder(this)
            .title(getString(R.string.tips))
            .content(getString(R.string.reset_scene_tips))
            .leftButton(getString(R.string.cancel), { dialog, _ -> dialog.cancel() })
            .rightButton(getString(R.string.confirm), { dialog, _ ->
                dialog.cancel()
                // A reset writes every slot as empty and sends defaultValue to the cloud, whatever
                // the bound list holds.
                save(true)
            })
            .create().show()
    }

    private fun save(isReset: Boolean) {
        // Nothing was bound before, so a reset has nothing to clear and the page just closes.
        if (oldBoundSceneIds.isEmpty() && isReset) {
            finish()
            return
        }

        // 识别符对应的 attrType
        val findAttrTypeByIdentifier = AttrMappingUtil.findAttrTypeByIdentifier(listOf(realActionIdentify))
        // Without an attrType mapping the save is logged and stops before loading is shown.
        if (findAttrTypeByIdentifier.isEmpty()) {
            MXLog.e(TAG, "not found attrType by $realActionIdentify")
            return
        }
        // Prefix of each slot entry, put into little-endian order by MeshSDKManage.
        val attrType = MeshSDKManage.stringReversedToLittleEndian(findAttrTypeByIdentifier.first())

        val startIndex: Int
        // Each slot entry is attrType, a two-digit hex slot index and a two-digit hex vid. With
        // maxBindCount 3, bound scenes of vid 5 and 17, and T for attrType, the message is
        // functionOpcode + T0005 + T0111 + T0200, where the loop below pads the last slot.
        val msgBuilder = StringBuilder(functionOpcode).apply {
            if (isReset) {
                startIndex = 0
            } else {
                val newBoundSceneIds = mutableListOf<Int>()
                boundAdapter.data.forEachIndexed { index, bean ->
                    newBoundSceneIds.add(bean.scene_id)
                    append(attrType).append(String.format("%02X", index)).append(String.format("%02X", bean.vid))
                }

                if (oldBoundSceneIds == newBoundSceneIds) {
                    // Because apply is inline, return leaves save itself; the same ids in the same
                    // order close the page without any mesh or cloud call.
                    finish(); return
                }

                // Empty slots start after the last bound scene; on reset they start at 0, so every
                // slot is cleared.
                startIndex = boundAdapter.itemCount
            }
        }

        showLoading()

        for (i in startIndex until maxBindCount) {
            msgBuilder.append(attrType).append(String.format("%02X", i)).append("00")
        }

        MeshSDKManage.setMsg(
            uuid,
            msgBuilder.toString(),
            object : MapCallback() {
                override fun onResult(result: Map<String, Any>) {
                    // The cloud is updated only after the device accepts the message; on error
                    // loading is dismissed and nothing is stored.
                    saveConfig(isReset)
                }

                override fun onError(callbackMsg: CallbackMsg) {
                    super.onError(callbackMsg)
                    dismissLoading()
                }
            }
        )
    }

    private fun saveConfig(isReset: Boolean) {
        val params = mutableMapOf<String, Any>(
            "iotid" to iotId,
            "identifier" to identifier,
            "value" to (if (isReset) defaultValue else identifierValue)
        )

        // Each entry's value is its slot index, the same index written into the mesh message, so
        // cloud and device agree.
        if (!isReset) {
            val bindList = mutableListOf<Map<String, Any>>()
            boundAdapter.data.forEachIndexed { index, bean ->
                bindList.add(mapOf("identifier" to realActionIdentify, "value" to index, "vid" to bean.vid, "scene_id" to bean.scene_id))
            }
            params["extend_rule"] = mapOf("type" to 1, "event_bind_scene" to bindList)
        }

        val setDeviceConfig = deviceVN.setDevicePropertiesFunction(mapOf("list" to listOf(params)))
        // The first callback closes the page; the second shows msg as a toast and leaves the page
        // open.
        val loadFlow = loadFlow<Any?>(
            {
                finish()
            },
            { _, msg, _ ->
                showToast(msg.toString())
            },
            true
        )
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                setDeviceConfig.collect { response ->
                    loadFlow.invoke(response)
                }
            }
        }
    }

    companion object {
        private const val TAG = "EventBoundSceneActivity"
        /**
         * Prefix of every message save sends, ahead of the slot entries.
         */
        private const val functionOpcode = "0B00"
    }
}
