/*
 * Draws a vertical letter index: onDraw splits the height into one equal slot per entry in
 * letters, and dispatchTouchEvent maps the touch y onto the same slots. Each change of slot
 * updates choose, calls the listener, fills and shows the optional toast, and redraws. Lifting or
 * cancelling clears choose and hides the toast.
 */
package com.belderix.page_account.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belderix.page_account.R

class SideBar : View {

    private var letters = arrayOf(
        "A",
        "B",
        "C",
        "D",
        "E",
        "F",
        "G",
        "H",
        "I",
        "J",
        "K",
        "L",
        "M",
        "N",
        "O",
        "P",
        "Q",
        "R",
        "S",
        "T",
        "U",
        "V",
        "W",
        "X",
        "Y",
        "Z"
    )

    /**
     * Index of the highlighted letter; -1 means none, which is the state after ACTION_UP or
     * ACTION_CANCEL.
     */
    private var choose = -1

    private lateinit var paint: Paint

    private var textToast: TextView? = null

    private var onTouchingLetterChangedListener: ((letter: String) -> Unit)? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        paint = Paint()
        paint.color = ContextCompat.getColor(context, R.color.global_main_color)
        paint.typeface = Typeface.DEFAULT_BOLD
        paint.isAntiAlias = true
        paint.textSize = 30f
    }

    /**
     * A null array is ignored, and no redraw is requested here, so a new set appears on the next
     * onDraw.
     */
    fun setLetters(letters: Array<String>?) {
        letters?.let {
            this.letters = it
        }
    }

    fun setTextToast(view: TextView) {
        this.textToast = view
    }

    fun setOnTouchLetterListener(listener: (l: String) -> Unit) {
        this.onTouchingLetterChangedListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val height = height
        val width = width

        letters.size.let {
            // Integer division: a 530 px view with 26 letters gives 20 px slots, leaving 10 px
            // unused at the bottom.
            val singleHeight = height / it
            letters.forEachIndexed { index, _ ->
                paint.isFakeBoldText = index == choose
                val xPos = width / 2 - paint.measureText(letters[index]) / 2
                // The text baseline sits at the bottom of each slot, so with 20 px slots index 0
                // is drawn at y = 20.
                val yPos = singleHeight * index + singleHeight
                canvas?.drawText(letters[index], xPos, yPos.toFloat(), paint)
            }

        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // A null event reads as action 0, which is ACTION_DOWN, with y at 0.
        val index: Int = event?.action ?: 0
        val y = event?.y ?: 0f
        val oldChoose = choose
        val oldListener = onTouchingLetterChangedListener
        // Uses the same slot mapping as onDraw: y = 100 in a 520 px bar of 26 letters gives 5, the
        // letter F.
        val newChoose = (y / height * letters.size).toInt()
        when (index) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                setBackground(ColorDrawable(0x00000000))
                choose = -1
                invalidate()
                if (textToast != null) textToast?.visibility = View.INVISIBLE
            }
            else -> {
                setBackground(ColorDrawable(0x101010))
                // Reacts only when the slot changes and lies inside the array, so moving within
                // one letter or below the last keeps the current choice.
                if (oldChoose != newChoose && newChoose >= 0 && newChoose < letters.size) {
                    if (oldListener != null) oldListener(letters[newChoose])
                    if (textToast != null)
                        textToast?.text = letters[newChoose]
                    if (textToast != null)
                        textToast?.visibility = View.VISIBLE
                    choose = newChoose
                    invalidate()
                }
            }
        }
        return true
    }
}
