/*
 * Builds SwitchSheetTask objects for Dagger in a fixed order: it constructs the task through
 * newInstance, sets deferredFetchTask from the provider, then calls init through the members
 * injector.
 */
package com.zoho.sheet.android.reader.task.sheetlist;

import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SwitchSheetTask_Factory implements Factory<SwitchSheetTask> {
  private final Provider<DeferredFetchTask> deferredFetchTaskProvider;

  public SwitchSheetTask_Factory(Provider<DeferredFetchTask> deferredFetchTaskProvider) {
    this.deferredFetchTaskProvider = deferredFetchTaskProvider;
  }

  @Override
  public SwitchSheetTask get() {
    SwitchSheetTask instance = newInstance();
    SwitchSheetTask_MembersInjector.injectDeferredFetchTask(instance, deferredFetchTaskProvider.get());
    // init runs only after deferredFetchTask is set, so any use of that field inside init sees the
    // injected task; swapping these two calls would run init before the field is filled.
    SwitchSheetTask_MembersInjector.injectInit(instance);
    return instance;
  }

  public static SwitchSheetTask_Factory create(Provider<DeferredFetchTask> deferredFetchTaskProvider) {
    return new SwitchSheetTask_Factory(deferredFetchTaskProvider);
  }

  public static SwitchSheetTask newInstance() {
    return new SwitchSheetTask();
  }
}
