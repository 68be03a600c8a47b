/*
 * Builds Retrofit by passing an OkHttpClient to the EditorModule. get resolves the client provider
 * in provideInstance and passes the client to the proxy method, which calls the module and throws
 * a NullPointerException with its message when the module returns null. create builds the factory;
 * it keeps no Retrofit itself, so reuse comes only from a caching wrapper.
 */
package com.zoho.graphikos.slideshow.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class EditorModule_ProvideRetrofitFactory implements Factory<Retrofit> {
    private final EditorModule module;

    private final Provider<OkHttpClient> okHttpClientProvider;

    public EditorModule_ProvideRetrofitFactory(
            EditorModule module, Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public Retrofit get() {
        return provideInstance(module, okHttpClientProvider);
    }

    public static Retrofit provideInstance(
            EditorModule module, Provider<OkHttpClient> okHttpClientProvider) {
        // The client is looked up on every call, not at construction.
        return proxyProvideRetrofit(module, okHttpClientProvider.get());
    }

    public static EditorModule_ProvideRetrofitFactory create(
            EditorModule module, Provider<OkHttpClient> okHttpClientProvider) {
        return new EditorModule_ProvideRetrofitFactory(module, okHttpClientProvider);
    }

    public static Retrofit proxyProvideRetrofit(EditorModule instance, OkHttpClient okHttpClient) {
        return Preconditions.checkNotNull(
                instance.provideRetrofit(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
    }
}
