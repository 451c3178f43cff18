package com.belderix.mxapp.page.scene.ui.activity

/**
 * 推荐场景
 */
class RecommendSceneActivity
