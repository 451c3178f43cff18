/*
 * Replaces Coil's singleton image loader with one that crossfades and adds extra decoders, so
 * later Coil loads can also handle GIFs and SVGs.
 */
package com.belderix.lib_imageloader

import android.content.Context
import android.os.Build
import coil.Coil
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.decode.SvgDecoder

object ImageLoaderManager {
    fun addGifAndSvgSupport(context: Context) {
        Coil.setImageLoader(ImageLoader.Builder(context).apply {
            crossfade(true)
            //添加支持gif
            componentRegistry {
                // API 29 and up decode GIFs through ImageDecoderDecoder; earlier versions use
                // GifDecoder.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder(context))
                } else {
                    add(GifDecoder())
                }
                //添加支持svg
                add(SvgDecoder(context))
            }
        }.build())
    }
}
