/*
 * Completes an already constructed OlePresenter by setting seven fields from stored providers,
 * calling initViews, and then calling attachOleScrollListener with a grid view manager.
 * injectMembers runs these steps in a fixed order. OlePresenter_Factory calls the same static
 * methods in the same order after building the presenter. The setters assign fields with no
 * checks, so a null from a provider is stored as is.
 */
package com.zoho.sheet.android.reader.feature.ole;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OlePresenter_MembersInjector implements MembersInjector<OlePresenter> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridMetaDataImpl> gridMetaDataProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<FindMode> findModeProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<MultiSelectionMode> multiSelectionModeProvider;

  /**
   * Not tied to a field; its value is passed straight to attachOleScrollListener at the end of
   * injectMembers.
   */
  private final Provider<GridViewManager> gridViewManagerProvider;

  /**
   * Takes providers for everything except the constructor arguments, the lifecycle owner and the
   * model, which this injector never touches.
   */
  public OlePresenter_MembersInjector(Provider<AppCompatActivity> activityProvider,
      Provider<GridMetaDataImpl> gridMetaDataProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider, Provider<FindMode> findModeProvider,
      Provider<EditMode> editModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<MultiSelectionMode> multiSelectionModeProvider,
      Provider<GridViewManager> gridViewManagerProvider) {
    this.activityProvider = activityProvider;
    this.gridMetaDataProvider = gridMetaDataProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.findModeProvider = findModeProvider;
    this.editModeProvider = editModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.multiSelectionModeProvider = multiSelectionModeProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
  }

  /**
   * Static entry point that wraps the providers in a new injector without requesting any value.
   */
  public static MembersInjector<OlePresenter> create(Provider<AppCompatActivity> activityProvider,
      Provider<GridMetaDataImpl> gridMetaDataProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider, Provider<FindMode> findModeProvider,
      Provider<EditMode> editModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<MultiSelectionMode> multiSelectionModeProvider,
      Provider<GridViewManager> gridViewManagerProvider) {
    return new OlePresenter_MembersInjector(activityProvider, gridMetaDataProvider, gridViewPresenterProvider, findModeProvider, editModeProvider, rangeSelectorModeProvider, multiSelectionModeProvider, gridViewManagerProvider);
  }

  @Override
  public void injectMembers(OlePresenter instance) {
    injectActivity(instance, activityProvider.get());
    injectGridMetaData(instance, gridMetaDataProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectFindMode(instance, findModeProvider.get());
    injectEditMode(instance, editModeProvider.get());
    injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    injectMultiSelectionMode(instance, multiSelectionModeProvider.get());
    // Runs after all seven field setters so that initViews can use them.
    injectInitViews(instance);
    // Comes after initViews, matching the factory's order, and fetches the manager from its
    // provider only at this point.
    injectAttachOleScrollListener(instance, gridViewManagerProvider.get());
  }

  /**
   * Each static setter writes one field directly, so these fields must be accessible from this
   * package. The factory calls them without creating an injector.
   */
  public static void injectActivity(OlePresenter instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectGridMetaData(OlePresenter instance, GridMetaDataImpl gridMetaData) {
    instance.gridMetaData = gridMetaData;
  }

  public static void injectGridViewPresenter(OlePresenter instance,
      GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectFindMode(OlePresenter instance, FindMode findMode) {
    instance.findMode = findMode;
  }

  public static void injectEditMode(OlePresenter instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  public static void injectRangeSelectorMode(OlePresenter instance,
      RangeSelectorMode rangeSelectorMode) {
    instance.rangeSelectorMode = rangeSelectorMode;
  }

  public static void injectMultiSelectionMode(OlePresenter instance,
      MultiSelectionMode multiSelectionMode) {
    instance.multiSelectionMode = multiSelectionMode;
  }

  /**
   * A separate method lets the factory run the same setup call at the same point in its sequence.
   */
  public static void injectInitViews(OlePresenter instance) {
    instance.initViews();
  }

  /**
   * Invokes a presenter method with the manager rather than assigning a field, so this injector
   * sets no gridViewManager field.
   */
  public static void injectAttachOleScrollListener(OlePresenter instance,
      GridViewManager gridViewManager) {
    instance.attachOleScrollListener(gridViewManager);
  }
}
