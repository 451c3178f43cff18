/*
 * Lets the user edit a list of room names for a new home in a two-column grid, then submits the
 * home name and that list to create it. The list starts from the home_rooms string array, and the
 * adapter's modify callback opens an input dialog whose confirmed text replaces or inserts a name.
 * Pressing next builds a flow from HomeViewModel.createFamilyFlow and collects it, treating
 * success and error code 10021 alike: it posts a home refresh and routes to the main activity.
 */
package com.belderix.mxapp.page.home.ui

import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.consts.HomeRefresh
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVItemDecorationSpace
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.home.bean.HomeBean
import com.belderix.mxapp.home.vm.HomeViewModel
import com.belderix.mxapp.page.home.R
import com.belderix.mxapp.page.home.adapter.CreateRoomGuideAdapter
import com.belderix.mxapp.page.home.databinding.ActivityCreateRoomGuideBinding
import kotlinx.coroutines.launch

class CreateRoomGuideActivity(

) : MXBusinessActivity<ActivityCreateRoomGuideBinding>() {


    private val viewModel: HomeViewModel by viewModels()

    override fun getLayoutBinding(): ActivityCreateRoomGuideBinding {

        return ActivityCreateRoomGuideBinding.inflate(layoutInflater);
    }

    override fun onInit() {

        initView();
        initEvent();

        // homeName is assigned after initView and initEvent, which works because it is only read
        // inside the next-button click handler; a missing extra gives an empty string.
        homeName = intent.getStringExtra("home_name") ?: ""

    }

    private fun initView() {

        binding.roomList.layoutManager = GridLayoutManager(this, 2);
        binding.roomList.addItemDecoration(
            RVItemDecorationSpace(
                bottom = 16.dp2px()
            )
        )
        binding.roomList.adapter = adapter
    }

    private lateinit var homeName: String

    /**
     * Lazily built on first access, which happens when initView assigns it to the RecyclerView.
     */
    private val adapter: CreateRoomGuideAdapter by lazy {

        CreateRoomGuideAdapter(this).apply {
            updateList(resources.getStringArray(R.array.home_rooms).toList())
            modifyListener { adapter, type, position, name ->
                MXDialog.Builder(this@CreateRoomGuideActivity)
                    .title(getString(R.string.room_name))
                    .edittextHint(getString(R.string.input_name))
                    .edittextText(name)
                    .leftButton(getString(R.string.cancel)) { dialog, s ->
                        dialog.cancel()
                    }.rightButton(getString(R.string.confirm)) { dialog, s ->
                        if (s.isNullOrBlank()) {
                            // Blank input and names already in adapter.list are rejected with a
                            // toast and leave the dialog open; only accepted text closes it.
                            showToast(getString(R.string.input_not_empty))
                        } else if (adapter.list.contains(s)) {
                            showToast(getString(R.string.duplicate_name))
                        } else {
                            dialog.cancel()
                            // Type 0 replaces the name at position; any other type inserts the new
                            // name at position.
                            if (type == 0) {
                                adapter.notifyItem(position, s)
                            } else {
                                adapter.add(s, position)
                            }
                        }
                    }.create().show()
            }
        }

    }


    private fun initEvent() {

        binding.btnNext.setOnClickListener {

            // adapter.list is read at click time, so every edit made before pressing next is
            // submitted.
            val flow = viewModel.createFamilyFlow(homeName, adapter.list)
            val action = loadFlow<HomeBean>({
                showToast(getString(R.string.create_success))
                LiveDataBus.with<HomeRefresh>("home.refresh").postValue(HomeRefresh.HOME)
                MxRouter.build("/page_start/MainActivity").navigation(this)
            }, { code, msg, _ ->
                if (code == 10021) {
                    // Code 10021 follows the success path without the success toast; every other
                    // code shows the server message.
                    LiveDataBus.with<HomeRefresh>("home.refresh").postValue(HomeRefresh.HOME)
                    MxRouter.build("/page_start/MainActivity").navigation(this)
                } else {
                    showToast(msg.toString())
                }
            }, true)
            // Each click starts another collector, and collection runs while the activity is at
            // least CREATED.
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    flow.collect { action(it) }
                }
            }
        }

    }

    override fun onBackPressed() {
        // A missing extra defaults to false, so normal back handling applies.
        if (intent.getBooleanExtra("tag", false)) {
            // Going back is blocked when the page was opened with the "tag" flag
        } else {
            super.onBackPressed()
        }
    }

}
