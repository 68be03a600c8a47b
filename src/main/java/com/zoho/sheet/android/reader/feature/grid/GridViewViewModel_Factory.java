/*
 * Builds ready-to-use GridViewViewModel objects for Dagger. get() creates the view model with its
 * no-argument constructor, fills its four fields through the static setters of
 * GridViewViewModel_MembersInjector, and then calls the initObserver hook. Each get() call yields
 * a new view model instance.
 */
package com.zoho.sheet.android.reader.feature.grid;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.task.docload.ReloadWorkbookTask;
import com.zoho.sheet.android.reader.task.fetchdata.FetchDataTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GridViewViewModel_Factory implements Factory<GridViewViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<ReloadWorkbookTask> reloadWorkbookTaskProvider;

  private final Provider<FetchDataTask> fetchDataTaskProvider;

  public GridViewViewModel_Factory(Provider<Context> contextProvider,
      Provider<Workbook> workbookProvider,
      Provider<ReloadWorkbookTask> reloadWorkbookTaskProvider,
      Provider<FetchDataTask> fetchDataTaskProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.reloadWorkbookTaskProvider = reloadWorkbookTaskProvider;
    this.fetchDataTaskProvider = fetchDataTaskProvider;
  }

  @Override
  public GridViewViewModel get() {
    GridViewViewModel instance = newInstance();
    GridViewViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    GridViewViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    GridViewViewModel_MembersInjector.injectReloadWorkbookTask(instance, reloadWorkbookTaskProvider.get());
    GridViewViewModel_MembersInjector.injectFetchDataTask(instance, fetchDataTaskProvider.get());
    // Runs only after context, workbook and both tasks are assigned, so anything initObserver
    // reads from those fields is already set; moving it above the setters would expose it to unset
    // fields.
    GridViewViewModel_MembersInjector.injectInitObserver(instance);
    return instance;
  }

  public static GridViewViewModel_Factory create(Provider<Context> contextProvider,
      Provider<Workbook> workbookProvider,
      Provider<ReloadWorkbookTask> reloadWorkbookTaskProvider,
      Provider<FetchDataTask> fetchDataTaskProvider) {
    return new GridViewViewModel_Factory(contextProvider, workbookProvider, reloadWorkbookTaskProvider, fetchDataTaskProvider);
  }

  /**
   * Plain constructor call with no fields set; a caller that uses it directly has to inject the
   * four fields and call initObserver itself.
   */
  public static GridViewViewModel newInstance() {
    return new GridViewViewModel();
  }
}
