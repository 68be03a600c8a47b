/*
 * View-model graph layered on one ReaderPanelComponent and the ReaderAppComponent. It combines
 * panel data such as the workbook and rid with app-wide objects such as Context and the message
 * handlers. It republishes these alongside feature view models, reader state objects and
 * document-load tasks. ReaderViewComponent depends only on this component, so anything an
 * activity-level binding needs from the panel or app graph must be listed here as a provision
 * method. inject fills ReaderViewModelContainer from the same graph.
 */
package com.zoho.sheet.android.di.reader

import android.content.Context
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ReaderViewModelScope
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.editor.feature.imageincell.CellImageViewModel
import com.zoho.sheet.android.network.UserPresenceParser
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.pex.SheetCollaborationHandler
import com.zoho.sheet.android.pex.SheetMessageHandler
import com.zoho.sheet.android.reader.ReaderViewModelContainer
import com.zoho.sheet.android.reader.feature.callmenu.CallViewModel
import com.zoho.sheet.android.reader.feature.collaboration.CollaborationViewModel
import com.zoho.sheet.android.reader.feature.comments.CommentsViewModel
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuViewModel
import com.zoho.sheet.android.reader.feature.contextmenu.usecase.ContextMenuUseCase
import com.zoho.sheet.android.reader.feature.docload.ReaderLoadViewModel
import com.zoho.sheet.android.reader.feature.formulabar.CellContentViewModel
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackViewModel
import com.zoho.sheet.android.reader.feature.grid.GridViewViewModel
import com.zoho.sheet.android.reader.feature.hyperlink.HrefViewModel
import com.zoho.sheet.android.reader.feature.loadsheet.SheetLoadViewModel
import com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionViewModel
import com.zoho.sheet.android.reader.feature.note.NoteViewModel
import com.zoho.sheet.android.reader.feature.ole.OlePresenterModel
import com.zoho.sheet.android.reader.feature.print.PrintViewModel
import com.zoho.sheet.android.reader.feature.search.SearchViewModel
import com.zoho.sheet.android.reader.feature.selection.SelectionViewModel
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListViewModel
import com.zoho.sheet.android.reader.feature.sparkline.SparklineViewModel
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState
import com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FormatPainterMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode
import com.zoho.sheet.android.reader.feature.stateidentifier.HardKeyEventHandlingEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode
import com.zoho.sheet.android.reader.feature.stateidentifier.SheetTabsEnabled
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarViewModel
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarViewModel
import com.zoho.sheet.android.reader.feature.userpresence.CollaboratorPresenceViewModel
import com.zoho.sheet.android.reader.network.ReaderNetworkController
import com.zoho.sheet.android.reader.service.offline.SyncCheckTimerImplService
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookTask
import com.zoho.sheet.android.reader.service.web.docload.LoadWorkbookTask
import com.zoho.sheet.android.reader.task.SyncCheckTimerTask
import dagger.Component
import javax.inject.Named

@ReaderViewModelScope
@ViewModelScope
@Component(
    modules = [ReaderViewModelModule::class],
    dependencies = [ReaderPanelComponent::class, ReaderAppComponent::class]
)
interface ReaderViewModelComponent {

    /**
     * Resolved through ReaderPanelComponent's provision method of the same type.
     */
    fun userPresenceParser(): UserPresenceParser

    /**
     * Taken from ReaderAppComponent, which is the dependency that exposes Context.
     * ReaderViewModelModule also needs it to build the parser listener.
     */
    fun context(): Context

    fun loadWorkbookTask(): LoadWorkbookTask

    fun loadRemoteWorkbookTask(): LoadRemoteWorkbookTask

    /**
     * This is the panel's single WorkbookImpl, so every view model here and the activity graph
     * share one workbook per panel.
     */
    fun workbook() : Workbook

    /**
     * Re-exposed from ReaderPanelComponent so the activity graph, which sees only this component,
     * can reach the panel's network controller.
     */
    fun networkController() : ReaderNetworkController

    /**
     * This one and syncCheckTimerTas below are republished from ReaderPanelComponent under the
     * same method names.
     */
    fun syncCheckTimerService(): SyncCheckTimerImplService

    fun syncCheckTimerTas(): SyncCheckTimerTask

    //region Reader View Model
    fun callViewModel() : CallViewModel

    fun cellContentViewModel() : CellContentViewModel

    fun cellImageViewModel() : CellImageViewModel

    fun collaborationViewModel() : CollaborationViewModel

    fun commentsViewModel() : CommentsViewModel

    fun contextMenuViewModel() : ContextMenuViewModel

    fun contextMenuUseCase() : ContextMenuUseCase

    fun functionBarViewModel() : FunctionBarViewModel

    fun gridViewViewModel() : GridViewViewModel

    fun gridLayoutCallbackViewModel() : GridLayoutCallbackViewModel

    fun hrefViewModel() : HrefViewModel

    fun multiRangeViewModel() : MultiRangeSelectionViewModel

    fun noteViewModel() : NoteViewModel

    fun olePresenterModel() : OlePresenterModel

    fun printViewModel() : PrintViewModel

    fun readerLoadViewModel() : ReaderLoadViewModel

    fun selectionViewModel() : SelectionViewModel

    fun sheetListViewModel() : SheetListViewModel

    fun sheetLoadViewModel() : SheetLoadViewModel

    fun searchViewModel() : SearchViewModel

    fun collaboratorPresenceViewModel() : CollaboratorPresenceViewModel

    /**
     * This handler and the collaboration handler below resolve through ReaderAppComponent's
     * provision methods, not through the panel graph.
     */
    fun sheetMessageHandler() : SheetMessageHandler

    fun sheetCollaborationHandler() : SheetCollaborationHandler

    /**
     * Comes from ReaderPanelComponent; ReaderViewModule passes it into the parsing-complete
     * listener.
     */
    fun responseManager() : ResponseManager

    fun sparkLineViewModel() : SparklineViewModel

    fun toolbarViewModel() : ToolbarViewModel

    //endregion

    //region Reader State
    fun documentEditingEnabled() : DocumentEditingEnabled

    /**
     * The state objects in this region are listed so that the activity graph, which depends only
     * on this component, can inject them.
     */
    fun documentState() : DocumentState

    fun dragAndDropMode() : DragAndDropMode

    fun editMode() : EditMode

    fun findMode() : FindMode

    fun formatPainterMode() : FormatPainterMode

    fun formulaBarEnabled() : FormulaBarEnabled

    fun formulaEditMode() : FormulaEditMode

    fun fullscreenMode() : FullscreenMode

    fun hardKeyEventHandlingEnabled() : HardKeyEventHandlingEnabled

    fun headersEnabled() : HeadersEnabled

    fun multiSelectionMode() : MultiSelectionMode

    fun ocrMode() : OcrMode

    fun rangeSelectorMode() : RangeSelectorMode

    fun sheetTabsEnabled() : SheetTabsEnabled

    //endregion

    @Named("rid")
    fun rid() : StringBuffer

    fun inject(container: ReaderViewModelContainer)

    @Component.Builder
    interface Builder {

        // build() throws IllegalStateException if this dependency or the panel component was not
        // set.
        fun appComponent(appComponent: ReaderAppComponent): Builder

        // Supplies the panel-scoped workbook, rid, task id and network objects, so a new panel
        // component gives these view models a fresh workbook.
        fun panelComponent(panelComponent: ReaderPanelComponent): Builder

        fun build(): ReaderViewModelComponent

    }

}
