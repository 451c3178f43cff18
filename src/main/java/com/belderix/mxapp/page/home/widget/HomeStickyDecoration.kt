/*
 * Adds right and bottom spacing to every non-title item of a grid RecyclerView and can draw a
 * pinned section header over the top of the list. setData supplies the mixed list of title, device
 * and group items, read by adapter position, and setTitleDeviceCount supplies per-type counts that
 * are appended to the header text. The header height is taken from the item at position 0 the
 * first time it is on screen, and no header is drawn until then. When the next item has a
 * different type, the header slides up so the coming section pushes it out.
 */
package com.belderix.mxapp.page.home.widget

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belderix.base_device.R
import com.belderix.base_device.databinding.ItemDeviceTitleBinding
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.device.bean.DeviceGroup
import com.belderix.mxapp.device.bean.DeviceTitleBean

class HomeStickyDecoration(

    private val itemDecorationSpace: Int

) : RecyclerView.ItemDecoration(){


    /**
     * Read by adapter position, so its order must match the adapter's data.
     */
    private var datas: List<Any>? =null

    /**
     * Header height, set once from position 0's view and then kept for every later frame.
     */
    private var mGroupHeight:Int?=null

    /**
     * Maps an item type to a count that is shown after the header title.
     */
    private var mTypeMap: Map<Int,Int>?=null

    private var titleBackgroundColor: Int?=null

    /**
     * While false, onDrawOver still builds and lays out the header but draws nothing;
     * updateTitleBackground sets it.
     */
    private var drawOver = false

    fun setTitleDeviceCount(typeMap: Map<Int, Int>) {
        this.mTypeMap = typeMap
    }

    fun setData(dataList: List<Any>) {
        this.datas = dataList
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ){
        super.getItemOffsets(outRect, view, parent, state)
        if (datas.isNullOrEmpty()) return
        val pos: Int = parent.getChildAdapterPosition(view)
        val item = datas!![pos]
        // Title items keep zero offsets; every other item gets the space on its right and bottom
        // edges.
        val isSubTitle = item !is DeviceTitleBean

        //设置非标题项的右侧和底部间距
        if (isSubTitle){
            outRect.right = itemDecorationSpace
            outRect.bottom = itemDecorationSpace
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {

        if (datas.isNullOrEmpty()) return
        val layoutManager = parent.layoutManager as GridLayoutManager?
        //获取可视范围内的第一条数据position
        val findFirstVisibleItemPosition = layoutManager!!.findFirstVisibleItemPosition()
        //position位置的数据类型
        val currenType = parseType(datas!![findFirstVisibleItemPosition])
        // Item classes that parseType does not know give no header.
        if (currenType == -1) return
        //获取第一条可见Item的view
        val view = parent.findViewHolderForLayoutPosition(findFirstVisibleItemPosition)?.itemView

        //如果mGroupHeight等于null，说明是第一次绘制，获取高度。
        if(findFirstVisibleItemPosition == 0 && mGroupHeight == null){
            mGroupHeight = view?.height
        }
        if (mGroupHeight == null) return
        // view.getHeight() + view?.top 头部View底部的坐标
        var saveCount:Boolean = false
        // 获取下一个itemView的类型
        if (findFirstVisibleItemPosition+1<datas!!.size){
            val nextType = parseType(datas!![findFirstVisibleItemPosition+1])
            // Example: header height 120, first item height 200 and top -100, so its bottom is at
            // 100 <= 120 and the canvas is moved by -20, putting the header's bottom on the bottom
            // edge of that last item of the section.
            if (currenType!=nextType&&(view!!.height + view.top) <= mGroupHeight!!){
                c.save()
                val i = view.height + view.top - mGroupHeight!!
                c.translate(0f, i.toFloat())
                saveCount = true
            }
        }

        var viewBinding: ItemDeviceTitleBinding
        // A new header view is inflated on every draw.
        viewBinding = ItemDeviceTitleBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        var titleText = ""
        // Types 1, 2 and 3 each pick their own string resource; any other type uses device_number.
        titleText += when(currenType){
            1->parent.resources.getString(R.string.group)
            2->parent.resources.getString(R.string.shared_device)
            3->parent.resources.getString(R.string.commonly_used_device)
            else->parent.resources.getString(R.string.device_number)
        }
        // Example: type 2 with map {2 to 5} appends "：5"; a type missing from the map adds
        // nothing.
        titleText += if(mTypeMap!=null && mTypeMap!!.containsKey(currenType)){
            "：${mTypeMap!![currenType]}"
        }else{
            ""
        }
        viewBinding.tvTitle.text = titleText

        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val height: Int = mGroupHeight!!
        val heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        viewBinding.root.measure(widthSpec, heightSpec)
        val tvTitleLayoutParams = viewBinding.tvTitle.layoutParams as FrameLayout.LayoutParams
        tvTitleLayoutParams.leftMargin = parent.paddingStart
        // The header's height is its measured height plus the list's top padding.
        viewBinding.root.layout(0,0, parent.width, viewBinding.root.measuredHeight+parent.paddingTop)

        if (drawOver){
            // The background is set so that the items scrolled under the header are hidden behind
            // it.
            viewBinding.root.background = ColorDrawable(parent.context.getColor(com.belderix.mxapp.page.home.R.color.global_background_color))
            viewBinding.root.draw(c)
        }

        // Restores only when save was called, so save and restore stay paired.
        if(saveCount){
            c.restore()
        }

    }

    /**
     * Returns -1 for any item that is not one of the three bean classes.
     */
    private fun parseType(data:Any):Int{
        return when(data){
            is DeviceTitleBean -> data.type
            is DeviceBean -> data.device_type
            is DeviceGroup -> data.type
            else -> -1
        }
    }

    fun updateTitleBackground(drawover:Boolean){
        this.drawOver = drawover
    }


}
