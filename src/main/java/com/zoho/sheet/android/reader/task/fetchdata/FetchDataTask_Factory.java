/*
 * Supplies FetchDataTask objects for Dagger, each wired to three services: the data fetch web
 * service, the viewport prefetch web service and the timer service. get() constructs the task with
 * no arguments, then sets the three fields one after another through the static setters on
 * FetchDataTask_MembersInjector, asking each stored provider once per call.
 */
package com.zoho.sheet.android.reader.task.fetchdata;

import com.zoho.sheet.android.reader.service.web.fetchdata.FetchDataWebService;
import com.zoho.sheet.android.reader.service.web.fetchdata.PreFetchViewportWebService;
import com.zoho.sheet.android.reader.service.web.fetchdata.TimerService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchDataTask_Factory implements Factory<FetchDataTask> {
  private final Provider<FetchDataWebService> fetchDataWebServiceProvider;

  private final Provider<PreFetchViewportWebService> preFetchWebServiceProvider;

  private final Provider<TimerService> timerServiceProvider;

  /**
   * Only stores the three providers; none is called here, so building the factory fetches no
   * service.
   */
  public FetchDataTask_Factory(Provider<FetchDataWebService> fetchDataWebServiceProvider,
      Provider<PreFetchViewportWebService> preFetchWebServiceProvider,
      Provider<TimerService> timerServiceProvider) {
    this.fetchDataWebServiceProvider = fetchDataWebServiceProvider;
    this.preFetchWebServiceProvider = preFetchWebServiceProvider;
    this.timerServiceProvider = timerServiceProvider;
  }

  @Override
  public FetchDataTask get() {
    FetchDataTask instance = newInstance();
    // Order is fetch, prefetch, timer; until all three lines run the task has unset fields, so
    // nothing may use it before get() returns.
    FetchDataTask_MembersInjector.injectFetchDataWebService(instance, fetchDataWebServiceProvider.get());
    FetchDataTask_MembersInjector.injectPreFetchWebService(instance, preFetchWebServiceProvider.get());
    FetchDataTask_MembersInjector.injectTimerService(instance, timerServiceProvider.get());
    return instance;
  }

  public static FetchDataTask_Factory create(
      Provider<FetchDataWebService> fetchDataWebServiceProvider,
      Provider<PreFetchViewportWebService> preFetchWebServiceProvider,
      Provider<TimerService> timerServiceProvider) {
    return new FetchDataTask_Factory(fetchDataWebServiceProvider, preFetchWebServiceProvider, timerServiceProvider);
  }

  public static FetchDataTask newInstance() {
    return new FetchDataTask();
  }
}
