/*
 * Per-view-model graph that sits between the panel and the activity: it needs an
 * OfflinePanelComponent and the OfflineAppComponent, so those two must be built first, and it is
 * itself the only dependency of OfflineViewComponent. Bindings of the two dependencies reach it
 * only through their provision methods. Its own provision methods decide what the activity graph
 * can see: UI state flags, offline and shared reader view models, load and sync tasks, message and
 * collaboration handlers, the workbook and the rid buffer. ViewModelScope bindings from
 * OfflineViewModelModule live as long as one instance of this component.
 */
package com.zoho.sheet.android.di

import android.content.Context

import com.zoho.sheet.android.data.parser.SheetMessageParser
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.editor.feature.imageincell.CellImageViewModel
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.network.UserPresenceParser
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.offline.OfflineViewModelContainer
import com.zoho.sheet.android.offline.feature.docLoad.OfflineLoadViewModel
import com.zoho.sheet.android.offline.feature.find.OfflineSearchViewModel
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetListViewModel
import com.zoho.sheet.android.offline.feature.sheetload.OfflineSheetLoadViewModel
import com.zoho.sheet.android.pex.SheetCollaborationHandler
import com.zoho.sheet.android.pex.SheetMessageHandler
import com.zoho.sheet.android.reader.feature.callmenu.CallViewModel
import com.zoho.sheet.android.reader.feature.collaboration.CollaborationViewModel
import com.zoho.sheet.android.reader.feature.comments.CommentsViewModel
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuViewModel
import com.zoho.sheet.android.reader.feature.contextmenu.usecase.ContextMenuUseCase
import com.zoho.sheet.android.reader.feature.formulabar.CellContentViewModel
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackViewModel
import com.zoho.sheet.android.reader.feature.grid.GridViewViewModel
import com.zoho.sheet.android.reader.feature.hyperlink.HrefViewModel
import com.zoho.sheet.android.reader.feature.loadsheet.SheetLoadViewModel
import com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionViewModel
import com.zoho.sheet.android.reader.feature.note.NoteViewModel
import com.zoho.sheet.android.reader.feature.ole.OlePresenterModel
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
import com.zoho.sheet.android.reader.service.offline.SyncCheckTimerImplService
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookTask
import com.zoho.sheet.android.reader.service.web.docload.LoadWorkbookTask
import com.zoho.sheet.android.reader.task.SyncCheckTimerTask

import dagger.Component

import javax.inject.Named

/**
 * The three scope annotations let bindings marked with any of them be cached in this component; a
 * type carrying some other scope cannot be bound here.
 */
@ViewModelScope
@ReaderViewModelScope
@OfflineViewModelScope
@Component(
    dependencies = [OfflinePanelComponent::class, OfflineAppComponent::class],
    modules = [OfflineViewModelModule::class]
)
interface OfflineViewModelComponent {

    /**
     * Mode and feature flags read by the activity graph; whether each call returns a shared
     * instance depends on the scope the type itself declares.
     */
    fun documentState(): DocumentState

    fun documentEditingEnabled(): DocumentEditingEnabled

    fun hardKeyEventHandlingEnabled(): HardKeyEventHandlingEnabled

    /**
     * Exposed so the activity graph can get a Context; here it has to arrive through one of the
     * two dependency components, since no module of this graph creates one.
     */
    fun context(): Context

    fun findMode(): FindMode

    fun editMode(): EditMode

    fun formulaBarEnabled(): FormulaBarEnabled

    fun sheetTabsEnabled(): SheetTabsEnabled

    fun headersEnabled(): HeadersEnabled

    /**
     * Offline-specific view models sit beside the shared reader ones further down; both kinds
     * reach the activity graph only because they are listed here.
     */
    fun offlineSheetListViewModel(): OfflineSheetListViewModel

    fun offlineSheetLoadViewModel(): OfflineSheetLoadViewModel

    fun loadWorkbookTask(): LoadWorkbookTask

    fun loadRemoteWorkbookTask(): LoadRemoteWorkbookTask

    fun syncCheckTimerTask(): SyncCheckTimerTask

    fun userPresenceParser(): UserPresenceParser

    fun syncCheckTimerService(): SyncCheckTimerImplService

    fun responseManager(): ResponseManager

    /**
     * Provided by OfflineViewModelModule as a SheetMessageParserListenerImpl built from the
     * Context and the panel's task id, one per component instance.
     */
    fun sheetMessageParserListener(): SheetMessageParser.SheetMessageParserListener

    @Named("rid")
    fun rid(): StringBuffer

    /**
     * When this is the panel's OfflineWorkbookImpl, it holds the same buffer that rid() returns.
     */
    fun workbook(): Workbook

    fun gridLayoutCallbackViewModel(): GridLayoutCallbackViewModel

    /**
     * If resolved from OfflineAppModule, whose provider has no scope, each call returns a new
     * OkHttpRequest.
     */
    fun request(): Request<*>

    fun sheetMessageHandler(): SheetMessageHandler

    fun sheetCollaborationHandler(): SheetCollaborationHandler

    fun offlineLoadViewModel(): OfflineLoadViewModel

    fun offlineSearchViewModel(): OfflineSearchViewModel

    fun inject(container: OfflineViewModelContainer)

    fun formatPainterMode(): FormatPainterMode

    fun fullscreenMode(): FullscreenMode

    fun dragAndDropMode(): DragAndDropMode

    fun rangeSelectorMode(): RangeSelectorMode

    fun ocrMode(): OcrMode

    fun formulaEditMode(): FormulaEditMode

    fun multiSelectionMode(): MultiSelectionMode

    /**
     * Shared reader view models; ReaderLoadViewModel is not listed, so classes inside this graph
     * can inject it but the activity graph cannot.
     */
    fun collaborationViewModel(): CollaborationViewModel

    fun callViewModel(): CallViewModel

    fun contextMenuViewModel(): ContextMenuViewModel

    fun contextMenuUseCase(): ContextMenuUseCase

    fun sheetListViewModel(): SheetListViewModel

    fun sheetLoadViewModel(): SheetLoadViewModel

    fun searchViewModel(): SearchViewModel

    fun selectionViewModel(): SelectionViewModel

    fun gridViewViewModel(): GridViewViewModel

    fun hrefViewModel(): HrefViewModel

    fun toolbarViewModel(): ToolbarViewModel

    fun functionBarViewModel(): FunctionBarViewModel

    fun commentsViewModel(): CommentsViewModel

    fun noteViewModel(): NoteViewModel

    fun sparkLineViewModel(): SparklineViewModel

    fun cellContentViewModel(): CellContentViewModel

    fun olePresenterModel(): OlePresenterModel

    fun multiRangeViewModel(): MultiRangeSelectionViewModel

    fun cellImageViewModel(): CellImageViewModel

    /**
     * build() throws IllegalStateException unless both appComponent and panelComponent were called
     * first.
     */
    @Component.Builder
    interface Builder {

        fun appComponent(appComponent: OfflineAppComponent): Builder

        fun panelComponent(panelComponent: OfflinePanelComponent): Builder

        fun build(): OfflineViewModelComponent
    }
}
