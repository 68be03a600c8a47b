/*
 * Builds the per-panel reader graph on top of a ReaderAppComponent and a task id supplied through
 * the Builder, and injects a ReaderPanel with its rid, workbook and web services. One rid
 * StringBuffer and the Workbook made from it are cached per component. The response manager,
 * presence parser, sync-check timer service and task, and network controller share them and are
 * cached too. Context and Request come from the app component on every get. RequestParameters, the
 * web services and the join task are built fresh for each use. initialize runs in the constructor
 * because every accessor reads a provider field that it assigns.
 */
package com.zoho.sheet.android.di.reader;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.UserPresenceParser;
import com.zoho.sheet.android.network.UserPresenceParser_Factory;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.network.response.ResponseManager_Factory;
import com.zoho.sheet.android.reader.ReaderPanel;
import com.zoho.sheet.android.reader.ReaderPanel_MembersInjector;
import com.zoho.sheet.android.reader.network.ReaderNetworkController;
import com.zoho.sheet.android.reader.network.ReaderNetworkController_Factory;
import com.zoho.sheet.android.reader.network.RequestParameters;
import com.zoho.sheet.android.reader.network.RequestParameters_Factory;
import com.zoho.sheet.android.reader.network.RequestParameters_MembersInjector;
import com.zoho.sheet.android.reader.network.model.SheetTransientActionHolder;
import com.zoho.sheet.android.reader.network.model.SheetTransientActionHolder_Factory;
import com.zoho.sheet.android.reader.service.offline.SyncCheckTimerImplService;
import com.zoho.sheet.android.reader.service.offline.SyncCheckTimerImplService_Factory;
import com.zoho.sheet.android.reader.service.web.CloseWorkbookWebService;
import com.zoho.sheet.android.reader.service.web.CloseWorkbookWebService_Factory;
import com.zoho.sheet.android.reader.service.web.CloseWorkbookWebService_MembersInjector;
import com.zoho.sheet.android.reader.service.web.docload.DocumentSyncStatusWebService;
import com.zoho.sheet.android.reader.service.web.docload.DocumentSyncStatusWebService_Factory;
import com.zoho.sheet.android.reader.service.web.wms.HJoinCollabWebService;
import com.zoho.sheet.android.reader.service.web.wms.HJoinCollabWebService_Factory;
import com.zoho.sheet.android.reader.service.web.wms.HJoinCollabWebService_MembersInjector;
import com.zoho.sheet.android.reader.service.web.wms.QuitCollabWebService;
import com.zoho.sheet.android.reader.service.web.wms.QuitCollabWebService_Factory;
import com.zoho.sheet.android.reader.service.web.wms.QuitCollabWebService_MembersInjector;
import com.zoho.sheet.android.reader.task.SyncCheckTimerTask;
import com.zoho.sheet.android.reader.task.SyncCheckTimerTask_Factory;
import com.zoho.sheet.android.reader.task.wms.HJoinCollabTask;
import com.zoho.sheet.android.reader.task.wms.HJoinCollabTask_Factory;
import com.zoho.sheet.android.reader.task.wms.HJoinCollabTask_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerReaderPanelComponent implements ReaderPanelComponent {
  private final DaggerReaderPanelComponent readerPanelComponent = this;

  /**
   * Unscoped, so each get yields a new RequestParameters; it feeds the document sync status web
   * service provider.
   */
  private Provider<RequestParameters> requestParametersProvider;

  /**
   * Holds the one rid buffer for this component. The buffer is cached and mutable, so every
   * consumer that receives it sees changes made through any other.
   */
  private Provider<StringBuffer> provideRidProvider;

  private Provider<Workbook> provideWorkbookProvider;

  private Provider<SheetTransientActionHolder> sheetTransientActionHolderProvider;

  private Provider<Context> contextProvider;

  private Provider<ResponseManager> responseManagerProvider;

  private Provider<UserPresenceParser> userPresenceParserProvider;

  private Provider<Request<?>> requestProvider;

  private Provider<DocumentSyncStatusWebService> documentSyncStatusWebServiceProvider;

  private Provider<SyncCheckTimerImplService> syncCheckTimerImplServiceProvider;

  private Provider<SyncCheckTimerTask> syncCheckTimerTaskProvider;

  private Provider<ReaderNetworkController> readerNetworkControllerProvider;

  /**
   * Kept as the boxed value the Builder checked; taskId() unboxes it on each call.
   */
  private final Integer taskIdParam;

  /**
   * Read directly only when building the close and join web services; the providers reach context
   * and request through the wrapper classes below.
   */
  private final ReaderAppComponent readerAppComponent;

  private DaggerReaderPanelComponent(ReaderPanelModule readerPanelModuleParam,
      ReaderAppComponent readerAppComponentParam, Integer taskIdParam) {

    this.readerAppComponent = readerAppComponentParam;
    this.taskIdParam = taskIdParam;
    initialize(readerPanelModuleParam, readerAppComponentParam, taskIdParam);

  }

  /**
   * Both appComponent and taskId must be set before build, or build throws IllegalStateException.
   */
  public static ReaderPanelComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private CloseWorkbookWebService closeWorkbookWebService() {
    // Creates and fills a new service on each call, so two injections never share a service
    // instance.
    return injectCloseWorkbookWebService(CloseWorkbookWebService_Factory.newInstance());
  }

  @SuppressWarnings("unchecked")
  private QuitCollabWebService quitCollabWebService() {
    return injectQuitCollabWebService(QuitCollabWebService_Factory.newInstance());
  }

  @SuppressWarnings("unchecked")
  private HJoinCollabWebService hJoinCollabWebService() {
    return injectHJoinCollabWebService(HJoinCollabWebService_Factory.newInstance());
  }

  /**
   * Each task gets its own freshly injected HJoinCollabWebService, which in turn gets its own
   * RequestParameters.
   */
  @SuppressWarnings("unchecked")
  private HJoinCollabTask hJoinCollabTask() {
    return injectHJoinCollabTask(HJoinCollabTask_Factory.newInstance());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ReaderPanelModule readerPanelModuleParam,
      final ReaderAppComponent readerAppComponentParam, final Integer taskIdParam) {
    // Providers are assigned in dependency order, because each factory captures the provider
    // fields already set. Moving a line above one it depends on would hand that factory a null
    // provider. The rid comes first because the workbook and most services take it.
    this.provideRidProvider = DoubleCheck.provider(ReaderPanelModule_ProvideRidFactory.create(readerPanelModuleParam));
    // The workbook is built once from the cached rid, so it stays tied to the same buffer that
    // rid() returns.
    this.provideWorkbookProvider =   DoubleCheck.provider(ReaderPanelModule_ProvideWorkbookFactory.create(readerPanelModuleParam, provideRidProvider));
    this.sheetTransientActionHolderProvider = DoubleCheck.provider(SheetTransientActionHolder_Factory.create());
    // Forwards to the app component on each get rather than caching, so the context always matches
    // readerAppComponent.context().
    this.contextProvider = new com_zoho_sheet_android_di_reader_ReaderAppComponent_context(readerAppComponentParam);
    this.responseManagerProvider = DoubleCheck.provider(ResponseManager_Factory.create(provideRidProvider, provideWorkbookProvider, contextProvider));
    this.userPresenceParserProvider = DoubleCheck.provider(UserPresenceParser_Factory.create(provideRidProvider, provideWorkbookProvider));
    // Also forwards on each get. The app component does not cache requests, so each get from this
    // provider yields a new Request.
    this.requestProvider = new com_zoho_sheet_android_di_reader_ReaderAppComponent_request(readerAppComponentParam);
    // This provider and the next are left unscoped, so each DocumentSyncStatusWebService and each
    // RequestParameters they produce is a new object. The timer service and task built from them
    // are cached.
    this.requestParametersProvider = RequestParameters_Factory.create(provideRidProvider, provideWorkbookProvider);
    this.documentSyncStatusWebServiceProvider = DocumentSyncStatusWebService_Factory.create(requestProvider, requestParametersProvider);
    this.syncCheckTimerImplServiceProvider = DoubleCheck.provider(SyncCheckTimerImplService_Factory.create(provideRidProvider, contextProvider, documentSyncStatusWebServiceProvider));
    this.syncCheckTimerTaskProvider = DoubleCheck.provider(SyncCheckTimerTask_Factory.create(syncCheckTimerImplServiceProvider, documentSyncStatusWebServiceProvider, provideRidProvider, contextProvider));
    // The network controller is cached like its dependencies, so repeated networkController()
    // calls return the same object.
    this.readerNetworkControllerProvider = DoubleCheck.provider(ReaderNetworkController_Factory.create(provideRidProvider, responseManagerProvider, userPresenceParserProvider, syncCheckTimerTaskProvider));
  }

  @Override
  public void inject(ReaderPanel readerPanelParam) {
    injectReaderPanel(readerPanelParam);
  }

  @Override
  public StringBuffer rid() {
    return provideRidProvider.get();
  }

  @Override
  public int taskId() {
    // Unboxes the stored Integer, which the Builder guarantees is not null; for example, taskId(7)
    // at build time makes this return 7.
    return taskIdParam;
  }

  @Override
  public Workbook workbook() {
    return provideWorkbookProvider.get();
  }

  @Override
  public SheetTransientActionHolder sheetTransientActionHolder() {
    return sheetTransientActionHolderProvider.get();
  }

  @Override
  public RequestParameters requestParameters() {
    // Not cached: each call builds a new RequestParameters from the shared rid, then sets the
    // shared workbook on it. Callers get distinct parameter objects over the same rid and
    // workbook.
    return injectRequestParameters(RequestParameters_Factory.newInstance(provideRidProvider.get()));
  }

  @Override
  public ResponseManager responseManager() {
    return responseManagerProvider.get();
  }

  @Override
  public ReaderNetworkController networkController() {
    return readerNetworkControllerProvider.get();
  }

  @Override
  public UserPresenceParser userPresenceParser() {
    return userPresenceParserProvider.get();
  }

  @Override
  public SyncCheckTimerTask syncCheckTimerTas() {
    return syncCheckTimerTaskProvider.get();
  }

  @Override
  public SyncCheckTimerImplService syncCheckTimerService() {
    return syncCheckTimerImplServiceProvider.get();
  }

  private CloseWorkbookWebService injectCloseWorkbookWebService(
      CloseWorkbookWebService closeWorkbookWebServiceParam) {
    // checkNotNullFromComponent throws if the app component returns a null request. The app
    // component is asked anew on each call, so this service gets its own Request.
    CloseWorkbookWebService_MembersInjector.injectRequest(closeWorkbookWebServiceParam, Preconditions.checkNotNullFromComponent(readerAppComponent.request()));
    CloseWorkbookWebService_MembersInjector.injectRequestParameters(closeWorkbookWebServiceParam, requestParameters());
    return closeWorkbookWebServiceParam;
  }

  private QuitCollabWebService injectQuitCollabWebService(
      QuitCollabWebService quitCollabWebServiceParam) {
    // Only the parameters are set here; unlike the close and join services, no request is
    // injected.
    QuitCollabWebService_MembersInjector.injectRequestParameters(quitCollabWebServiceParam, requestParameters());
    return quitCollabWebServiceParam;
  }

  private HJoinCollabWebService injectHJoinCollabWebService(
      HJoinCollabWebService hJoinCollabWebServiceParam) {
    HJoinCollabWebService_MembersInjector.injectRequest(hJoinCollabWebServiceParam, Preconditions.checkNotNullFromComponent(readerAppComponent.request()));
    HJoinCollabWebService_MembersInjector.injectRequestParameters(hJoinCollabWebServiceParam, requestParameters());
    return hJoinCollabWebServiceParam;
  }

  private HJoinCollabTask injectHJoinCollabTask(HJoinCollabTask hJoinCollabTaskParam) {
    HJoinCollabTask_MembersInjector.injectHJoinCollabWebService(hJoinCollabTaskParam, hJoinCollabWebService());
    return hJoinCollabTaskParam;
  }

  private ReaderPanel injectReaderPanel(ReaderPanel readerPanelParam) {
    // Fields are set in this order on each inject call. Injecting the same panel twice gives it
    // new service instances but the same cached rid and workbook.
    ReaderPanel_MembersInjector.injectRid(readerPanelParam, provideRidProvider.get());
    ReaderPanel_MembersInjector.injectCloseWorkbookWebService(readerPanelParam, closeWorkbookWebService());
    ReaderPanel_MembersInjector.injectWorkbook(readerPanelParam, provideWorkbookProvider.get());
    ReaderPanel_MembersInjector.injectQuitCollabWebService(readerPanelParam, quitCollabWebService());
    ReaderPanel_MembersInjector.injectJoinCollabTask(readerPanelParam, hJoinCollabTask());
    return readerPanelParam;
  }

  private RequestParameters injectRequestParameters(
      RequestParameters requestParametersParam) {
    // The workbook is set after construction because RequestParameters_Factory.newInstance takes
    // only the rid.
    RequestParameters_MembersInjector.injectWorkbook(requestParametersParam, provideWorkbookProvider.get());
    return requestParametersParam;
  }

  private static final class Builder implements ReaderPanelComponent.Builder {
    private ReaderAppComponent readerAppComponent;

    private Integer taskIdParam;

    @Override
    public DaggerReaderPanelComponent.Builder appComponent(
        ReaderAppComponent readerAppComponentParam) {
      // Rejects null at once, so build's requirement check fails only when this method was never
      // called.
      this.readerAppComponent = Preconditions.checkNotNull(readerAppComponentParam);
      return this;
    }

    @Override
    public DaggerReaderPanelComponent.Builder taskId(int taskIdParam) {
      // The int argument is autoboxed before this check, so the check cannot fail; calling the
      // method makes taskIdParam non-null.
      this.taskIdParam = Preconditions.checkNotNull(taskIdParam);
      return this;
    }

    @Override
    public ReaderPanelComponent build() {
      // Each check throws IllegalStateException naming the type whose setter was not called.
      Preconditions.checkBuilderRequirement(readerAppComponent, ReaderAppComponent.class);
      Preconditions.checkBuilderRequirement(taskIdParam, Integer.class);
      // Each build passes a new ReaderPanelModule and creates new providers, so each component has
      // its own cached rid and workbook.
      return new DaggerReaderPanelComponent(new ReaderPanelModule(), readerAppComponent, taskIdParam);
    }
  }

  /**
   * Adapts the app component's context() to a Provider so factories can take it; the null check
   * runs on every get.
   */
  private static final class com_zoho_sheet_android_di_reader_ReaderAppComponent_context implements Provider<Context> {
    private final ReaderAppComponent readerAppComponent;

    com_zoho_sheet_android_di_reader_ReaderAppComponent_context(
        ReaderAppComponent readerAppComponentParam) {
      this.readerAppComponent = readerAppComponentParam;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNullFromComponent(readerAppComponent.context());
    }
  }

  /**
   * The same adapter for request(). It calls the app component on each get and never caches.
   */
  private static final class com_zoho_sheet_android_di_reader_ReaderAppComponent_request implements Provider<Request<?>> {
    private final ReaderAppComponent readerAppComponent;

    com_zoho_sheet_android_di_reader_ReaderAppComponent_request(
        ReaderAppComponent readerAppComponentParam) {
      this.readerAppComponent = readerAppComponentParam;
    }

    @Override
    public Request<?> get() {
      return Preconditions.checkNotNullFromComponent(readerAppComponent.request());
    }
  }
}
