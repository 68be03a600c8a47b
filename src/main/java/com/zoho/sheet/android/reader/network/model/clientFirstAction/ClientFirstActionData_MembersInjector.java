/*
 * Assigns requestParameters on a ClientFirstActionData that already exists. injectMembers takes
 * the value from the provider on every call. The static injectRequestParameters takes the value as
 * an argument, and ClientFirstActionData_Factory.get uses that static method, so both routes write
 * the same field.
 */
package com.zoho.sheet.android.reader.network.model.clientFirstAction;

import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClientFirstActionData_MembersInjector
    implements MembersInjector<ClientFirstActionData> {
  private final Provider<RequestParameters> requestParametersProvider;

  public ClientFirstActionData_MembersInjector(
      Provider<RequestParameters> requestParametersProvider) {
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<ClientFirstActionData> create(
      Provider<RequestParameters> requestParametersProvider) {
    return new ClientFirstActionData_MembersInjector(requestParametersProvider);
  }

  @Override
  public void injectMembers(ClientFirstActionData instance) {
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  public static void injectRequestParameters(
      ClientFirstActionData instance, RequestParameters requestParameters) {
    // This is a direct field write, so the field must be reachable from this package. Passing null
    // simply stores null.
    instance.requestParameters = requestParameters;
  }
}
