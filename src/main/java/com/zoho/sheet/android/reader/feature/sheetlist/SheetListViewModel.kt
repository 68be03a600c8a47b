/*
 * Backs the sheet tab list: it switches the workbook's active sheet through a SwitchSheetTask
 * dispatched via a TaskObserver, and keeps the adapter's SheetProperties list in step with moves,
 * inserts, deletes and renames by handing each to an injected use case. Insert and delete reuse
 * one long-lived input object each, overwritten at the start of every call, so those calls must
 * not overlap. Dagger calls init after field injection, and switching needs that to have happened
 * first. selectedSheet and selectedSheetID hold selection state, and deleting a sheet rewrites
 * selectedSheetID.
 */
package com.zoho.sheet.android.reader.feature.sheetlist

import android.content.Context
import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.DeleteSheetTabUseCase
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.FetchSheetTabPositionUseCase
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.InsertSheetTabUseCase
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.MoveSheetTabUseCase
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.RenameSheetTabUseCase
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.sheetlist.SwitchSheetTask
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject

@ViewModelScope
open class SheetListViewModel @Inject constructor(): ZSBaseViewModel() {

    @Inject
    lateinit var workbook: Workbook

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var sheetTabPosUseCase: FetchSheetTabPositionUseCase

    @Inject
    lateinit var moveSheetUseCase: MoveSheetTabUseCase


    @Inject
    lateinit var insertSheetUseCase: InsertSheetTabUseCase

    @Inject
    lateinit var deleteSheetUseCase: DeleteSheetTabUseCase

    @Inject
    lateinit var renameSheetUseCase: RenameSheetTabUseCase

    @Inject
    lateinit var switchSheetTask: SwitchSheetTask

    /**
     * Created only in init, so reading it before injection completes throws
     * UninitializedPropertyAccessException.
     */
    lateinit var switchSheetTaskObserver: TaskObserver<SwitchSheetTask>

    var selectedSheet: SheetProperties? = null //The selected sheetTab
    var selectedSheetID: String? = null //The current Active sheet id

    var selectedTabColor: String? = null
    var isMoreColorVisible: Boolean = false
    var sheetTabColorVisible: Boolean = false

    @Inject
    fun init() {
        // Runs during method injection, after switchSheetTask has been field-injected, so the task
        // is available to wrap here.
        switchSheetTaskObserver =  TaskObserver(switchSheetTask)
    }

    /**
     * Switches with validation enabled and offline handling taken from the workbook's current
     * isOffline flag, read when the task asks for it.
     */
    open fun switchSheet(sheetIdToSwitch: String?) {
        val switchSheetTaskData = object : SwitchSheetTask.SwitchSheetTaskData() {

            override fun skipValidation(): Boolean {
                return false
            }

            override fun context(): Context {
                return this@SheetListViewModel.context
            }
            override fun sheetIdtoSwitch(): String? {
                return sheetIdToSwitch
            }

            override fun workbook(): Workbook {
                return this@SheetListViewModel.workbook
            }

            override fun processOffline(): Boolean {
                return this@SheetListViewModel.workbook.isOffline
            }
        }
        // prepare must precede dispatch. If the observer's value is null, the switch is skipped
        // without error.
        switchSheetTaskObserver.value?.prepare(switchSheetTaskData)?.dispatch()
    }

    /**
     * Same task data as switchSheet except skipValidation returns true.
     */
    open fun switchUnvisitedInactiveSheet(sheetIdToSwitch: String?){
        val switchSheetTaskData = object : SwitchSheetTask.SwitchSheetTaskData() {

            override fun skipValidation(): Boolean {
                return true
            }

            override fun context(): Context {
                return this@SheetListViewModel.context
            }

            override fun sheetIdtoSwitch(): String? {
                return sheetIdToSwitch
            }

            override fun workbook(): Workbook {
                return this@SheetListViewModel.workbook
            }

            override fun processOffline(): Boolean {
                return this@SheetListViewModel.workbook.isOffline
            }
        }
        // Unlike switchSheet, a null observer value throws NullPointerException here.
        switchSheetTaskObserver.value!!.prepare(switchSheetTaskData).dispatch()
    }

    fun isLockedSheet() : Boolean{
        // Falls back to the workbook's active sheet when nothing is selected. If both ids are
        // null, the let yields null, and null == true gives false.
        return (selectedSheet?.id ?: workbook.activeSheetId)?.let { workbook.isLocked(it) } == true
    }


    fun getAdapterPositionForSheetId(sheetId : String?, sheetList : ArrayList<SheetProperties>) : Int{
        return sheetTabPosUseCase.getAdapterPositionForSheetId(sheetId,sheetList)
    }

    /*
    * Inputs for:
    *  - MoveSheetTabUseCase
    *  - InsertSheetTabUseCase
    *  - DeleteSheetTabUseCase
    *  - RenameSheetTabUseCase
    */

    /*
    * Input for MoveSheetTabUseCase.
    * Directly call updateSheetListOnMove(ArrayList<SheetProperties>,from,to) to get the updated list
    */
    fun updateSheetListOnMove(sheetList :ArrayList<SheetProperties>, from : Int, to : Int) :ArrayList<SheetProperties>{
        // Returns whatever list the use case produces. Whether sheetList itself is modified
        // depends on that use case.
        return moveSheetUseCase.moveSheetPropertiesPosition(sheetList, from, to)
    }

    /**
     * Initializers run at construction, when selectedSheet is still null, so sheetId starts as
     * null. updateSheetListOnInsert overwrites both vars before every use.
     */
    private val insertSheetUseCaseInputs = object : InsertSheetTabUseCase.InsertSheetTabUseCaseInputs() {
        override var adapterSheetList: ArrayList<SheetProperties> = ArrayList()
        override var sheetId: String? = selectedSheet?.id

        // A getter rather than a stored value, so each read reflects the workbook's current sheet
        // order at that moment.
        override val updatedSheetList: ArrayList<SheetProperties>
            get() = workbook.orderedSheetPropertiesList

        // Routes position lookups back through the view model so both paths use
        // sheetTabPosUseCase.
        override fun getAdapterPositionForSheetId(sheetId: String?, sheetList: ArrayList<SheetProperties>): Int {
            return this@SheetListViewModel.getAdapterPositionForSheetId(sheetId,sheetList)
        }
    }


    /*
    * Input for InsertSheetTabUseCase.
    * Directly call updateSheetListOnInsert(ArrayList<SheetProperties>,sheetId)
    */
    fun updateSheetListOnInsert(sheetList :ArrayList<SheetProperties>, sheetId: String) :Int{
        // The shared input object must be filled before calling the use case, which reads these
        // fields.
        insertSheetUseCaseInputs.adapterSheetList = sheetList
        insertSheetUseCaseInputs.sheetId = sheetId
        return insertSheetUseCase.insertSheetProperties(insertSheetUseCaseInputs)
    }


    /**
     * Both ids start as null for the same construction-order reason as the insert inputs. They are
     * overwritten on every delete.
     */
    private val deleteSheetUseCaseInput = object : DeleteSheetTabUseCase.DeleteSheetTabUseCaseInputs() {
        override var adapterSheetList: ArrayList<SheetProperties> = ArrayList()
        override var deleteSheetId: String? = selectedSheet?.id
        override var activeSheetId: String? = selectedSheet?.id

        override fun getAdapterPositionForSheetId(sheetId: String?, sheetlist: ArrayList<SheetProperties>): Int {
            return this@SheetListViewModel.getAdapterPositionForSheetId(sheetId,sheetlist)
        }

    }

    /*
    * Input for DeleteSheetTabUseCase.
    * Directly call updateSheetListOnDelete(ArrayList<SheetProperties>,sheetId)
    */
    fun updateSheetListOnDelete(sheetList :ArrayList<SheetProperties>, sheetId: String) :Int{
        deleteSheetUseCaseInput.adapterSheetList = sheetList
        deleteSheetUseCaseInput.deleteSheetId = sheetId
        // The active id comes from the workbook, not from selectedSheet, so it names the sheet
        // actually shown.
        deleteSheetUseCaseInput.activeSheetId = workbook.activeSheetId
        ZSLogger.LOGD("SheetListViewModel", "DeleteSheet before:"+selectedSheetID+"   "+deleteSheetUseCaseInput.activeSheetId)
        // The use case receives the filled input object and returns an adapter position.
        val activeSheetPos = deleteSheetUseCase.getActiveSheetIdOnDeleteSheetProperties(deleteSheetUseCaseInput)
        // Read back after the call, so any active id the use case wrote into the input becomes
        // selectedSheetID. If it wrote nothing, selectedSheetID becomes the workbook's active id
        // from before the delete.
        selectedSheetID = deleteSheetUseCaseInput.activeSheetId


        ZSLogger.LOGD("SheetListViewModel", "DeleteSheet after:"+activeSheetPos+" "+selectedSheetID)

        return activeSheetPos
    }



    /*
    * Input for RenameSheetTabUseCase.
    * Directly call updateSheetListOnRename(String,String,ArrayList<SheetProperties>)
    */
    fun updateSheetListOnRename(sheetId : String,newName : String? ,list :ArrayList<SheetProperties>) :Int{
        // Delegates directly. A null newName is passed through unchanged to the use case.
        return renameSheetUseCase.renameSheetPropertiesForSheetId(sheetId,newName,list)
    }

}
