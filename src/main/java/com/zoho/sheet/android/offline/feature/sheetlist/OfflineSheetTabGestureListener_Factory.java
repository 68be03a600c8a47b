/*
 * Builds a fully wired OfflineSheetTabGestureListener. Two dependencies go through the
 * constructor, eight more are set as fields afterwards, and createGestureDetector is invoked last.
 * The shared sheet-tab fields are set through SheetTabGestureListener_MembersInjector. The offline
 * sheet list view and the detector call go through OfflineSheetTabGestureListener_MembersInjector.
 * Each Provider is held unresolved and asked for its value only when get() runs, and every call to
 * get() constructs a new listener.
 */
package com.zoho.sheet.android.offline.feature.sheetlist;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.hyperlink.HrefPopupView;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetTabGestureListener_MembersInjector;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetTabsAdapter;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OfflineSheetTabGestureListener_Factory implements Factory<OfflineSheetTabGestureListener> {
  // There is one Provider per dependency. The first two feed the constructor and the other nine
  // feed the field and method steps in get().
  private final Provider<LifecycleOwner> lifecycleOwnerProvider;

  private final Provider<OfflineSheetListViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<SheetTabsAdapter> adapterProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<HrefPopupView> hrefPopupViewProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<OfflineSheetListView> offlineSheetListViewProvider;

  // Only stores the providers and queries none of them, so a failing binding shows up on the first
  // get(), not when the factory is built.
  public OfflineSheetTabGestureListener_Factory(
      Provider<LifecycleOwner> lifecycleOwnerProvider,
      Provider<OfflineSheetListViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<SheetTabsAdapter> adapterProvider, Provider<Workbook> workbookProvider,
      Provider<SheetListView> sheetListViewProvider,
      Provider<HrefPopupView> hrefPopupViewProvider, Provider<EditMode> editModeProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<OfflineSheetListView> offlineSheetListViewProvider) {
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.adapterProvider = adapterProvider;
    this.workbookProvider = workbookProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.hrefPopupViewProvider = hrefPopupViewProvider;
    this.editModeProvider = editModeProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.offlineSheetListViewProvider = offlineSheetListViewProvider;
  }

  @Override
  public OfflineSheetTabGestureListener get() {
    // The constructor receives just the lifecycle owner and view model. Everything else is
    // assigned after the object exists, so the constructor itself cannot rely on the injected
    // fields.
    OfflineSheetTabGestureListener instance = newInstance(lifecycleOwnerProvider.get(), viewModelProvider.get());
    // This sequence matches OfflineSheetTabGestureListener_MembersInjector.injectMembers step for
    // step, so a dependency added or reordered in one should be mirrored in the other. If any
    // provider throws here, the partly filled instance is dropped and nothing is returned.
    SheetTabGestureListener_MembersInjector.injectActivity(instance, activityProvider.get());
    SheetTabGestureListener_MembersInjector.injectAdapter(instance, adapterProvider.get());
    SheetTabGestureListener_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    SheetTabGestureListener_MembersInjector.injectSheetListView(instance, sheetListViewProvider.get());
    SheetTabGestureListener_MembersInjector.injectHrefPopupView(instance, hrefPopupViewProvider.get());
    SheetTabGestureListener_MembersInjector.injectEditMode(instance, editModeProvider.get());
    SheetTabGestureListener_MembersInjector.injectFormulaEditMode(instance, formulaEditModeProvider.get());
    SheetTabGestureListener_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    // Assigned after the shared sheet-tab fields and before the detector setup, so
    // createGestureDetector can see it.
    OfflineSheetTabGestureListener_MembersInjector.injectOfflineSheetListView(instance, offlineSheetListViewProvider.get());
    // Called only after every field above is set, so createGestureDetector can use the activity,
    // adapter, views and modes. Moving it earlier would run it against unset fields.
    OfflineSheetTabGestureListener_MembersInjector.injectCreateGestureDetector(instance);
    return instance;
  }

  // Static equivalent of the constructor, taking the eleven providers in the same order and
  // resolving none of them.
  public static OfflineSheetTabGestureListener_Factory create(
      Provider<LifecycleOwner> lifecycleOwnerProvider,
      Provider<OfflineSheetListViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<SheetTabsAdapter> adapterProvider, Provider<Workbook> workbookProvider,
      Provider<SheetListView> sheetListViewProvider,
      Provider<HrefPopupView> hrefPopupViewProvider, Provider<EditMode> editModeProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<OfflineSheetListView> offlineSheetListViewProvider) {
    return new OfflineSheetTabGestureListener_Factory(lifecycleOwnerProvider, viewModelProvider, activityProvider, adapterProvider, workbookProvider, sheetListViewProvider, hrefPopupViewProvider, editModeProvider, formulaEditModeProvider, rangeSelectorModeProvider, offlineSheetListViewProvider);
  }

  // Runs the constructor only. The returned listener has none of the nine fields injected and
  // createGestureDetector has not been called.
  public static OfflineSheetTabGestureListener newInstance(LifecycleOwner lifecycleOwner,
      OfflineSheetListViewModel viewModel) {
    return new OfflineSheetTabGestureListener(lifecycleOwner, viewModel);
  }
}
