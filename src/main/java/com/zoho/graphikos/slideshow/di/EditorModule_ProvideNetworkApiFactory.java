/*
 * Builds the NetworkRequestApi by passing a Retrofit instance to the EditorModule. get resolves
 * the Retrofit provider inside provideInstance and hands the result to the proxy method, which
 * calls the module and throws a NullPointerException on a null result. Without an outer cache,
 * each get calls the module again.
 */
package com.zoho.graphikos.slideshow.di;

import com.zoho.graphikos.slideshow.network.NetworkRequestApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class EditorModule_ProvideNetworkApiFactory implements Factory<NetworkRequestApi> {
  private final EditorModule module;

  private final Provider<Retrofit> retrofitProvider;

  public EditorModule_ProvideNetworkApiFactory(EditorModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NetworkRequestApi get() {
    return provideInstance(module, retrofitProvider);
  }

  public static NetworkRequestApi provideInstance(EditorModule module,
      Provider<Retrofit> retrofitProvider) {
    // The first call through a cached Retrofit provider also builds the HTTP client behind it.
    return proxyProvideNetworkApi(module, retrofitProvider.get());
  }

  public static EditorModule_ProvideNetworkApiFactory create(EditorModule module,
      Provider<Retrofit> retrofitProvider) {
    return new EditorModule_ProvideNetworkApiFactory(module, retrofitProvider);
  }

  public static NetworkRequestApi proxyProvideNetworkApi(EditorModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideNetworkApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
