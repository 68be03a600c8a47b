/*
 * Performs field and method injection on a CellContentView that is already constructed, leaving
 * the constructor arguments to CellContentView_Factory. injectMembers fetches each dependency from
 * its provider and applies it through the static inject methods, which the factory also calls
 * directly after construction. Both places use the same order: five field assignments, then the
 * initViews call with the SelectionView.
 */
package com.zoho.sheet.android.reader.feature.formulabar;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class CellContentView_MembersInjector implements MembersInjector<CellContentView> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  /**
   * Provides the value for resourceId; the matching inject method carries the qualifier name
   * "rid".
   */
  private final Provider<StringBuffer> resourceIdProvider;

  private final Provider<SelectionView> selectionViewProvider;

  public CellContentView_MembersInjector(Provider<AppCompatActivity> activityProvider,
      Provider<GridViewManager> gridViewManagerProvider, Provider<EditMode> editModeProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<StringBuffer> resourceIdProvider, Provider<SelectionView> selectionViewProvider) {
    this.activityProvider = activityProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.editModeProvider = editModeProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.resourceIdProvider = resourceIdProvider;
    this.selectionViewProvider = selectionViewProvider;
  }

  public static MembersInjector<CellContentView> create(
      Provider<AppCompatActivity> activityProvider,
      Provider<GridViewManager> gridViewManagerProvider, Provider<EditMode> editModeProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<StringBuffer> resourceIdProvider, Provider<SelectionView> selectionViewProvider) {
    return new CellContentView_MembersInjector(activityProvider, gridViewManagerProvider, editModeProvider, gridViewPresenterProvider, resourceIdProvider, selectionViewProvider);
  }

  @Override
  public void injectMembers(CellContentView instance) {
    injectActivity(instance, activityProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectEditMode(instance, editModeProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectResourceId(instance, resourceIdProvider.get());
    // Runs after every field injection above, so initViews sees activity, gridViewManager,
    // editMode, gridViewPresenter and resourceId already set.
    injectInitViews(instance, selectionViewProvider.get());
  }

  /**
   * Each static inject method writes straight into a field of the view, so those fields must be
   * visible within this package, and calling one again overwrites the earlier value.
   */
  public static void injectActivity(CellContentView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectGridViewManager(CellContentView instance,
      GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  public static void injectEditMode(CellContentView instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  public static void injectGridViewPresenter(CellContentView instance,
      GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  @Named("rid")
  public static void injectResourceId(CellContentView instance, StringBuffer resourceId) {
    instance.resourceId = resourceId;
  }

  /**
   * Unlike the other inject methods, this one passes the SelectionView to initViews instead of
   * storing it, so the work initViews does happens at injection time and is repeated by any repeat
   * call.
   */
  public static void injectInitViews(CellContentView instance, SelectionView selectionView) {
    instance.initViews(selectionView);
  }
}
