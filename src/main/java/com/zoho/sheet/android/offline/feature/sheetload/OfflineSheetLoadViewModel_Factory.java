/*
 * Creates an OfflineSheetLoadViewModel with its no-argument constructor. It then injects five
 * fields and runs two setup methods in a fixed order. The four fields and initTaskObserver shared
 * with the general sheet loader go through SheetLoadViewModel_MembersInjector, and
 * deferredFetchOfflineTask and inject go through OfflineSheetLoadViewModel_MembersInjector. Each
 * get() yields a new view model.
 */
package com.zoho.sheet.android.offline.feature.sheetload;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.offline.task.DeferredFetchOfflineTask;
import com.zoho.sheet.android.reader.feature.loadsheet.SheetLoadViewModel_MembersInjector;
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask;
import com.zoho.sheet.android.reader.task.docload.PostDocLoadTask;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OfflineSheetLoadViewModel_Factory implements Factory<OfflineSheetLoadViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<DeferredFetchTask> deferredFetchTaskProvider;

  private final Provider<PostDocLoadTask> postdocLoadTaskProvider;

  private final Provider<DeferredFetchOfflineTask> deferredFetchOfflineTaskProvider;

  public OfflineSheetLoadViewModel_Factory(Provider<Context> contextProvider,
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

  @Override
  public OfflineSheetLoadViewModel get() {
    OfflineSheetLoadViewModel instance = newInstance();
    SheetLoadViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    SheetLoadViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    SheetLoadViewModel_MembersInjector.injectDeferredFetchTask(instance, deferredFetchTaskProvider.get());
    SheetLoadViewModel_MembersInjector.injectPostdocLoadTask(instance, postdocLoadTaskProvider.get());
    // initTaskObserver runs before deferredFetchOfflineTask is assigned. At that point it can use
    // the context, workbook and the two loader tasks, but the offline task field is still unset.
    SheetLoadViewModel_MembersInjector.injectInitTaskObserver(instance);
    OfflineSheetLoadViewModel_MembersInjector.injectDeferredFetchOfflineTask(instance, deferredFetchOfflineTaskProvider.get());
    // inject runs last, after all five fields, and is the only setup step here that can rely on
    // deferredFetchOfflineTask.
    OfflineSheetLoadViewModel_MembersInjector.injectInject(instance);
    return instance;
  }

  public static OfflineSheetLoadViewModel_Factory create(Provider<Context> contextProvider,
      Provider<Workbook> workbookProvider,
      Provider<DeferredFetchTask> deferredFetchTaskProvider,
      Provider<PostDocLoadTask> postdocLoadTaskProvider,
      Provider<DeferredFetchOfflineTask> deferredFetchOfflineTaskProvider) {
    return new OfflineSheetLoadViewModel_Factory(contextProvider, workbookProvider, deferredFetchTaskProvider, postdocLoadTaskProvider, deferredFetchOfflineTaskProvider);
  }

  // Plain construction with no injection: all five fields stay unset and neither setup method
  // runs.
  public static OfflineSheetLoadViewModel newInstance() {
    return new OfflineSheetLoadViewModel();
  }
}
