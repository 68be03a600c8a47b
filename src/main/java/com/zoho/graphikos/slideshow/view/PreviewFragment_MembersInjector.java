/*
 * Sets the documentRendererApi field of PreviewFragment from a provider when Dagger injects the
 * fragment. injectMembers fetches one DocumentRendererApi per call and writes it straight to the
 * field, so the field must be reachable from this package. The static injectDocumentRendererApi
 * makes the same assignment with an instance the caller already has.
 */
package com.zoho.graphikos.slideshow.view;

import com.zoho.graphikos.slideshow.showdocumentrenderer.DocumentRendererApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreviewFragment_MembersInjector implements MembersInjector<PreviewFragment> {
  private final Provider<DocumentRendererApi> documentRendererApiProvider;

  public PreviewFragment_MembersInjector(
      Provider<DocumentRendererApi> documentRendererApiProvider) {
    this.documentRendererApiProvider = documentRendererApiProvider;
  }

  public static MembersInjector<PreviewFragment> create(
      Provider<DocumentRendererApi> documentRendererApiProvider) {
    return new PreviewFragment_MembersInjector(documentRendererApiProvider);
  }

  @Override
  public void injectMembers(PreviewFragment instance) {
    injectDocumentRendererApi(instance, documentRendererApiProvider.get());
  }

  public static void injectDocumentRendererApi(PreviewFragment instance,
      DocumentRendererApi documentRendererApi) {
    instance.documentRendererApi = documentRendererApi;
  }
}
