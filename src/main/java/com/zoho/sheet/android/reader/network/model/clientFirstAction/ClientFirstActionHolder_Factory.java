/*
 * Builds ClientFirstActionHolder for Dagger with its no-argument constructor, then sets its
 * clientFirstActionData field from the provider through ClientFirstActionHolder_MembersInjector.
 * Every get() creates a new holder and performs a new provider lookup.
 */
package com.zoho.sheet.android.reader.network.model.clientFirstAction;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientFirstActionHolder_Factory implements Factory<ClientFirstActionHolder> {
  private final Provider<ClientFirstActionData> clientFirstActionDataProvider;

  public ClientFirstActionHolder_Factory(
      Provider<ClientFirstActionData> clientFirstActionDataProvider) {
    this.clientFirstActionDataProvider = clientFirstActionDataProvider;
  }

  @Override
  public ClientFirstActionHolder get() {
    ClientFirstActionHolder instance = newInstance();
    ClientFirstActionHolder_MembersInjector.injectClientFirstActionData(
        instance, clientFirstActionDataProvider.get());
    return instance;
  }

  public static ClientFirstActionHolder_Factory create(
      Provider<ClientFirstActionData> clientFirstActionDataProvider) {
    return new ClientFirstActionHolder_Factory(clientFirstActionDataProvider);
  }

  /**
   * This is a bare constructor call, so clientFirstActionData is not assigned on a holder made
   * here.
   */
  public static ClientFirstActionHolder newInstance() {
    return new ClientFirstActionHolder();
  }
}
