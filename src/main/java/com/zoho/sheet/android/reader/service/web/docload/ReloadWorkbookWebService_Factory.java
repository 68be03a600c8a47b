/*
 * Builds ReloadWorkbookWebService instances. get creates one through the no-argument constructor,
 * then fills its response manager, request and request parameters through the static setters of
 * ReloadWorkbookWebService_MembersInjector. Every get call yields a new object and draws a fresh
 * value from each provider, so the factory itself keeps no built service.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReloadWorkbookWebService_Factory implements Factory<ReloadWorkbookWebService> {

    private final Provider<ResponseManager> responseManagerProvider;

    private final Provider<Request<?>> requestProvider;

    private final Provider<RequestParameters> requestParametersProvider;

    public ReloadWorkbookWebService_Factory(Provider<ResponseManager> responseManagerProvider, Provider<Request<?>> requestProvider,
                                                              Provider<RequestParameters> requestParametersProvider)
    {
        this.responseManagerProvider = responseManagerProvider;
        this.requestProvider = requestProvider;
        this.requestParametersProvider = requestParametersProvider;
    }

    @Override
    public ReloadWorkbookWebService get() {
        // The instance must exist before the setters can write to it. Because the fields are
        // assigned only after construction, the service's constructor cannot use them.
        ReloadWorkbookWebService reloadWorkbookWebService = newInstance();
        ReloadWorkbookWebService_MembersInjector.injectResponseManager(reloadWorkbookWebService, responseManagerProvider.get());
        ReloadWorkbookWebService_MembersInjector.injectRequest(reloadWorkbookWebService, requestProvider.get());
        ReloadWorkbookWebService_MembersInjector.injectRequestParameters(reloadWorkbookWebService, requestParametersProvider.get());
        return reloadWorkbookWebService;
    }

    /**
     * Only wraps the constructor. The providers are stored and first called on the first get.
     */
    public static ReloadWorkbookWebService_Factory create(Provider<ResponseManager> responseManagerProvider, Provider<Request<?>> requestProvider
            , Provider<RequestParameters> requestParametersProvider)
    {
        return new ReloadWorkbookWebService_Factory(responseManagerProvider,requestProvider,requestParametersProvider);
    }

    /**
     * Returns a service with none of its three fields set. A caller using this directly must
     * inject them itself, for example through the members injector.
     */
    public static ReloadWorkbookWebService newInstance() {
        return new ReloadWorkbookWebService();
    }
}
