/*
 * Lists the app languages with a follow-system entry first and marks the entry that matches the
 * current setting. setData fills the list. A tap rewrites the two-part current-language value,
 * calls the listener, then refreshes every row so the check mark moves.
 */
package com.belderix.mxapp.page.mine.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.LanguageBean
import com.belderix.module_base.utils.LanguageUtil
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.databinding.ItemLanguageBinding

class LanguageAdapter : BaseAdapter<ItemLanguageBinding>() {

    private var itemClickListener: ((LanguageBean) -> Unit)? = null

    /**
     * After setData, position 0 always holds the system entry, and the click handler depends on
     * that order.
     */
    private val list = ArrayList<LanguageBean>()

    fun setData(system: LanguageBean, list: List<LanguageBean>) {
        this.list.clear()
        this.list.add(system)
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Read once when the adapter is created. Index 0 holds the follow-system flag as the text "1"
     * or "0", index 1 holds a language code, and taps write into both.
     */
    private val currentLanguage = LanguageUtil.language

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getViewBinding(parent: ViewGroup): ItemLanguageBinding {
        return ItemLanguageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemLanguageBinding>, position: Int) {
        val bean = list[position]
        holder.binding.language.setTitle(bean.name)
        // Example: with ["0","en"], only a row whose isWithSystem is 0 and whose locale language
        // is "en" gets ic_ok.
        if (currentLanguage[0].toInt() == bean.isWithSystem && currentLanguage[1] == bean.locale.language) {
            holder.binding.language.setImageIcon(R.drawable.ic_ok)
        } else {
            holder.binding.language.setImageIcon("")
        }
        holder.itemView.setOnClickListener {
            if (position == 0) {

                // Picking the system row stores flag 1 with the default language, so that row is
                // checked only if its bean carries the same two values.
                currentLanguage[0] = 1.toString()
                currentLanguage[1] = LanguageUtil.getDefaultLanguage()
            } else {
                currentLanguage[0] = 0.toString()
                currentLanguage[1] = bean.locale.language

            }
            // The value is updated before the listener runs, and notifyDataSetChanged then rebinds
            // all rows so the old check disappears.
            itemClickListener?.invoke(bean)
            notifyDataSetChanged()
        }
    }

    fun setLanguageSelectedListener(listener: (LanguageBean) -> Unit) {
        this.itemClickListener = listener
    }
}
