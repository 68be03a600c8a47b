/*
 * Fills the injectable fields of an already constructed OfflineSheetTabGestureListener and then
 * runs its createGestureDetector method. injectMembers resolves each stored Provider in turn and
 * assigns the shared sheet-tab members through SheetTabGestureListener_MembersInjector. It then
 * sets offlineSheetListView and finally calls the detector setup. The two static helpers at the
 * end are also called by OfflineSheetTabGestureListener_Factory, so both paths write the offline
 * field and start the detector through the same methods.
 */
package com.zoho.sheet.android.offline.feature.sheetlist;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.hyperlink.HrefPopupView;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetTabGestureListener_MembersInjector;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetTabsAdapter;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OfflineSheetTabGestureListener_MembersInjector implements MembersInjector<OfflineSheetTabGestureListener> {
  // Each provider stays unresolved until injectMembers runs. The lifecycle owner and view model
  // are absent because they are constructor arguments, not injected members.
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<SheetTabsAdapter> adapterProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<HrefPopupView> hrefPopupViewProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<OfflineSheetListView> offlineSheetListViewProvider;

  public OfflineSheetTabGestureListener_MembersInjector(Provider<AppCompatActivity> activityProvider,
      Provider<SheetTabsAdapter> adapterProvider, Provider<Workbook> workbookProvider,
      Provider<SheetListView> sheetListViewProvider,
      Provider<HrefPopupView> hrefPopupViewProvider, Provider<EditMode> editModeProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<OfflineSheetListView> offlineSheetListViewProvider) {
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

  // Static counterpart of the constructor, returned as the MembersInjector interface so callers
  // depend only on injectMembers.
  public static MembersInjector<OfflineSheetTabGestureListener> create(
      Provider<AppCompatActivity> activityProvider,
      Provider<SheetTabsAdapter> adapterProvider, Provider<Workbook> workbookProvider,
      Provider<SheetListView> sheetListViewProvider,
      Provider<HrefPopupView> hrefPopupViewProvider, Provider<EditMode> editModeProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<OfflineSheetListView> offlineSheetListViewProvider) {
    return new OfflineSheetTabGestureListener_MembersInjector(activityProvider, adapterProvider, workbookProvider, sheetListViewProvider, hrefPopupViewProvider, editModeProvider, formulaEditModeProvider, rangeSelectorModeProvider, offlineSheetListViewProvider);
  }

  @Override
  public void injectMembers(OfflineSheetTabGestureListener instance) {
    // Provider values are fetched one at a time in this order. If one throws, the fields assigned
    // before it stay set on the instance and the later ones keep whatever values they already had.
    SheetTabGestureListener_MembersInjector.injectActivity(instance, activityProvider.get());
    SheetTabGestureListener_MembersInjector.injectAdapter(instance, adapterProvider.get());
    SheetTabGestureListener_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    SheetTabGestureListener_MembersInjector.injectSheetListView(instance, sheetListViewProvider.get());
    SheetTabGestureListener_MembersInjector.injectHrefPopupView(instance, hrefPopupViewProvider.get());
    SheetTabGestureListener_MembersInjector.injectEditMode(instance, editModeProvider.get());
    SheetTabGestureListener_MembersInjector.injectFormulaEditMode(instance, formulaEditModeProvider.get());
    SheetTabGestureListener_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    injectOfflineSheetListView(instance, offlineSheetListViewProvider.get());
    // Runs last so that createGestureDetector sees all nine injected fields. Calling injectMembers
    // twice on one instance runs it twice.
    injectCreateGestureDetector(instance);
  }

  // Writes the field directly with no null check, so the given value, null included, replaces
  // whatever was there.
  public static void injectOfflineSheetListView(OfflineSheetTabGestureListener instance,
      OfflineSheetListView offlineSheetListView) {
    instance.offlineSheetListView = offlineSheetListView;
  }

  // Method injection takes no argument here; the method is simply invoked on the instance.
  public static void injectCreateGestureDetector(OfflineSheetTabGestureListener instance) {
    instance.createGestureDetector();
  }
}
