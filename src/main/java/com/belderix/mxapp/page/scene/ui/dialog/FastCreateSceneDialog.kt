/*
 * Shows a title-less dialog with five preset scene entries (back home, go out, read, sleep,
 * movie), each given an icon, title, description and one shared background drawable. onCreateView
 * inflates the layout. onViewCreated then builds both background shapes before calling initView,
 * which reads bgDrawable, so that order must hold. Tapping any entry only dismisses the dialog.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.belderix.module_base.utils.ShapeRadius
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.DialogFastCreateSceneBinding

/**
 * 快捷创建场景弹框
 */
class FastCreateSceneDialog : BaseDialogFragment() {

    /**
     * Set in onCreateView; as a lateinit property, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogFastCreateSceneBinding

    /**
     * A single Drawable instance set as the background of all five entries; it is assigned in
     * onViewCreated just before initView reads it.
     */
    private lateinit var bgDrawable: Drawable

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Window features must be requested before the dialog's content is set, so this happens
        // here, before the view is returned.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Passes false so the view is not attached to the container; the DialogFragment adds the
        // returned root itself.
        binding = DialogFastCreateSceneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The root gets corner radii of 20, 20, 0, 0, while each entry uses a uniform radius of
        // 20.
        binding.root.background =
            generateShape(
                requireContext().getColor(R.color.global_background_color),
                ShapeRadius(20, 20, 0, 0)
            )
        bgDrawable = generateShape(
            requireContext().getColor(R.color.global_background_third),
            20
        )
        initView()
    }

    private fun initView() {
        binding.backHome.background = bgDrawable
        binding.goOut.background = bgDrawable
        binding.read.background = bgDrawable
        binding.sleep.background = bgDrawable
        binding.movie.background = bgDrawable

        binding.backHome.startIcon(R.drawable.ic_back_home)
            .startContent(getString(R.string.back_home))
            .startDesc(getString(R.string.back_home_desc))
            .implement()
        // No scene is created on click; each of the five listeners only calls dismiss().
        binding.backHome.setOnClickListener {
            dismiss()
        }
        binding.goOut.startIcon(R.drawable.ic_go_out)
            .startContent(getString(R.string.go_out))
            .startDesc(getString(R.string.go_out_desc))
            .implement()
        binding.goOut.setOnClickListener {
            dismiss()
        }

        binding.read.startIcon(R.drawable.ic_read)
            .startContent(getString(R.string.read))
            .startDesc(getString(R.string.read_desc))
            .implement()
        binding.read.setOnClickListener {
            dismiss()
        }

        binding.sleep.startIcon(R.drawable.ic_scene_sleep)
            .startContent(getString(R.string.sleep))
            .startDesc(getString(R.string.sleep_desc))
            .implement()
        binding.sleep.setOnClickListener {
            dismiss()
        }

        binding.movie.startIcon(R.drawable.ic_movie)
            .startContent(getString(R.string.movie))
            .startDesc(getString(R.string.movie_desc))
            .implement()
        binding.movie.setOnClickListener {
            dismiss()
        }
    }
}
