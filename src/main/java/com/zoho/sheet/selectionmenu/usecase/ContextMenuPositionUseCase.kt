package com.zoho.sheet.selectionmenu.usecase

import android.view.Gravity

class ContextMenuPositionUseCase {

    abstract class ContextMenuPositionUseCaseInput {
        abstract var top: Int
        abstract var bottom: Int
        abstract var left: Int
        abstract var right: Int

        abstract var gridwt: Int
        abstract var gridht: Int

        abstract var primaryht: Int
        abstract var primarywt: Int
        abstract var secondht: Int

        abstract val parentY: Float

        abstract fun hasSecondaryMenuOptions(): Boolean
        abstract fun getPixelValue(dp: Int): Float
        abstract fun navigationBarHeight(): Int
    }

    class ContextMenuPositionUseCaseOutput {
        var gravity: Int = Gravity.END
        var endMargin: Int = 0
        var bottomMargin: Int = 0
        var topMargin: Int = 0
    }

    /**
     * One output object is reused across calls, so each call overwrites the fields of any result
     * returned earlier.
     */
    private val output = ContextMenuPositionUseCaseOutput()


    fun determineMenuPosition(input: ContextMenuPositionUseCaseInput): ContextMenuPositionUseCaseOutput {
        var menuGapSp = (input.getPixelValue(25)).toInt()
        // Reserved only when the grid is wider than tall; otherwise 0, and the clamps below only
        // catch negative margins.
        var toolbarHeight = if (input.gridwt > input.gridht) {
            (input.getPixelValue(48)).toInt() // 48 Right menu icon toolbar
        } else {
            0
        }

        var gapFromAnchor = (input.getPixelValue(16)).toInt()

        // The primaryht terms cancel, leaving top - gap - secondht; e.g. top 400, gap 40, secondht
        // 200 gives 160.
        var menuTopMargin =
            input.top - input.primaryht - gapFromAnchor + input.primaryht - input.secondht
        var menuBottomMargin = 0

        println(" getMenuLocation secondaryMenuVisible ${input.hasSecondaryMenuOptions()}")

        // Only a menu with secondary options flips below the anchor; otherwise it always sits
        // above.
        if (menuTopMargin < menuGapSp + input.parentY && input.hasSecondaryMenuOptions()) {

            //if the menu is hitting header
            println(" getMenuLocation secondy no space above ${gapFromAnchor}")

            menuTopMargin = input.bottom + gapFromAnchor //Gap below anchor
            output.gravity = Gravity.END or Gravity.TOP

        } else {
            println(" getMenuLocation secondy {else}")
            // Counts up from the grid bottom: gridht 1000, top 400, gap 40 gives 640.
            menuBottomMargin = input.gridht - input.top + gapFromAnchor //Gap above anchor

            output.gravity =
                Gravity.END or Gravity.BOTTOM
            menuTopMargin = 0
        }
        // In the bottom-gravity case menuTopMargin is 0 here, so only a secondary menu taller than
        // the usable height triggers this.
        if (menuTopMargin + (if (input.hasSecondaryMenuOptions()) input.secondht else 0) > (input.gridht - menuGapSp - input.navigationBarHeight())
        ) {

            println(" getMenuLocation primary menu y exceeds viewport")

            menuTopMargin = input.top + input.primaryht //Gap below anchor
            output.gravity =
                Gravity.END or Gravity.TOP
        }


        //x-coodinate
        val anchorwt = input.right - input.left
        var menuStartMargin: Int
        if (input.primarywt < anchorwt) { // Primary menu option width less than anchor width
            if (anchorwt < input.gridwt) { //sheet width greater than cell width
                println(
                    " getMenuLocation {if} anchorwt < parentwt " + anchorwt + " " + input.gridwt + " " + input.left + " " + input.primarywt
                )
                menuStartMargin =
                    input.gridwt - input.right + (anchorwt - input.primarywt) / 2 //center horizontally right end
            } else { //Anchor width is greater than the viewport width
                println(" getMenuLocation {if} anchorwt  > parentwt ")
                menuStartMargin = (input.gridwt - input.primarywt) / 2 //center the menu
            }

            if (menuStartMargin < toolbarHeight) { //Anchor is the last column & primary menu width is less than viewport
                menuStartMargin = toolbarHeight + (anchorwt / 2) //center to anchor cell
            }
        } else {
            menuStartMargin =
                input.gridwt - input.right - (input.primarywt - anchorwt) / 2 // menu not narrower than anchor, centered on it

            if (menuStartMargin < toolbarHeight) { //prevent hiding from record menu icon
                menuStartMargin = gapFromAnchor + toolbarHeight
                println(" getMenuLocation {else} menu got too right ")

            } else if (menuStartMargin + input.primarywt > input.gridwt) { //Exceeds left end
                menuStartMargin = input.gridwt - input.primarywt - gapFromAnchor
                println(" getMenuLocation {else} menu got too left")
            }
        }

        output.bottomMargin = menuBottomMargin
        output.topMargin = menuTopMargin
        output.endMargin = menuStartMargin
        return output
    }
}
