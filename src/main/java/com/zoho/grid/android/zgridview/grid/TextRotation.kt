/*
 * Works out where rotated cell text and icon-set text go inside a grid cell, then hands the
 * drawing to DrawGridComponent. Every measurement goes through DrawText's shared mutable fields:
 * bigWidth/bigHeight, containerWdt/containerHt, xOld, intent, the xPoint/yPoint offset lists,
 * containerRect and the pivot originX/originY. The calls must run in a fixed order. Per-line
 * offsets come first (multiline only), then the container size of the rotated text's bounding box,
 * then calculatePoints, which places that box in the cell and sets the pivot. Only after that does
 * a draw call read those fields.
 */
package com.zoho.grid.android.zgridview.grid

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

import com.zoho.grid.android.zgridview.utils.ZGridConstants
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

/**
 * drawText is both the input (degree, alignment, row/col, paints, clip flag) and the output store
 * for every value computed here, so an instance cannot be used for two cells at once.
 */
class TextRotation(
    val canvas: Canvas,
    private val drawGridComponent: DrawGridComponent,
    val drawText: DrawText
) {
    /**
     * Scratch rectangle that every getTextBounds call in this class overwrites, so its width and
     * height always describe the text measured most recently.
     */
    private var textRect = Rect()  // text bounds

    /**
     * Draws one line of text rotated by drawText.degree. It sizes the rotated container, positions
     * it and sets the pivot, then chooses the horizontal bounds passed to drawRotatedText.
     */
    fun drawRotatedDigit(
        text: String,
        leftPoint: Float,
        rightPoint: Float,
        topPoint: Float,
        bottomPoint: Float,
        align: String,
        tempTextPaint: TextPaint
    ) {
        tempTextPaint.getTextBounds(text, 0, text.length, textRect)
        // Must run before calculatePoints, because calculatePoints reads containerWdt and
        // containerHt to place the box.
        calculateContainerDimensions(text, tempTextPaint, isMultiline = false, lineIndex = 0) // calculate container dimension. used to calculate center point
        // Passing the bottom edge minus verticalTextPadding makes bottom-anchored text sit above
        // the padding instead of on the cell border.
        calculatePoints(text, 0, tempTextPaint, topPoint, rightPoint, leftPoint, bottomPoint - drawText.verticalTextPadding, align, false)  //calculating center point for rotation
        drawText.splitTextForCellOverlay(
            text,
            leftPoint,
            rightPoint,
            topPoint,
            bottomPoint,
            drawText.row,
            drawText.col,
            drawText.textAlign,
            drawText.colEndPaint,
            tempTextPaint,
            drawText.key
        )


        // The bounds depend on drawText.textAlign, not the align argument. With no clip, the edge
        // the text is anchored to stays the cell's own edge and the other edge comes from
        // coLeftPoint/coRightPoint. Centered text uses both co-bounds. A textAlign outside the
        // nine constants matches no branch here, so nothing is drawn.
        if (!drawText.textRotationClipRect) {
            if (drawText.textAlign == ZGridConstants.TOP_LEFT_ALIGN || drawText.textAlign == ZGridConstants.CENTER_LEFT_ALIGN || drawText.textAlign == ZGridConstants.BOTTOM_LEFT_ALIGN) {
                drawGridComponent.drawRotatedText(
                    canvas,
                    drawText.textRotationClipRect,
                    text,
                    tempTextPaint,
                    drawText.originX,
                    drawText.originY,
                    leftPoint,
                    topPoint,
                    drawText.coRightPoint,
                    bottomPoint,
                    drawText.degree
                )

            } else if (drawText.textAlign == ZGridConstants.TOP_CENTER_ALIGN || drawText.textAlign == ZGridConstants.CENTER_ALIGN || drawText.textAlign == ZGridConstants.BOTTOM_CENTER_ALIGN) {
                drawGridComponent.drawRotatedText(
                    canvas,
                    drawText.textRotationClipRect,
                    text,
                    tempTextPaint,
                    drawText.originX,
                    drawText.originY,
                    drawText.coLeftPoint,
                    topPoint,
                    drawText.coRightPoint,
                    bottomPoint,
                    drawText.degree
                )

            } else if (drawText.textAlign == ZGridConstants.TOP_RIGHT_ALIGN || drawText.textAlign == ZGridConstants.CENTER_RIGHT_ALIGN || drawText.textAlign == ZGridConstants.BOTTOM_RIGHT_ALIGN) {
                drawGridComponent.drawRotatedText(
                    canvas,
                    drawText.textRotationClipRect,
                    text,
                    tempTextPaint,
                    drawText.originX,
                    drawText.originY,
                    drawText.coLeftPoint,
                    topPoint,
                    rightPoint,
                    bottomPoint,
                    drawText.degree
                )

            }
        } else {
            // When textRotationClipRect is set, the cell's own four bounds are passed whatever the
            // alignment.
            drawGridComponent.drawRotatedText(
                canvas,
                drawText.textRotationClipRect,
                text,
                tempTextPaint,
                drawText.originX,
                drawText.originY,
                leftPoint,
                topPoint,
                rightPoint,
                bottomPoint,
                drawText.degree
            )

        }
    }

    /**
     * Draws text that holds explicit newlines as several rotated lines. Each line gets its own x/y
     * offset in xPoint/yPoint, and all lines share one container and pivot. The clipRect argument
     * is not read; drawText.textRotationClipRect decides clipping.
     */
    fun drawMultilineRotatedText(
        leftPoint: Float,
        rightPoint: Float,
        topPoint: Float,
        bottomPoint: Float,
        textAlign: String,
        tempTextPaint: TextPaint,
        text: String,
        clipRect: Boolean
    ) {
        // Trailing empty pieces are dropped, so "a\nb\n" gives ["a", "b"], and empty text gives no
        // lines, so nothing is drawn.
        val lines: Array<String> = text.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Must come before calculateIntent and calculateContainerDimensions, since both read
        // bigWidth and bigHeight as the size of the widest and tallest line.
        calcLongestLength(lines, tempTextPaint)  // find big width based on  text bounded rect
        // Maps the nine cell alignments onto three layout alignments by their horizontal part. The
        // vertical part is handled later in calculatePoints.
        var alignment = Layout.Alignment.ALIGN_NORMAL
        if (textAlign == ZGridConstants.TOP_LEFT_ALIGN || textAlign == ZGridConstants.CENTER_LEFT_ALIGN || textAlign == ZGridConstants.BOTTOM_LEFT_ALIGN) {
            alignment = Layout.Alignment.ALIGN_NORMAL
        } else if (textAlign == ZGridConstants.TOP_CENTER_ALIGN || textAlign == ZGridConstants.CENTER_ALIGN || textAlign == ZGridConstants.BOTTOM_CENTER_ALIGN) {
            alignment = Layout.Alignment.ALIGN_CENTER
        } else if (textAlign == ZGridConstants.TOP_RIGHT_ALIGN || textAlign == ZGridConstants.CENTER_RIGHT_ALIGN || textAlign == ZGridConstants.BOTTOM_RIGHT_ALIGN) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE
        }

        // For positive angles the offsets are built from the last line upward. xPoint[0]/yPoint[0]
        // then belong to the last line, which is why the draw loop below reads lines in reverse
        // for degree > 0.
        if (drawText.degree > 0) {
            // calculate intent for multiline text similar to static layout
            for (i in lines.size - 1 downTo 0) {
                calculateIntent(
                    i,
                    alignment,
                    lines[i],
                    lines.size - 1,
                    lines.size - 1 - i
                )
            }
        } else {
            // For other angles the offsets follow line order, so xPoint[i] belongs to lines[i].
            for (i in lines.indices) {
                calculateIntent(i, alignment, lines[i], lines.size - 1, i)
            }
        }


        // calculate container height
        for (i in lines.indices) {
            // lineIndex counts from the end, so the first line gets the largest index.
            // calculateContainerDimensions turns it into the sideways step of that line.
            calculateContainerDimensions(
                lines[i], tempTextPaint, true,
                lines.size - 1 - i
            )
        }

        // calculate center point
        for (i in lines.indices) {
            // Each call overwrites containerRect, originX and originY. The values used for drawing
            // are those left by the last line, since the container size is shared by all lines.
            calculatePoints(
                lines[i],
                i,
                tempTextPaint,
                topPoint,
                rightPoint,
                leftPoint,
                bottomPoint - drawText.verticalTextPadding,
                textAlign,
                true
            )
        }

        for (i in lines.indices) {

            // The whole text, not the current line, is passed on each pass, so the overlay split
            // sees the same input every iteration.
            drawText.splitTextForCellOverlay(
                text,
                leftPoint,
                rightPoint,
                topPoint,
                bottomPoint,
                drawText.row,
                drawText.col,
                textAlign,
                drawText.colEndPaint,
                tempTextPaint,
                drawText.key
            )


            // Indexing lines from the end keeps each drawn line paired with the xPoint/yPoint
            // entry that calculateIntent built for it in bottom-up order.
            if (drawText.degree > 0) {

                if (!drawText.textRotationClipRect) {
                    if (textAlign == ZGridConstants.TOP_LEFT_ALIGN || textAlign == ZGridConstants.CENTER_LEFT_ALIGN || textAlign == ZGridConstants.BOTTOM_LEFT_ALIGN) {
                        drawGridComponent.drawMultilineRotatedText(
                            canvas, drawText.textRotationClipRect,
                            lines[lines.size - 1 - i],
                            tempTextPaint,
                            drawText.originX,
                            drawText.originY,
                            leftPoint,
                            topPoint,
                            drawText.coRightPoint,
                            bottomPoint,
                            drawText.degree,
                            drawText.xPoint[i],
                            drawText.yPoint[i]
                        )

                    } else if (textAlign == ZGridConstants.TOP_CENTER_ALIGN || textAlign == ZGridConstants.CENTER_ALIGN || textAlign == ZGridConstants.BOTTOM_CENTER_ALIGN) {
                        drawGridComponent.drawMultilineRotatedText(
                            canvas, drawText.textRotationClipRect,
                            lines[lines.size - 1 - i],
                            tempTextPaint,
                            drawText.originX,
                            drawText.originY,
                            drawText.coLeftPoint,
                            topPoint,
                            drawText.coRightPoint,
                            bottomPoint,
                            drawText.degree,
                            drawText.xPoint[i],
                            drawText.yPoint[i]
                        )

                    } else if (textAlign == ZGridConstants.TOP_RIGHT_ALIGN || textAlign == ZGridConstants.CENTER_RIGHT_ALIGN || textAlign == ZGridConstants.BOTTOM_RIGHT_ALIGN) {
                        drawGridComponent.drawMultilineRotatedText(
                            canvas, drawText.textRotationClipRect,
                            lines[lines.size - 1 - i],
                            tempTextPaint,
                            drawText.originX,
                            drawText.originY, drawText.coLeftPoint,
                            topPoint,
                            rightPoint,
                            bottomPoint,
                            drawText.degree,
                            drawText.xPoint[i],
                            drawText.yPoint[i]
                        )

                    }
                } else {
                    drawGridComponent.drawMultilineRotatedText(
                        canvas, drawText.textRotationClipRect,
                        lines[lines.size - 1 - i],
                        tempTextPaint,
                        drawText.originX,
                        drawText.originY,
                        leftPoint,
                        topPoint,
                        rightPoint,
                        bottomPoint,
                        drawText.degree,
                        drawText.xPoint[i],
                        drawText.yPoint[i]
                    )

                }
            } else {
                // Same bound selection as the positive-angle branch, but lines and offsets share
                // the same index.
                if (!drawText.textRotationClipRect) {
                    if (textAlign == ZGridConstants.TOP_LEFT_ALIGN || textAlign == ZGridConstants.CENTER_LEFT_ALIGN || textAlign == ZGridConstants.BOTTOM_LEFT_ALIGN) {
                        drawGridComponent.drawMultilineRotatedText(
                            canvas, drawText.textRotationClipRect,
                            lines[i],
                            tempTextPaint,
                            drawText.originX,
                            drawText.originY,
                            leftPoint,
                            topPoint,
                            drawText.coRightPoint,
                            bottomPoint,
                            drawText.degree,
                            drawText.xPoint[i],
                            drawText.yPoint[i]
                        )

                    } else if (textAlign == ZGridConstants.TOP_CENTER_ALIGN || textAlign == ZGridConstants.CENTER_ALIGN || textAlign == ZGridConstants.BOTTOM_CENTER_ALIGN) {
                        drawGridComponent.drawMultilineRotatedText(
                            canvas, drawText.textRotationClipRect,
                            lines[i],
                            tempTextPaint,
                            drawText.originX,
                            drawText.originY,
                            drawText.coLeftPoint,
                            topPoint,
                            drawText.coRightPoint,
                            bottomPoint,
                            drawText.degree,
                            drawText.xPoint[i],
                            drawText.yPoint[i]
                        )

                    } else if (textAlign == ZGridConstants.TOP_RIGHT_ALIGN || textAlign == ZGridConstants.CENTER_RIGHT_ALIGN || textAlign == ZGridConstants.BOTTOM_RIGHT_ALIGN) {
                        drawGridComponent.drawMultilineRotatedText(
                            canvas, drawText.textRotationClipRect,
                            lines[i],
                            tempTextPaint,
                            drawText.originX,
                            drawText.originY,
                            drawText.coLeftPoint,
                            topPoint,
                            rightPoint,
                            bottomPoint,
                            drawText.degree,
                            drawText.xPoint[i],
                            drawText.yPoint[i]
                        )

                    }
                } else {
                    drawGridComponent.drawMultilineRotatedText(
                        canvas, drawText.textRotationClipRect,
                        lines[i],
                        tempTextPaint,
                        drawText.originX,
                        drawText.originY,
                        leftPoint,
                        topPoint,
                        rightPoint,
                        bottomPoint,
                        drawText.degree,
                        drawText.xPoint[i],
                        drawText.yPoint[i]
                    )

                }
            }
        }
    }

    /**
     * Rotates text wrapped by a StaticLayout. It rebuilds the wrapped lines as newline-separated
     * text and passes it to drawMultilineRotatedText with drawText.tempTextPaint.
     */
    fun drawRotatedWrapText(
        text: String,
        canvas: Canvas,
        sl: StaticLayout,
        leftPoint: Float,
        topPoint: Float,
        rightPoint: Float,
        bottomPoint: Float,
        clipRect: Boolean,
        textAlign: String
    ) {
        // split content for rotation
        var content = ""
        val lineCount = sl.lineCount
        for (i in 0 until lineCount) {
            // A newline is added between layout lines unless the text so far already ends in one.
            // Wrapping "ab cd" into "ab " and "cd" gives "ab \ncd", while a hard break in "ab\ncd"
            // stays a single newline.
            if (i == 0) content =
                text.substring(sl.getLineStart(i), sl.getLineEnd(i)) else content =
                content + if (content.get(
                        content.length - 1
                    ) == '\n'
                ) text.substring(
                    sl.getLineStart(i),
                    sl.getLineEnd(i)
                ) else "\n" + text.substring(
                    sl.getLineStart(i),
                    sl.getLineEnd(i)
                )
        }
        // Empty content here (a layout with no lines) leads to no lines being drawn.
        drawMultilineRotatedText(
            leftPoint,
            rightPoint,
            topPoint,
            bottomPoint,
            textAlign,
            drawText.tempTextPaint,
            content,
            clipRect
        )
    }

    // find big width based on  text bounded rect
    private fun calcLongestLength(lines: Array<String>, textPaint: Paint)
    {

        // Only raises bigWidth and bigHeight, so they keep any larger value already stored in
        // drawText before this call.
        for (i in lines.indices) {
            textPaint.getTextBounds(lines[i], 0, lines[i].length, textRect)
            if (drawText.bigWidth < textRect.width()) {
                drawText.bigWidth = textRect.width()
            }
            if (drawText.bigHeight < textRect.height()) {
                drawText.bigHeight = textRect.height()
            }
        }
    }

    /**
     * Keeps containerHt at the largest height offered. A NaN height never compares greater, so it
     * leaves the value unchanged.
     */
    private fun calcHeight(height: Double) {
        drawText.containerHt =
            if (height > drawText.containerHt) height else drawText.containerHt
    }

    /**
     * Same max rule for containerWdt.
     */
    private fun calcWidth(width: Double) {
        drawText.containerWdt = if (width > drawText.containerWdt) width else drawText.containerWdt
    }

    // calculate container height
    private fun calculateContainerDimensions(
        text: String,
        paint: TextPaint,
        isMultiline: Boolean,
        lineIndex: Int
    ) {
        // The single-line branch computes the axis-aligned bounding box of a w×h text rectangle
        // turned by degree. Its height works out to w·sin + h·cos and its width to h·sin + w·cos.
        // The multiline branch uses bigHeight as the line height and widens the box by each line's
        // offset.
        var h: Int
        paint.getTextBounds(text, 0, text.length, textRect)
        h = textRect.height()

        if (isMultiline) {
            // cos(180 − (90 + a)) equals sin(a), so l1 is the horizontal span that a line height
            // of bigHeight takes once rotated.
            val l1 =
                abs((drawText.bigHeight * cos(Math.toRadians((180 - (90 + drawText.degree)))))) // 180 - (90 + angle)
            val l2 = abs((drawText.bigHeight / tan(Math.toRadians(drawText.degree))))
            val i1 = abs((l2 * cos(Math.toRadians(drawText.degree))))
            val i2 = abs((textRect.width() * (cos(Math.toRadians(drawText.degree)))))
            calcHeight(abs(((i1 + i2) * tan(Math.toRadians(drawText.degree)))))
            // tan(90 − a)·bigHeight is the sideways shift between adjacent lines. At 45° and
            // bigHeight 20 that is 20, and at 30° it is about 34.6. It is the same step
            // calculateIntent adds.
            val step = abs(tan(Math.toRadians(180 - (drawText.degree + 90.0))) * drawText.bigHeight)
            // For negative angles the index is flipped against xPoint.size, which calculateIntent
            // has already filled with one entry per line.
            val lineIntent = step * (if (drawText.degree > 0) lineIndex else drawText.xPoint.size - 1 - lineIndex)
            calcWidth(drawText.xOld + l1 + i2 + lineIntent)
            // xOld builds up l1 for each line, so each later line's width candidate starts further
            // right.
            drawText.xOld = drawText.xOld + l1
        } else {
            // Worked example at 30° for text 100 wide and 10 high: l1 = 5, i1 = 15, i2 ≈ 86.6. The
            // height is (15 + 86.6)·tan30 ≈ 58.7 and the width is 5 + 86.6 = 91.6.
            val l1 =
                abs((h * cos(Math.toRadians((180 - (90 + drawText.degree)))))) // 180 - (90 + angle)
            val l2 = abs((h / tan(Math.toRadians(drawText.degree))))
            val i1 = abs((l2 * cos(Math.toRadians(drawText.degree))))
            val i2 = abs((textRect.width() * (cos(Math.toRadians(drawText.degree)))))
            calcHeight(abs(((i1 + i2) * tan(Math.toRadians(drawText.degree)))))
            calcWidth(l1 + i2)
        }
    }

    // calculate center point
    fun calculatePoints(
        text: String,
        index: Int,
        paint: TextPaint,
        topPoint: Float,
        rightPoint: Float,
        leftPoint: Float,
        bottomPoint: Float,
        align: String,
        isMultiline: Boolean
    ) {
        // Places the container box of size containerWdt × containerHt inside the cell according to
        // align, stores it as drawText.containerRect, and sets the rotation pivot originX/originY
        // from it. The index argument is not read.
        paint.getTextBounds(text, 0, text.length, textRect)
        var x = 0.0
        var y = 0.0
        var right = 0.0
        var bottom = 0.0
        var alignment: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL
        // An align outside the nine constants keeps ALIGN_NORMAL and is placed as left-aligned.
        if (align == ZGridConstants.TOP_LEFT_ALIGN || align == ZGridConstants.CENTER_LEFT_ALIGN || align == ZGridConstants.BOTTOM_LEFT_ALIGN) {
            alignment = Layout.Alignment.ALIGN_NORMAL
        } else if (align == ZGridConstants.TOP_CENTER_ALIGN || align == ZGridConstants.CENTER_ALIGN || align == ZGridConstants.BOTTOM_CENTER_ALIGN) {
            alignment = Layout.Alignment.ALIGN_CENTER
        } else if (align == ZGridConstants.TOP_RIGHT_ALIGN || align == ZGridConstants.CENTER_RIGHT_ALIGN || align == ZGridConstants.BOTTOM_RIGHT_ALIGN) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE
        }
        val h = textRect.height()
        // Horizontal placement example: with a cell from 0 to 200 and containerWdt 91.6, a
        // centered box spans 54.2 to 145.8, while a right-aligned box spans 108.4 to 200.
        when (alignment) {
            Layout.Alignment.ALIGN_NORMAL -> {
                x = leftPoint.toDouble()
                right = x + drawText.containerWdt
            }
            Layout.Alignment.ALIGN_OPPOSITE -> {
                right = rightPoint.toDouble()
                x = right - drawText.containerWdt
            }
            else -> {
                val centerPoint = ((rightPoint + leftPoint) / 2).toDouble()
                x = centerPoint - drawText.containerWdt / 2
                right = centerPoint + drawText.containerWdt / 2
            }
        }
        // The CENTER_* constants center vertically and TOP_* anchor at topPoint. Every other value
        // anchors at bottomPoint, which callers have already lifted by verticalTextPadding.
        if (align == ZGridConstants.CENTER_LEFT_ALIGN || align == ZGridConstants.CENTER_ALIGN || align == ZGridConstants.CENTER_RIGHT_ALIGN) {
            val centerPoint = ((bottomPoint + topPoint) / 2).toDouble()
            y = centerPoint - drawText.containerHt / 2
            bottom = centerPoint + drawText.containerHt / 2
        } else if (align == ZGridConstants.TOP_LEFT_ALIGN || align == ZGridConstants.TOP_CENTER_ALIGN || align == ZGridConstants.TOP_RIGHT_ALIGN) {
            y = topPoint.toDouble()
            bottom = y + drawText.containerHt
        } else {
            bottom = bottomPoint.toDouble()
            y = bottom - drawText.containerHt
        }

        // For positive angles, a box that would start at or above the cell top is moved to start
        // at topPoint, keeping its height. A container taller than the cell then overflows
        // downward rather than upward.
        if (drawText.degree > 0) {
            if (y > topPoint) {
                drawText.containerRect = Rect(x.toInt(), y.toInt(), right.toInt(), bottom.toInt())
            } else {
                drawText.containerRect = Rect(
                    x.toInt(),
                    topPoint.toInt(),
                    right.toInt(),
                    (topPoint + drawText.containerHt).toInt()
                )
            }
        } else {
            // For zero or negative angles, the same top clamp applies only to right-aligned or
            // vertically centered text. Other alignments keep the raw box.
            if (alignment == Layout.Alignment.ALIGN_OPPOSITE || align == ZGridConstants.CENTER_LEFT_ALIGN || align == ZGridConstants.CENTER_ALIGN || align == ZGridConstants.CENTER_RIGHT_ALIGN) {
                if (y > topPoint) {
                    drawText.containerRect =
                        Rect(x.toInt(), y.toInt(), right.toInt(), bottom.toInt())
                } else {
                    drawText.containerRect = Rect(
                        x.toInt(),
                        topPoint.toInt(),
                        right.toInt(),
                        (topPoint + drawText.containerHt).toInt()
                    )
                }
            } else {
                drawText.containerRect = Rect(x.toInt(), y.toInt(), right.toInt(), bottom.toInt())
            }
        }

        // The pivot is the corner the rotated text starts from. For negative angles it is the
        // bottom edge, shifted right by h·sin|a|. Otherwise it is the left edge, shifted down by
        // h·cos a, which at 30° with h = 10 is about 8.7.
        if (drawText.degree < 0) {
            drawText.originX = drawText.containerRect.left.toFloat() + abs(
                (h * cos(
                    Math.toRadians(
                        (180 - (90 + drawText.degree))
                    )
                ))
            ).toFloat()
            drawText.originY = drawText.containerRect.bottom.toFloat()
        } else {
            drawText.originX = drawText.containerRect.left.toFloat()
            drawText.originY = drawText.containerRect.top.toFloat() + abs(
                (h * sin(
                    Math.toRadians(
                        (180 - (90 + drawText.degree))
                    )
                ))
            ).toFloat()
        }
    }

    // calculate intent for multiline text similar to static layout
    fun calculateIntent(
        index: Int,
        textAlign: Layout.Alignment,
        text: String,
        maxIndex: Int,
        intentIndex: Int
    ) {

        // Appends one entry to xPoint and yPoint for a line. Entries for earlier-processed lines
        // must already be at the front of the lists, because yPoint is read back by index to chain
        // line heights.
        drawText.tempTextPaint.getTextBounds(text, 0, text.length, textRect)
        val height = textRect.height()
        val width = textRect.width()

        // Negative angles are called in line order. The first line starts the offset at 0, and
        // each later one adds the shared step tan(90 − a)·bigHeight.
        if (drawText.degree < 0) {
            if (index == 0) {
                drawText.intent = 0f
            } else {
                // Example: at −45° with bigHeight 20, the third line gets an intent of 40 and a
                // yPoint of 40.
                drawText.intent = drawText.intent +
                        abs((tan(Math.toRadians(180 - (drawText.degree + 90.0)))) * drawText.bigHeight).toFloat()
            }

            // Offsets within the widest line use the line's own bound width. With bigWidth 100 and
            // width 60, a right-aligned line gets intent + 40 and a centered one gets intent + 20.
            // Both if branches add the same value.
            when (textAlign) {
                Layout.Alignment.ALIGN_NORMAL -> {
                    drawText.xPoint.add(drawText.intent)
                    drawText.yPoint.add(if (index == 0) 0f else drawText.yPoint[index - 1] + drawText.bigHeight)
                }
                Layout.Alignment.ALIGN_OPPOSITE -> {
                    if (drawText.intent + width < drawText.bigWidth) {
                        drawText.xPoint.add(drawText.intent + (drawText.bigWidth - width))
                    } else {
                        drawText.xPoint.add(drawText.intent + (drawText.bigWidth - width))
                    }
                    drawText.yPoint.add(if (index == 0) 0f else drawText.yPoint[index - 1] + drawText.bigHeight)
                }
                else -> {
                    if (drawText.intent + width < drawText.bigWidth) {
                        drawText.xPoint.add(((drawText.bigWidth / 2) - (width / 2)) + drawText.intent)
                    } else {
                        drawText.xPoint.add(((drawText.bigWidth / 2) - (width / 2)) + drawText.intent)
                    }
                    drawText.yPoint.add(if (index == 0) 0f else drawText.yPoint[index - 1] + drawText.bigHeight)
                }
            }
        } else {

            // Positive angles are called from the last line upward. The last line starts at 0 and
            // each earlier line takes one more step. yPoint falls by bigHeight per line, chained
            // through intentIndex − 1, the previous entry appended.
            if (index == maxIndex) {
                drawText.intent = 0f
            } else {
                drawText.intent = drawText.intent +
                        abs((tan(Math.toRadians(180 - (drawText.degree + 90.0)))) * drawText.bigHeight).toFloat()
            }

            when (textAlign) {
                Layout.Alignment.ALIGN_NORMAL -> {
                    drawText.xPoint.add(drawText.intent)
                    drawText.yPoint.add(if (index == maxIndex) 0f else drawText.yPoint[intentIndex - 1] - drawText.bigHeight)
                }
                Layout.Alignment.ALIGN_OPPOSITE -> {
                    if (drawText.intent + width < drawText.bigWidth) {
                        drawText.xPoint.add(drawText.intent + (drawText.bigWidth - width))
                    } else {
                        drawText.xPoint.add(drawText.intent + (drawText.bigWidth - width))
                    }
                    drawText.yPoint.add(if (index == maxIndex) 0f else drawText.yPoint[intentIndex - 1] - drawText.bigHeight)
                }
                else -> {

                    if (drawText.intent + width < drawText.bigWidth) {
                        drawText.xPoint.add(((drawText.bigWidth / 2) - (width / 2)) + drawText.intent)
                    } else {
                        drawText.xPoint.add(((drawText.bigWidth / 2) - (width / 2)) + drawText.intent)
                    }
                    drawText.yPoint.add(if (index == maxIndex) 0f else drawText.yPoint[intentIndex - 1] - drawText.bigHeight)
                }
            }
        }
    }

    /**
     * Positions rotated text beside an icon-set icon. The container width includes room for the
     * icon, and the text is drawn here only when isIconSetApplied is false, using the full cell
     * bounds. The clipRect argument is not read.
     */
    fun calcIconPosition(
        text: String,
        leftPoint: Float,
        rightPoint: Float,
        topPoint: Float,
        bottomPoint: Float,
        align: String,
        tempTextPaint: TextPaint,
        clipRect: Boolean,
        isIconSetApplied: Boolean
    ) {
        // The icon-set sizing replaces the plain text sizing, and it must run before
        // calculatePoints reads the container size.
        calculateIconSetDimensions(text, tempTextPaint, leftPoint, rightPoint, align)
        calculatePoints(
            text,
            0,
            tempTextPaint,
            topPoint,
            rightPoint,
            leftPoint,
            bottomPoint - drawText.verticalTextPadding,
            align,
            false
        )

        if (!isIconSetApplied) {
            drawGridComponent.drawRotatedText(
                canvas,
                drawText.textRotationClipRect,
                text,
                tempTextPaint,
                drawText.originX,
                drawText.originY,
                leftPoint,
                topPoint,
                rightPoint,
                bottomPoint,
                drawText.degree
            )
        }
    }

    // calculate container height for icon set
    private fun calculateIconSetDimensions(
        text: String,
        paint: TextPaint,
        leftPoint: Float,
        rightPoint: Float,
        align: String
    ) {
        // Picks the width that the rotated box must cover, then applies the same rotation geometry
        // as the single-line text case. The width candidate also adds i1.
        var w: Float
        var h: Int
        paint.getTextBounds(text, 0, text.length, textRect)
        h = textRect.height()

        // The icon slot is textSize + 10, taken from drawText.tempTextPaint rather than the paint
        // argument. Left alignment gives 12 + 10 + 40 = 62 for textSize 12 and text width 40.
        // Centered uses half the text width in integer division (41 gives 20) plus half the cell.
        // Right alignment spans the whole cell.
        if (align == ZGridConstants.TOP_LEFT_ALIGN || align == ZGridConstants.CENTER_LEFT_ALIGN || align == ZGridConstants.BOTTOM_LEFT_ALIGN) {
            w = drawText.tempTextPaint.textSize + 10 + textRect.width()
        } else if (align == ZGridConstants.TOP_CENTER_ALIGN || align == ZGridConstants.CENTER_ALIGN || align == ZGridConstants.BOTTOM_CENTER_ALIGN) {
            w = textRect.width() / 2 + (rightPoint - leftPoint) / 2 + drawText.tempTextPaint.textSize + 10
        } else {
            // right align
            w = (rightPoint - leftPoint).toFloat()
        }
        val l1 =
            abs((h * cos(Math.toRadians((180 - (90 + drawText.degree)))))) // 180 - (90 + angle)
        val l2 = abs((h / tan(Math.toRadians(drawText.degree))))
        val i1 = abs((l2 * cos(Math.toRadians(drawText.degree))))
        val i2 = abs((w * (cos(Math.toRadians(drawText.degree)))))
        calcHeight(abs(((i2 + i1) * tan(Math.toRadians(drawText.degree)))))
        calcWidth(l1 + i2 + i1)
    }

    // Icon set text rotation
    private fun drawIconSetText(
        text: String,
        leftPoint: Float,
        rightPoint: Float,
        topPoint: Float,
        bottomPoint: Float,
        align: String,
        paint: TextPaint,
        x: Int,
        clipRect: Boolean
    ) {
        // Draws icon-set text with w as the offset of the text from the container's left edge. It
        // sizes and places the container as calcIconPosition does, and the x argument is not read.
        var w: Float
        paint.getTextBounds(text, 0, text.length, textRect)

        // Offset example for a cell 200 wide, text 40 wide and textSize 12. Left alignment gives
        // 22, centered gives 100 − 20 + 22 = 102, and right alignment gives 160, which puts the
        // text's right edge on the cell's right edge.
        if (align == ZGridConstants.TOP_LEFT_ALIGN || align == ZGridConstants.CENTER_LEFT_ALIGN || align == ZGridConstants.BOTTOM_LEFT_ALIGN) {
            w = (paint.textSize + 10)
        } else if (align == ZGridConstants.TOP_CENTER_ALIGN || align == ZGridConstants.CENTER_ALIGN || align == ZGridConstants.BOTTOM_CENTER_ALIGN) {
            w = (rightPoint - leftPoint) / 2 - textRect.width() / 2 + paint.textSize + 10
        } else {
            // right align
            w = rightPoint - leftPoint - textRect.width()
        }
        // textRect is measured again inside this call, but for the same text, so the offset
        // computed above is unaffected.
        calculateIconSetDimensions(text, paint, leftPoint, rightPoint, align)
        calculatePoints(
            text,
            0,
            paint,
            topPoint,
            rightPoint,
            leftPoint,
            bottomPoint - drawText.verticalTextPadding,
            align,
            false
        )
        // Unlike the other draw paths, this one passes the clipRect argument, not
        // drawText.textRotationClipRect.
        drawGridComponent.drawRotatedIconSetText(
            canvas,
            clipRect,
            text,
            paint,
            drawText.originX,
            drawText.originY,
            leftPoint,
            topPoint,
            rightPoint,
            bottomPoint,
            drawText.degree,
            w
        )
    }

}
