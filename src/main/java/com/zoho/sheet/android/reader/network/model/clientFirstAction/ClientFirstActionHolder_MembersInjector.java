/*
 * Assigns clientFirstActionData on a ClientFirstActionHolder that already exists. injectMembers
 * pulls the value from the provider each time, and the static injectClientFirstActionData takes it
 * directly. ClientFirstActionHolder_Factory.get calls that static method, so both routes end in
 * the same single assignment.
 */
package com.zoho.sheet.android.reader.network.model.clientFirstAction;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClientFirstActionHolder_MembersInjector
    implements MembersInjector<ClientFirstActionHolder> {
  private final Provider<ClientFirstActionData> clientFirstActionDataProvider;

  public ClientFirstActionHolder_MembersInjector(
      Provider<ClientFirstActionData> clientFirstActionDataProvider) {
    this.clientFirstActionDataProvider = clientFirstActionDataProvider;
  }

  public static MembersInjector<ClientFirstActionHolder> create(
      Provider<ClientFirstActionData> clientFirstActionDataProvider) {
    return new ClientFirstActionHolder_MembersInjector(clientFirstActionDataProvider);
  }

  @Override
  public void injectMembers(ClientFirstActionHolder instance) {
    // Re-injecting the same holder replaces its data with whatever the provider returns on this
    // call.
    injectClientFirstActionData(instance, clientFirstActionDataProvider.get());
  }

  public static void injectClientFirstActionData(
      ClientFirstActionHolder instance, ClientFirstActionData clientFirstActionData) {
    instance.clientFirstActionData = clientFirstActionData;
  }
}
