/*
 * Builds a CommentsPresenter for Dagger in three steps. First it creates the presenter through its
 * two-argument constructor, passing a lifecycle owner and a view model. Then it assigns ten more
 * dependencies to the presenter's fields. Last it calls inflate() and then injectListeners() on
 * it. The twelve providers are kept from construction, and each is asked once per get() call. The
 * field step reuses the static setters of CommentsPresenter_MembersInjector, so the sequence here
 * has to stay in step with that class's injectMembers.
 */
package com.zoho.sheet.android.reader.feature.comments;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, so the component calls get() whenever it needs a CommentsPresenter;
 * the factory itself keeps no presenter between calls.
 */
public final class CommentsPresenter_Factory implements Factory<CommentsPresenter> {
  /**
   * Only this provider and viewModelProvider feed the constructor; every provider after them feeds
   * a field assignment.
   */
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<CommentsViewModel> viewModelProvider;

  private final Provider<StringBuffer> ridProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<FormulaBarEnabled> formulaBarEnabledProvider;

  private final Provider<FullscreenMode> fullScreenModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  /**
   * Stores the providers without calling any of them, so no dependency is resolved until get();
   * the parameter order is the one create() forwards.
   */
  public CommentsPresenter_Factory(Provider<LifecycleOwner> ownerProvider,
      Provider<CommentsViewModel> viewModelProvider, Provider<StringBuffer> ridProvider,
      Provider<AppCompatActivity> activityProvider, Provider<ToolbarView> toolbarViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<SheetListView> sheetListViewProvider, Provider<GridViewManager> gridViewManagerProvider,
      Provider<FormulaBarEnabled> formulaBarEnabledProvider,
      Provider<FullscreenMode> fullScreenModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<OlePresenter> olePresenterProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.ridProvider = ridProvider;
    this.activityProvider = activityProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.formulaBarEnabledProvider = formulaBarEnabledProvider;
    this.fullScreenModeProvider = fullScreenModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.olePresenterProvider = olePresenterProvider;
  }

  @Override
  public CommentsPresenter get() {
    // The constructor dependencies are resolved first, so the presenter exists before any field is
    // set. Because newInstance always uses new, every get() call yields a distinct presenter.
    CommentsPresenter instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    // Each field provider's get() runs once per presenter, in this fixed order, and whatever it
    // returns is stored without a null check.
    CommentsPresenter_MembersInjector.injectRid(instance, ridProvider.get());
    CommentsPresenter_MembersInjector.injectActivity(instance, activityProvider.get());
    CommentsPresenter_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    CommentsPresenter_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    CommentsPresenter_MembersInjector.injectSheetListView(instance, sheetListViewProvider.get());
    CommentsPresenter_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    CommentsPresenter_MembersInjector.injectFormulaBarEnabled(instance, formulaBarEnabledProvider.get());
    CommentsPresenter_MembersInjector.injectFullScreenMode(instance, fullScreenModeProvider.get());
    CommentsPresenter_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    CommentsPresenter_MembersInjector.injectOlePresenter(instance, olePresenterProvider.get());
    // inflate() and then injectListeners() run only after all ten fields are assigned; moving them
    // above the field steps would run them before those fields are set.
    CommentsPresenter_MembersInjector.injectInflate(instance);
    CommentsPresenter_MembersInjector.injectInjectListeners(instance);
    return instance;
  }

  /**
   * Static entry point that forwards its twelve providers, in the same order, to the constructor
   * and returns the new factory.
   */
  public static CommentsPresenter_Factory create(Provider<LifecycleOwner> ownerProvider,
      Provider<CommentsViewModel> viewModelProvider, Provider<StringBuffer> ridProvider,
      Provider<AppCompatActivity> activityProvider, Provider<ToolbarView> toolbarViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<SheetListView> sheetListViewProvider, Provider<GridViewManager> gridViewManagerProvider,
      Provider<FormulaBarEnabled> formulaBarEnabledProvider,
      Provider<FullscreenMode> fullScreenModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<OlePresenter> olePresenterProvider) {
    return new CommentsPresenter_Factory(ownerProvider, viewModelProvider, ridProvider, activityProvider, toolbarViewProvider, gridViewPresenterProvider, sheetListViewProvider, gridViewManagerProvider, formulaBarEnabledProvider, fullScreenModeProvider, rangeSelectorModeProvider, olePresenterProvider);
  }

  /**
   * Covers only the constructor part of the build; a presenter obtained from this alone has no
   * fields injected, and neither inflate() nor injectListeners() has been called on it.
   */
  public static CommentsPresenter newInstance(LifecycleOwner owner, CommentsViewModel viewModel) {
    return new CommentsPresenter(owner, viewModel);
  }
}
