/*
 * Builds a new ReaderLoadView on every get() call. Three dependencies go through the constructor,
 * and fourteen more are written into fields by the static setters of
 * ReaderLoadView_MembersInjector. initView runs last. The factory holds seventeen providers and
 * calls each one once per get(). It repeats the field steps of
 * ReaderLoadView_MembersInjector.injectMembers in the same order instead of using an injector
 * instance, so a field added to ReaderLoadView would need matching changes in both places.
 */
package com.zoho.sheet.android.reader.feature.docload;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.reader.ReaderActivity;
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

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReaderLoadView_Factory implements Factory<ReaderLoadView> {
  /**
   * The first three providers feed the constructor through newInstance; every provider after them
   * feeds a field setter.
   */
  private final Provider<ReaderActivity> readerActivityProvider;

  private final Provider<LifecycleOwner> ownerProvider;

  /**
   * Supplies the view model passed to the constructor. Whether each view gets a fresh view model
   * or a shared one depends on the binding behind this provider, not on anything here.
   */
  private final Provider<ReaderLoadViewModel> viewModelProvider;

  private final Provider<StringBuffer> ridProvider;

  /**
   * Separate from readerActivityProvider: the constructor takes a ReaderActivity, while the
   * activity field takes an AppCompatActivity, and each comes from its own provider.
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
   * Only stores the seventeen providers; nothing is resolved until get() is called.
   */
  public ReaderLoadView_Factory(Provider<ReaderActivity> readerActivityProvider,
      Provider<LifecycleOwner> ownerProvider, Provider<ReaderLoadViewModel> viewModelProvider,
      Provider<StringBuffer> ridProvider, Provider<AppCompatActivity> activityProvider,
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
    this.readerActivityProvider = readerActivityProvider;
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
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
   * Each call makes a distinct ReaderLoadView, because newInstance always uses new. Whether its
   * dependencies are distinct depends on their providers.
   */
  @Override
  public ReaderLoadView get() {
    // The three constructor arguments are resolved before any field value. If one of them throws,
    // no view is built and no later provider is asked.
    ReaderLoadView instance = newInstance(readerActivityProvider.get(), ownerProvider.get(), viewModelProvider.get());
    // The static setters are called directly and no ReaderLoadView_MembersInjector object is
    // created. The field order matches injectMembers there, so both ways of building a view assign
    // fields alike.
    ReaderLoadView_MembersInjector.injectRid(instance, ridProvider.get());
    ReaderLoadView_MembersInjector.injectActivity(instance, activityProvider.get());
    ReaderLoadView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    ReaderLoadView_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    ReaderLoadView_MembersInjector.injectDocumentState(instance, documentStateProvider.get());
    ReaderLoadView_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    ReaderLoadView_MembersInjector.injectDocumentEditingEnabled(instance, documentEditingEnabledProvider.get());
    ReaderLoadView_MembersInjector.injectSheetListView(instance, sheetListViewProvider.get());
    ReaderLoadView_MembersInjector.injectSelectionView(instance, selectionViewProvider.get());
    ReaderLoadView_MembersInjector.injectGridLayoutCallbackView(instance, gridLayoutCallbackViewProvider.get());
    ReaderLoadView_MembersInjector.injectSheetLoadView(instance, sheetLoadViewProvider.get());
    ReaderLoadView_MembersInjector.injectCollaborationHandler(instance, collaborationHandlerProvider.get());
    ReaderLoadView_MembersInjector.injectReaderDocumentStateHandler(instance, readerDocumentStateHandlerProvider.get());
    ReaderLoadView_MembersInjector.injectInstallBannerView(instance, installBannerViewProvider.get());
    // Must stay after every setter: initView then runs with the constructor arguments and all
    // fourteen fields in place. If a provider throws earlier, the half-built view is never
    // returned and initView is never called.
    ReaderLoadView_MembersInjector.injectInitView(instance);
    return instance;
  }

  /**
   * Each call returns a new factory over the given providers. The parameter order must line up
   * with the constructor's, since the arguments are passed by position.
   */
  public static ReaderLoadView_Factory create(
      Provider<ReaderActivity> readerActivityProvider, Provider<LifecycleOwner> ownerProvider,
      Provider<ReaderLoadViewModel> viewModelProvider, Provider<StringBuffer> ridProvider,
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
    return new ReaderLoadView_Factory(readerActivityProvider, ownerProvider, viewModelProvider,
        ridProvider, activityProvider, gridViewManagerProvider, toolbarViewProvider,
        documentStateProvider, gridViewPresenterProvider, documentEditingEnabledProvider,
        sheetListViewProvider, selectionViewProvider, gridLayoutCallbackViewProvider, sheetLoadViewProvider, collaborationHandlerProvider, readerDocumentStateHandlerProvider, installBannerViewProvider);
  }

  /**
   * Only runs the constructor with values already resolved. A view made through this call alone
   * has none of the fourteen fields set and has not had initView called.
   */
  public static ReaderLoadView newInstance(ReaderActivity readerActivity, LifecycleOwner owner,
      ReaderLoadViewModel viewModel) {
    return new ReaderLoadView(readerActivity, owner, viewModel);
  }
}
