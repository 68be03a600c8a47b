/*
 * Builds a ToolbarView in two stages. First, the activity, lifecycle owner and view model go
 * through the constructor. Then ten more dependencies are written into fields through the static
 * setters of ToolbarView_MembersInjector, and finally createAppbarMenuView is called. The thirteen
 * providers are only queried inside get(), so each call returns a new ToolbarView built from
 * whatever the providers return at that moment. create() and newInstance() are static entry
 * points; the latter builds the object without any field injection.
 */
package com.zoho.sheet.android.reader.feature.toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormatPainterMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ToolbarView_Factory implements Factory<ToolbarView> {
  /**
   * Providers rather than values are kept, so nothing is resolved until get() runs; the field
   * order mirrors the constructor parameter order.
   */
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<ToolbarViewModel> toolbarViewModelProvider;

  /**
   * Supplies the StringBuffer for the rid field; the reference is stored into the view, not
   * copied, so changes made through it are seen by anyone else holding that same buffer.
   */
  private final Provider<StringBuffer> ridProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<FindMode> findModeProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<FullscreenMode> fullscreenModeProvider;

  private final Provider<GridMetaDataImpl> gridMetaDataProvider;

  private final Provider<FormulaBarEnabled> formulaBarEnabledProvider;

  private final Provider<FormatPainterMode> formatPainterModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  /**
   * Only stores the providers; no dependency is resolved here, so a provider that fails does so
   * only when get() is called.
   */
  public ToolbarView_Factory(Provider<AppCompatActivity> activityProvider,
      Provider<LifecycleOwner> ownerProvider,
      Provider<ToolbarViewModel> toolbarViewModelProvider, Provider<StringBuffer> ridProvider,
      Provider<GridViewManager> gridViewManagerProvider, Provider<EditMode> editModeProvider,
      Provider<FindMode> findModeProvider, Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<FullscreenMode> fullscreenModeProvider, Provider<GridMetaDataImpl> gridMetaDataProvider,
      Provider<FormulaBarEnabled> formulaBarEnabledProvider,
      Provider<FormatPainterMode> formatPainterModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider) {
    this.activityProvider = activityProvider;
    this.ownerProvider = ownerProvider;
    this.toolbarViewModelProvider = toolbarViewModelProvider;
    this.ridProvider = ridProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.editModeProvider = editModeProvider;
    this.findModeProvider = findModeProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.fullscreenModeProvider = fullscreenModeProvider;
    this.gridMetaDataProvider = gridMetaDataProvider;
    this.formulaBarEnabledProvider = formulaBarEnabledProvider;
    this.formatPainterModeProvider = formatPainterModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
  }

  @Override
  public ToolbarView get() {
    // Constructor arguments are resolved first, in parameter order, and newInstance is reused so
    // construction matches the static path.
    ToolbarView instance = newInstance(activityProvider.get(), ownerProvider.get(), toolbarViewModelProvider.get());
    // Field values are set one by one, each provider queried right before its own assignment, in
    // the same order as ToolbarView_MembersInjector.injectMembers.
    ToolbarView_MembersInjector.injectRid(instance, ridProvider.get());
    ToolbarView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    ToolbarView_MembersInjector.injectEditMode(instance, editModeProvider.get());
    ToolbarView_MembersInjector.injectFindMode(instance, findModeProvider.get());
    ToolbarView_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    ToolbarView_MembersInjector.injectFullscreenMode(instance, fullscreenModeProvider.get());
    ToolbarView_MembersInjector.injectGridMetaData(instance, gridMetaDataProvider.get());
    ToolbarView_MembersInjector.injectFormulaBarEnabled(instance, formulaBarEnabledProvider.get());
    ToolbarView_MembersInjector.injectFormatPainterMode(instance, formatPainterModeProvider.get());
    ToolbarView_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    // createAppbarMenuView must stay last: here it runs only after every field above has been
    // assigned, and moving it earlier would let it run while those fields are still null.
    ToolbarView_MembersInjector.injectCreateAppbarMenuView(instance);
    return instance;
  }

  /**
   * Static shorthand for the constructor, taking the same thirteen providers in the same order.
   */
  public static ToolbarView_Factory create(Provider<AppCompatActivity> activityProvider,
      Provider<LifecycleOwner> ownerProvider, Provider<ToolbarViewModel> toolbarViewModelProvider,
      Provider<StringBuffer> ridProvider, Provider<GridViewManager> gridViewManagerProvider,
      Provider<EditMode> editModeProvider, Provider<FindMode> findModeProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<FullscreenMode> fullscreenModeProvider, Provider<GridMetaDataImpl> gridMetaDataProvider,
      Provider<FormulaBarEnabled> formulaBarEnabledProvider,
      Provider<FormatPainterMode> formatPainterModeProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider) {
    return new ToolbarView_Factory(activityProvider, ownerProvider, toolbarViewModelProvider, ridProvider, gridViewManagerProvider, editModeProvider, findModeProvider, gridViewPresenterProvider, fullscreenModeProvider, gridMetaDataProvider, formulaBarEnabledProvider, formatPainterModeProvider, rangeSelectorModeProvider);
  }

  /**
   * Plain construction with no field injection and no createAppbarMenuView call, so a caller using
   * only this gets a ToolbarView whose injected fields are still unset.
   */
  public static ToolbarView newInstance(AppCompatActivity activity, LifecycleOwner owner,
      ToolbarViewModel toolbarViewModel) {
    return new ToolbarView(activity, owner, toolbarViewModel);
  }
}
