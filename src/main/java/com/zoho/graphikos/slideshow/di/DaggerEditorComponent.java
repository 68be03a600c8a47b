/*
 * Builds the editor's object graph from an EditorModule and a parent CommonComponent, serves its
 * objects and injects PreviewFragment. initialize links providers in two chains: the Authenticator
 * feeds the OkHttpClient, which feeds Retrofit, then NetworkRequestApi, then NetworkRepository;
 * the Context and Authenticator feed ShapeNetworkRequestImpl, which feeds ShapeApi, then
 * DocumentRendererApi. Module-backed providers are wrapped in DoubleCheck, so each object is built
 * on first demand and reused; the two bridge providers ask the parent component on every call.
 * Both inputs must reach the Builder before build.
 */
package com.zoho.graphikos.slideshow.di;

import android.content.Context;

import com.zoho.graphikos.slideshow.commondi.CommonComponent;
import com.zoho.graphikos.slideshow.model.Authenticator;
import com.zoho.graphikos.slideshow.network.NetworkRepository;
import com.zoho.graphikos.slideshow.network.NetworkRequestApi;
import com.zoho.graphikos.slideshow.network.ShapeNetworkRequestImpl;
import com.zoho.graphikos.slideshow.showdocumentrenderer.DocumentRendererApi;
import com.zoho.graphikos.slideshow.view.PreviewFragment;
import com.zoho.graphikos.slideshow.view.PreviewFragment_MembersInjector;
import com.zoho.shapes.ShapeApi;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerEditorComponent implements EditorComponent {
  /**
   * Not cached here: every get calls commonComponent.getAuthenticator, though the cached HTTP
   * client and shape request objects each call it only once.
   */
  private com_zoho_graphikos_slideshow_commondi_CommonComponent_getAuthenticator getAuthenticatorProvider;

  private Provider<OkHttpClient> provideHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<NetworkRequestApi> provideNetworkApiProvider;

  private Provider<NetworkRepository> provideNetworkRepositoryProvider;

  /**
   * Bridge to the parent's Context, also uncached; the shape chain reads it once per object it
   * builds.
   */
  private com_zoho_graphikos_slideshow_commondi_CommonComponent_provideContext provideContextProvider;

  private Provider<ShapeNetworkRequestImpl> provideShapeNetworkRequestApiProvider;

  private Provider<ShapeApi> provideShapeApiProvider;

  private Provider<DocumentRendererApi> provideDocumentRendererApiProvider;

  private DaggerEditorComponent(Builder builder) {

    initialize(builder);

  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private EditorModule editorModule;

    private CommonComponent commonComponent;

    private Builder() {
    }

    public EditorComponent build() {
      // Both checks run before construction, so a missing input fails at build instead of on first
      // get.
      if (editorModule == null) {
        throw new IllegalStateException(EditorModule.class.getCanonicalName() + " must be set");
      }
      if (commonComponent == null) {
        throw new IllegalStateException(CommonComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerEditorComponent(this);
    }

    public Builder editorModule(EditorModule editorModule) {
      this.editorModule = Preconditions.checkNotNull(editorModule);
      return this;
    }

    public Builder commonComponent(CommonComponent commonComponent) {
      this.commonComponent = Preconditions.checkNotNull(commonComponent);
      return this;
    }
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Order matters: each create call stores the provider references passed in, so a field must be
    // assigned before a later line reads it, or that factory would hold null.
    this.getAuthenticatorProvider = new com_zoho_graphikos_slideshow_commondi_CommonComponent_getAuthenticator(builder.commonComponent);
    // The client needs the Authenticator, so the first Retrofit request also pulls one from the
    // parent.
    this.provideHttpClientProvider = DoubleCheck.provider(EditorModule_ProvideHttpClientFactory.create(builder.editorModule, getAuthenticatorProvider));
    this.provideRetrofitProvider = DoubleCheck.provider(EditorModule_ProvideRetrofitFactory.create(builder.editorModule, provideHttpClientProvider));
    this.provideNetworkApiProvider = DoubleCheck.provider(EditorModule_ProvideNetworkApiFactory.create(builder.editorModule, provideRetrofitProvider));
    this.provideNetworkRepositoryProvider = DoubleCheck.provider(EditorModule_ProvideNetworkRepositoryFactory.create(builder.editorModule, provideNetworkApiProvider));
    // Assigned here because the shape request factory below reads this field.
    this.provideContextProvider = new com_zoho_graphikos_slideshow_commondi_CommonComponent_provideContext(builder.commonComponent);
    this.provideShapeNetworkRequestApiProvider = DoubleCheck.provider(EditorModule_ProvideShapeNetworkRequestApiFactory.create(builder.editorModule, provideContextProvider, getAuthenticatorProvider));
    this.provideShapeApiProvider = DoubleCheck.provider(EditorModule_ProvideShapeApiFactory.create(builder.editorModule, provideShapeNetworkRequestApiProvider, provideContextProvider));
    // A first DocumentRendererApi request builds ShapeNetworkRequestImpl, then ShapeApi, then the
    // renderer, each only once.
    this.provideDocumentRendererApiProvider = DoubleCheck.provider(EditorModule_ProvideDocumentRendererApiFactory.create(builder.editorModule, provideShapeApiProvider, provideContextProvider));
  }

  @Override
  public Retrofit provideRetrofit() {
    // A first call here also creates and caches the OkHttpClient that Retrofit needs.
    return provideRetrofitProvider.get();
  }

  @Override
  public OkHttpClient provideHttpClient() {
    return provideHttpClientProvider.get();
  }

  @Override
  public NetworkRepository provideNetworkRepository() {
    // The first call builds the client, Retrofit, the request API and the repository in turn, all
    // shared afterwards.
    return provideNetworkRepositoryProvider.get();
  }

  @Override
  public NetworkRequestApi provideNetworkApi() {
    return provideNetworkApiProvider.get();
  }

  @Override
  public DocumentRendererApi provideDocumentRendererApi() {
    return provideDocumentRendererApiProvider.get();
  }

  @Override
  public ShapeApi provideShapeApi() {
    return provideShapeApiProvider.get();
  }

  @Override
  public ShapeNetworkRequestImpl provideShapeNetworkRequestApi() {
    return provideShapeNetworkRequestApiProvider.get();
  }

  @Override
  public void inject(PreviewFragment previewFragment) {
    injectPreviewFragment(previewFragment);
  }

  private PreviewFragment injectPreviewFragment(PreviewFragment instance) {
    // Sets only the documentRendererApi member, taking the shared cached instance, so every
    // injected fragment gets the same renderer.
    PreviewFragment_MembersInjector.injectDocumentRendererApi(instance, provideDocumentRendererApiProvider.get());
    return instance;
  }

  private static class com_zoho_graphikos_slideshow_commondi_CommonComponent_getAuthenticator implements Provider<Authenticator> {
    private final CommonComponent commonComponent;

    com_zoho_graphikos_slideshow_commondi_CommonComponent_getAuthenticator(CommonComponent commonComponent) {
      this.commonComponent = commonComponent;
    }

    @Override
    public Authenticator get() {
      // A null from the parent throws NullPointerException here instead of reaching the module's
      // factories.
      return Preconditions.checkNotNull(commonComponent.getAuthenticator(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_zoho_graphikos_slideshow_commondi_CommonComponent_provideContext implements Provider<Context> {
    private final CommonComponent commonComponent;

    com_zoho_graphikos_slideshow_commondi_CommonComponent_provideContext(CommonComponent commonComponent) {
      this.commonComponent = commonComponent;
    }

    @Override
    public Context get() {
      // Same null rule as the Authenticator bridge.
      return Preconditions.checkNotNull(commonComponent.provideContext(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
