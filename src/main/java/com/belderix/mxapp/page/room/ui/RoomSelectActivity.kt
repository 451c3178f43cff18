/*
 * Lets the user pick a room of the current home from a two-column grid, or create a new room, and
 * hands the pick back to the caller. onInit sets up the toolbar and grid first, then registers
 * observers on the view model's room-list and room-create states, and only then loads the list as
 * a flow. Both the observer and the flow collector fill the adapter and re-mark the room whose id
 * arrived in the "id" extra. A successful creation reloads the list and posts on the
 * "room.created" bus channel.
 */
package com.belderix.mxapp.page.room.ui

import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVItemDecorationSpace
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.lib.common.bean.RoomBean
import com.belderix.mxapp.lib.common.bean.RoomCreateBean
import com.belderix.mxapp.page.room.R
import com.belderix.mxapp.page.room.adapter.RoomSelectAdapter
import com.belderix.mxapp.page.room.databinding.ActivityRoomSelectBinding
import com.belderix.mxapp.room.bean.RoomListBean
import com.belderix.mxapp.room.viewmodel.RoomViewModel
import kotlinx.coroutines.launch

class RoomSelectActivity : MXBusinessActivity<ActivityRoomSelectBinding>() {

    /**
     * Holds the room the user last tapped, or the preselected one. While it is null, confirm
     * finishes without setting a result here.
     */
    private var selectedRoom: RoomBean? = null
    /**
     * Id of the caller's current room, or -1 when the "id" extra is missing.
     */
    private var oldRoomId: Int = -1

    internal val vm: RoomViewModel by viewModels()

    private val adapter: RoomSelectAdapter by lazy {
        RoomSelectAdapter(this)
    }

    override fun getLayoutBinding(): ActivityRoomSelectBinding {
        return ActivityRoomSelectBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        initView()
        inject()
        queryData()
    }

    private fun initView() {
        binding.toolbar.left {
            onBackPressed()
        }
        // Confirm returns RESULT_OK with "name" and "id" only when a room is selected, and
        // finishes in either case.
        binding.toolbar.right(getString(R.string.confirm)) {
            selectedRoom?.let {
                val result = Intent()
                result.putExtra("name", it.name)
                result.putExtra("id", it.room_id)
                setResult(RESULT_OK, result)
            }
            finish()
        }

        binding.roomList.layoutManager = GridLayoutManager(this, 2)
        binding.roomList.addItemDecoration(RVItemDecorationSpace(right = 8.dp2px(), bottom = 8.dp2px()))
        binding.roomList.adapter = adapter

        // The listener's first argument picks the action. A value of 0 selects the tapped room,
        // and any other value opens the create-room dialog.
        adapter.setItemClickListener { i, roomBean ->
            if (i == 0) {
                selectedRoom = roomBean
            } else {
                MXDialog.Builder(this)
                    .title(getString(R.string.create_room))
                    .edittextHint(getString(R.string.please_input_room_name))
                    .leftButton(getString(R.string.cancel)) { dialog, _ ->
                        dialog.cancel()
                    }
                    .rightButton(getString(R.string.save)) { dialog, name ->
                        if (name.isNullOrBlank()) {
                            // Null or blank names only show a toast, so the dialog stays open for
                            // another try.
                            showToast(getString(R.string.input_not_empty))
                        } else {
                            // The dialog closes as soon as the request is sent. Success or failure
                            // arrives later through createRoomState.
                            vm.createRoom(homeId = HomeManager.CURRENT_HOME_ID, name)
                            dialog.cancel()
                        }
                    }.create().show()
            }
        }
    }

    private fun inject() {
        // Read before queryData runs, because both result handlers compare room ids against it.
        oldRoomId = intent.getIntExtra("id", -1)

        vm.roomListState.observe(this, loadObserver({
            it?.list?.let { list ->
                adapter.updateList(list)
                // Every room whose id equals oldRoomId gets marked. If ids repeat, the last match
                // becomes selectedRoom.
                list.forEachIndexed { index, roomBean ->
                    if (roomBean.room_id == oldRoomId) {
                        selectedRoom = roomBean
                        adapter.setSelect(index)
                    }
                }
            }
        }, { _, m, _ ->
            showToast(m ?: "error")
        }, true))

        // On success, reloads the list so the new room shows up, and posts 0 to other listeners on
        // the bus.
        vm.createRoomState.observe(this, loadObserver<RoomCreateBean>({
            queryData()
            LiveDataBus.with<Int>("room.created").postValue(0)
        }, { _, m, _ ->
            showToast(m.toString())
        }, true))
    }

    private fun queryData() {
        // Asks for page 1 with a page size of 199, so a single call returns at most 199 rooms.
        val flow = vm.roomListV4(
            mapOf(
                "home_id" to HomeManager.CURRENT_HOME_ID,
                "page_no" to 1,
                "page_size" to 199
            )
        )
        // loadFlow combines the success and error handlers into one action that runs for each
        // emitted item. Its success path matches the roomListState observer.
        val action = loadFlow({ bean: RoomListBean? ->
            bean?.list?.let { list ->
                adapter.updateList(list)
                list.forEachIndexed { index, roomBean ->
                    if (roomBean.room_id == oldRoomId) {
                        selectedRoom = roomBean
                        adapter.setSelect(index)
                    }
                }
            }
        }, { _: Int, m: String?, _: RoomListBean? ->
            showToast(m ?: "error")
        })
        // Collect the room list while the activity is at least CREATED
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }
}
