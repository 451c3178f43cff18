/*
 * Declares an empty class with no constructor parameters, members or supertype.
 */
package com.belderix.mxapp.page.scene.adapter

class RecommendSceneLIstAdapter
