/*
 * Sets the context and resourceId fields of a LoadRemoteWorkbookOfflineService, either through
 * injectMembers for an existing instance or through the static helpers that the factory calls. The
 * fields are written directly, so they must be visible to this package.
 */
package com.zoho.sheet.android.offline.service;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class LoadRemoteWorkbookOfflineService_MembersInjector implements MembersInjector<LoadRemoteWorkbookOfflineService> {
    private final Provider<Context> contextProvider;

    private final Provider<StringBuffer> resourceIdProvider;

    public LoadRemoteWorkbookOfflineService_MembersInjector(Provider<Context> contextProvider,
                                                            Provider<StringBuffer> resourceIdProvider) {
        this.contextProvider = contextProvider;
        this.resourceIdProvider = resourceIdProvider;
    }

    public static MembersInjector<LoadRemoteWorkbookOfflineService> create(Provider<Context> contextProvider,
                                                                           Provider<StringBuffer> resourceIdProvider) {
        return new LoadRemoteWorkbookOfflineService_MembersInjector(contextProvider, resourceIdProvider);
    }

    @Override
    public void injectMembers(LoadRemoteWorkbookOfflineService instance) {
        // Context first, then resource id; if the context Provider fails, the resource id is never
        // resolved.
        injectContext(instance, contextProvider.get());
        injectResourceId(instance, resourceIdProvider.get());
    }

    public static void injectContext(LoadRemoteWorkbookOfflineService instance, Context context) {
        instance.context = context;
    }

    /**
     * The rid qualifier marks which StringBuffer binding feeds resourceId. Only the reference is
     * assigned, so later changes to that same buffer object are seen through this field.
     */
    @Named("rid")
    public static void injectResourceId(LoadRemoteWorkbookOfflineService instance,
                                        StringBuffer resourceId) {
        instance.resourceId = resourceId;
    }
}
