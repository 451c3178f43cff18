/*
 * Lists home members and, for any role other than RoleConstants.COMMON, adds one invite row after
 * them. getItemCount and getItemViewType derive the same layout from role and mList, and
 * onCreateViewHolder inflates a member or invite binding by view type. onBindViewHolder fills
 * member rows and wires every row's click to itemClickListener. Data arrives only through
 * notifyData, which swaps the list and redraws everything.
 */
package com.belderix.mxapp.page.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import coil.load

import com.belderix.module_base.consts.RoleConstants
import com.belderix.module_base.utils.formatPhoneNumber
import com.belderix.module_base.utils.isEmail
import com.belderix.mxapp.device.bean.MemberBean
import com.belderix.mxapp.page.home.R
import com.belderix.mxapp.page.home.databinding.ItemHomeSettingInvateMemberBinding
import com.belderix.mxapp.page.home.databinding.ItemHomeSettingMemberBinding

class HomeSettingMemberAdapter(
    private val context: Context,
    private val role: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These view type codes are also passed as the first argument of the click callback, so the
     * listener can tell the invite row from a member row.
     */
    var MEMBER: Int = 0
        private set
    val INVITE: Int = 1

    private var itemClickListener: ((Int, MemberBean?) -> Unit)? = null

    private var mList: List<MemberBean>? = null


    /**
     * Positions inside the list are members and the one past its end is the invite row. For a
     * COMMON role every position is a member.
     */
    override fun getItemViewType(position: Int): Int {
        return if (role != RoleConstants.COMMON) {
            if (position < (mList?.size ?: 0)) {
                MEMBER
            } else {
                INVITE
            }
        } else {
            MEMBER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == MEMBER) {
            val binding = ItemHomeSettingMemberBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
            return MemberViewHolder(binding)
        } else {
            val binding = ItemHomeSettingInvateMemberBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
            return InviteMemberViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MemberViewHolder -> {
                // Invite holders skip this branch, so their rows receive only the click listener
                // below.
                val memberBean = mList?.get(position)
                memberBean?.apply {
                    // A null or blank avatar_url falls back to the default avatar image.
                    if (avatar_url.isNullOrBlank()) {
                        holder.binding.memberIcon.load(R.mipmap.ic_default_avatar)
                    } else {
                        holder.binding.memberIcon.load(avatar_url)
                    }
                    holder.binding.memberName.text = name
                    // Email accounts are shown as they are, and anything else goes through
                    // formatPhoneNumber.
                    holder.binding.memberPhone.text = if (isEmail(account)) {
                        account
                    } else {
                        formatPhoneNumber(account)
                    }
                    // The label maps the member's role: 0 is owner, 1 is admin, and any other
                    // value is user.
                    holder.binding.memberType.text =
                        if (role == RoleConstants.OWNER) context.getString(R.string.owner) else if (role == RoleConstants.MANAGE) context.getString(
                            R.string.admin
                        ) else context.getString(R.string.user)

                }

            }
        }

        // position is captured at bind time. The invite row reports (INVITE, null), and a member
        // row reports MEMBER with its bean.
        holder.itemView.setOnClickListener {
            if (getItemViewType(position) == INVITE) {
                itemClickListener?.let {
                    it(INVITE, null)
                }
            } else {
                itemClickListener?.let {
                    it(
                        MEMBER, mList?.get(position)
                    )
                }
            }
        }
    }

    /**
     * For example, three members give 3 rows for COMMON and 4 for any other role. A null list
     * gives 0 and 1 rows respectively, and in the second case only the invite row is left.
     */
    override fun getItemCount(): Int {
        return if (role == RoleConstants.COMMON) mList?.size ?: 0 else (mList?.size?.plus(1)) ?: 1

    }

    fun notifyData(data: List<MemberBean>?) {
        mList = data
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: (Int, MemberBean?) -> Unit) {
        itemClickListener = listener
    }

}
