/*
 * Sets the nine dependency fields of a GridViewManager that was built elsewhere, reading each
 * value from a stored Provider. injectMembers fetches each value and passes it to the matching
 * static method, which assigns a single field. GridViewManager_Factory calls these same static
 * methods right after the constructor runs, so both paths leave the object with the same fields
 * set. The constructor values, the LifecycleOwner and view model, are not handled here and must
 * already be in place.
 */
package com.zoho.sheet.android.reader.feature.grid;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl;
import com.zoho.sheet.android.reader.feature.imageincell.CellImageView;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Providers are kept for the injector's lifetime and asked for a value on each injectMembers call.
 * Repeated injection can therefore give different objects if a provider returns a new one each
 * time.
 */
public final class GridViewManager_MembersInjector implements MembersInjector<GridViewManager> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<MultiSelectionMode> multiSelectionModeProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<FormulaBarEnabled> formulaBarEnabledProvider;

  private final Provider<GridMetaDataImpl> gridMetaDataProvider;

  private final Provider<RangeSelectorMode> rangeSelectionModeProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<CellImageView> cellImageViewProvider;

  /**
   * Stores the providers without calling any of them.
   */
  public GridViewManager_MembersInjector(Provider<AppCompatActivity> activityProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<MultiSelectionMode> multiSelectionModeProvider,
      Provider<EditMode> editModeProvider,
      Provider<FormulaBarEnabled> formulaBarEnabledProvider,
      Provider<GridMetaDataImpl> gridMetaDataProvider,
      Provider<RangeSelectorMode> rangeSelectionModeProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<CellImageView> cellImageViewProvider) {
    this.activityProvider = activityProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.multiSelectionModeProvider = multiSelectionModeProvider;
    this.editModeProvider = editModeProvider;
    this.formulaBarEnabledProvider = formulaBarEnabledProvider;
    this.gridMetaDataProvider = gridMetaDataProvider;
    this.rangeSelectionModeProvider = rangeSelectionModeProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.cellImageViewProvider = cellImageViewProvider;
  }

  /**
   * Wraps the constructor with the same positional parameter order.
   */
  public static MembersInjector<GridViewManager> create(
      Provider<AppCompatActivity> activityProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<MultiSelectionMode> multiSelectionModeProvider,
      Provider<EditMode> editModeProvider,
      Provider<FormulaBarEnabled> formulaBarEnabledProvider,
      Provider<GridMetaDataImpl> gridMetaDataProvider,
      Provider<RangeSelectorMode> rangeSelectionModeProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<CellImageView> cellImageViewProvider) {
    return new GridViewManager_MembersInjector(activityProvider, gridViewPresenterProvider, multiSelectionModeProvider, editModeProvider, formulaBarEnabledProvider, gridMetaDataProvider, rangeSelectionModeProvider, formulaEditModeProvider, cellImageViewProvider);
  }

  /**
   * Fields are fetched and set in declaration order. A provider that throws stops the sequence,
   * leaving earlier fields set and later ones unchanged.
   */
  @Override
  public void injectMembers(GridViewManager instance) {
    injectActivity(instance, activityProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectMultiSelectionMode(instance, multiSelectionModeProvider.get());
    injectEditMode(instance, editModeProvider.get());
    injectFormulaBarEnabled(instance, formulaBarEnabledProvider.get());
    injectGridMetaData(instance, gridMetaDataProvider.get());
    injectRangeSelectionMode(instance, rangeSelectionModeProvider.get());
    injectFormulaEditMode(instance, formulaEditModeProvider.get());
    injectCellImageView(instance, cellImageViewProvider.get());
  }

  /**
   * Assigns the field directly with no null check, which needs package access to GridViewManager's
   * fields. A repeat call just replaces the previous value.
   */
  public static void injectActivity(GridViewManager instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectGridViewPresenter(GridViewManager instance,
      GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectMultiSelectionMode(GridViewManager instance,
      MultiSelectionMode multiSelectionMode) {
    instance.multiSelectionMode = multiSelectionMode;
  }

  public static void injectEditMode(GridViewManager instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  /**
   * The FormulaBarEnabled object is stored as returned; this method neither reads nor changes it.
   */
  public static void injectFormulaBarEnabled(GridViewManager instance,
      FormulaBarEnabled formulaBarEnabled) {
    instance.formulaBarEnabled = formulaBarEnabled;
  }

  public static void injectGridMetaData(GridViewManager instance, GridMetaDataImpl gridMetaData) {
    instance.gridMetaData = gridMetaData;
  }

  /**
   * The field rangeSelectionMode holds a RangeSelectorMode; the name differs from the type, but it
   * is the one field both the factory and injectMembers write.
   */
  public static void injectRangeSelectionMode(GridViewManager instance,
      RangeSelectorMode rangeSelectionMode) {
    instance.rangeSelectionMode = rangeSelectionMode;
  }

  public static void injectFormulaEditMode(GridViewManager instance,
      FormulaEditMode formulaEditMode) {
    instance.formulaEditMode = formulaEditMode;
  }

  /**
   * Last field in both the factory's and injectMembers' sequence, so it is set only when every
   * earlier provider returned without throwing.
   */
  public static void injectCellImageView(GridViewManager instance, CellImageView cellImageView) {
    instance.cellImageView = cellImageView;
  }
}
