/*
 * Builds CellContentView objects for Dagger in a fixed sequence. get() first takes the lifecycle
 * owner and view model and passes them to the two-argument constructor. It then fills five fields
 * from their providers and calls initViews with the SelectionView last. Because initViews runs
 * after the field injections, it can rely on activity, gridViewManager, editMode,
 * gridViewPresenter and resourceId already being set. Each get() call asks every provider again,
 * so whether objects are shared depends on the providers, not on this class.
 */
package com.zoho.sheet.android.reader.feature.formulabar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CellContentView_Factory implements Factory<CellContentView> {
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<CellContentViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  /**
   * Supplies the StringBuffer that get() stores as resourceId; CellContentView_MembersInjector
   * marks that injection with the name "rid".
   */
  private final Provider<StringBuffer> resourceIdProvider;

  private final Provider<SelectionView> selectionViewProvider;

  public CellContentView_Factory(Provider<LifecycleOwner> ownerProvider,
      Provider<CellContentViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<GridViewManager> gridViewManagerProvider, Provider<EditMode> editModeProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<StringBuffer> resourceIdProvider, Provider<SelectionView> selectionViewProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.editModeProvider = editModeProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.resourceIdProvider = resourceIdProvider;
    this.selectionViewProvider = selectionViewProvider;
  }

  @Override
  public CellContentView get() {
    // The constructor arguments are fetched first; the field injections below need a constructed
    // instance to write into.
    CellContentView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    CellContentView_MembersInjector.injectActivity(instance, activityProvider.get());
    CellContentView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    CellContentView_MembersInjector.injectEditMode(instance, editModeProvider.get());
    CellContentView_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    CellContentView_MembersInjector.injectResourceId(instance, resourceIdProvider.get());
    // Kept last because initViews is a method call rather than a field write, and moving it above
    // the other injections would let it run while those fields are still unset.
    CellContentView_MembersInjector.injectInitViews(instance, selectionViewProvider.get());
    return instance;
  }

  public static CellContentView_Factory create(Provider<LifecycleOwner> ownerProvider,
      Provider<CellContentViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<GridViewManager> gridViewManagerProvider, Provider<EditMode> editModeProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<StringBuffer> resourceIdProvider, Provider<SelectionView> selectionViewProvider) {
    return new CellContentView_Factory(ownerProvider, viewModelProvider, activityProvider, gridViewManagerProvider, editModeProvider, gridViewPresenterProvider, resourceIdProvider, selectionViewProvider);
  }

  /**
   * Static, so a view can be built without a provider; it sets none of the injected fields and
   * does not call initViews.
   */
  public static CellContentView newInstance(LifecycleOwner owner, CellContentViewModel viewModel) {
    return new CellContentView(owner, viewModel);
  }
}
