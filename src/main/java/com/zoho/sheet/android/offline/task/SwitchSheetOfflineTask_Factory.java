/*
 * Builds SwitchSheetOfflineTask objects whose dependencies are two other tasks rather than
 * services: a DeferredFetchTask and a DeferredFetchOfflineTask, each from its own provider. get()
 * runs four steps in a fixed order. It assigns a task and then calls an init method, first for the
 * SwitchSheetTask_MembersInjector part and then for the offline part.
 */
package com.zoho.sheet.android.offline.task;

import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask;
import com.zoho.sheet.android.reader.task.sheetlist.SwitchSheetTask_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SwitchSheetOfflineTask_Factory implements Factory<SwitchSheetOfflineTask> {
  private final Provider<DeferredFetchTask> deferredFetchTaskProvider;

  private final Provider<DeferredFetchOfflineTask> deferredFetchOfflineTaskProvider;

  public SwitchSheetOfflineTask_Factory(Provider<DeferredFetchTask> deferredFetchTaskProvider,
      Provider<DeferredFetchOfflineTask> deferredFetchOfflineTaskProvider) {
    this.deferredFetchTaskProvider = deferredFetchTaskProvider;
    this.deferredFetchOfflineTaskProvider = deferredFetchOfflineTaskProvider;
  }

  @Override
  public SwitchSheetOfflineTask get() {
    SwitchSheetOfflineTask instance = newInstance();
    // deferredFetchTask is assigned before the injectInit step below, so anything that step reads
    // from deferredFetchTask is already in place.
    SwitchSheetTask_MembersInjector.injectDeferredFetchTask(instance, deferredFetchTaskProvider.get());
    SwitchSheetTask_MembersInjector.injectInit(instance);
    SwitchSheetOfflineTask_MembersInjector.injectDeferredFetchOfflineTask(instance, deferredFetchOfflineTaskProvider.get());
    // Calls initOfflineTask last, after both deferred fetch tasks are assigned; moving it earlier
    // would run it with deferredFetchOfflineTask still unset.
    SwitchSheetOfflineTask_MembersInjector.injectInitOfflineTask(instance);
    return instance;
  }

  public static SwitchSheetOfflineTask_Factory create(
      Provider<DeferredFetchTask> deferredFetchTaskProvider,
      Provider<DeferredFetchOfflineTask> deferredFetchOfflineTaskProvider) {
    return new SwitchSheetOfflineTask_Factory(deferredFetchTaskProvider, deferredFetchOfflineTaskProvider);
  }

  public static SwitchSheetOfflineTask newInstance() {
    return new SwitchSheetOfflineTask();
  }
}
