/*
 * Fills the eight injectable fields of an existing SheetTabGestureListener, then calls its
 * createGestureDetector method. injectMembers takes one value from each stored provider and passes
 * it to a static setter. SheetTabGestureListener_Factory reuses the same static setters, so both
 * paths write the fields in the same way and order. Because the setters assign the fields
 * directly, those fields must be visible within this package and cannot be private. The only state
 * an injector holds is its set of providers.
 */
package com.zoho.sheet.android.reader.feature.sheetlist;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.hyperlink.HrefPopupView;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SheetTabGestureListener_MembersInjector implements MembersInjector<SheetTabGestureListener> {
  /**
   * There is one provider per injected field. The listener's constructor arguments, the owner and
   * the view model, are not handled here.
   */
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<SheetTabsAdapter> adapterProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<HrefPopupView> hrefPopupViewProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  public SheetTabGestureListener_MembersInjector(Provider<AppCompatActivity> activityProvider,
      Provider<SheetTabsAdapter> adapterProvider, Provider<Workbook> workbookProvider,
      Provider<SheetListView> sheetListViewProvider,
      Provider<HrefPopupView> hrefPopupViewProvider, Provider<EditMode> editModeProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider) {
    this.activityProvider = activityProvider;
    this.adapterProvider = adapterProvider;
    this.workbookProvider = workbookProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.hrefPopupViewProvider = hrefPopupViewProvider;
    this.editModeProvider = editModeProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
  }

  /**
   * Does the same as the constructor but returns the object through the MembersInjector interface.
   */
  public static MembersInjector<SheetTabGestureListener> create(Provider<AppCompatActivity> activityProvider,
      Provider<SheetTabsAdapter> adapterProvider, Provider<Workbook> workbookProvider,
      Provider<SheetListView> sheetListViewProvider,
      Provider<HrefPopupView> hrefPopupViewProvider, Provider<EditMode> editModeProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider) {
    return new SheetTabGestureListener_MembersInjector(activityProvider, adapterProvider, workbookProvider, sheetListViewProvider, hrefPopupViewProvider, editModeProvider, formulaEditModeProvider, rangeSelectorModeProvider);
  }

  @Override
  public void injectMembers(SheetTabGestureListener instance) {
    // Each provider is asked once per call, so injecting two listeners asks every provider twice.
    injectActivity(instance, activityProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectWorkbook(instance, workbookProvider.get());
    injectSheetListView(instance, sheetListViewProvider.get());
    injectHrefPopupView(instance, hrefPopupViewProvider.get());
    injectEditMode(instance, editModeProvider.get());
    injectFormulaEditMode(instance, formulaEditModeProvider.get());
    injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    // Kept last so the detector is created only after every field above has been written.
    // SheetTabGestureListener_Factory.get follows the same order.
    injectCreateGestureDetector(instance);
  }

  /**
   * Plain assignment with no null check, so a null from the provider is stored as it is.
   */
  public static void injectActivity(SheetTabGestureListener instance,
      AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectAdapter(SheetTabGestureListener instance, SheetTabsAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectWorkbook(SheetTabGestureListener instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectSheetListView(SheetTabGestureListener instance,
      SheetListView sheetListView) {
    instance.sheetListView = sheetListView;
  }

  public static void injectHrefPopupView(SheetTabGestureListener instance,
      HrefPopupView hrefPopupView) {
    instance.hrefPopupView = hrefPopupView;
  }

  public static void injectEditMode(SheetTabGestureListener instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  public static void injectFormulaEditMode(SheetTabGestureListener instance,
      FormulaEditMode formulaEditMode) {
    instance.formulaEditMode = formulaEditMode;
  }

  public static void injectRangeSelectorMode(SheetTabGestureListener instance,
      RangeSelectorMode rangeSelectorMode) {
    instance.rangeSelectorMode = rangeSelectorMode;
  }

  /**
   * Calls the instance's setup method with no arguments. Calling it before the setters would run
   * it against unset fields.
   */
  public static void injectCreateGestureDetector(SheetTabGestureListener instance) {
    instance.createGestureDetector();
  }
}
