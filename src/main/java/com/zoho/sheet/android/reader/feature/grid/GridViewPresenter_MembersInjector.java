/*
 * Fills the dependency fields of an already constructed GridViewPresenter as a Dagger
 * MembersInjector. The seven providers are stored once at construction. Each injectMembers call
 * asks every provider for a value and passes it to the matching static setter, which writes
 * straight into the presenter's field. The static setters are public and can be called on their
 * own, so field assignment for the presenter is kept in one place.
 */
package com.zoho.sheet.android.reader.feature.grid;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl;
import com.zoho.sheet.android.reader.feature.grid.data.SheetMetaDataImpl;
import com.zoho.sheet.android.reader.feature.imageincell.CellImageView;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class GridViewPresenter_MembersInjector implements MembersInjector<GridViewPresenter> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<StringBuffer> ridProvider;

  private final Provider<GridMetaDataImpl> gridMetaDataProvider;

  private final Provider<SheetMetaDataImpl> sheetMetaDataProvider;

  private final Provider<HeadersEnabled> headersEnabledProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<CellImageView> cellImageViewProvider;

  public GridViewPresenter_MembersInjector(Provider<AppCompatActivity> activityProvider,
      Provider<StringBuffer> ridProvider, Provider<GridMetaDataImpl> gridMetaDataProvider,
      Provider<SheetMetaDataImpl> sheetMetaDataProvider,
      Provider<HeadersEnabled> headersEnabledProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<CellImageView> cellImageViewProvider) {
    this.activityProvider = activityProvider;
    this.ridProvider = ridProvider;
    this.gridMetaDataProvider = gridMetaDataProvider;
    this.sheetMetaDataProvider = sheetMetaDataProvider;
    this.headersEnabledProvider = headersEnabledProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.cellImageViewProvider = cellImageViewProvider;
  }

  public static MembersInjector<GridViewPresenter> create(
      Provider<AppCompatActivity> activityProvider, Provider<StringBuffer> ridProvider,
      Provider<GridMetaDataImpl> gridMetaDataProvider,
      Provider<SheetMetaDataImpl> sheetMetaDataProvider,
      Provider<HeadersEnabled> headersEnabledProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<CellImageView> cellImageViewProvider) {
    return new GridViewPresenter_MembersInjector(activityProvider, ridProvider, gridMetaDataProvider, sheetMetaDataProvider, headersEnabledProvider, formulaEditModeProvider, cellImageViewProvider);
  }

  /**
   * Calls get() on each provider once per injection, in a fixed order: activity, rid, grid
   * metadata, sheet metadata, headers flag, formula mode, cell image view. Whether two injections
   * receive the same objects depends on how each binding is scoped, not on this class.
   */
  @Override
  public void injectMembers(GridViewPresenter instance) {
    injectActivity(instance, activityProvider.get());
    injectRid(instance, ridProvider.get());
    injectGridMetaData(instance, gridMetaDataProvider.get());
    injectSheetMetaData(instance, sheetMetaDataProvider.get());
    injectHeadersEnabled(instance, headersEnabledProvider.get());
    injectFormulaEditMode(instance, formulaEditModeProvider.get());
    injectCellImageView(instance, cellImageViewProvider.get());
  }

  /**
   * Assigns the field directly rather than through an accessor, so the presenter's field has to be
   * visible from this package; making it private would break this line.
   */
  public static void injectActivity(GridViewPresenter instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  /**
   * Ties this setter to the StringBuffer bound as "rid", keeping it apart from any other
   * StringBuffer in the object graph.
   */
  @Named("rid")
  public static void injectRid(GridViewPresenter instance, StringBuffer rid) {
    instance.rid = rid;
  }

  public static void injectGridMetaData(GridViewPresenter instance,
      GridMetaDataImpl gridMetaData) {
    instance.gridMetaData = gridMetaData;
  }

  public static void injectSheetMetaData(GridViewPresenter instance,
      SheetMetaDataImpl sheetMetaData) {
    instance.sheetMetaData = sheetMetaData;
  }

  public static void injectHeadersEnabled(GridViewPresenter instance,
      HeadersEnabled headersEnabled) {
    instance.headersEnabled = headersEnabled;
  }

  public static void injectFormulaEditMode(GridViewPresenter instance,
      FormulaEditMode formulaEditMode) {
    instance.formulaEditMode = formulaEditMode;
  }

  /**
   * Last of the seven setters; like the others it does no null check and simply overwrites
   * whatever the field held before.
   */
  public static void injectCellImageView(GridViewPresenter instance, CellImageView cellImageView) {
    instance.cellImageView = cellImageView;
  }
}
