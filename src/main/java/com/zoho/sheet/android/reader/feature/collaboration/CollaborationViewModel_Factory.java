/*
 * Creates a CollaborationViewModel with its no-argument constructor, assigns its context, workbook
 * and HJoinCollabTask from three providers, and then calls initTaskObserver. The setters and the
 * final call belong to CollaborationViewModel_MembersInjector, and get() runs them in the same
 * order as that class's injectMembers.
 */
package com.zoho.sheet.android.reader.feature.collaboration;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.task.wms.HJoinCollabTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollaborationViewModel_Factory implements Factory<CollaborationViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<HJoinCollabTask> hJoinCollabTaskProvider;

  public CollaborationViewModel_Factory(Provider<Context> contextProvider,
      Provider<Workbook> workbookProvider, Provider<HJoinCollabTask> hJoinCollabTaskProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.hJoinCollabTaskProvider = hJoinCollabTaskProvider;
  }

  @Override
  public CollaborationViewModel get() {
    CollaborationViewModel instance = newInstance();
    CollaborationViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    CollaborationViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    CollaborationViewModel_MembersInjector.injectHJoinCollabTask(instance, hJoinCollabTaskProvider.get());
    // initTaskObserver runs after the three fields are assigned, so it starts with the
    // HJoinCollabTask already in place. Called earlier, that field would still be null.
    CollaborationViewModel_MembersInjector.injectInitTaskObserver(instance);
    return instance;
  }

  public static CollaborationViewModel_Factory create(Provider<Context> contextProvider,
      Provider<Workbook> workbookProvider, Provider<HJoinCollabTask> hJoinCollabTaskProvider) {
    return new CollaborationViewModel_Factory(contextProvider, workbookProvider, hJoinCollabTaskProvider);
  }

  public static CollaborationViewModel newInstance() {
    return new CollaborationViewModel();
  }
}
