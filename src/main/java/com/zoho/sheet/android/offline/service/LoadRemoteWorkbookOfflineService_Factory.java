/*
 * Builds LoadRemoteWorkbookOfflineService objects by calling the no-argument constructor and then
 * setting the Android Context and the resource id StringBuffer through
 * LoadRemoteWorkbookOfflineService_MembersInjector. Each get() resolves both Providers and returns
 * a new service.
 */
package com.zoho.sheet.android.offline.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadRemoteWorkbookOfflineService_Factory implements Factory<LoadRemoteWorkbookOfflineService> {
    private final Provider<Context> contextProvider;

    private final Provider<StringBuffer> resourceIdProvider;

    public LoadRemoteWorkbookOfflineService_Factory(Provider<Context> contextProvider,
                                                    Provider<StringBuffer> resourceIdProvider) {
        this.contextProvider = contextProvider;
        this.resourceIdProvider = resourceIdProvider;
    }

    @Override
    public LoadRemoteWorkbookOfflineService get() {
        // Context is injected before the resource id; until both lines have run, the new service
        // has neither field set.
        LoadRemoteWorkbookOfflineService instance = newInstance();
        LoadRemoteWorkbookOfflineService_MembersInjector.injectContext(instance, contextProvider.get());
        LoadRemoteWorkbookOfflineService_MembersInjector.injectResourceId(instance, resourceIdProvider.get());
        return instance;
    }

    public static LoadRemoteWorkbookOfflineService_Factory create(Provider<Context> contextProvider,
                                                                  Provider<StringBuffer> resourceIdProvider) {
        return new LoadRemoteWorkbookOfflineService_Factory(contextProvider, resourceIdProvider);
    }

    /**
     * Returns an uninjected service; context and resourceId stay unset until the injector fills
     * them.
     */
    public static LoadRemoteWorkbookOfflineService newInstance() {
        return new LoadRemoteWorkbookOfflineService();
    }
}
