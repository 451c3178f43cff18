/*
 * Intercepts layout inflation so that only tags carrying the skin enable flag are built here.
 * createView resolves the tag's class, and parseSkinAttr turns supported "@" resource attributes
 * into SkinAttr objects grouped in a SkinItem. Items collect in mSkinItems for the factory's
 * lifetime. applySkin walks them when the skin changes, and clean empties their attribute lists.
 */
package com.belderix.lib_skin.factory

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import com.belderix.lib_skin.SkinManager
import com.belderix.lib_skin.attrs.SkinAttr
import com.belderix.lib_skin.bean.SkinItem
import com.belderix.lib_skin.config.SkinConfig.ATTR_SKIN_ENABLE
import com.belderix.lib_skin.config.SkinConfig.NAMESPACE

class SkinInflaterFactory : LayoutInflater.Factory {

    private val TAG = "SkinInflaterFactory"
    private val mSkinItems = ArrayList<SkinItem>()


    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        Log.i(
            "MXLog",
            "$TAG: ------> onCreateView"
        )

        val skinEnable: Boolean = attrs.getAttributeBooleanValue(
            NAMESPACE,
            ATTR_SKIN_ENABLE,
            false
        )
        // Tags without enable set to true in NAMESPACE return null, so LayoutInflater creates them
        // itself and they are never tracked.
        if (!skinEnable) return null

        val view = createView(context, name, attrs)
        // A failed creation likewise falls back to the inflater, and that view's skin attributes
        // are then not recorded.
        if (view == null) return null

        parseSkinAttr(context, attrs, view)
        return view
    }

    private fun createView(context: Context, name: String, attrs: AttributeSet): View? {
        var view: View? = null

        try {
            Log.i(
                "MXLog",
                "$TAG: ------> createView name is $name"
            )

            // Names without a dot are short framework tags. Only "View", in any case, is tried
            // under android.view.; after that come android.widget. and then android.webkit. Dotted
            // names are treated as fully qualified.
            if (-1 == name.indexOf(".", 0, false)) {
                view = if ("View".equals(name, true)) {
                    LayoutInflater.from(context).createView(name, "android.view.", attrs)
                } else null
                if (view == null) {
                    // A missing widget class is swallowed here so the webkit prefix still gets
                    // tried; any other exception goes to the outer catch and yields null.
                    view = try {
                        LayoutInflater.from(context).createView(name, "android.widget.", attrs)
                    } catch (e: ClassNotFoundException) {
                        null
                    }
                }
                if (view == null) {
                    view = LayoutInflater.from(context).createView(name, "android.webkit.", attrs)
                }
            } else {
                view = LayoutInflater.from(context).createView(name, null, attrs)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.w(
                "MXLog",
                "$TAG: ------> createView error, cause: ${e.message}"
            )
        }
        return view
    }

    /**
     * 从配置文件中解析应用需要换肤的属性，并加入到换肤处理的 attrs 集合
     */
    private fun parseSkinAttr(context: Context, attrs: AttributeSet, view: View) {
        val skinAttrs = ArrayList<SkinAttr>()
        val attrsCount = attrs.attributeCount
        if (attrsCount > 0) {
            for (index in 0 until attrsCount) {
                val attrName = attrs.getAttributeName(index)
                val attrValue = attrs.getAttributeValue(index)
                if (AttrFactory.isSupportAttr(attrName)) {
                    // Only references are tracked: in compiled layouts these read "@" followed by
                    // the decimal resource id, while literal values such as colors are skipped.
                    if (attrValue.startsWith("@")) {
                        try {
                            val id = attrValue.substring(1).toInt()
                            // Entry and type names, for example a type of color, go to AttrFactory
                            // with the id; a bad id throws and only this attribute is dropped.
                            val entryName = context.resources.getResourceEntryName(id)
                            val typeName = context.resources.getResourceTypeName(id)
                            val skinAttr = AttrFactory.get(attrName, id, entryName, typeName)
                            if (skinAttr != null) skinAttrs.add(skinAttr)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        if (skinAttrs.isNotEmpty()) {
            val skinItem = SkinItem()
            skinItem.view = view
            skinItem.attrs = skinAttrs
            mSkinItems.add(skinItem)

            //如果当前界面已经进行过换肤，则对新加入的 view 也进行一次应用
            if (SkinManager.instance.isExternalSkin()) {
                skinItem.apply()
            }
        }
    }

    /**
     * 应用皮肤属性，对全部 view 的换肤属性进行一次设置
     */
    fun applySkin() {
        if (mSkinItems.isEmpty()) return

        for (skinItem in mSkinItems) {
            // Items with a null view are skipped; every other item reapplies all its attributes.
            if (skinItem.view == null) continue
            skinItem.apply()
        }
    }

    /**
     * 销毁当前界面关联的 mSkinItems
     */
    fun clean() {
        // Each item's attribute list is emptied while the items stay in mSkinItems, so later
        // applySkin calls set nothing on them.
        if (mSkinItems.isEmpty()) return
        for (sktinItem in mSkinItems) {
            sktinItem.clean()
        }
    }

}
