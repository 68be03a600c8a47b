/*
 * Builds a DocumentRendererApi by calling the EditorModule with a ShapeApi and a Context. The
 * inputs are stored as Providers and only resolved in provideInstance, so every get pulls fresh
 * values from them before asking the module; the proxy method throws a NullPointerException if the
 * module returns null. Caching belongs to the wrapper; in DaggerEditorComponent that is
 * DoubleCheck.
 */
package com.zoho.graphikos.slideshow.di;

import android.content.Context;

import com.zoho.graphikos.slideshow.showdocumentrenderer.DocumentRendererApi;
import com.zoho.shapes.ShapeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditorModule_ProvideDocumentRendererApiFactory implements Factory<DocumentRendererApi> {
  private final EditorModule module;

  private final Provider<ShapeApi> shapeApiProvider;

  private final Provider<Context> contextProvider;

  public EditorModule_ProvideDocumentRendererApiFactory(EditorModule module,
      Provider<ShapeApi> shapeApiProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.shapeApiProvider = shapeApiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DocumentRendererApi get() {
    return provideInstance(module, shapeApiProvider, contextProvider);
  }

  public static DocumentRendererApi provideInstance(EditorModule module,
      Provider<ShapeApi> shapeApiProvider, Provider<Context> contextProvider) {
    // Java evaluates arguments left to right, so ShapeApi is resolved before Context; with a
    // cached ShapeApi provider, the first call here may build the whole shape chain.
    return proxyProvideDocumentRendererApi(module, shapeApiProvider.get(), contextProvider.get());
  }

  public static EditorModule_ProvideDocumentRendererApiFactory create(EditorModule module,
      Provider<ShapeApi> shapeApiProvider, Provider<Context> contextProvider) {
    return new EditorModule_ProvideDocumentRendererApiFactory(module, shapeApiProvider, contextProvider);
  }

  public static DocumentRendererApi proxyProvideDocumentRendererApi(EditorModule instance,
      ShapeApi shapeApi, Context context) {
    return Preconditions.checkNotNull(
        instance.provideDocumentRendererApi(shapeApi, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
