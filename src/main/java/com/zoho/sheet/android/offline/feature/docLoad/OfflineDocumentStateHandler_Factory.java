/*
 * Creates OfflineDocumentStateHandler objects. get() builds the handler from the reader activity
 * alone, then sets fourteen more dependencies one by one through the handler's members injector.
 * These run from the workbook and toolbar, through the grid, selection, formula-bar, search and
 * sheet list views, to the editing and document state, context menu presenter, load view model,
 * grid layout callback and sheet tab gesture listener. The fifteen providers are stored when the
 * factory is built and none of them is asked for a value until get() runs. The extra dependencies
 * are set after the constructor returns, so the handler's constructor cannot rely on any of them.
 */
package com.zoho.sheet.android.offline.feature.docLoad;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.offline.OfflineReaderActivity;
import com.zoho.sheet.android.offline.feature.find.OfflineSearchView;
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetListView;
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetTabGestureListener;
import com.zoho.sheet.android.offline.feature.toolbar.OfflineToolBarView;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter;
import com.zoho.sheet.android.reader.feature.formulabar.CellContentView;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OfflineDocumentStateHandler_Factory implements Factory<OfflineDocumentStateHandler> {
  /**
   * Supplies the only constructor argument; the other fourteen providers feed field injection
   * after construction.
   */
  private final Provider<OfflineReaderActivity> activityProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<OfflineToolBarView> toolbarViewProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<CellContentView> cellContentViewProvider;

  private final Provider<OfflineSearchView> offlineSearchViewProvider;

  private final Provider<OfflineSheetListView> sheetListViewProvider;

  private final Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

  private final Provider<DocumentState> documentStateProvider;

  private final Provider<ContextMenuPresenter> contextMenuPresenterProvider;

  private final Provider<OfflineLoadViewModel> docLoadViewModelProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  private final Provider<OfflineSheetTabGestureListener> sheetTabGestureListenerProvider;

  /**
   * Only stores the providers. The parameter order matches create() and the field order, which is
   * also the order get() injects in, apart from the activity, which goes to the constructor.
   */
  public OfflineDocumentStateHandler_Factory(
      Provider<OfflineReaderActivity> activityProvider, Provider<Workbook> workbookProvider,
      Provider<OfflineToolBarView> toolbarViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<SelectionView> selectionViewProvider, Provider<GridViewManager> gridViewManagerProvider,
      Provider<CellContentView> cellContentViewProvider,
      Provider<OfflineSearchView> offlineSearchViewProvider,
      Provider<OfflineSheetListView> sheetListViewProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider,
      Provider<DocumentState> documentStateProvider,
      Provider<ContextMenuPresenter> contextMenuPresenterProvider,
      Provider<OfflineLoadViewModel> docLoadViewModelProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider,
      Provider<OfflineSheetTabGestureListener> sheetTabGestureListenerProvider) {
    this.activityProvider = activityProvider;
    this.workbookProvider = workbookProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.cellContentViewProvider = cellContentViewProvider;
    this.offlineSearchViewProvider = offlineSearchViewProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.documentEditingEnabledProvider = documentEditingEnabledProvider;
    this.documentStateProvider = documentStateProvider;
    this.contextMenuPresenterProvider = contextMenuPresenterProvider;
    this.docLoadViewModelProvider = docLoadViewModelProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
    this.sheetTabGestureListenerProvider = sheetTabGestureListenerProvider;
  }

  @Override
  public OfflineDocumentStateHandler get() {
    // The activity is the one dependency needed at construction time, so it is fetched and used
    // before any field is set.
    OfflineDocumentStateHandler instance = newInstance(activityProvider.get());
    // From here each setter runs in turn. If a provider throws, get() passes the exception on, and
    // the partly filled handler is never returned.
    OfflineDocumentStateHandler_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    OfflineDocumentStateHandler_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    OfflineDocumentStateHandler_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    OfflineDocumentStateHandler_MembersInjector.injectSelectionView(instance, selectionViewProvider.get());
    OfflineDocumentStateHandler_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    OfflineDocumentStateHandler_MembersInjector.injectCellContentView(instance, cellContentViewProvider.get());
    OfflineDocumentStateHandler_MembersInjector.injectOfflineSearchView(instance, offlineSearchViewProvider.get());
    OfflineDocumentStateHandler_MembersInjector.injectSheetListView(instance, sheetListViewProvider.get());
    OfflineDocumentStateHandler_MembersInjector.injectDocumentEditingEnabled(instance, documentEditingEnabledProvider.get());
    OfflineDocumentStateHandler_MembersInjector.injectDocumentState(instance, documentStateProvider.get());
    OfflineDocumentStateHandler_MembersInjector.injectContextMenuPresenter(instance, contextMenuPresenterProvider.get());
    OfflineDocumentStateHandler_MembersInjector.injectDocLoadViewModel(instance, docLoadViewModelProvider.get());
    OfflineDocumentStateHandler_MembersInjector.injectGridLayoutCallbackView(instance, gridLayoutCallbackViewProvider.get());
    // The sheet tab gesture listener is set last, and the handler is returned only after all
    // fourteen setters have run, so a caller of get() receives a handler with every field set.
    OfflineDocumentStateHandler_MembersInjector.injectSheetTabGestureListener(instance, sheetTabGestureListenerProvider.get());
    return instance;
  }

  /**
   * Takes the same fifteen providers in the same order as the constructor. Every parameter has a
   * distinct provider type, so passing providers in the wrong order is rejected by Java's type
   * checking instead of wiring the wrong object.
   */
  public static OfflineDocumentStateHandler_Factory create(
      Provider<OfflineReaderActivity> activityProvider, Provider<Workbook> workbookProvider,
      Provider<OfflineToolBarView> toolbarViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<SelectionView> selectionViewProvider, Provider<GridViewManager> gridViewManagerProvider,
      Provider<CellContentView> cellContentViewProvider,
      Provider<OfflineSearchView> offlineSearchViewProvider,
      Provider<OfflineSheetListView> sheetListViewProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider,
      Provider<DocumentState> documentStateProvider,
      Provider<ContextMenuPresenter> contextMenuPresenterProvider,
      Provider<OfflineLoadViewModel> docLoadViewModelProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider,
      Provider<OfflineSheetTabGestureListener> sheetTabGestureListenerProvider) {
    return new OfflineDocumentStateHandler_Factory(activityProvider, workbookProvider, toolbarViewProvider, gridViewPresenterProvider, selectionViewProvider, gridViewManagerProvider, cellContentViewProvider, offlineSearchViewProvider, sheetListViewProvider, documentEditingEnabledProvider, documentStateProvider, contextMenuPresenterProvider, docLoadViewModelProvider, gridLayoutCallbackViewProvider, sheetTabGestureListenerProvider);
  }

  /**
   * Builds a handler holding only what its constructor sets from the activity. A caller using this
   * directly must apply the members injector's fourteen setters itself, as get() does.
   */
  public static OfflineDocumentStateHandler newInstance(OfflineReaderActivity offlineReaderActivity) {
    return new OfflineDocumentStateHandler(offlineReaderActivity);
  }
}
