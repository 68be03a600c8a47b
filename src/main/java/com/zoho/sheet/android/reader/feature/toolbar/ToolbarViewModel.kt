/*
 * Supplies toolbar, app bar and menu decisions to the reader screen. It also starts the export and
 * save-to-account tasks for the open workbook. Each query method fills one of several reusable
 * input objects and hands it to a use case, which returns the verdict. Some inputs are snapshots
 * set per call, while others read the injected workbook live at the moment the use case asks. The
 * two task observers are built in the injected init() method, so they exist only after injection
 * finishes. The document title is a bindable property that pushes changes to data-bound views.
 */
package com.zoho.sheet.android.reader.feature.toolbar

import android.content.Context
import androidx.databinding.Bindable
import androidx.databinding.library.baseAdapters.BR
import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.data.ZSheetContainer
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled
import com.zoho.sheet.android.reader.feature.toolbar.usecase.AppbarAnimationUseCase
import com.zoho.sheet.android.reader.feature.toolbar.usecase.ShowToolbarUseCase
import com.zoho.sheet.android.reader.feature.toolbar.usecase.ToolbarMenuUseCase
import com.zoho.sheet.android.reader.feature.toolbar.usecase.ToolbarUiStateUseCase
import com.zoho.sheet.android.reader.task.ExportSheetTask
import com.zoho.sheet.android.reader.task.SaveToAccountTask
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.utils.ReaderRestrictionUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import javax.inject.Inject
import javax.inject.Named

@ViewModelScope
class ToolbarViewModel @Inject constructor() : ZSBaseViewModel() {

    @Inject
    @Named("rid")
    lateinit var rid: StringBuffer

    @Inject
    lateinit var appContext: Context

    @Inject
    lateinit var exportSheetTask: ExportSheetTask

    @Inject
    lateinit var saveToAccountTask: SaveToAccountTask

    /**
     * Assigned only in init(); reading either observer earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var saveToAccountTaskObserver: TaskObserver<SaveToAccountTask>
    lateinit var exportSheetTaskTaskObserver: TaskObserver<ExportSheetTask>

    @Inject
    lateinit var menuUseCase: ToolbarMenuUseCase

    @Inject
    lateinit var uiStateUseCase: ToolbarUiStateUseCase

    @Inject
    lateinit var appbarAnimationUseCase: AppbarAnimationUseCase

    @Inject
    lateinit var showToolbarUseCase: ShowToolbarUseCase

    @Inject
    lateinit var workbook: Workbook

    init {
        ZSLogger.LOGD("ToolbarViewModel", "ToolbarViewModel object created")
    }

    @Inject
    lateinit var documentEditingEnabled: DocumentEditingEnabled

    /**
     * Apart from provideEdit and isDocEditable, which refreshMenuStatus sets before each use,
     * every property is a getter. Those getters read the workbook or resources at access time, so
     * the menu use case sees current state rather than a copy taken at construction.
     */
    val toolbarUseCaseInput = object : ToolbarMenuUseCase.ToolbarMenuUseCaseInput() {
        override var provideEdit: Boolean = false
        override var isDocEditable: Boolean = false

        override val isOffline: Boolean get() {
            return workbook.isOffline
        }

        override val isSharable: Boolean get() {
            // The workbook stores this flag as an Int, and only the value 1 counts as true; 0 or
            // any other number gives false. isEditable and isCommentable follow the same rule.
            return workbook.isSharable == 1
        }

        override val isRemote: Boolean get() {
            return workbook.isRemote
        }

        override val isEditable: Boolean get() {
            return workbook.isEditable == 1
        }

        override val isPublishedDoc: Boolean get() {
            return workbook.isPublishedDoc
        }

        override val isAllowExport: Boolean get() {
            // Export needs both the workbook permission and a download restriction equal to false.
            // If the restriction value is null, `== false` evaluates to false, so export is
            // reported as not allowed.
            return workbook.isAllowExport  && ReaderRestrictionUtil.downloadRestricted.value == false
        }

        override val isAllowPrint: Boolean get() {
            return ReaderRestrictionUtil.printRestricted.value == false
        }

        override val isCommentable: Boolean get() {
            return workbook.isCommentable == 1
        }

        override val isTabletView: Boolean get() {
            // Read from resources on every access, so it follows the current configuration.
            return appContext.resources.getBoolean(R.bool.smallest_width_600dp)
        }

        override val accessType: String get() {
            return workbook.accessType.toString()
        }





        override val isCloudDriveDoc: Boolean get() {
            return workbook.isCloudDriveDoc
        }
    }

    /**
     * Injected methods run after field injection, so both tasks are already set when their
     * observers are created here. The lateinit observers depend on this call having happened.
     */
    @Inject
    fun init() {
        saveToAccountTaskObserver = TaskObserver(saveToAccountTask)
        exportSheetTaskTaskObserver = TaskObserver(exportSheetTask)
    }

    fun saveToMyAccount() {
        // If the observer holds no task, or prepare returns null, the safe calls skip dispatch and
        // nothing happens. The overrides are read by the task when it needs them, so they report
        // workbook state at that time. docId() throws if the workbook has no doc id.
        saveToAccountTaskObserver.value?.prepare(object : SaveToAccountTask.SaveToAccountTaskData() {
            override fun processOffline(): Boolean {
                return workbook.isOffline
            }

            override fun workbookName(): String {
                return workbook.workbookName
            }

            override fun isWorbookRemote(): Boolean {
                return workbook.isRemote
            }

            override fun rid(): String {
                return workbook.resourceId
            }

            override fun docId(): String {
                return workbook.docId!!
            }

            override fun context(): Context {
                return appContext
            }
        })?.dispatch()
    }

    fun exportDocument(
        format: String?,
        domain: String? = null,
        cookie: String? = null
    ) {
        // A null format falls back to the container's document format.
        var extn = format ?: ZSheetContainer.getDocumentFormat()

        // Unsupported formats fall back to xlsx
        if (extn == "csv" ||
            extn == "tsv" ||
            extn == "xlsx" ||
            extn == "ods" ||
            extn == "xls" ||
            extn == "pdf"
        ) {
        } else {
            extn = "xlsx"
        }
        // The check above is case-sensitive, so "pdf" becomes ".pdf", but "PDF" or "docx" become
        // ".xlsx".
        extn = ".$extn"

        // The extension, domain and cookie are captured from this call. The remaining values are
        // read from the workbook when the task asks for them.
        exportSheetTaskTaskObserver.value?.prepare(object : ExportSheetTask.ExportSheetTaskData() {
            override fun extension(): String {
                return extn
            }

            override fun rid(): String {
                return workbook.resourceId
            }

            override fun rname(): String {
                return workbook.workbookName
            }

            override fun activeSheetName(): String {
                // Throws if there is no active sheet or it has no name.
                return workbook.activeSheet?.name!!
            }

            override fun context(): Context {
                return appContext
            }

            override fun docId(): String {
                return workbook.docId!!
            }

            // This and the next two accessors throw if the workbook field is null when the task
            // reads it.
            override fun accessIdentity(): String {
                return workbook.accessIdentity!!
            }

            override fun accessType(): String {
                return workbook.accessType!!
            }

            override fun responseKey(): String {
                return workbook.responseKey!!
            }

            override fun remoteZuid(): String {
                return workbook.remoteZuid
            }

            override fun isPublishDoc(): Boolean {
                return workbook.isPublishedDoc
            }

            override fun tempContainerId(): String {
                return workbook.tempContainerId
            }

            override fun isOrgPublishDoc(): Boolean {
                return workbook.isOrgPublishedDoc
            }

            override fun externalShareDomain(): String? {
                return domain
            }

            override fun cookie(): String? {
                return cookie
            }
        })?.dispatch()
    }


    /**
     * Backing field for the data-bound title; views read it through getDocumentTitle().
     */
    @Bindable
    private var documentTitle: String? = null
    /**
     * Notifies BR.documentTitle after storing the value, so bound views refresh. Writing the field
     * directly would skip that update.
     */
    fun setDocumentTitle(documentTitle: String?) {
        this.documentTitle = documentTitle
        notifyPropertyChanged(BR.documentTitle)
    }

    fun getDocumentTitle(): String? {
        return documentTitle
    }

    var isDocumentBeingRenamed: Boolean = false

    /**
     * A null isEditable falls back to the offline flag. For example, refreshMenuStatus(null) on an
     * offline workbook sets provideEdit to true, while refreshMenuStatus(false) keeps it false
     * whatever the offline state. The returned map comes straight from the menu use case.
     */
    fun refreshMenuStatus(isEditable: Boolean?): Map<Int,Int> {
        toolbarUseCaseInput.provideEdit = isEditable ?: workbook.isOffline;
        toolbarUseCaseInput.isDocEditable = documentEditingEnabled.isDocEditEnabled();
        return menuUseCase.refreshAppbarMenu(toolbarUseCaseInput)
    }

    /**
     * A single instance is shared by all the toolbar-state queries. Each one calls
     * resetUiStateUseCaseInput() first and then sets only its own fields, so values left by an
     * earlier query do not reach the use case.
     */
    private val uiStateUseCaseInput = object : ToolbarUiStateUseCase.ToolbarUiStateUseCaseInput() {

        override var isDocLoading: Boolean? = null
        override var isNetworkConnected: Boolean? = null
        override var isEditingEnabled: Boolean? = null
        override var isCommentable: Boolean? = null
        override var isRemoteDoc: Boolean? = null
        override var isOffline: Boolean? = null
        override var isCloudDriveDoc: Boolean? = null
        override var isPublishDoc: Boolean? = null
        override var isExportable: Boolean? = null
        // Counters default to 0, not null, and the reset restores 0.
        override var undoCounter: Int? = 0
        override var redoCounter: Int? = 0
        override var redoRefresh: Boolean? = null
        override var undoRefresh: Boolean? = null

























    }

    /**
     * Every field is overwritten on each show or hide query, so this object needs no reset step.
     */
    private val appbarAnimationUseCaseInput = object : AppbarAnimationUseCase.AppbarAnimationUseCaseInput() {

        private var changeAppbarHeightIsRunning = false
        private var editMode = false
        private var fullscreenMode = false

        override var changeAppbarHeightRunning: Boolean
            get() = changeAppbarHeightIsRunning
            set(isRunning) {
                changeAppbarHeightIsRunning = isRunning
            }

        override var appbarHeight: Int = 0

        override var isFullScreenMode: Boolean
            get() = fullscreenMode
            set(isFullscreen) {
                fullscreenMode = isFullscreen
            }

        override var isEditMode: Boolean
            get() = editMode
            set(isEditMode) {
                editMode = isEditMode
            }
    }

    /**
     * All three modes are overwritten by allowShowToolbar before the use case reads them.
     */
    private val showToolbarUseCaseInput = object : ShowToolbarUseCase.ShowToolbarUseCaseInput() {

        private var isFullscreen = false
        private var editMode = false
        private var findMode = false

        override var isInFullscreenMode: Boolean
            get() = isFullscreen
            set(isFullscreenmode) {
                isFullscreen = isFullscreenmode
            }

        override var isInEditMode: Boolean
            get() = editMode
            set(isEditMode) {
                editMode = isEditMode
            }

        override var isInFindMode: Boolean
            get() = findMode
            set(isFindMode) {
                findMode = isFindMode
            }
    }

    /**
     * Sets only the undo counter and undo refresh flag among the counters. The redo counter and
     * redo refresh stay at their reset values of 0 and null.
     */
    fun enableUndoView(
        isLoading: Boolean?,
        networkConnected: Boolean?,
        editingEnabled: Boolean?, undoCount: Int?, redoCount: Int?, refresh: Boolean?
    ): Boolean {
        resetUiStateUseCaseInput()

        uiStateUseCaseInput.isDocLoading = isLoading
        uiStateUseCaseInput.isNetworkConnected = networkConnected
        uiStateUseCaseInput.isEditingEnabled = editingEnabled
        uiStateUseCaseInput.undoCounter = undoCount
        uiStateUseCaseInput.undoRefresh = refresh

        return uiStateUseCase.refreshToolbarOptions(uiStateUseCaseInput)
    }

    /**
     * Mirror of enableUndoView. Only the redo counter and redo refresh are set, and the undo
     * fields stay at 0 and null.
     */
    fun enableRedoView(
        isLoading: Boolean?,
        networkConnected: Boolean?,
        editingEnabled: Boolean?, undoCount: Int?, redoCount: Int?, refresh: Boolean?
    ): Boolean {
        resetUiStateUseCaseInput()

        uiStateUseCaseInput.isDocLoading = isLoading
        uiStateUseCaseInput.isNetworkConnected = networkConnected
        uiStateUseCaseInput.isEditingEnabled = editingEnabled
        uiStateUseCaseInput.redoCounter = redoCount
        uiStateUseCaseInput.redoRefresh = refresh

        return uiStateUseCase.refreshToolbarOptions(uiStateUseCaseInput)
    }

    /**
     * Clears every field of the shared input; both counters go to 0 and all others go to null. It
     * must run before a query sets its own fields.
     */
    private fun resetUiStateUseCaseInput() {
        uiStateUseCaseInput.isDocLoading = null
        uiStateUseCaseInput.isNetworkConnected = null
        uiStateUseCaseInput.isEditingEnabled = null
        uiStateUseCaseInput.undoCounter = 0
        uiStateUseCaseInput.redoCounter = 0
        uiStateUseCaseInput.redoRefresh = null
        uiStateUseCaseInput.undoRefresh = null
        uiStateUseCaseInput.isRemoteDoc = null
        uiStateUseCaseInput.isOffline = null
        uiStateUseCaseInput.isPublishDoc = null
        uiStateUseCaseInput.isExportable = null
        uiStateUseCaseInput.isCloudDriveDoc = null
        uiStateUseCaseInput.isCommentable = null
    }

    /**
     * Besides the caller's flags, this passes the workbook's current offline state. Remote,
     * publish, export and cloud-drive fields stay null.
     */
    fun enableToolbarOptions(
        isDocLoading: Boolean?,
        isNetworkConnected: Boolean?,
        isEditEnabled: Boolean?, isCommentable : Boolean?
    ): Boolean {
        resetUiStateUseCaseInput()

        uiStateUseCaseInput.isDocLoading = isDocLoading
        uiStateUseCaseInput.isNetworkConnected = isNetworkConnected
        uiStateUseCaseInput.isEditingEnabled = isEditEnabled
        uiStateUseCaseInput.isCommentable = isCommentable
        uiStateUseCaseInput.isOffline = workbook.isOffline
        
        return uiStateUseCase.refreshToolbarOptions(uiStateUseCaseInput)
    }

    /**
     * All document facts come from the workbook, and only network state comes from the caller.
     * isExportable here uses the raw workbook permission without the download restriction applied
     * in toolbarUseCaseInput.isAllowExport.
     */
    fun canEnableSaveToMyAccView(isNetworkConnected: Boolean): Boolean {
        resetUiStateUseCaseInput()

        uiStateUseCaseInput.isNetworkConnected = isNetworkConnected
        uiStateUseCaseInput.isRemoteDoc = workbook.isRemote
        uiStateUseCaseInput.isCloudDriveDoc = workbook.isCloudDriveDoc
        uiStateUseCaseInput.isExportable = workbook.isAllowExport
        uiStateUseCaseInput.isPublishDoc = workbook.isPublishedDoc


        return uiStateUseCase.refreshToolbarOptions(uiStateUseCaseInput)
    }

    /**
     * Fills the same input object as allowHideAppbarAnimation and differs only in which use case
     * method decides.
     */
    fun allowShowAppbarAnimation(
        isAnimationRunning: Boolean,
        appbarHeightValue: Int,
        isEditable: Boolean,
        isFullScreen: Boolean
    ): Boolean {

        appbarAnimationUseCaseInput.appbarHeight = appbarHeightValue
        appbarAnimationUseCaseInput.changeAppbarHeightRunning = isAnimationRunning
        appbarAnimationUseCaseInput.isEditMode = isEditable
        appbarAnimationUseCaseInput.isFullScreenMode = isFullScreen

        return appbarAnimationUseCase.allowShowAppbarAnimation(appbarAnimationUseCaseInput)
    }

    /**
     * The same four values as the show query go into the shared input object; the hide rule of the
     * use case then decides.
     */
    fun allowHideAppbarAnimation(
        isAnimationRunning: Boolean,
        appbarHeightValue: Int,
        isEditable: Boolean,
        isFullScreen: Boolean
    ): Boolean {

        appbarAnimationUseCaseInput.appbarHeight = appbarHeightValue
        appbarAnimationUseCaseInput.changeAppbarHeightRunning = isAnimationRunning
        appbarAnimationUseCaseInput.isEditMode = isEditable
        appbarAnimationUseCaseInput.isFullScreenMode = isFullScreen

        return appbarAnimationUseCase.allowHideAppbarAnimation(appbarAnimationUseCaseInput)
    }

    /**
     * The use case receives the three modes as given; the caller must pass current values, because
     * they are stored and reused by the next call.
     */
    fun allowShowToolbar(
        isFindMode: Boolean,
        isFullScreen: Boolean,
        isEditMode: Boolean
    ): Boolean {

        showToolbarUseCaseInput.isInEditMode = isEditMode
        showToolbarUseCaseInput.isInFindMode = isFindMode
        showToolbarUseCaseInput.isInFullscreenMode = isFullScreen

        return showToolbarUseCase.allowShowToolbar(showToolbarUseCaseInput)
    }

    var updateGrid = false
    var defaultAppbarHeight=0

}
