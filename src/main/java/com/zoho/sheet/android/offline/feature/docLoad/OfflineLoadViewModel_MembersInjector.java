/*
 * Injects the fields of an OfflineLoadViewModel that already exists, in the same sequence as the
 * factory's get(), but without constructing the instance. injectMembers resolves thirteen
 * providers. The first eleven values are applied through ReaderLoadViewModel_MembersInjector and
 * are followed by its observer init hook. Then the two offline task fields are set here, and
 * initTaskObserver is called on the instance last. The three static helpers at the end are also
 * called by OfflineLoadViewModel_Factory, so both paths share the same field writes and the same
 * final init call.
 */
package com.zoho.sheet.android.offline.feature.docLoad;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.offline.task.ImportRemoteDocTask;
import com.zoho.sheet.android.offline.task.LoadRemoteWorkbookOfflineTask;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuViewModel;
import com.zoho.sheet.android.reader.feature.docload.ReaderLoadViewModel_MembersInjector;
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookTask;
import com.zoho.sheet.android.reader.service.web.docload.LoadWorkbookTask;
import com.zoho.sheet.android.reader.task.ChartJSDownloadTask;
import com.zoho.sheet.android.reader.task.newurl.ForcedUpdateCheckTask;
import com.zoho.sheet.android.reader.task.wms.FetchWMSDomainTask;
import com.zoho.sheet.android.reader.task.wms.PexConnectorTask;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * MembersInjector for the view model. It is used when Dagger must fill in an instance that it did
 * not create through the factory.
 */
public final class OfflineLoadViewModel_MembersInjector implements MembersInjector<OfflineLoadViewModel> {
  /**
   * The providers mirror those in OfflineLoadViewModel_Factory, one per injected field, and none
   * is called before injectMembers.
   */
  private final Provider<StringBuffer> ridProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> contextProvider;

  private final Provider<LoadWorkbookTask> loadWorkbookTaskProvider;

  private final Provider<LoadRemoteWorkbookTask> remoteWorkbookTaskProvider;

  private final Provider<ChartJSDownloadTask> chartJSDownloadTaskProvider;

  private final Provider<FetchWMSDomainTask> fetchWMSDomainTaskProvider;

  private final Provider<PexConnectorTask> pexConnectorTaskProvider;

  private final Provider<Request<?>> requestProvider;

  private final Provider<ContextMenuViewModel> contextMenuViewModelProvider;

  private final Provider<ForcedUpdateCheckTask> forceUpdateTaskProvider;

  private final Provider<LoadRemoteWorkbookOfflineTask> remoteWorkbookOfflineTaskProvider;

  private final Provider<ImportRemoteDocTask> importRemoteDocTaskProvider;

  /**
   * Stores the providers only, so building this injector resolves no dependency.
   */
  public OfflineLoadViewModel_MembersInjector(Provider<StringBuffer> ridProvider,
      Provider<Workbook> workbookProvider, Provider<Context> contextProvider,
      Provider<LoadWorkbookTask> loadWorkbookTaskProvider,
      Provider<LoadRemoteWorkbookTask> remoteWorkbookTaskProvider,
      Provider<ChartJSDownloadTask> chartJSDownloadTaskProvider,
      Provider<FetchWMSDomainTask> fetchWMSDomainTaskProvider,
      Provider<PexConnectorTask> pexConnectorTaskProvider, Provider<Request<?>> requestProvider,
      Provider<ContextMenuViewModel> contextMenuViewModelProvider,
      Provider<ForcedUpdateCheckTask> forceUpdateTaskProvider,
      Provider<LoadRemoteWorkbookOfflineTask> remoteWorkbookOfflineTaskProvider,
      Provider<ImportRemoteDocTask> importRemoteDocTaskProvider) {
    this.ridProvider = ridProvider;
    this.workbookProvider = workbookProvider;
    this.contextProvider = contextProvider;
    this.loadWorkbookTaskProvider = loadWorkbookTaskProvider;
    this.remoteWorkbookTaskProvider = remoteWorkbookTaskProvider;
    this.chartJSDownloadTaskProvider = chartJSDownloadTaskProvider;
    this.fetchWMSDomainTaskProvider = fetchWMSDomainTaskProvider;
    this.pexConnectorTaskProvider = pexConnectorTaskProvider;
    this.requestProvider = requestProvider;
    this.contextMenuViewModelProvider = contextMenuViewModelProvider;
    this.forceUpdateTaskProvider = forceUpdateTaskProvider;
    this.remoteWorkbookOfflineTaskProvider = remoteWorkbookOfflineTaskProvider;
    this.importRemoteDocTaskProvider = importRemoteDocTaskProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface and passes all thirteen providers
   * on unchanged, in constructor order.
   */
  public static MembersInjector<OfflineLoadViewModel> create(Provider<StringBuffer> ridProvider,
      Provider<Workbook> workbookProvider, Provider<Context> contextProvider,
      Provider<LoadWorkbookTask> loadWorkbookTaskProvider,
      Provider<LoadRemoteWorkbookTask> remoteWorkbookTaskProvider,
      Provider<ChartJSDownloadTask> chartJSDownloadTaskProvider,
      Provider<FetchWMSDomainTask> fetchWMSDomainTaskProvider,
      Provider<PexConnectorTask> pexConnectorTaskProvider, Provider<Request<?>> requestProvider,
      Provider<ContextMenuViewModel> contextMenuViewModelProvider,
      Provider<ForcedUpdateCheckTask> forceUpdateTaskProvider,
      Provider<LoadRemoteWorkbookOfflineTask> remoteWorkbookOfflineTaskProvider,
      Provider<ImportRemoteDocTask> importRemoteDocTaskProvider) {
    return new OfflineLoadViewModel_MembersInjector(ridProvider, workbookProvider, contextProvider, loadWorkbookTaskProvider, remoteWorkbookTaskProvider, chartJSDownloadTaskProvider, fetchWMSDomainTaskProvider, pexConnectorTaskProvider, requestProvider, contextMenuViewModelProvider, forceUpdateTaskProvider, remoteWorkbookOfflineTaskProvider, importRemoteDocTaskProvider);
  }

  @Override
  public void injectMembers(OfflineLoadViewModel instance) {
    // The eleven fields shared with the reader view model are written by the reader injector's
    // static setters, in the same order that the factory uses.
    ReaderLoadViewModel_MembersInjector.injectRid(instance, ridProvider.get());
    ReaderLoadViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    ReaderLoadViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    ReaderLoadViewModel_MembersInjector.injectLoadWorkbookTask(instance, loadWorkbookTaskProvider.get());
    ReaderLoadViewModel_MembersInjector.injectRemoteWorkbookTask(instance, remoteWorkbookTaskProvider.get());
    ReaderLoadViewModel_MembersInjector.injectChartJSDownloadTask(instance, chartJSDownloadTaskProvider.get());
    ReaderLoadViewModel_MembersInjector.injectFetchWMSDomainTask(instance, fetchWMSDomainTaskProvider.get());
    ReaderLoadViewModel_MembersInjector.injectPexConnectorTask(instance, pexConnectorTaskProvider.get());
    ReaderLoadViewModel_MembersInjector.injectRequest(instance, requestProvider.get());
    ReaderLoadViewModel_MembersInjector.injectContextMenuViewModel(instance, contextMenuViewModelProvider.get());
    ReaderLoadViewModel_MembersInjector.injectForceUpdateTask(instance, forceUpdateTaskProvider.get());
    // Runs once the eleven reader fields are set, but before the offline tasks below are assigned.
    // If any get() above throws, neither init hook runs and the instance is left partly injected.
    ReaderLoadViewModel_MembersInjector.injectInitObservers(instance);
    injectRemoteWorkbookOfflineTask(instance, remoteWorkbookOfflineTaskProvider.get());
    injectImportRemoteDocTask(instance, importRemoteDocTaskProvider.get());
    // Called last, after both offline task fields are set, matching the order in the factory's
    // get().
    injectInitTaskObserver(instance);
  }

  /**
   * Plain field write with no null check. OfflineLoadViewModel_Factory calls this same method, so
   * a change here affects both injection paths.
   */
  public static void injectRemoteWorkbookOfflineTask(OfflineLoadViewModel instance,
      LoadRemoteWorkbookOfflineTask remoteWorkbookOfflineTask) {
    instance.remoteWorkbookOfflineTask = remoteWorkbookOfflineTask;
  }

  /**
   * Also shared with the factory, and it overwrites any import task the instance already held.
   */
  public static void injectImportRemoteDocTask(OfflineLoadViewModel instance,
      ImportRemoteDocTask importRemoteDocTask) {
    instance.importRemoteDocTask = importRemoteDocTask;
  }

  /**
   * Unlike the setters, this takes no dependency and only calls initTaskObserver on the instance.
   * Both injectMembers and the factory call it after the two task fields are assigned.
   */
  public static void injectInitTaskObserver(OfflineLoadViewModel instance) {
    instance.initTaskObserver();
  }
}
