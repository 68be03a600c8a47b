/*
 * Finishes an existing SwitchSheetOfflineTask by assigning its two deferred-fetch tasks and
 * running its two init steps. injectMembers follows the same order as
 * SwitchSheetOfflineTask_Factory.get(). It sets the DeferredFetchTask and runs injectInit through
 * SwitchSheetTask_MembersInjector, then sets the DeferredFetchOfflineTask and runs
 * initOfflineTask. Its static helpers are the ones the factory calls, so both paths share one
 * assignment and one init call.
 */
package com.zoho.sheet.android.offline.task;

import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask;
import com.zoho.sheet.android.reader.task.sheetlist.SwitchSheetTask_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SwitchSheetOfflineTask_MembersInjector implements MembersInjector<SwitchSheetOfflineTask> {
  private final Provider<DeferredFetchTask> deferredFetchTaskProvider;

  private final Provider<DeferredFetchOfflineTask> deferredFetchOfflineTaskProvider;

  public SwitchSheetOfflineTask_MembersInjector(
      Provider<DeferredFetchTask> deferredFetchTaskProvider,
      Provider<DeferredFetchOfflineTask> deferredFetchOfflineTaskProvider) {
    this.deferredFetchTaskProvider = deferredFetchTaskProvider;
    this.deferredFetchOfflineTaskProvider = deferredFetchOfflineTaskProvider;
  }

  public static MembersInjector<SwitchSheetOfflineTask> create(
      Provider<DeferredFetchTask> deferredFetchTaskProvider,
      Provider<DeferredFetchOfflineTask> deferredFetchOfflineTaskProvider) {
    return new SwitchSheetOfflineTask_MembersInjector(deferredFetchTaskProvider, deferredFetchOfflineTaskProvider);
  }

  @Override
  public void injectMembers(SwitchSheetOfflineTask instance) {
    // Each injectMembers call takes a new value from each provider, so injecting the same instance
    // twice also runs both init steps twice.
    SwitchSheetTask_MembersInjector.injectDeferredFetchTask(instance, deferredFetchTaskProvider.get());
    SwitchSheetTask_MembersInjector.injectInit(instance);
    injectDeferredFetchOfflineTask(instance, deferredFetchOfflineTaskProvider.get());
    injectInitOfflineTask(instance);
  }

  public static void injectDeferredFetchOfflineTask(SwitchSheetOfflineTask instance,
      DeferredFetchOfflineTask deferredFetchOfflineTask) {
    instance.deferredFetchOfflineTask = deferredFetchOfflineTask;
  }

  /**
   * Runs initOfflineTask on the instance, so callers must set deferredFetchOfflineTask first, as
   * injectMembers does.
   */
  public static void injectInitOfflineTask(SwitchSheetOfflineTask instance) {
    instance.initOfflineTask();
  }
}
