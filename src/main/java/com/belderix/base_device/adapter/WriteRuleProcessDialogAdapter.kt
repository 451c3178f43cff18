/*
 * Lists the devices in a rule-writing dialog and shows each one's write progress as a spinning
 * loading icon, a check mark or a failure mark with a text. The caller fills the list with
 * setData, then moves single rows through writing, success and failed by position, and each call
 * redraws only that row. When the run ends, complete reorders the rows so failures come first, and
 * hasFailed reports whether any row failed. The state is stored on the beans themselves, so
 * callers holding the same beans see the changes.
 */
package com.belderix.base_device.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import coil.load
import com.belderix.base_device.R
import com.belderix.base_device.databinding.ItemWriteRuleProcessDialogBinding
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.device.bean.DeviceWriteStateBean

class WriteRuleProcessDialogAdapter : BaseAdapter<ItemWriteRuleProcessDialogBinding>() {

    /**
     * Owned by the adapter; setData, complete and reset replace its contents, and the state
     * methods change the beans it holds.
     */
    private val list = arrayListOf<DeviceWriteStateBean>()
    override fun getItemCount(): Int {
        return list.size
    }

    override fun getViewBinding(parent: ViewGroup): ItemWriteRuleProcessDialogBinding {
        return ItemWriteRuleProcessDialogBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemWriteRuleProcessDialogBinding>, position: Int) {
        list[position].let { bean ->
            holder.binding.deviceImage.load(bean.product_image) {

            }
            // Falls back to the product name when the nickname is null or empty.
            holder.binding.deviceName.text = bean.nick_name.takeIf { !it.isNullOrEmpty() } ?: bean.product_name
            holder.binding.desc.text = bean.writeDescription
            when (bean.writeState) {
                STATE_WRITING -> {
                    // Rows are reused, so an animation left from an earlier "writing" row is
                    // stopped before the new state is drawn.
                    holder.binding.ivState.clearAnimation()
                    holder.binding.ivState.visibility = View.VISIBLE
                    holder.binding.ivState.load(R.drawable.ic_loading) {

                    }
                    // The same animation object is shared by every row that is in the writing
                    // state.
                    holder.binding.ivState.startAnimation(loadingAnim)
                    holder.binding.saveFailed.visibility = View.GONE

                }
                STATE_SUCCESS -> {
                    holder.binding.ivState.clearAnimation()
                    holder.binding.ivState.visibility = View.VISIBLE
                    holder.binding.ivState.load(R.drawable.ic_selected) {

                    }
                    holder.binding.saveFailed.visibility = View.GONE
                }
                STATE_FAILED -> {
                    holder.binding.ivState.clearAnimation()
                    holder.binding.ivState.visibility = View.VISIBLE
                    // A null groupWriteType selects the warning icon with the "not synced" text;
                    // any other value selects the plain exclamation icon with "save failed".
                    if (bean.groupWriteType == null) {
                        holder.binding.ivState.load(R.drawable.ic_exclamation_point_warning) {}
                        holder.binding.saveFailed.setText(R.string.not_sync)
                    } else {
                        holder.binding.saveFailed.setText(R.string.save_failed)
                        holder.binding.ivState.load(R.drawable.ic_exclamation_point) {}
                    }
                    holder.binding.saveFailed.visibility = View.VISIBLE
                }
                else -> {
                    // Any other state value hides the icon but keeps its space, because INVISIBLE
                    // still takes part in layout.
                    holder.binding.ivState.visibility = View.INVISIBLE
                    holder.binding.saveFailed.visibility = View.GONE
                }
            }
        }

    }

    /**
     * Only the references are copied, so later changes to the caller's list do not affect the
     * rows, but the beans are still shared.
     */
    fun setData(datas: List<DeviceWriteStateBean>) {
        list.clear()
        list.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * The position must be a valid index, otherwise the list access throws.
     */
    fun writing(position: Int) {
        list[position].writeState = STATE_WRITING
        notifyItemChanged(position)
    }

    fun success(position: Int) {
        list[position].writeState = STATE_SUCCESS
        notifyItemChanged(position)
    }

    fun failed(position: Int) {
        list[position].writeState = STATE_FAILED
        notifyItemChanged(position)
    }

    /**
     * 结束后对数据排序 将失败对项排在前面
     */
    fun complete() {
        // 将失败的放在前面
        val newList = arrayListOf<DeviceWriteStateBean>()
        // Each filter keeps the existing order. For example, states [1, 2, 0, 2] become [2, 2, 1,
        // 0].
        newList.addAll(this.list.filter { it.writeState == STATE_FAILED }.toList())
        // 其余的放在后面
        newList.addAll(this.list.filter { it.writeState != STATE_FAILED })

        // This is safe because newList is a separate list, so clearing the adapter's list does not
        // empty it.
        setData(newList)
    }

    fun reset() {
        list.clear()
        notifyDataSetChanged()
    }

    fun hasFailed(): Boolean {
        return list.any { it.writeState == STATE_FAILED }
    }

    /**
     * Returns the live list rather than a copy, so changes to it skip the notify calls.
     */
    fun getDatas(): ArrayList<DeviceWriteStateBean> {
        return list
    }


    companion object {
        private const val STATE_WRITING = 0
        const val STATE_SUCCESS = 1
        const val STATE_FAILED = 2
    }

    /**
     * This rotates around the view's centre once per 1000 ms, repeating without end at a steady
     * speed.
     */
    private val loadingAnim =
        RotateAnimation(
            0f, 359f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 1000
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
            interpolator = LinearInterpolator()
        }
}
