/*
 * Sets the fields of an OfflineDocumentStateHandler that already exists, using fourteen
 * collaborators that each come from their own javax.inject Provider. The constructor, or the
 * static create method that wraps it, only stores the providers. injectMembers then calls get() on
 * each provider in a fixed order and passes each result to a static setter, which writes one field
 * of the handler. The static setters can also be called alone, so a caller that already holds a
 * collaborator can set that one field without a provider. Nothing here checks for null, so
 * whatever a provider returns is assigned as it is.
 */
package com.zoho.sheet.android.offline.feature.docLoad;

import com.zoho.sheet.android.data.workbook.Workbook;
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

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector for OfflineDocumentStateHandler, which fills in an instance
 * that was built outside the graph rather than constructing one. The setters assign the handler's
 * fields directly from this package, so those fields cannot be private.
 */
public final class OfflineDocumentStateHandler_MembersInjector implements MembersInjector<OfflineDocumentStateHandler> {
  /**
   * Each field holds a provider, not a value, so nothing is resolved until injectMembers runs.
   * Whether repeated get() calls return the same object depends on how the binding is scoped, not
   * on this class.
   */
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
   * Only stores the fourteen providers and calls none of them, so building the injector creates no
   * collaborator and cannot fail on a provider's behalf.
   */
  public OfflineDocumentStateHandler_MembersInjector(Provider<Workbook> workbookProvider,
      Provider<OfflineToolBarView> toolbarViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<CellContentView> cellContentViewProvider,
      Provider<OfflineSearchView> offlineSearchViewProvider,
      Provider<OfflineSheetListView> sheetListViewProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider,
      Provider<DocumentState> documentStateProvider,
      Provider<ContextMenuPresenter> contextMenuPresenterProvider,
      Provider<OfflineLoadViewModel> docLoadViewModelProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider,
      Provider<OfflineSheetTabGestureListener> sheetTabGestureListenerProvider) {
    // Assignments follow the parameter order. The fields are final, so each provider is fixed for
    // the life of this injector.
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

  /**
   * Returns the injector typed as the MembersInjector interface and passes all fourteen providers
   * on unchanged, in the same order the constructor expects.
   */
  public static MembersInjector<OfflineDocumentStateHandler> create(
      Provider<Workbook> workbookProvider, Provider<OfflineToolBarView> toolbarViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<CellContentView> cellContentViewProvider,
      Provider<OfflineSearchView> offlineSearchViewProvider,
      Provider<OfflineSheetListView> sheetListViewProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider,
      Provider<DocumentState> documentStateProvider,
      Provider<ContextMenuPresenter> contextMenuPresenterProvider,
      Provider<OfflineLoadViewModel> docLoadViewModelProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider,
      Provider<OfflineSheetTabGestureListener> sheetTabGestureListenerProvider) {
    return new OfflineDocumentStateHandler_MembersInjector(workbookProvider, toolbarViewProvider, gridViewPresenterProvider, selectionViewProvider, gridViewManagerProvider, cellContentViewProvider, offlineSearchViewProvider, sheetListViewProvider, documentEditingEnabledProvider, documentStateProvider, contextMenuPresenterProvider, docLoadViewModelProvider, gridLayoutCallbackViewProvider, sheetTabGestureListenerProvider);
  }

  @Override
  public void injectMembers(OfflineDocumentStateHandler instance) {
    // Each provider is resolved right before its own setter runs, so a provider that depends on
    // state changed by an earlier step sees that change.
    injectWorkbook(instance, workbookProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectSelectionView(instance, selectionViewProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectCellContentView(instance, cellContentViewProvider.get());
    injectOfflineSearchView(instance, offlineSearchViewProvider.get());
    injectSheetListView(instance, sheetListViewProvider.get());
    injectDocumentEditingEnabled(instance, documentEditingEnabledProvider.get());
    injectDocumentState(instance, documentStateProvider.get());
    injectContextMenuPresenter(instance, contextMenuPresenterProvider.get());
    // The view model is resolved like the other collaborators. Whether this yields a shared
    // instance or a new one per call depends on its binding, not on this injector.
    injectDocLoadViewModel(instance, docLoadViewModelProvider.get());
    injectGridLayoutCallbackView(instance, gridLayoutCallbackViewProvider.get());
    injectSheetTabGestureListener(instance, sheetTabGestureListenerProvider.get());
  }

  /**
   * Each static setter below does a single plain field assignment on the instance, with no null
   * check and no other side effect. injectMembers calls these setters, and a caller can also use
   * one directly to replace a single collaborator.
   */
  public static void injectWorkbook(OfflineDocumentStateHandler instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectToolbarView(OfflineDocumentStateHandler instance,
      OfflineToolBarView toolbarView) {
    instance.toolbarView = toolbarView;
  }

  public static void injectGridViewPresenter(OfflineDocumentStateHandler instance,
      GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectSelectionView(OfflineDocumentStateHandler instance,
      SelectionView selectionView) {
    instance.selectionView = selectionView;
  }

  public static void injectGridViewManager(OfflineDocumentStateHandler instance,
      GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  public static void injectCellContentView(OfflineDocumentStateHandler instance,
      CellContentView cellContentView) {
    instance.cellContentView = cellContentView;
  }

  public static void injectOfflineSearchView(OfflineDocumentStateHandler instance,
      OfflineSearchView offlineSearchView) {
    instance.offlineSearchView = offlineSearchView;
  }

  public static void injectSheetListView(OfflineDocumentStateHandler instance,
      OfflineSheetListView sheetListView) {
    instance.sheetListView = sheetListView;
  }

  /**
   * Like the other setters, this overwrites any value the field already holds, so a later call
   * replaces the editing flag object that the handler was using.
   */
  public static void injectDocumentEditingEnabled(OfflineDocumentStateHandler instance,
      DocumentEditingEnabled documentEditingEnabled) {
    instance.documentEditingEnabled = documentEditingEnabled;
  }

  /**
   * The document state object is assigned right after the editing flag in injectMembers. Nothing
   * here links the two, so each keeps whatever value its own provider returned.
   */
  public static void injectDocumentState(OfflineDocumentStateHandler instance,
      DocumentState documentState) {
    instance.documentState = documentState;
  }

  public static void injectContextMenuPresenter(OfflineDocumentStateHandler instance,
      ContextMenuPresenter contextMenuPresenter) {
    instance.contextMenuPresenter = contextMenuPresenter;
  }

  public static void injectDocLoadViewModel(OfflineDocumentStateHandler instance,
      OfflineLoadViewModel docLoadViewModel) {
    instance.docLoadViewModel = docLoadViewModel;
  }

  public static void injectGridLayoutCallbackView(OfflineDocumentStateHandler instance,
      GridLayoutCallbackView gridLayoutCallbackView) {
    instance.gridLayoutCallbackView = gridLayoutCallbackView;
  }

  /**
   * Last field written by injectMembers. Once this assignment returns, every one of the fourteen
   * fields has been set from its provider.
   */
  public static void injectSheetTabGestureListener(OfflineDocumentStateHandler instance,
      OfflineSheetTabGestureListener sheetTabGestureListener) {
    instance.sheetTabGestureListener = sheetTabGestureListener;
  }
}
