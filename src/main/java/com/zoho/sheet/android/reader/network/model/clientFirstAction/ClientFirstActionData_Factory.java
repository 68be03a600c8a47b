/*
 * Builds ClientFirstActionData for Dagger with its no-argument constructor, then assigns its
 * requestParameters field from the provider through ClientFirstActionData_MembersInjector. Each
 * get() returns a new object and triggers a fresh provider lookup. newInstance by itself skips the
 * field, leaving it unassigned.
 */
package com.zoho.sheet.android.reader.network.model.clientFirstAction;

import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientFirstActionData_Factory implements Factory<ClientFirstActionData> {
  private final Provider<RequestParameters> requestParametersProvider;

  public ClientFirstActionData_Factory(Provider<RequestParameters> requestParametersProvider) {
    this.requestParametersProvider = requestParametersProvider;
  }

  @Override
  public ClientFirstActionData get() {
    // The object has to exist before its field can be written, so the constructor runs before the
    // injector step.
    ClientFirstActionData instance = newInstance();
    ClientFirstActionData_MembersInjector.injectRequestParameters(
        instance, requestParametersProvider.get());
    return instance;
  }

  public static ClientFirstActionData_Factory create(
      Provider<RequestParameters> requestParametersProvider) {
    return new ClientFirstActionData_Factory(requestParametersProvider);
  }

  public static ClientFirstActionData newInstance() {
    return new ClientFirstActionData();
  }
}
