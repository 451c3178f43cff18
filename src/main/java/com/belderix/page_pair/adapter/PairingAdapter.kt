/*
 * Binds pairing rows for a list of PairDeviceBean items, showing each device's icon and name plus
 * a status icon chosen by its pairState. View holders are reused, so every state branch resets the
 * status animation, the failure label and the row click listener, and nothing carries over from
 * the previous item. Only failed rows get a click listener. It reads the callback at click time,
 * so setItemClick can be called after binding.
 */
package com.belderix.page_pair.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import coil.load
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.pair.bean.PairDeviceBean
import com.belderix.mxapp.pair.consts.PairState
import com.belderix.page_pair.R
import com.belderix.page_pair.databinding.ItemPairingBinding

class PairingAdapter(val datas: List<PairDeviceBean>) : BaseAdapter<ItemPairingBinding>() {
    /**
     * Receives the adapter position of a tapped failed row; while it is null, those taps do
     * nothing.
     */
    private var mItemClick: ((position: Int) -> Unit)? = null
    fun setItemClick(itemClick: (position: Int) -> Unit) {
        this.mItemClick = itemClick
    }

    override fun getItemCount() = datas.size

    override fun getViewBinding(parent: ViewGroup): ItemPairingBinding {
        return ItemPairingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemPairingBinding>, position: Int) {
        val bean = datas[position]
        holder.binding.icon.load(bean.icon)
        holder.binding.name.text = bean.name

        // A null state means no pairing attempt yet, so the icon, its animation, the failure label
        // and the click listener are all cleared.
        if (bean.pairState == null) {
            holder.binding.ivState.clearAnimation()
            holder.binding.ivState.setImageDrawable(null)
            holder.binding.tvFailed.visibility = View.GONE
            holder.itemView.setOnClickListener(null)
        } else {
            when (bean.pairState) {
                PairState.PAIR_STATE_SUCCESS -> {
                    holder.binding.ivState.clearAnimation()
                    holder.binding.ivState.setImageResource(R.drawable.ic_correct)
                    holder.itemView.setOnClickListener(null)
                    holder.binding.tvFailed.visibility = View.GONE
                }

                PairState.PAIR_STATE_FAIL -> {
                    holder.binding.ivState.clearAnimation()

                    holder.binding.tvFailed.visibility = View.VISIBLE
                    holder.binding.ivState.setImageResource(R.drawable.ic_exclamation_point)
                    holder.itemView.setOnClickListener {
                        //点击开始配网
                        mItemClick?.invoke(position)
                    }
                }

                else -> {
                    //正在配网
                    if (holder.binding.tvFailed.visibility != View.GONE) {
                        holder.binding.tvFailed.visibility = View.GONE
                    }
                    holder.binding.ivState.setImageResource(R.drawable.ic_loading)
                    holder.itemView.setOnClickListener(null)
                    // The rotation is loaded once per status view and kept in its tag. Later binds
                    // of the same view to an in-progress row restart it from the tag instead of
                    // loading it again.
                    if (holder.binding.ivState.tag is Animation) {
                        holder.binding.ivState.startAnimation(holder.binding.ivState.tag as Animation)
                    } else {
                        // 加载旋转动画资源
                        val rotation: Animation = AnimationUtils.loadAnimation(
                            holder.itemView.context,
                            R.anim.rotation
                        )
                        // 将动画应用到状态图标视图上
                        holder.binding.ivState.animation = rotation
                        // Keeping the animation in the tag is what lets the check above reuse it;
                        // the other branches stop the animation but leave the tag set.
                        holder.binding.ivState.tag = rotation
                    }
                }
            }
        }
    }
}
