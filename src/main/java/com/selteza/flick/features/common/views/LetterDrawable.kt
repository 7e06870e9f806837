package com.selteza.flick.features.common.views

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import com.selteza.flick.util.UiUtils

/**
 * A drawable that displays a letter inside a circle.
 * @param letter The letter to be displayed.
 * @param fillColor The color used to fill the circle.
 * @param textColor The color of the letter.
 * @param textSize The size of the text for the letter.
 * @param strokeWidth The width of the border around the circle.
 */
class LetterDrawable(
    private val letter: String,
    private val textSize: Float,
    private val textStyle: Int,
    private val fillColor: Int,
    private val textColor: Int,
    private val strokeWidth: Float
) : Drawable() {

    private val textBounds = Rect()
    /**
     * The border corner radius is fixed at creation and does not scale with the bounds.
     */
    private val cornerRadius = UiUtils.dpToPx(26).toFloat()
    private val textPaint: Paint = Paint()
    private val strokePaint: Paint = Paint()
    private val fillPaint: Paint = Paint()

    init {
        textPaint.apply {
            color = textColor
            this.textSize = this@LetterDrawable.textSize
            isAntiAlias = true
            typeface = Typeface.create(Typeface.DEFAULT, textStyle)
        }

        strokePaint.apply {
            // The border is always white, whatever fillColor is.
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = this@LetterDrawable.strokeWidth
            isAntiAlias = true
        }

        fillPaint.apply {
            color = fillColor
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }

    private fun drawCenteredText(canvas: Canvas, paint: Paint, text: String, cx: Float, cy: Float) {
        paint.getTextBounds(text, 0, text.length, textBounds)
        // drawText takes a baseline, so the glyph's box centre is shifted onto cx, cy. For text
        // bounds from -20 to 0, exactCenterY is -10, so the baseline is at cy + 10.
        canvas.drawText(text, cx - textBounds.exactCenterX(), cy - textBounds.exactCenterY(), paint)
    }

    override fun draw(canvas: Canvas) {
        val height = bounds.height().toFloat()
        val width = bounds.width().toFloat()
        // The circle radius comes from the width alone: 100px wide with a 4px stroke gives a
        // radius of 46.
        val centerX = width / 2
        val centerY = height / 2

        // Draw filled circle
        canvas.drawCircle(centerX, centerY, centerX - strokeWidth, fillPaint)

        // Draw centered letter
        drawCenteredText(canvas, textPaint, letter, centerX, centerY)

        // Draw rounded rectangle border
        val rect = RectF(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth)
        // The stroke is centred on the rect, so the border's outer edge sits strokeWidth / 2
        // inside the bounds.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint)
    }

    /**
     * Alpha and the colour filter affect only the border; the fill and the letter are unchanged.
     */
    override fun setAlpha(alpha: Int) {
        strokePaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        strokePaint.colorFilter = colorFilter
    }

    /**
     * Reports TRANSPARENT whatever is drawn.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSPARENT
}
