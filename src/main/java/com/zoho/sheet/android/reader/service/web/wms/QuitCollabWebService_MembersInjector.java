/*
 * Sets requestParameters on an existing QuitCollabWebService. injectMembers reads the provider
 * once and passes the value to injectRequestParameters, the same setter
 * QuitCollabWebService_Factory calls after construction.
 */
package com.zoho.sheet.android.reader.service.web.wms;

import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuitCollabWebService_MembersInjector implements MembersInjector<QuitCollabWebService> {
  private final Provider<RequestParameters> requestParametersProvider;

  public QuitCollabWebService_MembersInjector(
      Provider<RequestParameters> requestParametersProvider) {
    this.requestParametersProvider = requestParametersProvider;
  }

  public static MembersInjector<QuitCollabWebService> create(
      Provider<RequestParameters> requestParametersProvider) {
    return new QuitCollabWebService_MembersInjector(requestParametersProvider);
  }

  @Override
  public void injectMembers(QuitCollabWebService instance) {
    injectRequestParameters(instance, requestParametersProvider.get());
  }

  /**
   * Any earlier value, including one from an earlier injectMembers call, is replaced. A null
   * argument is stored as is, and a null instance throws NullPointerException.
   */
  public static void injectRequestParameters(QuitCollabWebService instance,
      RequestParameters requestParameters) {
    instance.requestParameters = requestParameters;
  }
}
