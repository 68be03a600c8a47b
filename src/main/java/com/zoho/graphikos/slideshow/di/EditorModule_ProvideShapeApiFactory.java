/*
 * Builds a ShapeApi by calling the EditorModule with a ShapeNetworkRequestImpl and a Context. Both
 * inputs are Providers resolved inside provideInstance on each get, request object first and
 * Context second, and the proxy method rejects a null ShapeApi with a NullPointerException. The
 * factory stores no result; in DaggerEditorComponent a DoubleCheck wrapper keeps the first
 * ShapeApi and the renderer factory consumes it.
 */
package com.zoho.graphikos.slideshow.di;

import android.content.Context;

import com.zoho.graphikos.slideshow.network.ShapeNetworkRequestImpl;
import com.zoho.shapes.ShapeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditorModule_ProvideShapeApiFactory implements Factory<ShapeApi> {
  private final EditorModule module;

  private final Provider<ShapeNetworkRequestImpl> shapeNetworkRequestImplProvider;

  private final Provider<Context> contextProvider;

  public EditorModule_ProvideShapeApiFactory(EditorModule module,
      Provider<ShapeNetworkRequestImpl> shapeNetworkRequestImplProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.shapeNetworkRequestImplProvider = shapeNetworkRequestImplProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ShapeApi get() {
    return provideInstance(module, shapeNetworkRequestImplProvider, contextProvider);
  }

  public static ShapeApi provideInstance(EditorModule module,
      Provider<ShapeNetworkRequestImpl> shapeNetworkRequestImplProvider,
      Provider<Context> contextProvider) {
    // With cached providers, the first call here builds ShapeNetworkRequestImpl from the Context
    // and Authenticator bridges before the ShapeApi itself.
    return proxyProvideShapeApi(module, shapeNetworkRequestImplProvider.get(), contextProvider.get());
  }

  public static EditorModule_ProvideShapeApiFactory create(EditorModule module,
      Provider<ShapeNetworkRequestImpl> shapeNetworkRequestImplProvider,
      Provider<Context> contextProvider) {
    return new EditorModule_ProvideShapeApiFactory(module, shapeNetworkRequestImplProvider, contextProvider);
  }

  public static ShapeApi proxyProvideShapeApi(EditorModule instance,
      ShapeNetworkRequestImpl shapeNetworkRequest, Context context) {
    // A provide method declared non-nullable that returns null fails here with this message.
    return Preconditions.checkNotNull(
        instance.provideShapeApi(shapeNetworkRequest, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
