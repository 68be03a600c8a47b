/*
 * Builds SheetTabGestureListener objects from ten providers. Two of them feed the constructor, and
 * eight fill fields afterwards through the static setters of
 * SheetTabGestureListener_MembersInjector. A final call to createGestureDetector finishes setup.
 * Each get() call asks every provider once and returns a new listener. Whether listeners share the
 * injected objects depends on what the providers return. The factory keeps no state apart from the
 * providers given to its constructor.
 */
package com.zoho.sheet.android.reader.feature.sheetlist;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.hyperlink.HrefPopupView;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SheetTabGestureListener_Factory
    implements Factory<SheetTabGestureListener> {
  /**
   * Supplies the LifecycleOwner passed to the listener's constructor. viewModelProvider is the
   * only other constructor input, and the remaining eight providers are used only for field
   * injection.
   */
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<SheetListViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<SheetTabsAdapter> adapterProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<HrefPopupView> hrefPopupViewProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  /**
   * Stores the providers without calling them, so nothing is resolved until get() runs.
   */
  public SheetTabGestureListener_Factory(Provider<LifecycleOwner> ownerProvider,
      Provider<SheetListViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<SheetTabsAdapter> adapterProvider, Provider<Workbook> workbookProvider,
      Provider<SheetListView> sheetListViewProvider,
      Provider<HrefPopupView> hrefPopupViewProvider, Provider<EditMode> editModeProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.adapterProvider = adapterProvider;
    this.workbookProvider = workbookProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.hrefPopupViewProvider = hrefPopupViewProvider;
    this.editModeProvider = editModeProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
  }

  @Override
  public SheetTabGestureListener get() {
    // The constructor arguments come first because the field setters below need an existing
    // instance to write into.
    SheetTabGestureListener instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    SheetTabGestureListener_MembersInjector.injectActivity(instance, activityProvider.get());
    SheetTabGestureListener_MembersInjector.injectAdapter(instance, adapterProvider.get());
    SheetTabGestureListener_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    SheetTabGestureListener_MembersInjector.injectSheetListView(instance, sheetListViewProvider.get());
    SheetTabGestureListener_MembersInjector.injectHrefPopupView(instance, hrefPopupViewProvider.get());
    SheetTabGestureListener_MembersInjector.injectEditMode(instance, editModeProvider.get());
    SheetTabGestureListener_MembersInjector.injectFormulaEditMode(instance, formulaEditModeProvider.get());
    SheetTabGestureListener_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    // Runs only after all eight fields are assigned, so createGestureDetector can rely on them
    // being set. Moving it above any setter would make it run while that field is still unset.
    SheetTabGestureListener_MembersInjector.injectCreateGestureDetector(instance);
    return instance;
  }

  /**
   * Static entry point that wraps the ten providers in a new factory. It does the same as calling
   * the constructor.
   */
  public static SheetTabGestureListener_Factory create(
      Provider<LifecycleOwner> ownerProvider,
      Provider<SheetListViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<SheetTabsAdapter> adapterProvider, Provider<Workbook> workbookProvider,
      Provider<SheetListView> sheetListViewProvider,
      Provider<HrefPopupView> hrefPopupViewProvider, Provider<EditMode> editModeProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider) {
    return new SheetTabGestureListener_Factory(ownerProvider, viewModelProvider, activityProvider, adapterProvider, workbookProvider, sheetListViewProvider, hrefPopupViewProvider, editModeProvider, formulaEditModeProvider, rangeSelectorModeProvider);
  }

  /**
   * Runs only the constructor. Every injected field stays unset and createGestureDetector is not
   * called, so a direct caller must do those steps itself, in the same order as get().
   */
  public static SheetTabGestureListener newInstance(LifecycleOwner owner,
      SheetListViewModel viewModel) {
    return new SheetTabGestureListener(owner, viewModel);
  }
}
