/*
 * Fills the three service fields of an existing FetchDataTask: the data fetch web service, the
 * viewport prefetch web service and the timer service. injectMembers reads all three stored
 * providers and calls the static setters, which FetchDataTask_Factory also calls directly after
 * construction, so both paths write the same fields.
 */
package com.zoho.sheet.android.reader.task.fetchdata;

import com.zoho.sheet.android.reader.service.web.fetchdata.FetchDataWebService;
import com.zoho.sheet.android.reader.service.web.fetchdata.PreFetchViewportWebService;
import com.zoho.sheet.android.reader.service.web.fetchdata.TimerService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FetchDataTask_MembersInjector implements MembersInjector<FetchDataTask> {
  private final Provider<FetchDataWebService> fetchDataWebServiceProvider;

  private final Provider<PreFetchViewportWebService> preFetchWebServiceProvider;

  private final Provider<TimerService> timerServiceProvider;

  public FetchDataTask_MembersInjector(Provider<FetchDataWebService> fetchDataWebServiceProvider,
      Provider<PreFetchViewportWebService> preFetchWebServiceProvider,
      Provider<TimerService> timerServiceProvider) {
    this.fetchDataWebServiceProvider = fetchDataWebServiceProvider;
    this.preFetchWebServiceProvider = preFetchWebServiceProvider;
    this.timerServiceProvider = timerServiceProvider;
  }

  public static MembersInjector<FetchDataTask> create(
      Provider<FetchDataWebService> fetchDataWebServiceProvider,
      Provider<PreFetchViewportWebService> preFetchWebServiceProvider,
      Provider<TimerService> timerServiceProvider) {
    return new FetchDataTask_MembersInjector(fetchDataWebServiceProvider, preFetchWebServiceProvider, timerServiceProvider);
  }

  @Override
  public void injectMembers(FetchDataTask instance) {
    // Providers are asked in fetch, prefetch, timer order, once each per call; if one throws, the
    // fields set before it keep their new values and later ones stay as they were.
    injectFetchDataWebService(instance, fetchDataWebServiceProvider.get());
    injectPreFetchWebService(instance, preFetchWebServiceProvider.get());
    injectTimerService(instance, timerServiceProvider.get());
  }

  /**
   * Each setter writes straight into a field of the task, so those fields must stay reachable from
   * this package; a null argument is stored as is.
   */
  public static void injectFetchDataWebService(FetchDataTask instance,
      FetchDataWebService fetchDataWebService) {
    instance.fetchDataWebService = fetchDataWebService;
  }

  public static void injectPreFetchWebService(FetchDataTask instance,
      PreFetchViewportWebService preFetchWebService) {
    instance.preFetchWebService = preFetchWebService;
  }

  public static void injectTimerService(FetchDataTask instance, TimerService timerService) {
    instance.timerService = timerService;
  }
}
