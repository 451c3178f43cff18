package com.belderix.page.share.ui

class MineDeviceSharedFragment : ShareDeviceFragment() {

    /**
     * Sets the base fragment's type to 0 for this screen.
     */
    override var type: Int = 0
}
