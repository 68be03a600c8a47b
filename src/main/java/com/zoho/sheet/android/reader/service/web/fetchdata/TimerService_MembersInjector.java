/*
 * Sets the response manager field of an existing TimerService. The single provider is kept from
 * construction and asked again on every injectMembers call. Its value goes to the static setter,
 * which TimerService_Factory also uses after creating an instance.
 */
package com.zoho.sheet.android.reader.service.web.fetchdata;

import com.zoho.sheet.android.network.response.ResponseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimerService_MembersInjector implements MembersInjector<TimerService> {

    private final Provider<ResponseManager> responseManagerProvider;

    /**
     * Stores the provider only. The response manager is fetched later, in injectMembers.
     */
    public TimerService_MembersInjector(Provider<ResponseManager> responseManagerProvider)
    {
        this.responseManagerProvider = responseManagerProvider;
    }

    public static MembersInjector<TimerService> create(Provider<ResponseManager> responseManagerProvider) {
        return new TimerService_MembersInjector(responseManagerProvider);
    }

    @Override
    public void injectMembers(TimerService timerService) {
        injectResponseManager(timerService, responseManagerProvider.get());
    }

    /**
     * Assigns the field directly with no null check, replacing any earlier value.
     */
    public static void injectResponseManager(TimerService timerService,ResponseManager paramName){
        timerService.responseManager = paramName;
    }
}
