/*
 * Holds one Provider for each dependency of ReaderDocumentStateHandler and resolves every one of
 * them each time get() is called. Whether a handler then shares an object with another handler or
 * gets its own depends on that provider's scope. Only the activity goes through the constructor;
 * the other twenty-six dependencies are set on the built object afterwards, so the handler's
 * constructor cannot use them. create() only wires the providers into a factory, and newInstance()
 * builds a bare handler with none of those fields set.
 */
package com.zoho.sheet.android.reader.feature.docload;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.ReaderActivity;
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
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds ReaderDocumentStateHandler through its constructor (the reader activity) and then sets its
 * fields through ReaderDocumentStateHandler_MembersInjector, in that injector's order, ending with
 * attachListener.
 */
public final class ReaderDocumentStateHandler_Factory implements Factory<ReaderDocumentStateHandler> {
  /**
   * This is the only provider passed to the constructor; each of the twenty-six others feeds one
   * inject call in get().
   */
  private final Provider<ReaderActivity> activityProvider;

  /**
   * No field below holds a resolved value. Each provider is asked only inside get(), once per
   * call.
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
   * Takes the providers in the same order that create() passes them, and get() uses all
   * twenty-seven of them.
   */
  public ReaderDocumentStateHandler_Factory(Provider<ReaderActivity> activityProvider,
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
    // Storing the providers resolves nothing, so building the factory creates no dependency; all
    // cost and side effects start at get().
    this.activityProvider = activityProvider;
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

  @Override
  public ReaderDocumentStateHandler get() {
    // The activity is resolved first because the constructor needs it. If it or the constructor
    // throws, no other provider is asked.
    ReaderDocumentStateHandler instance = newInstance(activityProvider.get());
    // Providers are asked one at a time in this order, each just before its own inject call. If
    // one throws, get() exits without returning the partly filled handler, and providers asked
    // earlier have already done their work.
    ReaderDocumentStateHandler_MembersInjector.injectDocLoadViewModel(instance, docLoadViewModelProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectSheetListView(instance, sheetListViewProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectSelectionView(instance, selectionViewProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectGridLayoutCallbackView(instance, gridLayoutCallbackViewProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectOlePresenter(instance, olePresenterProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectEditMode(instance, editModeProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectContextMenuPresenter(instance, contextMenuPresenterProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectSheetTabsEnabled(instance, sheetTabsEnabledProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectHeadersEnabled(instance, headersEnabledProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectFullscreenMode(instance, fullscreenModeProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectNetworkController(instance, networkControllerProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectSearchView(instance, searchViewProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectDocumentEditingEnabled(instance, documentEditingEnabledProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectDocumentState(instance, documentStateProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectCollaborationHandler(instance, collaborationHandlerProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectCellContentView(instance, cellContentViewProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectSheetTabGestureListener(instance, sheetTabGestureListenerProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectPrintView(instance, printViewProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectAdvancedSearchView(instance, advancedSearchViewProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectCollaboratorPresenceView(instance, collaboratorPresenceViewProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectParsingCompleteListener(instance, parsingCompleteListenerProvider.get());
    // This is the last field set; after this line every injected field holds the value its
    // provider gave for this call.
    ReaderDocumentStateHandler_MembersInjector.injectCommentsPresenter(instance, commentsPresenterProvider.get());
    // Takes only the instance, so it works from the fields set above. Because it runs after all of
    // them, each field is already assigned when it runs; moving an inject call below it would
    // leave that field unset at that point.
    ReaderDocumentStateHandler_MembersInjector.injectAttachListener(instance);
    // Every call returns a different handler, because newInstance always constructs a new one.
    return instance;
  }

  /**
   * Static entry used to wire the factory; it forwards the providers unchanged and resolves none
   * of them.
   */
  public static ReaderDocumentStateHandler_Factory create(Provider<ReaderActivity> activityProvider,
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
    // Argument order must match the constructor's parameter order. Every parameter has a distinct
    // Provider type, so swapping two arguments does not compile.
    return new ReaderDocumentStateHandler_Factory(activityProvider, docLoadViewModelProvider, toolbarViewProvider, sheetListViewProvider, selectionViewProvider, gridViewPresenterProvider, gridLayoutCallbackViewProvider, olePresenterProvider, editModeProvider, contextMenuPresenterProvider, sheetTabsEnabledProvider, headersEnabledProvider, fullscreenModeProvider, networkControllerProvider, gridViewManagerProvider, searchViewProvider, workbookProvider, documentEditingEnabledProvider, documentStateProvider, collaborationHandlerProvider, cellContentViewProvider, sheetTabGestureListenerProvider, printViewProvider, advancedSearchViewProvider, collaboratorPresenceViewProvider, parsingCompleteListenerProvider, commentsPresenterProvider);
  }

  /**
   * Builds a handler from the activity alone, leaving the other dependencies unset. A caller that
   * uses it directly must inject them itself, with attachListener last, to end in the same state
   * as get().
   */
  public static ReaderDocumentStateHandler newInstance(ReaderActivity activity) {
    return new ReaderDocumentStateHandler(activity);
  }
}
