/*
 * Builds the OkHttpClient by passing an Authenticator to the EditorModule. The Authenticator is
 * held as a Provider and resolved on each get, then handed to the module; a null client from the
 * module becomes a NullPointerException in the proxy method. create is the static way to build the
 * factory, and each get yields a fresh module call unless an outer DoubleCheck caches it.
 */
package com.zoho.graphikos.slideshow.di;

import com.zoho.graphikos.slideshow.model.Authenticator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class EditorModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
    private final EditorModule module;

    private final Provider<Authenticator> authenticatorProvider;

    public EditorModule_ProvideHttpClientFactory(EditorModule module,
                                                 Provider<Authenticator> authenticatorProvider) {
        this.module = module;
        this.authenticatorProvider = authenticatorProvider;
    }

    @Override
    public OkHttpClient get() {
        return provideInstance(module, authenticatorProvider);
    }

    public static OkHttpClient provideInstance(EditorModule module,
                                               Provider<Authenticator> authenticatorProvider) {
        // Resolving here, not in the constructor, defers the Authenticator lookup until a client
        // is requested.
        return proxyProvideHttpClient(module, authenticatorProvider.get());
    }

    public static EditorModule_ProvideHttpClientFactory create(EditorModule module,
                                                               Provider<Authenticator> authenticatorProvider) {
        return new EditorModule_ProvideHttpClientFactory(module, authenticatorProvider);
    }

    public static OkHttpClient proxyProvideHttpClient(
            EditorModule instance, Authenticator authenticator) {
        return Preconditions.checkNotNull(
                instance.provideHttpClient(authenticator), "Cannot return null from a non-@Nullable @Provides method");
    }
}
