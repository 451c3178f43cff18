/*
 * A row loads a PropertyBean and hands it back, or null when the row is skipped.
 */
package com.belderix.mxapp.page.scene.widget

import com.belderix.mxapp.lib.common.bean.PropertyBean

public interface IDeviceActionViewV2 {

    fun getProperty(): PropertyBean?

    fun setProperty(bean: PropertyBean)
}
