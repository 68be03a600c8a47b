/*
 * Wraps one ComputeGridData job that fills either a single tile or a whole range of tiles for one
 * pane area. The constructor chosen fixes the mode: the one taking a tile position and a TileInfo
 * sets calcMultipleTile to false, and the range one sets it to true. call then runs the matching
 * computation. callWithReturn reads back the computed tile instead, returning null unless both
 * parts of the result are present.
 */
package com.zoho.grid.android.zgridview.grid.panearea

import android.content.Context

import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.SheetGridMeta
import com.zoho.grid.android.zgridview.grid.BitmapCache
import com.zoho.grid.android.zgridview.grid.ComputeGridData
import com.zoho.grid.android.zgridview.grid.helper.TileInfo

import kotlin.Pair

class WorkerThread {

    private var computeGridData: ComputeGridData
    /**
     * This flag selects between calcMultipleBitmapData and calcBitmapData in call; it is public,
     * so it can be changed after construction.
     */
    var calcMultipleTile: Boolean

    constructor(
            context: Context,
            rowSt: Int,
            rowEnd: Int,
            colSt: Int,
            colEnd: Int,
            bmRow: Int,
            bmCol: Int,
            paneArea: String,
            tileInfo: TileInfo,
            gridMetaData: GridMetaData,
            sheetGridMeta: SheetGridMeta?,
            mMemoryCache: BitmapCache?,
            redrawList: ArrayList<Pair<Int, Int>>,
            editStartRow: Int?,
            editStartCol: Int?,
            redrawPane: RedrawPane
    ) {
        computeGridData = ComputeGridData(context, rowSt, rowEnd, colSt, colEnd, bmRow, bmCol, paneArea, tileInfo, gridMetaData, sheetGridMeta, mMemoryCache, redrawList, editStartRow, editStartCol, redrawPane)
        calcMultipleTile = false
    }

    constructor(
            context: Context,
            rangeStartRow: Int,
            rangeEndRow: Int,
            rangeStartCol: Int,
            rangeEndCol: Int,
            paneArea: String,
            gridMetaData: GridMetaData,
            sheetGridMeta: SheetGridMeta?,
            mMemoryCache: BitmapCache?,
            redrawList: ArrayList<Pair<Int, Int>>,
            editStartRow: Int?,
            editStartCol: Int?,
            redrawPane: RedrawPane
    ) {
        computeGridData = ComputeGridData(context, rangeStartRow, rangeEndRow, rangeStartCol, rangeEndCol, paneArea, gridMetaData, sheetGridMeta, mMemoryCache, redrawList, editStartRow, editStartCol, redrawPane)
        calcMultipleTile = true
    }

    fun call() {
        if (calcMultipleTile) {
            computeGridData.calcMultipleBitmapData()
        } else {
            computeGridData.calcBitmapData()
        }
    }

    fun callWithReturn(): Pair<String, TileInfo>? {
        // A null result and a null TileInfo both give null, so callers receive only pairs whose
        // string and TileInfo are both present.
        val tileData = computeGridData.getCalcBitmapData() ?: return null
        return tileData.second?.let { Pair(tileData.first, it) }
    }
}
