/*
 * Draws letters top to bottom, each in an equal slice of the view's height, and maps a press or
 * drag to the slice under the finger. A letter is reported only when the touched slice changes.
 * Any other action, such as lifting the finger, clears that memory, so the next press reports
 * again even on the same letter.
 */
package com.lanrito.bantang.search.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * 竖排字母索引条：按下或滑过某个字母时回调该字母
 */
class AZSideBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnLetterChangeListener {
        fun onLetterChange(s: String?)
    }

    private var letters: List<String> = emptyList()
    private var listener: OnLetterChangeListener? = null
    private var touchedIndex = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#555557")
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, resources.displayMetrics)
    }

    fun setOnLetterChangeListener(listener: OnLetterChangeListener) {
        this.listener = listener
    }

    fun setLetters(letters: List<String>) {
        this.letters = letters
        requestLayout()
        invalidate()
    }

    /**
     * The height is split evenly, and an empty list gives 0 instead of a division by zero: 260 px
     * with 26 letters gives 10 px slices.
     */
    private fun itemHeight(): Float = if (letters.isEmpty()) 0f else height.toFloat() / letters.size

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val itemHeight = itemHeight()
        // drawText takes a baseline, so a third of the text size is added to the slice centre to
        // pull each glyph down so it sits near the middle.
        letters.forEachIndexed { index, letter ->
            canvas.drawText(letter, width / 2f, itemHeight * index + itemHeight / 2 + paint.textSize / 3, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (letters.isEmpty()) return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // y is truncated to a slice index and clamped, so a drag past either edge keeps
                // the end letter: with 10 px slices and 26 letters, y = 265 gives 26, clamped to
                // 25.
                val index = (event.y / itemHeight()).toInt().coerceIn(0, letters.size - 1)
                if (index != touchedIndex) {
                    touchedIndex = index
                    listener?.onLetterChange(letters[index])
                }
            }
            else -> touchedIndex = -1
        }
        return true
    }
}
