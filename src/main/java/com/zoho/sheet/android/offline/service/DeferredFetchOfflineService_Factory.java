/*
 * Builds DeferredFetchOfflineService objects. It creates the service with its no-argument
 * constructor and then sets its response manager and request parameters through
 * DeferredFetchOfflineService_MembersInjector. Both Providers are resolved on every get(), so each
 * call yields a new service.
 */
package com.zoho.sheet.android.offline.service;

import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeferredFetchOfflineService_Factory implements Factory<DeferredFetchOfflineService> {
    private final Provider<ResponseManager> responseManagerProvider;

    private final Provider<RequestParameters> requestParametersProvider;

    public DeferredFetchOfflineService_Factory(Provider<ResponseManager> responseManagerProvider,
                                               Provider<RequestParameters> requestParametersProvider) {
        this.responseManagerProvider = responseManagerProvider;
        this.requestParametersProvider = requestParametersProvider;
    }

    @Override
    public DeferredFetchOfflineService get() {
        // The service is created empty first; responseManager and requestParameters stay unset
        // until the two lines below run, in this order.
        DeferredFetchOfflineService instance = newInstance();
        DeferredFetchOfflineService_MembersInjector.injectResponseManager(instance, responseManagerProvider.get());
        DeferredFetchOfflineService_MembersInjector.injectRequestParameters(instance, requestParametersProvider.get());
        return instance;
    }

    public static DeferredFetchOfflineService_Factory create(Provider<ResponseManager> responseManagerProvider,
                                                             Provider<RequestParameters> requestParametersProvider) {
        return new DeferredFetchOfflineService_Factory(responseManagerProvider, requestParametersProvider);
    }

    /**
     * Returns a service with neither field injected; callers must run the injector before relying
     * on responseManager or requestParameters.
     */
    public static DeferredFetchOfflineService newInstance() {
        return new DeferredFetchOfflineService();
    }
}
