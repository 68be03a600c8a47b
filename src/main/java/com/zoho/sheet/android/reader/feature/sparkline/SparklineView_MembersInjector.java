/*
 * Injects four fields into an existing SparklineView: the hosting AppCompatActivity, a
 * StringBuffer qualified as rid, the FormulaBarEnabled state holder and the GridViewPresenter.
 * injectMembers reads each provider once and assigns the results in a fixed order. The static
 * inject methods let SparklineView_Factory make the same assignments right after constructing the
 * view. Nothing here runs setup on the view after injection, so any view logic that needs these
 * fields must wait until they are set.
 */
package com.zoho.sheet.android.reader.feature.sparkline;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class SparklineView_MembersInjector implements MembersInjector<SparklineView> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<StringBuffer> ridProvider;

  private final Provider<FormulaBarEnabled> formulaBarEnabledProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  public SparklineView_MembersInjector(Provider<AppCompatActivity> activityProvider,
      Provider<StringBuffer> ridProvider, Provider<FormulaBarEnabled> formulaBarEnabledProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider) {
    this.activityProvider = activityProvider;
    this.ridProvider = ridProvider;
    this.formulaBarEnabledProvider = formulaBarEnabledProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
  }

  public static MembersInjector<SparklineView> create(
      Provider<AppCompatActivity> activityProvider, Provider<StringBuffer> ridProvider,
      Provider<FormulaBarEnabled> formulaBarEnabledProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider) {
    return new SparklineView_MembersInjector(activityProvider, ridProvider, formulaBarEnabledProvider, gridViewPresenterProvider);
  }

  @Override
  public void injectMembers(SparklineView instance) {
    injectActivity(instance, activityProvider.get());
    injectRid(instance, ridProvider.get());
    injectFormulaBarEnabled(instance, formulaBarEnabledProvider.get());
    // The four assignments are independent of each other. Unlike the view model injector, no
    // initialization call follows them.
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
  }

  public static void injectActivity(SparklineView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  /**
   * The rid qualifier selects a specific StringBuffer binding. An unqualified StringBuffer
   * elsewhere in the graph is not used for this field.
   */
  @Named("rid")
  public static void injectRid(SparklineView instance, StringBuffer rid) {
    instance.rid = rid;
  }

  public static void injectFormulaBarEnabled(SparklineView instance,
      FormulaBarEnabled formulaBarEnabled) {
    instance.formulaBarEnabled = formulaBarEnabled;
  }

  public static void injectGridViewPresenter(SparklineView instance,
      GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }
}
