/*
 * Builds a bottom action sheet on an AlertDialog. Each added label becomes a row in a
 * RecyclerView, mapped to its own click handler, and tapping a row runs that handler and then
 * cancels the dialog. Construction inflates the layout and styles the window, so title and addItem
 * calls can follow in a chain before create returns the dialog to show.
 */
package com.belderix.module_base.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.module_base.R
import com.belderix.module_base.adapter.BottomDialogAdapter
import com.belderix.module_base.databinding.DialogBottomBinding
import com.belderix.module_base.utils.ShapeRadius
import com.belderix.module_base.utils.generateShape

class BottomDialog(private val context: Context) {
    /**
     * Lazy, so the adapter is first built in initView after the binding exists; tapping a row with
     * no handler in eventMap leaves the dialog open.
     */
    private val adapter: BottomDialogAdapter by lazy {
        BottomDialogAdapter(context).apply {
            setItemClickListener { item, position ->
                eventMap[item]?.let {
                    it(item, position)
                    dialog.cancel()
                }
            }
        }
    }
    /**
     * Keyed by the row text, so adding the same label twice replaces the earlier handler, yet
     * appendData is still called again.
     */
    val eventMap = hashMapOf<String, (String, Int) -> Unit>()
    private lateinit var binding: DialogBottomBinding
    /**
     * The binding is inflated in this initializer, so it is ready before init calls initView and
     * initEvent.
     */
    val dialog = AlertDialog.Builder(context).create().apply {
        binding = DialogBottomBinding.inflate(LayoutInflater.from(context))
        this.setView(binding.root)
    }

    init {
        initView()
        initEvent()
    }

    private fun initView() {
        dialog.window?.decorView?.background = ColorDrawable(Color.TRANSPARENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val window = dialog.window?.attributes
        // Full width and bottom gravity anchor the sheet to the lower edge of the screen.
        window?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.gravity = Gravity.BOTTOM
        dialog.window?.attributes = window
        binding.rootView.background = generateShape(context.getColor(R.color.global_background_forth), ShapeRadius(20, 20, 0, 0))
        binding.rvActions.layoutManager = LinearLayoutManager(context)
        binding.rvActions.adapter = adapter
    }

    private fun initEvent() {
        binding.cancel.setOnClickListener {
            dialog.cancel()
        }
    }

    fun addItem(content: String, clickListener: (String, Int) -> Unit): BottomDialog {
        eventMap[content] = clickListener
        adapter.appendData(content)
        return this
    }

    fun title(title: String?): BottomDialog {
        binding.title.text = title
        return this
    }


    fun create(): AlertDialog {
        return dialog
    }
}
