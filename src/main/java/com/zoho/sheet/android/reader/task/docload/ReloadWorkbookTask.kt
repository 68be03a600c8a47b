/*
 * Reloads a workbook from the server by sending ranges, meta and rid from ReloadWorkbookTaskData,
 * then rebuilds local state around the reply. Within one subscription, an intermediate result with
 * code 1 triggers resetWorkbook. That call clears the workbook but carries its session and
 * permission fields over, and it returns the sheet that was active; tempSheet holds that sheet
 * until completion. A completion with code 200 stores the model state and calls refreshGrid.
 * refreshGrid reselects the old sheet if the new sheet list still has it, and copies the old
 * viewport, row, column and view settings onto it. prepare must run before dispatch, since every
 * step dereferences taskData.
 */
package com.zoho.sheet.android.reader.task.docload

import android.content.Context
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.type.filter.DataFilter
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.reader.model.ModelState
import com.zoho.sheet.android.reader.service.web.docload.ReloadWorkbookWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject
import org.json.JSONArray

class ReloadWorkbookTask @Inject constructor() : AbstractBaseTask<ReloadWorkbookTask.ReloadWorkbookTaskResult>(), BaseTask<ReloadWorkbookTask.ReloadWorkbookTaskData> {

    /**
     * Nullable and read with !!, so any use before prepare throws a NullPointerException.
     */
    var taskData: ReloadWorkbookTaskData? = null
    @Inject
    lateinit var webService: ReloadWorkbookWebService
    /**
     * Created once and never replaced by prepare, so a second run on the same instance writes over
     * the same result object.
     */
    var taskResult = ReloadWorkbookTaskResult()
    override fun getResult(): ReloadWorkbookTaskResult {
        return taskResult
    }

    override fun prepare(data: ReloadWorkbookTaskData): BaseTask<*> {
        taskData = data
        return this
    }

    override fun dispatch() {
        if (!taskData!!.processOffline()) {
            val serviceResource = object : ReloadWorkbookWebService.ReloadWorkbookServiceResource() {
                override fun ranges(): JSONArray {
                    return taskData!!.ranges()
                }

                override fun meta(): String {
                    return taskData!!.meta()
                }

                override fun workbook(): Workbook {
                    return taskData!!.workbook()
                }

                override fun context(): Context {
                    return taskData!!.context()
                }

                override fun rid(): String {
                    return taskData!!.rid()
                }
            }
           val reloadWorkbookSubscription = object : ReloadWorkbookWebService.ReloadWorkbookSubscription() {
                // Kept in the subscription so the sheet captured in onNext is still there at
                // onComplete of the same request.
                var tempSheet: Sheet? = null

                override fun onNext(serviceResult: ReloadWorkbookWebService.ReloadWorkbookServiceResult): Boolean {
                    if (serviceResult.resultCode == 1) {
                        // Runs before super.onNext, so the workbook is already reset when the base
                        // class handles this same result.
                        tempSheet = resetWorkbook()
                    }
                    return super.onNext(serviceResult)
                }

                override fun onComplete(serviceResult: ReloadWorkbookWebService.ReloadWorkbookServiceResult) {
                    // Any other code returns early, leaving taskResult and taskStatus as they
                    // were.
                    if (serviceResult.resultCode != 200) {
                        return
                    }
                    taskResult.modelState = serviceResult.modelState
                    refreshGrid(tempSheet)
                }
            }

            webService.create(serviceResource).subscribe(reloadWorkbookSubscription)

        }
    }

    // Resets the workbook while keeping its session and permission settings; returns the previously active sheet
    private fun resetWorkbook(): Sheet {
        // Each value is captured before workbook.reset() and written back after it; moving these
        // reads below the reset would copy back whatever reset leaves.
        val workbook = taskData!!.workbook()
        val activeSheet = workbook.activeSheet
        val accessMode = workbook.accessType
        val tabId = workbook.tabId
        val responseKey = workbook.responseKey
        val docId = workbook.docId
        val remoteMode = workbook.isRemote
        val allowExport = workbook.isAllowExport
        val allowCopy = workbook.isAllowCopy
        val accessIdentity = workbook.accessIdentity
        val clientFirstOperationEnabled = workbook.isClientFirstOperationEnabled
        val collabId = workbook.collabId
        val collabJoined = workbook.isCollabJoined
        val editEnabled = workbook.isEditEnabled
        val isTeam = workbook.isTeamResource
        val isPublished = workbook.isPublishedDoc

        workbook.reset()
        workbook.setIsOpen(true)
        // Nullable values are restored only if they were non-null, while the boolean flags are
        // always written back.
        accessMode?.let { workbook.accessType = accessMode }
        tabId?.let { workbook.tabId = tabId }
        responseKey?.let { workbook.responseKey = responseKey }
        docId?.let { workbook.docId = docId }
        workbook.setRemoteMode(remoteMode)
        workbook.isAllowExport = allowExport
        workbook.isAllowCopy = allowCopy
        accessIdentity?.let { workbook.accessIdentity = accessIdentity }
        workbook.enableClientFirstOperation(clientFirstOperationEnabled)
        collabId?.let { workbook.collabId = collabId }
        workbook.isCollabJoined = collabJoined
        workbook.setEnableEdit(editEnabled)
        workbook.setIsTeamResource(isTeam)
        workbook.isPublishedDoc = isPublished
        // Throws if no sheet was active before the reset.
        return activeSheet!!
    }

    fun refreshGrid(tempSheet: Sheet?) {
        val workbook = taskData!!.workbook()
        // Example: an old associatedName of "s2" against new ids "s1" and "S2" matches the second,
        // so this becomes true.
        var isActiveSheetAvailable = false
        if (workbook.sheetList != null) {
            for (sheet in workbook.sheetList!!) {
                // Case-insensitive comparison; a null id matches only a null associatedName.
                if (sheet?.id.equals(tempSheet!!.associatedName, true)) {
                    isActiveSheetAvailable = true
                    break
                }
            }
        }
        taskResult.taskData = taskData
        taskResult.isActiveSheetAvailable = isActiveSheetAvailable
        // Both branches set taskStatus to 1, but only the matching case restores the previous
        // view.
        if (isActiveSheetAvailable) {
            tempSheet!!.associatedName?.let { workbook.setActiveSheet(it) }
            val activeSheet = workbook.activeSheet
            // The reselected sheet is reset first, then the old sheet's viewport, cached viewport,
            // active info, rows, columns, sheet view, gridlines, filter and RTL flag are copied
            // onto it.
            activeSheet?.reset()
            activeSheet?.setViewportBoundaries(tempSheet.getViewportBoundaries())
            activeSheet?.setCachedViewportBoundaries(tempSheet.cachedViewportBoundaries)
            activeSheet?.setActiveInfo(tempSheet.activeInfo)
            activeSheet?.setRow(tempSheet.rowObject)
            activeSheet?.setCol(tempSheet.colObject)
            activeSheet?.updateSheetView(tempSheet.sheetView, true)
            activeSheet?.setGridlineVisible(tempSheet.isGridlineVisible())
            val dataFilter: DataFilter? = tempSheet.dataFilter
            // A null filter on the old sheet leaves the new sheet's filter untouched after its
            // reset.
            if (dataFilter != null) activeSheet?.setDataFilter(dataFilter)
            activeSheet?.setRtl(tempSheet.isRtl())
            ZSLogger.LOGD("ReloadWorkbookTask", "updateResponse end " + workbook.executedActionId + " " + tempSheet.getViewportBoundaries().startRow + " " + tempSheet.getViewportBoundaries().startCol + " " + tempSheet.getViewportBoundaries().endRow + " " + tempSheet.getViewportBoundaries().endCol)
            taskStatus = 1
        } else {
            // No sheet is reselected here; whichever sheet the reloaded workbook made active is
            // kept and logged.
            ZSLogger.LOGD("ReloadWorkbookTask", "updateResponse active sheet old=NA new=" + workbook.activeSheet?.name)
            taskStatus = 1
        }
    }

    abstract class ReloadWorkbookTaskData : AbstractBaseTask.PrincipleData() {
        abstract fun workbook(): Workbook
        abstract fun context(): Context
        abstract fun processOffline(): Boolean
        abstract fun ranges(): JSONArray
        abstract fun meta(): String
        abstract fun rid(): String
    }

    class ReloadWorkbookTaskResult : AbstractBaseTask.PrincipleResult() {
        var taskData: ReloadWorkbookTaskData? = null
        /**
         * Tells the consumer whether refreshGrid found the old active sheet again in the reloaded
         * sheet list.
         */
        var isActiveSheetAvailable = false
        var modelState: ModelState? = null
    }
}
