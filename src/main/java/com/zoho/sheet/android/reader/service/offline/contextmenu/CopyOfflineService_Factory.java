/*
 * Builds CopyOfflineService objects for Dagger. get creates a bare instance through newInstance
 * and then sets its requestParameters field from one provider call. Each get therefore returns a
 * new instance with that dependency already assigned, while create only wraps the provider.
 */
package com.zoho.sheet.android.reader.service.offline.contextmenu;

import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CopyOfflineService_Factory implements Factory<CopyOfflineService> {
  private final Provider<RequestParameters> requestParametersProvider;

  public CopyOfflineService_Factory(Provider<RequestParameters> requestParametersProvider) {
    this.requestParametersProvider = requestParametersProvider;
  }

  @Override
  public CopyOfflineService get() {
    CopyOfflineService instance = newInstance();
    // Uses the static setter that CopyOfflineService_MembersInjector also exposes, so construction
    // here and injection into an existing instance assign the field the same way.
    CopyOfflineService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
    return instance;
  }

  public static CopyOfflineService_Factory create(Provider<RequestParameters> requestParametersProvider) {
    return new CopyOfflineService_Factory(requestParametersProvider);
  }

  public static CopyOfflineService newInstance() {
    return new CopyOfflineService();
  }
}
