/*
 * Wires the object graph that the offline document screen draws its view models, use cases, tasks
 * and services from, using Dagger's provider types. A caller gets a Builder, hands it a panel
 * component and an app component, and build() returns a component whose constructor links the
 * provider fields in two passes. Parent-owned objects such as the Workbook, Context, Request,
 * ResponseManager and RequestParameters are read through small bridge providers only when
 * something asks for them. Objects wrapped in DoubleCheck are created once per component and then
 * reused, while the rest are built anew on each get(), so sharing depends on which wrapper a field
 * received.
 */
package com.zoho.sheet.android.di;

import android.content.Context;

import com.zoho.sheet.android.data.parser.SheetMessageParser;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.editor.feature.imageincell.CellImageViewModel;
import com.zoho.sheet.android.editor.feature.imageincell.CellImageViewModel_Factory;
import com.zoho.sheet.android.editor.service.web.search.FindOfflineService;
import com.zoho.sheet.android.editor.service.web.search.FindOfflineService_Factory;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.UserPresenceParser;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.offline.OfflineViewModelContainer;
import com.zoho.sheet.android.offline.feature.docLoad.OfflineLoadViewModel;
import com.zoho.sheet.android.offline.feature.docLoad.OfflineLoadViewModel_Factory;
import com.zoho.sheet.android.offline.feature.find.OfflineSearchViewModel;
import com.zoho.sheet.android.offline.feature.find.OfflineSearchViewModel_Factory;
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetListViewModel;
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetListViewModel_Factory;
import com.zoho.sheet.android.offline.feature.sheetload.OfflineSheetLoadViewModel;
import com.zoho.sheet.android.offline.feature.sheetload.OfflineSheetLoadViewModel_Factory;
import com.zoho.sheet.android.offline.service.DeferredFetchOfflineService;
import com.zoho.sheet.android.offline.service.DeferredFetchOfflineService_Factory;
import com.zoho.sheet.android.offline.service.LoadRemoteWorkbookOfflineService;
import com.zoho.sheet.android.offline.service.LoadRemoteWorkbookOfflineService_Factory;
import com.zoho.sheet.android.offline.task.DeferredFetchOfflineTask;
import com.zoho.sheet.android.offline.task.DeferredFetchOfflineTask_Factory;
import com.zoho.sheet.android.offline.task.FindOfflineTask;
import com.zoho.sheet.android.offline.task.FindOfflineTask_Factory;
import com.zoho.sheet.android.offline.task.ImportRemoteDocTask_Factory;
import com.zoho.sheet.android.offline.task.LoadRemoteWorkbookOfflineTask;
import com.zoho.sheet.android.offline.task.LoadRemoteWorkbookOfflineTask_Factory;
import com.zoho.sheet.android.pex.SheetCollaborationHandler;
import com.zoho.sheet.android.pex.SheetMessageHandler;
import com.zoho.sheet.android.reader.feature.callmenu.CallViewModel;
import com.zoho.sheet.android.reader.feature.callmenu.CallViewModel_Factory;
import com.zoho.sheet.android.reader.feature.collaboration.CollaborationViewModel;
import com.zoho.sheet.android.reader.feature.collaboration.CollaborationViewModel_Factory;
import com.zoho.sheet.android.reader.feature.comments.CommentsViewModel;
import com.zoho.sheet.android.reader.feature.comments.CommentsViewModel_Factory;
import com.zoho.sheet.android.reader.feature.comments.usecase.CommentViewCountTextUpdateUseCase;
import com.zoho.sheet.android.reader.feature.comments.usecase.CommentViewCountTextUpdateUseCase_Factory;
import com.zoho.sheet.android.reader.feature.comments.usecase.CommentViewTypeValidationUseCase;
import com.zoho.sheet.android.reader.feature.comments.usecase.CommentViewTypeValidationUseCase_Factory;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuViewModel;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuViewModel_Factory;
import com.zoho.sheet.android.reader.feature.contextmenu.usecase.ContextMenuUseCase;
import com.zoho.sheet.android.reader.feature.contextmenu.usecase.ContextMenuUseCase_Factory;
import com.zoho.sheet.android.reader.feature.formulabar.CellContentViewModel;
import com.zoho.sheet.android.reader.feature.formulabar.CellContentViewModel_Factory;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackViewModel;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackViewModel_Factory;
import com.zoho.sheet.android.reader.feature.grid.GridViewViewModel;
import com.zoho.sheet.android.reader.feature.grid.GridViewViewModel_Factory;
import com.zoho.sheet.android.reader.feature.hyperlink.HrefViewModel;
import com.zoho.sheet.android.reader.feature.hyperlink.HrefViewModel_Factory;
import com.zoho.sheet.android.reader.feature.hyperlink.usecase.ActionTileUseCase;
import com.zoho.sheet.android.reader.feature.hyperlink.usecase.ActionTileUseCase_Factory;
import com.zoho.sheet.android.reader.feature.loadsheet.SheetLoadViewModel;
import com.zoho.sheet.android.reader.feature.loadsheet.SheetLoadViewModel_Factory;
import com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionViewModel;
import com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionViewModel_Factory;
import com.zoho.sheet.android.reader.feature.note.NoteViewModel;
import com.zoho.sheet.android.reader.feature.note.NoteViewModel_Factory;
import com.zoho.sheet.android.reader.feature.ole.OlePresenterModel;
import com.zoho.sheet.android.reader.feature.ole.OlePresenterModel_Factory;
import com.zoho.sheet.android.reader.feature.ole.usecases.OleMenuUseCase;
import com.zoho.sheet.android.reader.feature.ole.usecases.OleMenuUseCase_Factory;
import com.zoho.sheet.android.reader.feature.search.SearchViewModel;
import com.zoho.sheet.android.reader.feature.search.SearchViewModel_Factory;
import com.zoho.sheet.android.reader.feature.search.usecase.EndOfSearchUseCase;
import com.zoho.sheet.android.reader.feature.search.usecase.EndOfSearchUseCase_Factory;
import com.zoho.sheet.android.reader.feature.search.usecase.FindInputUseCase;
import com.zoho.sheet.android.reader.feature.search.usecase.FindInputUseCase_Factory;
import com.zoho.sheet.android.reader.feature.search.usecase.RefreshFindViewUseCase;
import com.zoho.sheet.android.reader.feature.search.usecase.RefreshFindViewUseCase_Factory;
import com.zoho.sheet.android.reader.feature.search.usecase.SelecteTraversalModeUseCase;
import com.zoho.sheet.android.reader.feature.search.usecase.SelecteTraversalModeUseCase_Factory;
import com.zoho.sheet.android.reader.feature.selection.SelectionViewModel;
import com.zoho.sheet.android.reader.feature.selection.SelectionViewModel_Factory;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListViewModel;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListViewModel_Factory;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.DeleteSheetTabUseCase;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.DeleteSheetTabUseCase_Factory;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.FetchSheetTabPositionUseCase;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.FetchSheetTabPositionUseCase_Factory;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.InsertSheetTabUseCase;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.InsertSheetTabUseCase_Factory;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.MoveSheetTabUseCase;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.MoveSheetTabUseCase_Factory;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.RenameSheetTabUseCase;
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.RenameSheetTabUseCase_Factory;
import com.zoho.sheet.android.reader.feature.sparkline.SparklineViewModel;
import com.zoho.sheet.android.reader.feature.sparkline.SparklineViewModel_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormatPainterMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormatPainterMode_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.HardKeyEventHandlingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.HardKeyEventHandlingEnabled_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.SheetTabsEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.SheetTabsEnabled_Factory;
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarViewModel;
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarViewModel_Factory;
import com.zoho.sheet.android.reader.feature.statusbar.FunctionEvaluator;
import com.zoho.sheet.android.reader.feature.statusbar.FunctionEvaluator_Factory;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.AllowFunctionValidationUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.AllowFunctionValidationUseCase_Factory;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ArithmeticFunctionsUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ArithmeticFunctionsUseCase_Factory;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.DataAvailabilityCheckUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.DataAvailabilityCheckUseCase_Factory;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.DateTimeFormatConversionUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.DateTimeFormatConversionUseCase_Factory;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.FunctionBarActionStringUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.FunctionBarActionStringUseCase_Factory;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.FunctionResultConversionUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.FunctionResultConversionUseCase_Factory;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ShowFunctionBarResultUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ShowFunctionBarResultUseCase_Factory;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ShowStatusBarUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ShowStatusBarUseCase_Factory;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarViewModel;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarViewModel_Factory;
import com.zoho.sheet.android.reader.feature.toolbar.usecase.AppbarAnimationUseCase;
import com.zoho.sheet.android.reader.feature.toolbar.usecase.AppbarAnimationUseCase_Factory;
import com.zoho.sheet.android.reader.feature.toolbar.usecase.ShowToolbarUseCase;
import com.zoho.sheet.android.reader.feature.toolbar.usecase.ShowToolbarUseCase_Factory;
import com.zoho.sheet.android.reader.feature.toolbar.usecase.ToolbarMenuUseCase;
import com.zoho.sheet.android.reader.feature.toolbar.usecase.ToolbarMenuUseCase_Factory;
import com.zoho.sheet.android.reader.feature.toolbar.usecase.ToolbarUiStateUseCase;
import com.zoho.sheet.android.reader.feature.toolbar.usecase.ToolbarUiStateUseCase_Factory;
import com.zoho.sheet.android.reader.network.RequestParameters;
import com.zoho.sheet.android.reader.service.offline.SyncCheckTimerImplService;
import com.zoho.sheet.android.reader.service.offline.contextmenu.CopyOfflineService;
import com.zoho.sheet.android.reader.service.offline.contextmenu.CopyOfflineService_Factory;
import com.zoho.sheet.android.reader.service.offline.statusbar.QuickFunctionComputationOfflineService;
import com.zoho.sheet.android.reader.service.offline.statusbar.QuickFunctionComputationOfflineService_Factory;
import com.zoho.sheet.android.reader.service.web.ExportSheetWebService_Factory;
import com.zoho.sheet.android.reader.service.web.FetchPhotoUsingZUIDService;
import com.zoho.sheet.android.reader.service.web.FetchPhotoUsingZUIDService_Factory;
import com.zoho.sheet.android.reader.service.web.SaveToMyAccountWebService;
import com.zoho.sheet.android.reader.service.web.SaveToMyAccountWebService_Factory;
import com.zoho.sheet.android.reader.service.web.contextmenu.CopyWebService;
import com.zoho.sheet.android.reader.service.web.contextmenu.CopyWebService_Factory;
import com.zoho.sheet.android.reader.service.web.docload.DeferredFetchWebService;
import com.zoho.sheet.android.reader.service.web.docload.DeferredFetchWebService_Factory;
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookTask;
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookTask_Factory;
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookWebService;
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookWebService_Factory;
import com.zoho.sheet.android.reader.service.web.docload.LoadWorkbookTask;
import com.zoho.sheet.android.reader.service.web.docload.LoadWorkbookTask_Factory;
import com.zoho.sheet.android.reader.service.web.docload.LoadWorkbookWebService;
import com.zoho.sheet.android.reader.service.web.docload.LoadWorkbookWebService_Factory;
import com.zoho.sheet.android.reader.service.web.docload.PostDocLoadWebService;
import com.zoho.sheet.android.reader.service.web.docload.PostDocLoadWebService_Factory;
import com.zoho.sheet.android.reader.service.web.docload.ReloadWorkbookWebService;
import com.zoho.sheet.android.reader.service.web.docload.ReloadWorkbookWebService_Factory;
import com.zoho.sheet.android.reader.service.web.fetchdata.FetchDataWebService;
import com.zoho.sheet.android.reader.service.web.fetchdata.FetchDataWebService_Factory;
import com.zoho.sheet.android.reader.service.web.fetchdata.PreFetchViewportWebService;
import com.zoho.sheet.android.reader.service.web.fetchdata.PreFetchViewportWebService_Factory;
import com.zoho.sheet.android.reader.service.web.fetchdata.TimerService;
import com.zoho.sheet.android.reader.service.web.fetchdata.TimerService_Factory;
import com.zoho.sheet.android.reader.service.web.search.FindWebService;
import com.zoho.sheet.android.reader.service.web.search.FindWebService_Factory;
import com.zoho.sheet.android.reader.service.web.statusbar.QuickFunctionComputationWebService;
import com.zoho.sheet.android.reader.service.web.statusbar.QuickFunctionComputationWebService_Factory;
import com.zoho.sheet.android.reader.service.web.wms.FetchWMSDomainService;
import com.zoho.sheet.android.reader.service.web.wms.FetchWMSDomainService_Factory;
import com.zoho.sheet.android.reader.service.web.wms.HJoinCollabWebService;
import com.zoho.sheet.android.reader.service.web.wms.HJoinCollabWebService_Factory;
import com.zoho.sheet.android.reader.service.web.wms.PexConnectorWebService;
import com.zoho.sheet.android.reader.service.web.wms.PexConnectorWebService_Factory;
import com.zoho.sheet.android.reader.task.ChartJSDownloadTask_Factory;
import com.zoho.sheet.android.reader.task.ExportSheetTask;
import com.zoho.sheet.android.reader.task.ExportSheetTask_Factory;
import com.zoho.sheet.android.reader.task.FetchPhotoUsingZUIDTask;
import com.zoho.sheet.android.reader.task.FetchPhotoUsingZUIDTask_Factory;
import com.zoho.sheet.android.reader.task.SaveToAccountTask;
import com.zoho.sheet.android.reader.task.SaveToAccountTask_Factory;
import com.zoho.sheet.android.reader.task.SyncCheckTimerTask;
import com.zoho.sheet.android.reader.task.contextmenu.CopyTask;
import com.zoho.sheet.android.reader.task.contextmenu.CopyTask_Factory;
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask;
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask_Factory;
import com.zoho.sheet.android.reader.task.docload.PostDocLoadTask;
import com.zoho.sheet.android.reader.task.docload.PostDocLoadTask_Factory;
import com.zoho.sheet.android.reader.task.docload.ReloadWorkbookTask;
import com.zoho.sheet.android.reader.task.docload.ReloadWorkbookTask_Factory;
import com.zoho.sheet.android.reader.task.fetchdata.FetchDataTask;
import com.zoho.sheet.android.reader.task.fetchdata.FetchDataTask_Factory;
import com.zoho.sheet.android.reader.task.newurl.ForcedUpdateCheckTask_Factory;
import com.zoho.sheet.android.reader.task.search.FindActionTask;
import com.zoho.sheet.android.reader.task.search.FindActionTask_Factory;
import com.zoho.sheet.android.reader.task.sheetlist.SwitchSheetTask;
import com.zoho.sheet.android.reader.task.sheetlist.SwitchSheetTask_Factory;
import com.zoho.sheet.android.reader.task.statusbar.QuickFunctionComputationTask;
import com.zoho.sheet.android.reader.task.statusbar.QuickFunctionComputationTask_Factory;
import com.zoho.sheet.android.reader.task.wms.FetchWMSDomainTask;
import com.zoho.sheet.android.reader.task.wms.FetchWMSDomainTask_Factory;
import com.zoho.sheet.android.reader.task.wms.HJoinCollabTask;
import com.zoho.sheet.android.reader.task.wms.HJoinCollabTask_Factory;
import com.zoho.sheet.android.reader.task.wms.PexConnectorTask;
import com.zoho.sheet.android.reader.task.wms.PexConnectorTask_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds only the static builder() entry and the two nested classes. Nothing is created until
 * build() runs, and no view model is constructed until one of the component's accessors is first
 * called.
 */
@SuppressWarnings({
  "unchecked",
  "rawtypes",
  "KotlinInternal",
  "KotlinInternalInJava",
  "cast"
})
public final class DaggerOfflineViewModelComponent {
  // Private so the type is never instantiated; components are obtained only through builder().
  private DaggerOfflineViewModelComponent() {
  }

  // Returns a new, empty Builder on each call, so two callers never share half-filled builder
  // state.
  public static OfflineViewModelComponent.Builder builder() {
    return new Builder();
  }

  // Collects the two parent components that the view-model graph reads from. Both are required,
  // and build() refuses to proceed until each setter has been called with a non-null value.
  private static final class Builder implements OfflineViewModelComponent.Builder {
    /**
     * Stays null until panelComponent(...) sets it; build() checks for that before constructing
     * anything.
     */
    private OfflinePanelComponent offlinePanelComponent;

    /**
     * Stays null until appComponent(...) sets it; build() checks it second, after the panel
     * component.
     */
    private OfflineAppComponent offlineAppComponent;

    /**
     * Preconditions.checkNotNull throws NullPointerException right here on a null argument, so a
     * missing parent fails at the call site rather than deep inside a later get(). Calling it
     * again replaces the earlier value, and returning this allows chained setter calls.
     */
    @Override
    public Builder panelComponent(OfflinePanelComponent component) {
      this.offlinePanelComponent = Preconditions.checkNotNull(component);
      return this;
    }

    /**
     * Same contract as panelComponent: null is rejected at once, and a repeat call overwrites the
     * stored app component.
     */
    @Override
    public Builder appComponent(OfflineAppComponent component) {
      this.offlineAppComponent = Preconditions.checkNotNull(component);
      return this;
    }

    /**
     * Each build creates a fresh OfflineViewModelModule and a fresh implementation, so two builds
     * from the same builder produce two components that share the same parents but hold separate
     * cached view models and use cases.
     */
    @Override
    public OfflineViewModelComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the missing class if a setter
      // was skipped. The panel component is checked first, so when both are missing only that one
      // is reported.
      Preconditions.checkBuilderRequirement(offlinePanelComponent, OfflinePanelComponent.class);
      Preconditions.checkBuilderRequirement(offlineAppComponent, OfflineAppComponent.class);
      // The module is created here rather than supplied by the caller; it only matters for the
      // sheet message parser listener, which is the one object the module provides.
      return new OfflineViewModelComponentImpl(new OfflineViewModelModule(), offlinePanelComponent, offlineAppComponent);
    }
  }

  // Holds one Provider field per dependency and exposes the results through the
  // OfflineViewModelComponent accessors. Provider fields are filled once in the constructor and
  // never reassigned, so each accessor reads a fixed provider chain. A provider wrapped with
  // DoubleCheck.provider caches the first instance it makes, which makes that object a
  // per-component singleton; a bare factory provider builds a new object on every get().
  private static final class OfflineViewModelComponentImpl implements OfflineViewModelComponent {
    private final OfflineViewModelComponentImpl offlineViewModelComponentImpl = this;

    /**
     * Kept for accessors such as context(), request() and sheetMessageHandler(), which call the
     * app component directly instead of going through a provider field.
     */
    private final OfflineAppComponent offlineAppComponent;

    /**
     * Kept for accessors such as rid(), workbook() and responseManager(), which query the panel
     * component on every call and cache nothing.
     */
    private final OfflinePanelComponent offlinePanelComponent;

    private Provider<DeleteSheetTabUseCase> deleteSheetTabUseCaseProvider;

    private Provider<RenameSheetTabUseCase> renameSheetTabUseCaseProvider;

    private Provider<FindWebService> findWebServiceProvider;

    /**
     * Bridges to the panel component's RequestParameters. This provider feeds most web and offline
     * services below, including find, copy, deferred fetch, fetch data, reload and quick-function
     * computation.
     */
    private Provider<RequestParameters> requestParametersProvider;

    private Provider<FindOfflineService> findOfflineServiceProvider;

    private Provider<FindOfflineTask> findOfflineTaskProvider;

    /**
     * Scoped listener built by the module from the Context and the task id. Because it is cached,
     * the task id is read only once, when the listener is first needed.
     */
    private Provider<SheetMessageParser.SheetMessageParserListener> provideSheetMessageParserProvider;

    private Provider<SheetMessageHandler> sheetMessageHandlerProvider;

    private Provider<DeferredFetchWebService> deferredFetchWebServiceProvider;

    private Provider<DeferredFetchTask> deferredFetchTaskProvider;

    private Provider<PostDocLoadWebService> postDocLoadWebServiceProvider;

    private Provider<PostDocLoadTask> postDocLoadTaskProvider;

    private Provider<SwitchSheetTask> switchSheetTaskProvider;

    /**
     * Bridges to the app component's Request on every get(); the web services below receive this
     * provider rather than a fixed Request instance.
     */
    private Provider<Request<?>> requestProvider;

    private Provider<Context> contextProvider;

    /**
     * Typed as StringBuffer and handed through from the panel component with a null check on each
     * get(); no copy is made here.
     */
    private Provider<StringBuffer> ridProvider;

    private Provider<ResponseManager> responseManagerProvider;

    /**
     * Feeds only the sheet message parser module method.
     */
    private Provider<Integer> taskIdProvider;

    private Provider<DeferredFetchOfflineService> deferredFetchOfflineServiceProvider;

    /**
     * Bridge to the panel component's Workbook, read on each get(); most view models and several
     * services receive this provider.
     */
    private Provider<Workbook> workbookProvider;

    private Provider<DeferredFetchOfflineTask> deferredFetchOfflineTaskProvider;

    private Provider<OlePresenterModel> olePresenterModelProvider;

    private Provider<SparklineViewModel> sparklineViewModelProvider;

    private Provider<GridViewViewModel> gridViewViewModelProvider;

    private Provider<ToolbarViewModel> toolbarViewModelProvider;

    private Provider<GridLayoutCallbackViewModel> gridLayoutCallbackViewModelProvider;

    private Provider<CallViewModel> callViewModelProvider;

    private Provider<FunctionBarViewModel> functionBarViewModelProvider;

    private Provider<SearchViewModel> searchViewModelProvider;

    private Provider<MultiRangeSelectionViewModel> multiRangeSelectionViewModelProvider;

    private Provider<SheetListViewModel> sheetListViewModelProvider;

    private Provider<SheetLoadViewModel> sheetLoadViewModelProvider;

    private Provider<ActionTileUseCase> actionTileUseCaseProvider;

    private Provider<EditMode> editModeProvider;

    private Provider<RangeSelectorMode> rangeSelectorModeProvider;

    private Provider<OcrMode> ocrModeProvider;

    private Provider<DocumentState> documentStateProvider;

    private Provider<HrefViewModel> hrefViewModelProvider;

    private Provider<SheetCollaborationHandler> sheetCollaborationHandlerProvider;

    private Provider<HJoinCollabWebService> hJoinCollabWebServiceProvider;

    private Provider<HJoinCollabTask> hJoinCollabTaskProvider;

    private Provider<PexConnectorWebService> pexConnectorWebServiceProvider;

    private Provider<PexConnectorTask> pexConnectorTaskProvider;

    private Provider<FetchPhotoUsingZUIDService> fetchPhotoUsingZUIDServiceProvider;

    private Provider<FetchPhotoUsingZUIDTask> fetchPhotoUsingZUIDTaskProvider;

    private Provider<CommentViewCountTextUpdateUseCase> commentViewCountTextUpdateUseCaseProvider;

    private Provider<CommentViewTypeValidationUseCase> commentViewTypeValidationUseCaseProvider;

    private Provider<CommentsViewModel> commentsViewModelProvider;

    private Provider<SheetTabsEnabled> sheetTabsEnabledProvider;

    private Provider<HeadersEnabled> headersEnabledProvider;

    private Provider<FullscreenMode> fullscreenModeProvider;

    private Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

    private Provider<FindMode> findModeProvider;

    private Provider<FormulaBarEnabled> formulaBarEnabledProvider;

    private Provider<FormatPainterMode> formatPainterModeProvider;

    private Provider<MultiSelectionMode> multiSelectionModeProvider;

    private Provider<FormulaEditMode> formulaEditModeProvider;

    private Provider<DragAndDropMode> dragAndDropModeProvider;

    private Provider<SelectionViewModel> selectionViewModelProvider;

    private Provider<CollaborationViewModel> collaborationViewModelProvider;

    private Provider<CellImageViewModel> cellImageViewModelProvider;

    private Provider<CellContentViewModel> cellContentViewModelProvider;

    private Provider<NoteViewModel> noteViewModelProvider;

    private Provider<HardKeyEventHandlingEnabled> hardKeyEventHandlingEnabledProvider;

    private Provider<OfflineLoadViewModel> offlineLoadViewModelProvider;

    private Provider<OfflineSearchViewModel> offlineSearchViewModelProvider;

    private Provider<OfflineSheetLoadViewModel> offlineSheetLoadViewModelProvider;

    private Provider<OfflineSheetListViewModel> offlineSheetListViewModelProvider;

    private Provider<ContextMenuViewModel> contextMenuViewModelProvider;

    private Provider<CopyWebService> copyWebServiceProvider;

    private Provider<CopyOfflineService> copyOfflineServiceProvider;

    private Provider<CopyTask> copyTaskProvider;

    private Provider<ContextMenuUseCase> contextMenuUseCaseProvider;

    private Provider<ShowFunctionBarResultUseCase> showFunctionBarResultUseCaseProvider;

    private Provider<ShowStatusBarUseCase> showStatusBarUseCaseProvider;

    private Provider<FetchSheetTabPositionUseCase> fetchSheetTabPositionUseCaseProvider;

    private Provider<MoveSheetTabUseCase> moveSheetTabUseCaseProvider;

    private Provider<InsertSheetTabUseCase> insertSheetTabUseCaseProvider;

    private Provider<FetchDataWebService> fetchDataWebServiceProvider;

    private Provider<PreFetchViewportWebService> preFetchViewportWebServiceProvider;

    private Provider<TimerService> timerServiceProvider;

    private Provider<FetchDataTask> fetchDataTaskProvider;

    private Provider<OleMenuUseCase> oleMenuUseCaseProvider;

    private Provider<LoadWorkbookWebService> loadWorkbookWebServiceProvider;

    private Provider<LoadWorkbookTask> loadWorkbookTaskProvider;

    private Provider<LoadRemoteWorkbookWebService> loadRemoteWorkbookWebServiceProvider;

    private Provider<LoadRemoteWorkbookTask> loadRemoteWorkbookTaskProvider;

    private Provider<FetchWMSDomainService> fetchWMSDomainServiceProvider;

    private Provider<FetchWMSDomainTask> fetchWMSDomainTaskProvider;

    private Provider<LoadRemoteWorkbookOfflineService> loadRemoteWorkbookOfflineServiceProvider;

    private Provider<LoadRemoteWorkbookOfflineTask> loadRemoteWorkbookOfflineTaskProvider;

    private Provider<FindActionTask> findActionTaskProvider;

    private Provider<FindInputUseCase> findInputUseCaseProvider;

    private Provider<EndOfSearchUseCase> endOfSearchUseCaseProvider;

    private Provider<RefreshFindViewUseCase> refreshFindViewUseCaseProvider;

    private Provider<SelecteTraversalModeUseCase> selecteTraversalModeUseCaseProvider;

    private Provider<ReloadWorkbookWebService> reloadWorkbookWebServiceProvider;

    private Provider<ReloadWorkbookTask> reloadWorkbookTaskProvider;

    private Provider<SaveToMyAccountWebService> saveToMyAccountWebServiceProvider;

    private Provider<SaveToAccountTask> saveToAccountTaskProvider;

    private Provider<ExportSheetTask> exportSheetTaskProvider;

    private Provider<ShowToolbarUseCase> showToolbarUseCaseProvider;

    private Provider<ToolbarMenuUseCase> toolbarMenuUseCaseProvider;

    private Provider<ToolbarUiStateUseCase> toolbarUiStateUseCaseProvider;

    private Provider<AppbarAnimationUseCase> appbarAnimationUseCaseProvider;

    private Provider<AllowFunctionValidationUseCase> allowFunctionValidationUseCaseProvider;

    private Provider<ArithmeticFunctionsUseCase> arithmeticFunctionsUseCaseProvider;

    private Provider<FunctionResultConversionUseCase> functionResultConversionUseCaseProvider;

    private Provider<DateTimeFormatConversionUseCase> dateTimeFormatConversionUseCaseProvider;

    private Provider<FunctionEvaluator> functionEvaluatorProvider;

    private Provider<QuickFunctionComputationOfflineService> quickFunctionComputationOfflineServiceProvider;

    private Provider<QuickFunctionComputationWebService> quickFunctionComputationWebServiceProvider;

    private Provider<QuickFunctionComputationTask> quickFunctionComputationTaskProvider;

    private Provider<FunctionBarActionStringUseCase> functionBarActionStringUseCaseProvider;

    private Provider<DataAvailabilityCheckUseCase> dataAvailabilityCheckUseCaseProvider;

    /**
     * Parents are stored before the two initialize passes so the direct accessors work; the passes
     * themselves use the parameters, not these fields.
     */
    private OfflineViewModelComponentImpl(OfflineViewModelModule offlineViewModelModuleParam,
        OfflinePanelComponent offlinePanelComponentParam,
        OfflineAppComponent offlineAppComponentParam) {
      this.offlineAppComponent = offlineAppComponentParam;
      this.offlinePanelComponent = offlinePanelComponentParam;
      // Must run before initialize2. The second pass reads workbookProvider, contextProvider,
      // requestProvider and requestParametersProvider, which only the first pass assigns, and a
      // factory created while such a field is still null would receive null instead of a provider
      // and fail on its first get().
      initialize(offlineViewModelModuleParam, offlinePanelComponentParam, offlineAppComponentParam);
      initialize2(offlineViewModelModuleParam, offlinePanelComponentParam, offlineAppComponentParam);
    }

    /**
     * First wiring pass. Order inside it matters for the same reason as between the passes: every
     * field passed to a create(...) call must already be assigned above that line, so the bridge
     * providers come first and each service is created before the task that wraps it.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final OfflineViewModelModule offlineViewModelModuleParam,
        final OfflinePanelComponent offlinePanelComponentParam,
        final OfflineAppComponent offlineAppComponentParam) {
      // These four bridges hold only the parent component and call it lazily, so building the
      // component does not yet touch the rid buffer, Workbook, Context or Request.
      this.ridProvider = new RidProvider(offlinePanelComponentParam);
      this.workbookProvider = new WorkbookProvider(offlinePanelComponentParam);
      this.contextProvider = new ContextProvider(offlineAppComponentParam);
      this.requestProvider = new RequestProvider(offlineAppComponentParam);
      // The web service is unscoped, but the task around it is cached, so loadWorkbookTask() and
      // the offline load view model see one LoadWorkbookTask rather than one each.
      this.loadWorkbookWebServiceProvider = LoadWorkbookWebService_Factory.create(requestProvider);
      this.loadWorkbookTaskProvider = DoubleCheck.provider(LoadWorkbookTask_Factory.create(loadWorkbookWebServiceProvider));
      // This unscoped service provider is reused below by the offline remote-load task, which
      // therefore gets its own service object rather than the one inside the cached
      // LoadRemoteWorkbookTask.
      this.loadRemoteWorkbookWebServiceProvider = LoadRemoteWorkbookWebService_Factory.create(contextProvider, ridProvider, requestProvider);
      this.loadRemoteWorkbookTaskProvider = DoubleCheck.provider(LoadRemoteWorkbookTask_Factory.create(loadRemoteWorkbookWebServiceProvider));
      this.fetchWMSDomainServiceProvider = FetchWMSDomainService_Factory.create(requestProvider);
      // FetchWMSDomainTask is unscoped and, within this component, consumed only by the offline
      // load view model.
      this.fetchWMSDomainTaskProvider = FetchWMSDomainTask_Factory.create(fetchWMSDomainServiceProvider);
      // Both handler bridges read the app component, so the Pex connector service built from them
      // uses the app component's handlers.
      this.sheetCollaborationHandlerProvider = new SheetCollaborationHandlerProvider(offlineAppComponentParam);
      this.sheetMessageHandlerProvider = new SheetMessageHandlerProvider(offlineAppComponentParam);
      this.pexConnectorWebServiceProvider = PexConnectorWebService_Factory.create(sheetCollaborationHandlerProvider, sheetMessageHandlerProvider);
      // The Pex connector task is unscoped; the offline load view model is its only consumer in
      // this component.
      this.pexConnectorTaskProvider = PexConnectorTask_Factory.create(pexConnectorWebServiceProvider);
      // Assigned before the copy, find, fetch and reload services, all of which take it as an
      // argument.
      this.requestParametersProvider = new RequestParametersProvider(offlinePanelComponentParam);
      this.copyWebServiceProvider = CopyWebService_Factory.create(requestProvider, contextProvider, requestParametersProvider);
      this.copyOfflineServiceProvider = CopyOfflineService_Factory.create(requestParametersProvider);
      // CopyTask receives both the web and the offline copy service providers. It is unscoped, but
      // its only consumer here is the cached context menu view model, so through this path it is
      // built once per component.
      this.copyTaskProvider = CopyTask_Factory.create(copyWebServiceProvider, copyOfflineServiceProvider);
      this.taskIdProvider = new TaskIdProvider(offlinePanelComponentParam);
      // The module method receives the module instance made in build() plus the Context and task
      // id bridges. DoubleCheck keeps its result for the life of this component, so
      // sheetMessageParserListener() and the context menu view model get the same listener.
      this.provideSheetMessageParserProvider = DoubleCheck.provider(OfflineViewModelModule_ProvideSheetMessageParserFactory.create(offlineViewModelModuleParam, contextProvider, taskIdProvider));
      // A no-dependency use case, cached so that contextMenuUseCase() returns the object inside
      // the context menu view model.
      this.contextMenuUseCaseProvider = DoubleCheck.provider(ContextMenuUseCase_Factory.create());
      // The cached context menu view model is also passed to the offline load view model below, so
      // contextMenuViewModel() and the load screen see one shared instance.
      this.contextMenuViewModelProvider = DoubleCheck.provider(ContextMenuViewModel_Factory.create(workbookProvider, copyTaskProvider, provideSheetMessageParserProvider, contextMenuUseCaseProvider));
      this.loadRemoteWorkbookOfflineServiceProvider = LoadRemoteWorkbookOfflineService_Factory.create(contextProvider, ridProvider);
      // Like FindOfflineTask and DeferredFetchOfflineTask, this offline task is given the web
      // service provider alongside its offline counterpart.
      this.loadRemoteWorkbookOfflineTaskProvider = LoadRemoteWorkbookOfflineTask_Factory.create(loadRemoteWorkbookWebServiceProvider, loadRemoteWorkbookOfflineServiceProvider);
      // Receives thirteen providers in this order. ChartJSDownloadTask, ForcedUpdateCheckTask and
      // ImportRemoteDocTask come from no-argument factories created inline, so no field keeps them
      // and within this component they are reachable only through this view model.
      this.offlineLoadViewModelProvider = DoubleCheck.provider(OfflineLoadViewModel_Factory.create(ridProvider, workbookProvider, contextProvider, loadWorkbookTaskProvider, loadRemoteWorkbookTaskProvider, ChartJSDownloadTask_Factory.create(), fetchWMSDomainTaskProvider, pexConnectorTaskProvider, requestProvider, contextMenuViewModelProvider, ForcedUpdateCheckTask_Factory.create(), loadRemoteWorkbookOfflineTaskProvider, ImportRemoteDocTask_Factory.create()));
      // The find web service is shared by two unscoped tasks, FindActionTask and FindOfflineTask,
      // each of which gets its own service object.
      this.findWebServiceProvider = FindWebService_Factory.create(requestProvider, requestParametersProvider);
      this.findActionTaskProvider = FindActionTask_Factory.create(findWebServiceProvider);
      // These four search use cases are cached, so the online search view model and the offline
      // search view model receive the very same instances, and any state kept in them is shared
      // between the two.
      this.findInputUseCaseProvider = DoubleCheck.provider(FindInputUseCase_Factory.create());
      this.endOfSearchUseCaseProvider = DoubleCheck.provider(EndOfSearchUseCase_Factory.create());
      this.refreshFindViewUseCaseProvider = DoubleCheck.provider(RefreshFindViewUseCase_Factory.create());
      this.selecteTraversalModeUseCaseProvider = DoubleCheck.provider(SelecteTraversalModeUseCase_Factory.create());
      this.findOfflineServiceProvider = FindOfflineService_Factory.create(requestParametersProvider);
      this.findOfflineTaskProvider = FindOfflineTask_Factory.create(findWebServiceProvider, findOfflineServiceProvider);
      // Gets the same arguments as SearchViewModel in the same order, plus the offline find task
      // as the last one.
      this.offlineSearchViewModelProvider = DoubleCheck.provider(OfflineSearchViewModel_Factory.create(workbookProvider, contextProvider, findActionTaskProvider, findInputUseCaseProvider, endOfSearchUseCaseProvider, refreshFindViewUseCaseProvider, selecteTraversalModeUseCaseProvider, findOfflineTaskProvider));
      // The response manager bridge must exist before the deferred-fetch, post-load, fetch-data,
      // prefetch, timer and reload services that follow.
      this.responseManagerProvider = new ResponseManagerProvider(offlinePanelComponentParam);
      // The deferred-fetch web service provider is unscoped and shared by DeferredFetchTask and
      // DeferredFetchOfflineTask; each task built gets a separate service.
      this.deferredFetchWebServiceProvider = DeferredFetchWebService_Factory.create(responseManagerProvider, requestProvider, contextProvider, requestParametersProvider);
      this.deferredFetchTaskProvider = DeferredFetchTask_Factory.create(deferredFetchWebServiceProvider);
      this.postDocLoadWebServiceProvider = PostDocLoadWebService_Factory.create(contextProvider, requestProvider, responseManagerProvider, requestParametersProvider);
      // The post-load task provider is unscoped and handed to both sheet load view models, so each
      // of them holds its own PostDocLoadTask.
      this.postDocLoadTaskProvider = PostDocLoadTask_Factory.create(postDocLoadWebServiceProvider);
      this.deferredFetchOfflineServiceProvider = DeferredFetchOfflineService_Factory.create(responseManagerProvider, requestParametersProvider);
      this.deferredFetchOfflineTaskProvider = DeferredFetchOfflineTask_Factory.create(deferredFetchWebServiceProvider, deferredFetchOfflineServiceProvider);
      // Takes the same first four dependencies as SheetLoadViewModel, with the offline
      // deferred-fetch task added at the end. Both view models are cached separately, so they
      // never share each other's tasks.
      this.offlineSheetLoadViewModelProvider = DoubleCheck.provider(OfflineSheetLoadViewModel_Factory.create(contextProvider, workbookProvider, deferredFetchTaskProvider, postDocLoadTaskProvider, deferredFetchOfflineTaskProvider));
      // SwitchSheetTask wraps a new DeferredFetchTask; both sheet list view models receive this
      // task provider.
      this.switchSheetTaskProvider = SwitchSheetTask_Factory.create(deferredFetchTaskProvider);
      // The five sheet-tab use cases are cached, so SheetListViewModel and
      // OfflineSheetListViewModel work with identical use-case objects.
      this.fetchSheetTabPositionUseCaseProvider = DoubleCheck.provider(FetchSheetTabPositionUseCase_Factory.create());
      this.moveSheetTabUseCaseProvider = DoubleCheck.provider(MoveSheetTabUseCase_Factory.create());
      this.insertSheetTabUseCaseProvider = DoubleCheck.provider(InsertSheetTabUseCase_Factory.create());
      this.deleteSheetTabUseCaseProvider = DoubleCheck.provider(DeleteSheetTabUseCase_Factory.create());
      this.renameSheetTabUseCaseProvider = DoubleCheck.provider(RenameSheetTabUseCase_Factory.create());
      // Argument order matches SheetListViewModel with the offline deferred-fetch task appended.
      // That task provider is the same unscoped one given to the offline sheet load view model, so
      // each gets a different task object.
      this.offlineSheetListViewModelProvider = DoubleCheck.provider(OfflineSheetListViewModel_Factory.create(workbookProvider, switchSheetTaskProvider, contextProvider, fetchSheetTabPositionUseCaseProvider, moveSheetTabUseCaseProvider, insertSheetTabUseCaseProvider, deleteSheetTabUseCaseProvider, renameSheetTabUseCaseProvider, deferredFetchOfflineTaskProvider));
      this.oleMenuUseCaseProvider = DoubleCheck.provider(OleMenuUseCase_Factory.create());
      // OlePresenterModel is cached and exposed through olePresenterModel(); its menu use case is
      // likewise cached.
      this.olePresenterModelProvider = DoubleCheck.provider(OlePresenterModel_Factory.create(contextProvider, workbookProvider, oleMenuUseCaseProvider, ridProvider));
      // FetchDataTask combines three unscoped services: a fetch-data service, a viewport prefetch
      // service that also reads the Workbook, and a timer service built on the response manager.
      this.fetchDataWebServiceProvider = FetchDataWebService_Factory.create(responseManagerProvider, requestParametersProvider, requestProvider);
      this.preFetchViewportWebServiceProvider = PreFetchViewportWebService_Factory.create(workbookProvider, responseManagerProvider, requestProvider, requestParametersProvider);
      this.timerServiceProvider = TimerService_Factory.create(responseManagerProvider);
      this.fetchDataTaskProvider = FetchDataTask_Factory.create(fetchDataWebServiceProvider, preFetchViewportWebServiceProvider, timerServiceProvider);
      // Sparkline and grid view models each draw from the unscoped fetchDataTaskProvider, so
      // through this wiring they hold different FetchDataTask objects.
      this.sparklineViewModelProvider = DoubleCheck.provider(SparklineViewModel_Factory.create(contextProvider, workbookProvider, fetchDataTaskProvider));
      this.reloadWorkbookWebServiceProvider = ReloadWorkbookWebService_Factory.create(responseManagerProvider, requestProvider, requestParametersProvider);
      this.reloadWorkbookTaskProvider = ReloadWorkbookTask_Factory.create(reloadWorkbookWebServiceProvider);
      // Assigned only after the reload task provider and fetch-data task provider above, which it
      // takes as arguments.
      this.gridViewViewModelProvider = DoubleCheck.provider(GridViewViewModel_Factory.create(contextProvider, workbookProvider, reloadWorkbookTaskProvider, fetchDataTaskProvider));
      this.saveToMyAccountWebServiceProvider = SaveToMyAccountWebService_Factory.create(requestProvider, requestParametersProvider);
      // The save-to-account task is consumed only by the toolbar view model in this component.
      this.saveToAccountTaskProvider = SaveToAccountTask_Factory.create(saveToMyAccountWebServiceProvider);
      // ExportSheetWebService has no field of its own; its factory is created inline and handed
      // straight to the export task factory.
      this.exportSheetTaskProvider = ExportSheetTask_Factory.create(ExportSheetWebService_Factory.create());
      this.showToolbarUseCaseProvider = DoubleCheck.provider(ShowToolbarUseCase_Factory.create());
      this.toolbarMenuUseCaseProvider = DoubleCheck.provider(ToolbarMenuUseCase_Factory.create());
      // Created here, ahead of the other state flags in initialize2, because the toolbar view
      // model below takes it as an argument; moving it after that line would hand null to the
      // toolbar factory.
      this.documentEditingEnabledProvider = DoubleCheck.provider(DocumentEditingEnabled_Factory.create());
      this.toolbarUiStateUseCaseProvider = DoubleCheck.provider(ToolbarUiStateUseCase_Factory.create());
      this.appbarAnimationUseCaseProvider = DoubleCheck.provider(AppbarAnimationUseCase_Factory.create());
      // Ten arguments in this order; the DocumentEditingEnabled it receives is the same cached
      // instance returned by documentEditingEnabled().
      this.toolbarViewModelProvider = DoubleCheck.provider(ToolbarViewModel_Factory.create(ridProvider, contextProvider, workbookProvider, saveToAccountTaskProvider, exportSheetTaskProvider, showToolbarUseCaseProvider, toolbarMenuUseCaseProvider, documentEditingEnabledProvider, toolbarUiStateUseCaseProvider, appbarAnimationUseCaseProvider));
      this.gridLayoutCallbackViewModelProvider = DoubleCheck.provider(GridLayoutCallbackViewModel_Factory.create(workbookProvider));
      // The call view model needs only the Workbook and Context bridges.
      this.callViewModelProvider = DoubleCheck.provider(CallViewModel_Factory.create(workbookProvider, contextProvider));
      this.showFunctionBarResultUseCaseProvider = DoubleCheck.provider(ShowFunctionBarResultUseCase_Factory.create());
      this.showStatusBarUseCaseProvider = DoubleCheck.provider(ShowStatusBarUseCase_Factory.create());
      this.functionBarActionStringUseCaseProvider = DoubleCheck.provider(FunctionBarActionStringUseCase_Factory.create());
      this.dataAvailabilityCheckUseCaseProvider = DoubleCheck.provider(DataAvailabilityCheckUseCase_Factory.create());
      // The quick-function chain is built bottom up: conversion and validation use cases, then the
      // evaluator, then the offline service, then the task that combines web and offline services,
      // and finally the function bar view model.
      this.quickFunctionComputationWebServiceProvider = QuickFunctionComputationWebService_Factory.create(requestProvider, requestParametersProvider);
      this.functionResultConversionUseCaseProvider = DoubleCheck.provider(FunctionResultConversionUseCase_Factory.create());
      this.dateTimeFormatConversionUseCaseProvider = DoubleCheck.provider(DateTimeFormatConversionUseCase_Factory.create());
      this.allowFunctionValidationUseCaseProvider = DoubleCheck.provider(AllowFunctionValidationUseCase_Factory.create());
      this.arithmeticFunctionsUseCaseProvider = DoubleCheck.provider(ArithmeticFunctionsUseCase_Factory.create());
      // FunctionEvaluator is not cached, but the four use cases it receives are, so every
      // evaluator made here works on the same use-case instances.
      this.functionEvaluatorProvider = FunctionEvaluator_Factory.create(workbookProvider, functionResultConversionUseCaseProvider, dateTimeFormatConversionUseCaseProvider, allowFunctionValidationUseCaseProvider, arithmeticFunctionsUseCaseProvider);
      this.quickFunctionComputationOfflineServiceProvider = QuickFunctionComputationOfflineService_Factory.create(functionEvaluatorProvider);
      this.quickFunctionComputationTaskProvider = QuickFunctionComputationTask_Factory.create(quickFunctionComputationWebServiceProvider, quickFunctionComputationOfflineServiceProvider);
      // The function bar view model is cached, so the quick-function task built for it is made
      // only once through this path.
      this.functionBarViewModelProvider = DoubleCheck.provider(FunctionBarViewModel_Factory.create(workbookProvider, contextProvider, showFunctionBarResultUseCaseProvider, showStatusBarUseCaseProvider, functionBarActionStringUseCaseProvider, dataAvailabilityCheckUseCaseProvider, quickFunctionComputationTaskProvider));
      this.searchViewModelProvider = DoubleCheck.provider(SearchViewModel_Factory.create(workbookProvider, contextProvider, findActionTaskProvider, findInputUseCaseProvider, endOfSearchUseCaseProvider, refreshFindViewUseCaseProvider, selecteTraversalModeUseCaseProvider));
      this.multiRangeSelectionViewModelProvider = DoubleCheck.provider(MultiRangeSelectionViewModel_Factory.create(workbookProvider));
      // Online counterpart of the offline sheet list view model: same switch-sheet task provider
      // and tab use cases, without the offline deferred-fetch task.
      this.sheetListViewModelProvider = DoubleCheck.provider(SheetListViewModel_Factory.create(workbookProvider, switchSheetTaskProvider, contextProvider, fetchSheetTabPositionUseCaseProvider, moveSheetTabUseCaseProvider, insertSheetTabUseCaseProvider, deleteSheetTabUseCaseProvider, renameSheetTabUseCaseProvider));
      this.sheetLoadViewModelProvider = DoubleCheck.provider(SheetLoadViewModel_Factory.create(contextProvider, workbookProvider, deferredFetchTaskProvider, postDocLoadTaskProvider));
      this.actionTileUseCaseProvider = DoubleCheck.provider(ActionTileUseCase_Factory.create());
      this.editModeProvider = DoubleCheck.provider(EditMode_Factory.create());
      this.rangeSelectorModeProvider = DoubleCheck.provider(RangeSelectorMode_Factory.create());
      this.ocrModeProvider = DoubleCheck.provider(OcrMode_Factory.create());
      this.documentStateProvider = DoubleCheck.provider(DocumentState_Factory.create());
      // The four state objects passed here are cached and also exposed as editMode(),
      // rangeSelectorMode(), ocrMode() and documentState(), so the hyperlink view model and any
      // outside caller observe the same objects.
      this.hrefViewModelProvider = DoubleCheck.provider(HrefViewModel_Factory.create(actionTileUseCaseProvider, workbookProvider, editModeProvider, rangeSelectorModeProvider, ocrModeProvider, documentStateProvider));
      this.fetchPhotoUsingZUIDServiceProvider = FetchPhotoUsingZUIDService_Factory.create(contextProvider);
      // Photo fetching needs only the Context; the unscoped task is built once in practice because
      // its only consumer here, the comments view model, is cached.
      this.fetchPhotoUsingZUIDTaskProvider = FetchPhotoUsingZUIDTask_Factory.create(fetchPhotoUsingZUIDServiceProvider);
      this.commentViewCountTextUpdateUseCaseProvider = DoubleCheck.provider(CommentViewCountTextUpdateUseCase_Factory.create());
      this.commentViewTypeValidationUseCaseProvider = DoubleCheck.provider(CommentViewTypeValidationUseCase_Factory.create());
      // Both comment use cases passed here are cached singletons of this component.
      this.commentsViewModelProvider = DoubleCheck.provider(CommentsViewModel_Factory.create(workbookProvider, contextProvider, fetchPhotoUsingZUIDTaskProvider, commentViewCountTextUpdateUseCaseProvider, commentViewTypeValidationUseCaseProvider));
      // Sheet tabs and headers flags close the first pass; the remaining state flags follow in
      // initialize2.
      this.sheetTabsEnabledProvider = DoubleCheck.provider(SheetTabsEnabled_Factory.create());
      this.headersEnabledProvider = DoubleCheck.provider(HeadersEnabled_Factory.create());
    }

    /**
     * Second wiring pass, run after initialize. It depends on the bridge providers created there
     * and adds the remaining state flags, the selection, collaboration, cell image, cell content
     * and note view models, and the hardware key flag.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final OfflineViewModelModule offlineViewModelModuleParam,
        final OfflinePanelComponent offlinePanelComponentParam,
        final OfflineAppComponent offlineAppComponentParam) {
      // These state flags take no dependencies and are cached, so each accessor such as findMode()
      // or dragAndDropMode() returns one instance per component.
      this.fullscreenModeProvider = DoubleCheck.provider(FullscreenMode_Factory.create());
      this.findModeProvider = DoubleCheck.provider(FindMode_Factory.create());
      this.formulaBarEnabledProvider = DoubleCheck.provider(FormulaBarEnabled_Factory.create());
      this.formatPainterModeProvider = DoubleCheck.provider(FormatPainterMode_Factory.create());
      this.multiSelectionModeProvider = DoubleCheck.provider(MultiSelectionMode_Factory.create());
      this.formulaEditModeProvider = DoubleCheck.provider(FormulaEditMode_Factory.create());
      this.dragAndDropModeProvider = DoubleCheck.provider(DragAndDropMode_Factory.create());
      // Selection, cell content and note view models take just the Workbook bridge.
      this.selectionViewModelProvider = DoubleCheck.provider(SelectionViewModel_Factory.create(workbookProvider));
      // HJoinCollabWebService reads the request and request parameter bridges assigned in the
      // first pass; the task wrapping it is unscoped, but its only consumer here is the cached
      // collaboration view model.
      this.hJoinCollabWebServiceProvider = HJoinCollabWebService_Factory.create(requestProvider, requestParametersProvider);
      this.hJoinCollabTaskProvider = HJoinCollabTask_Factory.create(hJoinCollabWebServiceProvider);
      this.collaborationViewModelProvider = DoubleCheck.provider(CollaborationViewModel_Factory.create(contextProvider, workbookProvider, hJoinCollabTaskProvider));
      this.cellImageViewModelProvider = DoubleCheck.provider(CellImageViewModel_Factory.create(workbookProvider, contextProvider));
      this.cellContentViewModelProvider = DoubleCheck.provider(CellContentViewModel_Factory.create(workbookProvider));
      this.noteViewModelProvider = DoubleCheck.provider(NoteViewModel_Factory.create(workbookProvider));
      this.hardKeyEventHandlingEnabledProvider = DoubleCheck.provider(HardKeyEventHandlingEnabled_Factory.create());
    }

    @Override
    public void inject(OfflineViewModelContainer offlineViewModelContainer) {
    }

    /**
     * Goes straight to the app component on each call instead of using contextProvider; a null
     * from the parent raises NullPointerException through checkNotNullFromComponent.
     */
    @Override
    public Context context() {
      return Preconditions.checkNotNullFromComponent(offlineAppComponent.context());
    }

    /**
     * View model accessors like this one call get() on a DoubleCheck provider: the first call
     * builds the view model and its dependencies through the factories, and later calls return the
     * cached object without touching the factories again.
     */
    @Override
    public SparklineViewModel sparkLineViewModel() {
      return sparklineViewModelProvider.get();
    }

    /**
     * For example, the first gridViewViewModel() call resolves the Context, the Workbook, a new
     * ReloadWorkbookTask and a new FetchDataTask; a second call returns that same
     * GridViewViewModel and creates none of those again.
     */
    @Override
    public GridViewViewModel gridViewViewModel() {
      return gridViewViewModelProvider.get();
    }

    @Override
    public CallViewModel callViewModel() {
      return callViewModelProvider.get();
    }

    @Override
    public FunctionBarViewModel functionBarViewModel() {
      return functionBarViewModelProvider.get();
    }

    @Override
    public MultiRangeSelectionViewModel multiRangeViewModel() {
      return multiRangeSelectionViewModelProvider.get();
    }

    @Override
    public SheetLoadViewModel sheetLoadViewModel() {
      return sheetLoadViewModelProvider.get();
    }

    @Override
    public HrefViewModel hrefViewModel() {
      return hrefViewModelProvider.get();
    }

    @Override
    public CommentsViewModel commentsViewModel() {
      return commentsViewModelProvider.get();
    }

    @Override
    public SelectionViewModel selectionViewModel() {
      return selectionViewModelProvider.get();
    }

    @Override
    public CollaborationViewModel collaborationViewModel() {
      return collaborationViewModelProvider.get();
    }

    @Override
    public CellImageViewModel cellImageViewModel() {
      return cellImageViewModelProvider.get();
    }

    @Override
    public CellContentViewModel cellContentViewModel() {
      return cellContentViewModelProvider.get();
    }

    @Override
    public NoteViewModel noteViewModel() {
      return noteViewModelProvider.get();
    }

    /**
     * The first call also resolves the shared context menu view model, if contextMenuViewModel()
     * has not built it yet, along with the cached LoadWorkbookTask and LoadRemoteWorkbookTask.
     */
    @Override
    public OfflineLoadViewModel offlineLoadViewModel() {
      return offlineLoadViewModelProvider.get();
    }

    @Override
    public OfflineSearchViewModel offlineSearchViewModel() {
      return offlineSearchViewModelProvider.get();
    }

    @Override
    public OfflineSheetLoadViewModel offlineSheetLoadViewModel() {
      return offlineSheetLoadViewModelProvider.get();
    }

    @Override
    public OfflineSheetListViewModel offlineSheetListViewModel() {
      return offlineSheetListViewModelProvider.get();
    }

    /**
     * Returns the same object that was handed to the offline load view model, since both use the
     * one cached provider.
     */
    @Override
    public ContextMenuViewModel contextMenuViewModel() {
      return contextMenuViewModelProvider.get();
    }

    /**
     * Reads the panel component on every call; unlike the view models, nothing is cached here.
     */
    @Override
    public StringBuffer rid() {
      return Preconditions.checkNotNullFromComponent(offlinePanelComponent.rid());
    }

    /**
     * Direct pass-through with the same null check as WorkbookProvider, but without going through
     * that provider.
     */
    @Override
    public Workbook workbook() {
      return Preconditions.checkNotNullFromComponent(offlinePanelComponent.workbook());
    }

    @Override
    public OlePresenterModel olePresenterModel() {
      return olePresenterModelProvider.get();
    }

    @Override
    public ResponseManager responseManager() {
      return Preconditions.checkNotNullFromComponent(offlinePanelComponent.responseManager());
    }

    /**
     * Calls the app component directly; the Pex connector service reaches the same parent method
     * through SheetCollaborationHandlerProvider.
     */
    @Override
    public SheetCollaborationHandler sheetCollaborationHandler() {
      return Preconditions.checkNotNullFromComponent(offlineAppComponent.sheetCollaborationHandler());
    }

    @Override
    public ToolbarViewModel toolbarViewModel() {
      return toolbarViewModelProvider.get();
    }

    @Override
    public GridLayoutCallbackViewModel gridLayoutCallbackViewModel() {
      return gridLayoutCallbackViewModelProvider.get();
    }

    @Override
    public SearchViewModel searchViewModel() {
      return searchViewModelProvider.get();
    }

    @Override
    public SheetListViewModel sheetListViewModel() {
      return sheetListViewModelProvider.get();
    }

    @Override
    public HeadersEnabled headersEnabled() {
      return headersEnabledProvider.get();
    }

    /**
     * UserPresenceParser has no provider field; it is available only through this direct
     * pass-through to the panel component.
     */
    @Override
    public UserPresenceParser userPresenceParser() {
      return Preconditions.checkNotNullFromComponent(offlinePanelComponent.userPresenceParser());
    }

    /**
     * Forwards to the panel method spelled syncCheckTimerTas(); the accessor name and the parent
     * method name differ, so a rename of that parent method must be mirrored here.
     */
    @Override
    public SyncCheckTimerTask syncCheckTimerTask() {
      return Preconditions.checkNotNullFromComponent(offlinePanelComponent.syncCheckTimerTas());
    }

    @Override
    public SyncCheckTimerImplService syncCheckTimerService() {
      return Preconditions.checkNotNullFromComponent(offlinePanelComponent.syncCheckTimerService());
    }

    @Override
    public SheetMessageHandler sheetMessageHandler() {
      return Preconditions.checkNotNullFromComponent(offlineAppComponent.sheetMessageHandler());
    }

    /**
     * Cached, so this returns the same LoadWorkbookTask the offline load view model holds.
     */
    @Override
    public LoadWorkbookTask loadWorkbookTask() {
      return loadWorkbookTaskProvider.get();
    }

    /**
     * Also cached; the offline remote-load task does not share this object's service, since its
     * service provider is unscoped.
     */
    @Override
    public LoadRemoteWorkbookTask loadRemoteWorkbookTask() {
      return loadRemoteWorkbookTaskProvider.get();
    }

    /**
     * Same EditMode instance that was given to the hyperlink view model.
     */
    @Override
    public EditMode editMode() {
      return editModeProvider.get();
    }

    /**
     * Returns the cached listener made by the module; whichever comes first, this call or building
     * the context menu view model, fixes the Context and task id it was built with.
     */
    @Override
    public SheetMessageParser.SheetMessageParserListener sheetMessageParserListener() {
      return provideSheetMessageParserProvider.get();
    }

    @Override
    public SheetTabsEnabled sheetTabsEnabled() {
      return sheetTabsEnabledProvider.get();
    }

    @Override
    public FullscreenMode fullscreenMode() {
      return fullscreenModeProvider.get();
    }

    /**
     * Same cached instance the toolbar view model received.
     */
    @Override
    public DocumentEditingEnabled documentEditingEnabled() {
      return documentEditingEnabledProvider.get();
    }

    @Override
    public FindMode findMode() {
      return findModeProvider.get();
    }

    @Override
    public FormulaBarEnabled formulaBarEnabled() {
      return formulaBarEnabledProvider.get();
    }

    @Override
    public FormatPainterMode formatPainterMode() {
      return formatPainterModeProvider.get();
    }

    @Override
    public MultiSelectionMode multiSelectionMode() {
      return multiSelectionModeProvider.get();
    }

    @Override
    public FormulaEditMode formulaEditMode() {
      return formulaEditModeProvider.get();
    }

    /**
     * Shared with the hyperlink view model, as are ocrMode() and documentState().
     */
    @Override
    public RangeSelectorMode rangeSelectorMode() {
      return rangeSelectorModeProvider.get();
    }

    @Override
    public DragAndDropMode dragAndDropMode() {
      return dragAndDropModeProvider.get();
    }

    @Override
    public OcrMode ocrMode() {
      return ocrModeProvider.get();
    }

    @Override
    public DocumentState documentState() {
      return documentStateProvider.get();
    }

    @Override
    public HardKeyEventHandlingEnabled hardKeyEventHandlingEnabled() {
      return hardKeyEventHandlingEnabledProvider.get();
    }

    /**
     * Direct call to the app component; services receive the Request through requestProvider
     * instead, which reads the parent the same way each time they are built.
     */
    @Override
    public Request<?> request() {
      return Preconditions.checkNotNullFromComponent(offlineAppComponent.request());
    }

    /**
     * The same cached use case that was passed into the context menu view model.
     */
    @Override
    public ContextMenuUseCase contextMenuUseCase() {
      return contextMenuUseCaseProvider.get();
    }

    /**
     * Adapts the app component's request() to the Provider type the factories expect; it holds no
     * instance and re-asks the parent on each get().
     */
    private static final class RequestProvider implements Provider<Request<?>> {
      private final OfflineAppComponent offlineAppComponent;

      RequestProvider(OfflineAppComponent offlineAppComponent) {
        this.offlineAppComponent = offlineAppComponent;
      }

      @Override
      public Request<?> get() {
        // checkNotNullFromComponent turns a null from the parent into a NullPointerException at
        // this point rather than letting null reach a service constructor.
        return Preconditions.checkNotNullFromComponent(offlineAppComponent.request());
      }
    }

    /**
     * Bridge for the app component's message handler, used by the Pex connector service factory.
     */
    private static final class SheetMessageHandlerProvider implements Provider<SheetMessageHandler> {
      private final OfflineAppComponent offlineAppComponent;

      SheetMessageHandlerProvider(OfflineAppComponent offlineAppComponent) {
        this.offlineAppComponent = offlineAppComponent;
      }

      @Override
      public SheetMessageHandler get() {
        return Preconditions.checkNotNullFromComponent(offlineAppComponent.sheetMessageHandler());
      }
    }

    private static final class SheetCollaborationHandlerProvider implements Provider<SheetCollaborationHandler> {
      private final OfflineAppComponent offlineAppComponent;

      SheetCollaborationHandlerProvider(OfflineAppComponent offlineAppComponent) {
        this.offlineAppComponent = offlineAppComponent;
      }

      @Override
      public SheetCollaborationHandler get() {
        return Preconditions.checkNotNullFromComponent(offlineAppComponent.sheetCollaborationHandler());
      }
    }

    /**
     * Each get() re-reads the panel component's workbook(), so objects built at different times
     * receive whatever that method returns at those times.
     */
    private static final class WorkbookProvider implements Provider<Workbook> {
      private final OfflinePanelComponent offlinePanelComponent;

      WorkbookProvider(OfflinePanelComponent offlinePanelComponent) {
        this.offlinePanelComponent = offlinePanelComponent;
      }

      @Override
      public Workbook get() {
        return Preconditions.checkNotNullFromComponent(offlinePanelComponent.workbook());
      }
    }

    private static final class ContextProvider implements Provider<Context> {
      private final OfflineAppComponent offlineAppComponent;

      ContextProvider(OfflineAppComponent offlineAppComponent) {
        this.offlineAppComponent = offlineAppComponent;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(offlineAppComponent.context());
      }
    }

    /**
     * Returns the panel's StringBuffer itself after the null check; no copy is taken here.
     */
    private static final class RidProvider implements Provider<StringBuffer> {
      private final OfflinePanelComponent offlinePanelComponent;

      RidProvider(OfflinePanelComponent offlinePanelComponent) {
        this.offlinePanelComponent = offlinePanelComponent;
      }

      @Override
      public StringBuffer get() {
        return Preconditions.checkNotNullFromComponent(offlinePanelComponent.rid());
      }
    }

    /**
     * Bridge for the panel's ResponseManager, with the same null check; every fetch, load and
     * timer service that needs it reads it through this provider.
     */
    private static final class ResponseManagerProvider implements Provider<ResponseManager> {
      private final OfflinePanelComponent offlinePanelComponent;

      ResponseManagerProvider(OfflinePanelComponent offlinePanelComponent) {
        this.offlinePanelComponent = offlinePanelComponent;
      }

      @Override
      public ResponseManager get() {
        return Preconditions.checkNotNullFromComponent(offlinePanelComponent.responseManager());
      }
    }

    /**
     * Unlike the other bridges, this one applies no null check to taskId(); it is read only by the
     * sheet message parser module method.
     */
    private static final class TaskIdProvider implements Provider<Integer> {
      private final OfflinePanelComponent offlinePanelComponent;

      TaskIdProvider(OfflinePanelComponent offlinePanelComponent) {
        this.offlinePanelComponent = offlinePanelComponent;
      }

      @Override
      public Integer get() {
        return offlinePanelComponent.taskId();
      }
    }

    /**
     * Bridge to requestParameters() with the same null check; the services reach it through
     * requestParametersProvider.
     */
    private static final class RequestParametersProvider implements Provider<RequestParameters> {
      private final OfflinePanelComponent offlinePanelComponent;

      RequestParametersProvider(OfflinePanelComponent offlinePanelComponent) {
        this.offlinePanelComponent = offlinePanelComponent;
      }

      @Override
      public RequestParameters get() {
        return Preconditions.checkNotNullFromComponent(offlinePanelComponent.requestParameters());
      }
    }
  }
}
