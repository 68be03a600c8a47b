/*
 * Builds and wires the object graph for the reader screen. A builder collects the hosting
 * activity, the reader activity and a view-model component, and the constructor turns them into
 * providers that describe how each view, presenter and grid helper is made. View models, mode
 * flags, the workbook, the resource id and the network controller are not created here: small
 * adapter providers fetch them from the view-model component on every request and fail at once on
 * null. Views and presenters are wrapped so each is built on its first request and then reused,
 * which lets many features share one grid presenter, one toolbar and one selection view. Calling
 * inject on a reader activity is what first triggers construction, pulling in the document state
 * handler and the load view along with what they depend on.
 */
package com.zoho.sheet.android.di.reader;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.editor.feature.imageincell.CellImageViewModel;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.ReaderActivity;
import com.zoho.sheet.android.reader.ReaderActivity_MembersInjector;
import com.zoho.sheet.android.reader.feature.callmenu.CallView;
import com.zoho.sheet.android.reader.feature.callmenu.CallViewModel;
import com.zoho.sheet.android.reader.feature.callmenu.CallView_Factory;
import com.zoho.sheet.android.reader.feature.collaboration.CollaborationHandler;
import com.zoho.sheet.android.reader.feature.collaboration.CollaborationHandler_Factory;
import com.zoho.sheet.android.reader.feature.collaboration.CollaborationViewModel;
import com.zoho.sheet.android.reader.feature.comments.CommentsPresenter;
import com.zoho.sheet.android.reader.feature.comments.CommentsPresenter_Factory;
import com.zoho.sheet.android.reader.feature.comments.CommentsViewModel;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter_Factory;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuViewModel;
import com.zoho.sheet.android.reader.feature.docload.ReaderDocumentStateHandler;
import com.zoho.sheet.android.reader.feature.docload.ReaderDocumentStateHandler_Factory;
import com.zoho.sheet.android.reader.feature.docload.ReaderLoadView;
import com.zoho.sheet.android.reader.feature.docload.ReaderLoadViewModel;
import com.zoho.sheet.android.reader.feature.docload.ReaderLoadView_Factory;
import com.zoho.sheet.android.reader.feature.formulabar.CellContentView;
import com.zoho.sheet.android.reader.feature.formulabar.CellContentViewModel;
import com.zoho.sheet.android.reader.feature.formulabar.CellContentView_Factory;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackViewModel;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView_Factory;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager_Factory;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter_Factory;
import com.zoho.sheet.android.reader.feature.grid.GridViewViewModel;
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl;
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl_Factory;
import com.zoho.sheet.android.reader.feature.grid.data.SheetMetaDataImpl;
import com.zoho.sheet.android.reader.feature.grid.data.SheetMetaDataImpl_Factory;
import com.zoho.sheet.android.reader.feature.hyperlink.HrefPopupView;
import com.zoho.sheet.android.reader.feature.hyperlink.HrefPopupView_Factory;
import com.zoho.sheet.android.reader.feature.hyperlink.HrefViewModel;
import com.zoho.sheet.android.reader.feature.imageincell.CellImageView;
import com.zoho.sheet.android.reader.feature.imageincell.CellImageView_Factory;
import com.zoho.sheet.android.reader.feature.installzs.InstallBannerView;
import com.zoho.sheet.android.reader.feature.installzs.InstallBannerView_Factory;
import com.zoho.sheet.android.reader.feature.loadsheet.SheetLoadView;
import com.zoho.sheet.android.reader.feature.loadsheet.SheetLoadViewModel;
import com.zoho.sheet.android.reader.feature.loadsheet.SheetLoadView_Factory;
import com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionView;
import com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionViewModel;
import com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionView_Factory;
import com.zoho.sheet.android.reader.feature.note.NoteView;
import com.zoho.sheet.android.reader.feature.note.NoteViewModel;
import com.zoho.sheet.android.reader.feature.note.NoteView_Factory;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.ole.OlePresenterModel;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter_Factory;
import com.zoho.sheet.android.reader.feature.print.PrintView;
import com.zoho.sheet.android.reader.feature.print.PrintViewModel;
import com.zoho.sheet.android.reader.feature.print.PrintView_Factory;
import com.zoho.sheet.android.reader.feature.search.AdvancedSearchView;
import com.zoho.sheet.android.reader.feature.search.AdvancedSearchView_Factory;
import com.zoho.sheet.android.reader.feature.search.SearchView;
import com.zoho.sheet.android.reader.feature.search.SearchViewModel;
import com.zoho.sheet.android.reader.feature.search.SearchView_Factory;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.selection.SelectionViewModel;
import com.zoho.sheet.android.reader.feature.selection.SelectionView_Factory;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListViewModel;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView_Factory;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetTabGestureListener;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetTabGestureListener_Factory;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetTabsAdapter;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetTabsAdapter_Factory;
import com.zoho.sheet.android.reader.feature.sparkline.SparklineView;
import com.zoho.sheet.android.reader.feature.sparkline.SparklineViewModel;
import com.zoho.sheet.android.reader.feature.sparkline.SparklineView_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState;
import com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormatPainterMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.HardKeyEventHandlingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.SheetTabsEnabled;
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarView;
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarViewModel;
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarView_Factory;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarViewModel;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView_Factory;
import com.zoho.sheet.android.reader.feature.userpresence.CollaboratorPresenceView;
import com.zoho.sheet.android.reader.feature.userpresence.CollaboratorPresenceViewModel;
import com.zoho.sheet.android.reader.feature.userpresence.CollaboratorPresenceView_Factory;
import com.zoho.sheet.android.reader.model.OnParsingCompleteListener;
import com.zoho.sheet.android.reader.network.ReaderNetworkController;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds one provider field per dependency, and all of them are assigned once inside initialize. A
 * component instance therefore stands for one reader screen's graph, and a second component built
 * from the same inputs creates its own separate views and presenters.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerReaderViewComponent implements ReaderViewComponent {
  // Kept after initialize because injectReaderActivity reads the network controller, resource id
  // and workbook straight from it rather than going through the provider fields.
  private final ReaderViewModelComponent readerViewModelComponent;

  private final DaggerReaderViewComponent readerViewComponent = this;

  // Wraps the activity given to the builder, so every get returns that same object. It is an input
  // to the lifecycle-owner module method and to nearly every view and presenter factory below.
  private Provider<AppCompatActivity> activityProvider;

  // Cached lifecycle owner produced by the module from the activity. Most view and presenter
  // factories take it as their first argument, and because it is cached they all receive one
  // owner.
  private Provider<LifecycleOwner> provideLifeCycleOwnerProvider;

  private Provider<Context> contextProvider;

  private Provider<ReaderActivity> readerActivityProvider;

  private Provider<ReaderLoadViewModel> readerLoadViewModelProvider;

  // The resource id travels as a mutable StringBuffer, so any code holding the same buffer sees
  // changes made through it. Whether repeated gets return one buffer is up to the view-model
  // component.
  private Provider<StringBuffer> ridProvider;

  private Provider<GridViewViewModel> gridViewViewModelProvider;

  private Provider<Workbook> workbookProvider;

  private Provider<ResponseManager> responseManagerProvider;

  private Provider<DragAndDropMode> dragAndDropModeProvider;

  private Provider<FormulaEditMode> formulaEditModeProvider;

  private Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private Provider<HeadersEnabled> headersEnabledProvider;

  private Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

  private Provider<CellImageViewModel> cellImageViewModelProvider;

  private Provider<CellImageView> cellImageViewProvider;

  private Provider<GridMetaDataImpl> gridMetaDataImplProvider;

  private Provider<SheetMetaDataImpl> sheetMetaDataImplProvider;

  // The most widely shared dependency here: eighteen factories receive this provider, and since it
  // is cached they all end up holding one GridViewPresenter instance.
  private Provider<GridViewPresenter> gridViewPresenterProvider;

  private Provider<MultiSelectionMode> multiSelectionModeProvider;

  private Provider<EditMode> editModeProvider;

  private Provider<FormulaBarEnabled> formulaBarEnabledProvider;

  private Provider<GridViewManager> gridViewManagerProvider;

  private Provider<FindMode> findModeProvider;

  private Provider<FullscreenMode> fullscreenModeProvider;

  private Provider<FormatPainterMode> formatPainterModeProvider;

  private Provider<ToolbarViewModel> toolbarViewModelProvider;

  // Twelve later factories take the toolbar view, among them selection, search, notes, comments,
  // the install banner and the load view, so all of them share one toolbar.
  private Provider<ToolbarView> toolbarViewProvider;

  private Provider<SheetListViewModel> sheetListViewModelProvider;

  private Provider<SheetTabsAdapter> sheetTabsAdapterProvider;

  private Provider<SelectionViewModel> selectionViewModelProvider;

  private Provider<OlePresenterModel> olePresenterModelProvider;

  private Provider<OlePresenter> olePresenterProvider;

  private Provider<OcrMode> ocrModeProvider;

  private Provider<SelectionView> selectionViewProvider;

  private Provider<GridLayoutCallbackViewModel> gridLayoutCallbackViewModelProvider;

  private Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  private Provider<SheetTabsEnabled> sheetTabsEnabledProvider;

  private Provider<SheetListView> sheetListViewProvider;

  private Provider<ContextMenuViewModel> contextMenuViewModelProvider;

  private Provider<DocumentState> documentStateProvider;

  private Provider<ContextMenuPresenter> contextMenuPresenterProvider;

  private Provider<ReaderNetworkController> networkControllerProvider;

  private Provider<SearchViewModel> searchViewModelProvider;

  private Provider<MultiRangeSelectionViewModel> multiRangeViewModelProvider;

  private Provider<FunctionBarViewModel> functionBarViewModelProvider;

  private Provider<FunctionBarView> functionBarViewProvider;

  private Provider<MultiRangeSelectionView> multiRangeSelectionViewProvider;

  private Provider<HardKeyEventHandlingEnabled> hardKeyEventHandlingEnabledProvider;

  private Provider<SearchView> searchViewProvider;

  private Provider<CollaborationViewModel> collaborationViewModelProvider;

  private Provider<CollaborationHandler> collaborationHandlerProvider;

  private Provider<CellContentViewModel> cellContentViewModelProvider;

  private Provider<CellContentView> cellContentViewProvider;

  private Provider<HrefViewModel> hrefViewModelProvider;

  private Provider<CallViewModel> callViewModelProvider;

  private Provider<CallView> callViewProvider;

  private Provider<NoteViewModel> noteViewModelProvider;

  private Provider<NoteView> noteViewProvider;

  private Provider<HrefPopupView> hrefPopupViewProvider;

  private Provider<SheetTabGestureListener> sheetTabGestureListenerProvider;

  private Provider<PrintViewModel> printViewModelProvider;

  private Provider<PrintView> printViewProvider;

  private Provider<AdvancedSearchView> advancedSearchViewProvider;

  private Provider<CollaboratorPresenceViewModel> collaboratorPresenceViewModelProvider;

  private Provider<CollaboratorPresenceView> collaboratorPresenceViewProvider;

  private Provider<SparklineViewModel> sparkLineViewModelProvider;

  private Provider<SparklineView> sparklineViewProvider;

  private Provider<CommentsViewModel> commentsViewModelProvider;

  private Provider<CommentsPresenter> commentsPresenterProvider;

  private Provider<OnParsingCompleteListener> provideParsingCompleteListenerProvider;

  private Provider<ReaderDocumentStateHandler> readerDocumentStateHandlerProvider;

  private Provider<SheetLoadViewModel> sheetLoadViewModelProvider;

  private Provider<SheetLoadView> sheetLoadViewProvider;

  private Provider<InstallBannerView> installBannerViewProvider;

  private Provider<ReaderLoadView> readerLoadViewProvider;

  // Private, so instances come only from Builder.build, which has already rejected any missing
  // argument. The view-model component is stored before initialize runs, but initialize itself
  // works from the parameter.
  private DaggerReaderViewComponent(
      ReaderViewModule readerViewModuleParam,
      ReaderViewModelComponent readerViewModelComponentParam,
      AppCompatActivity activityParam,
      ReaderActivity readerActivityParam) {
    this.readerViewModelComponent = readerViewModelComponentParam;
    initialize(readerViewModuleParam, readerViewModelComponentParam, activityParam, readerActivityParam);
  }

  // Each call returns a new, empty builder. All three of its setters must be called before build.
  public static ReaderViewComponent.Builder builder() {
    return new Builder();
  }

  // Assigns every provider field in dependency order. Each factory captures the provider
  // references it is given at that moment, so a provider must be assigned above any line that
  // passes it on. Moving a line above one of its inputs would hand the factory a field that is
  // still null. Nothing is constructed here: the wrappers only record how to build, and objects
  // appear on the first get.
  @SuppressWarnings("unchecked")
  private void initialize(final ReaderViewModule readerViewModuleParam,
      final ReaderViewModelComponent readerViewModelComponentParam,
      final AppCompatActivity activityParam, final ReaderActivity readerActivityParam) {
    // InstanceFactory hands back the given object on every get. It needs no DoubleCheck caching
    // because nothing is ever created.
    this.activityProvider = InstanceFactory.create(activityParam);
    // DoubleCheck makes the first get compute the value and every later get return that same
    // value. It uses a lock, so concurrent first calls still agree on one instance.
    this.provideLifeCycleOwnerProvider = DoubleCheck.provider(ReaderViewModule_ProvideLifeCycleOwnerFactory.create(readerViewModuleParam, activityProvider));
    // Adapter providers like this one keep only the view-model component and query it on every
    // get. They are not cached, so a consumer built later receives whatever the component returns
    // at that later time.
    this.contextProvider = new ContextProvider(readerViewModelComponentParam);
    // Held apart from the activity provider because the document state handler and load view
    // factories ask for the ReaderActivity type specifically.
    this.readerActivityProvider = InstanceFactory.create(readerActivityParam);
    this.readerLoadViewModelProvider = new ReaderLoadViewModelProvider(readerViewModelComponentParam);
    this.ridProvider = new RidProvider(readerViewModelComponentParam);
    this.gridViewViewModelProvider = new GridViewViewModelProvider(readerViewModelComponentParam);
    this.workbookProvider = new WorkbookProvider(readerViewModelComponentParam);
    this.responseManagerProvider = new ResponseManagerProvider(readerViewModelComponentParam);
    this.dragAndDropModeProvider = new DragAndDropModeProvider(readerViewModelComponentParam);
    this.formulaEditModeProvider = new FormulaEditModeProvider(readerViewModelComponentParam);
    this.rangeSelectorModeProvider = new RangeSelectorModeProvider(readerViewModelComponentParam);
    this.headersEnabledProvider = new HeadersEnabledProvider(readerViewModelComponentParam);
    this.documentEditingEnabledProvider = new DocumentEditingEnabledProvider(readerViewModelComponentParam);
    this.cellImageViewModelProvider = new CellImageViewModelProvider(readerViewModelComponentParam);
    // Built before the grid metadata because GridMetaDataImpl, GridViewPresenter and
    // GridViewManager all take it. Caching means those three share one cell image view.
    this.cellImageViewProvider = DoubleCheck.provider(CellImageView_Factory.create(provideLifeCycleOwnerProvider, cellImageViewModelProvider, activityProvider));
    // Grid metadata takes ten inputs: the context, workbook, resource id, response manager, five
    // mode or flag holders and the cell image view. It is the only consumer of the context
    // provider in this component.
    this.gridMetaDataImplProvider = DoubleCheck.provider(GridMetaDataImpl_Factory.create(contextProvider, workbookProvider, ridProvider, responseManagerProvider, dragAndDropModeProvider, formulaEditModeProvider, rangeSelectorModeProvider, headersEnabledProvider, documentEditingEnabledProvider, cellImageViewProvider));
    // Sheet metadata needs only the workbook, so it could sit anywhere after the workbook line. It
    // must still precede the grid view presenter that consumes it.
    this.sheetMetaDataImplProvider = DoubleCheck.provider(SheetMetaDataImpl_Factory.create(workbookProvider));
    // Needs both metadata providers above it. The presenter described here becomes the single
    // instance passed around the rest of the graph.
    this.gridViewPresenterProvider = DoubleCheck.provider(GridViewPresenter_Factory.create(provideLifeCycleOwnerProvider, gridViewViewModelProvider, activityProvider, ridProvider, gridMetaDataImplProvider, sheetMetaDataImplProvider, headersEnabledProvider, formulaEditModeProvider, cellImageViewProvider));
    this.multiSelectionModeProvider = new MultiSelectionModeProvider(readerViewModelComponentParam);
    this.editModeProvider = new EditModeProvider(readerViewModelComponentParam);
    this.formulaBarEnabledProvider = new FormulaBarEnabledProvider(readerViewModelComponentParam);
    // The grid view manager takes the presenter plus eleven inputs in total. Like the presenter,
    // it is a common input for the toolbar, selection, search and load views further down.
    this.gridViewManagerProvider = DoubleCheck.provider(GridViewManager_Factory.create(provideLifeCycleOwnerProvider, gridViewViewModelProvider, activityProvider, gridViewPresenterProvider, multiSelectionModeProvider, editModeProvider, formulaBarEnabledProvider, gridMetaDataImplProvider, rangeSelectorModeProvider, formulaEditModeProvider, cellImageViewProvider));
    this.findModeProvider = new FindModeProvider(readerViewModelComponentParam);
    this.fullscreenModeProvider = new FullscreenModeProvider(readerViewModelComponentParam);
    this.formatPainterModeProvider = new FormatPainterModeProvider(readerViewModelComponentParam);
    this.toolbarViewModelProvider = new ToolbarViewModelProvider(readerViewModelComponentParam);
    // The toolbar takes thirteen inputs, including the grid manager and presenter, so those two
    // lines must come first.
    this.toolbarViewProvider = DoubleCheck.provider(ToolbarView_Factory.create(activityProvider, provideLifeCycleOwnerProvider, toolbarViewModelProvider, ridProvider, gridViewManagerProvider, editModeProvider, findModeProvider, gridViewPresenterProvider, fullscreenModeProvider, gridMetaDataImplProvider, formulaBarEnabledProvider, formatPainterModeProvider, rangeSelectorModeProvider));
    this.sheetListViewModelProvider = new SheetListViewModelProvider(readerViewModelComponentParam);
    // Cached so that SheetListView and SheetTabGestureListener, which both take it, work on the
    // same tabs adapter.
    this.sheetTabsAdapterProvider = DoubleCheck.provider(SheetTabsAdapter_Factory.create(sheetListViewModelProvider, activityProvider));
    this.selectionViewModelProvider = new SelectionViewModelProvider(readerViewModelComponentParam);
    this.olePresenterModelProvider = new OlePresenterModelProvider(readerViewModelComponentParam);
    // The OLE presenter depends on the grid manager and presenter. Selection, grid layout
    // callback, search, comments and the document state handler all take this one cached instance.
    this.olePresenterProvider = DoubleCheck.provider(OlePresenter_Factory.create(provideLifeCycleOwnerProvider, olePresenterModelProvider, activityProvider, gridMetaDataImplProvider, gridViewPresenterProvider, findModeProvider, editModeProvider, rangeSelectorModeProvider, multiSelectionModeProvider, gridViewManagerProvider));
    this.ocrModeProvider = new OcrModeProvider(readerViewModelComponentParam);
    // SelectionView takes fourteen inputs and is itself an input to thirteen later factories. It
    // must stay after the toolbar and OLE presenter but before the grid layout callback view.
    this.selectionViewProvider = DoubleCheck.provider(SelectionView_Factory.create(provideLifeCycleOwnerProvider, selectionViewModelProvider, activityProvider, gridViewPresenterProvider, gridViewManagerProvider, dragAndDropModeProvider, toolbarViewProvider, olePresenterProvider, editModeProvider, fullscreenModeProvider, rangeSelectorModeProvider, formulaEditModeProvider, multiSelectionModeProvider, ocrModeProvider));
    this.gridLayoutCallbackViewModelProvider = new GridLayoutCallbackViewModelProvider(readerViewModelComponentParam);
    // The grid layout callback view takes sixteen providers, including selection, toolbar and OLE
    // presenter. Sheet list, function bar, href popup, presence, sheet load and the two load
    // handlers all depend on it.
    this.gridLayoutCallbackViewProvider = DoubleCheck.provider(GridLayoutCallbackView_Factory.create(provideLifeCycleOwnerProvider, gridLayoutCallbackViewModelProvider, activityProvider, gridViewManagerProvider, ridProvider, multiSelectionModeProvider, selectionViewProvider, gridViewPresenterProvider, dragAndDropModeProvider, findModeProvider, rangeSelectorModeProvider, formulaEditModeProvider, toolbarViewProvider, ocrModeProvider, editModeProvider, olePresenterProvider));
    this.sheetTabsEnabledProvider = new SheetTabsEnabledProvider(readerViewModelComponentParam);
    // The sheet list view needs the tabs adapter, selection and grid layout callback, so it is
    // placed after all three. Comments, parsing, the tab gesture listener and the loaders receive
    // this single instance.
    this.sheetListViewProvider = DoubleCheck.provider(SheetListView_Factory.create(provideLifeCycleOwnerProvider, sheetListViewModelProvider, activityProvider, sheetTabsAdapterProvider, gridViewManagerProvider, gridViewPresenterProvider, selectionViewProvider, gridLayoutCallbackViewProvider, olePresenterProvider, rangeSelectorModeProvider, headersEnabledProvider, sheetTabsEnabledProvider));
    this.contextMenuViewModelProvider = new ContextMenuViewModelProvider(readerViewModelComponentParam);
    this.documentStateProvider = new DocumentStateProvider(readerViewModelComponentParam);
    // The context menu presenter is shared by collaboration, notes, the href popup, the parsing
    // listener and the document state handler.
    this.contextMenuPresenterProvider = DoubleCheck.provider(ContextMenuPresenter_Factory.create(provideLifeCycleOwnerProvider, contextMenuViewModelProvider, activityProvider, gridViewPresenterProvider, selectionViewProvider, formulaEditModeProvider, ocrModeProvider, rangeSelectorModeProvider, editModeProvider, multiSelectionModeProvider, documentStateProvider));
    this.networkControllerProvider = new NetworkControllerProvider(readerViewModelComponentParam);
    this.searchViewModelProvider = new SearchViewModelProvider(readerViewModelComponentParam);
    this.multiRangeViewModelProvider = new MultiRangeViewModelProvider(readerViewModelComponentParam);
    this.functionBarViewModelProvider = new FunctionBarViewModelProvider(readerViewModelComponentParam);
    // Function bar view must precede the multi-range and search views, which both take it.
    this.functionBarViewProvider = DoubleCheck.provider(FunctionBarView_Factory.create(provideLifeCycleOwnerProvider, functionBarViewModelProvider, activityProvider, editModeProvider, findModeProvider, multiSelectionModeProvider, selectionViewProvider, gridLayoutCallbackViewProvider));
    // MultiRangeSelectionView depends on FunctionBarView, so the function bar line above must stay
    // first. Search is its only consumer here.
    this.multiRangeSelectionViewProvider = DoubleCheck.provider(MultiRangeSelectionView_Factory.create(provideLifeCycleOwnerProvider, multiRangeViewModelProvider, activityProvider, ridProvider, gridViewManagerProvider, multiSelectionModeProvider, formulaEditModeProvider, olePresenterProvider, editModeProvider, functionBarViewProvider, selectionViewProvider));
    this.hardKeyEventHandlingEnabledProvider = new HardKeyEventHandlingEnabledProvider(readerViewModelComponentParam);
    // Search takes fifteen inputs, and it is the only consumer of the hard-key flag provider.
    this.searchViewProvider = DoubleCheck.provider(SearchView_Factory.create(activityProvider, provideLifeCycleOwnerProvider, searchViewModelProvider, ridProvider, olePresenterProvider, gridViewPresenterProvider, toolbarViewProvider, multiSelectionModeProvider, multiRangeSelectionViewProvider, functionBarViewProvider, gridViewManagerProvider, findModeProvider, formulaBarEnabledProvider, hardKeyEventHandlingEnabledProvider, selectionViewProvider));
    this.collaborationViewModelProvider = new CollaborationViewModelProvider(readerViewModelComponentParam);
    // The collaboration handler gets the network controller through the adapter provider. Both the
    // document state handler and the load view receive this cached handler.
    this.collaborationHandlerProvider = DoubleCheck.provider(CollaborationHandler_Factory.create(provideLifeCycleOwnerProvider, collaborationViewModelProvider, activityProvider, gridViewPresenterProvider, networkControllerProvider, contextMenuPresenterProvider, toolbarViewProvider, documentStateProvider));
    this.cellContentViewModelProvider = new CellContentViewModelProvider(readerViewModelComponentParam);
    this.cellContentViewProvider = DoubleCheck.provider(CellContentView_Factory.create(provideLifeCycleOwnerProvider, cellContentViewModelProvider, activityProvider, gridViewManagerProvider, editModeProvider, gridViewPresenterProvider, ridProvider, selectionViewProvider));
    this.hrefViewModelProvider = new HrefViewModelProvider(readerViewModelComponentParam);
    this.callViewModelProvider = new CallViewModelProvider(readerViewModelComponentParam);
    // The call view is needed before the href popup, which takes both it and the call view model
    // adapter.
    this.callViewProvider = DoubleCheck.provider(CallView_Factory.create(provideLifeCycleOwnerProvider, callViewModelProvider, activityProvider, ridProvider, editModeProvider));
    this.noteViewModelProvider = new NoteViewModelProvider(readerViewModelComponentParam);
    // The note view must precede the href popup and the parsing-complete listener, which both take
    // it.
    this.noteViewProvider = DoubleCheck.provider(NoteView_Factory.create(provideLifeCycleOwnerProvider, noteViewModelProvider, activityProvider, toolbarViewProvider, gridViewPresenterProvider, contextMenuPresenterProvider, fullscreenModeProvider, documentEditingEnabledProvider));
    // Takes twelve inputs, among them the cached call and note views and the context menu
    // presenter. The tab gesture listener needs it, so it is listed just before that one.
    this.hrefPopupViewProvider = DoubleCheck.provider(HrefPopupView_Factory.create(provideLifeCycleOwnerProvider, hrefViewModelProvider, activityProvider, contextMenuPresenterProvider, callViewProvider, gridViewPresenterProvider, toolbarViewProvider, noteViewProvider, callViewModelProvider, editModeProvider, gridLayoutCallbackViewProvider, selectionViewProvider));
    // Placed after the sheet list view and the href popup, both of which it receives. The document
    // state handler is its only consumer.
    this.sheetTabGestureListenerProvider = DoubleCheck.provider(SheetTabGestureListener_Factory.create(provideLifeCycleOwnerProvider, sheetListViewModelProvider, activityProvider, sheetTabsAdapterProvider, workbookProvider, sheetListViewProvider, hrefPopupViewProvider, editModeProvider, formulaEditModeProvider, rangeSelectorModeProvider));
    this.printViewModelProvider = new PrintViewModelProvider(readerViewModelComponentParam);
    this.printViewProvider = DoubleCheck.provider(PrintView_Factory.create(provideLifeCycleOwnerProvider, printViewModelProvider, ridProvider, activityProvider, toolbarViewProvider));
    // Advanced search shares the search view model adapter with the plain search view but takes
    // only four inputs.
    this.advancedSearchViewProvider = DoubleCheck.provider(AdvancedSearchView_Factory.create(provideLifeCycleOwnerProvider, searchViewModelProvider, ridProvider, activityProvider));
    this.collaboratorPresenceViewModelProvider = new CollaboratorPresenceViewModelProvider(readerViewModelComponentParam);
    // The collaborator presence view is consumed only by the document state handler.
    this.collaboratorPresenceViewProvider = DoubleCheck.provider(CollaboratorPresenceView_Factory.create(provideLifeCycleOwnerProvider, collaboratorPresenceViewModelProvider, ridProvider, activityProvider, gridViewPresenterProvider, gridViewManagerProvider, toolbarViewProvider, rangeSelectorModeProvider, selectionViewProvider, gridLayoutCallbackViewProvider));
    this.sparkLineViewModelProvider = new SparklineViewModelProvider(readerViewModelComponentParam);
    // The sparkline view must precede the parsing-complete listener, its only consumer here.
    this.sparklineViewProvider = DoubleCheck.provider(SparklineView_Factory.create(provideLifeCycleOwnerProvider, sparkLineViewModelProvider, activityProvider, ridProvider, formulaBarEnabledProvider, gridViewPresenterProvider));
    this.commentsViewModelProvider = new CommentsViewModelProvider(readerViewModelComponentParam);
    // The comments presenter is consumed by both the parsing-complete listener and the document
    // state handler, which therefore share one presenter.
    this.commentsPresenterProvider = DoubleCheck.provider(CommentsPresenter_Factory.create(provideLifeCycleOwnerProvider, commentsViewModelProvider, ridProvider, activityProvider, toolbarViewProvider, gridViewPresenterProvider, sheetListViewProvider, gridViewManagerProvider, formulaBarEnabledProvider, fullscreenModeProvider, rangeSelectorModeProvider, olePresenterProvider));
    // The parsing-complete listener comes from a module method given thirteen collaborators, among
    // them the sparkline view, comments presenter and note view, so those lines must come first.
    // Caching makes the listener a single instance for this component.
    this.provideParsingCompleteListenerProvider = DoubleCheck.provider(ReaderViewModule_ProvideParsingCompleteListenerFactory.create(readerViewModuleParam, activityProvider, workbookProvider, contextMenuPresenterProvider, functionBarViewProvider, gridViewPresenterProvider, olePresenterProvider, sheetListViewProvider, selectionViewProvider, sparklineViewProvider, commentsPresenterProvider, responseManagerProvider, gridViewManagerProvider, noteViewProvider));
    // The document state handler has the longest list, twenty-seven providers, and sits after
    // every one of them. If nothing earlier requested its inputs, its first get is what builds
    // them.
    this.readerDocumentStateHandlerProvider = DoubleCheck.provider(ReaderDocumentStateHandler_Factory.create(readerActivityProvider, readerLoadViewModelProvider, toolbarViewProvider, sheetListViewProvider, selectionViewProvider, gridViewPresenterProvider, gridLayoutCallbackViewProvider, olePresenterProvider, editModeProvider, contextMenuPresenterProvider, sheetTabsEnabledProvider, headersEnabledProvider, fullscreenModeProvider, networkControllerProvider, gridViewManagerProvider, searchViewProvider, workbookProvider, documentEditingEnabledProvider, documentStateProvider, collaborationHandlerProvider, cellContentViewProvider, sheetTabGestureListenerProvider, printViewProvider, advancedSearchViewProvider, collaboratorPresenceViewProvider, provideParsingCompleteListenerProvider, commentsPresenterProvider));
    this.sheetLoadViewModelProvider = new SheetLoadViewModelProvider(readerViewModelComponentParam);
    // The sheet load view takes its own view model adapter plus the sheet list, grid manager and
    // grid layout callback views. The load view is its only consumer.
    this.sheetLoadViewProvider = DoubleCheck.provider(SheetLoadView_Factory.create(provideLifeCycleOwnerProvider, sheetLoadViewModelProvider, activityProvider, sheetListViewProvider, gridViewManagerProvider, gridLayoutCallbackViewProvider));
    // The install banner needs only the activity, selection, sheet list and toolbar.
    this.installBannerViewProvider = DoubleCheck.provider(InstallBannerView_Factory.create(activityProvider, selectionViewProvider, sheetListViewProvider, toolbarViewProvider));
    // Listed last because it depends on the document state handler, the sheet load view and the
    // install banner view; seventeen providers in all.
    this.readerLoadViewProvider = DoubleCheck.provider(ReaderLoadView_Factory.create(readerActivityProvider, provideLifeCycleOwnerProvider, readerLoadViewModelProvider, ridProvider, activityProvider, gridViewManagerProvider, toolbarViewProvider, documentStateProvider, gridViewPresenterProvider, documentEditingEnabledProvider, sheetListViewProvider, selectionViewProvider, gridLayoutCallbackViewProvider, sheetLoadViewProvider, collaborationHandlerProvider, readerDocumentStateHandlerProvider, installBannerViewProvider));
  }

  @Override
  public void inject(ReaderActivity readerActivity) {
    injectReaderActivity(readerActivity);
  }

  // Sets five members on the activity in a fixed order. The network controller, resource id and
  // workbook are read directly from the view-model component and checked for null, while the
  // handler and load view come from cached providers. Calling inject twice on one component gives
  // both activities the same handler and load view objects.
  private ReaderActivity injectReaderActivity(ReaderActivity instance) {
    // A null from the view-model component throws a NullPointerException here, before any member
    // has been set on the activity.
    ReaderActivity_MembersInjector.injectNetworkController(instance, Preconditions.checkNotNullFromComponent(readerViewModelComponent.networkController()));
    // If nothing requested the handler earlier, this get builds it together with whatever its
    // inputs produce.
    ReaderActivity_MembersInjector.injectDocumentStateHandler(instance, readerDocumentStateHandlerProvider.get());
    ReaderActivity_MembersInjector.injectResourceId(instance, Preconditions.checkNotNullFromComponent(readerViewModelComponent.rid()));
    ReaderActivity_MembersInjector.injectWorkbook(instance, Preconditions.checkNotNullFromComponent(readerViewModelComponent.workbook()));
    // The load view factory was also handed the handler provider, so the handler inside the load
    // view is the same cached object just injected.
    ReaderActivity_MembersInjector.injectDocLoadView(instance, readerLoadViewProvider.get());
    return instance;
  }

  // Collects the three required inputs. Each setter rejects null at once with a
  // NullPointerException, and calling a setter again replaces the earlier value.
  private static final class Builder implements ReaderViewComponent.Builder {
    private ReaderViewModelComponent readerViewModelComponent;

    private AppCompatActivity activity;

    private ReaderActivity readerActivity;

    @Override
    public Builder activity(AppCompatActivity activity) {
      // Stored both as the generic activity for most factories and as the source of the lifecycle
      // owner.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public Builder readerActivity(ReaderActivity readerActivity) {
      // May be supplied separately from the activity; the two roles are kept as distinct inputs
      // here.
      this.readerActivity = Preconditions.checkNotNull(readerActivity);
      return this;
    }

    @Override
    public Builder viewModelComponent(ReaderViewModelComponent viewModelComponent) {
      // Supplies every view model, mode flag, the workbook and the network controller used by the
      // adapter providers below.
      this.readerViewModelComponent = Preconditions.checkNotNull(viewModelComponent);
      return this;
    }

    /**
     * Checks the inputs in the order activity, reader activity, view-model component, and throws
     * an IllegalStateException naming the first one missing. A fresh ReaderViewModule is created
     * on each build, so components made by one builder do not share module state.
     */
    @Override
    public ReaderViewComponent build() {
      Preconditions.checkBuilderRequirement(activity, AppCompatActivity.class);
      Preconditions.checkBuilderRequirement(readerActivity, ReaderActivity.class);
      Preconditions.checkBuilderRequirement(readerViewModelComponent, ReaderViewModelComponent.class);
      return new DaggerReaderViewComponent(new ReaderViewModule(), readerViewModelComponent, activity, readerActivity);
    }
  }

  // Adapter for the context; the grid metadata factory is its only consumer.
  private static final class ContextProvider implements Provider<Context> {
    private final ReaderViewModelComponent readerViewModelComponent;

    ContextProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public Context get() {
      // checkNotNullFromComponent throws a NullPointerException if the component method returned
      // null, so a null reaches no consumer. Every adapter below uses the same check.
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.context());
    }
  }

  // Adapter used by the document state handler and the load view, which both talk to the reader
  // load view model.
  private static final class ReaderLoadViewModelProvider implements Provider<ReaderLoadViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    ReaderLoadViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public ReaderLoadViewModel get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.readerLoadViewModel());
    }
  }

  // Feeds fourteen factories. Each get goes back to the view-model component, so nothing here
  // stores the buffer.
  private static final class RidProvider implements Provider<StringBuffer> {
    private final ReaderViewModelComponent readerViewModelComponent;

    RidProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public StringBuffer get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.rid());
    }
  }

  // Consumed by the grid view presenter and grid view manager only.
  private static final class GridViewViewModelProvider implements Provider<GridViewViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    GridViewViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public GridViewViewModel get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.gridViewViewModel());
    }
  }

  // Workbook adapter, used by grid and sheet metadata, the tab gesture listener, the parsing
  // listener and the document state handler. Injection into the activity fetches the workbook
  // without this adapter.
  private static final class WorkbookProvider implements Provider<Workbook> {
    private final ReaderViewModelComponent readerViewModelComponent;

    WorkbookProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public Workbook get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.workbook());
    }
  }

  // Consumed by grid metadata and the parsing-complete listener.
  private static final class ResponseManagerProvider implements Provider<ResponseManager> {
    private final ReaderViewModelComponent readerViewModelComponent;

    ResponseManagerProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public ResponseManager get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.responseManager());
    }
  }

  // Drag-and-drop mode adapter, taken by grid metadata, the selection view and the grid layout
  // callback view.
  private static final class DragAndDropModeProvider implements Provider<DragAndDropMode> {
    private final ReaderViewModelComponent readerViewModelComponent;

    DragAndDropModeProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public DragAndDropMode get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.dragAndDropMode());
    }
  }

  // The formula edit mode flag is one of the most widely passed inputs, reaching grid, selection,
  // context menu, multi-range and tab gesture factories among others.
  private static final class FormulaEditModeProvider implements Provider<FormulaEditMode> {
    private final ReaderViewModelComponent readerViewModelComponent;

    FormulaEditModeProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public FormulaEditMode get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.formulaEditMode());
    }
  }

  // The range selector mode flag is passed to more than a dozen factories, from grid metadata
  // through comments and the tab gesture listener.
  private static final class RangeSelectorModeProvider implements Provider<RangeSelectorMode> {
    private final ReaderViewModelComponent readerViewModelComponent;

    RangeSelectorModeProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public RangeSelectorMode get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.rangeSelectorMode());
    }
  }

  // Headers flag for grid metadata, the grid presenter, the sheet list view and the document state
  // handler.
  private static final class HeadersEnabledProvider implements Provider<HeadersEnabled> {
    private final ReaderViewModelComponent readerViewModelComponent;

    HeadersEnabledProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public HeadersEnabled get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.headersEnabled());
    }
  }

  // Editing flag for grid metadata, the note view, the document state handler and the load view.
  private static final class DocumentEditingEnabledProvider implements Provider<DocumentEditingEnabled> {
    private final ReaderViewModelComponent readerViewModelComponent;

    DocumentEditingEnabledProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public DocumentEditingEnabled get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.documentEditingEnabled());
    }
  }

  // Its only consumer is the cell image view. That view is cached, so this adapter is queried once
  // per component unless the view is rebuilt.
  private static final class CellImageViewModelProvider implements Provider<CellImageViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    CellImageViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public CellImageViewModel get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.cellImageViewModel());
    }
  }

  // The multi-selection flag reaches the grid manager, OLE, selection, grid layout callback,
  // context menu, function bar, multi-range and search factories.
  private static final class MultiSelectionModeProvider implements Provider<MultiSelectionMode> {
    private final ReaderViewModelComponent readerViewModelComponent;

    MultiSelectionModeProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public MultiSelectionMode get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.multiSelectionMode());
    }
  }

  // The edit mode flag is passed to most interactive views, including toolbar, selection, notes,
  // calls and the document state handler.
  private static final class EditModeProvider implements Provider<EditMode> {
    private final ReaderViewModelComponent readerViewModelComponent;

    EditModeProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public EditMode get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.editMode());
    }
  }

  // Formula bar flag for the grid manager, toolbar, search, sparkline and comments.
  private static final class FormulaBarEnabledProvider implements Provider<FormulaBarEnabled> {
    private final ReaderViewModelComponent readerViewModelComponent;

    FormulaBarEnabledProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public FormulaBarEnabled get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.formulaBarEnabled());
    }
  }

  // Find mode flag for the toolbar, OLE, grid layout callback, function bar and search views.
  private static final class FindModeProvider implements Provider<FindMode> {
    private final ReaderViewModelComponent readerViewModelComponent;

    FindModeProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public FindMode get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.findMode());
    }
  }

  // Fullscreen flag for the toolbar, selection, notes, comments and the document state handler.
  private static final class FullscreenModeProvider implements Provider<FullscreenMode> {
    private final ReaderViewModelComponent readerViewModelComponent;

    FullscreenModeProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public FullscreenMode get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.fullscreenMode());
    }
  }

  // Only the toolbar view takes the format painter flag.
  private static final class FormatPainterModeProvider implements Provider<FormatPainterMode> {
    private final ReaderViewModelComponent readerViewModelComponent;

    FormatPainterModeProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public FormatPainterMode get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.formatPainterMode());
    }
  }

  // Only the toolbar view takes this view model.
  private static final class ToolbarViewModelProvider implements Provider<ToolbarViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    ToolbarViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public ToolbarViewModel get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.toolbarViewModel());
    }
  }

  // Shared by the tabs adapter, sheet list view and tab gesture listener, each of which fetches it
  // when first built.
  private static final class SheetListViewModelProvider implements Provider<SheetListViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    SheetListViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public SheetListViewModel get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.sheetListViewModel());
    }
  }

  // Only the selection view takes this view model.
  private static final class SelectionViewModelProvider implements Provider<SelectionViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    SelectionViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public SelectionViewModel get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.selectionViewModel());
    }
  }

  // Only the OLE presenter takes this model.
  private static final class OlePresenterModelProvider implements Provider<OlePresenterModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    OlePresenterModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public OlePresenterModel get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.olePresenterModel());
    }
  }

  // OCR flag for the selection, grid layout callback and context menu factories.
  private static final class OcrModeProvider implements Provider<OcrMode> {
    private final ReaderViewModelComponent readerViewModelComponent;

    OcrModeProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public OcrMode get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.ocrMode());
    }
  }

  // Only the grid layout callback view takes this view model.
  private static final class GridLayoutCallbackViewModelProvider implements Provider<GridLayoutCallbackViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    GridLayoutCallbackViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public GridLayoutCallbackViewModel get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.gridLayoutCallbackViewModel());
    }
  }

  // Sheet tabs flag for the sheet list view and the document state handler.
  private static final class SheetTabsEnabledProvider implements Provider<SheetTabsEnabled> {
    private final ReaderViewModelComponent readerViewModelComponent;

    SheetTabsEnabledProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public SheetTabsEnabled get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.sheetTabsEnabled());
    }
  }

  // Only the context menu presenter takes this view model.
  private static final class ContextMenuViewModelProvider implements Provider<ContextMenuViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    ContextMenuViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public ContextMenuViewModel get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.contextMenuViewModel());
    }
  }

  // Document state for the context menu, collaboration, the document state handler and the load
  // view.
  private static final class DocumentStateProvider implements Provider<DocumentState> {
    private final ReaderViewModelComponent readerViewModelComponent;

    DocumentStateProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public DocumentState get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.documentState());
    }
  }

  // Adapter for collaboration and the document state handler. The activity's own network
  // controller member is filled by a direct component call instead.
  private static final class NetworkControllerProvider implements Provider<ReaderNetworkController> {
    private final ReaderViewModelComponent readerViewModelComponent;

    NetworkControllerProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public ReaderNetworkController get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.networkController());
    }
  }

  // Shared by the search and advanced search views.
  private static final class SearchViewModelProvider implements Provider<SearchViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    SearchViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public SearchViewModel get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.searchViewModel());
    }
  }

  // Only the multi-range selection view takes it. The component method it calls is
  // multiRangeViewModel, which differs from the type's name.
  private static final class MultiRangeViewModelProvider implements Provider<MultiRangeSelectionViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    MultiRangeViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public MultiRangeSelectionViewModel get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.multiRangeViewModel());
    }
  }

  // Only the function bar view takes this view model.
  private static final class FunctionBarViewModelProvider implements Provider<FunctionBarViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    FunctionBarViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public FunctionBarViewModel get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.functionBarViewModel());
    }
  }

  // Only the search view takes the hard-key flag.
  private static final class HardKeyEventHandlingEnabledProvider implements Provider<HardKeyEventHandlingEnabled> {
    private final ReaderViewModelComponent readerViewModelComponent;

    HardKeyEventHandlingEnabledProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public HardKeyEventHandlingEnabled get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.hardKeyEventHandlingEnabled());
    }
  }

  // Only the collaboration handler takes this view model.
  private static final class CollaborationViewModelProvider implements Provider<CollaborationViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    CollaborationViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public CollaborationViewModel get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.collaborationViewModel());
    }
  }

  // Only the cell content view takes this view model.
  private static final class CellContentViewModelProvider implements Provider<CellContentViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    CellContentViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public CellContentViewModel get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.cellContentViewModel());
    }
  }

  // Only the href popup view takes this view model.
  private static final class HrefViewModelProvider implements Provider<HrefViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    HrefViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public HrefViewModel get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.hrefViewModel());
    }
  }

  // Used by both the call view and the href popup, so each fetches the call view model on its own
  // construction.
  private static final class CallViewModelProvider implements Provider<CallViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    CallViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public CallViewModel get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.callViewModel());
    }
  }

  // Only the note view takes this view model.
  private static final class NoteViewModelProvider implements Provider<NoteViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    NoteViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public NoteViewModel get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.noteViewModel());
    }
  }

  // Only the print view takes this view model.
  private static final class PrintViewModelProvider implements Provider<PrintViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    PrintViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public PrintViewModel get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.printViewModel());
    }
  }

  // Only the collaborator presence view takes this view model.
  private static final class CollaboratorPresenceViewModelProvider implements Provider<CollaboratorPresenceViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    CollaboratorPresenceViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public CollaboratorPresenceViewModel get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.collaboratorPresenceViewModel());
    }
  }

  // Only the sparkline view takes it. The component method used is spelled sparkLineViewModel.
  private static final class SparklineViewModelProvider implements Provider<SparklineViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    SparklineViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public SparklineViewModel get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.sparkLineViewModel());
    }
  }

  // Only the comments presenter takes this view model.
  private static final class CommentsViewModelProvider implements Provider<CommentsViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    CommentsViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public CommentsViewModel get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.commentsViewModel());
    }
  }

  // Only the sheet load view takes this view model, and that view is in turn consumed only by the
  // load view.
  private static final class SheetLoadViewModelProvider implements Provider<SheetLoadViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    SheetLoadViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public SheetLoadViewModel get() {
      return Preconditions.checkNotNullFromComponent(readerViewModelComponent.sheetLoadViewModel());
    }
  }
}
