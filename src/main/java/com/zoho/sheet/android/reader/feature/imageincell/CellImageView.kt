/*
 * Supplies the grid with per-cell image properties and updates them as bitmaps arrive.
 * getImageInCell reads image data from the workbook through the view model, builds a
 * CellimageProperty sized to fit within 3840×2160, and caches it under a "row:col:imageId" key. If
 * no bitmap exists yet, it returns a placeholder with a null image and asks the view model to load
 * one. When the view model later publishes a (key, bitmap) pair, onPropertyChanged stores the
 * bitmap in the cached entry and redraws just that cell.
 */
package com.zoho.sheet.android.reader.feature.imageincell

import android.graphics.Bitmap
import android.webkit.URLUtil

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.databinding.library.baseAdapters.BR
import androidx.lifecycle.LifecycleOwner

import com.zoho.grid.android.zgridview.GridViewLayout
import com.zoho.grid.android.zgridview.property.CellimageProperty
import com.zoho.sheet.android.annotation.binders.BindView
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.editor.feature.imageincell.CellImageViewModel

import java.util.HashMap

import javax.inject.Inject

import kotlin.Pair

@ActivityScope
class CellImageView @Inject constructor(owner: LifecycleOwner, val imageViewModel: CellImageViewModel) : ZSBaseView<CellImageViewModel>(owner,imageViewModel) {

    /**
     * Bitmaps waiting to be placed, keyed by image name; each is handed to the view model once and
     * then removed, so later requests for that name take the URL path.
     */
    var insertedInCellImgs : HashMap<String, Bitmap> = HashMap()
    lateinit var cellImgInfo : HashMap<String, CellimageProperty>
    @Inject lateinit var activity  : AppCompatActivity

    override fun init() {
        cellImgInfo = HashMap()
    }

    @BindView(resId = 2843)
    lateinit var gridViewLayout: GridViewLayout

    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        when (propertyId) {
            BR.cellImageProperty -> {
                // The pair's first value is the cache key; row and column come from its first two
                // parts, so the cell is refreshed even when no cached entry matched.
                imageViewModel.cellImageProperty?.let { cellImgInfo.get(it.first)?.image = it.second
                    val splitKey = it.first.split(":")
                    refreshCell(splitKey[0].toInt(), splitKey[1].toInt())
                }
            }
        }
    }


    private fun refreshCell(row: Int, col: Int) {
        // The cell is passed as both ends of a one-cell range, so only it is redrawn.
        gridViewLayout.refreshGridOnDataChange(intArrayOf(row, col, row, col))
    }


    fun getImageInCell(row: Int, col: Int, cellImageStyle: Array<Int?>): CellimageProperty? {
        // Index 0 of the style holds the mode, which defaults to 1 when null, and index 1 holds
        // the image id. A null id or missing image data yields null.
        val imgId = cellImageStyle[1]
        imgId?.let{ imageId ->
            val imageData = imageViewModel.workbook.getImageData(imageId)
            var mode = cellImageStyle[0] ?: 1
            imageData?.let{
                val actualWd = imageData.actualWidth
                val actualHt = imageData.actualHeight
                if (imageData.imageResource != null) {
                    val cellImageProperty = CellimageProperty()
                    val pair = getSize(imageData.actualWidth, imageData.actualHeight)
                    cellImageProperty.image = imageData.imageResource
                    cellImageProperty.imageWidth = pair.first
                    cellImageProperty.imageHeight = pair.second
                    cellImageProperty.mode = mode
                    cellImgInfo["$row:$col:$imageId"] = cellImageProperty
                    return@getImageInCell cellImageProperty
                }
                val url = imageData.url
                if (url != null) {
                    // Posted to the UI thread, so the placeholder below is returned before this
                    // runs. A pending bitmap for the image name is preferred; otherwise only
                    // network URLs are fetched, and any other URL leaves the placeholder without
                    // an image.
                    activity.runOnUiThread(Runnable {
                        if (insertedInCellImgs.containsKey(imageData.name.toString())) {
                            imageViewModel.loadImage(row, col, imageId, insertedInCellImgs.get(imageData.name.toString()))
                            insertedInCellImgs.remove(imageData.name.toString())
                        } else {
                            if (URLUtil.isNetworkUrl(url)) {
                                imageViewModel.loadImage(url, actualWd, actualHt, row, col, imageData.isImageData, imageId)
                            }
                        }
                    })
                    val pair = getSize(imageData.actualWidth, imageData.actualHeight)
                    val cellImageProperty = CellimageProperty()
                    cellImageProperty.image = null
                    cellImageProperty.imageWidth = pair.first
                    cellImageProperty.imageHeight = pair.second
                    cellImageProperty.mode = mode
                    cellImgInfo["$row:$col:$imageId"] = cellImageProperty
                    return@getImageInCell cellImageProperty
                }
            }
        }
        return null
    }


    fun refreshData() {
        if(::cellImgInfo.isInitialized) {
            cellImgInfo.clear()
        }
    }

    fun updateProperty(row: Int, col: Int, cellImageStyle: Array<Int?>) : CellimageProperty {
        // The !! requires getImageInCell to have cached this key already. The same object is
        // updated in place; if the image data is gone, its size and mode stay unchanged.
        val cellImageProperty = cellImgInfo.get("$row:$col:${cellImageStyle[1]}")!!
        var mode = 1
        if (cellImageStyle.isNotEmpty()) {
            val appliedImgId = cellImageStyle[1]
            appliedImgId?.let{ imageId ->
                val imageData = imageViewModel.workbook.getImageData(imageId)
                mode = cellImageStyle[0] ?: 1
                imageData?.let {
                    val pair = getSize(imageData.actualWidth, imageData.actualHeight)
                    cellImageProperty.imageWidth = pair.first
                    cellImageProperty.imageHeight = pair.second
                    cellImageProperty.mode = mode
                    cellImgInfo["$row:$col:$imageId"] = cellImageProperty
                }
            }
        }
        return cellImageProperty
    }

    /**
     * Caps the width at 3840, then the height at 2160, keeping the aspect ratio. For example,
     * 7680×2160 becomes 3840×1080, and 1000×4000 becomes 540×2160.
     */
    private fun getSize(actualWd : Float, actualHt : Float): Pair<Float, Float> {
        var width = actualWd
        var height = actualHt
        val maxWidth = 3840f // UHD
        val maxHeight = 2160f
        if (actualWd > maxWidth) {
            width = maxWidth
            height = actualHt / actualWd * width
        }
        if (height > maxHeight) {
            height = maxHeight
            width = actualWd / actualHt * height
        }
        return Pair(width, height)
    }
}
