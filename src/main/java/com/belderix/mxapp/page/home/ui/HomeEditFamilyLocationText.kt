/*
 * Callback that fills the family location field with the bean's country, province and city names,
 * separated by spaces, ignoring its argument.
 */
package com.belderix.mxapp.page.home.ui

import com.belderix.mxapp.home.bean.LocationBean
import kotlin.jvm.functions.Function1

internal class HomeEditFamilyLocationText(
    private val activity: HomeEditActivity,
    private val bean: LocationBean
) : Function1<Any?, Unit> {

    override fun invoke(unused: Any?) {
        activity.binding.familyLocation.setContent("${bean.country_name} ${bean.province_name} ${bean.city_name}")
    }
}
