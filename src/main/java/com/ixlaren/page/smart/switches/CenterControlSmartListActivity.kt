/*
 * Lets the user edit which devices, groups or scenes are bound to the center control named by
 * iotId, then save that choice. The listType route string from the intent picks the labels, the
 * adapter type, the loader and the ID field used everywhere below. Two lists load from
 * CCSmartViewModel: bound items (type 0) fill inAdapter and available items (type 1) fill
 * outAdapter. Items move between the two adapters through the remove dialog and addToCCS, and the
 * bound list can be reordered by dragging. The modify and moved flags decide whether the toolbar's
 * right action sends the bound IDs, in their current order, through vm.update or just goes back.
 */
package com.ixlaren.page.smart.switches

import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlaren.page.smart.switches.adapter.CCSmartInAdapter
import com.ixlaren.page.smart.switches.adapter.CCSmartOutAdapter
import com.ixlaren.page.smart.switches.databinding.ActivityCenterControlSmartListBinding
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.MXDialog
import com.belderix.mxapp.smart.switches.bean.BaseBean
import com.belderix.mxapp.smart.switches.enum_.CCSmartEnum
import com.belderix.mxapp.smart.switches.vm.CCSmartViewModel
import kotlinx.coroutines.launch
import java.util.Collections

class CenterControlSmartListActivity: MXBusinessActivity<ActivityCenterControlSmartListBinding>() {

    /**
     * Assigned first in onInit and read by almost every method. An unknown value gives blank or
     * generic labels, the group loader and GROUP adapters, but the DEVICE enum when saving.
     */
    private lateinit var listType: String
    /**
     * Empty string when the extra is missing; passed unchanged to every load and to the update.
     */
    private lateinit var iotId: String
    /**
     * Set by an added item or a confirmed removal. Either this or moved makes the right action
     * send the update.
     */
    internal var modify = false
    /**
     * Set by every drag step in onMove, even one that later returns the item to its old place, and
     * never reset.
     */
    private var moved = false

    /**
     * Activity-scoped, so the same view model survives configuration changes.
     */
    private val vm by viewModels<CCSmartViewModel>()

    /**
     * Its list is the one source for the empty check, the drag bounds and the IDs sent on save;
     * tapping an item opens the remove dialog.
     */
    private val inAdapter: CCSmartInAdapter by lazy {
        CCSmartInAdapter(this) { showRemoveDialog(it) }
    }

    private val outAdapter: CCSmartOutAdapter by lazy {
        CCSmartOutAdapter(this, AddToCcsListener(this))
    }

    override fun getLayoutBinding(): ActivityCenterControlSmartListBinding = ActivityCenterControlSmartListBinding.inflate(layoutInflater)

    /**
     * The noun for the item kind is formatted into both the title and the body text. Cancel only
     * dismisses, leaving both lists and flags unchanged.
     */
    internal fun showRemoveDialog(baseBean: BaseBean) {
        val cta = when (listType) {
            "/page/centerControl/selectDevice" -> {
                this.getString(R.string.device)
            }
            "/page/centerControl/selectGroup" -> {
                this.getString(R.string.group)
            }
            "/page/centerControl/selectScene" -> {
                this.getString(R.string.scene)
            }
            else -> {
                "条目"
            }
        }
        // For example, with the device route the noun is R.string.device, substituted into
        // R.string.remove_title.
        val s = String.format(this.getString(R.string.remove_title), cta)
        val content = String.format(this.getString(R.string.remove_tips), cta)
        MXDialog.Builder(this)
            .title(s)
            .content(content)
            .leftButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .rightButton(getString(R.string.confirm)) { dialog, _ ->
                dialog.dismiss()
                modify = true
                // The available section may be GONE because its load came back empty, so it is
                // shown again before the removed item goes into it.
                binding.clOut.visibility = View.VISIBLE
                // Move the item from the bound list back to the available list
                inAdapter.deleteCCS(baseBean)
                outAdapter.deleteFromCCS(baseBean)
                // Called after the deletion, so removing the last bound item switches to the empty
                // placeholder.
                checkInEmpty()
            }
            .create().show()
    }

    /**
     * Reverse path of the remove dialog. The placeholder is hidden unconditionally because the
     * bound list gains an item here. modify is not set in this method.
     */
    internal fun addToCCS(bean: BaseBean) {
        binding.ccsmartInEmpty.visibility = View.GONE
        binding.ccsmartInList.visibility = View.VISIBLE
        outAdapter.addToCCS(bean)
        inAdapter.addCCS(bean)
    }

    /**
     * Works one way only: it shows the placeholder when the list is empty but never hides it;
     * addToCCS does that.
     */
    private fun checkInEmpty() {
        if (inAdapter.list.isEmpty()) {
            binding.ccsmartInEmpty.visibility = View.VISIBLE
            binding.ccsmartInList.visibility = View.GONE
        }
    }

    /**
     * The extras must be read first, because the following calls read listType and a lateinit
     * property read before assignment throws. Adapters are attached in initView before initData
     * starts any load.
     */
    override fun onInit() {
        listType = intent.getStringExtra("listType").orEmpty()
        iotId = intent.getStringExtra("iotId").orEmpty()

        initView()
        initEvent()
        setAdapterType(listType)
        initData()
    }

    private fun initEvent() {
        binding.toolbar
            .left {
                // Leaves without sending anything, whatever the flags say.
                onBackPressed()
            }
            .title(when (listType) {
                "/page/centerControl/selectDevice" -> {
                    this.getString(R.string.device_list)
                }
                "/page/centerControl/selectGroup" -> {
                    this.getString(R.string.group_list)
                }
                "/page/centerControl/selectScene" -> {
                    this.getString(R.string.scene_list)
                }
                else -> {
                    "列表"
                }
            })
            .right {
                // With no change recorded, the right action behaves like back.
                if (modify || moved) {
                    val smartEnum = when (listType) {
                        "/page/centerControl/selectDevice" -> {
                            CCSmartEnum.DEVICE
                        }
                        "/page/centerControl/selectGroup" -> {
                            CCSmartEnum.GROUP
                        }
                        "/page/centerControl/selectScene" -> {
                            CCSmartEnum.SCENE
                        }
                        else -> {
                            CCSmartEnum.DEVICE
                        }
                    }
                    // Only IDs go into the request, in inAdapter's current order, so a drag
                    // reorder is part of what gets saved. For an unknown listType no branch
                    // matches, so the DEVICE update is sent with an empty list.
                    val list: MutableList<Any> = mutableListOf()
                    inAdapter.list.forEach {
                        when (listType) {
                            "/page/centerControl/selectDevice" -> {
                                list.add(it.iotid!!)
                            }
                            "/page/centerControl/selectGroup" -> {
                                list.add(it.group_id!!)
                            }
                            "/page/centerControl/selectScene" -> {
                                list.add(it.scene_id!!)
                            }
                        }
                    }
                    val updateFlow = vm.update(smartEnum, iotId, list)
                    // On success the screen closes; on failure the message is shown as a toast and
                    // the screen stays open for another try.
                    val updateCollector = loadFlow({ _: Any ->
                        finish()
                    }, { _, msg, _ ->
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                    }, true)
                    // Each tap launches its own collection, which repeatOnLifecycle restarts if
                    // the activity drops below CREATED and comes back.
                    lifecycleScope.launch {
                        repeatOnLifecycle(Lifecycle.State.CREATED) {
                            updateFlow.collect { updateCollector(it) }
                        }
                    }
                } else {
                    onBackPressed()
                }
            }
    }

    private fun initView() {
        // Header for the bound section; blank for an unknown route.
        binding.ccsmartIn.text = when (listType) {
            "/page/centerControl/selectDevice" -> {
                this.getString(R.string.ccsmart_device_in)
            }
            "/page/centerControl/selectGroup" -> {
                this.getString(R.string.ccsmart_group_in)
            }
            "/page/centerControl/selectScene" -> {
                this.getString(R.string.ccsmart_manual_scene_in)
            }
            else -> {
                ""
            }
        }
        binding.ccsmartInList.layoutManager = LinearLayoutManager(this)
        binding.ccsmartInList.adapter = inAdapter
        binding.ccsmartOutList.layoutManager = LinearLayoutManager(this)
        binding.ccsmartOutList.adapter = outAdapter
        // Drag to reorder the bound list
        getItemTouchHelper().attachToRecyclerView(binding.ccsmartInList)
    }

    /**
     * Unknown routes fall through to the group loader, matching the GROUP choice in
     * setAdapterType.
     */
    private fun initData() {
        if (listType == "/page/centerControl/selectDevice") {
            getDeviceList(iotId)
        } else if (listType == "/page/centerControl/selectScene") {
            getSceneList(iotId)
        } else {
            getGroupList(iotId)
        }
    }

    /**
     * Starts two independent loads, each collected in its own coroutine, so either list may arrive
     * first. The bound list shows the placeholder on empty data or error; the available list hides
     * the whole clOut section instead.
     */
    private fun getDeviceList(iotId: String) {
        // Items already bound (type 0)
        val inFlow = vm.getDeviceList(iotId, 0)
        val inCollector = loadFlow({ data: BaseListWrapperData<BaseBean>? ->
            if (data?.list.isNullOrEmpty()) {
                binding.ccsmartInEmpty.visibility = View.VISIBLE
                binding.ccsmartInList.visibility = View.GONE
            } else {
                binding.ccsmartInEmpty.visibility = View.GONE
                binding.ccsmartInList.visibility = View.VISIBLE
                inAdapter.notifyList(data!!.list as ArrayList<BaseBean>)
            }
        }, { _, _, _ ->
            binding.ccsmartInEmpty.visibility = View.VISIBLE
            binding.ccsmartInList.visibility = View.GONE
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                inFlow.collect { inCollector(it) }
            }
        }
        // Items available to add (type 1)
        val outFlow = vm.getDeviceList(iotId, 1)
        val outCollector = loadFlow({ data: BaseListWrapperData<BaseBean>? ->
            if (data?.list.isNullOrEmpty()) {
                binding.clOut.visibility = View.GONE
            } else {
                binding.clOut.visibility = View.VISIBLE
                // The header text is chosen by listType again, so it follows the route even though
                // this loader is only called for devices.
                binding.ccsmartOut.text = when (listType) {
                    "/page/centerControl/selectDevice" -> {
                        this.getString(R.string.ccsmart_device_out)
                    }
                    "/page/centerControl/selectGroup" -> {
                        this.getString(R.string.ccsmart_group_out)
                    }
                    "/page/centerControl/selectScene" -> {
                        this.getString(R.string.ccsmart_manual_scene_out)
                    }
                    else -> {
                        ""
                    }
                }
                outAdapter.notifyList(data!!.list as ArrayList<BaseBean>)
            }
        }, { _, _, _ ->
            binding.clOut.visibility = View.GONE
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                outFlow.collect { outCollector(it) }
            }
        }
    }

    /**
     * Same flow as getDeviceList but through getSceneList; only the loader call differs.
     */
    private fun getSceneList(iotId: String) {
        // Items already bound (type 0)
        val inFlow = vm.getSceneList(iotId, 0)
        val inCollector = loadFlow({ data: BaseListWrapperData<BaseBean>? ->
            if (data?.list.isNullOrEmpty()) {
                binding.ccsmartInEmpty.visibility = View.VISIBLE
                binding.ccsmartInList.visibility = View.GONE
            } else {
                binding.ccsmartInEmpty.visibility = View.GONE
                binding.ccsmartInList.visibility = View.VISIBLE
                inAdapter.notifyList(data!!.list as ArrayList<BaseBean>)
            }
        }, { _, _, _ ->
            binding.ccsmartInEmpty.visibility = View.VISIBLE
            binding.ccsmartInList.visibility = View.GONE
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                inFlow.collect { inCollector(it) }
            }
        }
        // Items available to add (type 1)
        val outFlow = vm.getSceneList(iotId, 1)
        val outCollector = loadFlow({ data: BaseListWrapperData<BaseBean>? ->
            if (data?.list.isNullOrEmpty()) {
                binding.clOut.visibility = View.GONE
            } else {
                binding.clOut.visibility = View.VISIBLE
                binding.ccsmartOut.text = when (listType) {
                    "/page/centerControl/selectDevice" -> {
                        this.getString(R.string.ccsmart_device_out)
                    }
                    "/page/centerControl/selectGroup" -> {
                        this.getString(R.string.ccsmart_group_out)
                    }
                    "/page/centerControl/selectScene" -> {
                        this.getString(R.string.ccsmart_manual_scene_out)
                    }
                    else -> {
                        ""
                    }
                }
                outAdapter.notifyList(data!!.list as ArrayList<BaseBean>)
            }
        }, { _, _, _ ->
            binding.clOut.visibility = View.GONE
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                outFlow.collect { outCollector(it) }
            }
        }
    }

    /**
     * Same flow as getDeviceList but through getGroupList; also used for unknown routes.
     */
    private fun getGroupList(iotId: String) {
        // Items already bound (type 0)
        val inFlow = vm.getGroupList(iotId, 0)
        val inCollector = loadFlow({ data: BaseListWrapperData<BaseBean>? ->
            if (data?.list.isNullOrEmpty()) {
                binding.ccsmartInEmpty.visibility = View.VISIBLE
                binding.ccsmartInList.visibility = View.GONE
            } else {
                binding.ccsmartInEmpty.visibility = View.GONE
                binding.ccsmartInList.visibility = View.VISIBLE
                inAdapter.notifyList(data!!.list as ArrayList<BaseBean>)
            }
        }, { _, _, _ ->
            binding.ccsmartInEmpty.visibility = View.VISIBLE
            binding.ccsmartInList.visibility = View.GONE
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                inFlow.collect { inCollector(it) }
            }
        }
        // Items available to add (type 1)
        val outFlow = vm.getGroupList(iotId, 1)
        val outCollector = loadFlow({ data: BaseListWrapperData<BaseBean>? ->
            if (data?.list.isNullOrEmpty()) {
                binding.clOut.visibility = View.GONE
            } else {
                binding.clOut.visibility = View.VISIBLE
                binding.ccsmartOut.text = when (listType) {
                    "/page/centerControl/selectDevice" -> {
                        this.getString(R.string.ccsmart_device_out)
                    }
                    "/page/centerControl/selectGroup" -> {
                        this.getString(R.string.ccsmart_group_out)
                    }
                    "/page/centerControl/selectScene" -> {
                        this.getString(R.string.ccsmart_manual_scene_out)
                    }
                    else -> {
                        ""
                    }
                }
                outAdapter.notifyList(data!!.list as ArrayList<BaseBean>)
            }
        }, { _, _, _ ->
            binding.clOut.visibility = View.GONE
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                outFlow.collect { outCollector(it) }
            }
        }
    }

    /**
     * Both adapters get the same type, so bound and available rows are laid out for the same kind
     * of item.
     */
    private fun setAdapterType(listType: String) {
        if (listType == "/page/centerControl/selectDevice") {
            inAdapter.setListType(CCSmartEnum.DEVICE)
            outAdapter.setListType(CCSmartEnum.DEVICE)
        } else if (listType == "/page/centerControl/selectScene") {
            inAdapter.setListType(CCSmartEnum.SCENE)
            outAdapter.setListType(CCSmartEnum.SCENE)
        } else {
            inAdapter.setListType(CCSmartEnum.GROUP)
            outAdapter.setListType(CCSmartEnum.GROUP)
        }
    }

    /**
     * Vertical drag only; swipe flags are always zero.
     */
    private fun getItemTouchHelper() =
        ItemTouchHelper(object : ItemTouchHelper.Callback() {

            // The position right after the last item is not draggable
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                val list = inAdapter.list
                // A holder whose position equals list.size sits past the data rows, so it gets
                // zero flags and cannot be picked up.
                return if (list != null && viewHolder.bindingAdapterPosition == list.size) {
                    makeMovementFlags(0, 0)
                } else {
                    makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
                }
            }

            // The item travels by adjacent swaps, so the rows between shift one step. Example:
            // [A,B,C,D] dragged from 0 to 2 swaps (0,1) then (1,2), giving [B,C,A,D]; dragged from
            // 3 to 1 swaps (3,2) then (2,1), giving [A,D,B,C].
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val fromPosition = viewHolder.bindingAdapterPosition
                var toPosition = target.bindingAdapterPosition

                if (fromPosition < toPosition) {
                    // A target past the last data row, such as the row after it, is clamped to the
                    // last index, and the clamped value is also what notifyItemMoved gets.
                    if (toPosition >= inAdapter.list.size) {
                        toPosition = inAdapter.list.size - 1
                    }
                    for (i in fromPosition until toPosition) {
                        // Keeps every swap inside the list even if the clamp above did not apply.
                        if (i + 1 < inAdapter.list.size) {
                            Collections.swap(inAdapter.list, i, i + 1)
                        }
                    }
                } else {
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(inAdapter.list, i, i - 1)
                    }
                }
                // The adapter is told about the same move just applied to its list, so rows
                // animate without a full rebind.
                inAdapter.notifyItemMoved(fromPosition, toPosition)
                moved = true

                return true
            }

            // Required by the callback; with zero swipe flags no swipe is reported.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            // Short vibration when an item is picked up
            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                // Vibrates only when a drag starts, not when the item is released to IDLE, and
                // only on API 26 and up, where VibrationEffect exists. The pulse lasts 70 ms at
                // default amplitude.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val service = getSystemService(VIBRATOR_SERVICE) as Vibrator
                    service.vibrate(VibrationEffect.createOneShot(70, VibrationEffect.DEFAULT_AMPLITUDE))
                }
            }

            // With zero or one bound item there is nothing to reorder, so long press does not
            // start a drag.
            override fun isLongPressDragEnabled() = inAdapter.list.size >= 2

        })

}
