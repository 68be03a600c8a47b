/*
 * Completes a SwitchSheetTask in two steps: it stores a DeferredFetchTask taken from the provider,
 * then calls the task's init method. Both injectMembers and SwitchSheetTask_Factory.get follow
 * this order.
 */
package com.zoho.sheet.android.reader.task.sheetlist;

import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SwitchSheetTask_MembersInjector implements MembersInjector<SwitchSheetTask> {
  private final Provider<DeferredFetchTask> deferredFetchTaskProvider;

  public SwitchSheetTask_MembersInjector(
      Provider<DeferredFetchTask> deferredFetchTaskProvider) {
    this.deferredFetchTaskProvider = deferredFetchTaskProvider;
  }

  public static MembersInjector<SwitchSheetTask> create(
      Provider<DeferredFetchTask> deferredFetchTaskProvider) {
    return new SwitchSheetTask_MembersInjector(deferredFetchTaskProvider);
  }

  @Override
  public void injectMembers(SwitchSheetTask instance) {
    injectDeferredFetchTask(instance, deferredFetchTaskProvider.get());
    // Kept last so init sees the field set just above; calling injectMembers twice replaces the
    // DeferredFetchTask and runs init a second time.
    injectInit(instance);
  }

  public static void injectDeferredFetchTask(SwitchSheetTask instance,
      DeferredFetchTask deferredFetchTask) {
    instance.deferredFetchTask = deferredFetchTask;
  }

  public static void injectInit(SwitchSheetTask instance) {
    instance.init();
  }
}
