/*
 * Assembles a SelectionView for Dagger in two phases. The lifecycle owner and view model are
 * passed to the constructor. The activity, grid presenter and manager, toolbar view, OLE presenter
 * and the seven mode objects are then written into fields one by one through
 * SelectionView_MembersInjector's static setters. get() calls attachListeners on the instance only
 * after every field is set. Each get() asks every Provider once and returns a new SelectionView;
 * whether the collaborators themselves are shared depends on how each Provider is scoped.
 */
package com.zoho.sheet.android.reader.feature.selection;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectionView_Factory implements Factory<SelectionView> {
  /**
   * One Provider per dependency; each is queried only inside get(), so this factory can be built
   * before any dependency is resolved.
   */
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<SelectionViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  /**
   * The providers from here to ocrModeProvider feed the mode-state fields, which are all set after
   * construction.
   */
  private final Provider<DragAndDropMode> dragAndDropModeProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<FullscreenMode> fullscreenModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<MultiSelectionMode> multiSelectionModeProvider;

  private final Provider<OcrMode> ocrModeProvider;

  /**
   * Only stores the fourteen providers without calling any of them; nothing is resolved until
   * get().
   */
  public SelectionView_Factory(Provider<LifecycleOwner> ownerProvider,
      Provider<SelectionViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<DragAndDropMode> dragAndDropModeProvider,
      Provider<ToolbarView> toolbarViewProvider,
      Provider<OlePresenter> olePresenterProvider, Provider<EditMode> editModeProvider,
      Provider<FullscreenMode> fullscreenModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<MultiSelectionMode> multiSelectionModeProvider,
      Provider<OcrMode> ocrModeProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.dragAndDropModeProvider = dragAndDropModeProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.olePresenterProvider = olePresenterProvider;
    this.editModeProvider = editModeProvider;
    this.fullscreenModeProvider = fullscreenModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.multiSelectionModeProvider = multiSelectionModeProvider;
    this.ocrModeProvider = ocrModeProvider;
  }

  @Override
  public SelectionView get() {
    // The owner and view model are constructor arguments, so they are available inside the
    // SelectionView constructor. The fields injected below are not yet set at that point. If any
    // Provider throws, get() stops there and returns no instance.
    SelectionView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    // Each setter below takes one value from its Provider and writes it straight into a field of
    // the new instance.
    SelectionView_MembersInjector.injectActivity(instance, activityProvider.get());
    SelectionView_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    SelectionView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    SelectionView_MembersInjector.injectDragAndDropMode(instance, dragAndDropModeProvider.get());
    SelectionView_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    SelectionView_MembersInjector.injectOlePresenter(instance, olePresenterProvider.get());
    SelectionView_MembersInjector.injectEditMode(instance, editModeProvider.get());
    SelectionView_MembersInjector.injectFullscreenMode(instance, fullscreenModeProvider.get());
    SelectionView_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    SelectionView_MembersInjector.injectFormulaEditMode(instance, formulaEditModeProvider.get());
    SelectionView_MembersInjector.injectMultiSelectionMode(instance, multiSelectionModeProvider.get());
    SelectionView_MembersInjector.injectOcrMode(instance, ocrModeProvider.get());
    // This call comes last so attachListeners finds every field above already populated. Moving it
    // earlier would let it run while later fields are still unset.
    SelectionView_MembersInjector.injectAttachListeners(instance);
    return instance;
  }

  /**
   * Static entry point used instead of the constructor. The parameter order must match the
   * constructor's, but each Provider has a distinct type argument, so a swapped pair fails to
   * compile.
   */
  public static SelectionView_Factory create(Provider<LifecycleOwner> ownerProvider,
      Provider<SelectionViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<DragAndDropMode> dragAndDropModeProvider,
      Provider<ToolbarView> toolbarViewProvider,
      Provider<OlePresenter> olePresenterProvider, Provider<EditMode> editModeProvider,
      Provider<FullscreenMode> fullscreenModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<MultiSelectionMode> multiSelectionModeProvider,
      Provider<OcrMode> ocrModeProvider) {
    return new SelectionView_Factory(ownerProvider, viewModelProvider, activityProvider, gridViewPresenterProvider, gridViewManagerProvider, dragAndDropModeProvider, toolbarViewProvider, olePresenterProvider, editModeProvider, fullscreenModeProvider, rangeSelectorModeProvider, formulaEditModeProvider, multiSelectionModeProvider, ocrModeProvider);
  }

  /**
   * Builds a bare SelectionView from the constructor arguments only. A caller that uses it
   * directly must inject the remaining fields and call attachListeners itself, as get() does.
   */
  public static SelectionView newInstance(LifecycleOwner owner, SelectionViewModel viewModel) {
    return new SelectionView(owner, viewModel);
  }
}
