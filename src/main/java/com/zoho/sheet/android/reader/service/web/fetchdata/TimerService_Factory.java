/*
 * Builds TimerService instances. get creates one with the no-argument constructor, then sets its
 * response manager from the provider through TimerService_MembersInjector, drawing a fresh value
 * on each call.
 */
package com.zoho.sheet.android.reader.service.web.fetchdata;

import com.zoho.sheet.android.network.response.ResponseManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimerService_Factory implements Factory<TimerService> {


    private final Provider<ResponseManager> responseManagerProvider;

    public TimerService_Factory(Provider<ResponseManager> responseManagerProvider)
    {
        this.responseManagerProvider = responseManagerProvider;
    }

    @Override
    public TimerService get() {

        // The response manager is assigned after construction, so the TimerService constructor
        // cannot use it.
        TimerService timerService = newInstance();

        TimerService_MembersInjector.injectResponseManager(timerService, responseManagerProvider.get());
        return timerService;
    }

    public static TimerService_Factory create(Provider<ResponseManager> responseManagerProvider)
    {
        return new TimerService_Factory(responseManagerProvider);
    }

    /**
     * Returns a TimerService whose response manager is still unset.
     */
    public static TimerService newInstance() {
        return new TimerService();
    }
}
