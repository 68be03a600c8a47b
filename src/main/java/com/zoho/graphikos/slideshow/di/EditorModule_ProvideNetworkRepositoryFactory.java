/*
 * Builds the NetworkRepository by passing a NetworkRequestApi to the EditorModule. The API is held
 * as a Provider and resolved only when get runs, then given to the proxy method, which rejects a
 * null repository with a NullPointerException. The factory keeps no instance itself; reuse comes
 * from DoubleCheck in DaggerEditorComponent.
 */
package com.zoho.graphikos.slideshow.di;

import com.zoho.graphikos.slideshow.network.NetworkRepository;
import com.zoho.graphikos.slideshow.network.NetworkRequestApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditorModule_ProvideNetworkRepositoryFactory implements Factory<NetworkRepository> {
  private final EditorModule module;

  private final Provider<NetworkRequestApi> networkRequestApiProvider;

  public EditorModule_ProvideNetworkRepositoryFactory(EditorModule module,
      Provider<NetworkRequestApi> networkRequestApiProvider) {
    this.module = module;
    this.networkRequestApiProvider = networkRequestApiProvider;
  }

  @Override
  public NetworkRepository get() {
    return provideInstance(module, networkRequestApiProvider);
  }

  public static NetworkRepository provideInstance(EditorModule module,
      Provider<NetworkRequestApi> networkRequestApiProvider) {
    // Resolving this provider may first build Retrofit and the HTTP client when they are cached
    // wrappers not yet used.
    return proxyProvideNetworkRepository(module, networkRequestApiProvider.get());
  }

  public static EditorModule_ProvideNetworkRepositoryFactory create(EditorModule module,
      Provider<NetworkRequestApi> networkRequestApiProvider) {
    return new EditorModule_ProvideNetworkRepositoryFactory(module, networkRequestApiProvider);
  }

  public static NetworkRepository proxyProvideNetworkRepository(EditorModule instance,
      NetworkRequestApi networkRequestApi) {
    return Preconditions.checkNotNull(
        instance.provideNetworkRepository(networkRequestApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
