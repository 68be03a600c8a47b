/*
 * Applies the same field and method injection as OfflineSheetLoadViewModel_Factory to an
 * OfflineSheetLoadViewModel that already exists. injectMembers pulls each stored Provider, sets
 * the base loader members and calls initTaskObserver through SheetLoadViewModel_MembersInjector.
 * It then sets the offline fetch task and calls inject. The two static helpers at the end are
 * shared with the factory, which calls them in the same order.
 */
package com.zoho.sheet.android.offline.feature.sheetload;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.offline.task.DeferredFetchOfflineTask;
import com.zoho.sheet.android.reader.feature.loadsheet.SheetLoadViewModel_MembersInjector;
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask;
import com.zoho.sheet.android.reader.task.docload.PostDocLoadTask;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OfflineSheetLoadViewModel_MembersInjector implements MembersInjector<OfflineSheetLoadViewModel> {
  // Providers are stored without being resolved; each get() happens inside injectMembers.
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<DeferredFetchTask> deferredFetchTaskProvider;

  private final Provider<PostDocLoadTask> postdocLoadTaskProvider;

  private final Provider<DeferredFetchOfflineTask> deferredFetchOfflineTaskProvider;

  public OfflineSheetLoadViewModel_MembersInjector(Provider<Context> contextProvider,
      Provider<Workbook> workbookProvider,
      Provider<DeferredFetchTask> deferredFetchTaskProvider,
      Provider<PostDocLoadTask> postdocLoadTaskProvider,
      Provider<DeferredFetchOfflineTask> deferredFetchOfflineTaskProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.deferredFetchTaskProvider = deferredFetchTaskProvider;
    this.postdocLoadTaskProvider = postdocLoadTaskProvider;
    this.deferredFetchOfflineTaskProvider = deferredFetchOfflineTaskProvider;
  }

  public static MembersInjector<OfflineSheetLoadViewModel> create(
      Provider<Context> contextProvider, Provider<Workbook> workbookProvider,
      Provider<DeferredFetchTask> deferredFetchTaskProvider,
      Provider<PostDocLoadTask> postdocLoadTaskProvider,
      Provider<DeferredFetchOfflineTask> deferredFetchOfflineTaskProvider) {
    return new OfflineSheetLoadViewModel_MembersInjector(contextProvider, workbookProvider, deferredFetchTaskProvider, postdocLoadTaskProvider, deferredFetchOfflineTaskProvider);
  }

  @Override
  public void injectMembers(OfflineSheetLoadViewModel instance) {
    SheetLoadViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    SheetLoadViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    SheetLoadViewModel_MembersInjector.injectDeferredFetchTask(instance, deferredFetchTaskProvider.get());
    SheetLoadViewModel_MembersInjector.injectPostdocLoadTask(instance, postdocLoadTaskProvider.get());
    // Sits between the base fields and the offline one, so initTaskObserver runs before this call
    // assigns deferredFetchOfflineTask. Reordering these lines would change what it can observe.
    SheetLoadViewModel_MembersInjector.injectInitTaskObserver(instance);
    injectDeferredFetchOfflineTask(instance, deferredFetchOfflineTaskProvider.get());
    // Last step, so inject can read every field set above. Each injectMembers call repeats it.
    injectInject(instance);
  }

  public static void injectDeferredFetchOfflineTask(OfflineSheetLoadViewModel instance,
      DeferredFetchOfflineTask deferredFetchOfflineTask) {
    // Direct assignment with no check; a null value is stored as is.
    instance.deferredFetchOfflineTask = deferredFetchOfflineTask;
  }

  public static void injectInject(OfflineSheetLoadViewModel instance) {
    instance.inject();
  }
}
