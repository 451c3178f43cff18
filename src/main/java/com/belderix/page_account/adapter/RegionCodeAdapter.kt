package com.belderix.page_account.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.base.bean.CountryBean
import com.belderix.page_account.databinding.ItemRegionCodeBinding

/**
 * Countries with their dialing codes, grouped under the first letter of the name they are sorted
 * by (pinyin in Chinese, the English name otherwise); the letter shows on the first row of a group.
 */
class RegionCodeAdapter(private val context: Context) : BaseAdapter<ItemRegionCodeBinding>() {

    private val countries = arrayListOf<CountryBean>()
    private var isZh = false
    private var itemClickListener: ((CountryBean) -> Unit)? = null

    override fun getItemCount(): Int = countries.size

    override fun getViewBinding(parent: ViewGroup): ItemRegionCodeBinding {
        return ItemRegionCodeBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemRegionCodeBinding>, position: Int) {
        countries[position].apply {
            val letter = letterOf(this)
            val first = position == 0 || letterOf(countries[position - 1]) != letter
            holder.binding.tag.text = letter
            holder.binding.tag.visibility = if (first) View.VISIBLE else View.GONE
            holder.binding.regionName.text = if (isZh) zh_name else en_name
            holder.binding.regionCode.text = "+$phone_code"
            holder.binding.clRegion.setOnClickListener {
                itemClickListener?.invoke(this)
            }
        }
    }

    fun updateList(list: List<CountryBean>, zh: Boolean) {
        isZh = zh
        countries.clear()
        countries.addAll(list.sortedBy { sortName(it) })
        notifyDataSetChanged()
    }

    /**
     * The group letters in list order, for the side bar.
     */
    fun letters(): Array<String> = countries.map { letterOf(it) }.distinct().toTypedArray()

    /**
     * Position of the first country under the letter, or -1 when none starts with it.
     */
    fun positionOf(letter: String): Int = countries.indexOfFirst { letterOf(it) == letter }

    fun setItemClickListener(listener: (CountryBean) -> Unit) {
        itemClickListener = listener
    }

    private fun sortName(country: CountryBean): String =
        (if (isZh) country.pinyin_name else country.en_name).uppercase()

    private fun letterOf(country: CountryBean): String = sortName(country).take(1)
}
