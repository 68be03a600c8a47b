/*
 * Fills the requestParameters field of an already built CopyOfflineService. injectMembers asks the
 * stored provider for a value on every call and hands it to the static injectRequestParameters.
 * The factory calls that static method directly right after constructing an instance.
 */
package com.zoho.sheet.android.reader.service.offline.contextmenu;

import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CopyOfflineService_MembersInjector implements MembersInjector<CopyOfflineService> {
  private final Provider<RequestParameters> requestParametersProvider;

  public CopyOfflineService_MembersInjector(Provider<RequestParameters> requestParametersProvider) {
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<CopyOfflineService> create(
      Provider<RequestParameters> requestParametersProvider) {
    return new CopyOfflineService_MembersInjector(requestParametersProvider);
  }

  @Override
  public void injectMembers(CopyOfflineService instance) {
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  public static void injectRequestParameters(CopyOfflineService instance,
      RequestParameters requestParameters) {
    // Assigns the field directly, so the field must be visible from this package; any value set
    // earlier is overwritten.
    instance.requestParameters = requestParameters;
  }
}
