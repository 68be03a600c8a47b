/*
 * Fills the injectable fields of a ReaderNetworkController that already exists. injectMembers
 * takes one value from each provider, assigns responseManager, userPresenceParser and
 * syncCheckTimerTask, and then calls initTaskObserver. The static inject methods perform the same
 * steps one at a time. ReaderNetworkController_Factory.get calls those static methods in the same
 * order, so both routes leave a controller in the same state. The fields are written directly from
 * this class, so they must be visible within the package.
 */
package com.zoho.sheet.android.reader.network;

import com.zoho.sheet.android.network.UserPresenceParser;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.task.SyncCheckTimerTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReaderNetworkController_MembersInjector
    implements MembersInjector<ReaderNetworkController> {
  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<UserPresenceParser> userPresenceParserProvider;

  private final Provider<SyncCheckTimerTask> syncCheckTimerTaskProvider;

  public ReaderNetworkController_MembersInjector(
      Provider<ResponseManager> responseManagerProvider,
      Provider<UserPresenceParser> userPresenceParserProvider,
      Provider<SyncCheckTimerTask> syncCheckTimerTaskProvider) {
    this.responseManagerProvider = responseManagerProvider;
    this.userPresenceParserProvider = userPresenceParserProvider;
    this.syncCheckTimerTaskProvider = syncCheckTimerTaskProvider;
  }

  public static MembersInjector<ReaderNetworkController> create(
      Provider<ResponseManager> responseManagerProvider,
      Provider<UserPresenceParser> userPresenceParserProvider,
      Provider<SyncCheckTimerTask> syncCheckTimerTaskProvider) {
    return new ReaderNetworkController_MembersInjector(
        responseManagerProvider, userPresenceParserProvider, syncCheckTimerTaskProvider);
  }

  @Override
  public void injectMembers(ReaderNetworkController instance) {
    // The providers are asked again on every injectMembers call, so injecting the same controller
    // twice overwrites its fields with whatever the providers return at that moment.
    injectResponseManager(instance, responseManagerProvider.get());
    injectUserPresenceParser(instance, userPresenceParserProvider.get());
    injectSyncCheckTimerTask(instance, syncCheckTimerTaskProvider.get());
    // The hook comes after the three assignments. Moving it earlier would run it before this call
    // has set those fields.
    injectInitTaskObserver(instance);
  }

  public static void injectResponseManager(
      ReaderNetworkController instance, ResponseManager responseManager) {
    instance.responseManager = responseManager;
  }

  public static void injectUserPresenceParser(
      ReaderNetworkController instance, UserPresenceParser userPresenceParser) {
    instance.userPresenceParser = userPresenceParser;
  }

  public static void injectSyncCheckTimerTask(
      ReaderNetworkController instance, SyncCheckTimerTask syncCheckTimerTask) {
    instance.syncCheckTimerTask = syncCheckTimerTask;
  }

  /**
   * This step needs no provider. It only invokes the controller's own initTaskObserver, and each
   * call here invokes it once more.
   */
  public static void injectInitTaskObserver(ReaderNetworkController instance) {
    instance.initTaskObserver();
  }
}
