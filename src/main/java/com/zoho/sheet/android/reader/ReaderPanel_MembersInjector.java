/*
 * Fills five fields of an existing ReaderPanel: the "rid" resource id buffer, the close-workbook
 * and quit-collaboration web services, the workbook and the join-collaboration task. injectMembers
 * draws one value from each provider, in that order, and assigns it through the matching public
 * static setter. Each setter is a direct field write, so the panel's fields must be reachable from
 * this package.
 */
package com.zoho.sheet.android.reader;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.service.web.CloseWorkbookWebService;
import com.zoho.sheet.android.reader.service.web.wms.QuitCollabWebService;
import com.zoho.sheet.android.reader.task.wms.HJoinCollabTask;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class ReaderPanel_MembersInjector implements MembersInjector<ReaderPanel> {
  private final Provider<StringBuffer> ridProvider;

  private final Provider<CloseWorkbookWebService> closeWorkbookWebServiceProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<QuitCollabWebService> quitCollabWebServiceProvider;

  private final Provider<HJoinCollabTask> joinCollabTaskProvider;

  /**
   * The providers are kept but not called; none is asked for a value before injectMembers.
   */
  public ReaderPanel_MembersInjector(Provider<StringBuffer> ridProvider,
      Provider<CloseWorkbookWebService> closeWorkbookWebServiceProvider,
      Provider<Workbook> workbookProvider,
      Provider<QuitCollabWebService> quitCollabWebServiceProvider,
      Provider<HJoinCollabTask> joinCollabTaskProvider) {
    this.ridProvider = ridProvider;
    this.closeWorkbookWebServiceProvider = closeWorkbookWebServiceProvider;
    this.workbookProvider = workbookProvider;
    this.quitCollabWebServiceProvider = quitCollabWebServiceProvider;
    this.joinCollabTaskProvider = joinCollabTaskProvider;
  }

  /**
   * Takes the same five providers in the same order as the constructor and wraps them without
   * fetching anything.
   */
  public static MembersInjector<ReaderPanel> create(Provider<StringBuffer> ridProvider,
      Provider<CloseWorkbookWebService> closeWorkbookWebServiceProvider,
      Provider<Workbook> workbookProvider,
      Provider<QuitCollabWebService> quitCollabWebServiceProvider,
      Provider<HJoinCollabTask> joinCollabTaskProvider) {
    return new ReaderPanel_MembersInjector(ridProvider, closeWorkbookWebServiceProvider, workbookProvider, quitCollabWebServiceProvider, joinCollabTaskProvider);
  }

  /**
   * Because get is called on every injection, injecting the same panel twice replaces each field
   * with whatever the providers return the second time.
   */
  @Override
  public void injectMembers(ReaderPanel instance) {
    injectRid(instance, ridProvider.get());
    injectCloseWorkbookWebService(instance, closeWorkbookWebServiceProvider.get());
    injectWorkbook(instance, workbookProvider.get());
    injectQuitCollabWebService(instance, quitCollabWebServiceProvider.get());
    injectJoinCollabTask(instance, joinCollabTaskProvider.get());
  }

  /**
   * This marks the StringBuffer as the "rid"-qualified binding, the same qualifier that
   * ReaderActivity and ReaderViewModelContainer use for their resource id.
   */
  @Named("rid")
  public static void injectRid(ReaderPanel instance, StringBuffer rid) {
    instance.rid = rid;
  }

  public static void injectCloseWorkbookWebService(ReaderPanel instance,
      CloseWorkbookWebService closeWorkbookWebService) {
    instance.closeWorkbookWebService = closeWorkbookWebService;
  }

  public static void injectWorkbook(ReaderPanel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectQuitCollabWebService(ReaderPanel instance,
      QuitCollabWebService quitCollabWebService) {
    instance.quitCollabWebService = quitCollabWebService;
  }

  public static void injectJoinCollabTask(ReaderPanel instance, HJoinCollabTask joinCollabTask) {
    instance.joinCollabTask = joinCollabTask;
  }
}
