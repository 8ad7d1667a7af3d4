/*
 * A flat green fill view; value and maxValue set the filled fraction, and each setter redraws at
 * once.
 */
package com.yk.powersave.efficient.ui.phonecool

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A box filled from the bottom up to value / maxValue.
 */
class WaveProgress @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    private var value = 0f
    private var maxValue = 100f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#2DBE60") }

    fun setValue(value: Float) {
        this.value = value
        invalidate()
    }

    fun setMaxValue(maxValue: Float) {
        this.maxValue = maxValue
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // A maximum of 0 or less draws nothing, which also keeps the division below safe.
        if (maxValue <= 0f) return
        // The fraction is clamped, so a value of 30 out of 120 fills the bottom quarter and 150
        // out of 100 fills the whole view.
        val top = height * (1 - (value / maxValue).coerceIn(0f, 1f))
        canvas.drawRect(0f, top, width.toFloat(), height.toFloat(), paint)
    }
}
