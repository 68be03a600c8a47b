/*
 * Fills the injectable fields of an already constructed CollaboratorPresenceViewModel, then starts
 * its task observer. injectMembers reads the six providers in a fixed order and hands each value
 * to a static setter that writes straight into a field of the instance.
 * CollaboratorPresenceViewModel_Factory.get calls these same static setters, so both paths assign
 * fields in one order and finish with initTaskObserver. The last step takes no provider and only
 * calls a method on the instance.
 */
package com.zoho.sheet.android.reader.feature.userpresence;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.network.UserPresenceParser;
import com.zoho.sheet.android.reader.task.FetchPhotoUsingZUIDTask;
import com.zoho.sheet.android.reader.task.userpresence.GetWMSUsersTask;
import com.zoho.sheet.android.reader.task.userpresence.SendPresenceTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CollaboratorPresenceViewModel_MembersInjector implements MembersInjector<CollaboratorPresenceViewModel> {
  /**
   * Held providers are not read at construction, only when injectMembers runs.
   */
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<UserPresenceParser> userPresenceParserProvider;

  private final Provider<FetchPhotoUsingZUIDTask> fetchPhotoUsingZUIDTaskProvider;

  private final Provider<GetWMSUsersTask> getWMSUsersTaskProvider;

  private final Provider<SendPresenceTask> sendPresenceTaskProvider;

  public CollaboratorPresenceViewModel_MembersInjector(Provider<Workbook> workbookProvider,
      Provider<Context> applicationContextProvider,
      Provider<UserPresenceParser> userPresenceParserProvider,
      Provider<FetchPhotoUsingZUIDTask> fetchPhotoUsingZUIDTaskProvider,
      Provider<GetWMSUsersTask> getWMSUsersTaskProvider,
      Provider<SendPresenceTask> sendPresenceTaskProvider) {
    this.workbookProvider = workbookProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.userPresenceParserProvider = userPresenceParserProvider;
    this.fetchPhotoUsingZUIDTaskProvider = fetchPhotoUsingZUIDTaskProvider;
    this.getWMSUsersTaskProvider = getWMSUsersTaskProvider;
    this.sendPresenceTaskProvider = sendPresenceTaskProvider;
  }

  /**
   * Returns the MembersInjector interface type, so callers depend only on injectMembers and not on
   * this class.
   */
  public static MembersInjector<CollaboratorPresenceViewModel> create(
      Provider<Workbook> workbookProvider, Provider<Context> applicationContextProvider,
      Provider<UserPresenceParser> userPresenceParserProvider,
      Provider<FetchPhotoUsingZUIDTask> fetchPhotoUsingZUIDTaskProvider,
      Provider<GetWMSUsersTask> getWMSUsersTaskProvider,
      Provider<SendPresenceTask> sendPresenceTaskProvider) {
    return new CollaboratorPresenceViewModel_MembersInjector(workbookProvider, applicationContextProvider, userPresenceParserProvider, fetchPhotoUsingZUIDTaskProvider, getWMSUsersTaskProvider, sendPresenceTaskProvider);
  }

  @Override
  public void injectMembers(CollaboratorPresenceViewModel instance) {
    injectWorkbook(instance, workbookProvider.get());
    injectApplicationContext(instance, applicationContextProvider.get());
    injectUserPresenceParser(instance, userPresenceParserProvider.get());
    injectFetchPhotoUsingZUIDTask(instance, fetchPhotoUsingZUIDTaskProvider.get());
    injectGetWMSUsersTask(instance, getWMSUsersTaskProvider.get());
    injectSendPresenceTask(instance, sendPresenceTaskProvider.get());
    // Kept last so that initTaskObserver runs only after every field above has been assigned.
    injectInitTaskObserver(instance);
  }

  /**
   * Assigns the field directly with no null check, so whatever the provider returned, including
   * null, is stored as is; the field must be accessible from this package.
   */
  public static void injectWorkbook(CollaboratorPresenceViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectApplicationContext(CollaboratorPresenceViewModel instance,
      Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectUserPresenceParser(CollaboratorPresenceViewModel instance,
      UserPresenceParser userPresenceParser) {
    instance.userPresenceParser = userPresenceParser;
  }

  public static void injectFetchPhotoUsingZUIDTask(CollaboratorPresenceViewModel instance,
      FetchPhotoUsingZUIDTask fetchPhotoUsingZUIDTask) {
    instance.fetchPhotoUsingZUIDTask = fetchPhotoUsingZUIDTask;
  }

  public static void injectGetWMSUsersTask(CollaboratorPresenceViewModel instance,
      GetWMSUsersTask getWMSUsersTask) {
    instance.getWMSUsersTask = getWMSUsersTask;
  }

  public static void injectSendPresenceTask(CollaboratorPresenceViewModel instance,
      SendPresenceTask sendPresenceTask) {
    instance.sendPresenceTask = sendPresenceTask;
  }

  /**
   * Injects no value; it places the post-injection initTaskObserver call in the same ordered
   * sequence as the field setters, for use by both this injector and the factory.
   */
  public static void injectInitTaskObserver(CollaboratorPresenceViewModel instance) {
    instance.initTaskObserver();
  }
}
