/*
 * Fills the dependency fields of a ReaderDocumentStateHandler and then has it attach its listener,
 * following Dagger's MembersInjector contract. The constructor, or the static create method that
 * wraps it, stores twenty-six Provider objects, one for each handler field. Each call to
 * injectMembers asks every provider for a value with get() and passes it to the matching static
 * inject method, which writes one field on the handler. It finishes by calling attachListener. The
 * static inject methods are public, so other code can set a single field on a handler without
 * running the whole injector.
 */
package com.zoho.sheet.android.reader.feature.docload;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.collaboration.CollaborationHandler;
import com.zoho.sheet.android.reader.feature.comments.CommentsPresenter;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter;
import com.zoho.sheet.android.reader.feature.formulabar.CellContentView;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.print.PrintView;
import com.zoho.sheet.android.reader.feature.search.AdvancedSearchView;
import com.zoho.sheet.android.reader.feature.search.SearchView;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetTabGestureListener;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.SheetTabsEnabled;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;
import com.zoho.sheet.android.reader.feature.userpresence.CollaboratorPresenceView;
import com.zoho.sheet.android.reader.model.OnParsingCompleteListener;
import com.zoho.sheet.android.reader.network.ReaderNetworkController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds only providers and no handler state, so one injector can fill any number of handler
 * instances. Each injection calls get() on every provider again, and whether that returns a new
 * object or a shared one depends on how the provider was bound, not on this class.
 */
public final class ReaderDocumentStateHandler_MembersInjector
    implements MembersInjector<ReaderDocumentStateHandler> {
  /**
   * Source of the value written to the handler's docLoadViewModel field; each provider field below
   * follows the same pattern, one provider per handler field, named after that field.
   */
  private final Provider<ReaderLoadViewModel> docLoadViewModelProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<ContextMenuPresenter> contextMenuPresenterProvider;

  private final Provider<SheetTabsEnabled> sheetTabsEnabledProvider;

  private final Provider<HeadersEnabled> headersEnabledProvider;

  private final Provider<FullscreenMode> fullscreenModeProvider;

  private final Provider<ReaderNetworkController> networkControllerProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<SearchView> searchViewProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

  private final Provider<DocumentState> documentStateProvider;

  private final Provider<CollaborationHandler> collaborationHandlerProvider;

  private final Provider<CellContentView> cellContentViewProvider;

  private final Provider<SheetTabGestureListener> sheetTabGestureListenerProvider;

  private final Provider<PrintView> printViewProvider;

  private final Provider<AdvancedSearchView> advancedSearchViewProvider;

  private final Provider<CollaboratorPresenceView> collaboratorPresenceViewProvider;

  private final Provider<OnParsingCompleteListener> parsingCompleteListenerProvider;

  private final Provider<CommentsPresenter> commentsPresenterProvider;

  /**
   * Stores the providers exactly as given, with no null checks and without calling get(), so
   * nothing is built until injectMembers runs. Every parameter has a distinct Provider type
   * argument, so if create passed its arguments in a different order from these parameters, the
   * mismatch would fail to compile rather than silently swap fields.
   */
  public ReaderDocumentStateHandler_MembersInjector(
      Provider<ReaderLoadViewModel> docLoadViewModelProvider,
      Provider<ToolbarView> toolbarViewProvider,
      Provider<SheetListView> sheetListViewProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider,
      Provider<OlePresenter> olePresenterProvider,
      Provider<EditMode> editModeProvider,
      Provider<ContextMenuPresenter> contextMenuPresenterProvider,
      Provider<SheetTabsEnabled> sheetTabsEnabledProvider,
      Provider<HeadersEnabled> headersEnabledProvider,
      Provider<FullscreenMode> fullscreenModeProvider,
      Provider<ReaderNetworkController> networkControllerProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<SearchView> searchViewProvider,
      Provider<Workbook> workbookProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider,
      Provider<DocumentState> documentStateProvider,
      Provider<CollaborationHandler> collaborationHandlerProvider,
      Provider<CellContentView> cellContentViewProvider,
      Provider<SheetTabGestureListener> sheetTabGestureListenerProvider,
      Provider<PrintView> printViewProvider,
      Provider<AdvancedSearchView> advancedSearchViewProvider,
      Provider<CollaboratorPresenceView> collaboratorPresenceViewProvider,
      Provider<OnParsingCompleteListener> parsingCompleteListenerProvider,
      Provider<CommentsPresenter> commentsPresenterProvider) {
    // Only assignments; the fields are final, so the set of providers cannot change after
    // construction.
    this.docLoadViewModelProvider = docLoadViewModelProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
    this.olePresenterProvider = olePresenterProvider;
    this.editModeProvider = editModeProvider;
    this.contextMenuPresenterProvider = contextMenuPresenterProvider;
    this.sheetTabsEnabledProvider = sheetTabsEnabledProvider;
    this.headersEnabledProvider = headersEnabledProvider;
    this.fullscreenModeProvider = fullscreenModeProvider;
    this.networkControllerProvider = networkControllerProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.searchViewProvider = searchViewProvider;
    this.workbookProvider = workbookProvider;
    this.documentEditingEnabledProvider = documentEditingEnabledProvider;
    this.documentStateProvider = documentStateProvider;
    this.collaborationHandlerProvider = collaborationHandlerProvider;
    this.cellContentViewProvider = cellContentViewProvider;
    this.sheetTabGestureListenerProvider = sheetTabGestureListenerProvider;
    this.printViewProvider = printViewProvider;
    this.advancedSearchViewProvider = advancedSearchViewProvider;
    this.collaboratorPresenceViewProvider = collaboratorPresenceViewProvider;
    this.parsingCompleteListenerProvider = parsingCompleteListenerProvider;
    this.commentsPresenterProvider = commentsPresenterProvider;
  }

  /**
   * Static entry point that forwards its twenty-six providers, in the same order, to the
   * constructor. It returns the MembersInjector interface type, so callers depend only on
   * injectMembers.
   */
  public static MembersInjector<ReaderDocumentStateHandler> create(
      Provider<ReaderLoadViewModel> docLoadViewModelProvider,
      Provider<ToolbarView> toolbarViewProvider,
      Provider<SheetListView> sheetListViewProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider,
      Provider<OlePresenter> olePresenterProvider,
      Provider<EditMode> editModeProvider,
      Provider<ContextMenuPresenter> contextMenuPresenterProvider,
      Provider<SheetTabsEnabled> sheetTabsEnabledProvider,
      Provider<HeadersEnabled> headersEnabledProvider,
      Provider<FullscreenMode> fullscreenModeProvider,
      Provider<ReaderNetworkController> networkControllerProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<SearchView> searchViewProvider,
      Provider<Workbook> workbookProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider,
      Provider<DocumentState> documentStateProvider,
      Provider<CollaborationHandler> collaborationHandlerProvider,
      Provider<CellContentView> cellContentViewProvider,
      Provider<SheetTabGestureListener> sheetTabGestureListenerProvider,
      Provider<PrintView> printViewProvider,
      Provider<AdvancedSearchView> advancedSearchViewProvider,
      Provider<CollaboratorPresenceView> collaboratorPresenceViewProvider,
      Provider<OnParsingCompleteListener> parsingCompleteListenerProvider,
      Provider<CommentsPresenter> commentsPresenterProvider) {
    return new ReaderDocumentStateHandler_MembersInjector(docLoadViewModelProvider, toolbarViewProvider, sheetListViewProvider, selectionViewProvider, gridViewPresenterProvider, gridLayoutCallbackViewProvider, olePresenterProvider, editModeProvider, contextMenuPresenterProvider, sheetTabsEnabledProvider, headersEnabledProvider, fullscreenModeProvider, networkControllerProvider, gridViewManagerProvider, searchViewProvider, workbookProvider, documentEditingEnabledProvider, documentStateProvider, collaborationHandlerProvider, cellContentViewProvider, sheetTabGestureListenerProvider, printViewProvider, advancedSearchViewProvider, collaboratorPresenceViewProvider, parsingCompleteListenerProvider, commentsPresenterProvider);
  }

  /**
   * Pulls one value from each provider and writes it with the matching static inject method, in
   * field-declaration order, then calls injectAttachListener last. Because attachListener runs
   * only after all twenty-six assignments, it sees every field set; moving it earlier would let it
   * run while later fields still hold whatever they held before injection. If any provider's get()
   * throws, the fields after it stay unassigned and attachListener is not called.
   */
  @Override
  public void injectMembers(ReaderDocumentStateHandler instance) {
    // The provider is queried before the field write, so a null instance causes a
    // NullPointerException right after this first get(), and no later provider is asked.
    injectDocLoadViewModel(instance, docLoadViewModelProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
    injectSheetListView(instance, sheetListViewProvider.get());
    injectSelectionView(instance, selectionViewProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectGridLayoutCallbackView(instance, gridLayoutCallbackViewProvider.get());
    injectOlePresenter(instance, olePresenterProvider.get());
    // EditMode and the other state-identifier values (SheetTabsEnabled, HeadersEnabled,
    // FullscreenMode, DocumentEditingEnabled, DocumentState) arrive as object references, so the
    // handler sees later changes made to those same objects by other holders.
    injectEditMode(instance, editModeProvider.get());
    injectContextMenuPresenter(instance, contextMenuPresenterProvider.get());
    injectSheetTabsEnabled(instance, sheetTabsEnabledProvider.get());
    injectHeadersEnabled(instance, headersEnabledProvider.get());
    injectFullscreenMode(instance, fullscreenModeProvider.get());
    injectNetworkController(instance, networkControllerProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectSearchView(instance, searchViewProvider.get());
    // The handler and the ReaderLoadViewModel built by the factory in this package each ask a
    // Workbook provider separately; they hold the same Workbook only if the binding hands out a
    // shared one.
    injectWorkbook(instance, workbookProvider.get());
    injectDocumentEditingEnabled(instance, documentEditingEnabledProvider.get());
    injectDocumentState(instance, documentStateProvider.get());
    injectCollaborationHandler(instance, collaborationHandlerProvider.get());
    injectCellContentView(instance, cellContentViewProvider.get());
    injectSheetTabGestureListener(instance, sheetTabGestureListenerProvider.get());
    injectPrintView(instance, printViewProvider.get());
    injectAdvancedSearchView(instance, advancedSearchViewProvider.get());
    injectCollaboratorPresenceView(instance, collaboratorPresenceViewProvider.get());
    injectParsingCompleteListener(instance, parsingCompleteListenerProvider.get());
    injectCommentsPresenter(instance, commentsPresenterProvider.get());
    // Takes no provided value; it runs strictly after every field above has been written.
    injectAttachListener(instance);
  }

  /**
   * Plain field assignment with no checks: a null value is stored as is, and a second call
   * overwrites the first. Every single-field inject method below behaves the same way, and each
   * writes a handler field that must be visible from this package.
   */
  public static void injectDocLoadViewModel(ReaderDocumentStateHandler instance,
      ReaderLoadViewModel docLoadViewModel) {
    instance.docLoadViewModel = docLoadViewModel;
  }

  public static void injectToolbarView(ReaderDocumentStateHandler instance,
      ToolbarView toolbarView) {
    instance.toolbarView = toolbarView;
  }

  public static void injectSheetListView(ReaderDocumentStateHandler instance,
      SheetListView sheetListView) {
    instance.sheetListView = sheetListView;
  }

  public static void injectSelectionView(ReaderDocumentStateHandler instance,
      SelectionView selectionView) {
    instance.selectionView = selectionView;
  }

  public static void injectGridViewPresenter(ReaderDocumentStateHandler instance,
      GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectGridLayoutCallbackView(ReaderDocumentStateHandler instance,
      GridLayoutCallbackView gridLayoutCallbackView) {
    instance.gridLayoutCallbackView = gridLayoutCallbackView;
  }

  public static void injectOlePresenter(ReaderDocumentStateHandler instance,
      OlePresenter olePresenter) {
    instance.olePresenter = olePresenter;
  }

  /**
   * Same shape as the other inject methods; there is no validation that the value matches the
   * document currently loaded.
   */
  public static void injectEditMode(ReaderDocumentStateHandler instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  public static void injectContextMenuPresenter(ReaderDocumentStateHandler instance,
      ContextMenuPresenter contextMenuPresenter) {
    instance.contextMenuPresenter = contextMenuPresenter;
  }

  public static void injectSheetTabsEnabled(ReaderDocumentStateHandler instance,
      SheetTabsEnabled sheetTabsEnabled) {
    instance.sheetTabsEnabled = sheetTabsEnabled;
  }

  public static void injectHeadersEnabled(ReaderDocumentStateHandler instance,
      HeadersEnabled headersEnabled) {
    instance.headersEnabled = headersEnabled;
  }

  public static void injectFullscreenMode(ReaderDocumentStateHandler instance,
      FullscreenMode fullscreenMode) {
    instance.fullscreenMode = fullscreenMode;
  }

  public static void injectNetworkController(ReaderDocumentStateHandler instance,
      ReaderNetworkController networkController) {
    instance.networkController = networkController;
  }

  public static void injectGridViewManager(ReaderDocumentStateHandler instance,
      GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  public static void injectSearchView(ReaderDocumentStateHandler instance, SearchView searchView) {
    instance.searchView = searchView;
  }

  public static void injectWorkbook(ReaderDocumentStateHandler instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectDocumentEditingEnabled(ReaderDocumentStateHandler instance,
      DocumentEditingEnabled documentEditingEnabled) {
    instance.documentEditingEnabled = documentEditingEnabled;
  }

  public static void injectDocumentState(ReaderDocumentStateHandler instance,
      DocumentState documentState) {
    instance.documentState = documentState;
  }

  public static void injectCollaborationHandler(ReaderDocumentStateHandler instance,
      CollaborationHandler collaborationHandler) {
    instance.collaborationHandler = collaborationHandler;
  }

  public static void injectCellContentView(ReaderDocumentStateHandler instance,
      CellContentView cellContentView) {
    instance.cellContentView = cellContentView;
  }

  public static void injectSheetTabGestureListener(ReaderDocumentStateHandler instance,
      SheetTabGestureListener sheetTabGestureListener) {
    instance.sheetTabGestureListener = sheetTabGestureListener;
  }

  public static void injectPrintView(ReaderDocumentStateHandler instance, PrintView printView) {
    instance.printView = printView;
  }

  public static void injectAdvancedSearchView(ReaderDocumentStateHandler instance,
      AdvancedSearchView advancedSearchView) {
    instance.advancedSearchView = advancedSearchView;
  }

  public static void injectCollaboratorPresenceView(ReaderDocumentStateHandler instance,
      CollaboratorPresenceView collaboratorPresenceView) {
    instance.collaboratorPresenceView = collaboratorPresenceView;
  }

  public static void injectParsingCompleteListener(ReaderDocumentStateHandler instance,
      OnParsingCompleteListener parsingCompleteListener) {
    // The listener object comes from the binding; the handler does not create it, so replacing
    // this value changes which listener the handler holds without touching the handler's code.
    instance.parsingCompleteListener = parsingCompleteListener;
  }

  public static void injectCommentsPresenter(ReaderDocumentStateHandler instance,
      CommentsPresenter commentsPresenter) {
    instance.commentsPresenter = commentsPresenter;
  }

  /**
   * Unlike the other static methods, this writes no field. Calling it on its own, before the
   * fields are written, runs attachListener on a handler that has not been filled in.
   */
  public static void injectAttachListener(ReaderDocumentStateHandler instance) {
    instance.attachListener();
  }
}
