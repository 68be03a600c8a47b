/*
 * Builds a GridViewPresenter by passing the LifecycleOwner and GridViewViewModel to its
 * constructor, then setting seven fields through GridViewPresenter_MembersInjector's static
 * methods. The providers are only stored at construction and are queried on each get, which
 * creates a new presenter every time. The constructor values are fetched before any field value,
 * and the fields are set in a fixed order.
 */
package com.zoho.sheet.android.reader.feature.grid;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl;
import com.zoho.sheet.android.reader.feature.grid.data.SheetMetaDataImpl;
import com.zoho.sheet.android.reader.feature.imageincell.CellImageView;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GridViewPresenter_Factory implements Factory<GridViewPresenter> {
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<GridViewViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  /**
   * Feeds injectRid. The presenter keeps the same buffer object the provider returned, so writes
   * to it by any other holder of that object are visible to the presenter.
   */
  private final Provider<StringBuffer> ridProvider;

  private final Provider<GridMetaDataImpl> gridMetaDataProvider;

  private final Provider<SheetMetaDataImpl> sheetMetaDataProvider;

  private final Provider<HeadersEnabled> headersEnabledProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<CellImageView> cellImageViewProvider;

  /**
   * Stores the nine providers; none is called until get.
   */
  public GridViewPresenter_Factory(Provider<LifecycleOwner> ownerProvider,
      Provider<GridViewViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<StringBuffer> ridProvider,
      Provider<GridMetaDataImpl> gridMetaDataProvider,
      Provider<SheetMetaDataImpl> sheetMetaDataProvider,
      Provider<HeadersEnabled> headersEnabledProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<CellImageView> cellImageViewProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.ridProvider = ridProvider;
    this.gridMetaDataProvider = gridMetaDataProvider;
    this.sheetMetaDataProvider = sheetMetaDataProvider;
    this.headersEnabledProvider = headersEnabledProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.cellImageViewProvider = cellImageViewProvider;
  }

  /**
   * If any provider throws, the partly built presenter is discarded and never returned, and the
   * fields already set on it are lost with it.
   */
  @Override
  public GridViewPresenter get() {
    GridViewPresenter instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    GridViewPresenter_MembersInjector.injectActivity(instance, activityProvider.get());
    GridViewPresenter_MembersInjector.injectRid(instance, ridProvider.get());
    GridViewPresenter_MembersInjector.injectGridMetaData(instance, gridMetaDataProvider.get());
    GridViewPresenter_MembersInjector.injectSheetMetaData(instance, sheetMetaDataProvider.get());
    GridViewPresenter_MembersInjector.injectHeadersEnabled(instance, headersEnabledProvider.get());
    GridViewPresenter_MembersInjector.injectFormulaEditMode(instance, formulaEditModeProvider.get());
    GridViewPresenter_MembersInjector.injectCellImageView(instance, cellImageViewProvider.get());
    return instance;
  }

  /**
   * Parameter order matches the constructor, so providers are passed positionally in this order.
   */
  public static GridViewPresenter_Factory create(Provider<LifecycleOwner> ownerProvider,
      Provider<GridViewViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<StringBuffer> ridProvider,
      Provider<GridMetaDataImpl> gridMetaDataProvider,
      Provider<SheetMetaDataImpl> sheetMetaDataProvider,
      Provider<HeadersEnabled> headersEnabledProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<CellImageView> cellImageViewProvider) {
    return new GridViewPresenter_Factory(ownerProvider, viewModelProvider, activityProvider, ridProvider, gridMetaDataProvider, sheetMetaDataProvider, headersEnabledProvider, formulaEditModeProvider, cellImageViewProvider);
  }

  /**
   * Builds a bare presenter from only the two constructor values. The seven injected fields keep
   * their defaults until the inject methods set them.
   */
  public static GridViewPresenter newInstance(LifecycleOwner owner, GridViewViewModel viewModel) {
    return new GridViewPresenter(owner, viewModel);
  }
}
