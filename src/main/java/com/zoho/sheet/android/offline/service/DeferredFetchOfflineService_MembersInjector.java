/*
 * Assigns the two dependencies of a DeferredFetchOfflineService. It does this either for an
 * instance built elsewhere, through injectMembers, or one field at a time through the static
 * helpers the factory uses. The helpers write the fields directly, so those fields must be visible
 * to this package rather than private.
 */
package com.zoho.sheet.android.offline.service;

import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.network.RequestParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeferredFetchOfflineService_MembersInjector implements MembersInjector<DeferredFetchOfflineService> {
    private final Provider<ResponseManager> responseManagerProvider;

    private final Provider<RequestParameters> requestParametersProvider;

    public DeferredFetchOfflineService_MembersInjector(Provider<ResponseManager> responseManagerProvider,
                                                       Provider<RequestParameters> requestParametersProvider) {
        this.responseManagerProvider = responseManagerProvider;
        this.requestParametersProvider = requestParametersProvider;
    }

    public static MembersInjector<DeferredFetchOfflineService> create(Provider<ResponseManager> responseManagerProvider,
                                                                      Provider<RequestParameters> requestParametersProvider) {
        return new DeferredFetchOfflineService_MembersInjector(responseManagerProvider, requestParametersProvider);
    }

    @Override
    public void injectMembers(DeferredFetchOfflineService instance) {
        // Response manager goes first, then request parameters; if the first Provider throws, the
        // second is never asked.
        injectResponseManager(instance, responseManagerProvider.get());
        injectRequestParameters(instance, requestParametersProvider.get());
    }

    /**
     * Writes the field with no check, so passing null leaves the service with a null response
     * manager, and calling it again replaces the earlier value.
     */
    public static void injectResponseManager(DeferredFetchOfflineService instance,
                                             ResponseManager responseManager) {
        instance.responseManager = responseManager;
    }

    public static void injectRequestParameters(DeferredFetchOfflineService instance,
                                               RequestParameters requestParameters) {
        instance.requestParameters = requestParameters;
    }
}
