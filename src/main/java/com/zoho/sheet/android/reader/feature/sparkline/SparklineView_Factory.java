/*
 * Builds a SparklineView for Dagger in two stages. The constructor receives the lifecycle owner
 * and the view model. The remaining four dependencies (the activity, the rid buffer, the
 * FormulaBarEnabled state and the grid presenter) are then written into fields through
 * SparklineView_MembersInjector. Each get() call makes a new view and asks every provider once.
 * Whether the view model and other values are shared between views depends on how those providers
 * are bound.
 */
package com.zoho.sheet.android.reader.feature.sparkline;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SparklineView_Factory implements Factory<SparklineView> {
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<SparklineViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<StringBuffer> ridProvider;

  private final Provider<FormulaBarEnabled> formulaBarEnabledProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  public SparklineView_Factory(Provider<LifecycleOwner> ownerProvider,
      Provider<SparklineViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider, Provider<StringBuffer> ridProvider,
      Provider<FormulaBarEnabled> formulaBarEnabledProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.ridProvider = ridProvider;
    this.formulaBarEnabledProvider = formulaBarEnabledProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
  }

  @Override
  public SparklineView get() {
    // The owner and view model are constructor arguments, so they are usable inside the
    // SparklineView constructor. The four fields set below are assigned only after the constructor
    // returns and are still unset while it runs.
    SparklineView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    SparklineView_MembersInjector.injectActivity(instance, activityProvider.get());
    // The view keeps a reference to whatever StringBuffer the provider returns. If the binding
    // hands out one shared buffer, changes made to it elsewhere are visible to the view.
    SparklineView_MembersInjector.injectRid(instance, ridProvider.get());
    SparklineView_MembersInjector.injectFormulaBarEnabled(instance, formulaBarEnabledProvider.get());
    SparklineView_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    return instance;
  }

  public static SparklineView_Factory create(Provider<LifecycleOwner> ownerProvider,
      Provider<SparklineViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider, Provider<StringBuffer> ridProvider,
      Provider<FormulaBarEnabled> formulaBarEnabledProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider) {
    return new SparklineView_Factory(ownerProvider, viewModelProvider, activityProvider, ridProvider, formulaBarEnabledProvider, gridViewPresenterProvider);
  }

  /**
   * This only runs the constructor. The activity, rid, formulaBarEnabled and gridViewPresenter
   * fields stay unset until the members injector fills them.
   */
  public static SparklineView newInstance(LifecycleOwner owner, SparklineViewModel viewModel) {
    return new SparklineView(owner, viewModel);
  }
}
