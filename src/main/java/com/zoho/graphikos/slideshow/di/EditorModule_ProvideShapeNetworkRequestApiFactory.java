/*
 * Supplies ShapeNetworkRequestImpl instances to Dagger. Each get() call pulls a Context and an
 * Authenticator from their providers and passes them to
 * EditorModule.provideShapeNetworkRequestApi. Nothing is cached here, so every call asks the
 * module again. A null result fails in Preconditions.checkNotNull rather than reaching the
 * injection site.
 */
package com.zoho.graphikos.slideshow.di;

import android.content.Context;

import com.zoho.graphikos.slideshow.model.Authenticator;
import com.zoho.graphikos.slideshow.network.ShapeNetworkRequestImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditorModule_ProvideShapeNetworkRequestApiFactory implements Factory<ShapeNetworkRequestImpl> {
  private final EditorModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Authenticator> authenticatorProvider;

  public EditorModule_ProvideShapeNetworkRequestApiFactory(EditorModule module,
      Provider<Context> contextProvider, Provider<Authenticator> authenticatorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.authenticatorProvider = authenticatorProvider;
  }

  @Override
  public ShapeNetworkRequestImpl get() {
    return provideInstance(module, contextProvider, authenticatorProvider);
  }

  public static ShapeNetworkRequestImpl provideInstance(EditorModule module,
      Provider<Context> contextProvider, Provider<Authenticator> authenticatorProvider) {
    // Both providers are resolved on every call, context first and then authenticator, before the
    // module method runs.
    return proxyProvideShapeNetworkRequestApi(module, contextProvider.get(), authenticatorProvider.get());
  }

  public static EditorModule_ProvideShapeNetworkRequestApiFactory create(EditorModule module,
      Provider<Context> contextProvider, Provider<Authenticator> authenticatorProvider) {
    return new EditorModule_ProvideShapeNetworkRequestApiFactory(module, contextProvider, authenticatorProvider);
  }

  public static ShapeNetworkRequestImpl proxyProvideShapeNetworkRequestApi(EditorModule instance,
      Context context, Authenticator authenticator) {
    // checkNotNull throws a NullPointerException with this message if the module returns null,
    // since the provides method is not marked @Nullable.
    return Preconditions.checkNotNull(instance.provideShapeNetworkRequestApi(context, authenticator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
