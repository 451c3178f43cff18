/*
 * Handles the properties chosen in the action dialog: it sets the item's switch from the
 * auto_scene_switch property, posts the item on the chosen.actions channel, then closes the
 * dialog.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.page.scene.ui.dialog.ActionDialogV2
import com.belderix.mxapp.page.scene.utils.formatInt

internal class DoItemClickAutoSceneAction(
    val itemBean: ItemsBeanV2,
    private val dialog: ActionDialogV2
) : Function1<List<PropertyBean>, Unit> {

    override fun invoke(it: List<PropertyBean>) {
        // Throws NoSuchElementException if no property has this identifier.
        val propertyBean = it.first { bean -> bean.identifier == "auto_scene_switch" }
        // The switch is on only when the value formats to 1, and the cast fails if the value is
        // not a Number.
        itemBean.params.switch = formatInt(propertyBean.value as Number) == 1
        LiveDataBus.with<ArrayList<ItemsBeanV2>>("chosen.actions").postValue(arrayListOf(itemBean))
        dialog.dismiss()
    }

}
