/*
 * Applies one page of the device recovery list query to DeviceRecoveryListActivity: page 1
 * replaces the adapter data and later pages are appended. A page with 199 or more entries makes it
 * call queryData(pageNo + 1), so pages chain until a shorter page arrives. Only then does it hide
 * loading, toggle the empty view and the next button, and for recovery status 2 show the restart
 * button.
 */
package com.belderix.mxapp.page.device.ui

import android.view.View
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.device.bean.DeviceWriteStateBean
import com.belderix.mxapp.page.device.R

/**
 * 处理分页查询恢复列表的返回数据
 * QueryDataResponseHandler
 */
internal class QueryDataResponseHandler(
    private val activity: DeviceRecoveryListActivity,
    private val pageNo: Int,
) {

    suspend fun handle(response: NetStateResponse<BaseListWrapperData<DeviceWriteStateBean>>) {

        // When data or list is null nothing is added, and the size check below treats the page as
        // 0 entries, which ends paging.
        response.data?.list?.let { list ->
            if (pageNo == 1) {
                activity.adapter.setData(response.data!!.list!!)
            } else {
                activity.adapter.appendData(list)
            }
        }

        //是否还有下一页
        if ((response.data?.list?.size ?: 0) < 199) {
            activity.dismissLoading()

            // A null data or list counts as empty here, so emptyView is shown and tvNext is
            // hidden.
            if ((response.data?.list ?: emptyList<DeviceWriteStateBean>()).isNullOrEmpty()) {
                //提示没有数据
                activity.binding.emptyView.visibility = View.VISIBLE
                activity.binding.tvNext.visibility = View.GONE
            } else {
                activity.binding.emptyView.visibility = View.GONE
                activity.binding.tvNext.visibility = View.VISIBLE
            }

            //状态为2时显示重新开始按钮，继续按钮改为恢复
            if (activity.apiRecoveryStatus == 2) {
                // Only status 2 changes the buttons; for other statuses tvRestart and the tvNext
                // text are left as they were.
                activity.binding.tvRestart.visibility = View.VISIBLE
                activity.binding.tvNext.setText(R.string.resume_recovery)
            }
        } else {
            //继续查下一页数据
            activity.queryData(pageNo + 1)
        }

    }
}
