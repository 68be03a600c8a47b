/*
 * Injects dependencies into an already-built SparklineViewModel. injectMembers pulls a Context, a
 * Workbook and a FetchDataTask from its providers, assigns them to the view model's fields and
 * then calls initObserver. The static inject methods each do one step and are shared with
 * SparklineViewModel_Factory. That factory calls them in the same order right after construction,
 * so both paths leave the view model in the same state.
 */
package com.zoho.sheet.android.reader.feature.sparkline;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.task.fetchdata.FetchDataTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SparklineViewModel_MembersInjector implements MembersInjector<SparklineViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<FetchDataTask> fetchDataTaskProvider;

  public SparklineViewModel_MembersInjector(Provider<Context> contextProvider,
      Provider<Workbook> workbookProvider, Provider<FetchDataTask> fetchDataTaskProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.fetchDataTaskProvider = fetchDataTaskProvider;
  }

  public static MembersInjector<SparklineViewModel> create(Provider<Context> contextProvider,
      Provider<Workbook> workbookProvider, Provider<FetchDataTask> fetchDataTaskProvider) {
    return new SparklineViewModel_MembersInjector(contextProvider, workbookProvider, fetchDataTaskProvider);
  }

  @Override
  public void injectMembers(SparklineViewModel instance) {
    injectContext(instance, contextProvider.get());
    injectWorkbook(instance, workbookProvider.get());
    injectFetchDataTask(instance, fetchDataTaskProvider.get());
    // This step runs last so observer setup happens only once every field has been assigned.
    injectInitObserver(instance);
  }

  public static void injectContext(SparklineViewModel instance, Context context) {
    // This is a direct field write with no null check. The field must be reachable from this
    // package for the assignment to compile.
    instance.context = context;
  }

  public static void injectWorkbook(SparklineViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectFetchDataTask(SparklineViewModel instance, FetchDataTask fetchDataTask) {
    instance.fetchDataTask = fetchDataTask;
  }

  /**
   * No value is injected here. The method only triggers the view model's own setup, and callers
   * must run it after the field injections above.
   */
  public static void injectInitObserver(SparklineViewModel instance) {
    instance.initObserver();
  }
}
