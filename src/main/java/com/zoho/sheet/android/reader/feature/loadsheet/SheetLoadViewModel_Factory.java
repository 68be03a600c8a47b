/*
 * Creates SheetLoadViewModel objects for Dagger. A no-argument constructor comes first. Then
 * context, workbook, deferredFetchTask and postdocLoadTask are set through
 * SheetLoadViewModel_MembersInjector, and initTaskObserver is called last. Because
 * initTaskObserver runs at the end, all four fields are assigned before it starts. Each get() call
 * fetches from every provider again, so every call builds a new view model.
 */
package com.zoho.sheet.android.reader.feature.loadsheet;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask;
import com.zoho.sheet.android.reader.task.docload.PostDocLoadTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SheetLoadViewModel_Factory implements Factory<SheetLoadViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<DeferredFetchTask> deferredFetchTaskProvider;

  private final Provider<PostDocLoadTask> postdocLoadTaskProvider;

  public SheetLoadViewModel_Factory(Provider<Context> contextProvider,
      Provider<Workbook> workbookProvider, Provider<DeferredFetchTask> deferredFetchTaskProvider,
      Provider<PostDocLoadTask> postdocLoadTaskProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.deferredFetchTaskProvider = deferredFetchTaskProvider;
    this.postdocLoadTaskProvider = postdocLoadTaskProvider;
  }

  @Override
  public SheetLoadViewModel get() {
    SheetLoadViewModel instance = newInstance();
    SheetLoadViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    SheetLoadViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    SheetLoadViewModel_MembersInjector.injectDeferredFetchTask(instance, deferredFetchTaskProvider.get());
    SheetLoadViewModel_MembersInjector.injectPostdocLoadTask(instance, postdocLoadTaskProvider.get());
    // Must stay after the four field writes; placed above them, initTaskObserver would run while
    // those fields are still unassigned by injection.
    SheetLoadViewModel_MembersInjector.injectInitTaskObserver(instance);
    return instance;
  }

  public static SheetLoadViewModel_Factory create(Provider<Context> contextProvider,
      Provider<Workbook> workbookProvider, Provider<DeferredFetchTask> deferredFetchTaskProvider,
      Provider<PostDocLoadTask> postdocLoadTaskProvider) {
    return new SheetLoadViewModel_Factory(contextProvider, workbookProvider, deferredFetchTaskProvider, postdocLoadTaskProvider);
  }

  /**
   * Returns a view model on which none of the four fields is set here and initTaskObserver has not
   * been called.
   */
  public static SheetLoadViewModel newInstance() {
    return new SheetLoadViewModel();
  }
}
