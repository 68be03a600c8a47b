/*
 * Fills the context, request, response manager and request parameters fields of an existing
 * PostDocLoadWebService from four providers kept since construction. injectMembers takes one value
 * from each provider and passes it to the matching static setter, which writes it straight into
 * the target's field. The static setters can also be called alone, for example by a factory that
 * has just built an instance. Each injectMembers call asks every provider again, so whether two
 * services share the same objects depends on how those providers are scoped.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import android.content.Context;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * @see dagger.MembersInjector for more relevant info
 * */
public final class PostDocLoadWebService_MembersInjector implements MembersInjector<PostDocLoadWebService> {

    private final Provider<Context> contextProvider;

    private final Provider<Request<?>> requestProvider;

    private final Provider<ResponseManager> responseManagerProvider;

    private final Provider<RequestParameters> requestParametersProvider;

    /**
     * Only stores the providers. No value is fetched until injectMembers runs, so building the
     * injector has no side effects on the dependencies.
     */
    public PostDocLoadWebService_MembersInjector(Provider<Context> contextProvider, Provider<Request<?>> requestProvider
            , Provider<ResponseManager> responseManagerProvider, Provider<RequestParameters> requestParametersProvider) {

        this.contextProvider = contextProvider;
        this.requestProvider = requestProvider;
        this.responseManagerProvider = responseManagerProvider;
        this.requestParametersProvider = requestParametersProvider;
    }

    /**
     * Static entry point that does the same as the constructor but returns the MembersInjector
     * interface type. The providers are not called here either.
     */
    public static MembersInjector<PostDocLoadWebService> create(Provider<Context> contextProvider, Provider<Request<?>> requestProvider
            , Provider<ResponseManager> responseManagerProvider, Provider<RequestParameters> requestParametersProvider)
    {
        return new PostDocLoadWebService_MembersInjector(contextProvider, requestProvider, responseManagerProvider, requestParametersProvider);
    }

    @Override
    public void injectMembers(PostDocLoadWebService postDocLoadWebService) {

        // Fields are set in a fixed order: context, request, response manager, request parameters.
        // If a provider's get throws, the fields set before it stay assigned and the later ones
        // are left as they were.
        injectContext(postDocLoadWebService, contextProvider.get());
        injectRequest(postDocLoadWebService, requestProvider.get());
        injectResponseManager(postDocLoadWebService, responseManagerProvider.get());
        injectRequestParameters(postDocLoadWebService, requestParametersProvider.get());
    }

    /**
     * Each static setter assigns the field directly with no null check, so a null from a provider
     * is stored as null. The target's fields must be reachable from this package.
     */
    public static void injectContext(PostDocLoadWebService postDocLoadWebService, Context paramName){
        postDocLoadWebService.context = paramName;
    }

    public static void injectRequest(PostDocLoadWebService postDocLoadWebService, Request<?> paramName){
        postDocLoadWebService.request = paramName;
    }

    public static void injectResponseManager(PostDocLoadWebService postDocLoadWebService, ResponseManager paramName){
        postDocLoadWebService.responseManager = paramName;
    }

    public static void injectRequestParameters(PostDocLoadWebService postDocLoadWebService, RequestParameters paramName){
        postDocLoadWebService.requestParameters = paramName;
    }
}
