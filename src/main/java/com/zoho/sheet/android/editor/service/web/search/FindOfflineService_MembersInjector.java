/*
 * Assigns the RequestParameters dependency to a FindOfflineService field, taking the value either
 * from the stored provider or directly from the caller.
 */
package com.zoho.sheet.android.editor.service.web.search;

import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindOfflineService_MembersInjector implements MembersInjector<FindOfflineService> {
  private final Provider<RequestParameters> requestParametersProvider;

  public FindOfflineService_MembersInjector(
      Provider<RequestParameters> requestParametersProvider) {
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<FindOfflineService> create(
      Provider<RequestParameters> requestParametersProvider) {
    return new FindOfflineService_MembersInjector(requestParametersProvider);
  }

  /**
   * Asks the provider again on every call instead of caching its result, so whether two services
   * share one RequestParameters object depends on the provider binding.
   */
  @Override
  public void injectMembers(FindOfflineService instance) {
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  /**
   * Direct field write with no null check, overwriting any value set earlier.
   */
  public static void injectRequestParameters(FindOfflineService instance,
      RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }
}
