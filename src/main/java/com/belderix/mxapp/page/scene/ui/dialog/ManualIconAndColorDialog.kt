/*
 * A dialog fragment shown as a bottom sheet lets the user pick a scene icon and a color from two
 * tabbed grids, and reports the pair once both are known. The two adapters share the dialog's
 * imageUrl and color fields. Picking a color also recolors the icon grid, and either click fires
 * completeListener only when the other value is already set. Callers can set these values before
 * showing the dialog through default() or setImageUrl(), and supply icons with setIconList().
 * onViewCreated builds the grids and tab clicks, and every onResume switches back to the color
 * tab.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import com.belderix.module_base.base.MXBusinessDialogFragment
import com.belderix.module_base.utils.ShapeRadius
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.generateShape
import com.belderix.module_base.widget.RVGridItemDecorationSpace
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.ColorAdapter
import com.belderix.mxapp.page.scene.adapter.IconAdapter
import com.belderix.mxapp.page.scene.databinding.DialogManualIconColorBinding
import com.belderix.mxapp.scene.bean.SceneIconBean

class ManualIconAndColorDialog(context: Context? = null) : MXBusinessDialogFragment() {
    private lateinit var binding: DialogManualIconColorBinding

    /**
     * Built from the constructor Context, so default(), setIconList() and setImageUrl() can run
     * before the fragment has a view; a dialog recreated after a rotation uses its own.
     */
    private val iconAdapter: IconAdapter by lazy {
        IconAdapter(context ?: requireContext()).apply {
            setItemClickListener {
                this@ManualIconAndColorDialog.imageUrl = it.image
                // An icon click with no color chosen yet only records the icon, and the listener
                // waits until a color is picked.
                if (this@ManualIconAndColorDialog.color == null) return@setItemClickListener
                completeListener?.invoke(
                    this@ManualIconAndColorDialog.imageUrl!!,
                    this@ManualIconAndColorDialog.color!!
                )
            }
        }
    }

    private val colorAdapter: ColorAdapter by lazy {
        ColorAdapter(context ?: requireContext()).apply {
            setItemClickListener {
                this@ManualIconAndColorDialog.color = it
                // The chosen color is passed to the icon adapter so the icon grid is drawn in that
                // color.
                iconAdapter.setColor(it)
                if (this@ManualIconAndColorDialog.imageUrl == null) return@setItemClickListener
                completeListener?.invoke(
                    this@ManualIconAndColorDialog.imageUrl!!,
                    this@ManualIconAndColorDialog.color!!
                )
            }
        }
    }

    /**
     * Receives (imageUrl, color), and is called from the click handlers of both adapters.
     */
    private var completeListener: ((String, String) -> Unit)? = null
    private var imageUrl: String? = null
    private var color: String? = null

    /**
     * Holds the selected tab: 0 is the icon tab and any other value is the color tab. initEvent
     * compares against it so tapping the current tab does nothing.
     */
    private var index = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own context rather than the given inflater, and with no
        // parent container.
        binding = DialogManualIconColorBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initEvent()
        // The color tab is shown here while index is still 0, until onResume sets it to 1.
        switchTab(1)
    }

    override fun onResume() {
        super.onResume()
        // Each resume forces the color tab, even if the icon tab was open before. index is updated
        // as well, so the tab-click checks stay in step.
        index = 1
        switchTab(index)
    }

    private fun initView() {
        // Clears both the decor view and the window background so that only the rounded rootView
        // shape shows.
        dialog?.window?.decorView?.let {
            it.background = ColorDrawable(Color.TRANSPARENT)
        }
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The dialog spans the full width and sits at the bottom of the screen. The changed
        // attributes must be assigned back to the window to take effect.
        val layoutParams = dialog?.window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.gravity = Gravity.BOTTOM
        dialog?.window?.attributes = layoutParams

        // Only the top corners are rounded (20, 20, 0, 0), to match a sheet placed at the bottom
        // edge.
        binding.rootView.background = generateShape(
            requireContext().getColor(R.color.global_background_forth),
            ShapeRadius(20, 20, 0, 0)
        )

        // Both grids use five columns with 5dp spacing.
        binding.iconList.layoutManager = GridLayoutManager(context, 5)
        binding.iconList.addItemDecoration(RVGridItemDecorationSpace(5.dp2px(), 5.dp2px()))
        binding.iconList.adapter = iconAdapter

        binding.colorList.layoutManager = GridLayoutManager(context, 5)
        binding.colorList.addItemDecoration(RVGridItemDecorationSpace(5.dp2px(), 5.dp2px()))
        binding.colorList.adapter = colorAdapter

    }

    private fun initEvent() {
        binding.icon.setOnClickListener {
            if (index != 0) {
                index = 0
                switchTab(index)
            }
        }
        binding.color.setOnClickListener {
            if (index != 1) {
                index = 1
                switchTab(index)
            }
        }
    }

    /**
     * Bolds the active label and shows its indicator and list, then greys out and hides the other
     * tab's views.
     */
    private fun switchTab(index: Int) {
        if (index == 0) {
            binding.tvIcon.setTypeface(null, Typeface.BOLD)
            binding.tvIcon.setTextColor(requireContext().getColor(R.color.global_primary_text_color))
            binding.iconIndicator.visibility = View.VISIBLE
            binding.tvColor.setTypeface(null, Typeface.NORMAL)
            binding.tvColor.setTextColor(requireContext().getColor(R.color.global_ordinary_text_color))
            binding.colorIndicator.visibility = View.GONE
            binding.iconList.visibility = View.VISIBLE
            binding.colorList.visibility = View.GONE
        } else {
            binding.tvIcon.setTypeface(null, Typeface.NORMAL)
            binding.tvIcon.setTextColor(requireContext().getColor(R.color.global_ordinary_text_color))
            binding.iconIndicator.visibility = View.GONE
            binding.tvColor.setTypeface(null, Typeface.BOLD)
            binding.tvColor.setTextColor(requireContext().getColor(R.color.global_primary_text_color))
            binding.colorIndicator.visibility = View.VISIBLE
            binding.iconList.visibility = View.GONE
            binding.colorList.visibility = View.VISIBLE
        }
    }

    fun setCompleteListener(listener: ((String, String) -> Unit)?) {
        this.completeListener = listener
    }

    /**
     * Stores the adapters' default icon and color, tints the icon grid and returns both values
     * without calling completeListener. The `!!` expects both adapter defaults to be non-null.
     */
    fun default(): IconColorWrapper {
        imageUrl = iconAdapter.default()
        color = colorAdapter.default()
        iconAdapter.setColor(color!!)
        return IconColorWrapper(imageUrl!!, color!!)
    }

    fun setIconList(list: List<SceneIconBean>) {
        iconAdapter.notifyData(list)
    }

    /**
     * Preselects an existing icon and color in both grids without firing completeListener. The
     * color parameter shadows the field, so this.color is needed.
     */
    fun setImageUrl(url: String, color: String) {
        imageUrl = url
        this.color = color
        iconAdapter.setColor(color)
        iconAdapter.setCurrentImage(url)
        colorAdapter.setCurrentColor(color)
    }
}
