/*
 * Lets the user pan and pinch an image behind a fixed square, then cut out what lies inside it.
 * All placement lives in imageMatrix. fitImage() sets the starting placement, the touch and scale
 * handlers edit it, and each edit passes through keepFrameCovered() before reaching the ImageView.
 * clip() replays the same matrix onto a new bitmap, so the output matches what is shown.
 */
package com.belderix.mxapp.page.mine.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * Avatar cropper: shows the image under a dimmed mask with a centred square frame; the image is
 * moved with one finger and zoomed with two, and always covers the frame. clip() returns the part
 * of the image inside the frame.
 */
class ClipViewLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * MATRIX scale type makes the ImageView draw through the matrix given to it, which is how pan
     * and zoom take effect.
     */
    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.MATRIX }
    private val imageMatrix = Matrix()
    private var bitmap: Bitmap? = null
    private val frame = RectF()
    private val maskPaint = Paint().apply { color = Color.parseColor("#99000000") }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // scaleFactor is relative to the previous scale event, so successive calls compound
            // about the fingers' midpoint.
            imageMatrix.postScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY)
            keepFrameCovered()
            return true
        }
    })

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setWillNotDraw(false)
    }

    /**
     * Loads the image behind [uri], scaled down to at most twice the view's larger side.
     */
    fun setImageSrc(uri: Uri?) {
        uri ?: return
        // This pass reads only the image size, so the sample can be chosen before any pixels are
        // decoded.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        val limit = 2 * maxOf(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
        var sample = 1
        // The limit is twice the larger screen side, and sample doubles until both sides fit. E.g.
        // a 1080×2340 screen gives a limit of 4680, so a 6000×4000 photo gets sample 2 and decodes
        // near 3000×2000.
        while (bounds.outWidth / sample > limit || bounds.outHeight / sample > limit) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        imageView.setImageBitmap(bitmap)
        // Before the first layout the frame is empty, so fitting waits for a posted run.
        if (width > 0) fitImage() else post { fitImage() }
    }

    /**
     * The image inside the frame, at the frame's size in pixels.
     */
    fun clip(): Bitmap {
        // The output side is the frame's side in view pixels, at least 1 because createBitmap
        // rejects 0. With no bitmap, the square stays transparent.
        val size = frame.width().toInt().coerceAtLeast(1)
        val out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        bitmap?.let {
            // Moving the frame's corner to the origin makes the drawn pixels exactly those shown
            // inside the frame.
            val m = Matrix(imageMatrix).apply { postTranslate(-frame.left, -frame.top) }
            Canvas(out).drawBitmap(it, m, null)
        }
        return out
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // E.g. a 1080×1920 view gives a frame spanning 108..972 by 528..1392. Refitting here
        // discards any earlier pan and zoom.
        val side = minOf(w, h) * 0.8f
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2)
        fitImage()
    }

    /** Scales the image so that it just covers the frame, centred on it. */
    private fun fitImage() {
        val bmp = bitmap ?: return
        if (frame.isEmpty || bmp.width == 0 || bmp.height == 0) return
        // The larger ratio makes the image cover the frame both ways. E.g. with the 864 px frame
        // above and a 3000×2000 bitmap, max(0.288, 0.432) = 0.432, so the image is 1296×864,
        // centred at offset (−108, 528).
        val scale = maxOf(frame.width() / bmp.width, frame.height() / bmp.height)
        imageMatrix.reset()
        imageMatrix.postScale(scale, scale)
        imageMatrix.postTranslate(frame.centerX() - bmp.width * scale / 2, frame.centerY() - bmp.height * scale / 2)
        imageView.imageMatrix = imageMatrix
    }

    /** After a move or zoom the image is scaled and shifted back so that no part of the frame is empty. */
    private fun keepFrameCovered() {
        val bmp = bitmap ?: return
        val rect = RectF(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat()).also { imageMatrix.mapRect(it) }
        if (rect.width() < frame.width() || rect.height() < frame.height()) {
            // Zooming out below cover size is undone by scaling up about the frame centre, then
            // the bounds are remapped for the shift below.
            val s = maxOf(frame.width() / rect.width(), frame.height() / rect.height())
            imageMatrix.postScale(s, s, frame.centerX(), frame.centerY())
            imageMatrix.mapRect(rect.apply { set(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat()) })
        }
        // Once the image is at least frame-sized, at most one edge per axis can lie inside the
        // frame, and the shift puts that edge back on the frame edge.
        val dx = when {
            rect.left > frame.left -> frame.left - rect.left
            rect.right < frame.right -> frame.right - rect.right
            else -> 0f
        }
        val dy = when {
            rect.top > frame.top -> frame.top - rect.top
            rect.bottom < frame.bottom -> frame.bottom - rect.bottom
            else -> 0f
        }
        imageMatrix.postTranslate(dx, dy)
        imageView.imageMatrix = imageMatrix
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_UP -> {
                // When a finger lifts, the anchor moves to one that stays down (index 1 if index 0
                // lifted), so the next drag doesn't jump.
                val i = if (event.actionMasked == MotionEvent.ACTION_POINTER_UP && event.actionIndex == 0) 1 else 0
                lastX = event.getX(i)
                lastY = event.getY(i)
            }
            // Drags only with one pointer and no scale running, so a pinch isn't also read as a
            // pan; event.x is pointer index 0.
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1 && !scaleDetector.isInProgress) {
                imageMatrix.postTranslate(event.x - lastX, event.y - lastY)
                keepFrameCovered()
                lastX = event.x
                lastY = event.y
            }
        }
        return true
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // The mask covers everything but the frame.
        val mask = Path().apply {
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            // Under the default non-zero fill, the opposite winding cuts the frame out of the
            // outer rectangle.
            addRect(frame, Path.Direction.CCW)
        }
        canvas.drawPath(mask, maskPaint)
        canvas.drawRect(frame, borderPaint)
    }
}
