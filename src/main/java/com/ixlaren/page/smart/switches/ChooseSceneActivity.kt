/*
 * Lets the user pick one one-click scene, binds it to a device attribute over the mesh SDK, then
 * records the binding through CCSmartViewModel. initData reads the intent extras, and getSceneList
 * streams scenes from SceneViewModel into the adapter. Tapping a row replaces selectedData with
 * that scene's vid in hex. save either leaves when nothing changed or calls bindScene, whose mesh
 * success leads to setOneKey. The activity closes only when deviceBindDataState emits a non-null
 * value.
 */
package com.ixlaren.page.smart.switches

import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlaren.page.smart.switches.adapter.ChooseOneKeyAdapter
import com.ixlaren.page.smart.switches.databinding.ActivityChooseSceneBinding
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.scene.vm.SceneViewModel
import com.belderix.mxapp.smart.switches.vm.CCSmartViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.callback.MapCallback

class ChooseSceneActivity : MXBusinessActivity<ActivityChooseSceneBinding>() {

    private val vm by viewModels<SceneViewModel>()
    private val ccsVM by viewModels<CCSmartViewModel>()
    /**
     * Created lazily on first use; a row tap is forwarded to select.
     */
    private val adapter: ChooseOneKeyAdapter by lazy {
        ChooseOneKeyAdapter().apply {
            setItemClickListener { position, item ->
                select(item, position)
            }
        }
    }

    /**
     * Set in initData before any read; it keeps the initially bound values, which save compares
     * against.
     */
    private lateinit var sceneIds: ArrayList<String>
    /**
     * Shared with the adapter through setSelectList; after any tap it holds exactly one entry.
     */
    private val selectedData = ArrayList<String>()

    private var iotId: String = ""
    private var attrType: String = ""
    private var uuid: String = ""
    private var identifier: String = ""
    private var attrValue: String = "00"
    /**
     * Assigned only in select, and setOneKey dereferences it with !! when isOpen is true.
     */
    private var sceneBean: SceneBeanV2? = null
    /**
     * Kept so getSceneList can cancel the previous collector before starting a new one.
     */
    private var sceneListJob: Job? = null

    override fun getLayoutBinding(): ActivityChooseSceneBinding =
        ActivityChooseSceneBinding.inflate(layoutInflater)

    override fun onInit() {
        // initView attaches the adapter before initData starts submitting scene data to it.
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        binding.rvOneKeyList.layoutManager = LinearLayoutManager(this@ChooseSceneActivity)
        binding.rvOneKeyList.background =
            generateShape(getColor(R.color.global_background_second), 16)
        binding.rvOneKeyList.adapter = adapter
    }

    private fun initEvent() {
        // The left button leaves without sending anything; only the right button runs save.
        binding.toolbar.left { onBackPressed() }.right { save() }

        binding.addScene.setOnClickListener {
            MxRouter.build("/page/scene/CreateExecutionSceneActivity")
                .withString("fromPage", "ChooseSceneActivity")
                .navigation(this)
        }

        binding.resetScene.setOnClickListener {
            MXDialog.Builder(this)
                .title(getString(R.string.tips))
                .content(getString(R.string.reset_scene_tips))
                .leftButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog.cancel()
                }
                .rightButton(getString(R.string.confirm)) { dialog, _ ->
                    dialog.cancel()
                    // Passing true skips the selection, so the payload ends in "00" and setOneKey
                    // receives isOpen false.
                    bindScene(true)
                }
                .create().show()
        }

        // A non-null value marks a completed property write, which ends the loading state and the
        // screen.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                ccsVM.deviceBindDataState.collectLatest {
                    if (it != null) {
                        dismissLoading()
                        finish()
                    }
                }
            }
        }

        // Any "scene.refresh" event, such as one after creating a scene, reloads the list.
        LiveDataBus.with("scene.refresh").observe(this) {
            getSceneList()
        }
    }

    private fun initData() {
        sceneIds = intent.getStringArrayListExtra("bind_values") ?: arrayListOf()
        initSelected()
        iotId = intent.getStringExtra("iotId") ?: ""
        attrType = intent.getStringExtra("attrType") ?: ""
        uuid = intent.getStringExtra("uuid") ?: ""
        identifier = intent.getStringExtra("identifier") ?: ""
        attrValue = intent.getStringExtra("attrValue") ?: "00"
        getSceneList()
    }

    private fun getSceneList() {
        // Without this cancel, two collectors could submit competing data to the adapter.
        sceneListJob?.cancel()
        sceneListJob = lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                vm.getSceneList("one_click").collectLatest {
                    adapter.submitData(it)
                }
            }
        }
    }

    private fun initSelected() {
        selectedData.clear()
        selectedData.addAll(sceneIds)
        adapter.setSelectList(selectedData)
    }

    /**
     * 保存
     */
    private fun save() {
        // compareList ignores order, so an unchanged selection returns without any mesh traffic.
        if (compareList(sceneIds, selectedData)) {
            onBackPressed()
            return
        }
        bindScene()
    }

    private fun bindScene(isReset: Boolean = false) {
        // Without uuid and attrType no message can be built, so the user gets save_failed and the
        // screen closes.
        if (uuid.isNotEmpty() && attrType.isNotEmpty()) {
            showLoading()
            var dps = MeshSDKManage.string4Reverse("000B")
            var isOpen = true
            // For example, if selectedData is ["0A"], dps becomes string4Reverse("000B") +
            // string4Reverse(attrType) + attrValue + "0A". An empty selection or a reset appends
            // "00" instead.
            if (selectedData.size > 0 && !isReset) {
                selectedData.forEach {
                    dps += MeshSDKManage.string4Reverse(attrType) + attrValue + it
                }
            } else {
                dps += MeshSDKManage.string4Reverse(attrType) + attrValue + "00"
                isOpen = false
            }
            MeshSDKManage.setMsg(uuid, dps, object : MapCallback() {
                override fun onResult(result: Map<String, Any>) {
                    // Loading stays visible here until deviceBindDataState emits.
                    setOneKey(isOpen)
                }

                override fun onError(callbackMsg: CallbackMsg) {
                    super.onError(callbackMsg)
                    // On a mesh error the screen stays open so the user can retry.
                    dismissLoading()
                }
            })
        } else {
            showToast(getString(R.string.save_failed))
            onBackPressed()
        }
    }

    /**
     * Both lists are sorted in place before the pairwise check, so their stored order changes.
     */
    private fun compareList(list1: ArrayList<String>, list2: ArrayList<String>): Boolean {
        if (list1.size != list2.size) return false
        list1.sort()
        list2.sort()
        for (i in list1.indices) {
            if (list1[i] != list2[i]) {
                return false
            }
        }
        return true
    }


    private fun select(item: SceneBeanV2, position: Int) {
        selectedData.clear()
        // Formats vid as uppercase hex with at least two digits, so vid 10 becomes "0A".
        val hexValueStr = String.format("%02X", item.vid)
        selectedData.add(hexValueStr)
        sceneBean = item
        adapter.setSelectList(selectedData)
        // Rebinding every row clears the highlight on the previously chosen scene.
        adapter.notifyDataSetChanged()
    }

    private fun setOneKey(isOpen: Boolean = false) {
        val dps = mutableMapOf<String, Any>(
            "iotid" to iotId,
            "identifier" to identifier
        )
        // The extend_rule repeats the mesh payload fields, and bind_value uses the same hex format
        // as select.
        if (isOpen) {
            dps["value"] = 1
            val extendRole = mapOf(
                "type" to 0,
                "opcode" to "000B",
                "attr_type" to attrType,
                "attr_value" to attrValue,
                "scene_id" to sceneBean!!.scene_id,
                "bind_value" to String.format("%02X", sceneBean!!.vid)
            )
            dps["extend_rule"] = extendRole
        } else {
            dps["value"] = 0
        }

        // A single device entry is wrapped in the "list" array.
        val params = mapOf("list" to listOf(dps))
        ccsVM.setDevicePropertiesFunction(params)
    }

}
