/*
 * Builds a SparklineViewModel for Dagger. It calls the no-argument constructor, then fills the
 * context, workbook and fetch-data-task fields from three providers. Each get() call makes a fresh
 * instance and asks each provider once. initObserver runs last, after all three fields hold their
 * injected values.
 */
package com.zoho.sheet.android.reader.feature.sparkline;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.task.fetchdata.FetchDataTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SparklineViewModel_Factory implements Factory<SparklineViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<FetchDataTask> fetchDataTaskProvider;

  public SparklineViewModel_Factory(Provider<Context> contextProvider,
      Provider<Workbook> workbookProvider, Provider<FetchDataTask> fetchDataTaskProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.fetchDataTaskProvider = fetchDataTaskProvider;
  }

  @Override
  public SparklineViewModel get() {
    SparklineViewModel instance = newInstance();
    SparklineViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    SparklineViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    SparklineViewModel_MembersInjector.injectFetchDataTask(instance, fetchDataTaskProvider.get());
    // This call comes after the three assignments, so any use initObserver makes of context,
    // workbook or fetchDataTask sees the injected values rather than unset fields.
    SparklineViewModel_MembersInjector.injectInitObserver(instance);
    return instance;
  }

  public static SparklineViewModel_Factory create(Provider<Context> contextProvider,
      Provider<Workbook> workbookProvider, Provider<FetchDataTask> fetchDataTaskProvider) {
    return new SparklineViewModel_Factory(contextProvider, workbookProvider, fetchDataTaskProvider);
  }

  /**
   * The object comes back with no fields set. Whoever calls this must perform the same injections
   * as get() before the view model is used.
   */
  public static SparklineViewModel newInstance() {
    return new SparklineViewModel();
  }
}
