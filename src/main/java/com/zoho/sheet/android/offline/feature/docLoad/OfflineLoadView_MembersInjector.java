/*
 * Sets the nine field dependencies of an OfflineLoadView and then calls its initView method. It
 * can do this on a view that already exists, through injectMembers, or one step at a time through
 * its public static setters, which OfflineLoadView_Factory calls directly after it constructs the
 * view. The providers are kept only to supply values for injectMembers; the static setters take
 * their values as arguments. Each setter writes straight into a field of the view, so those fields
 * must stay visible to this class within the package.
 */
package com.zoho.sheet.android.offline.feature.docLoad;

import com.zoho.sheet.android.offline.OfflineReaderActivity;
import com.zoho.sheet.android.offline.feature.sheetload.OfflineSheetLoadView;
import com.zoho.sheet.android.offline.feature.toolbar.OfflineToolBarView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class OfflineLoadView_MembersInjector implements MembersInjector<OfflineLoadView> {
  // Holds no provider for the lifecycle owner or view model, because those arrive through the
  // constructor, which is not this class's job.
  private final Provider<StringBuffer> ridProvider;

  private final Provider<OfflineReaderActivity> activityProvider;

  private final Provider<DocumentState> documentStateProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<OfflineSheetLoadView> sheetLoadViewProvider;

  private final Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

  private final Provider<OfflineDocumentStateHandler> offlineDocumentStateHandlerProvider;

  private final Provider<OfflineToolBarView> toolbarViewProvider;

  // Stores the providers without calling them; values are fetched only when injectMembers runs.
  public OfflineLoadView_MembersInjector(Provider<StringBuffer> ridProvider,
      Provider<OfflineReaderActivity> activityProvider,
      Provider<DocumentState> documentStateProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<OfflineSheetLoadView> sheetLoadViewProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider,
      Provider<OfflineDocumentStateHandler> offlineDocumentStateHandlerProvider,
      Provider<OfflineToolBarView> toolbarViewProvider) {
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

  // Returns the injector typed as the MembersInjector interface, so callers see only injectMembers
  // and not the static setters.
  public static MembersInjector<OfflineLoadView> create(Provider<StringBuffer> ridProvider,
      Provider<OfflineReaderActivity> activityProvider,
      Provider<DocumentState> documentStateProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<OfflineSheetLoadView> sheetLoadViewProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider,
      Provider<OfflineDocumentStateHandler> offlineDocumentStateHandlerProvider,
      Provider<OfflineToolBarView> toolbarViewProvider) {
    return new OfflineLoadView_MembersInjector(ridProvider, activityProvider, documentStateProvider, gridViewPresenterProvider, gridViewManagerProvider, sheetLoadViewProvider, documentEditingEnabledProvider, offlineDocumentStateHandlerProvider, toolbarViewProvider);
  }

  // Fills an existing view, so constructor arguments are not involved here. The order matches
  // OfflineLoadView_Factory.get, and initView is still called last, after all nine fields hold
  // their values.
  @Override
  public void injectMembers(OfflineLoadView instance) {
    injectRid(instance, ridProvider.get());
    injectActivity(instance, activityProvider.get());
    injectDocumentState(instance, documentStateProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectSheetLoadView(instance, sheetLoadViewProvider.get());
    injectDocumentEditingEnabled(instance, documentEditingEnabledProvider.get());
    injectOfflineDocumentStateHandler(instance, offlineDocumentStateHandlerProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
    injectInitView(instance);
  }

  // The Named qualifier "rid" ties this parameter to the StringBuffer bound under that name rather
  // than to any unqualified StringBuffer.
  @Named("rid")
  public static void injectRid(OfflineLoadView instance, StringBuffer rid) {
    // Direct assignment with no null check: a provider that returns null leaves the field null.
    // The field must not be private, or this write from another class would not compile.
    instance.rid = rid;
  }

  public static void injectActivity(OfflineLoadView instance, OfflineReaderActivity activity) {
    instance.activity = activity;
  }

  public static void injectDocumentState(OfflineLoadView instance, DocumentState documentState) {
    instance.documentState = documentState;
  }

  public static void injectGridViewPresenter(OfflineLoadView instance,
      GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectGridViewManager(OfflineLoadView instance,
      GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  public static void injectSheetLoadView(OfflineLoadView instance,
      OfflineSheetLoadView sheetLoadView) {
    instance.sheetLoadView = sheetLoadView;
  }

  public static void injectDocumentEditingEnabled(OfflineLoadView instance,
      DocumentEditingEnabled documentEditingEnabled) {
    instance.documentEditingEnabled = documentEditingEnabled;
  }

  public static void injectOfflineDocumentStateHandler(OfflineLoadView instance,
      OfflineDocumentStateHandler offlineDocumentStateHandler) {
    instance.offlineDocumentStateHandler = offlineDocumentStateHandler;
  }

  public static void injectToolbarView(OfflineLoadView instance, OfflineToolBarView toolbarView) {
    instance.toolbarView = toolbarView;
  }

  // Calling initView here, rather than in the view's constructor, means it runs only after the
  // setters above have populated the view.
  public static void injectInitView(OfflineLoadView instance) {
    instance.initView();
  }
}
