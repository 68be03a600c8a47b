/*
 * Assigns the context, workbook and HJoinCollabTask to an existing CollaborationViewModel and then
 * calls its initTaskObserver method. injectMembers fetches one value from each provider for the
 * three field setters before making the final call. CollaborationViewModel_Factory uses the same
 * static setters.
 */
package com.zoho.sheet.android.reader.feature.collaboration;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.task.wms.HJoinCollabTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CollaborationViewModel_MembersInjector implements MembersInjector<CollaborationViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<HJoinCollabTask> hJoinCollabTaskProvider;

  public CollaborationViewModel_MembersInjector(Provider<Context> contextProvider,
      Provider<Workbook> workbookProvider, Provider<HJoinCollabTask> hJoinCollabTaskProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.hJoinCollabTaskProvider = hJoinCollabTaskProvider;
  }

  public static MembersInjector<CollaborationViewModel> create(Provider<Context> contextProvider,
      Provider<Workbook> workbookProvider, Provider<HJoinCollabTask> hJoinCollabTaskProvider) {
    return new CollaborationViewModel_MembersInjector(contextProvider, workbookProvider, hJoinCollabTaskProvider);
  }

  @Override
  public void injectMembers(CollaborationViewModel instance) {
    injectContext(instance, contextProvider.get());
    injectWorkbook(instance, workbookProvider.get());
    injectHJoinCollabTask(instance, hJoinCollabTaskProvider.get());
    injectInitTaskObserver(instance);
  }

  public static void injectContext(CollaborationViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectWorkbook(CollaborationViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  /**
   * The parameter and the target field both carry the class's name HJoinCollabTask. As a variable
   * in expression context, that name resolves to the parameter, and the assignment writes the view
   * model's field of the same name.
   */
  public static void injectHJoinCollabTask(CollaborationViewModel instance,
      HJoinCollabTask HJoinCollabTask) {
    instance.HJoinCollabTask = HJoinCollabTask;
  }

  /**
   * Performs no assignment and only starts initTaskObserver, which injectMembers reaches after all
   * three setters have run.
   */
  public static void injectInitTaskObserver(CollaborationViewModel instance) {
    instance.initTaskObserver();
  }
}
