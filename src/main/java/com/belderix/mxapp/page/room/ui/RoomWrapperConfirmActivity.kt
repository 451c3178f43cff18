/*
 * Shows a preview of the chosen room wrapper colour as a vertical fade and, on confirm, broadcasts
 * that colour over the LiveDataBus before closing. The colour arrives as the "room.wrapper" extra
 * set by the list screen and is reused both for drawing and for the posted event.
 */
package com.belderix.mxapp.page.room.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.page.room.R
import com.belderix.mxapp.page.room.databinding.ActivityRoomWrapperConfirmBinding

class RoomWrapperConfirmActivity : MXBusinessActivity<ActivityRoomWrapperConfirmBinding>() {

    override fun getLayoutBinding(): ActivityRoomWrapperConfirmBinding {
        return ActivityRoomWrapperConfirmBinding.inflate(layoutInflater)
    }

    override fun onInit() {

        val roomName = intent.getStringExtra("room_name")
        val wrapper = intent.getStringExtra("room.wrapper")

        // The wrapper extra is expected to be six hex digits, so prefixing "FF" gives an opaque
        // colour and "00" the same colour fully transparent; for example "3366CC" yields #FF3366CC
        // on top and #003366CC at the bottom. A null or malformed value makes parseColor throw.
        val topColor: Int = Color.parseColor("#FF${wrapper}")
        val bottom: Int = Color.parseColor("#00${wrapper}")
        // A GradientDrawable with no orientation set runs top to bottom, so the preview fades out
        // downward.
        binding.wrapper.background = GradientDrawable().apply {
            colors = intArrayOf(topColor, bottom)
        }

        binding.apply.setOnClickListener {
            // Listeners on "event.room.wrapper" receive the raw hex string; postValue hands it to
            // observers on the main thread after this activity has started finishing.
            LiveDataBus.with<String>("event.room.wrapper").postValue(wrapper!!)
            finish()
        }

        binding.toolbar
            .bgColor(R.color.transparent)
            .left {
                finish()
            }

    }
}
