/*
 * Injects a SheetLoadViewModel that already exists. injectMembers reads the context, workbook,
 * deferred-fetch task and post-load task providers once each, writes the matching fields, and then
 * calls initTaskObserver. The static helpers are shared with SheetLoadViewModel_Factory, which
 * calls them in the same order using values it has already pulled.
 */
package com.zoho.sheet.android.reader.feature.loadsheet;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask;
import com.zoho.sheet.android.reader.task.docload.PostDocLoadTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SheetLoadViewModel_MembersInjector implements MembersInjector<SheetLoadViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<DeferredFetchTask> deferredFetchTaskProvider;

  private final Provider<PostDocLoadTask> postdocLoadTaskProvider;

  public SheetLoadViewModel_MembersInjector(Provider<Context> contextProvider,
      Provider<Workbook> workbookProvider, Provider<DeferredFetchTask> deferredFetchTaskProvider,
      Provider<PostDocLoadTask> postdocLoadTaskProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.deferredFetchTaskProvider = deferredFetchTaskProvider;
    this.postdocLoadTaskProvider = postdocLoadTaskProvider;
  }

  public static MembersInjector<SheetLoadViewModel> create(Provider<Context> contextProvider,
      Provider<Workbook> workbookProvider, Provider<DeferredFetchTask> deferredFetchTaskProvider,
      Provider<PostDocLoadTask> postdocLoadTaskProvider) {
    return new SheetLoadViewModel_MembersInjector(contextProvider, workbookProvider, deferredFetchTaskProvider, postdocLoadTaskProvider);
  }

  /**
   * Injecting the same instance twice replaces all four fields and calls initTaskObserver again.
   */
  @Override
  public void injectMembers(SheetLoadViewModel instance) {
    injectContext(instance, contextProvider.get());
    injectWorkbook(instance, workbookProvider.get());
    injectDeferredFetchTask(instance, deferredFetchTaskProvider.get());
    injectPostdocLoadTask(instance, postdocLoadTaskProvider.get());
    injectInitTaskObserver(instance);
  }

  /**
   * Each helper here is a plain field assignment, so the target field must be reachable from this
   * package and must not be private or final.
   */
  public static void injectContext(SheetLoadViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectWorkbook(SheetLoadViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectDeferredFetchTask(SheetLoadViewModel instance,
      DeferredFetchTask deferredFetchTask) {
    instance.deferredFetchTask = deferredFetchTask;
  }

  public static void injectPostdocLoadTask(SheetLoadViewModel instance,
      PostDocLoadTask postdocLoadTask) {
    instance.postdocLoadTask = postdocLoadTask;
  }

  /**
   * Holds no provider value and only calls initTaskObserver on the instance; in both call paths it
   * comes after the field writes.
   */
  public static void injectInitTaskObserver(SheetLoadViewModel instance) {
    instance.initTaskObserver();
  }
}
