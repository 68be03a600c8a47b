/*
 * Turns a cell image into a Bitmap and publishes it through a bindable property, by one of three
 * paths: a bitmap the caller already has, Base64 image data decoded in place, or a URL fetched
 * through Graphite, optionally with an OAuth header. Each path that yields a bitmap builds the key
 * "row:col:imageId", stores the pair in cellImageProperty, registers the bitmap with the workbook
 * under imageId, then notifies binding observers. The injected context and workbook fields must be
 * set before any load call. A null or undecodable bitmap leaves the property unchanged and sends
 * no notification.
 */
package com.zoho.sheet.android.editor.feature.imageincell

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import androidx.databinding.Bindable
import androidx.databinding.library.baseAdapters.BR

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.graphite.Graphite
import com.zoho.sheet.android.graphite.ImageRequest
import com.zoho.sheet.android.graphite.Target
import com.zoho.sheet.android.httpclient.IAMTokenFetchCallback
import com.zoho.sheet.android.iam.IAMOAuthController
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

@ViewModelScope
class CellImageViewModel @Inject constructor() : ZSBaseViewModel() {

    /**
     * Latest loaded image paired with its key; for example, row 3, col 5 and image 12 give
     * "3:5:12". It stays null until the first load succeeds, and observers hear of changes only
     * through the explicit notifyPropertyChanged calls.
     */
    @get:Bindable var cellImageProperty: Pair<String, Bitmap>? = null

    @Inject lateinit var context: Context

    @Inject lateinit var workbook: Workbook

    /**
     * A null bitmap is ignored, so nothing is stored or notified.
     */
    fun loadImage(row: Int, col: Int, imageId: Int, bitmap: Bitmap?) {
        bitmap?.let {
            val key = "$row:$col:$imageId"
            cellImageProperty = Pair(key, it)
            workbook.addImageResource(imageId, it)
            // The property is assigned before the notification, so a binding that reads it in
            // response sees the new pair.
            notifyPropertyChanged(BR.cellImageProperty)
        }
    }

    /**
     * When isImageData is true, url carries Base64 text rather than an address, and width and
     * height go unused. Otherwise the bitmap arrives later through the Graphite callback, not
     * before this method returns.
     */
    fun loadImage(url: String, width: Float, height: Float, row: Int, col: Int, isImageData: Boolean, imageId: Int) {
        ZSLogger.LOGD("CellImageViewModel>>>  ", "loadImage s>>>>  $isImageData   $url ${workbook.getImageData(imageId)?.isValidationRequired()}")
        if (isImageData) {
            // Flag 0 is Base64.DEFAULT. decodeByteArray returns null for bytes that are not a
            // decodable image, which the let below skips.
            val imageData = Base64.decode(url, 0)
            val decodedImage = BitmapFactory.decodeByteArray(imageData, 0, imageData.size)
            decodedImage?.let {
                val key = "$row:$col:$imageId"
                cellImageProperty = Pair(key, it)
                workbook.addImageResource(imageId, it)
                notifyPropertyChanged(BR.cellImageProperty)
            }
        }else {
            // The request is built once, before the auth decision, so both token callbacks and the
            // direct path load the same request.
            val imageRequest = Graphite.getInstance(context).loadFromUrl(url)

            // The header is added only when a user is signed in and the workbook's image data asks
            // for validation. A missing image data entry counts as not required, because null ==
            // true is false.
            if (IAMOAuthController.getInstance().isUserSignedIn() && workbook.getImageData(imageId)?.isValidationRequired() == true) {

                // Token fetching is asynchronous, and the load starts from whichever callback
                // fires.
                IAMOAuthController.getInstance().getToken(object : IAMTokenFetchCallback() {
                    override fun onTokenFetchComplete(iamToken: String?, expiresIn: Long) {
                        super.onTokenFetchComplete(iamToken, expiresIn)
                        val header = HashMap<String?, String?>()
                        header["Authorization"] = "Zoho-oauthtoken $iamToken"
                        imageRequest.header(header)
                        imageLoadingRequest(imageRequest, width, height, row, col, imageId)           }

                    override fun onTokenFetchFailed(iamErrorCodes: String?, iamErrorTrace: String?) {
                        super.onTokenFetchFailed(iamErrorCodes, iamErrorTrace)
                        // On a failed token fetch, the image is still requested, just without an
                        // Authorization header.
                        imageLoadingRequest(imageRequest, width, height, row, col, imageId)
                    }
                })
            } else {
                imageLoadingRequest(imageRequest, width, height, row, col, imageId)
            }
        }
    }

    /**
     * The float bounds are truncated to Int before being handed to the target as size limits; for
     * example, 120.9 becomes 120.
     */
    private fun imageLoadingRequest(imageRequest: ImageRequest,
                                    maxwidth: Float,
                                    maxheight: Float,
                                    row: Int,
                                    col: Int,
                                    imageId: Int) {

        imageRequest.into(maxwidth.toInt(), maxheight.toInt(), object : Target<Bitmap?>() {
            override fun onLoadFinished(bitmap: Bitmap?) {
                ZSLogger.LOGD("CellImageView", "onLoadFinished received target from Graphite with bitmap $bitmap")
                // A failed load delivers null, which is ignored.
                bitmap?.let {
                    val key = "$row:$col:$imageId"
                    cellImageProperty = Pair(key, it)
                    workbook.addImageResource(imageId, it)
                    notifyPropertyChanged(BR.cellImageProperty)
                }
            }
        })
    }
}
