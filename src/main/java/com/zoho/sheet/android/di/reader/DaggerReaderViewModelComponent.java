/*
 * Builds the object graph behind the spreadsheet reader's view models, wiring each one to its
 * services, tasks and use cases and to objects drawn from a panel-level and an app-level parent
 * component. The Builder collects both parents, and the constructor stores them and then runs
 * initialize and initialize2, which create the Provider fields in dependency order. Every view
 * model, use case and mode object is wrapped in DoubleCheck, so it is built on first request and
 * reused for the life of the component. Web services and most tasks are not memoized here. Each
 * accessor either returns one of those memoized instances or forwards to a parent component with a
 * not-null check.
 */
package com.zoho.sheet.android.di.reader;

import android.content.Context;

import com.zoho.sheet.android.data.parser.SheetMessageParser;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.editor.feature.imageincell.CellImageViewModel;
import com.zoho.sheet.android.editor.feature.imageincell.CellImageViewModel_Factory;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.UserPresenceParser;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.pex.SheetCollaborationHandler;
import com.zoho.sheet.android.pex.SheetMessageHandler;
import com.zoho.sheet.android.reader.ReaderViewModelContainer;
import com.zoho.sheet.android.reader.ReaderViewModelContainer_MembersInjector;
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
import com.zoho.sheet.android.reader.feature.docload.ReaderLoadViewModel;
import com.zoho.sheet.android.reader.feature.docload.ReaderLoadViewModel_Factory;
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
import com.zoho.sheet.android.reader.feature.print.PrintViewModel;
import com.zoho.sheet.android.reader.feature.print.PrintViewModel_Factory;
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
import com.zoho.sheet.android.reader.feature.userpresence.CollaboratorPresenceViewModel;
import com.zoho.sheet.android.reader.feature.userpresence.CollaboratorPresenceViewModel_Factory;
import com.zoho.sheet.android.reader.network.ReaderNetworkController;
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
import com.zoho.sheet.android.reader.service.web.userpresence.GetWMSUsersWebService;
import com.zoho.sheet.android.reader.service.web.userpresence.GetWMSUsersWebService_Factory;
import com.zoho.sheet.android.reader.service.web.userpresence.SendPresenceWebService;
import com.zoho.sheet.android.reader.service.web.userpresence.SendPresenceWebService_Factory;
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
import com.zoho.sheet.android.reader.task.userpresence.GetWMSUsersTask;
import com.zoho.sheet.android.reader.task.userpresence.GetWMSUsersTask_Factory;
import com.zoho.sheet.android.reader.task.userpresence.SendPresenceTask;
import com.zoho.sheet.android.reader.task.userpresence.SendPresenceTask_Factory;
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
 * Dagger-generated implementation of {@link ReaderViewModelComponent}.
 */
@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class DaggerReaderViewModelComponent implements ReaderViewModelComponent {
  // Wraps the panel component's workbook() and caches nothing, so each get() asks the parent
  // again. Nearly every view model factory below takes this provider.
  private Provider<Workbook> workbookProvider;

  // Wraps the panel component's responseManager(). It is passed to the fetch-data, prefetch,
  // timer, reload, deferred-fetch and post-doc-load services, and the responseManager() accessor
  // reads the same parent call directly.
  private Provider<ResponseManager> responseManagerProvider;

  // Wraps the panel component's requestParameters(). Most web services take it, and so does the
  // offline copy service.
  private Provider<RequestParameters> requestParametersProvider;

  // Wraps the app component's request(). Every web service built here that talks to the network
  // receives it, and ReaderLoadViewModel takes it directly as well.
  private Provider<Request<?>> requestProvider;

  private Provider<PreFetchViewportWebService> preFetchViewportWebServiceProvider;

  private Provider<SheetCollaborationHandler> sheetCollaborationHandlerProvider;

  private Provider<HJoinCollabWebService> hJoinCollabWebServiceProvider;

  private Provider<HJoinCollabTask> hJoinCollabTaskProvider;

  private Provider<PexConnectorWebService> pexConnectorWebServiceProvider;

  private Provider<SheetMessageHandler> sheetMessageHandlerProvider;

  private Provider<PexConnectorTask> pexConnectorTaskProvider;

  // Wraps the panel component's rid() StringBuffer. OlePresenterModel, ToolbarViewModel,
  // LoadRemoteWorkbookWebService and ReaderLoadViewModel take it through this provider. The rid()
  // accessor and injectReaderViewModelContainer call the parent themselves instead of going
  // through this field.
  private Provider<StringBuffer> ridProvider;

  private Provider<FetchWMSDomainTask> fetchWMSDomainTaskProvider;

  // Wraps the app component's context(). It is assigned first in initialize because many factories
  // below take it, and each must be handed a non-null field.
  private Provider<Context> contextProvider;

  private Provider<ReloadWorkbookWebService> reloadWorkbookWebServiceProvider;

  private Provider<ReloadWorkbookTask> reloadWorkbookTaskProvider;

  private Provider<GridViewViewModel> gridViewViewModelProvider;

  private Provider<SaveToMyAccountWebService> saveToMyAccountWebServiceProvider;

  private Provider<SaveToAccountTask> saveToAccountTaskProvider;

  private Provider<SheetLoadViewModel> sheetLoadViewModelProvider;

  private Provider<PostDocLoadWebService> postDocLoadWebServiceProvider;

  private Provider<PostDocLoadTask> postDocLoadTaskProvider;

  private Provider<ToolbarViewModel> toolbarViewModelProvider;

  private Provider<GridLayoutCallbackViewModel> gridLayoutCallbackViewModelProvider;

  private Provider<CallViewModel> callViewModelProvider;

  private Provider<CopyOfflineService> copyOfflineServiceProvider;

  private Provider<CopyWebService> copyWebServiceProvider;

  private Provider<CopyTask> copyTaskProvider;

  // Its only consumer is the sheet message parser factory in ReaderViewModelModule. Because that
  // parser is memoized, this value is requested only while the parser is being built for the first
  // time.
  private Provider<Integer> taskIdProvider;

  // A memoized listener produced by ReaderViewModelModule from the context and task id.
  // ContextMenuViewModel is the only consumer in this component.
  private Provider<SheetMessageParser.SheetMessageParserListener> provideSheetMessageParserProvider;

  private Provider<LoadRemoteWorkbookWebService> loadRemoteWorkbookWebServiceProvider;

  private Provider<LoadRemoteWorkbookTask> loadRemoteWorkbookTaskProvider;

  private Provider<LoadWorkbookWebService> loadWorkbookWebServiceProvider;

  // Wrapped in DoubleCheck, unlike the other tasks. ReaderLoadViewModel and the loadWorkbookTask()
  // accessor therefore get the same LoadWorkbookTask instance.
  private Provider<LoadWorkbookTask> loadWorkbookTaskProvider;

  private Provider<FindWebService> findWebServiceProvider;

  private Provider<FindActionTask> findActionTaskProvider;

  private Provider<DeferredFetchWebService> deferredFetchWebServiceProvider;

  private Provider<DeferredFetchTask> deferredFetchTaskProvider;

  private Provider<SwitchSheetTask> switchSheetTaskProvider;

  private Provider<ExportSheetTask> exportSheetTaskProvider;

  private Provider<ShowToolbarUseCase> showToolbarUseCaseProvider;

  private Provider<ToolbarMenuUseCase> toolbarMenuUseCaseProvider;

  private Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

  private Provider<ToolbarUiStateUseCase> toolbarUiStateUseCaseProvider;

  private Provider<AppbarAnimationUseCase> appbarAnimationUseCaseProvider;

  private Provider<FunctionBarViewModel> functionBarViewModelProvider;

  private Provider<ShowFunctionBarResultUseCase> showFunctionBarResultUseCaseProvider;

  private Provider<ShowStatusBarUseCase> showStatusBarUseCaseProvider;

  private Provider<FunctionBarActionStringUseCase> functionBarActionStringUseCaseProvider;

  private Provider<DataAvailabilityCheckUseCase> dataAvailabilityCheckUseCaseProvider;

  private Provider<QuickFunctionComputationWebService> quickFunctionComputationWebServiceProvider;

  private Provider<FunctionResultConversionUseCase> functionResultConversionUseCaseProvider;

  private Provider<DateTimeFormatConversionUseCase> dateTimeFormatConversionUseCaseProvider;

  private Provider<AllowFunctionValidationUseCase> allowFunctionValidationUseCaseProvider;

  private Provider<ArithmeticFunctionsUseCase> arithmeticFunctionsUseCaseProvider;

  private Provider<OleMenuUseCase> oleMenuUseCaseProvider;

  private Provider<OlePresenterModel> olePresenterModelProvider;

  // Not memoized, but it is built from the memoized conversion, formatting, validation and
  // arithmetic use cases. Several evaluators would still share those use case objects.
  private Provider<FunctionEvaluator> functionEvaluatorProvider;

  private Provider<QuickFunctionComputationOfflineService> quickFunctionComputationOfflineServiceProvider;

  private Provider<QuickFunctionComputationTask> quickFunctionComputationTaskProvider;

  private Provider<EndOfSearchUseCase> endOfSearchUseCaseProvider;

  private Provider<FindInputUseCase> findInputUseCaseProvider;

  private Provider<SelecteTraversalModeUseCase> selecteTraversalModeUseCaseProvider;

  private Provider<RefreshFindViewUseCase> refreshFindViewUseCaseProvider;

  private Provider<SearchViewModel> searchViewModelProvider;

  private Provider<MultiRangeSelectionViewModel> multiRangeSelectionViewModelProvider;

  private Provider<FetchSheetTabPositionUseCase> fetchSheetTabPositionUseCaseProvider;

  private Provider<MoveSheetTabUseCase> moveSheetTabUseCaseProvider;

  private Provider<InsertSheetTabUseCase> insertSheetTabUseCaseProvider;

  private Provider<DeleteSheetTabUseCase> deleteSheetTabUseCaseProvider;

  private Provider<RenameSheetTabUseCase> renameSheetTabUseCaseProvider;

  private Provider<SheetListViewModel> sheetListViewModelProvider;

  private Provider<ActionTileUseCase> actionTileUseCaseProvider;

  private Provider<EditMode> editModeProvider;

  private Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private Provider<OcrMode> ocrModeProvider;

  private Provider<DocumentState> documentStateProvider;

  private Provider<HrefViewModel> hrefViewModelProvider;

  private Provider<FetchPhotoUsingZUIDService> fetchPhotoUsingZUIDServiceProvider;

  // Feeds both CommentsViewModel and CollaboratorPresenceViewModel. Nothing here caches it, so the
  // two view models get no shared instance from this component.
  private Provider<FetchPhotoUsingZUIDTask> fetchPhotoUsingZUIDTaskProvider;

  private Provider<CommentViewCountTextUpdateUseCase> commentViewCountTextUpdateUseCaseProvider;

  private Provider<CommentViewTypeValidationUseCase> commentViewTypeValidationUseCaseProvider;

  private Provider<CommentsViewModel> commentsViewModelProvider;

  private Provider<FetchWMSDomainService> fetchWMSDomainServiceProvider;

  private Provider<ContextMenuUseCase> contextMenuUseCaseProvider;

  // Memoized, and passed both to ReaderLoadViewModel and out through contextMenuViewModel(). Both
  // paths therefore see one ContextMenuViewModel.
  private Provider<ContextMenuViewModel> contextMenuViewModelProvider;

  private Provider<ReaderLoadViewModel> readerLoadViewModelProvider;

  private Provider<TimerService> timerServiceProvider;

  private Provider<FetchDataWebService> fetchDataWebServiceProvider;

  // Taken by both SparklineViewModel and GridViewViewModel. It is not wrapped in DoubleCheck, so
  // this component does not make them share a task.
  private Provider<FetchDataTask> fetchDataTaskProvider;

  private Provider<SparklineViewModel> sparklineViewModelProvider;

  private Provider<SheetTabsEnabled> sheetTabsEnabledProvider;

  private Provider<HeadersEnabled> headersEnabledProvider;

  private Provider<FullscreenMode> fullscreenModeProvider;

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

  private Provider<PrintViewModel> printViewModelProvider;

  private Provider<UserPresenceParser> userPresenceParserProvider;

  private Provider<GetWMSUsersWebService> getWMSUsersWebServiceProvider;

  private Provider<GetWMSUsersTask> getWMSUsersTaskProvider;

  private Provider<SendPresenceWebService> sendPresenceWebServiceProvider;

  private Provider<SendPresenceTask> sendPresenceTaskProvider;

  private Provider<CollaboratorPresenceViewModel> collaboratorPresenceViewModelProvider;

  private Provider<HardKeyEventHandlingEnabled> hardKeyEventHandlingEnabledProvider;

  private final DaggerReaderViewModelComponent readerViewModelComponent = this;

  // The two parents are kept for the accessor methods and for injection. The Provider wrappers get
  // their own references from initialize and initialize2 instead of reading these fields.
  private final ReaderPanelComponent readerPanelComponent;

  private final ReaderAppComponent readerAppComponent;

  // Private, so instances come only from Builder.build(), which has already checked that both
  // parents are present. The fields are stored first, but the init methods work from the
  // parameters.
  private DaggerReaderViewModelComponent(ReaderViewModelModule readerViewModelModuleParam,
      ReaderPanelComponent readerPanelComponentParam, ReaderAppComponent readerAppComponentParam) {
    this.readerPanelComponent = readerPanelComponentParam;
    this.readerAppComponent = readerAppComponentParam;

    initialize(readerViewModelModuleParam, readerPanelComponentParam, readerAppComponentParam);
    // This call must stay after initialize. Its first statement reads
    // hJoinCollabWebServiceProvider, which initialize assigns as its last step. Running
    // initialize2 first would hand HJoinCollabTask a null provider.
    initialize2(readerViewModelModuleParam, readerPanelComponentParam, readerAppComponentParam);

  }

  // Returns a fresh Builder. Both panelComponent and appComponent must be set before build(), or
  // build() throws.
  public static ReaderViewModelComponent.Builder builder() {
    return new Builder();
  }

  // Creates most of the graph. Each factory receives the value a field holds at the moment of the
  // call, so every field is assigned before any line that passes it on. For example, moving the
  // deferredFetchTaskProvider assignment below switchSheetTaskProvider would give
  // SwitchSheetTask_Factory a null provider.
  @SuppressWarnings("unchecked")
  private void initialize(final ReaderViewModelModule readerViewModelModuleParam,
      final ReaderPanelComponent readerPanelComponentParam,
      final ReaderAppComponent readerAppComponentParam) {
    this.contextProvider = new ContextProvider(readerAppComponentParam);
    this.workbookProvider = new WorkbookProvider(readerPanelComponentParam);
    // DoubleCheck.provider wraps a factory so that the factory's get() runs once and later calls
    // return the cached object. The same wrapping is applied below to every view model, use case
    // and mode object.
    this.oleMenuUseCaseProvider = DoubleCheck.provider(OleMenuUseCase_Factory.create());
    this.ridProvider = new RidProvider(readerPanelComponentParam);
    // The presenter takes the context, workbook and rid wrappers plus the memoized OleMenuUseCase,
    // so all four are assigned above this line.
    this.olePresenterModelProvider = DoubleCheck.provider(OlePresenterModel_Factory.create(contextProvider, workbookProvider, oleMenuUseCaseProvider, ridProvider));
    this.responseManagerProvider = new ResponseManagerProvider(readerPanelComponentParam);
    this.requestParametersProvider = new RequestParametersProvider(readerPanelComponentParam);
    this.requestProvider = new RequestProvider(readerAppComponentParam);
    // The fetch-data chain starts here. The fetch service, the viewport prefetch service and the
    // timer service are built from the panel's ResponseManager and RequestParameters and the app's
    // Request, and all three are combined into FetchDataTask on the next lines.
    this.fetchDataWebServiceProvider = FetchDataWebService_Factory.create(responseManagerProvider, requestParametersProvider, requestProvider);
    this.preFetchViewportWebServiceProvider = PreFetchViewportWebService_Factory.create(workbookProvider, responseManagerProvider, requestProvider, requestParametersProvider);
    this.timerServiceProvider = TimerService_Factory.create(responseManagerProvider);
    this.fetchDataTaskProvider = FetchDataTask_Factory.create(fetchDataWebServiceProvider, preFetchViewportWebServiceProvider, timerServiceProvider);
    // SparklineViewModel and GridViewViewModel below both take fetchDataTaskProvider. That
    // explains why the task chain is assembled before either view model.
    this.sparklineViewModelProvider = DoubleCheck.provider(SparklineViewModel_Factory.create(contextProvider, workbookProvider, fetchDataTaskProvider));
    this.reloadWorkbookWebServiceProvider = ReloadWorkbookWebService_Factory.create(responseManagerProvider, requestProvider, requestParametersProvider);
    // ReloadWorkbookTask depends only on its web service. GridViewViewModel is currently its only
    // consumer in this component.
    this.reloadWorkbookTaskProvider = ReloadWorkbookTask_Factory.create(reloadWorkbookWebServiceProvider);
    this.gridViewViewModelProvider = DoubleCheck.provider(GridViewViewModel_Factory.create(contextProvider, workbookProvider, reloadWorkbookTaskProvider, fetchDataTaskProvider));
    this.saveToMyAccountWebServiceProvider = SaveToMyAccountWebService_Factory.create(requestProvider, requestParametersProvider);
    this.saveToAccountTaskProvider = SaveToAccountTask_Factory.create(saveToMyAccountWebServiceProvider);
    // The export web service factory is created inline with no dependencies and kept in no field,
    // so ExportSheetTask is its only holder.
    this.exportSheetTaskProvider = ExportSheetTask_Factory.create(ExportSheetWebService_Factory.create());
    this.showToolbarUseCaseProvider = DoubleCheck.provider(ShowToolbarUseCase_Factory.create());
    this.toolbarMenuUseCaseProvider = DoubleCheck.provider(ToolbarMenuUseCase_Factory.create());
    this.documentEditingEnabledProvider = DoubleCheck.provider(DocumentEditingEnabled_Factory.create());
    this.toolbarUiStateUseCaseProvider = DoubleCheck.provider(ToolbarUiStateUseCase_Factory.create());
    this.appbarAnimationUseCaseProvider = DoubleCheck.provider(AppbarAnimationUseCase_Factory.create());
    // ToolbarViewModel gets ten providers. Among them is the memoized DocumentEditingEnabled that
    // documentEditingEnabled() also returns, so the toolbar and any caller of that accessor share
    // one object. The save and export tasks it receives are not memoized.
    this.toolbarViewModelProvider = DoubleCheck.provider(ToolbarViewModel_Factory.create(ridProvider, contextProvider, workbookProvider, saveToAccountTaskProvider, exportSheetTaskProvider, showToolbarUseCaseProvider, toolbarMenuUseCaseProvider, documentEditingEnabledProvider, toolbarUiStateUseCaseProvider, appbarAnimationUseCaseProvider));
    this.gridLayoutCallbackViewModelProvider = DoubleCheck.provider(GridLayoutCallbackViewModel_Factory.create(workbookProvider));
    this.callViewModelProvider = DoubleCheck.provider(CallViewModel_Factory.create(workbookProvider, contextProvider));
    this.showFunctionBarResultUseCaseProvider = DoubleCheck.provider(ShowFunctionBarResultUseCase_Factory.create());
    this.showStatusBarUseCaseProvider = DoubleCheck.provider(ShowStatusBarUseCase_Factory.create());
    this.functionBarActionStringUseCaseProvider = DoubleCheck.provider(FunctionBarActionStringUseCase_Factory.create());
    this.dataAvailabilityCheckUseCaseProvider = DoubleCheck.provider(DataAvailabilityCheckUseCase_Factory.create());
    this.quickFunctionComputationWebServiceProvider = QuickFunctionComputationWebService_Factory.create(requestProvider, requestParametersProvider);
    this.functionResultConversionUseCaseProvider = DoubleCheck.provider(FunctionResultConversionUseCase_Factory.create());
    this.dateTimeFormatConversionUseCaseProvider = DoubleCheck.provider(DateTimeFormatConversionUseCase_Factory.create());
    this.allowFunctionValidationUseCaseProvider = DoubleCheck.provider(AllowFunctionValidationUseCase_Factory.create());
    this.arithmeticFunctionsUseCaseProvider = DoubleCheck.provider(ArithmeticFunctionsUseCase_Factory.create());
    // The evaluator joins the workbook with four memoized use cases. It is then wrapped by the
    // offline quick-function service on the next line.
    this.functionEvaluatorProvider = FunctionEvaluator_Factory.create(workbookProvider, functionResultConversionUseCaseProvider, dateTimeFormatConversionUseCaseProvider, allowFunctionValidationUseCaseProvider, arithmeticFunctionsUseCaseProvider);
    this.quickFunctionComputationOfflineServiceProvider = QuickFunctionComputationOfflineService_Factory.create(functionEvaluatorProvider);
    // The quick-function task receives both a web service and an offline service.
    // FunctionBarViewModel reaches them only through this task.
    this.quickFunctionComputationTaskProvider = QuickFunctionComputationTask_Factory.create(quickFunctionComputationWebServiceProvider, quickFunctionComputationOfflineServiceProvider);
    this.functionBarViewModelProvider = DoubleCheck.provider(FunctionBarViewModel_Factory.create(workbookProvider, contextProvider, showFunctionBarResultUseCaseProvider, showStatusBarUseCaseProvider, functionBarActionStringUseCaseProvider, dataAvailabilityCheckUseCaseProvider, quickFunctionComputationTaskProvider));
    this.findWebServiceProvider = FindWebService_Factory.create(requestProvider, requestParametersProvider);
    this.findActionTaskProvider = FindActionTask_Factory.create(findWebServiceProvider);
    this.findInputUseCaseProvider = DoubleCheck.provider(FindInputUseCase_Factory.create());
    this.endOfSearchUseCaseProvider = DoubleCheck.provider(EndOfSearchUseCase_Factory.create());
    this.refreshFindViewUseCaseProvider = DoubleCheck.provider(RefreshFindViewUseCase_Factory.create());
    this.selecteTraversalModeUseCaseProvider = DoubleCheck.provider(SelecteTraversalModeUseCase_Factory.create());
    // SearchViewModel combines the find task, which uses the network through FindWebService, with
    // four memoized search use cases.
    this.searchViewModelProvider = DoubleCheck.provider(SearchViewModel_Factory.create(workbookProvider, contextProvider, findActionTaskProvider, findInputUseCaseProvider, endOfSearchUseCaseProvider, refreshFindViewUseCaseProvider, selecteTraversalModeUseCaseProvider));
    this.multiRangeSelectionViewModelProvider = DoubleCheck.provider(MultiRangeSelectionViewModel_Factory.create(workbookProvider));
    // The deferred-fetch chain is shared. Both SwitchSheetTask and SheetLoadViewModel take
    // deferredFetchTaskProvider, so it must be assigned before either of them.
    this.deferredFetchWebServiceProvider = DeferredFetchWebService_Factory.create(responseManagerProvider, requestProvider, contextProvider, requestParametersProvider);
    this.deferredFetchTaskProvider = DeferredFetchTask_Factory.create(deferredFetchWebServiceProvider);
    this.switchSheetTaskProvider = SwitchSheetTask_Factory.create(deferredFetchTaskProvider);
    this.fetchSheetTabPositionUseCaseProvider = DoubleCheck.provider(FetchSheetTabPositionUseCase_Factory.create());
    this.moveSheetTabUseCaseProvider = DoubleCheck.provider(MoveSheetTabUseCase_Factory.create());
    this.insertSheetTabUseCaseProvider = DoubleCheck.provider(InsertSheetTabUseCase_Factory.create());
    this.deleteSheetTabUseCaseProvider = DoubleCheck.provider(DeleteSheetTabUseCase_Factory.create());
    this.renameSheetTabUseCaseProvider = DoubleCheck.provider(RenameSheetTabUseCase_Factory.create());
    // SheetListViewModel reaches the deferred fetch only through SwitchSheetTask, along with five
    // memoized sheet-tab use cases.
    this.sheetListViewModelProvider = DoubleCheck.provider(SheetListViewModel_Factory.create(workbookProvider, switchSheetTaskProvider, contextProvider, fetchSheetTabPositionUseCaseProvider, moveSheetTabUseCaseProvider, insertSheetTabUseCaseProvider, deleteSheetTabUseCaseProvider, renameSheetTabUseCaseProvider));
    this.postDocLoadWebServiceProvider = PostDocLoadWebService_Factory.create(contextProvider, requestProvider, responseManagerProvider, requestParametersProvider);
    this.postDocLoadTaskProvider = PostDocLoadTask_Factory.create(postDocLoadWebServiceProvider);
    // SheetLoadViewModel takes the deferred-fetch task directly, plus the post-doc-load task built
    // on the two lines above.
    this.sheetLoadViewModelProvider = DoubleCheck.provider(SheetLoadViewModel_Factory.create(contextProvider, workbookProvider, deferredFetchTaskProvider, postDocLoadTaskProvider));
    this.actionTileUseCaseProvider = DoubleCheck.provider(ActionTileUseCase_Factory.create());
    // EditMode, RangeSelectorMode, OcrMode and DocumentState are memoized, and all four go into
    // HrefViewModel. The editMode(), rangeSelectorMode(), ocrMode() and documentState() accessors
    // return the same instances the hyperlink model holds.
    this.editModeProvider = DoubleCheck.provider(EditMode_Factory.create());
    this.rangeSelectorModeProvider = DoubleCheck.provider(RangeSelectorMode_Factory.create());
    this.ocrModeProvider = DoubleCheck.provider(OcrMode_Factory.create());
    this.documentStateProvider = DoubleCheck.provider(DocumentState_Factory.create());
    this.hrefViewModelProvider = DoubleCheck.provider(HrefViewModel_Factory.create(actionTileUseCaseProvider, workbookProvider, editModeProvider, rangeSelectorModeProvider, ocrModeProvider, documentStateProvider));
    this.fetchPhotoUsingZUIDServiceProvider = FetchPhotoUsingZUIDService_Factory.create(contextProvider);
    this.fetchPhotoUsingZUIDTaskProvider = FetchPhotoUsingZUIDTask_Factory.create(fetchPhotoUsingZUIDServiceProvider);
    this.commentViewCountTextUpdateUseCaseProvider = DoubleCheck.provider(CommentViewCountTextUpdateUseCase_Factory.create());
    this.commentViewTypeValidationUseCaseProvider = DoubleCheck.provider(CommentViewTypeValidationUseCase_Factory.create());
    // CommentsViewModel gets the photo-fetch task, which is built from the context only, and two
    // memoized comment use cases.
    this.commentsViewModelProvider = DoubleCheck.provider(CommentsViewModel_Factory.create(workbookProvider, contextProvider, fetchPhotoUsingZUIDTaskProvider, commentViewCountTextUpdateUseCaseProvider, commentViewTypeValidationUseCaseProvider));
    this.loadWorkbookWebServiceProvider = LoadWorkbookWebService_Factory.create(requestProvider);
    // Memoized so that the load task ReaderLoadViewModel uses is the same one loadWorkbookTask()
    // returns. The next line does the same for the remote load task and loadRemoteWorkbookTask().
    this.loadWorkbookTaskProvider = DoubleCheck.provider(LoadWorkbookTask_Factory.create(loadWorkbookWebServiceProvider));
    this.loadRemoteWorkbookWebServiceProvider = LoadRemoteWorkbookWebService_Factory.create(contextProvider, ridProvider, requestProvider);
    this.loadRemoteWorkbookTaskProvider = DoubleCheck.provider(LoadRemoteWorkbookTask_Factory.create(loadRemoteWorkbookWebServiceProvider));
    this.fetchWMSDomainServiceProvider = FetchWMSDomainService_Factory.create(requestProvider);
    this.fetchWMSDomainTaskProvider = FetchWMSDomainTask_Factory.create(fetchWMSDomainServiceProvider);
    // These two wrappers read the app component's collaboration handler and message handler on
    // each get(). They feed only the Pex connector service and task.
    this.sheetCollaborationHandlerProvider = new SheetCollaborationHandlerProvider(readerAppComponentParam);
    this.sheetMessageHandlerProvider = new SheetMessageHandlerProvider(readerAppComponentParam);
    this.pexConnectorWebServiceProvider = PexConnectorWebService_Factory.create(sheetCollaborationHandlerProvider, sheetMessageHandlerProvider);
    this.pexConnectorTaskProvider = PexConnectorTask_Factory.create(pexConnectorWebServiceProvider);
    this.copyWebServiceProvider = CopyWebService_Factory.create(requestProvider, contextProvider, requestParametersProvider);
    this.copyOfflineServiceProvider = CopyOfflineService_Factory.create(requestParametersProvider);
    this.copyTaskProvider = CopyTask_Factory.create(copyWebServiceProvider, copyOfflineServiceProvider);
    // The task id wrapper has to exist before the parser provider on the next line. That provider
    // also passes in the module instance that the Builder created.
    this.taskIdProvider = new TaskIdProvider(readerPanelComponentParam);
    this.provideSheetMessageParserProvider = DoubleCheck.provider(ReaderViewModelModule_ProvideSheetMessageParserFactory.create(readerViewModelModuleParam, contextProvider, taskIdProvider));
    this.contextMenuUseCaseProvider = DoubleCheck.provider(ContextMenuUseCase_Factory.create());
    // ContextMenuViewModel must be built before ReaderLoadViewModel because the load model takes
    // its provider. ContextMenuUseCase is memoized too, so contextMenuUseCase() returns the
    // instance held by the context menu model.
    this.contextMenuViewModelProvider = DoubleCheck.provider(ContextMenuViewModel_Factory.create(workbookProvider, copyTaskProvider, provideSheetMessageParserProvider, contextMenuUseCaseProvider));
    // ReaderLoadViewModel takes eleven providers, among them the two memoized load tasks and the
    // memoized context menu model. The chart download task and forced update check factories are
    // created inline and kept in no field.
    this.readerLoadViewModelProvider = DoubleCheck.provider(ReaderLoadViewModel_Factory.create(ridProvider, workbookProvider, contextProvider, loadWorkbookTaskProvider, loadRemoteWorkbookTaskProvider, ChartJSDownloadTask_Factory.create(), fetchWMSDomainTaskProvider, pexConnectorTaskProvider, requestProvider, contextMenuViewModelProvider, ForcedUpdateCheckTask_Factory.create()));
    // These nine mode and flag objects have no dependencies. In this component no factory takes
    // them, so they are reached only through their accessor methods, each returning one cached
    // instance.
    this.sheetTabsEnabledProvider = DoubleCheck.provider(SheetTabsEnabled_Factory.create());
    this.headersEnabledProvider = DoubleCheck.provider(HeadersEnabled_Factory.create());
    this.fullscreenModeProvider = DoubleCheck.provider(FullscreenMode_Factory.create());
    this.findModeProvider = DoubleCheck.provider(FindMode_Factory.create());
    this.formulaBarEnabledProvider = DoubleCheck.provider(FormulaBarEnabled_Factory.create());
    this.formatPainterModeProvider = DoubleCheck.provider(FormatPainterMode_Factory.create());
    this.multiSelectionModeProvider = DoubleCheck.provider(MultiSelectionMode_Factory.create());
    this.formulaEditModeProvider = DoubleCheck.provider(FormulaEditMode_Factory.create());
    this.dragAndDropModeProvider = DoubleCheck.provider(DragAndDropMode_Factory.create());
    // SelectionViewModel depends only on the workbook.
    this.selectionViewModelProvider = DoubleCheck.provider(SelectionViewModel_Factory.create(workbookProvider));
    // Assigned last in initialize. initialize2 reads it in its first statement.
    this.hJoinCollabWebServiceProvider = HJoinCollabWebService_Factory.create(requestProvider, requestParametersProvider);
  }

  // Finishes the graph. It relies on contextProvider, workbookProvider, requestProvider,
  // requestParametersProvider, fetchPhotoUsingZUIDTaskProvider and hJoinCollabWebServiceProvider,
  // all of which initialize has already assigned.
  @SuppressWarnings("unchecked")
  private void initialize2(final ReaderViewModelModule readerViewModelModuleParam,
      final ReaderPanelComponent readerPanelComponentParam,
      final ReaderAppComponent readerAppComponentParam) {
    this.hJoinCollabTaskProvider = HJoinCollabTask_Factory.create(hJoinCollabWebServiceProvider);
    // CollaborationViewModel is the only consumer of the HJoinCollab task chain.
    this.collaborationViewModelProvider = DoubleCheck.provider(CollaborationViewModel_Factory.create(contextProvider, workbookProvider, hJoinCollabTaskProvider));
    this.cellImageViewModelProvider = DoubleCheck.provider(CellImageViewModel_Factory.create(workbookProvider, contextProvider));
    this.cellContentViewModelProvider = DoubleCheck.provider(CellContentViewModel_Factory.create(workbookProvider));
    this.noteViewModelProvider = DoubleCheck.provider(NoteViewModel_Factory.create(workbookProvider));
    this.printViewModelProvider = DoubleCheck.provider(PrintViewModel_Factory.create(workbookProvider, contextProvider));
    // This wrapper calls the same parent method as the userPresenceParser() accessor.
    // CollaboratorPresenceViewModel is its only consumer here.
    this.userPresenceParserProvider = new UserPresenceParserProvider(readerPanelComponentParam);
    this.getWMSUsersWebServiceProvider = GetWMSUsersWebService_Factory.create(requestProvider, requestParametersProvider);
    this.getWMSUsersTaskProvider = GetWMSUsersTask_Factory.create(getWMSUsersWebServiceProvider);
    this.sendPresenceWebServiceProvider = SendPresenceWebService_Factory.create(requestParametersProvider, requestProvider);
    this.sendPresenceTaskProvider = SendPresenceTask_Factory.create(sendPresenceWebServiceProvider);
    // CollaboratorPresenceViewModel combines the presence parser with three unmemoized tasks:
    // photo fetch, WMS user listing and presence sending. The photo-fetch provider is the one
    // CommentsViewModel also uses.
    this.collaboratorPresenceViewModelProvider = DoubleCheck.provider(CollaboratorPresenceViewModel_Factory.create(workbookProvider, contextProvider, userPresenceParserProvider, fetchPhotoUsingZUIDTaskProvider, getWMSUsersTaskProvider, sendPresenceTaskProvider));
    // Like the other flags, this one is memoized and has no consumer here apart from
    // hardKeyEventHandlingEnabled().
    this.hardKeyEventHandlingEnabledProvider = DoubleCheck.provider(HardKeyEventHandlingEnabled_Factory.create());
  }

  // Sets only the resource id on the container. Every other member is obtained through the
  // accessor methods.
  @Override
  public void inject(ReaderViewModelContainer readerViewModelContainer) {
    injectReaderViewModelContainer(readerViewModelContainer);
  }

  // Forwards to the app component on every call and keeps nothing. If the parent returns null,
  // checkNotNullFromComponent throws a NullPointerException instead of passing null on.
  @Override
  public SheetCollaborationHandler sheetCollaborationHandler() {
    return Preconditions.checkNotNullFromComponent(readerAppComponent.sheetCollaborationHandler());
  }

  // Same forwarding as sheetCollaborationHandler(). It calls the same parent method that
  // SheetMessageHandlerProvider wraps.
  @Override
  public SheetMessageHandler sheetMessageHandler() {
    return Preconditions.checkNotNullFromComponent(readerAppComponent.sheetMessageHandler());
  }

  // The first call builds the presenter and everything it needs. Later calls return that same
  // instance for as long as this component lives.
  @Override
  public OlePresenterModel olePresenterModel() {
    return olePresenterModelProvider.get();
  }

  // The first call also builds the unmemoized FetchDataTask chain the sparkline model needs.
  @Override
  public SparklineViewModel sparkLineViewModel() {
    return sparklineViewModelProvider.get();
  }

  // Returns the single GridViewViewModel, which holds its own FetchDataTask and
  // ReloadWorkbookTask.
  @Override
  public GridViewViewModel gridViewViewModel() {
    return gridViewViewModelProvider.get();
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
  public CallViewModel callViewModel() {
    return callViewModelProvider.get();
  }

  @Override
  public FunctionBarViewModel functionBarViewModel() {
    return functionBarViewModelProvider.get();
  }

  @Override
  public SearchViewModel searchViewModel() {
    return searchViewModelProvider.get();
  }

  @Override
  public MultiRangeSelectionViewModel multiRangeViewModel() {
    return multiRangeSelectionViewModelProvider.get();
  }

  @Override
  public SheetListViewModel sheetListViewModel() {
    return sheetListViewModelProvider.get();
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

  // The first call here also forces ContextMenuViewModel and both load tasks into existence,
  // because the load model depends on them.
  @Override
  public ReaderLoadViewModel readerLoadViewModel() {
    return readerLoadViewModelProvider.get();
  }

  // The network controller has no Provider field. Each call goes straight to the panel component
  // with the not-null check.
  @Override
  public ReaderNetworkController networkController() {
    return Preconditions.checkNotNullFromComponent(readerPanelComponent.networkController());
  }

  @Override
  public UserPresenceParser userPresenceParser() {
    return Preconditions.checkNotNullFromComponent(readerPanelComponent.userPresenceParser());
  }

  // Forwards the panel component's syncCheckTimerTas() under the same name, with the not-null
  // check.
  @Override
  public SyncCheckTimerTask syncCheckTimerTas() {
    return Preconditions.checkNotNullFromComponent(readerPanelComponent.syncCheckTimerTas());
  }

  @Override
  public SyncCheckTimerImplService syncCheckTimerService() {
    return Preconditions.checkNotNullFromComponent(readerPanelComponent.syncCheckTimerService());
  }

  // Returns the same instance ReaderLoadViewModel received, since the provider is memoized.
  @Override
  public LoadWorkbookTask loadWorkbookTask() {
    return loadWorkbookTaskProvider.get();
  }

  @Override
  public LoadRemoteWorkbookTask loadRemoteWorkbookTask() {
    return loadRemoteWorkbookTaskProvider.get();
  }

  // Returns the instance HrefViewModel also holds.
  @Override
  public EditMode editMode() {
    return editModeProvider.get();
  }

  @Override
  public SheetTabsEnabled sheetTabsEnabled() {
    return sheetTabsEnabledProvider.get();
  }

  @Override
  public HeadersEnabled headersEnabled() {
    return headersEnabledProvider.get();
  }

  @Override
  public FullscreenMode fullscreenMode() {
    return fullscreenModeProvider.get();
  }

  // Returns the instance ToolbarViewModel also holds.
  @Override
  public DocumentEditingEnabled documentEditingEnabled() {
    return documentEditingEnabledProvider.get();
  }

  // Returns the instance HrefViewModel also holds.
  @Override
  public DocumentState documentState() {
    return documentStateProvider.get();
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

  // Returns the instance HrefViewModel also holds.
  @Override
  public RangeSelectorMode rangeSelectorMode() {
    return rangeSelectorModeProvider.get();
  }

  @Override
  public FormulaEditMode formulaEditMode() {
    return formulaEditModeProvider.get();
  }

  @Override
  public DragAndDropMode dragAndDropMode() {
    return dragAndDropModeProvider.get();
  }

  @Override
  public SelectionViewModel selectionViewModel() {
    return selectionViewModelProvider.get();
  }

  // Reads the parent directly rather than through responseManagerProvider. The result is the same
  // parent call either way.
  @Override
  public ResponseManager responseManager() {
    return Preconditions.checkNotNullFromComponent(readerPanelComponent.responseManager());
  }

  // Returns the instance HrefViewModel also holds.
  @Override
  public OcrMode ocrMode() {
    return ocrModeProvider.get();
  }

  // Returns the same instance that was passed into ReaderLoadViewModel.
  @Override
  public ContextMenuViewModel contextMenuViewModel() {
    return contextMenuViewModelProvider.get();
  }

  @Override
  public CollaborationViewModel collaborationViewModel() {
    return collaborationViewModelProvider.get();
  }

  @Override
  public CellImageViewModel cellImageViewModel() {
    return cellImageViewModelProvider.get();
  }

  // Returns the panel's StringBuffer as the parent hands it out. Any change made through it is
  // seen by every holder that received the same object.
  @Override
  public StringBuffer rid() {
    return Preconditions.checkNotNullFromComponent(readerPanelComponent.rid());
  }

  // Forwards to the panel component on every call, with the not-null check.
  @Override
  public Workbook workbook() {
    return Preconditions.checkNotNullFromComponent(readerPanelComponent.workbook());
  }

  // Forwards to the app component on every call, with the not-null check.
  @Override
  public Context context() {
    return Preconditions.checkNotNullFromComponent(readerAppComponent.context());
  }

  @Override
  public CellContentViewModel cellContentViewModel() {
    return cellContentViewModelProvider.get();
  }

  @Override
  public NoteViewModel noteViewModel() {
    return noteViewModelProvider.get();
  }

  @Override
  public PrintViewModel printViewModel() {
    return printViewModelProvider.get();
  }

  @Override
  public CollaboratorPresenceViewModel collaboratorPresenceViewModel() {
    return collaboratorPresenceViewModelProvider.get();
  }

  // Returns the instance ContextMenuViewModel also holds.
  @Override
  public ContextMenuUseCase contextMenuUseCase() {
    return contextMenuUseCaseProvider.get();
  }

  @Override
  public HardKeyEventHandlingEnabled hardKeyEventHandlingEnabled() {
    return hardKeyEventHandlingEnabledProvider.get();
  }

  // Reads rid() from the panel at the moment of injection and stores it through the members
  // injector. A null rid throws a NullPointerException before the container is touched. The
  // instance is returned, although inject ignores the result.
  private ReaderViewModelContainer injectReaderViewModelContainer(
      ReaderViewModelContainer instance) {
    ReaderViewModelContainer_MembersInjector.injectResourceId(instance, Preconditions.checkNotNullFromComponent(readerPanelComponent.rid()));
    return instance;
  }

  // Collects the two parent components. ReaderViewModelModule is not settable; build() always
  // creates a new one.
  private static final class Builder implements ReaderViewModelComponent.Builder {
    private ReaderPanelComponent readerPanelComponent;

    private ReaderAppComponent readerAppComponent;

    @Override
    public Builder panelComponent(ReaderPanelComponent panelComponent) {
      this.readerPanelComponent = Preconditions.checkNotNull(panelComponent);
      return this;
    }

    @Override
    public Builder appComponent(ReaderAppComponent appComponent) {
      this.readerAppComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public ReaderViewModelComponent build() {
      // Throws IllegalStateException naming the missing class if either setter was never called.
      // The panel component is checked first.
      Preconditions.checkBuilderRequirement(readerPanelComponent, ReaderPanelComponent.class);
      Preconditions.checkBuilderRequirement(readerAppComponent, ReaderAppComponent.class);
      // Each build() creates a new module and a new component. Memoized objects are therefore
      // shared only within one built component, never across builds.
      return new DaggerReaderViewModelComponent(new ReaderViewModelModule(), readerPanelComponent, readerAppComponent);
    }
  }

  // Adapts the app component's context() to a Provider. Nothing is cached: each get() calls the
  // parent again and throws a NullPointerException if the parent returns null. The wrapper classes
  // below follow the same pattern for other parent methods.
  private static final class ContextProvider implements Provider<Context> {
    private final ReaderAppComponent readerAppComponent;

    ContextProvider(ReaderAppComponent readerAppComponent) {
      this.readerAppComponent = readerAppComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNullFromComponent(readerAppComponent.context());
    }
  }

  // Same pattern for the panel's workbook(). A view model built later gets whatever workbook the
  // parent returns at that time.
  private static final class WorkbookProvider implements Provider<Workbook> {
    private final ReaderPanelComponent readerPanelComponent;

    WorkbookProvider(ReaderPanelComponent readerPanelComponent) {
      this.readerPanelComponent = readerPanelComponent;
    }

    @Override
    public Workbook get() {
      return Preconditions.checkNotNullFromComponent(readerPanelComponent.workbook());
    }
  }

  // Same pattern for the panel's responseManager().
  private static final class ResponseManagerProvider implements Provider<ResponseManager> {
    private final ReaderPanelComponent readerPanelComponent;

    ResponseManagerProvider(ReaderPanelComponent readerPanelComponent) {
      this.readerPanelComponent = readerPanelComponent;
    }

    @Override
    public ResponseManager get() {
      return Preconditions.checkNotNullFromComponent(readerPanelComponent.responseManager());
    }
  }

  // Same pattern for the panel's requestParameters().
  private static final class RequestParametersProvider implements Provider<RequestParameters> {
    private final ReaderPanelComponent readerPanelComponent;

    RequestParametersProvider(ReaderPanelComponent readerPanelComponent) {
      this.readerPanelComponent = readerPanelComponent;
    }

    @Override
    public RequestParameters get() {
      return Preconditions.checkNotNullFromComponent(readerPanelComponent.requestParameters());
    }
  }

  // Same pattern for the app component's request(). The wildcard type lets one provider feed
  // services that accept any Request.
  private static final class RequestProvider implements Provider<Request<?>> {
    private final ReaderAppComponent readerAppComponent;

    RequestProvider(ReaderAppComponent readerAppComponent) {
      this.readerAppComponent = readerAppComponent;
    }

    @Override
    public Request<?> get() {
      return Preconditions.checkNotNullFromComponent(readerAppComponent.request());
    }
  }

  // Same pattern for the app component's sheetCollaborationHandler().
  private static final class SheetCollaborationHandlerProvider implements Provider<SheetCollaborationHandler> {
    private final ReaderAppComponent readerAppComponent;

    SheetCollaborationHandlerProvider(ReaderAppComponent readerAppComponent) {
      this.readerAppComponent = readerAppComponent;
    }

    @Override
    public SheetCollaborationHandler get() {
      return Preconditions.checkNotNullFromComponent(readerAppComponent.sheetCollaborationHandler());
    }
  }

  // Same pattern for the app component's sheetMessageHandler().
  private static final class SheetMessageHandlerProvider implements Provider<SheetMessageHandler> {
    private final ReaderAppComponent readerAppComponent;

    SheetMessageHandlerProvider(ReaderAppComponent readerAppComponent) {
      this.readerAppComponent = readerAppComponent;
    }

    @Override
    public SheetMessageHandler get() {
      return Preconditions.checkNotNullFromComponent(readerAppComponent.sheetMessageHandler());
    }
  }

  // Same pattern for the panel's rid().
  private static final class RidProvider implements Provider<StringBuffer> {
    private final ReaderPanelComponent readerPanelComponent;

    RidProvider(ReaderPanelComponent readerPanelComponent) {
      this.readerPanelComponent = readerPanelComponent;
    }

    @Override
    public StringBuffer get() {
      return Preconditions.checkNotNullFromComponent(readerPanelComponent.rid());
    }
  }

  // Unlike the other wrappers, this one returns the panel's taskId() without the not-null check,
  // as an Integer.
  private static final class TaskIdProvider implements Provider<Integer> {
    private final ReaderPanelComponent readerPanelComponent;

    TaskIdProvider(ReaderPanelComponent readerPanelComponent) {
      this.readerPanelComponent = readerPanelComponent;
    }

    @Override
    public Integer get() {
      return readerPanelComponent.taskId();
    }
  }

  // Same pattern for the panel's userPresenceParser().
  private static final class UserPresenceParserProvider implements Provider<UserPresenceParser> {
    private final ReaderPanelComponent readerPanelComponent;

    UserPresenceParserProvider(ReaderPanelComponent readerPanelComponent) {
      this.readerPanelComponent = readerPanelComponent;
    }

    @Override
    public UserPresenceParser get() {
      return Preconditions.checkNotNullFromComponent(readerPanelComponent.userPresenceParser());
    }
  }
}
