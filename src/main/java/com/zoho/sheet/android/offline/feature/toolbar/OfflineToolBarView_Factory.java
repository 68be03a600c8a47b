/*
 * Builds OfflineToolBarView objects for the Dagger graph in two stages. The constructor receives
 * the activity, lifecycle owner and view model, and then ten further dependencies are assigned to
 * fields through the ToolbarView injector. Each dependency is held as a javax.inject Provider and
 * resolved only when get() runs, so every call to get() produces a new view and asks every
 * Provider again. Whether those Providers return shared objects depends on how they were bound.
 * The last step calls createAppbarMenuView on the finished view, so that method sees every
 * injected field already set.
 */
package com.zoho.sheet.android.offline.feature.toolbar;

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
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarViewModel;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OfflineToolBarView_Factory implements Factory<OfflineToolBarView> {
    /**
     * The Provider fields are read only inside get(); constructing the factory only stores them
     * and resolves nothing.
     */
    private final Provider<AppCompatActivity> activityProvider;

    private final Provider<LifecycleOwner> lifecycleOwnerProvider;

    private final Provider<ToolbarViewModel> viewModelProvider;

    /**
     * Supplies the StringBuffer passed to injectRid; which binding feeds it is decided where
     * create is called.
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
     * Stores the thirteen Providers without calling any of them, so a Provider that cannot supply
     * its value fails only later, when get() resolves it.
     */
    public OfflineToolBarView_Factory(Provider<AppCompatActivity> activityProvider,
                                      Provider<LifecycleOwner> lifecycleOwnerProvider,
                                      Provider<ToolbarViewModel> viewModelProvider,
                                      Provider<StringBuffer> ridProvider,
                                      Provider<GridViewManager> gridViewManagerProvider,
                                      Provider<EditMode> editModeProvider,
                                      Provider<FindMode> findModeProvider,
                                      Provider<GridViewPresenter> gridViewPresenterProvider,
                                      Provider<FullscreenMode> fullscreenModeProvider,
                                      Provider<GridMetaDataImpl> gridMetaDataProvider, Provider<FormulaBarEnabled> formulaBarEnabledProvider, Provider<FormatPainterMode> formatPainterModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider) {
        this.activityProvider = activityProvider;
        this.lifecycleOwnerProvider = lifecycleOwnerProvider;
        this.viewModelProvider = viewModelProvider;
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
    public OfflineToolBarView get() {
        // Constructor arguments are resolved first, in the order activity, lifecycle owner, view
        // model, so the view exists before any field Provider is asked.
        OfflineToolBarView instance = newInstance(activityProvider.get(), lifecycleOwnerProvider.get(), viewModelProvider.get());
        // Fields are then set one at a time through the ToolbarView injector in a fixed order.
        // This sequence repeats OfflineToolBarView_MembersInjector.injectMembers line for line, so
        // a new injected field has to be added in both places, or views built here and views
        // injected there will differ.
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
        // Runs after all ten field injections, so createAppbarMenuView can use rid, the grid
        // objects and the mode flags; moving it earlier would hand it unset fields.
        OfflineToolBarView_MembersInjector.injectCreateAppbarMenuView(instance);
        return instance;
    }

    /**
     * Static entry point that only wraps the Providers and calls none of them, so it is cheap to
     * use while the graph is being wired.
     */
    public static OfflineToolBarView_Factory create(Provider<AppCompatActivity> activityProvider,
                                                    Provider<LifecycleOwner> lifecycleOwnerProvider,
                                                    Provider<ToolbarViewModel> viewModelProvider,
                                                    Provider<StringBuffer> ridProvider,
                                                    Provider<GridViewManager> gridViewManagerProvider,
                                                    Provider<EditMode> editModeProvider,
                                                    Provider<FindMode> findModeProvider,
                                                    Provider<GridViewPresenter> gridViewPresenterProvider,
                                                    Provider<FullscreenMode> fullscreenModeProvider,
                                                    Provider<GridMetaDataImpl> gridMetaDataProvider, Provider<FormulaBarEnabled> formulaBarEnabledProvider, Provider<FormatPainterMode> formatPainterModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider) {
        return new OfflineToolBarView_Factory(activityProvider, lifecycleOwnerProvider, viewModelProvider, ridProvider, gridViewManagerProvider, editModeProvider, findModeProvider, gridViewPresenterProvider, fullscreenModeProvider, gridMetaDataProvider, formulaBarEnabledProvider, formatPainterModeProvider, rangeSelectorModeProvider);
    }

    /**
     * Plain constructor call with no field injection. A view made here has every injected field
     * unset and createAppbarMenuView not yet run, which is why get() follows it with the injector
     * calls.
     */
    public static OfflineToolBarView newInstance(AppCompatActivity activity, LifecycleOwner lifecycleOwner, ToolbarViewModel viewModel) {
        return new OfflineToolBarView(activity, lifecycleOwner, viewModel);
    }
}
