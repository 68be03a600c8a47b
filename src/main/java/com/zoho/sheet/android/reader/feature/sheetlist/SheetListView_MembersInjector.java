/*
 * Completes a SheetListView that already exists, supplying the ten dependencies its constructor
 * does not take and then calling initialise(). injectMembers() fetches each value from its
 * provider in a fixed order and hands it to a static setter that assigns one field directly, which
 * requires those fields to be accessible from this package. SheetListView_Factory.get() calls the
 * same setters in the same order, so a view built by the factory and one injected here end in the
 * same state. The lifecycle owner and view model are absent because they are constructor
 * arguments, not injected fields.
 */
package com.zoho.sheet.android.reader.feature.sheetlist;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.SheetTabsEnabled;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SheetListView_MembersInjector implements MembersInjector<SheetListView> {
  /**
   * Ten providers, one per injected field; none is called before injectMembers().
   */
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<SheetTabsAdapter> adapterProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<HeadersEnabled> headersEnabledProvider;

  private final Provider<SheetTabsEnabled> sheetTabsEnabledProvider;

  /**
   * Only stores the providers.
   */
  public SheetListView_MembersInjector(Provider<AppCompatActivity> activityProvider,
      Provider<SheetTabsAdapter> adapterProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider,
      Provider<OlePresenter> olePresenterProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<HeadersEnabled> headersEnabledProvider,
      Provider<SheetTabsEnabled> sheetTabsEnabledProvider) {
    this.activityProvider = activityProvider;
    this.adapterProvider = adapterProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
    this.olePresenterProvider = olePresenterProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.headersEnabledProvider = headersEnabledProvider;
    this.sheetTabsEnabledProvider = sheetTabsEnabledProvider;
  }

  /**
   * Returns the injector through the MembersInjector interface so callers see just
   * injectMembers().
   */
  public static MembersInjector<SheetListView> create(
      Provider<AppCompatActivity> activityProvider, Provider<SheetTabsAdapter> adapterProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider,
      Provider<OlePresenter> olePresenterProvider,
      Provider<RangeSelectorMode> rangeSelectorModeProvider,
      Provider<HeadersEnabled> headersEnabledProvider,
      Provider<SheetTabsEnabled> sheetTabsEnabledProvider) {
    return new SheetListView_MembersInjector(activityProvider, adapterProvider, gridViewManagerProvider, gridViewPresenterProvider, selectionViewProvider, gridLayoutCallbackViewProvider, olePresenterProvider, rangeSelectorModeProvider, headersEnabledProvider, sheetTabsEnabledProvider);
  }

  @Override
  public void injectMembers(SheetListView instance) {
    // Values are fetched one by one just before each assignment; an exception from any provider
    // stops the sequence, leaving later fields unset and initialise() not called.
    injectActivity(instance, activityProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectSelectionView(instance, selectionViewProvider.get());
    injectGridLayoutCallbackView(instance, gridLayoutCallbackViewProvider.get());
    injectOlePresenter(instance, olePresenterProvider.get());
    // RangeSelectorMode, HeadersEnabled and SheetTabsEnabled are injected as objects, not
    // primitive flags, so the view keeps a reference to each object passed in.
    injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    injectHeadersEnabled(instance, headersEnabledProvider.get());
    injectSheetTabsEnabled(instance, sheetTabsEnabledProvider.get());
    // initialise() is last so it starts with all ten fields assigned; if it ran first it would
    // find them still at their construction values.
    injectInitialise(instance);
  }

  /**
   * Direct field write with no null check; a null activity is stored as null.
   */
  public static void injectActivity(SheetListView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  /**
   * Stores the adapter the provider supplied; this setter does not attach it to any view itself.
   */
  public static void injectAdapter(SheetListView instance, SheetTabsAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectGridViewManager(SheetListView instance, GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  public static void injectGridViewPresenter(SheetListView instance,
      GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectSelectionView(SheetListView instance, SelectionView selectionView) {
    instance.selectionView = selectionView;
  }

  public static void injectGridLayoutCallbackView(SheetListView instance,
      GridLayoutCallbackView gridLayoutCallbackView) {
    instance.gridLayoutCallbackView = gridLayoutCallbackView;
  }

  public static void injectOlePresenter(SheetListView instance, OlePresenter olePresenter) {
    instance.olePresenter = olePresenter;
  }

  public static void injectRangeSelectorMode(SheetListView instance,
      RangeSelectorMode rangeSelectorMode) {
    instance.rangeSelectorMode = rangeSelectorMode;
  }

  public static void injectHeadersEnabled(SheetListView instance,
      HeadersEnabled headersEnabled) {
    instance.headersEnabled = headersEnabled;
  }

  public static void injectSheetTabsEnabled(SheetListView instance,
      SheetTabsEnabled sheetTabsEnabled) {
    instance.sheetTabsEnabled = sheetTabsEnabled;
  }

  /**
   * Kept as its own static method so both this injector and SheetListView_Factory can run
   * initialise() as the final step; each call runs initialise() once more on the same view.
   */
  public static void injectInitialise(SheetListView instance) {
    instance.initialise();
  }
}
