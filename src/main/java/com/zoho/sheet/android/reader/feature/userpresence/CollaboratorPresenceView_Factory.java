/*
 * Builds a CollaboratorPresenceView by combining constructor injection and field injection. get
 * passes the lifecycle owner and the view model to the two-argument constructor. It then assigns
 * six more dependencies through the static setters of CollaboratorPresenceView_MembersInjector,
 * and finally hands a selection view and a grid layout callback view to attachListeners. The
 * factory stores none of those last two values; it only passes them through as arguments. Every
 * get call reads all ten providers again, so a new view model is requested for each view unless
 * its binding is scoped.
 */
package com.zoho.sheet.android.reader.feature.userpresence;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollaboratorPresenceView_Factory implements Factory<CollaboratorPresenceView> {
  /**
   * These two providers feed the constructor rather than a field setter.
   */
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<CollaboratorPresenceViewModel> viewModelProvider;

  private final Provider<StringBuffer> ridProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  /**
   * These two values feed no field of the view; get uses them only as arguments to
   * attachListeners.
   */
  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  public CollaboratorPresenceView_Factory(Provider<LifecycleOwner> ownerProvider,
      Provider<CollaboratorPresenceViewModel> viewModelProvider,
      Provider<StringBuffer> ridProvider, Provider<AppCompatActivity> activityProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<ToolbarView> toolbarViewProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.ridProvider = ridProvider;
    this.activityProvider = activityProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
  }

  @Override
  public CollaboratorPresenceView get() {
    // The owner and the view model arrive through the constructor, so they are available during
    // construction, unlike the fields assigned below.
    CollaboratorPresenceView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    CollaboratorPresenceView_MembersInjector.injectRid(instance, ridProvider.get());
    CollaboratorPresenceView_MembersInjector.injectActivity(instance, activityProvider.get());
    CollaboratorPresenceView_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    CollaboratorPresenceView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    CollaboratorPresenceView_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    CollaboratorPresenceView_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    // The selection and grid callback views are read only here, after the rid, activity, grid,
    // toolbar and range selector fields are set, so attachListeners runs with all of those already
    // assigned.
    CollaboratorPresenceView_MembersInjector.injectAttachListeners(instance, selectionViewProvider.get(), gridLayoutCallbackViewProvider.get());
    return instance;
  }

  /**
   * Stores the ten providers without calling any of them; nothing is resolved until get.
   */
  public static CollaboratorPresenceView_Factory create(Provider<LifecycleOwner> ownerProvider,
      Provider<CollaboratorPresenceViewModel> viewModelProvider,
      Provider<StringBuffer> ridProvider, Provider<AppCompatActivity> activityProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<ToolbarView> toolbarViewProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider) {
    return new CollaboratorPresenceView_Factory(ownerProvider, viewModelProvider, ridProvider, activityProvider, gridViewPresenterProvider, gridViewManagerProvider, toolbarViewProvider, rangeSelectorModeProvider, selectionViewProvider, gridLayoutCallbackViewProvider);
  }

  /**
   * Performs only constructor injection; the six fields stay unset and attachListeners is not
   * called.
   */
  public static CollaboratorPresenceView newInstance(LifecycleOwner owner,
      CollaboratorPresenceViewModel viewModel) {
    return new CollaboratorPresenceView(owner, viewModel);
  }
}
