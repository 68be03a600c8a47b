/*
 * Builds the reader's OnParsingCompleteListener by collecting thirteen dependencies and handing
 * them to ReaderViewModule.provideParsingCompleteListener. They are the activity, workbook,
 * presenters, views, response manager and grid manager. The constructor and create() only store
 * the providers. Nothing is resolved until get() runs, and then every provider is asked once, in a
 * fixed argument order, before the module is called. The static provideParsingCompleteListener
 * serves callers that already hold resolved values, and it refuses a null result from the module.
 */
package com.zoho.sheet.android.di.reader;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.feature.comments.CommentsPresenter;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.note.NoteView;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView;
import com.zoho.sheet.android.reader.feature.sparkline.SparklineView;
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarView;
import com.zoho.sheet.android.reader.model.OnParsingCompleteListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReaderViewModule_ProvideParsingCompleteListenerFactory implements Factory<OnParsingCompleteListener> {
  /**
   * Module whose provideParsingCompleteListener does the real construction; this factory only
   * gathers and orders its arguments.
   */
  private final ReaderViewModule module;

  /**
   * This and each provider field below are kept unresolved, so creating the factory does not
   * create any dependency; values are fetched only inside get().
   */
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<ContextMenuPresenter> contextMenuPresenterProvider;

  private final Provider<FunctionBarView> functionBarViewProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<SparklineView> sparklineViewProvider;

  private final Provider<CommentsPresenter> commentsPresenterProvider;

  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<NoteView> noteViewProvider;

  /**
   * Stores the module and all thirteen providers without calling any of them, so building the
   * factory has no effect on the dependency graph. The parameter order here matches create() and
   * the argument order used by get().
   */
  public ReaderViewModule_ProvideParsingCompleteListenerFactory(ReaderViewModule module,
      Provider<AppCompatActivity> activityProvider, Provider<Workbook> workbookProvider,
      Provider<ContextMenuPresenter> contextMenuPresenterProvider,
      Provider<FunctionBarView> functionBarViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<OlePresenter> olePresenterProvider, Provider<SheetListView> sheetListViewProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<SparklineView> sparklineViewProvider,
      Provider<CommentsPresenter> commentsPresenterProvider,
      Provider<ResponseManager> responseManagerProvider,
      Provider<GridViewManager> gridViewManagerProvider, Provider<NoteView> noteViewProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.workbookProvider = workbookProvider;
    this.contextMenuPresenterProvider = contextMenuPresenterProvider;
    this.functionBarViewProvider = functionBarViewProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.olePresenterProvider = olePresenterProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.sparklineViewProvider = sparklineViewProvider;
    this.commentsPresenterProvider = commentsPresenterProvider;
    this.responseManagerProvider = responseManagerProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.noteViewProvider = noteViewProvider;
  }

  /**
   * Calls each provider's get() once, left to right, in the argument order below, so lazily
   * created dependencies come into being in that order. If one provider throws, the later
   * providers are never asked and the module is never called. For example, a failure in
   * workbookProvider means contextMenuPresenterProvider through noteViewProvider are skipped. This
   * class caches nothing, so whether two get() calls return the same listener depends on the
   * providers and the module, not on this factory.
   */
  @Override
  public OnParsingCompleteListener get() {
    return provideParsingCompleteListener(module, activityProvider.get(), workbookProvider.get(), contextMenuPresenterProvider.get(), functionBarViewProvider.get(), gridViewPresenterProvider.get(), olePresenterProvider.get(), sheetListViewProvider.get(), selectionViewProvider.get(), sparklineViewProvider.get(), commentsPresenterProvider.get(), responseManagerProvider.get(), gridViewManagerProvider.get(), noteViewProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor; like it, this resolves no provider and only
   * wires the factory.
   */
  public static ReaderViewModule_ProvideParsingCompleteListenerFactory create(ReaderViewModule module,
      Provider<AppCompatActivity> activityProvider, Provider<Workbook> workbookProvider,
      Provider<ContextMenuPresenter> contextMenuPresenterProvider,
      Provider<FunctionBarView> functionBarViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<OlePresenter> olePresenterProvider, Provider<SheetListView> sheetListViewProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<SparklineView> sparklineViewProvider,
      Provider<CommentsPresenter> commentsPresenterProvider,
      Provider<ResponseManager> responseManagerProvider,
      Provider<GridViewManager> gridViewManagerProvider, Provider<NoteView> noteViewProvider) {
    return new ReaderViewModule_ProvideParsingCompleteListenerFactory(module, activityProvider, workbookProvider, contextMenuPresenterProvider, functionBarViewProvider, gridViewPresenterProvider, olePresenterProvider, sheetListViewProvider, selectionViewProvider, sparklineViewProvider, commentsPresenterProvider, responseManagerProvider, gridViewManagerProvider, noteViewProvider);
  }

  /**
   * Skips the providers and passes already resolved values straight to the module. Dagger's
   * checkNotNullFromProvides throws a NullPointerException when the module returns null, so
   * neither this method nor get() ever hands back a null listener.
   */
  public static OnParsingCompleteListener provideParsingCompleteListener(ReaderViewModule instance,
      AppCompatActivity activity, Workbook workbook, ContextMenuPresenter contextMenuPresenter,
      FunctionBarView functionBarView, GridViewPresenter gridViewPresenter,
      OlePresenter olePresenter, SheetListView sheetListView, SelectionView selectionView,
      SparklineView sparklineView, CommentsPresenter commentsPresenter,
      ResponseManager responseManager, GridViewManager gridViewManager, NoteView noteView) {
    return Preconditions.checkNotNullFromProvides(instance.provideParsingCompleteListener(activity, workbook, contextMenuPresenter, functionBarView, gridViewPresenter, olePresenter, sheetListView, selectionView, sparklineView, commentsPresenter, responseManager, gridViewManager, noteView));
  }
}
