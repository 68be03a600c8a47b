/*
 * Builds ReaderNetworkController objects for Dagger. get() constructs the controller with the
 * resource id buffer, then uses ReaderNetworkController_MembersInjector to set its response
 * manager, user presence parser and sync-check timer task fields. It calls initTaskObserver last.
 * Each get() call makes a new controller and asks every provider for a value again, so whether
 * those values are shared depends on how the providers are bound. The static create and
 * newInstance methods let code build the factory, or a bare controller, outside a graph.
 */
package com.zoho.sheet.android.reader.network;

import com.zoho.sheet.android.network.UserPresenceParser;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.task.SyncCheckTimerTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReaderNetworkController_Factory implements Factory<ReaderNetworkController> {
  private final Provider<StringBuffer> resourceIdProvider;

  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<UserPresenceParser> userPresenceParserProvider;

  private final Provider<SyncCheckTimerTask> syncCheckTimerTaskProvider;

  public ReaderNetworkController_Factory(
      Provider<StringBuffer> resourceIdProvider,
      Provider<ResponseManager> responseManagerProvider,
      Provider<UserPresenceParser> userPresenceParserProvider,
      Provider<SyncCheckTimerTask> syncCheckTimerTaskProvider) {
    this.resourceIdProvider = resourceIdProvider;
    this.responseManagerProvider = responseManagerProvider;
    this.userPresenceParserProvider = userPresenceParserProvider;
    this.syncCheckTimerTaskProvider = syncCheckTimerTaskProvider;
  }

  @Override
  public ReaderNetworkController get() {
    // The resource id is the only constructor argument, and the object has to exist before any
    // field can be assigned, so construction comes first.
    ReaderNetworkController instance = newInstance(resourceIdProvider.get());
    ReaderNetworkController_MembersInjector.injectResponseManager(
        instance, responseManagerProvider.get());
    ReaderNetworkController_MembersInjector.injectUserPresenceParser(
        instance, userPresenceParserProvider.get());
    ReaderNetworkController_MembersInjector.injectSyncCheckTimerTask(
        instance, syncCheckTimerTaskProvider.get());
    // The observer hook runs only after all three field assignments above, so any of those fields
    // it reads is already set by this call.
    ReaderNetworkController_MembersInjector.injectInitTaskObserver(instance);
    return instance;
  }

  public static ReaderNetworkController_Factory create(
      Provider<StringBuffer> resourceIdProvider,
      Provider<ResponseManager> responseManagerProvider,
      Provider<UserPresenceParser> userPresenceParserProvider,
      Provider<SyncCheckTimerTask> syncCheckTimerTaskProvider) {
    return new ReaderNetworkController_Factory(
        resourceIdProvider,
        responseManagerProvider,
        userPresenceParserProvider,
        syncCheckTimerTaskProvider);
  }

  /**
   * This only runs the constructor, so a controller made here has no injected fields and its
   * initTaskObserver hook is not called, unlike one made by get().
   */
  public static ReaderNetworkController newInstance(StringBuffer resourceId) {
    return new ReaderNetworkController(resourceId);
  }
}
