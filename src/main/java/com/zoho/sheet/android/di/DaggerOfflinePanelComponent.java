/*
 * Builds and wires the object graph for one offline panel. A builder collects the task id and the
 * app-level component. The component implementation then creates a new panel module and, in
 * initialize, chains providers so that the rid buffer feeds the workbook, and both feed the
 * response manager, presence parser, sync-check services and network controller. Providers wrapped
 * in DoubleCheck hand out one instance per component, so every consumer inside one panel shares
 * the same rid and workbook. The context and the HTTP request are read from the app component each
 * time they are needed. The inject methods fill a ReaderPanel's or OfflinePanel's fields from this
 * graph.
 */
package com.zoho.sheet.android.di;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.network.UserPresenceParser;
import com.zoho.sheet.android.network.UserPresenceParser_Factory;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.network.response.ResponseManager_Factory;
import com.zoho.sheet.android.offline.OfflinePanel;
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

/**
 * Holds only the static builder entry point; the private constructor means nothing else creates
 * instances.
 */
public final class DaggerOfflinePanelComponent {
  private DaggerOfflinePanelComponent() {}

  /**
   * Each call returns a new, empty Builder, so each panel gets its own component and its own
   * scoped instances.
   */
  public static OfflinePanelComponent.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements OfflinePanelComponent.Builder {
    private OfflineAppComponent offlineAppComponent;

    /**
     * Boxed so that an unset value stays null and build() can detect that taskId was never called.
     */
    private Integer taskId;

    @Override
    public Builder taskId(int taskId) {
      // The int is autoboxed before the check, so this check never fails; it only satisfies the
      // boxed field type.
      this.taskId = Preconditions.checkNotNull(taskId);
      return this;
    }

    @Override
    public Builder appComponent(OfflineAppComponent component) {
      this.offlineAppComponent = Preconditions.checkNotNull(component);
      return this;
    }

    @Override
    public OfflinePanelComponent build() {
      // Both setters must have been called; otherwise checkBuilderRequirement throws
      // IllegalStateException naming the missing type.
      Preconditions.checkBuilderRequirement(taskId, Integer.class);
      Preconditions.checkBuilderRequirement(offlineAppComponent, OfflineAppComponent.class);
      // A new OfflinePanelModule is made per build, so each component calls provideRid and
      // provideWorkbook on its own module instance.
      return new OfflinePanelComponentImpl(new OfflinePanelModule(), offlineAppComponent, taskId);
    }
  }

  /**
   * Holds every provider for one panel; scoped providers are created once in initialize and keep
   * their instances for the life of this object.
   */
  private static final class OfflinePanelComponentImpl implements OfflinePanelComponent {
    private final OfflinePanelComponentImpl offlinePanelComponentImpl = this;

    /**
     * Memoised by DoubleCheck, so every dependent provider and inject call receives this same
     * mutable buffer once it is first requested.
     */
    private Provider<StringBuffer> provideRidProvider;

    private Provider<Workbook> provideWorkbookProvider;

    private Provider<SheetTransientActionHolder> sheetTransientActionHolderProvider;

    private Provider<Context> contextProvider;

    private Provider<ResponseManager> responseManagerProvider;

    private Provider<UserPresenceParser> userPresenceParserProvider;

    private Provider<DocumentSyncStatusWebService> documentSyncStatusWebServiceProvider;

    private Provider<SyncCheckTimerTask> syncCheckTimerTaskProvider;

    private Provider<ReaderNetworkController> readerNetworkControllerProvider;

    /**
     * Not memoised: each get builds a new RequestParameters, and only the document sync status
     * provider reads this field.
     */
    private Provider<RequestParameters> requestParametersProvider;

    /**
     * Reads the request from the app component on every get rather than caching it.
     */
    private Provider<Request<?>> requestProvider;

    private Provider<SyncCheckTimerImplService> syncCheckTimerImplServiceProvider;

    private OfflineAppComponent offlineAppComponent;

    private Integer taskId;

    private OfflinePanelComponentImpl(OfflinePanelModule offlinePanelModuleParam,
        OfflineAppComponent offlineAppComponentParam, Integer taskIdParam) {
      this.offlineAppComponent = offlineAppComponentParam;
      this.taskId = taskIdParam;

      // Runs after the two fields are set, so the accessors and inject methods can rely on them;
      // initialize itself works only from its parameters.
      initialize(offlinePanelModuleParam, offlineAppComponentParam, taskIdParam);
    }

    /**
     * Unscoped: each call makes a new service, filled with the app component's request and new
     * parameters from requestParameters().
     */
    private CloseWorkbookWebService closeWorkbookWebService() {
      return injectCloseWorkbookWebService(CloseWorkbookWebService_Factory.newInstance());
    }

    private QuitCollabWebService quitCollabWebService() {
      return injectQuitCollabWebService(QuitCollabWebService_Factory.newInstance());
    }

    private HJoinCollabWebService hJoinCollabWebService() {
      return injectHJoinCollabWebService(HJoinCollabWebService_Factory.newInstance());
    }

    /**
     * Builds a new task around a new HJoinCollabWebService on each call.
     */
    private HJoinCollabTask hJoinCollabTask() {
      return injectHJoinCollabTask(HJoinCollabTask_Factory.newInstance());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final OfflinePanelModule offlinePanelModuleParam,
        final OfflineAppComponent offlineAppComponentParam, final Integer taskIdParam) {
      // Assignment order follows dependencies: each factory captures the provider fields already
      // assigned, so moving a line above one it reads would hand that factory a null provider.
      this.provideRidProvider = DoubleCheck.provider(OfflinePanelModule_ProvideRidFactory.create(offlinePanelModuleParam));
      this.provideWorkbookProvider = DoubleCheck.provider(OfflinePanelModule_ProvideWorkbookFactory.create(offlinePanelModuleParam, provideRidProvider));
      this.sheetTransientActionHolderProvider = DoubleCheck.provider(SheetTransientActionHolder_Factory.create());
      // Plain wrapper, not DoubleCheck, so the context is fetched from the app component each time
      // it is requested.
      this.contextProvider = new ContextProvider(offlineAppComponentParam);
      this.responseManagerProvider = DoubleCheck.provider(ResponseManager_Factory.create(provideRidProvider, provideWorkbookProvider, contextProvider));
      this.userPresenceParserProvider = DoubleCheck.provider(UserPresenceParser_Factory.create(provideRidProvider, provideWorkbookProvider));
      this.requestProvider = new RequestProvider(offlineAppComponentParam);
      // Left unscoped, so every get yields separate parameters built from the shared rid and
      // workbook.
      this.requestParametersProvider = RequestParameters_Factory.create(provideRidProvider, provideWorkbookProvider);
      this.documentSyncStatusWebServiceProvider = DocumentSyncStatusWebService_Factory.create(requestProvider, requestParametersProvider);
      this.syncCheckTimerImplServiceProvider = DoubleCheck.provider(SyncCheckTimerImplService_Factory.create(provideRidProvider, contextProvider, documentSyncStatusWebServiceProvider));
      this.syncCheckTimerTaskProvider = DoubleCheck.provider(SyncCheckTimerTask_Factory.create(syncCheckTimerImplServiceProvider, documentSyncStatusWebServiceProvider, provideRidProvider, contextProvider));
      // Assigned last because the controller needs the rid, response manager, presence parser and
      // sync-check task created above.
      this.readerNetworkControllerProvider = DoubleCheck.provider(ReaderNetworkController_Factory.create(provideRidProvider, responseManagerProvider, userPresenceParserProvider, syncCheckTimerTaskProvider));
    }

    /**
     * Delegates to injectReaderPanel, which overwrites the panel's injected fields each time it is
     * called.
     */
    @Override
    public void inject(ReaderPanel panel) {
      injectReaderPanel(panel);
    }

    @Override
    public void inject(OfflinePanel panel) {
      injectOfflinePanel(panel);
    }

    @Override
    public StringBuffer rid() {
      // Creates the shared buffer on first call and returns that same object afterwards.
      return provideRidProvider.get();
    }

    @Override
    public int taskId() {
      // Auto-unboxes the builder's value, which build() guaranteed was set.
      return taskId;
    }

    @Override
    public Workbook workbook() {
      return provideWorkbookProvider.get();
    }

    @Override
    public SheetTransientActionHolder sheetTransientActionHolder() {
      return sheetTransientActionHolderProvider.get();
    }

    /**
     * Not cached: each call constructs RequestParameters from the shared rid and then injects the
     * shared workbook, so callers get distinct objects pointing at the same rid and workbook.
     */
    @Override
    public RequestParameters requestParameters() {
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
        CloseWorkbookWebService instance) {
      // checkNotNullFromComponent throws NullPointerException if the app component returns a null
      // request.
      CloseWorkbookWebService_MembersInjector.injectRequest(instance, Preconditions.checkNotNullFromComponent(offlineAppComponent.request()));
      CloseWorkbookWebService_MembersInjector.injectRequestParameters(instance, requestParameters());
      return instance;
    }

    /**
     * Only request parameters are injected; this service receives no request from the component.
     */
    private QuitCollabWebService injectQuitCollabWebService(QuitCollabWebService instance) {
      QuitCollabWebService_MembersInjector.injectRequestParameters(instance, requestParameters());
      return instance;
    }

    private HJoinCollabWebService injectHJoinCollabWebService(HJoinCollabWebService instance) {
      HJoinCollabWebService_MembersInjector.injectRequest(instance, Preconditions.checkNotNullFromComponent(offlineAppComponent.request()));
      HJoinCollabWebService_MembersInjector.injectRequestParameters(instance, requestParameters());
      return instance;
    }

    private HJoinCollabTask injectHJoinCollabTask(HJoinCollabTask instance) {
      HJoinCollabTask_MembersInjector.injectHJoinCollabWebService(instance, hJoinCollabWebService());
      return instance;
    }

    /**
     * Rid and workbook are the component's shared instances, while both web services and the join
     * task are created new for this panel.
     */
    private ReaderPanel injectReaderPanel(ReaderPanel instance) {
      ReaderPanel_MembersInjector.injectRid(instance, provideRidProvider.get());
      ReaderPanel_MembersInjector.injectCloseWorkbookWebService(instance, closeWorkbookWebService());
      ReaderPanel_MembersInjector.injectWorkbook(instance, provideWorkbookProvider.get());
      ReaderPanel_MembersInjector.injectQuitCollabWebService(instance, quitCollabWebService());
      ReaderPanel_MembersInjector.injectJoinCollabTask(instance, hJoinCollabTask());
      return instance;
    }

    /**
     * OfflinePanel goes through ReaderPanel's members injector, so it receives the same five
     * fields a ReaderPanel does.
     */
    private OfflinePanel injectOfflinePanel(OfflinePanel instance) {
      ReaderPanel_MembersInjector.injectRid(instance, provideRidProvider.get());
      ReaderPanel_MembersInjector.injectCloseWorkbookWebService(instance, closeWorkbookWebService());
      ReaderPanel_MembersInjector.injectWorkbook(instance, provideWorkbookProvider.get());
      ReaderPanel_MembersInjector.injectQuitCollabWebService(instance, quitCollabWebService());
      ReaderPanel_MembersInjector.injectJoinCollabTask(instance, hJoinCollabTask());
      return instance;
    }

    /**
     * Only the workbook is set here; the rid was already passed to the constructor.
     */
    private RequestParameters injectRequestParameters(RequestParameters instance) {
      RequestParameters_MembersInjector.injectWorkbook(instance, provideWorkbookProvider.get());
      return instance;
    }

    /**
     * Adapts the app component's context accessor to a Provider so that factories can request the
     * context lazily.
     */
    private static final class ContextProvider implements Provider<Context> {
      private final OfflineAppComponent offlineAppComponent;

      ContextProvider(OfflineAppComponent offlineAppComponent) {
        this.offlineAppComponent = offlineAppComponent;
      }

      @Override
      public Context get() {
        // Throws NullPointerException if the app component yields a null context.
        return Preconditions.checkNotNullFromComponent(offlineAppComponent.context());
      }
    }

    private static final class RequestProvider implements Provider<Request<?>> {
      private final OfflineAppComponent offlineAppComponent;

      RequestProvider(OfflineAppComponent offlineAppComponent) {
        this.offlineAppComponent = offlineAppComponent;
      }

      @Override
      public Request<?> get() {
        return Preconditions.checkNotNullFromComponent(offlineAppComponent.request());
      }
    }
  }
}
