/*
 * Runs a find-in-sheet search against the offline copy of a workbook and reports the outcome to a
 * subscriber. The caller must call create with a resource first, then subscribe, which stores the
 * subscriber and runs the search on the calling thread. The resource's values build a Find action,
 * whose action and values are copied into the injected RequestParameters. Their JSON form selects
 * the offline container by "rid" and, when proxyURL is "useraction", is executed by
 * UserAction.execute. A non-empty result produces a result with code 200 carrying the found row,
 * column and sheet, while an empty result or any exception produces code -2 with row and column at
 * -1.
 */
package com.zoho.sheet.android.editor.service.web.search

import android.content.Context

import com.zoho.sheet.action.UserAction
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.offline.data.ZSheetOfflineContainer
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.network.useraction.actionObject.ActionObject
import com.zoho.sheet.android.reader.network.useraction.actionObject.Find
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

import org.json.JSONObject

class FindOfflineService @Inject constructor() : AbstractBaseService<FindOfflineService.FindOfflineServiceSubscription>(),
                                                  BaseService<FindOfflineService.FindOfflineServiceResource> {
    @Inject
    lateinit var requestParameters : RequestParameters

    /**
     * Assigned by create; subscribe before create throws because this lateinit is still unset.
     */
    lateinit var serviceResource: FindOfflineServiceResource
    /**
     * The subscriber is set before the search runs, because executeFindAction calls subscriber!!
     * when it finishes; onComplete is called before subscribe returns.
     */
    override fun subscribe(subscription: FindOfflineServiceSubscription): FindOfflineService {
        setSubscriber(subscription)
        executeFindAction()
        return this
    }

    override fun create(data: FindOfflineServiceResource): FindOfflineService {
        serviceResource = data
        return this
    }

    private fun executeFindAction() {
        var actionObject: ActionObject = Find(serviceResource.getResourceId(), serviceResource.getActiveSheetId(),
                serviceResource.getStartRow(), serviceResource.getStartCol(),
                serviceResource.getTextToFind(), serviceResource.isNext(),
                serviceResource.isCaseSensitive(), serviceResource.isExactMatch(), serviceResource.getTraverseMode(),
                serviceResource.getActiveInfo(), serviceResource.getActiveInfoMap()
        )
        requestParameters.action = (actionObject.action)
        requestParameters.valueAry = (actionObject.values)
        requestParameters.toMap()
        try {
            // The parameters are serialised and reparsed so the keys "rid" and "proxyURL" can be
            // read from the JSON.
            val requestParamsJSON = JSONObject(requestParameters.toJsonString())
            val offlineContainer = ZSheetOfflineContainer.getOfflineWorkbookContainer(requestParamsJSON.getString("rid"))
            var result: String? = null
            var sheetname: String? = null
            // -1 in row or col means no match, matching what the engine returns when nothing is
            // found.
            var row: Int = -1
            var col: Int = -1

            // Only the "useraction" proxy is executed here; any other value leaves result null and
            // falls to the -2 branch.
            if (requestParamsJSON.has("proxyURL") && requestParamsJSON.getString("proxyURL").equals("useraction"))
                result = UserAction.execute(offlineContainer, requestParamsJSON.toString())

            if (result != null && result.isNotEmpty()) {
                // The response must hold integer "row" and "col". A missing key throws
                // JSONException, which the catch below turns into a -2 result.
                val responseObject = JSONObject(result)
                row = responseObject.getInt("row")
                col = responseObject.getInt("col")
                // The sheet name is read only for a real hit. For example,
                // {"row":4,"col":2,"sheet":"S1"} gives "S1", while {"row":-1,"col":-1} leaves
                // sheetname null and still reports code 200.
                if (row != -1 && col != -1) {
                    sheetname = responseObject.getString("sheet")
                }
                // Its getters return the values captured from this search (result, row, col,
                // sheetname and the resource's isNext), not the private fields below.
                subscriber!!.onComplete(object : FindOfflineServiceResult() {

                    private var newRow : Int = -1
                    private var newCol : Int = -1
                    private var sheetName : String? = null
                    private var isNext = false
                    override fun getResponse(): String? = result

                    override val resultCode: Int get() = 200

                    override fun getNewRow(): Int = row

                    override fun setNewRow(row: Int) {
                        newRow = row
                    }

                    override fun getNewCol(): Int = col

                    override fun setNewCol(col: Int) {
                        newCol = col
                    }

                    override fun getSheetName(): String? {
                        return sheetname
                    }

                    override fun setSheetName(sheetName: String?) {
                        this.sheetName = sheetName
                    }

                    override fun isNext(): Boolean = serviceResource.isNext()

                    override fun setNext(next: Boolean) {
                        this.isNext = next
                    }
                })
            } else
                subscriber!!.onComplete(object : FindOfflineServiceResult() {

                    private var response : String? = null
                    private var sheetName : String? = null
                    private var newRow : Int = -1
                    private var newCol : Int = -1
                    private var isNext = false

                    override fun getResponse(): String? = response

                    override val resultCode: Int get() = -2

                    override fun getNewCol(): Int = newCol

                    override fun setNewCol(col: Int) {
                        newCol = col
                    }

                    override fun getSheetName(): String? = sheetName

                    override fun setSheetName(sheetName: String?) {
                        this.sheetName = sheetName
                    }

                    override fun getNewRow(): Int = newRow


                    override fun setNewRow(row: Int) {
                        newRow = row
                    }

                    override fun isNext(): Boolean = isNext

                    override fun setNext(next: Boolean) {
                        this.isNext = next
                    }
                })


        } catch (e : Exception) {
            // Any failure here, whether parsing, a missing "rid", container lookup or execution,
            // is reported with the same -2 shape as an empty result.
            ZSLogger.LOGD("FindAction", "Exception on executing actions $e")
            subscriber!!.onComplete(object : FindOfflineServiceResult() {

                private var response : String? = null
                private var sheetName : String? = null
                private var newRow : Int = -1
                private var newCol : Int = -1
                private var isNext = false

                override fun getResponse(): String? = response

                override val resultCode: Int get() = -2

                override fun getNewCol(): Int = newCol

                override fun setNewCol(col: Int) {
                    newCol = col
                }

                override fun getSheetName(): String? = sheetName

                override fun setSheetName(sheetName: String?) {
                    this.sheetName = sheetName
                }

                override fun getNewRow(): Int = newRow


                override fun setNewRow(row: Int) {
                    newRow = row
                }

                override fun isNext(): Boolean = isNext

                override fun setNext(next: Boolean) {
                    this.isNext = next
                }

            })
        }

    }

    /**
     * Inputs for one search, supplied by the caller through create and read in order into the Find
     * action.
     */
    abstract class FindOfflineServiceResource : AbstractBaseService.ServiceResource() {
        abstract fun getResourceId(): String

        abstract fun getActiveSheetId(): String?

        abstract fun getStartRow() : Int

        abstract fun getStartCol() : Int

        abstract fun getTextToFind() : String

        abstract fun isNext() : Boolean

        abstract fun isCaseSensitive() : Boolean

        abstract fun isExactMatch() : Boolean

        abstract fun getTraverseMode() : Int

        abstract fun getActiveInfo() : ActiveInfo

        abstract fun getActiveInfoMap() : Map<String, ActiveInfo>

        abstract fun getContext(): Context

    }

    /**
     * Receives the FindOfflineServiceResult built by executeFindAction.
     */
    abstract class FindOfflineServiceSubscription : AbstractBaseService.Subscription<FindOfflineServiceResult>() {
        abstract override fun onComplete(serviceResult: FindOfflineServiceResult)
    }

    /**
     * getResponse holds the engine's raw JSON on success. getNewRow and getNewCol give -1 when no
     * cell was found, and resultCode separates 200 from -2.
     */
    abstract class FindOfflineServiceResult : AbstractBaseService.ServiceResult() {

        abstract fun getResponse(): String?
        
        abstract fun getNewRow(): Int

        abstract fun setNewRow(row: Int)

        abstract fun getNewCol(): Int

        abstract fun setNewCol(col: Int)

        abstract fun getSheetName(): String?

        abstract fun setSheetName(sheetName: String?)

        abstract fun isNext(): Boolean

        abstract fun setNext(next: Boolean)
    }
}
