/*
 * Builds a CollaboratorPresenceViewModel for Dagger by field injection. The no-argument
 * constructor runs first. Six dependencies are then read from their providers and written through
 * the static setters of CollaboratorPresenceViewModel_MembersInjector, and initTaskObserver is
 * called last. The factory keeps only providers, so each get call queries every provider again;
 * whether that yields shared or fresh objects depends on how each binding is scoped.
 */
package com.zoho.sheet.android.reader.feature.userpresence;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.network.UserPresenceParser;
import com.zoho.sheet.android.reader.task.FetchPhotoUsingZUIDTask;
import com.zoho.sheet.android.reader.task.userpresence.GetWMSUsersTask;
import com.zoho.sheet.android.reader.task.userpresence.SendPresenceTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollaboratorPresenceViewModel_Factory implements Factory<CollaboratorPresenceViewModel> {
  /**
   * Each provider below is read exactly once per get call, in the order the setters are called in
   * get.
   */
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<UserPresenceParser> userPresenceParserProvider;

  private final Provider<FetchPhotoUsingZUIDTask> fetchPhotoUsingZUIDTaskProvider;

  private final Provider<GetWMSUsersTask> getWMSUsersTaskProvider;

  private final Provider<SendPresenceTask> sendPresenceTaskProvider;

  public CollaboratorPresenceViewModel_Factory(Provider<Workbook> workbookProvider,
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

  @Override
  public CollaboratorPresenceViewModel get() {
    // newInstance takes no arguments, so the view model exists with all six injected fields unset
    // until the setter calls below run.
    CollaboratorPresenceViewModel instance = newInstance();
    CollaboratorPresenceViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    CollaboratorPresenceViewModel_MembersInjector.injectApplicationContext(instance, applicationContextProvider.get());
    CollaboratorPresenceViewModel_MembersInjector.injectUserPresenceParser(instance, userPresenceParserProvider.get());
    CollaboratorPresenceViewModel_MembersInjector.injectFetchPhotoUsingZUIDTask(instance, fetchPhotoUsingZUIDTaskProvider.get());
    CollaboratorPresenceViewModel_MembersInjector.injectGetWMSUsersTask(instance, getWMSUsersTaskProvider.get());
    CollaboratorPresenceViewModel_MembersInjector.injectSendPresenceTask(instance, sendPresenceTaskProvider.get());
    // This runs only after all six fields are assigned, so initTaskObserver sees them set; moving
    // it above any setter would let it run against an unset field.
    CollaboratorPresenceViewModel_MembersInjector.injectInitTaskObserver(instance);
    return instance;
  }

  /**
   * Wraps the providers without calling any of them, so no dependency is resolved until get is
   * invoked.
   */
  public static CollaboratorPresenceViewModel_Factory create(
      Provider<Workbook> workbookProvider, Provider<Context> applicationContextProvider,
      Provider<UserPresenceParser> userPresenceParserProvider,
      Provider<FetchPhotoUsingZUIDTask> fetchPhotoUsingZUIDTaskProvider,
      Provider<GetWMSUsersTask> getWMSUsersTaskProvider,
      Provider<SendPresenceTask> sendPresenceTaskProvider) {
    return new CollaboratorPresenceViewModel_Factory(workbookProvider, applicationContextProvider, userPresenceParserProvider, fetchPhotoUsingZUIDTaskProvider, getWMSUsersTaskProvider, sendPresenceTaskProvider);
  }

  /**
   * Returns a bare instance with no fields injected and no task observer started; a caller using
   * it directly must do both itself.
   */
  public static CollaboratorPresenceViewModel newInstance() {
    return new CollaboratorPresenceViewModel();
  }
}
