/*
 * Runs the status bar's quick-function feature. It builds ComputeSum actions from a range,
 * prepares and dispatches a QuickFunctionComputationTask through a TaskObserver, and exposes the
 * bindable function result. Two anonymous input objects adapt the workbook's active sheet for the
 * data-availability and status-bar use cases. They read the workbook on every call and hold mode
 * flags that the view model sets just before it calls the matching use case.
 * initializeTaskObserver must have run before getQuickFunctionResult, because the observer is
 * lateinit.
 */
package com.zoho.sheet.android.reader.feature.statusbar

import android.content.Context

import androidx.databinding.Bindable
import androidx.databinding.library.baseAdapters.BR

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.feature.statusbar.usecase.DataAvailabilityCheckUseCase
import com.zoho.sheet.android.reader.feature.statusbar.usecase.FunctionBarActionStringUseCase
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ShowFunctionBarResultUseCase
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ShowStatusBarUseCase
import com.zoho.sheet.android.reader.network.useraction.actionObject.ActionObject
import com.zoho.sheet.android.reader.network.useraction.actionObject.ComputeSum
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.statusbar.QuickFunctionComputationTask

import javax.inject.Inject

@ViewModelScope
class FunctionBarViewModel @Inject constructor() : ZSBaseViewModel() {
    /**
     * Assigned only in initializeTaskObserver, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var quickFunctionComputationTaskObserver: TaskObserver<QuickFunctionComputationTask>
    @Inject
    lateinit var quickFunctionComputationTask: QuickFunctionComputationTask

    /**
     * The setter always calls notifyPropertyChanged, even when the same value is assigned again,
     * so bound views refresh on every assignment.
     */
    @get:Bindable
    var functionResult: Function? = null
    set(value) {
        field = value
        notifyPropertyChanged(BR.functionResult)
    }

    @Inject
    lateinit var workbook: Workbook
    @Inject
    lateinit var context: Context
    @Inject
    lateinit var dateAvailabilityCheckUseCase: DataAvailabilityCheckUseCase
    @Inject
    lateinit var actionStringUseCase: FunctionBarActionStringUseCase
    @Inject
    lateinit var showResultUseCase: ShowFunctionBarResultUseCase
    @Inject
    lateinit var showStatusBarUseCase: ShowStatusBarUseCase


    /**
     * As an injected method, this runs after field injection, so quickFunctionComputationTask is
     * already set when the observer wraps it.
     */
    @Inject
    fun initializeTaskObserver() {
        quickFunctionComputationTaskObserver = TaskObserver(quickFunctionComputationTask);
    }


    /**
     * The range bounds are copied from activeRange as given. The sheet name is null when there is
     * no active sheet, and activeInfoMap is cast unchecked to the mutable map type ComputeSum
     * takes.
     */
    fun getComputeSumActionData(type: Int, activeRange: Range<*>): ActionObject {
        val action = actionStringUseCase.getActionStringForFunctionType(type)
        return ComputeSum(
            workbook.activeSheet?.associatedName,
            activeRange.startRow,
            activeRange.startCol,
            activeRange.endRow,
            activeRange.endCol,
            action,
            workbook.resourceId,
            workbook.activeInfoMap as MutableMap<String, ActiveInfo>
        )
    }


    /**
     * isOnStop reaches the data check only through the isDataAvailable callback below. If the
     * observer holds no task, prepare is skipped and nothing is dispatched.
     */
    fun getQuickFunctionResult(isOnStop: Boolean) {
        val task = quickFunctionComputationTaskObserver.value?.prepare(
            object : QuickFunctionComputationTask.QuickFunctionComputationTaskData() {
                override fun rid(): String {
                    return workbook.resourceId
                }

                override fun sheetId(): String {
                    // The !! throws NullPointerException when the workbook has no active sheet.
                    return workbook.activeSheet?.associatedName!!
                }

                // Throws when the active sheet has no active range
                override fun range(): Range<Any> {
                    return workbook.activeSheet?.activeInfo?.activeRange as Range<Any>
                }

                override fun context(): Context {
                    return context
                }

                override fun isDataAvailable(): Boolean {
                    // This writes the flag onto the single shared input object just before the
                    // check, so the most recent caller's value is the one the use case reads.
                    dateAvailabilityUseCaseInput.isOnStop = isOnStop
                    return dateAvailabilityCheckUseCase.checkDataPresence(
                        dateAvailabilityUseCaseInput
                    )
                }

                override fun isOffline(): Boolean {
                    return workbook.isOffline
                }

                override fun activeInfoMap(): MutableMap<String, ActiveInfo> {
                    return workbook.activeInfoMap as MutableMap<String, ActiveInfo>
                }

            }
        )
        task?.dispatch()
    }

    /**
     * There is one instance per view model, reused by every quick-function request. Each override
     * queries the workbook at call time rather than caching sheet state.
     */
    private val dateAvailabilityUseCaseInput =
        object : DataAvailabilityCheckUseCase.DataAvailabilityUseCaseInput() {
            private var onStop : Boolean = false
            override fun isDataPresent(
                startRow: Int,
                startCol: Int,
                endRow: Int,
                endCol: Int
            ): Boolean {
                // A missing active sheet is reported as no data present.
                return workbook.activeSheet?.isDataAvailable(startRow, startCol, endRow, endCol)
                    ?: false
            }

            // Returns null when there is no active sheet.
            override fun getMergeRange(row: Int, column: Int): Range<Any>? {
                return workbook.activeSheet?.getMergeCell(row, column)
            }

            override fun activeRange(): Range<*>? {
                return workbook.activeSheet?.activeInfo?.activeRange
            }

            // isRow is given the column limit, isCol the row limit, and isSheet both limits. Each
            // passes the current active sheet and its active range.
            override fun isRow(): Boolean {
                return GridUtils.isRow(
                    workbook.activeSheet,
                    workbook.activeSheet?.activeInfo?.activeRange,
                    workbook.maxPermittedCols
                )
            }

            override fun isCol(): Boolean {
                return GridUtils.isCol(
                    workbook.activeSheet,
                    workbook.activeSheet?.activeInfo?.activeRange,
                    workbook.maxPermittedRows
                )
            }

            override fun isSheet(): Boolean {
                return GridUtils.isSheet(
                    workbook.activeSheet,
                    workbook.activeSheet?.activeInfo?.activeRange,
                    workbook.maxPermittedRows,
                    workbook.maxPermittedCols
                )
            }

            // Backed by the private onStop field, so the value set by isDataAvailable persists
            // until the next request overwrites it.
            override var isOnStop: Boolean
                get() = onStop
                set(isOnStop) {
                    onStop = isOnStop
                }

        }


    /**
     * Uses whatever functionResult currently holds, which may be null, together with the live
     * active range; the use case decides visibility.
     */
    fun determineFunctionResultStatus(): Boolean {
        val activeRange = workbook.activeSheet?.activeInfo?.activeRange
        return showResultUseCase.validateToShowResult(this.functionResult, activeRange)
    }

    /**
     * Both flags are stored on the shared input before the check. The active range and edit
     * permission are then read live from the workbook by the use case.
     */
    fun determineStatusBarVisibility(isFindMode: Boolean, isMultiSelectionMode: Boolean): Boolean{
        showStatusBarUseCaseInput.setFindMode(isFindMode)
        showStatusBarUseCaseInput.setMultiSelectionMode(isMultiSelectionMode)
        return showStatusBarUseCase.shouldShowStatusBar(showStatusBarUseCaseInput)
    }

    /**
     * Like the data-availability input, this is a single reused instance. Its find and
     * multi-selection flags default to false until determineStatusBarVisibility sets them.
     */
    private val showStatusBarUseCaseInput = object : ShowStatusBarUseCase.ShowStatusBarUseCaseInput(){
        private var findMode : Boolean = false
        private var multiSelectionMode : Boolean = false

        override fun activeRange(): Range<SelectionProps>? {
            return workbook.activeSheet?.activeInfo?.activeRange
        }

        override fun isEditable(): Boolean {
            return workbook.isEditEnabled
        }

        override fun isFindMode(): Boolean {
            return findMode
        }

        override fun setFindMode(isFindMode: Boolean) {
            this.findMode = isFindMode
        }

        override fun isMultiSelectionMode(): Boolean {
            return multiSelectionMode;
        }

        override fun setMultiSelectionMode(isMultiSelectionMode: Boolean) {
            this.multiSelectionMode = isMultiSelectionMode
        }

    }
}
