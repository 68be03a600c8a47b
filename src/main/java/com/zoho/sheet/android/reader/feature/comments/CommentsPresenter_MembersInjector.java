/*
 * Assigns the dependencies of an already constructed CommentsPresenter and then runs its two setup
 * methods. injectMembers pulls one value from each of ten providers and passes each to a static
 * setter that writes straight into a presenter field. It finishes by calling inflate() and then
 * injectListeners(). The setters are public and static so CommentsPresenter_Factory can run the
 * same sequence after building the presenter itself. Because they assign fields directly, those
 * presenter fields must stay reachable from this package.
 */
package com.zoho.sheet.android.reader.feature.comments;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector, so it works on a presenter it is handed and never
 * constructs one.
 */
public final class CommentsPresenter_MembersInjector implements MembersInjector<CommentsPresenter> {
  /**
   * Holds one provider per injected field; the lifecycle owner and the view model have no provider
   * here because they arrive through the presenter's constructor.
   */
  private final Provider<StringBuffer> ridProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<FormulaBarEnabled> formulaBarEnabledProvider;

  private final Provider<FullscreenMode> fullScreenModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs.
   */
  public CommentsPresenter_MembersInjector(Provider<StringBuffer> ridProvider,
      Provider<AppCompatActivity> activityProvider, Provider<ToolbarView> toolbarViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<SheetListView> sheetListViewProvider, Provider<GridViewManager> gridViewManagerProvider,
      Provider<FormulaBarEnabled> formulaBarEnabledProvider,
      Provider<FullscreenMode> fullScreenModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<OlePresenter> olePresenterProvider) {
    this.ridProvider = ridProvider;
    this.activityProvider = activityProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.formulaBarEnabledProvider = formulaBarEnabledProvider;
    this.fullScreenModeProvider = fullScreenModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.olePresenterProvider = olePresenterProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface, with the arguments passed
   * straight to the constructor in the same order.
   */
  public static MembersInjector<CommentsPresenter> create(Provider<StringBuffer> ridProvider,
      Provider<AppCompatActivity> activityProvider, Provider<ToolbarView> toolbarViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<SheetListView> sheetListViewProvider, Provider<GridViewManager> gridViewManagerProvider,
      Provider<FormulaBarEnabled> formulaBarEnabledProvider,
      Provider<FullscreenMode> fullScreenModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<OlePresenter> olePresenterProvider) {
    return new CommentsPresenter_MembersInjector(ridProvider, activityProvider, toolbarViewProvider, gridViewPresenterProvider, sheetListViewProvider, gridViewManagerProvider, formulaBarEnabledProvider, fullScreenModeProvider, rangeSelectorModeProvider, olePresenterProvider);
  }

  @Override
  public void injectMembers(CommentsPresenter instance) {
    // Follows the same order as CommentsPresenter_Factory.get(); changing one without the other
    // makes the two paths set the fields in different orders.
    injectRid(instance, ridProvider.get());
    injectActivity(instance, activityProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectSheetListView(instance, sheetListViewProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectFormulaBarEnabled(instance, formulaBarEnabledProvider.get());
    injectFullScreenMode(instance, fullScreenModeProvider.get());
    injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    injectOlePresenter(instance, olePresenterProvider.get());
    // The two method calls come last so that every field above is already assigned when they run,
    // and inflate() always precedes injectListeners().
    injectInflate(instance);
    injectInjectListeners(instance);
  }

  @Named("rid")
  public static void injectRid(CommentsPresenter instance, StringBuffer rid) {
    // The reference is assigned as-is, so the presenter holds the very buffer the provider
    // returned, not a copy.
    instance.rid = rid;
  }

  /**
   * Like every setter here, this is a plain field write with no null check, and a later call
   * overwrites an earlier value.
   */
  public static void injectActivity(CommentsPresenter instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectToolbarView(CommentsPresenter instance, ToolbarView toolbarView) {
    instance.toolbarView = toolbarView;
  }

  public static void injectGridViewPresenter(CommentsPresenter instance,
      GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectSheetListView(CommentsPresenter instance, SheetListView sheetListView) {
    instance.sheetListView = sheetListView;
  }

  public static void injectGridViewManager(CommentsPresenter instance,
      GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  public static void injectFormulaBarEnabled(CommentsPresenter instance,
      FormulaBarEnabled formulaBarEnabled) {
    instance.formulaBarEnabled = formulaBarEnabled;
  }

  public static void injectFullScreenMode(CommentsPresenter instance,
      FullscreenMode fullScreenMode) {
    instance.fullScreenMode = fullScreenMode;
  }

  public static void injectRangeSelectorMode(CommentsPresenter instance,
      RangeSelectorMode rangeSelectorMode) {
    instance.rangeSelectorMode = rangeSelectorMode;
  }

  public static void injectOlePresenter(CommentsPresenter instance, OlePresenter olePresenter) {
    instance.olePresenter = olePresenter;
  }

  /**
   * Calls the presenter's inflate() instead of setting a field; in any caller it must stay after
   * the field setters.
   */
  public static void injectInflate(CommentsPresenter instance) {
    instance.inflate();
  }

  /**
   * Runs injectListeners() on the presenter; both callers in these files invoke it as the final
   * step.
   */
  public static void injectInjectListeners(CommentsPresenter instance) {
    instance.injectListeners();
  }
}
