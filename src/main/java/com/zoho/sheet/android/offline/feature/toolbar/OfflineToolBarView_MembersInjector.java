/*
 * Fills the injected fields of an OfflineToolBarView that already exists, for views constructed
 * outside the factory. injectMembers resolves the ten Providers in a fixed order, hands each value
 * to the ToolbarView injector, and then calls createAppbarMenuView through
 * injectCreateAppbarMenuView. The factory in the same package performs the same sequence itself
 * after building the view and reuses only the static injectCreateAppbarMenuView from here.
 */
package com.zoho.sheet.android.offline.feature.toolbar;

import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormatPainterMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no constructor dependencies such as the activity, lifecycle owner or view model, because
 * this injector only works on an instance that has already been built.
 */
public final class OfflineToolBarView_MembersInjector implements MembersInjector<OfflineToolBarView> {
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
     * Keeps the Providers unresolved; nothing is fetched until injectMembers is called, and each
     * call fetches again.
     */
    public OfflineToolBarView_MembersInjector(Provider<StringBuffer> ridProvider,
                                              Provider<GridViewManager> gridViewManagerProvider,
                                              Provider<EditMode> editModeProvider,
                                              Provider<FindMode> findModeProvider,
                                              Provider<GridViewPresenter> gridViewPresenterProvider,
                                              Provider<FullscreenMode> fullscreenModeProvider,
                                              Provider<GridMetaDataImpl> gridMetaDataProvider, Provider<FormulaBarEnabled> formulaBarEnabledProvider, Provider<FormatPainterMode> formatPainterModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider) {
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

    /**
     * Returns the injector typed as the MembersInjector interface, so callers depend only on
     * injectMembers and not on the static helpers.
     */
    public static MembersInjector<OfflineToolBarView> create(Provider<StringBuffer> ridProvider,
                                                             Provider<GridViewManager> gridViewManagerProvider,
                                                             Provider<EditMode> editModeProvider,
                                                             Provider<FindMode> findModeProvider,
                                                             Provider<GridViewPresenter> gridViewPresenterProvider,
                                                             Provider<FullscreenMode> fullscreenModeProvider,
                                                             Provider<GridMetaDataImpl> gridMetaDataProvider, Provider<FormulaBarEnabled> formulaBarEnabledProvider, Provider<FormatPainterMode> formatPainterModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider) {
        return new OfflineToolBarView_MembersInjector(ridProvider, gridViewManagerProvider, editModeProvider, findModeProvider, gridViewPresenterProvider, fullscreenModeProvider, gridMetaDataProvider, formulaBarEnabledProvider, formatPainterModeProvider, rangeSelectorModeProvider);
    }

    @Override
    public void injectMembers(OfflineToolBarView instance) {
        // Each line resolves its Provider and assigns the value before the next starts, so a
        // Provider that throws leaves earlier fields set and later ones untouched.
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
        // Last on purpose: the menu is built only after every field above has a value.
        injectCreateAppbarMenuView(instance);
    }

    /**
     * Static so the factory can call it too. It injects nothing and simply runs
     * createAppbarMenuView on the given instance, so calling injectMembers twice on one view runs
     * it twice.
     */
    public static void injectCreateAppbarMenuView(OfflineToolBarView instance) {
        instance.createAppbarMenuView();
    }
}
