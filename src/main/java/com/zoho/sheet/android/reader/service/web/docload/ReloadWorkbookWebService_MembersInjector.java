/*
 * Fills the response manager, request and request parameters fields of an already created
 * ReloadWorkbookWebService. The three providers are held from construction and queried on every
 * injectMembers call. Each value is handed to a static setter that assigns the matching field.
 * ReloadWorkbookWebService_Factory calls these same setters in the same order after creating an
 * instance, so both ways of building the service leave it in the same state.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * @see dagger.MembersInjector for more relevant info
 * */
public final class ReloadWorkbookWebService_MembersInjector implements MembersInjector<ReloadWorkbookWebService> {

    private final Provider<ResponseManager> responseManagerProvider;

    private final Provider<Request<?>> requestProvider;

    private final Provider<RequestParameters> requestParametersProvider;

    /**
     * Keeps the providers without calling them. The cost of resolving dependencies is paid only
     * when injectMembers runs.
     */
    public ReloadWorkbookWebService_MembersInjector(Provider<ResponseManager> responseManagerProvider
            , Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider)
    {
        this.responseManagerProvider = responseManagerProvider;
        this.requestProvider = requestProvider;
        this.requestParametersProvider = requestParametersProvider;
    }

    /**
     * Static shortcut for the constructor, typed as the MembersInjector interface.
     */
    public static MembersInjector<ReloadWorkbookWebService> create(Provider<ResponseManager> responseManagerProvider
            , Provider<Request<?>> requestProvider, Provider<RequestParameters> requestParametersProvider)
    {
        return new ReloadWorkbookWebService_MembersInjector(responseManagerProvider, requestProvider, requestParametersProvider);
    }

    @Override
    public void injectMembers(ReloadWorkbookWebService reloadWorkbookWebService) {

        // Order is response manager, request, request parameters. A provider that throws partway
        // leaves the earlier fields assigned and the later ones unchanged.
        injectResponseManager(reloadWorkbookWebService, responseManagerProvider.get());
        injectRequest(reloadWorkbookWebService, requestProvider.get());
        injectRequestParameters(reloadWorkbookWebService, requestParametersProvider.get());
    }

    /**
     * The setters overwrite whatever the field held, with no null check. Calling injectMembers
     * twice replaces all three fields with new provider values.
     */
    public static void injectResponseManager(ReloadWorkbookWebService reloadWorkbookWebService, ResponseManager paramName){
        reloadWorkbookWebService.responseManager = paramName;
    }

    public static void injectRequest(ReloadWorkbookWebService reloadWorkbookWebService, Request<?> paramName){
        reloadWorkbookWebService.request = paramName;
    }

    public static void injectRequestParameters(ReloadWorkbookWebService reloadWorkbookWebService, RequestParameters paramName){
        reloadWorkbookWebService.requestParameters = paramName;
    }
}
