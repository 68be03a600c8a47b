/*
 * Fills the injectable fields of an already constructed ToolbarView from ten providers and then
 * calls its createAppbarMenuView hook. injectMembers drives the sequence, querying each provider
 * and handing the value to a static setter that writes straight into the view's field.
 * ToolbarView_Factory calls these same static setters after constructing the view, so both paths
 * share one assignment per field. The order matters: every field is written before
 * createAppbarMenuView runs.
 */
package com.zoho.sheet.android.reader.feature.toolbar;

import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormatPainterMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

/**
 * Holds only providers and no per-view state, so one injector can fill many ToolbarView instances.
 */
public final class ToolbarView_MembersInjector implements MembersInjector<ToolbarView> {
  /**
   * Provider of the rid buffer; the view receives the buffer reference itself.
   */
  private final Provider<StringBuffer> ridProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<FindMode> findModeProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<FullscreenMode> fullscreenModeProvider;

  private final Provider<GridMetaDataImpl> gridMetaDataProvider;

  private final Provider<FormulaBarEnabled> formulaBarEnabledProvider;

  private final Provider<FormatPainterMode> formatPainterModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  /**
   * Stores the ten providers in the order injectMembers later reads them; nothing is resolved yet.
   */
  public ToolbarView_MembersInjector(Provider<StringBuffer> ridProvider,
      Provider<GridViewManager> gridViewManagerProvider, Provider<EditMode> editModeProvider,
      Provider<FindMode> findModeProvider, Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<FullscreenMode> fullscreenModeProvider, Provider<GridMetaDataImpl> gridMetaDataProvider,
      Provider<FormulaBarEnabled> formulaBarEnabledProvider,
      Provider<FormatPainterMode> formatPainterModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider) {
    this.ridProvider = ridProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.editModeProvider = editModeProvider;
    this.findModeProvider = findModeProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.fullscreenModeProvider = fullscreenModeProvider;
    this.gridMetaDataProvider = gridMetaDataProvider;
    this.formulaBarEnabledProvider = formulaBarEnabledProvider;
    this.formatPainterModeProvider = formatPainterModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface, so callers depend only on
   * injectMembers.
   */
  public static MembersInjector<ToolbarView> create(Provider<StringBuffer> ridProvider,
      Provider<GridViewManager> gridViewManagerProvider, Provider<EditMode> editModeProvider,
      Provider<FindMode> findModeProvider, Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<FullscreenMode> fullscreenModeProvider, Provider<GridMetaDataImpl> gridMetaDataProvider,
      Provider<FormulaBarEnabled> formulaBarEnabledProvider,
      Provider<FormatPainterMode> formatPainterModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider) {
    return new ToolbarView_MembersInjector(ridProvider, gridViewManagerProvider, editModeProvider, findModeProvider, gridViewPresenterProvider, fullscreenModeProvider, gridMetaDataProvider, formulaBarEnabledProvider, formatPainterModeProvider, rangeSelectorModeProvider);
  }

  @Override
  public void injectMembers(ToolbarView instance) {
    // Each provider's get() is invoked once per injectMembers call, just before its field is set;
    // if one throws, the fields after it stay unassigned and createAppbarMenuView is not reached.
    injectRid(instance, ridProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectEditMode(instance, editModeProvider.get());
    injectFindMode(instance, findModeProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectFullscreenMode(instance, fullscreenModeProvider.get());
    injectGridMetaData(instance, gridMetaDataProvider.get());
    injectFormulaBarEnabled(instance, formulaBarEnabledProvider.get());
    injectFormatPainterMode(instance, formatPainterModeProvider.get());
    injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    // Runs last as a post-injection hook, so, as in ToolbarView_Factory.get, all ten fields are
    // already set when it is called.
    injectCreateAppbarMenuView(instance);
  }

  @Named("rid")
  public static void injectRid(ToolbarView instance, StringBuffer rid) {
    // Writes the field directly with no check, so the field must be reachable from this package,
    // and a null argument is simply stored.
    instance.rid = rid;
  }

  /**
   * The remaining setters follow the same pattern: one direct field write with no checks, shared
   * by injectMembers and the factory.
   */
  public static void injectGridViewManager(ToolbarView instance, GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  public static void injectEditMode(ToolbarView instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  public static void injectFindMode(ToolbarView instance, FindMode findMode) {
    instance.findMode = findMode;
  }

  public static void injectGridViewPresenter(ToolbarView instance,
      GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectFullscreenMode(ToolbarView instance, FullscreenMode fullscreenMode) {
    instance.fullscreenMode = fullscreenMode;
  }

  public static void injectGridMetaData(ToolbarView instance, GridMetaDataImpl gridMetaData) {
    instance.gridMetaData = gridMetaData;
  }

  public static void injectFormulaBarEnabled(ToolbarView instance,
      FormulaBarEnabled formulaBarEnabled) {
    instance.formulaBarEnabled = formulaBarEnabled;
  }

  public static void injectFormatPainterMode(ToolbarView instance,
      FormatPainterMode formatPainterMode) {
    instance.formatPainterMode = formatPainterMode;
  }

  public static void injectRangeSelectorMode(ToolbarView instance,
      RangeSelectorMode rangeSelectorMode) {
    instance.rangeSelectorMode = rangeSelectorMode;
  }

  /**
   * Takes no dependency and only invokes the view's method, so calling it before the setters would
   * run createAppbarMenuView on a partly filled view.
   */
  public static void injectCreateAppbarMenuView(ToolbarView instance) {
    instance.createAppbarMenuView();
  }
}
