/*
 * Fills the injectable fields of a ReaderLoadViewModel that already exists, then starts its
 * observers. The injector holds one Provider per dependency. injectMembers takes a value from each
 * provider in a fixed order and hands it to the matching static setter, which writes it straight
 * into the view model's field. It calls initObservers last. The setters are public and static, so
 * code can use them without an injector instance. Apart from the providers held here, nothing is
 * kept between calls.
 */
package com.zoho.sheet.android.reader.feature.docload;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuViewModel;
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookTask;
import com.zoho.sheet.android.reader.service.web.docload.LoadWorkbookTask;
import com.zoho.sheet.android.reader.task.ChartJSDownloadTask;
import com.zoho.sheet.android.reader.task.newurl.ForcedUpdateCheckTask;
import com.zoho.sheet.android.reader.task.wms.FetchWMSDomainTask;
import com.zoho.sheet.android.reader.task.wms.PexConnectorTask;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

/**
 * A {@link MembersInjector} for {@link ReaderLoadViewModel}. Contains static factory
 * methods for injection.
 */
public final class ReaderLoadViewModel_MembersInjector implements MembersInjector<ReaderLoadViewModel> {

    /**
     * The rid field receives whatever StringBuffer object this provider returns, with no copy made
     * here, so any other holder of the same object sees later changes to it.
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

    /**
     * Only stores the eleven providers and calls none of them, so no dependency is created or
     * looked up until injectMembers runs.
     */
    public ReaderLoadViewModel_MembersInjector(Provider<StringBuffer> ridProvider,
                                               Provider<Workbook> workbookProvider,
                                               Provider<Context> contextProvider,
                                               Provider<LoadWorkbookTask> loadWorkbookTaskProvider,
                                               Provider<LoadRemoteWorkbookTask> remoteWorkbookTaskProvider,
                                               Provider<ChartJSDownloadTask> chartJSDownloadTaskProvider,
                                               Provider<FetchWMSDomainTask> fetchWMSDomainTaskProvider,
                                               Provider<PexConnectorTask> pexConnectorTaskProvider,
                                               Provider<Request<?>> requestProvider,
                                               Provider<ContextMenuViewModel> contextMenuViewModelProvider,
                                               Provider<ForcedUpdateCheckTask> forceUpdateTaskProvider) {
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
    }

    /**
     * Public static entry point that wraps the same eleven providers in a new injector. Each call
     * returns a separate injector, but any injectors built from the same providers draw values
     * from the same sources.
     */
    public static MembersInjector<ReaderLoadViewModel> create(
            Provider<StringBuffer> ridProvider,
            Provider<Workbook> workbookProvider,
            Provider<Context> contextProvider,
            Provider<LoadWorkbookTask> loadWorkbookTaskProvider,
            Provider<LoadRemoteWorkbookTask> remoteWorkbookTaskProvider,
            Provider<ChartJSDownloadTask> chartJSDownloadTaskProvider,
            Provider<FetchWMSDomainTask> fetchWMSDomainTaskProvider,
            Provider<PexConnectorTask> pexConnectorTaskProvider,
            Provider<Request<?>> requestProvider,
            Provider<ContextMenuViewModel> contextMenuViewModelProvider,
            Provider<ForcedUpdateCheckTask> forceUpdateTaskProvider) {
        return new ReaderLoadViewModel_MembersInjector(
                ridProvider,
                workbookProvider,
                contextProvider,
                loadWorkbookTaskProvider,
                remoteWorkbookTaskProvider,
                chartJSDownloadTaskProvider,
                fetchWMSDomainTaskProvider,
                pexConnectorTaskProvider,
                requestProvider,
                contextMenuViewModelProvider,
                forceUpdateTaskProvider);
    }

    /**
     * Calls get() on each provider exactly once per call, in the order of the fields above, and
     * writes each result into the instance. If it is called twice on the same view model, every
     * provider is asked again and initObservers runs a second time.
     */
    @Override
    public void injectMembers(ReaderLoadViewModel instance) {
        // No null check is made, so a provider returning null leaves that field null. If a
        // provider throws, the exception leaves this method with the earlier fields already set
        // and initObservers never called.
        injectRid(instance, ridProvider.get());
        injectWorkbook(instance, workbookProvider.get());
        injectContext(instance, contextProvider.get());
        injectLoadWorkbookTask(instance, loadWorkbookTaskProvider.get());
        injectRemoteWorkbookTask(instance, remoteWorkbookTaskProvider.get());
        injectChartJSDownloadTask(instance, chartJSDownloadTaskProvider.get());
        injectFetchWMSDomainTask(instance, fetchWMSDomainTaskProvider.get());
        injectPexConnectorTask(instance, pexConnectorTaskProvider.get());
        injectRequest(instance, requestProvider.get());
        injectContextMenuViewModel(instance, contextMenuViewModelProvider.get());
        injectForceUpdateTask(instance, forceUpdateTaskProvider.get());
        // Must stay after every setter call: initObservers runs on the view model with all eleven
        // fields assigned, and moving it up would let it see a field still at its default.
        injectInitObservers(instance);
    }

    @Named("rid")
    public static void injectRid(ReaderLoadViewModel instance, StringBuffer rid) {
        instance.rid = rid;
    }

    /**
     * Direct field assignment with no check or copy; the other setters below follow the same
     * pattern for their own field.
     */
    public static void injectWorkbook(ReaderLoadViewModel instance, Workbook workbook) {
        instance.workbook = workbook;
    }

    public static void injectContext(ReaderLoadViewModel instance, Context context) {
        instance.context = context;
    }

    public static void injectLoadWorkbookTask(ReaderLoadViewModel instance,
                                              LoadWorkbookTask loadWorkbookTask) {
        instance.loadWorkbookTask = loadWorkbookTask;
    }

    public static void injectRemoteWorkbookTask(ReaderLoadViewModel instance,
                                                LoadRemoteWorkbookTask remoteWorkbookTask) {
        instance.remoteWorkbookTask = remoteWorkbookTask;
    }

    public static void injectChartJSDownloadTask(ReaderLoadViewModel instance,
                                                 ChartJSDownloadTask chartJSDownloadTask) {
        instance.chartJSDownloadTask = chartJSDownloadTask;
    }

    public static void injectFetchWMSDomainTask(ReaderLoadViewModel instance,
                                                FetchWMSDomainTask fetchWMSDomainTask) {
        instance.fetchWMSDomainTask = fetchWMSDomainTask;
    }

    public static void injectPexConnectorTask(ReaderLoadViewModel instance,
                                              PexConnectorTask pexConnectorTask) {
        instance.pexConnectorTask = pexConnectorTask;
    }

    /**
     * The wildcard type means any Request is accepted, whatever its type argument.
     */
    public static void injectRequest(ReaderLoadViewModel instance, Request<?> request) {
        instance.request = request;
    }

    public static void injectContextMenuViewModel(ReaderLoadViewModel instance,
                                                  ContextMenuViewModel contextMenuViewModel) {
        instance.contextMenuViewModel = contextMenuViewModel;
    }

    public static void injectForceUpdateTask(ReaderLoadViewModel instance,
                                             ForcedUpdateCheckTask forceUpdateTask) {
        instance.forceUpdateTask = forceUpdateTask;
    }

    /**
     * Takes no dependency, only the instance. Because it is public and static, code that sets the
     * fields itself can finish the same way injectMembers does.
     */
    public static void injectInitObservers(ReaderLoadViewModel instance) {
        instance.initObservers();
    }
}
