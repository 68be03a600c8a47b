/*
 * Completes a CollaboratorPresenceView after its construction. injectMembers reads eight
 * providers, writes six of the values into fields of the instance and passes the remaining two to
 * attachListeners. The lifecycle owner and the view model are absent here because the view takes
 * them through its constructor, which CollaboratorPresenceView_Factory calls before using these
 * same static setters. Because both paths call the same static methods, fields are assigned in one
 * order and attachListeners always comes last.
 */
package com.zoho.sheet.android.reader.feature.userpresence;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class CollaboratorPresenceView_MembersInjector implements MembersInjector<CollaboratorPresenceView> {
  private final Provider<StringBuffer> ridProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  /**
   * This provider and the next feed no field; their values are only arguments to attachListeners.
   */
  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  public CollaboratorPresenceView_MembersInjector(Provider<StringBuffer> ridProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<ToolbarView> toolbarViewProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider) {
    this.ridProvider = ridProvider;
    this.activityProvider = activityProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
  }

  /**
   * Returns the MembersInjector interface and reads no provider until injectMembers is called.
   */
  public static MembersInjector<CollaboratorPresenceView> create(
      Provider<StringBuffer> ridProvider, Provider<AppCompatActivity> activityProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<ToolbarView> toolbarViewProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider) {
    return new CollaboratorPresenceView_MembersInjector(ridProvider, activityProvider, gridViewPresenterProvider, gridViewManagerProvider, toolbarViewProvider, rangeSelectorModeProvider, selectionViewProvider, gridLayoutCallbackViewProvider);
  }

  @Override
  public void injectMembers(CollaboratorPresenceView instance) {
    injectRid(instance, ridProvider.get());
    injectActivity(instance, activityProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
    injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    // Runs after all six field setters, so listeners attached here see those fields already
    // assigned.
    injectAttachListeners(instance, selectionViewProvider.get(), gridLayoutCallbackViewProvider.get());
  }

  @Named("rid")
  public static void injectRid(CollaboratorPresenceView instance, StringBuffer rid) {
    // The reference itself is stored, not a copy of its text, so later changes made to that buffer
    // through any other holder show up in instance.rid.
    instance.rid = rid;
  }

  public static void injectActivity(CollaboratorPresenceView instance,
      AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectGridViewPresenter(CollaboratorPresenceView instance,
      GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectGridViewManager(CollaboratorPresenceView instance,
      GridViewManager gridViewManager) {
    // Like the other setters, assigns directly with no null check.
    instance.gridViewManager = gridViewManager;
  }

  public static void injectToolbarView(CollaboratorPresenceView instance,
      ToolbarView toolbarView) {
    instance.toolbarView = toolbarView;
  }

  public static void injectRangeSelectorMode(CollaboratorPresenceView instance,
      RangeSelectorMode rangeSelectorMode) {
    instance.rangeSelectorMode = rangeSelectorMode;
  }

  /**
   * Unlike the other setters, this writes no field itself; whatever is kept from the two views is
   * decided inside attachListeners.
   */
  public static void injectAttachListeners(CollaboratorPresenceView instance,
      SelectionView selectionView, GridLayoutCallbackView gridLayoutCallbackView) {
    instance.attachListeners(selectionView, gridLayoutCallbackView);
  }
}
