/*
 * Creates a FunctionBarView using both constructor and member injection. The lifecycle owner and
 * view model are passed to the constructor. The activity and the edit, find and multi-selection
 * mode objects are then set as fields. Last, initOnTapListener is called with a selection view and
 * a grid layout callback view. Those two values are not stored by this class; they go only to that
 * method call. The view model comes from viewModelProvider, so the view gets whatever that
 * provider supplies.
 */
package com.zoho.sheet.android.reader.feature.statusbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FunctionBarView_Factory implements Factory<FunctionBarView> {
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<FunctionBarViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<FindMode> findModeProvider;

  private final Provider<MultiSelectionMode> multiSelectionModeProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  /**
   * Keeps all eight providers unresolved; get() is the only place they are called.
   */
  public FunctionBarView_Factory(Provider<LifecycleOwner> ownerProvider,
      Provider<FunctionBarViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider, Provider<EditMode> editModeProvider,
      Provider<FindMode> findModeProvider,
      Provider<MultiSelectionMode> multiSelectionModeProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.editModeProvider = editModeProvider;
    this.findModeProvider = findModeProvider;
    this.multiSelectionModeProvider = multiSelectionModeProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
  }

  @Override
  public FunctionBarView get() {
    // The owner and view model providers are called before all others, because the constructor
    // needs both values before any field can be set.
    FunctionBarView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    FunctionBarView_MembersInjector.injectActivity(instance, activityProvider.get());
    FunctionBarView_MembersInjector.injectEditMode(instance, editModeProvider.get());
    FunctionBarView_MembersInjector.injectFindMode(instance, findModeProvider.get());
    FunctionBarView_MembersInjector.injectMultiSelectionMode(instance, multiSelectionModeProvider.get());
    // Runs last so the tap listener setup sees the activity and all three mode fields already
    // assigned; the selection and grid values are fetched only for this call.
    FunctionBarView_MembersInjector.injectInitOnTapListener(instance, selectionViewProvider.get(), gridLayoutCallbackViewProvider.get());
    return instance;
  }

  /**
   * Static equivalent of the constructor, taking the eight providers in the same order.
   */
  public static FunctionBarView_Factory create(Provider<LifecycleOwner> ownerProvider,
      Provider<FunctionBarViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider, Provider<EditMode> editModeProvider,
      Provider<FindMode> findModeProvider,
      Provider<MultiSelectionMode> multiSelectionModeProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider) {
    return new FunctionBarView_Factory(ownerProvider, viewModelProvider, activityProvider, editModeProvider, findModeProvider, multiSelectionModeProvider, selectionViewProvider, gridLayoutCallbackViewProvider);
  }

  /**
   * Uses only the two-argument constructor; the returned view has no activity, modes or tap
   * listener until the injector methods are applied.
   */
  public static FunctionBarView newInstance(LifecycleOwner owner,
      FunctionBarViewModel viewModel) {
    return new FunctionBarView(owner, viewModel);
  }
}
