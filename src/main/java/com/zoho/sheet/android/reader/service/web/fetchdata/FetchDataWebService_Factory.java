/*
 * Builds FetchDataWebService instances. get creates a service with its no-argument constructor,
 * then sets its response manager, request parameters and request through
 * FetchDataWebService_MembersInjector's static setters, one fresh provider value each. Each get
 * call returns a distinct object. Whether those objects share dependencies depends on the
 * providers.
 */
package com.zoho.sheet.android.reader.service.web.fetchdata;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * @see dagger.internal.Factory for more relevant info
 * */
public final class FetchDataWebService_Factory implements Factory<FetchDataWebService> {

    private final Provider<ResponseManager> responseManagerProvider;

    private final Provider<RequestParameters> requestParametersProvider;

    private final Provider<Request<?>> requestProvider;

    public FetchDataWebService_Factory(Provider<ResponseManager> responseManagerProvider
            , Provider<RequestParameters> requestParametersProvider, Provider<Request<?>> requestProvider)
    {
        this.responseManagerProvider = responseManagerProvider;
        this.requestParametersProvider = requestParametersProvider;
        this.requestProvider = requestProvider;
    }

    @Override
    public FetchDataWebService get() {

        // Construction comes first so the setters have a target. The fields are therefore still
        // unset while the constructor runs.
        FetchDataWebService fetchDataWebService = newInstance();
        FetchDataWebService_MembersInjector.injectResponseManager(fetchDataWebService, responseManagerProvider.get());
        FetchDataWebService_MembersInjector.injectRequestParameters(fetchDataWebService, requestParametersProvider.get());
        // Request is set last here, after request parameters. This matches the injector's
        // injectMembers order.
        FetchDataWebService_MembersInjector.injectRequest(fetchDataWebService, requestProvider.get());

        return fetchDataWebService;
    }

    /**
     * Only wraps the constructor. No provider is called until get.
     */
    public static FetchDataWebService_Factory create(Provider<ResponseManager> responseManagerProvider
            , Provider<RequestParameters> requestParametersProvider, Provider<Request<?>> requestProvider)
    {
        return new FetchDataWebService_Factory(responseManagerProvider, requestParametersProvider, requestProvider);
    }

    /**
     * Returns a bare service whose three injected fields are not yet set.
     */
    public static FetchDataWebService newInstance() {
        return new FetchDataWebService();
    }
}
