/*
 * Computes the destination rectangle for a cell image from the cell edges lp, tp, rp, bp, the
 * image size and the mode. Mode 2 stretches the image over the cell. Mode 1 shrinks the image only
 * when it is larger than the cell, keeps its aspect ratio, and aligns it by substring matches on
 * the alignment strings. Mode 3 scales the image to cover the cell, keeps its aspect ratio, and
 * centres it, so it may extend past the cell. Any other mode returns all four edges as 0, and the
 * same output object is overwritten on each call.
 */
package com.zoho.grid.android.zgridview.grid.drawcomponent.usecase

/***************************************
 *
 *  CellImageUseCase is useful to compute the Cell Image bounds if an Image is present in
 *  Cell
 *
 **************************************/

class CellImageUseCase {

    private val output = CellImageUseCaseOutput()

    fun getCellImageBounds(input: CellImageUseCaseInput): CellImageUseCaseOutput {
        // The reset makes an unmatched mode yield an empty rectangle instead of the previous
        // call's bounds.
        reset()

        when (input.mode) {
            // stretch over the whole cell
            2 -> {
                output.left = input.lp
                output.top = input.tp
                output.right = input.rp
                output.bottom = input.bp
            }
            // shrink to fit the cell, keeping aspect ratio, then align
            1 -> {
                val widthRatio = (input.rp - input.lp) / input.imageWidth
                val heightRatio = (input.bp - input.tp) / input.imageHeight

                var imageWidthCell = input.imageWidth
                var imageHeightCell = input.imageHeight

                // For example, a 100x50 cell and a 200x50 image give ratios 0.5 and 1, so the
                // image becomes 100x25. When both ratios are at least 1, the image keeps its
                // natural size and is never enlarged.
                if (widthRatio < 1 && widthRatio <= heightRatio) {
                    imageWidthCell = input.imageWidth * widthRatio
                    imageHeightCell = input.imageHeight * widthRatio
                } else if (heightRatio < 1 && widthRatio > heightRatio) {
                    imageWidthCell = input.imageWidth * heightRatio
                    imageHeightCell = input.imageHeight * heightRatio
                }

                val imagetop: Float
                val imageLeft: Float

                when {
                    // "top" is tested first; any value containing neither "top" nor "middle", such
                    // as "bottom", aligns to the bottom. For example, middle with tp 0, bp 50 and
                    // height 25 gives a top of 12.5.
                    input.verticalAlign.contains("top") -> imagetop = input.tp
                    input.verticalAlign.contains("middle") -> imagetop = input.tp + ((input.bp - input.tp) / 2 - imageHeightCell / 2)
                    else -> imagetop = input.tp + ((input.bp - input.tp) - imageHeightCell)
                }

                when {
                    (input.horAlign.contains("left") || input.horAlign.contains("start")) -> imageLeft = input.lp
                    (input.horAlign.contains("right") || input.horAlign.contains("end")) -> imageLeft = input.lp + ((input.rp - input.lp) - imageWidthCell)
                    else -> imageLeft = input.lp + ((input.rp - input.lp) / 2 - imageWidthCell / 2)
                }

                output.left = imageLeft
                output.top = imagetop
                output.right = imageLeft + imageWidthCell
                output.bottom = imagetop + imageHeightCell
            }
            // cover the cell, keeping aspect ratio, centred
            3 -> {
                val widthRatio = (input.rp - input.lp).toFloat() / input.imageWidth
                val heightRatio = (input.bp - input.tp).toFloat() / input.imageHeight

                val imageWidthCell: Float
                val imageHeightCell: Float

                // The larger ratio is used so both sides reach the cell. For example, a 100x50
                // cell and a 50x50 image give ratios 2 and 1, so the image becomes 100x100 with a
                // top of -25, overflowing the cell by 25 above and below.
                if (widthRatio > heightRatio) {
                    imageWidthCell = input.imageWidth * widthRatio
                    imageHeightCell = input.imageHeight * widthRatio
                } else {
                    imageWidthCell = input.imageWidth * heightRatio
                    imageHeightCell = input.imageHeight * heightRatio
                }

                val imageLeft = input.lp + ((input.rp - input.lp) / 2 - imageWidthCell / 2)
                val imagetop = input.tp + ((input.bp - input.tp) / 2 - imageHeightCell / 2)

                output.left = imageLeft
                output.top = imagetop
                output.right = imageLeft + imageWidthCell
                output.bottom = imagetop + imageHeightCell
            }
        }

        return output
    }

    private fun reset() {
        output.left = 0F
        output.top = 0F
        output.right = 0F
        output.bottom = 0F
    }

    abstract class CellImageUseCaseInput {
        abstract var mode: Int
        abstract var rp: Float
        abstract var bp: Float
        abstract var tp: Float
        abstract var lp: Float
        abstract var imageWidth: Float
        abstract var imageHeight: Float
        abstract var verticalAlign: String
        abstract var horAlign: String
    }

    class CellImageUseCaseOutput {
        var left = 0f
        var top = 0f
        var right = 0f
        var bottom = 0f
    }
}
