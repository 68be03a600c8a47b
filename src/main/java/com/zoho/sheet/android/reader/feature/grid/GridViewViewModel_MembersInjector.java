/*
 * Injects dependencies into an already constructed GridViewViewModel. The four providers are kept
 * from construction. injectMembers pulls one value from each, stores it through the matching
 * static setter, and finally triggers initObserver. GridViewViewModel_Factory uses these same
 * static setters in the same order, so both ways of building the view model end in the same state.
 */
package com.zoho.sheet.android.reader.feature.grid;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.task.docload.ReloadWorkbookTask;
import com.zoho.sheet.android.reader.task.fetchdata.FetchDataTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GridViewViewModel_MembersInjector implements MembersInjector<GridViewViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<ReloadWorkbookTask> reloadWorkbookTaskProvider;

  private final Provider<FetchDataTask> fetchDataTaskProvider;

  public GridViewViewModel_MembersInjector(Provider<Context> contextProvider,
      Provider<Workbook> workbookProvider,
      Provider<ReloadWorkbookTask> reloadWorkbookTaskProvider,
      Provider<FetchDataTask> fetchDataTaskProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.reloadWorkbookTaskProvider = reloadWorkbookTaskProvider;
    this.fetchDataTaskProvider = fetchDataTaskProvider;
  }

  public static MembersInjector<GridViewViewModel> create(Provider<Context> contextProvider,
      Provider<Workbook> workbookProvider,
      Provider<ReloadWorkbookTask> reloadWorkbookTaskProvider,
      Provider<FetchDataTask> fetchDataTaskProvider) {
    return new GridViewViewModel_MembersInjector(contextProvider, workbookProvider, reloadWorkbookTaskProvider, fetchDataTaskProvider);
  }

  /**
   * injectInitObserver has to stay last so that all four fields are assigned before initObserver
   * is called on the view model.
   */
  @Override
  public void injectMembers(GridViewViewModel instance) {
    injectContext(instance, contextProvider.get());
    injectWorkbook(instance, workbookProvider.get());
    injectReloadWorkbookTask(instance, reloadWorkbookTaskProvider.get());
    injectFetchDataTask(instance, fetchDataTaskProvider.get());
    injectInitObserver(instance);
  }

  public static void injectContext(GridViewViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectWorkbook(GridViewViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectReloadWorkbookTask(GridViewViewModel instance,
      ReloadWorkbookTask reloadWorkbookTask) {
    instance.reloadWorkbookTask = reloadWorkbookTask;
  }

  public static void injectFetchDataTask(GridViewViewModel instance,
      FetchDataTask fetchDataTask) {
    instance.fetchDataTask = fetchDataTask;
  }

  /**
   * Takes no provider value and only calls initObserver on the instance; calling injectMembers
   * twice on one view model would run initObserver twice.
   */
  public static void injectInitObserver(GridViewViewModel instance) {
    instance.initObserver();
  }
}
