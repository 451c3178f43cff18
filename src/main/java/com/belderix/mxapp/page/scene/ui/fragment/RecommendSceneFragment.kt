/*
 * Recommended-scene page: a business fragment built on FragmentRecommendBinding that also takes
 * refresh calls through IRefresh.
 */
package com.belderix.mxapp.page.scene.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belderix.module_base.base.MXBusinessFragment
import com.belderix.mxapp.page.scene.callback.IRefresh
import com.belderix.mxapp.page.scene.databinding.FragmentRecommendBinding

/**
 * DESC：推荐场景
 */
class RecommendSceneFragment : MXBusinessFragment<FragmentRecommendBinding>(), IRefresh {
    /**
     * The one-argument inflate passes no parent, so the root view gets no layout params from the
     * container.
     */
    override fun getLayoutBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentRecommendBinding.inflate(inflater)

    override fun onInit(view: View, savedInstanceState: Bundle?) {

    }

    /**
     * Called through IRefresh by whatever holds this fragment as a refreshable page.
     */
    override fun onRefresh() {

    }
}
