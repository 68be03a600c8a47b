/*
 * Builds a fully wired OfflineLoadView for Dagger from eleven providers. The lifecycle owner and
 * view model go into the constructor, and the other nine values are set as fields through the
 * static setters of OfflineLoadView_MembersInjector. After every field is set, the factory calls
 * initView. Each call to get asks every provider again, so whether two views share the same
 * collaborators depends on how each Provider is scoped elsewhere in the graph.
 */
package com.zoho.sheet.android.offline.feature.docLoad;

import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.offline.OfflineReaderActivity;
import com.zoho.sheet.android.offline.feature.sheetload.OfflineSheetLoadView;
import com.zoho.sheet.android.offline.feature.toolbar.OfflineToolBarView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class OfflineLoadView_Factory implements Factory<OfflineLoadView> {
  // The owner and view-model providers feed the constructor; every provider below them feeds a
  // field setter instead.
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<OfflineLoadViewModel> viewModelProvider;

  // Supplies the StringBuffer that goes into the view's rid field; the setter records it under the
  // Named qualifier "rid", so an unqualified StringBuffer binding would not satisfy it.
  private final Provider<StringBuffer> ridProvider;

  private final Provider<OfflineReaderActivity> activityProvider;

  private final Provider<DocumentState> documentStateProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<OfflineSheetLoadView> sheetLoadViewProvider;

  private final Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

  private final Provider<OfflineDocumentStateHandler> offlineDocumentStateHandlerProvider;

  private final Provider<OfflineToolBarView> toolbarViewProvider;

  // Only stores the providers and calls none of them, so no dependency is created until get runs.
  public OfflineLoadView_Factory(Provider<LifecycleOwner> ownerProvider,
      Provider<OfflineLoadViewModel> viewModelProvider, Provider<StringBuffer> ridProvider,
      Provider<OfflineReaderActivity> activityProvider,
      Provider<DocumentState> documentStateProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<OfflineSheetLoadView> sheetLoadViewProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider,
      Provider<OfflineDocumentStateHandler> offlineDocumentStateHandlerProvider,
      Provider<OfflineToolBarView> toolbarViewProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.ridProvider = ridProvider;
    this.activityProvider = activityProvider;
    this.documentStateProvider = documentStateProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.sheetLoadViewProvider = sheetLoadViewProvider;
    this.documentEditingEnabledProvider = documentEditingEnabledProvider;
    this.offlineDocumentStateHandlerProvider = offlineDocumentStateHandlerProvider;
    this.toolbarViewProvider = toolbarViewProvider;
  }

  // Called by the Dagger graph each time an OfflineLoadView is needed; every call yields a new
  // view object, even if some of its collaborators are shared.
  @Override
  public OfflineLoadView get() {
    // Construction comes first because the setters below need an existing instance; the setters
    // then run in the same order as OfflineLoadView_MembersInjector.injectMembers, and the two
    // sequences must be kept in step when a dependency is added or removed.
    OfflineLoadView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    OfflineLoadView_MembersInjector.injectRid(instance, ridProvider.get());
    OfflineLoadView_MembersInjector.injectActivity(instance, activityProvider.get());
    OfflineLoadView_MembersInjector.injectDocumentState(instance, documentStateProvider.get());
    OfflineLoadView_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    OfflineLoadView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    OfflineLoadView_MembersInjector.injectSheetLoadView(instance, sheetLoadViewProvider.get());
    OfflineLoadView_MembersInjector.injectDocumentEditingEnabled(instance, documentEditingEnabledProvider.get());
    OfflineLoadView_MembersInjector.injectOfflineDocumentStateHandler(instance, offlineDocumentStateHandlerProvider.get());
    OfflineLoadView_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    // Runs last so that initView sees rid, activity, state, grid, sheet-load, editing,
    // state-handler and toolbar fields already assigned; moving it earlier would let initView read
    // unset fields.
    OfflineLoadView_MembersInjector.injectInitView(instance);
    return instance;
  }

  // Static entry point the component uses to obtain this factory; it has the same argument order
  // as the constructor.
  public static OfflineLoadView_Factory create(Provider<LifecycleOwner> ownerProvider,
      Provider<OfflineLoadViewModel> viewModelProvider, Provider<StringBuffer> ridProvider,
      Provider<OfflineReaderActivity> activityProvider,
      Provider<DocumentState> documentStateProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<OfflineSheetLoadView> sheetLoadViewProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider,
      Provider<OfflineDocumentStateHandler> offlineDocumentStateHandlerProvider,
      Provider<OfflineToolBarView> toolbarViewProvider) {
    return new OfflineLoadView_Factory(ownerProvider, viewModelProvider, ridProvider, activityProvider, documentStateProvider, gridViewPresenterProvider, gridViewManagerProvider, sheetLoadViewProvider, documentEditingEnabledProvider, offlineDocumentStateHandlerProvider, toolbarViewProvider);
  }

  // Calls only the constructor, so a view made here has none of its injected fields set and
  // initView has not run.
  public static OfflineLoadView newInstance(LifecycleOwner owner,
      OfflineLoadViewModel viewModel) {
    return new OfflineLoadView(owner, viewModel);
  }
}
