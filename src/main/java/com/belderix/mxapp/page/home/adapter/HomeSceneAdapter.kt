/*
 * Binds paged scenes to rows that show a name and an icon loaded with Coil, and reports taps
 * through itemExecuteListener. Each bind builds an image request whose target tints the loaded
 * drawable from the scene's icon_color. It then cancels any earlier request for the same holder
 * through iconRequests and enqueues the new one. The constructor lambda treats two scenes as the
 * same item when their scene_id matches.
 */
package com.belderix.mxapp.page.home.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.graphics.drawable.DrawableCompat

import coil.ImageLoader
import coil.request.Disposable
import coil.request.ImageRequest
import coil.target.Target

import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.NightModeUtil
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.page.home.R
import com.belderix.mxapp.page.home.databinding.ItemHomeSceneBinding

class HomeSceneAdapter(private val context: Context) :
    BasePagingAdapter<ItemHomeSceneBinding, SceneBeanV2>({ old, new -> old.scene_id == new.scene_id }) {

    private var itemExecuteListener: ((SceneBeanV2) -> Unit)? = null

    // Holds at most one pending icon load per holder, so a recycled holder can drop the load it
    // started for an earlier position.
    private val iconRequests = mutableMapOf<BaseViewHolder<ItemHomeSceneBinding>, Disposable>()


    override fun getViewBinding(parent: ViewGroup): ItemHomeSceneBinding {
        return ItemHomeSceneBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemHomeSceneBinding>, position: Int) {

        getItem(position)?.apply {
            val imageRequest = ImageRequest.Builder(holder.itemView.context)
                .data(icon_image)
                .target(object : Target {
                    override fun onSuccess(result: Drawable) {
                        // In dark mode the icon turns white on a background of the scene color,
                        // and otherwise it takes the scene color on white. icon_color is expected
                        // as bare hex digits, so FF8800 becomes #FF8800. Color.parseColor throws
                        // on text it cannot parse.
                        if (NightModeUtil.isDarkMode(context)) {
                            DrawableCompat.setTint(result, context.getColor(R.color.white))
                            holder.binding.sceneIcon.bgColor(Color.parseColor("#$icon_color"))
                        } else {
                            DrawableCompat.setTint(result, Color.parseColor("#$icon_color"))
                            holder.binding.sceneIcon.bgColor(context.getColor(R.color.white))
                        }
                        holder.binding.sceneIcon.progressColor(Color.parseColor("#$icon_color"))
                            .setImage(result)

                    }

                    override fun onError(error: Drawable?) {

                    }

                    override fun onStart(placeholder: Drawable?) {

                    }

                }).build()
            // Disposing first stops a slower earlier load from setting its icon onto this holder
            // after the holder has been rebound.
            iconRequests.remove(holder)?.dispose()
            iconRequests[holder] = ImageLoader(holder.itemView.context).enqueue(imageRequest)
            holder.binding.tvSceneName.text = name

            holder.binding.sceneIcon.setOnClickListener {
                // execute(1000) runs on the icon before the listener receives this scene.
                holder.binding.sceneIcon.execute(1000)
                itemExecuteListener?.invoke(this)
            }

        }


    }


    fun setItemExecuteListener(listener: (SceneBeanV2) -> Unit) {
        itemExecuteListener = listener
    }

}
