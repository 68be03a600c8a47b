/*
 * Creates OfflineSearchViewModel instances for Dagger. The no-argument constructor runs first.
 * Seven values are then set through SearchViewModel_MembersInjector, after which its
 * init-task-observer step runs. Last come the offline find task and the view model's own inject
 * method, both set through OfflineSearchViewModel_MembersInjector. This order decides which fields
 * each init step can rely on.
 */
package com.zoho.sheet.android.offline.feature.find;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.offline.task.FindOfflineTask;
import com.zoho.sheet.android.reader.feature.search.SearchViewModel_MembersInjector;
import com.zoho.sheet.android.reader.feature.search.usecase.EndOfSearchUseCase;
import com.zoho.sheet.android.reader.feature.search.usecase.FindInputUseCase;
import com.zoho.sheet.android.reader.feature.search.usecase.RefreshFindViewUseCase;
import com.zoho.sheet.android.reader.feature.search.usecase.SelecteTraversalModeUseCase;
import com.zoho.sheet.android.reader.task.search.FindActionTask;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class OfflineSearchViewModel_Factory implements Factory<OfflineSearchViewModel> {
  // These first seven providers feed the setters of SearchViewModel_MembersInjector; only
  // findOfflineTaskProvider feeds the offline-specific setter.
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<FindActionTask> findActionTaskProvider;

  private final Provider<FindInputUseCase> findInputUseCaseProvider;

  private final Provider<EndOfSearchUseCase> endOfSearchUseCaseProvider;

  private final Provider<RefreshFindViewUseCase> refreshFindViewUseCaseProvider;

  private final Provider<SelecteTraversalModeUseCase> selecteTraversalModeUseCaseProvider;

  // Feeds the one field owned by the offline view model; it is applied after the shared search
  // setup.
  private final Provider<FindOfflineTask> findOfflineTaskProvider;

  public OfflineSearchViewModel_Factory(Provider<Workbook> workbookProvider,
      Provider<Context> applicationContextProvider,
      Provider<FindActionTask> findActionTaskProvider,
      Provider<FindInputUseCase> findInputUseCaseProvider,
      Provider<EndOfSearchUseCase> endOfSearchUseCaseProvider,
      Provider<RefreshFindViewUseCase> refreshFindViewUseCaseProvider,
      Provider<SelecteTraversalModeUseCase> selecteTraversalModeUseCaseProvider,
      Provider<FindOfflineTask> findOfflineTaskProvider) {
    this.workbookProvider = workbookProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.findActionTaskProvider = findActionTaskProvider;
    this.findInputUseCaseProvider = findInputUseCaseProvider;
    this.endOfSearchUseCaseProvider = endOfSearchUseCaseProvider;
    this.refreshFindViewUseCaseProvider = refreshFindViewUseCaseProvider;
    this.selecteTraversalModeUseCaseProvider = selecteTraversalModeUseCaseProvider;
    this.findOfflineTaskProvider = findOfflineTaskProvider;
  }

  // Each call returns a new view model and asks every provider again; no work happens in the
  // constructor, so all dependencies arrive as field writes.
  @Override
  public OfflineSearchViewModel get() {
    OfflineSearchViewModel instance = newInstance();
    // The shared fields are written first, in the same sequence as
    // OfflineSearchViewModel_MembersInjector.injectMembers, and the two lists must change
    // together.
    SearchViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    SearchViewModel_MembersInjector.injectApplicationContext(instance, applicationContextProvider.get());
    SearchViewModel_MembersInjector.injectFindActionTask(instance, findActionTaskProvider.get());
    SearchViewModel_MembersInjector.injectFindInputUseCase(instance, findInputUseCaseProvider.get());
    SearchViewModel_MembersInjector.injectEndOfSearchUseCase(instance, endOfSearchUseCaseProvider.get());
    SearchViewModel_MembersInjector.injectRefreshFindViewUseCase(instance, refreshFindViewUseCaseProvider.get());
    SearchViewModel_MembersInjector.injectSelecteTraversalModeUseCase(instance, selecteTraversalModeUseCaseProvider.get());
    // Runs before findOfflineTask is assigned, so the task observer setup can use the seven fields
    // above but not findOfflineTask, which is still unset at this point.
    SearchViewModel_MembersInjector.injectInitTaskObserver(instance);
    OfflineSearchViewModel_MembersInjector.injectFindOfflineTask(instance, findOfflineTaskProvider.get());
    // The final step, so inject sees every field, including findOfflineTask, already populated.
    OfflineSearchViewModel_MembersInjector.injectInject(instance);
    return instance;
  }

  public static OfflineSearchViewModel_Factory create(Provider<Workbook> workbookProvider,
      Provider<Context> applicationContextProvider,
      Provider<FindActionTask> findActionTaskProvider,
      Provider<FindInputUseCase> findInputUseCaseProvider,
      Provider<EndOfSearchUseCase> endOfSearchUseCaseProvider,
      Provider<RefreshFindViewUseCase> refreshFindViewUseCaseProvider,
      Provider<SelecteTraversalModeUseCase> selecteTraversalModeUseCaseProvider,
      Provider<FindOfflineTask> findOfflineTaskProvider) {
    return new OfflineSearchViewModel_Factory(workbookProvider, applicationContextProvider, findActionTaskProvider, findInputUseCaseProvider, endOfSearchUseCaseProvider, refreshFindViewUseCaseProvider, selecteTraversalModeUseCaseProvider, findOfflineTaskProvider);
  }

  // Returns a bare view model with no fields set and no init step run.
  public static OfflineSearchViewModel newInstance() {
    return new OfflineSearchViewModel();
  }
}
