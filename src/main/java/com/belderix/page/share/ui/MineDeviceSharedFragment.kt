/*
 * Reuses ShareDeviceFragment with its type set to the mine-device constant.
 */
package com.belderix.page.share.ui

import com.belderix.page.share.consts.ShareConstants

class MineDeviceSharedFragment : ShareDeviceFragment() {

    override var type: Int = ShareConstants.TYPE_MINE_DEVICE
}
