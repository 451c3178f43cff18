/*
 * Abstract base for message fragments on MXBusinessFragment; every concrete subclass must supply
 * an integer message type.
 */
package com.belderix.mxapp.page.mine.ui.fragment

import androidx.viewbinding.ViewBinding

import com.belderix.module_base.base.MXBusinessFragment

abstract class MessageBaseFragment<VB : ViewBinding> : MXBusinessFragment<VB>() {

    /**
     * 消息类别
     */
    protected abstract fun messageType(): Int

}
