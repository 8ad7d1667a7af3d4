/*
 * A ring view that draws a light gray full circle with a green arc running clockwise from the top.
 * setProgress clamps the value to 0 to 100, then either jumps to it or animates there.
 */
package com.yk.powersave.efficient.ui.phonecool

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring whose arc shows a progress out of 100.
 */
class CircleProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    /**
     * The setter is private, so progress changes only through setProgress.
     */
    var progress = 0f
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // 12 dp converted to pixels for the current screen density.
        strokeWidth = 12 * resources.displayMetrics.density
    }
    private val rect = RectF()

    fun setProgress(value: Float, animate: Boolean) {
        // For example, 150 becomes 100 and -5 becomes 0.
        val target = value.coerceIn(0f, 100f)
        if (animate) {
            // The animation starts from the current progress and runs for 500 ms, redrawing on
            // each frame.
            ValueAnimator.ofFloat(progress, target).apply {
                duration = 500
                addUpdateListener { progress = it.animatedValue as Float; invalidate() }
            }.start()
        } else {
            progress = target
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Insetting the oval by half the stroke width keeps the stroke inside the view's bounds.
        val half = paint.strokeWidth / 2
        rect.set(half, half, width - half, height - half)
        paint.color = Color.LTGRAY
        canvas.drawArc(rect, 0f, 360f, false, paint)
        paint.color = Color.parseColor("#2DBE60")
        // -90 degrees is the top; 3.6 degrees per unit turns 100 into a full 360 and 25 into 90.
        canvas.drawArc(rect, -90f, progress * 3.6f, false, paint)
    }
}
