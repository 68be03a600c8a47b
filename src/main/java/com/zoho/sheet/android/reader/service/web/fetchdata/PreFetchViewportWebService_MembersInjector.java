/*
 * Fills the workbook, response manager, request and request parameters fields of an existing
 * PreFetchViewportWebService. The four providers are held from construction and asked again on
 * every injectMembers call. Each value is passed to a static setter that assigns the field
 * directly. PreFetchViewportWebService_Factory calls the same static setters after it builds an
 * instance, so a service made either way ends with the same four fields assigned. Because the
 * workbook comes from a provider rather than being created here, which Workbook the service sees
 * depends entirely on that provider's binding.
 */
package com.zoho.sheet.android.reader.service.web.fetchdata;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * @see dagger.MembersInjector for more relevant info
 * */
public final class PreFetchViewportWebService_MembersInjector implements MembersInjector<PreFetchViewportWebService> {

    private final Provider<Workbook> workbookProvider;

    private final Provider<ResponseManager> responseManagerProvider;

    private final Provider<Request<?>> requestProvider;

    private final Provider<RequestParameters> requestParametersProvider;

    /**
     * Keeps the four providers without calling them. Resolution is deferred to injectMembers.
     */
    public PreFetchViewportWebService_MembersInjector(Provider<Workbook> workbookProvider, Provider<ResponseManager> responseManagerProvider
            , Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider)
    {
        this.workbookProvider = workbookProvider;
        this.responseManagerProvider = responseManagerProvider;
        this.requestProvider = requestProvider;
        this.requestParametersProvider = requestParametersProvider;
    }

    /**
     * Static shortcut for the constructor, typed as the MembersInjector interface.
     */
    public static MembersInjector<PreFetchViewportWebService> create(Provider<Workbook> workbookProvider
            , Provider<ResponseManager> responseManagerProvider, Provider<Request<?>> requestProvider
            , Provider<RequestParameters> requestParametersProvider)
    {
        return new PreFetchViewportWebService_MembersInjector(workbookProvider, responseManagerProvider
                , requestProvider, requestParametersProvider);
    }

    @Override
    public void injectMembers(PreFetchViewportWebService preFetchViewportWebService) {

        // Order is workbook, response manager, request, request parameters. If any provider
        // throws, the fields before it stay set and the rest keep their earlier values.
        injectWorkbook(preFetchViewportWebService, workbookProvider.get());
        injectResponseManager(preFetchViewportWebService, responseManagerProvider.get());
        injectRequest(preFetchViewportWebService, requestProvider.get());
        injectRequestParameters(preFetchViewportWebService, requestParametersProvider.get());
    }

    /**
     * Each setter assigns its field directly with no null check. Repeated injection simply
     * replaces the previous value.
     */
    public static void injectWorkbook(PreFetchViewportWebService preFetchViewportWebService, Workbook paramName){
        preFetchViewportWebService.workbook = paramName;
    }

    public static void injectResponseManager(PreFetchViewportWebService preFetchViewportWebService, ResponseManager paramName){
        preFetchViewportWebService.responseManager = paramName;
    }

    public static void injectRequest(PreFetchViewportWebService preFetchViewportWebService, Request<?> paramName){
        preFetchViewportWebService.request = paramName;
    }

    public static void injectRequestParameters(PreFetchViewportWebService preFetchViewportWebService, RequestParameters paramName){
        preFetchViewportWebService.requestParameters = paramName;
    }
}
