/*
 * Fills the response manager, request parameters and request fields of an existing
 * FetchDataWebService. The three providers are kept from construction and called again on every
 * injectMembers pass. Each value goes through a static setter that assigns it directly to the
 * field. FetchDataWebService_Factory reuses these setters in the same order after creating an
 * instance.
 */
package com.zoho.sheet.android.reader.service.web.fetchdata;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * @see dagger.MembersInjector for more relevant info
 * */
public final class FetchDataWebService_MembersInjector implements MembersInjector<FetchDataWebService> {

    private final Provider<ResponseManager> responseManagerProvider;

    private final Provider<RequestParameters> requestParametersProvider;

    private final Provider<Request<?>> requestProvider;

    /**
     * Stores the providers only. Nothing is resolved until injectMembers runs.
     */
    public FetchDataWebService_MembersInjector(Provider<ResponseManager> responseManagerProvider
            , Provider<RequestParameters> requestParametersProvider, Provider<Request<?>> requestProvider)
    {

        this.responseManagerProvider = responseManagerProvider;
        this.requestParametersProvider = requestParametersProvider;
        this.requestProvider = requestProvider;
    }

    /**
     * Static shortcut for the constructor, returning the MembersInjector interface type.
     */
    public static MembersInjector<FetchDataWebService> create(Provider<ResponseManager> responseManagerProvider
            , Provider<RequestParameters> requestParametersProvider, Provider<Request<?>> requestProvider)
    {

        return new FetchDataWebService_MembersInjector(responseManagerProvider, requestParametersProvider, requestProvider);
    }

    @Override
    public void injectMembers(FetchDataWebService fetchDataWebService) {

        // Fields are filled in the order response manager, request parameters, request. If a
        // provider throws, the earlier assignments remain.
        injectResponseManager(fetchDataWebService,responseManagerProvider.get());
        injectRequestParameters(fetchDataWebService, requestParametersProvider.get());
        injectRequest(fetchDataWebService,requestProvider.get());

    }

    /**
     * The setters do no null check and overwrite any earlier value.
     */
    public static void injectResponseManager(FetchDataWebService fetchDataWebService, ResponseManager paramName){
        fetchDataWebService.responseManager = paramName;
    }

    public static void injectRequestParameters(FetchDataWebService fetchDataWebService, RequestParameters paramName){
        fetchDataWebService.requestParameters = paramName;
    }

    public static void injectRequest(FetchDataWebService fetchDataWebService, Request<?> paramName){
        // The wildcard-typed argument is cast to the raw Request type before assignment. This only
        // drops the type argument; the object stored is the one passed in.
        fetchDataWebService.request = (Request) paramName;
    }
}
