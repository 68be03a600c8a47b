/*
 * Supports OLE objects in the sheet view in three ways: it reports the active sheet's freeze-pane
 * state, works out menu options for a chart, image or button, and loads image bitmaps. For menu
 * requests, it copies the object's kind and the display data into one reused input object and
 * hands that to the injected menu use case. For image loading, it scales the image size, builds a
 * Graphite request and may add an OAuth header after an asynchronous token fetch. It then
 * publishes the result through the bindable oleAttribute property so observers can redraw.
 */
package com.zoho.sheet.android.reader.feature.ole

import android.content.Context
import android.graphics.Bitmap
import android.webkit.URLUtil

import androidx.databinding.Bindable
import androidx.databinding.library.baseAdapters.BR

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.type.ole.Button
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartData
import com.zoho.sheet.android.data.workbook.range.type.ole.Image
import com.zoho.sheet.android.data.workbook.range.type.ole.OleObject
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.graphite.Graphite
import com.zoho.sheet.android.graphite.ImageRequest
import com.zoho.sheet.android.graphite.MutableBoolean
import com.zoho.sheet.android.graphite.Target
import com.zoho.sheet.android.httpclient.IAMTokenFetchCallback
import com.zoho.sheet.android.iam.IAMOAuthController
import com.zoho.sheet.android.reader.feature.ole.usecases.OleMenuUseCase
import com.zoho.sheet.android.reader.feature.ole.usecases.OleMenuUseCase.OleMenuUseCaseInput
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject
import javax.inject.Named

@ViewModelScope
class OlePresenterModel @Inject constructor() : ZSBaseViewModel() {

    @Inject
    lateinit var workbook: Workbook

    @Inject
    lateinit var oleMenuUseCase: OleMenuUseCase

    @Inject
    lateinit var context: Context

    @Inject
    @Named("rid")
    lateinit var rid: StringBuffer

    @Inject
    fun init() {

    }

    /**
     * One input instance is shared across calls, and getOleMenuVisbleOptions overwrites its fields
     * each time, so a result reflects only the latest call's values.
     */
    private val oleMenuUseCaseInput: OleMenuUseCaseInput = object :
        OleMenuUseCaseInput() {
        override var oleType: Int = -1
        override var chartType: String? = null
        override var isSheetLocked = false
        override var subType: Int = -1
        override var macrosSize = 0
        override var displayHeight = 0
        override var displayWidth = 0



        // Always reads the workbook's current editability; assignments are discarded.
        override var isEditable: Int
            get() = workbook.isEditable
            set(value) {
            }













    }

    fun getCurrentSheet(): Sheet? {
        return workbook.activeSheet
    }

    /**
     * Maps the active sheet's frozen row and column counts to a constant. For example, 2 frozen
     * rows and 0 columns gives ROW_FREEZED, and 0 of each gives 0.
     */
    fun getFreezedPane(): Int{
        // without an active sheet both stay null and count as frozen
        var freezeRow: Int? = null;
        var freezeCol: Int? = null;
        val sheet = getCurrentSheet()
        sheet?.let {
            freezeCol = it.getFreezeColumns()
            freezeRow = it.getFreezeRows()
        }

        if (freezeRow != 0 && freezeCol != 0) {
            return ZSheetConstants.ROW_COLUMN_FREEZED
        }

        if (freezeRow != 0) {
            return ZSheetConstants.ROW_FREEZED
        }

        if (freezeCol != 0) {
            return ZSheetConstants.COLUMN_FREEZED
        }

        return 0
    }

    /**
     * Every field except isEditable is set before determineMenuOptions runs, so no value left from
     * an earlier object reaches this result.
     */
    fun getOleMenuVisbleOptions(isSheetLocked: Boolean, oleObject: OleObject, displayWidth: Int, displayHeight: Int): OleMenuUseCase.OleMenuUseCaseOutput {
        oleMenuUseCaseInput.isSheetLocked = (isSheetLocked)
        oleMenuUseCaseInput.displayWidth = (displayWidth)
        oleMenuUseCaseInput.displayHeight = (displayHeight)
        // type 1 is a chart, type 0 an image; image subtype 2 is a button
        oleMenuUseCaseInput.chartType = (if (oleObject.getType() == 1) (oleObject as ChartData).chartType else null)
        oleMenuUseCaseInput.macrosSize = (if (oleObject.getType() == 0 && (oleObject as Image).subtype == 2) (oleObject as Button).macros!!.size else 0)
        oleMenuUseCaseInput.oleType = (oleObject.getType())
        oleMenuUseCaseInput.subType = (if (oleObject.getType() == 0) (oleObject as Image).subtype else -1)

        return oleMenuUseCase.determineMenuOptions(oleMenuUseCaseInput)
    }

    /**
     * Holds the last loaded image with its bitmap, which may be null; this class sets it only from
     * the load callback.
     */
    @Bindable
    var oleAttribute: Pair<Image, Bitmap?>? = null

    /**
     * Nothing happens for a null image or a non-network URL. The target size is the image size
     * times MAXSCALE, clamped to fit within 3840 by 2160 while keeping the aspect ratio. For
     * example, 4800 by 2400 becomes 3840 by 1920, which already fits the height limit.
     */
    fun triggerImageLoadingRequest(oleImageDetails: Image?, freshLoad: Boolean, isLoaded: MutableBoolean?) {
        oleImageDetails?.let {
            it.apply {
                var multiplier = ZSheetConstants.MAXSCALE
                var mx = width * multiplier
                var my = height * multiplier

                if (mx > 3840) {
                    my = (my / mx) * 3840
                    mx = 3840f
                }
                // Checked after the width clamp, so a tall image is scaled by height: 1000 by 3000
                // becomes 720 by 2160.
                if (my > 2160) {
                    mx = (mx / my) * 2160
                    my = 2160f
                }
                ZSLogger.LOGD("CellImageViewModel>>>  ", "triggerImageLoadingRequest s>>>>  " + url + " ");

                if (URLUtil.isNetworkUrl(url!!)) {
                    val imageRequest = Graphite.getInstance(context.applicationContext)
                            .loadFromUrl(url!!, false)
                            .setOnLoadIdentifier(isLoaded!!)
                            .freshLoad(freshLoad)

                    ZSLogger.LOGD("ImageTokenCheck", "url: $url isValidationRequired: ${isValidationRequired()}")

                    // When the user is signed in and the image requires validation, the load waits
                    // for the token; otherwise it starts at once.
                    if (IAMOAuthController.getInstance().isUserSignedIn() && isValidationRequired()) {
                        IAMOAuthController.getInstance().getToken(object : IAMTokenFetchCallback() {
                            override fun onTokenFetchComplete(iamToken: String?, expiresIn: Long) {
                                super.onTokenFetchComplete(iamToken, expiresIn)
                                // A null token skips the load entirely, while a failed fetch below
                                // still loads, just without the header.
                                iamToken?.let {
                                    val headerMap: HashMap<String?, String?> = HashMap()
                                    headerMap["Authorization"] = "Zoho-oauthtoken" + " " + iamToken
                                    imageRequest.header(headerMap)
                                    imageLoadingRequest(imageRequest, mx, my, oleImageDetails)
                                }
                            }

                            override fun onTokenFetchFailed(iamErrorCodeDescription: String?, iamErrorCodesTraceMsg: String?) {
                                super.onTokenFetchFailed(iamErrorCodeDescription, iamErrorCodesTraceMsg)
                                imageLoadingRequest(imageRequest, mx, my, oleImageDetails)
                            }
                        })
                    } else {
                        imageLoadingRequest(imageRequest, mx, my, oleImageDetails)
                    }
                }
            }
        }
    }

    /**
     * Requests a bitmap at the truncated target size. When it arrives, pairs it with the image and
     * notifies bindings of oleAttribute.
     */
    private fun imageLoadingRequest(imageRequest: ImageRequest, mx: Float, my: Float, oleImageDetails: Image) {
        imageRequest.into(mx.toInt(), my.toInt(), object : Target<Bitmap?>() {
            override fun onLoadFinished(t: Bitmap?) {
                oleAttribute = Pair(oleImageDetails, t)
                notifyPropertyChanged(BR.oleAttribute)
            }
        })
    }

}
