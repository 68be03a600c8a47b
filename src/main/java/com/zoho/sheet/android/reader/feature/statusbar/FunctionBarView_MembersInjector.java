/*
 * Injects the dependencies of a FunctionBarView that was already built with its owner and view
 * model. injectMembers sets four fields (activity, edit mode, find mode, multi-selection mode)
 * from providers and then passes a selection view and grid layout callback view to
 * initOnTapListener. The static methods are also used directly by FunctionBarView_Factory, so
 * construction through either class follows one sequence.
 */
package com.zoho.sheet.android.reader.feature.statusbar;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FunctionBarView_MembersInjector implements MembersInjector<FunctionBarView> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<FindMode> findModeProvider;

  private final Provider<MultiSelectionMode> multiSelectionModeProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  /**
   * Holds six providers; the owner and view model are absent because they reach the view only
   * through its constructor.
   */
  public FunctionBarView_MembersInjector(Provider<AppCompatActivity> activityProvider,
      Provider<EditMode> editModeProvider, Provider<FindMode> findModeProvider,
      Provider<MultiSelectionMode> multiSelectionModeProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider) {
    this.activityProvider = activityProvider;
    this.editModeProvider = editModeProvider;
    this.findModeProvider = findModeProvider;
    this.multiSelectionModeProvider = multiSelectionModeProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
  }

  /**
   * Returns the injector through the MembersInjector interface, with providers in the same order
   * as the constructor.
   */
  public static MembersInjector<FunctionBarView> create(Provider<AppCompatActivity> activityProvider,
      Provider<EditMode> editModeProvider, Provider<FindMode> findModeProvider,
      Provider<MultiSelectionMode> multiSelectionModeProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider) {
    return new FunctionBarView_MembersInjector(activityProvider, editModeProvider, findModeProvider, multiSelectionModeProvider, selectionViewProvider, gridLayoutCallbackViewProvider);
  }

  /**
   * Calls each provider once per invocation; repeating it on the same view overwrites the four
   * fields and calls initOnTapListener again.
   */
  @Override
  public void injectMembers(FunctionBarView instance) {
    injectActivity(instance, activityProvider.get());
    injectEditMode(instance, editModeProvider.get());
    injectFindMode(instance, findModeProvider.get());
    injectMultiSelectionMode(instance, multiSelectionModeProvider.get());
    // Kept after the field writes so that listener setup runs on a view whose activity and mode
    // fields are already set.
    injectInitOnTapListener(instance, selectionViewProvider.get(), gridLayoutCallbackViewProvider.get());
  }

  /**
   * Direct field write with no null check, as in each setter below.
   */
  public static void injectActivity(FunctionBarView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectEditMode(FunctionBarView instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  public static void injectFindMode(FunctionBarView instance, FindMode findMode) {
    instance.findMode = findMode;
  }

  public static void injectMultiSelectionMode(FunctionBarView instance,
      MultiSelectionMode multiSelectionMode) {
    instance.multiSelectionMode = multiSelectionMode;
  }

  /**
   * Unlike the other methods, this stores nothing itself; it hands both arguments to
   * initOnTapListener on the view.
   */
  public static void injectInitOnTapListener(FunctionBarView instance,
      SelectionView selectionView, GridLayoutCallbackView gridLayoutCallbackView) {
    instance.initOnTapListener(selectionView, gridLayoutCallbackView);
  }
}
