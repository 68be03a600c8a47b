/*
 * Produces a FindOfflineService by constructing it empty and then setting its request parameters,
 * fetched from the provider on every get() call.
 */
package com.zoho.sheet.android.editor.service.web.search;

import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FindOfflineService_Factory implements Factory<FindOfflineService> {
  private final Provider<RequestParameters> requestParametersProvider;

  public FindOfflineService_Factory(Provider<RequestParameters> requestParametersProvider) {
    this.requestParametersProvider = requestParametersProvider;
  }

  /**
   * newInstance() alone returns a service whose requestParameters field is still unset; only get()
   * performs the injection step.
   */
  @Override
  public FindOfflineService get() {
    FindOfflineService instance = newInstance();
    FindOfflineService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  public static FindOfflineService_Factory create(
      Provider<RequestParameters> requestParametersProvider) {
    return new FindOfflineService_Factory(requestParametersProvider);
  }

  public static FindOfflineService newInstance() {
    return new FindOfflineService();
  }
}
