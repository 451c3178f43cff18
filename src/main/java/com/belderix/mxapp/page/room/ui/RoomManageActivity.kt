/*
 * Shows the rooms of one home in a list where the user can open a room's settings, create a room,
 * delete a room after confirming, and reorder rooms by dragging while in edit mode. Every load
 * goes through roomList() (or the view-model LiveData observers), which replaces the shared
 * roomList field and pushes it to the adapter. Drags swap entries of that same list in place and
 * set moved; leaving edit mode calls sortList(), which sends the new id order and clears moved.
 * Any change that the home screen should see is recorded in refresh and posted on "home.refresh"
 * only when the user goes back.
 */
package com.belderix.mxapp.page.room.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.consts.HomeRefresh
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.RoomWrapperMng
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.lib.common.bean.RoomBean
import com.belderix.mxapp.lib.common.bean.RoomCreateBean
import com.belderix.mxapp.page.room.R
import com.belderix.mxapp.page.room.adapter.RoomManageAdapter
import com.belderix.mxapp.page.room.databinding.ActivityRoomManageBinding
import com.belderix.mxapp.room.bean.RoomListBean
import com.belderix.mxapp.room.viewmodel.RoomViewModel
import java.util.Collections
import kotlinx.coroutines.launch

class RoomManageActivity : MXBusinessActivity<ActivityRoomManageBinding>() {

    private val TAG = "RoomManageActivity"

    private val viewModel by viewModels<RoomViewModel>()
    /**
     * Zero is both the intent default and the signal to fall back to HomeManager.CURRENT_HOME_ID
     * when building requests.
     */
    private var homeId = 0

    private val adapter: RoomManageAdapter by lazy { RoomManageAdapter(this) }
    /**
     * Shared by the adapter, the drag callback and sortList; drags reorder it in place, so its
     * order is the order sent to the server.
     */
    private var roomList: List<RoomBean>? = null

    private var isEdit = false
    /**
     * Stays null until something changes; onBackPressed broadcasts it only when non-null.
     */
    private var refresh: HomeRefresh? = null

    /**
     * Receives the result of the settings screen opened by toRoomSetting; an OK result always
     * reloads the list, and the "edit" extra also marks the home screen for refresh.
     */
    private val launch: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            if (it.data?.getBooleanExtra("edit", false) == true) {
                refresh = HomeRefresh.ROOM_LIST
            }
            roomList()
        }
    }

    override fun getLayoutBinding() = ActivityRoomManageBinding.inflate(layoutInflater)

    override fun onInit() {
        // The adapter and touch helper are attached before initData starts the first load.
        initView()
        initEvent()
        inject()
        initData()
    }

    private fun initView() {
        binding.roomList.layoutManager = LinearLayoutManager(this)
        binding.roomList.adapter = adapter
        itemTouchHelper.attachToRecyclerView(binding.roomList)
    }

    private fun initData() {
        // A missing extra leaves homeId at 0, so requests use the current home instead.
        homeId = intent.getIntExtra("home.id", 0)
        roomList()
    }

    private fun roomList() {
        // Asks for a single page of up to 199 rooms, so the whole list is expected in one
        // response.
        val flow = viewModel.roomListV4(
            mapOf(
                "home_id" to (if (homeId == 0) HomeManager.CURRENT_HOME_ID else homeId),
                "page_no" to 1,
                "page_size" to 199
            )
        )
        val action = loadFlow({ bean: RoomListBean? ->
            roomList = bean?.list
            adapter.notifyList(roomList)
        }, { _, msg, _ -> showToast(msg.toString()) }, true)
        // Each call starts a new collector, which runs while the activity is at least CREATED.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    private fun inject() {
        viewModel.roomListState.observe(this, loadObserver({ bean: RoomListBean? ->
            roomList = bean?.list
            adapter.notifyList(roomList)
        }, { _, msg, _ -> showToast(msg.toString()) }, true))

        // A successful delete goes through initData, which reads the home id from the intent again
        // and reloads the list.
        viewModel.deleteRoomState.observe(this, loadObserver<Any>({ initData() }, { _, msg, _ -> showToast(msg.toString()) }, true))

        // After a room is created, edit mode is switched off and the toolbar label is reset before
        // the reload, so the new list is not shown in drag mode.
        viewModel.createRoomState.observe(this, loadObserver({ _: RoomCreateBean? ->
            refresh = HomeRefresh.ROOM_LIST
            isEdit = false
            adapter.notifyEdit(isEdit)
            binding.toolbar.rightText(getString(R.string.edit))
            initData()
        }, { _, msg, _ -> showToast(msg.toString()) }, true))

        // Another screen announcing a new room on this bus key triggers a reload.
        LiveDataBus.with<Int>("room.created").observe(this) { roomList() }
    }

    private fun initEvent() {
        binding.toolbar.left { onBackPressed() }.right(getString(R.string.edit)) {
            isEdit = !isEdit
            adapter.notifyEdit(isEdit)
            binding.toolbar.rightText(if (isEdit) getString(R.string.complete) else getString(R.string.edit))

            // The order is only submitted when edit mode is left, not after each drag.
            if (!isEdit) {
                sortList()
            }
        }
        binding.createRoom.setOnClickListener {
            createRoom()
        }

        adapter.setRemoveListener {
            MXDialog.Builder(this)
                .title(getString(R.string.confirm_to_delete_room))
                .content(getString(R.string.room_deleted_after_desc))
                .leftButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog.cancel()
                }
                .rightButton(getString(R.string.confirm)) { dialog, _ ->
                    dialog.cancel()
                    // Deletes only after the user confirms; cancel only closes the dialog.
                    removeRoom(it)
                }.create().show()
        }.setItemClickListener { toRoomSetting(it) }
    }

    private fun createRoom() {
        MxRouter.build("/page/room/RoomCreateActivity").withInt("home.id", homeId).navigation(this)
    }

    fun removeRoom(room: RoomBean) {
        // An existing refresh value is kept rather than overwritten.
        if (refresh == null) {
            refresh = HomeRefresh.ROOM_LIST
        }
        viewModel.deleteRoom(room.room_id)
    }

    /**
     * A getter, so each read builds a new helper; initView reads it once and attaches that
     * instance.
     */
    private val itemTouchHelper: ItemTouchHelper
        get() = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // A holder whose adapter position equals the room count (one past the last room)
                // gets no flags and cannot be dragged.
                if (roomList != null && viewHolder.bindingAdapterPosition == roomList?.size) {
                    return makeMovementFlags(0, 0)
                }
                // Swipe flags are zero, so only dragging is enabled and onSwiped is never reached.
                return makeMovementFlags(
                    0x01 or 0x02,
                    0
                )
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                // Gives a 70 ms haptic pulse when a drag starts, only on API 26 and above where
                // VibrationEffect exists.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    if (Build.VERSION.SDK_INT >= 26) {
                        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                        vibrator.vibrate(
                            VibrationEffect.createOneShot(
                                70,
                                VibrationEffect.DEFAULT_AMPLITUDE
                            )
                        )
                    }
                }
                // When the drag ends, the adapter is re-fed the reordered list so every row
                // rebinds with its new data.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    adapter.notifyList(roomList)
                }
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Moves the dragged entry by adjacent swaps so the rooms in between shift by one,
                // matching the row animation.
                val fromPosition = viewHolder.bindingAdapterPosition
                var toPosition = target.bindingAdapterPosition
                if (fromPosition < toPosition) {
                    // 向下移动
                    if (toPosition >= roomList!!.size) {
                        toPosition = roomList!!.size - 1
                    }
                    // Example: from 1 to 3 swaps (1,2) then (2,3), so the room at 1 ends at 3 and
                    // rooms 2 and 3 move up.
                    for (i in fromPosition until toPosition) {
                        if ((i + 1) < roomList!!.size) {
                            Collections.swap(roomList, i, i + 1)
                        }
                    }
                } else {
                    // 向上移动
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(roomList, i, i - 1)
                    }
                }
                // Uses the clamped target so the animation matches the list.
                adapter.notifyItemMoved(fromPosition, toPosition)
                // Marks that the order differs from the server's, which sortList checks.
                moved = true
                return true
            }

            override fun isLongPressDragEnabled(): Boolean {
                // With fewer than two rooms there is nothing to reorder; otherwise drag works only
                // in edit mode.
                if (roomList!!.size < 2) {
                    return false
                }
                return isEdit
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        })

    private var moved = false
    /**
     * 排序房间列表
     */
    private fun sortList() {
        MXLog.i(TAG, roomList.toString())
        // Leaving edit mode without any drag sends no request.
        if (moved.not()) return
        // Room ids in their current on-screen order form the new ordering.
        val ids = mutableListOf<Int>()
        roomList?.forEach { r ->
            ids.add(r.room_id)
        }
        val flow = viewModel.orderRoom(
            if (homeId == 0) HomeManager.CURRENT_HOME_ID else homeId, ids
        )
        // Success tells other screens through "order.room"; failure reloads the list so the server
        // order replaces the local one, and both clear moved.
        val action = loadFlow<Any>(success = {
            moved = false
            showToast(getString(R.string.update_success))
            LiveDataBus.with<Int>("order.room").postValue(0)
        }, error = { _, msg, _ ->
            moved = false
            showToast(msg.toString())
            roomList()
        }, isShowLoading = true)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    // 跳转房间设置
    private fun toRoomSetting(room: RoomBean) {
        // Opens through the result launcher so the outcome comes back to launch.
        MxRouter.build("/page/room/RoomEditActivity")
            .withInt("room_id", room.room_id)
            .withString("room_name", room.name)
            .withBoolean("is_default_room", room.is_default)
            .withInt("home.id", homeId)
            .withString(
                "room.wrapper",
                if (room.bg_color.isNullOrBlank()) RoomWrapperMng.getDefaultRoomWrapper() else room.bg_color!!
            )
            .navigation(this@RoomManageActivity, launch)
    }

    override fun onBackPressed() {
        // Posts the pending refresh kind only if this screen changed something.
        if (refresh != null) {
            LiveDataBus.with<HomeRefresh>("home.refresh").postValue(refresh!!)
        }
        // RESULT_OK is returned on every back press, whether or not anything changed.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }
}
