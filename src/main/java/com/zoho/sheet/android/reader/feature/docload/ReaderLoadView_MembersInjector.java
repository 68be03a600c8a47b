/*
 * Fills the fourteen injectable fields of a ReaderLoadView that already exists and then calls its
 * initView. Each provider is resolved once per injectMembers call, and the result goes to a public
 * static setter that assigns the field directly. initView follows only after all the fields are
 * set. ReaderLoadView_Factory calls these same static setters in the same order after building a
 * view, so both paths end in the same state. The view's three constructor arguments are outside
 * this class.
 */
package com.zoho.sheet.android.reader.feature.docload;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.reader.feature.collaboration.CollaborationHandler;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.installzs.InstallBannerView;
import com.zoho.sheet.android.reader.feature.loadsheet.SheetLoadView;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class ReaderLoadView_MembersInjector implements MembersInjector<ReaderLoadView> {
  /**
   * The rid field receives the StringBuffer object this provider returns, not a copy made here, so
   * it can be shared with other holders of that object.
   */
  private final Provider<StringBuffer> ridProvider;

  /**
   * Gives the activity field an AppCompatActivity, separate from the ReaderActivity that the
   * view's constructor receives elsewhere.
   */
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<DocumentState> documentStateProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  private final Provider<SheetLoadView> sheetLoadViewProvider;

  private final Provider<CollaborationHandler> collaborationHandlerProvider;

  private final Provider<ReaderDocumentStateHandler> readerDocumentStateHandlerProvider;

  private final Provider<InstallBannerView> installBannerViewProvider;

  /**
   * Only stores the providers. No dependency is created or looked up until injectMembers runs.
   */
  public ReaderLoadView_MembersInjector(Provider<StringBuffer> ridProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<ToolbarView> toolbarViewProvider, Provider<DocumentState> documentStateProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider,
      Provider<SheetListView> sheetListViewProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider,
      Provider<SheetLoadView> sheetLoadViewProvider,
      Provider<CollaborationHandler> collaborationHandlerProvider,
      Provider<ReaderDocumentStateHandler> readerDocumentStateHandlerProvider,
      Provider<InstallBannerView> installBannerViewProvider) {
    this.ridProvider = ridProvider;
    this.activityProvider = activityProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.documentStateProvider = documentStateProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.documentEditingEnabledProvider = documentEditingEnabledProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
    this.sheetLoadViewProvider = sheetLoadViewProvider;
    this.collaborationHandlerProvider = collaborationHandlerProvider;
    this.readerDocumentStateHandlerProvider = readerDocumentStateHandlerProvider;
    this.installBannerViewProvider = installBannerViewProvider;
  }

  /**
   * Public static entry point that wraps the same fourteen providers in a new injector on every
   * call.
   */
  public static MembersInjector<ReaderLoadView> create(Provider<StringBuffer> ridProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<ToolbarView> toolbarViewProvider, Provider<DocumentState> documentStateProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider,
      Provider<SheetListView> sheetListViewProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider,
      Provider<SheetLoadView> sheetLoadViewProvider,
      Provider<CollaborationHandler> collaborationHandlerProvider,
      Provider<ReaderDocumentStateHandler> readerDocumentStateHandlerProvider,
      Provider<InstallBannerView> installBannerViewProvider) {
    return new ReaderLoadView_MembersInjector(ridProvider, activityProvider, gridViewManagerProvider, toolbarViewProvider, documentStateProvider, gridViewPresenterProvider, documentEditingEnabledProvider, sheetListViewProvider, selectionViewProvider, gridLayoutCallbackViewProvider, sheetLoadViewProvider, collaborationHandlerProvider, readerDocumentStateHandlerProvider, installBannerViewProvider);
  }

  /**
   * Calls get() on each provider exactly once per call, in a fixed order that matches the steps in
   * ReaderLoadView_Factory.get. Calling it again on the same view asks every provider anew,
   * replaces all fourteen fields and runs initView a second time.
   */
  @Override
  public void injectMembers(ReaderLoadView instance) {
    // No null check is made, so a null from a provider becomes a null field. If a provider throws,
    // the fields assigned so far stay set and initView is not reached.
    injectRid(instance, ridProvider.get());
    injectActivity(instance, activityProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
    injectDocumentState(instance, documentStateProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectDocumentEditingEnabled(instance, documentEditingEnabledProvider.get());
    injectSheetListView(instance, sheetListViewProvider.get());
    injectSelectionView(instance, selectionViewProvider.get());
    injectGridLayoutCallbackView(instance, gridLayoutCallbackViewProvider.get());
    injectSheetLoadView(instance, sheetLoadViewProvider.get());
    injectCollaborationHandler(instance, collaborationHandlerProvider.get());
    injectReaderDocumentStateHandler(instance, readerDocumentStateHandlerProvider.get());
    injectInstallBannerView(instance, installBannerViewProvider.get());
    // Must remain the final step, so that initView sees every one of the fourteen fields already
    // assigned; moving it up would expose the fields that follow it at their defaults.
    injectInitView(instance);
  }

  @Named("rid")
  public static void injectRid(ReaderLoadView instance, StringBuffer rid) {
    instance.rid = rid;
  }

  /**
   * Public static so ReaderLoadView_Factory can call it without an injector instance; the
   * remaining setters are public and static in the same way.
   */
  public static void injectActivity(ReaderLoadView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectGridViewManager(ReaderLoadView instance,
      GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  public static void injectToolbarView(ReaderLoadView instance, ToolbarView toolbarView) {
    instance.toolbarView = toolbarView;
  }

  /**
   * Stores whatever DocumentState the caller passes, replacing any earlier value.
   */
  public static void injectDocumentState(ReaderLoadView instance, DocumentState documentState) {
    instance.documentState = documentState;
  }

  public static void injectGridViewPresenter(ReaderLoadView instance,
      GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectDocumentEditingEnabled(ReaderLoadView instance,
      DocumentEditingEnabled documentEditingEnabled) {
    instance.documentEditingEnabled = documentEditingEnabled;
  }

  public static void injectSheetListView(ReaderLoadView instance, SheetListView sheetListView) {
    instance.sheetListView = sheetListView;
  }

  public static void injectSelectionView(ReaderLoadView instance, SelectionView selectionView) {
    instance.selectionView = selectionView;
  }

  public static void injectGridLayoutCallbackView(ReaderLoadView instance,
      GridLayoutCallbackView gridLayoutCallbackView) {
    instance.gridLayoutCallbackView = gridLayoutCallbackView;
  }

  public static void injectSheetLoadView(ReaderLoadView instance, SheetLoadView sheetLoadView) {
    instance.sheetLoadView = sheetLoadView;
  }

  public static void injectCollaborationHandler(ReaderLoadView instance,
      CollaborationHandler collaborationHandler) {
    instance.collaborationHandler = collaborationHandler;
  }

  /**
   * ReaderDocumentStateHandler comes from this same package, unlike the other field types, which
   * are imported.
   */
  public static void injectReaderDocumentStateHandler(ReaderLoadView instance,
      ReaderDocumentStateHandler readerDocumentStateHandler) {
    instance.readerDocumentStateHandler = readerDocumentStateHandler;
  }

  public static void injectInstallBannerView(ReaderLoadView instance,
      InstallBannerView installBannerView) {
    instance.installBannerView = installBannerView;
  }

  /**
   * Takes no dependency, only the instance. Both injectMembers and ReaderLoadView_Factory.get call
   * it after all setters, and code that assigns the fields itself can finish the same way.
   */
  public static void injectInitView(ReaderLoadView instance) {
    instance.initView();
  }
}
