/*
 * Builds PreFetchViewportWebService instances. get creates a service with the no-argument
 * constructor and fills four fields through the static setters of
 * PreFetchViewportWebService_MembersInjector: workbook, response manager, request and request
 * parameters. Unlike the other web-service factories here, this one also supplies a Workbook.
 * Every get call returns a new object with a fresh value drawn from each of the four providers.
 */
package com.zoho.sheet.android.reader.service.web.fetchdata;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * @see dagger.internal.Factory for more relevant info
 * */
public final class PreFetchViewportWebService_Factory implements Factory<PreFetchViewportWebService> {

    private final Provider<Workbook> workbookProvider;

    private final Provider<ResponseManager> responseManagerProvider;

    private final Provider<Request<?>> requestProvider;

    private final Provider<RequestParameters> requestParametersProvider;

    /**
     * Only stores the four providers. Nothing is fetched at construction time.
     */
    public PreFetchViewportWebService_Factory(Provider<Workbook> workbookProvider, Provider<ResponseManager> responseManagerProvider
            , Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider)
    {
        this.workbookProvider = workbookProvider;
        this.responseManagerProvider = responseManagerProvider;
        this.requestProvider = requestProvider;
        this.requestParametersProvider = requestParametersProvider;
    }

    @Override
    public PreFetchViewportWebService get() {
        // The object is created before injection, so its constructor runs while all four fields
        // are still unset.
        PreFetchViewportWebService preFetchViewportWebService = newInstance();

        // The workbook is injected first, then the response manager, the request and the request
        // parameters, the same order the members injector uses. A provider that throws stops the
        // sequence with the earlier fields already set.
        PreFetchViewportWebService_MembersInjector.injectWorkbook(preFetchViewportWebService, workbookProvider.get());
        PreFetchViewportWebService_MembersInjector.injectResponseManager(preFetchViewportWebService, responseManagerProvider.get());
        PreFetchViewportWebService_MembersInjector.injectRequest(preFetchViewportWebService, requestProvider.get());
        PreFetchViewportWebService_MembersInjector.injectRequestParameters(preFetchViewportWebService, requestParametersProvider.get());

        return preFetchViewportWebService;
    }

    /**
     * Static wrapper around the constructor. The providers are not called here.
     */
    public static PreFetchViewportWebService_Factory create(Provider<Workbook> workbookProvider
            , Provider<ResponseManager> responseManagerProvider, Provider<Request<?>> requestProvider
            , Provider<RequestParameters> requestParametersProvider)
    {
        return new PreFetchViewportWebService_Factory(workbookProvider, responseManagerProvider, requestProvider, requestParametersProvider);
    }

    /**
     * Returns an uninjected service. A caller using it directly must set all four fields itself.
     */
    public static PreFetchViewportWebService newInstance() {
        return new PreFetchViewportWebService();
    }
}
