/*
 * Builds the request parameters for copying one rectangular range of one sheet while offline.
 * create stores the resource, and subscribe stores the subscription and then runs copy at once, so
 * create has to be called first because copy reads the lateinit resource. copy turns the
 * resource's sheet id and corner coordinates into JSON lists through RequestParamConstructor. It
 * then writes the action id and an ordered value list into the injected RequestParameters instead
 * of returning anything.
 */
package com.zoho.sheet.android.reader.service.offline.contextmenu

import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.reader.network.RequestParamConstructor
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService

import javax.inject.Inject

import org.json.JSONArray

class CopyOfflineService @Inject constructor() : AbstractBaseService<CopyOfflineService.CopyOfflineServiceSubscription>(), BaseService<CopyOfflineService.CopyOfflineServiceResource> {

    /**
     * Injected holder that copy fills with action and valueAry; its previous values are
     * overwritten each time copy runs.
     */
    @Inject
    lateinit var requestParameters: RequestParameters

    lateinit var subscription: CopyOfflineServiceSubscription

    lateinit var resource: CopyOfflineServiceResource

    override fun create(data: CopyOfflineServiceResource): CopyOfflineService {
        this.resource = data
        return this
    }

    override fun subscribe(subscription: CopyOfflineServiceSubscription): CopyOfflineService {
        this.subscription = subscription
        copy()
        return this
    }

    /**
     * The single sheet id and the single range are each wrapped in a one-element JSONArray because
     * RequestParamConstructor takes lists; the -1 is passed to getCustomRangeList unchanged.
     */
    private fun copy() {
        val sheetIdAry = JSONArray()
        sheetIdAry.put(resource.sheetId())
        val rangeList = JSONArray()
        // The arguments go in the order start row, start column, end row, end column, taken
        // directly from the resource.
        val range =
            RangeImpl<Any>(resource.startRow(), resource.startCol(), resource.endRow(), resource.endCol())
        rangeList.put(range)
        val paramConstructor = RequestParamConstructor(sheetIdAry)
        val sheetAry = paramConstructor.sheetList
        val rangeAry = paramConstructor.getCustomRangeList(rangeList, -1)
        val activeCell = paramConstructor.activeCellInActiveSheet(resource.activeInfo()).toString()
        // The two protection flags are fixed strings and are not read from the resource.
        val isProtected = "false"
        val isProtectedRanges = "false"
        val protectedRangeName = ""
        val rid = resource.resourceId()
        val currentSheetName = resource.currentSheetName()
        // Eight string entries in this order: sheet list, range list, active cell, the two
        // protection flags, protected range name, resource id, current sheet name.
        val paramList = listOf(
            sheetAry.toString(),
            rangeAry.toString(),
            activeCell,
            isProtected,
            isProtectedRanges,
            protectedRangeName,
            rid,
            currentSheetName
        )
        requestParameters.action = resource.actionId()
        requestParameters.valueAry = paramList
    }

    abstract class CopyOfflineServiceResult : AbstractBaseService.ServiceResult() {

        abstract override val resultCode: Int

        var response: String? = null
    }

    abstract class CopyOfflineServiceSubscription : AbstractBaseService.Subscription<CopyOfflineServiceResult>() {
        abstract override fun onComplete(serviceResult: CopyOfflineServiceResult)
    }

    /**
     * Supplies every value copy reads; actionId becomes the request action.
     */
    abstract class CopyOfflineServiceResource : AbstractBaseService.ServiceResource() {

        abstract fun actionId(): Int

        abstract fun sheetId(): String

        abstract fun startRow(): Int

        abstract fun startCol(): Int

        abstract fun endRow(): Int

        abstract fun endCol(): Int

        abstract fun activeInfo(): ActiveInfo

        abstract fun resourceId(): String

        abstract fun currentSheetName(): String
    }
}
