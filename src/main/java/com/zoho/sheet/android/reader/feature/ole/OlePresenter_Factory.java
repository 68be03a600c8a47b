/*
 * Creates an OlePresenter for Dagger from ten providers. The lifecycle owner and OlePresenterModel
 * go to the constructor. The activity, grid metadata, grid view presenter, and the find, edit,
 * range selector and multi-selection mode objects are then set as fields through
 * OlePresenter_MembersInjector. initViews runs after that, and only then is a grid view manager
 * fetched and passed to attachOleScrollListener as an argument rather than stored through a field
 * setter.
 */
package com.zoho.sheet.android.reader.feature.ole;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OlePresenter_Factory implements Factory<OlePresenter> {
  private final Provider<LifecycleOwner> ownerProvider;

  /**
   * Supplies the model passed to the OlePresenter constructor together with the lifecycle owner.
   */
  private final Provider<OlePresenterModel> olePresenterModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridMetaDataImpl> gridMetaDataProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<FindMode> findModeProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<MultiSelectionMode> multiSelectionModeProvider;

  /**
   * Used only in the final step of get, as the argument to attachOleScrollListener, not as an
   * injected field.
   */
  private final Provider<GridViewManager> gridViewManagerProvider;

  /**
   * Only stores the providers; none of them is asked for a value until get runs.
   */
  public OlePresenter_Factory(Provider<LifecycleOwner> ownerProvider,
      Provider<OlePresenterModel> olePresenterModelProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<GridMetaDataImpl> gridMetaDataProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider, Provider<FindMode> findModeProvider,
      Provider<EditMode> editModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<MultiSelectionMode> multiSelectionModeProvider,
      Provider<GridViewManager> gridViewManagerProvider) {
    this.ownerProvider = ownerProvider;
    this.olePresenterModelProvider = olePresenterModelProvider;
    this.activityProvider = activityProvider;
    this.gridMetaDataProvider = gridMetaDataProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.findModeProvider = findModeProvider;
    this.editModeProvider = editModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.multiSelectionModeProvider = multiSelectionModeProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
  }

  @Override
  public OlePresenter get() {
    // Constructor dependencies are fetched first, so the seven injected fields are still unset
    // while the OlePresenter constructor runs.
    OlePresenter instance = newInstance(ownerProvider.get(), olePresenterModelProvider.get());
    OlePresenter_MembersInjector.injectActivity(instance, activityProvider.get());
    OlePresenter_MembersInjector.injectGridMetaData(instance, gridMetaDataProvider.get());
    OlePresenter_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    OlePresenter_MembersInjector.injectFindMode(instance, findModeProvider.get());
    OlePresenter_MembersInjector.injectEditMode(instance, editModeProvider.get());
    OlePresenter_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    OlePresenter_MembersInjector.injectMultiSelectionMode(instance, multiSelectionModeProvider.get());
    // initViews must follow the seven field setters so that it runs with the activity and mode
    // objects in place.
    OlePresenter_MembersInjector.injectInitViews(instance);
    // The grid view manager is requested only here, after initViews, so the scroll listener is
    // attached once the views are set up. Swapping these two steps would attach it before
    // initViews.
    OlePresenter_MembersInjector.injectAttachOleScrollListener(instance, gridViewManagerProvider.get());
    return instance;
  }

  public static OlePresenter_Factory create(Provider<LifecycleOwner> ownerProvider,
      Provider<OlePresenterModel> olePresenterModelProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<GridMetaDataImpl> gridMetaDataProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider, Provider<FindMode> findModeProvider,
      Provider<EditMode> editModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<MultiSelectionMode> multiSelectionModeProvider,
      Provider<GridViewManager> gridViewManagerProvider) {
    return new OlePresenter_Factory(ownerProvider, olePresenterModelProvider, activityProvider, gridMetaDataProvider, gridViewPresenterProvider, findModeProvider, editModeProvider, rangeSelectorModeProvider, multiSelectionModeProvider, gridViewManagerProvider);
  }

  /**
   * Constructs the presenter from the two constructor arguments only; field injection, initViews
   * and attachOleScrollListener are left to the caller.
   */
  public static OlePresenter newInstance(LifecycleOwner owner, OlePresenterModel model) {
    return new OlePresenter(owner, model);
  }
}
