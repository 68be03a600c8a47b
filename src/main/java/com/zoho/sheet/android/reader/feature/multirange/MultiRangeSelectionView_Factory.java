/*
 * Produces fully wired MultiRangeSelectionView objects on request. Each get() first builds the
 * view through its two-argument constructor from the lifecycle owner and view model. It then
 * writes eight dependencies into its fields through the static helpers of
 * MultiRangeSelectionView_MembersInjector, and finally calls attachListeners and then
 * initOnTapListener. All eleven providers are asked for a value once per get(), so whether objects
 * are shared between views depends on each provider's scoping.
 */
package com.zoho.sheet.android.reader.feature.multirange;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MultiRangeSelectionView_Factory implements Factory<MultiRangeSelectionView> {
  /**
   * Together with viewModelProvider it feeds the constructor; these are the only two providers
   * whose values do not go through the field injectors.
   */
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<MultiRangeSelectionViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  /**
   * Supplies the StringBuffer written into the view's resourceId field, the binding the injector
   * marks with the rid qualifier.
   */
  private final Provider<StringBuffer> resourceIdProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<MultiSelectionMode> multiSelectionModeProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<FunctionBarView> functionBarViewProvider;

  /**
   * Its value is passed to initOnTapListener as an argument rather than stored in a field of the
   * view.
   */
  private final Provider<SelectionView> selectionViewProvider;

  /**
   * Only stores the providers; nothing is created or requested until get() runs.
   */
  public MultiRangeSelectionView_Factory(Provider<LifecycleOwner> ownerProvider,
      Provider<MultiRangeSelectionViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider, Provider<StringBuffer> resourceIdProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<MultiSelectionMode> multiSelectionModeProvider,
      Provider<FormulaEditMode> formulaEditModeProvider, Provider<OlePresenter> olePresenterProvider,
      Provider<EditMode> editModeProvider, Provider<FunctionBarView> functionBarViewProvider,
      Provider<SelectionView> selectionViewProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.resourceIdProvider = resourceIdProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.multiSelectionModeProvider = multiSelectionModeProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.olePresenterProvider = olePresenterProvider;
    this.editModeProvider = editModeProvider;
    this.functionBarViewProvider = functionBarViewProvider;
    this.selectionViewProvider = selectionViewProvider;
  }

  @Override
  public MultiRangeSelectionView get() {
    // Construction comes first, so the owner and view model are in place before any field is
    // injected or any listener is set up.
    MultiRangeSelectionView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    // All eight field writes happen before the two method calls below, so attachListeners and
    // initOnTapListener run with every injected field already set.
    MultiRangeSelectionView_MembersInjector.injectActivity(instance, activityProvider.get());
    MultiRangeSelectionView_MembersInjector.injectResourceId(instance, resourceIdProvider.get());
    MultiRangeSelectionView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    MultiRangeSelectionView_MembersInjector.injectMultiSelectionMode(instance, multiSelectionModeProvider.get());
    MultiRangeSelectionView_MembersInjector.injectFormulaEditMode(instance, formulaEditModeProvider.get());
    MultiRangeSelectionView_MembersInjector.injectOlePresenter(instance, olePresenterProvider.get());
    MultiRangeSelectionView_MembersInjector.injectEditMode(instance, editModeProvider.get());
    MultiRangeSelectionView_MembersInjector.injectFunctionBarView(instance, functionBarViewProvider.get());
    // Takes no provider value and only invokes the view's attachListeners.
    MultiRangeSelectionView_MembersInjector.injectAttachListeners(instance);
    // Runs last, after attachListeners, with a value freshly requested from selectionViewProvider.
    MultiRangeSelectionView_MembersInjector.injectInitOnTapListener(instance, selectionViewProvider.get());
    return instance;
  }

  /**
   * Equivalent to calling the constructor; the providers are kept, not queried.
   */
  public static MultiRangeSelectionView_Factory create(Provider<LifecycleOwner> ownerProvider,
      Provider<MultiRangeSelectionViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider, Provider<StringBuffer> resourceIdProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<MultiSelectionMode> multiSelectionModeProvider,
      Provider<FormulaEditMode> formulaEditModeProvider, Provider<OlePresenter> olePresenterProvider,
      Provider<EditMode> editModeProvider, Provider<FunctionBarView> functionBarViewProvider,
      Provider<SelectionView> selectionViewProvider) {
    return new MultiRangeSelectionView_Factory(ownerProvider, viewModelProvider, activityProvider, resourceIdProvider, gridViewManagerProvider, multiSelectionModeProvider, formulaEditModeProvider, olePresenterProvider, editModeProvider, functionBarViewProvider, selectionViewProvider);
  }

  /**
   * Runs only the constructor, so the eight fields stay unset and no listeners are attached unless
   * the caller injects them afterwards.
   */
  public static MultiRangeSelectionView newInstance(LifecycleOwner owner,
      MultiRangeSelectionViewModel viewModel) {
    return new MultiRangeSelectionView(owner, viewModel);
  }
}
