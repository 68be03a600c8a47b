/*
 * Builds ContextMenuPresenter objects in two stages. First it constructs the presenter with a
 * lifecycle owner and a view model. It then fills nine fields through the static setters of
 * ContextMenuPresenter_MembersInjector. Last, it calls initView once every field is set. Each get
 * asks every provider again, so whether two presenters share a collaborator depends only on how
 * that provider scopes its values.
 */
package com.zoho.sheet.android.reader.feature.contextmenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextMenuPresenter_Factory implements Factory<ContextMenuPresenter> {
  /**
   * Supplies the lifecycle owner that goes to the presenter constructor, together with the view
   * model.
   */
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<ContextMenuViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<OcrMode> ocrModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<MultiSelectionMode> multiSelectorModeProvider;

  private final Provider<DocumentState> documentStateProvider;

  /**
   * Only stores the eleven providers; none is called until get, so creating the factory builds no
   * dependency.
   */
  public ContextMenuPresenter_Factory(Provider<LifecycleOwner> ownerProvider,
      Provider<ContextMenuViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<OcrMode> ocrModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<EditMode> editModeProvider,
      Provider<MultiSelectionMode> multiSelectorModeProvider,
      Provider<DocumentState> documentStateProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.ocrModeProvider = ocrModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.editModeProvider = editModeProvider;
    this.multiSelectorModeProvider = multiSelectorModeProvider;
    this.documentStateProvider = documentStateProvider;
  }

  @Override
  public ContextMenuPresenter get() {
    // The presenter must exist before the field setters below can write to it, so construction
    // comes first.
    ContextMenuPresenter instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    // Fields are set in the same order as in the members injector's injectMembers, so the
    // presenter ends in the same state whichever path builds it.
    ContextMenuPresenter_MembersInjector.injectActivity(instance, activityProvider.get());
    ContextMenuPresenter_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    ContextMenuPresenter_MembersInjector.injectSelectionView(instance, selectionViewProvider.get());
    ContextMenuPresenter_MembersInjector.injectFormulaEditMode(instance, formulaEditModeProvider.get());
    ContextMenuPresenter_MembersInjector.injectOcrMode(instance, ocrModeProvider.get());
    ContextMenuPresenter_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    ContextMenuPresenter_MembersInjector.injectEditMode(instance, editModeProvider.get());
    ContextMenuPresenter_MembersInjector.injectMultiSelectorMode(instance, multiSelectorModeProvider.get());
    ContextMenuPresenter_MembersInjector.injectDocumentState(instance, documentStateProvider.get());
    // initView runs after all nine fields are assigned; if it moved above any setter, it would run
    // while that field is still null.
    ContextMenuPresenter_MembersInjector.injectInitView(instance);
    return instance;
  }

  /**
   * Static entry point that forwards the eleven providers, in constructor order, to a new factory.
   */
  public static ContextMenuPresenter_Factory create(Provider<LifecycleOwner> ownerProvider,
      Provider<ContextMenuViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<FormulaEditMode> formulaEditModeProvider,
      Provider<OcrMode> ocrModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<EditMode> editModeProvider,
      Provider<MultiSelectionMode> multiSelectorModeProvider,
      Provider<DocumentState> documentStateProvider) {
    return new ContextMenuPresenter_Factory(ownerProvider, viewModelProvider, activityProvider, gridViewPresenterProvider, selectionViewProvider, formulaEditModeProvider, ocrModeProvider, rangeSelectorModeProvider, editModeProvider, multiSelectorModeProvider, documentStateProvider);
  }

  /**
   * Calls the constructor only, so the returned presenter has none of its nine fields set and
   * initView has not run.
   */
  public static ContextMenuPresenter newInstance(LifecycleOwner owner,
      ContextMenuViewModel viewModel) {
    return new ContextMenuPresenter(owner, viewModel);
  }
}
