/*
 * Fills an existing OfflineSearchViewModel with its dependencies. It reuses the static setters of
 * SearchViewModel_MembersInjector for the shared search fields and the init-task-observer step,
 * then sets findOfflineTask and finally calls inject on the view model.
 * OfflineSearchViewModel_Factory calls the two static methods here directly, so the
 * offline-specific steps live in one place for both creation paths.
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

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class OfflineSearchViewModel_MembersInjector implements MembersInjector<OfflineSearchViewModel> {
  // Holds a provider for every shared search dependency as well as the offline one, because
  // injectMembers must reproduce the whole sequence on its own.
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<FindActionTask> findActionTaskProvider;

  private final Provider<FindInputUseCase> findInputUseCaseProvider;

  private final Provider<EndOfSearchUseCase> endOfSearchUseCaseProvider;

  private final Provider<RefreshFindViewUseCase> refreshFindViewUseCaseProvider;

  private final Provider<SelecteTraversalModeUseCase> selecteTraversalModeUseCaseProvider;

  private final Provider<FindOfflineTask> findOfflineTaskProvider;

  // Stores the providers only; nothing is fetched until injectMembers runs.
  public OfflineSearchViewModel_MembersInjector(Provider<Workbook> workbookProvider,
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

  // Returns the MembersInjector interface, so callers outside the package use injectMembers rather
  // than the static setters.
  public static MembersInjector<OfflineSearchViewModel> create(
      Provider<Workbook> workbookProvider, Provider<Context> applicationContextProvider,
      Provider<FindActionTask> findActionTaskProvider,
      Provider<FindInputUseCase> findInputUseCaseProvider,
      Provider<EndOfSearchUseCase> endOfSearchUseCaseProvider,
      Provider<RefreshFindViewUseCase> refreshFindViewUseCaseProvider,
      Provider<SelecteTraversalModeUseCase> selecteTraversalModeUseCaseProvider,
      Provider<FindOfflineTask> findOfflineTaskProvider) {
    return new OfflineSearchViewModel_MembersInjector(workbookProvider, applicationContextProvider, findActionTaskProvider, findInputUseCaseProvider, endOfSearchUseCaseProvider, refreshFindViewUseCaseProvider, selecteTraversalModeUseCaseProvider, findOfflineTaskProvider);
  }

  // The shared setters and the init-task-observer call come first, then the offline task, then
  // inject; this matches OfflineSearchViewModel_Factory.get line for line.
  @Override
  public void injectMembers(OfflineSearchViewModel instance) {
    SearchViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    SearchViewModel_MembersInjector.injectApplicationContext(instance, applicationContextProvider.get());
    SearchViewModel_MembersInjector.injectFindActionTask(instance, findActionTaskProvider.get());
    SearchViewModel_MembersInjector.injectFindInputUseCase(instance, findInputUseCaseProvider.get());
    SearchViewModel_MembersInjector.injectEndOfSearchUseCase(instance, endOfSearchUseCaseProvider.get());
    SearchViewModel_MembersInjector.injectRefreshFindViewUseCase(instance, refreshFindViewUseCaseProvider.get());
    SearchViewModel_MembersInjector.injectSelecteTraversalModeUseCase(instance, selecteTraversalModeUseCaseProvider.get());
    // The observer setup runs while findOfflineTask is still unassigned; moving the offline setter
    // above this line would change what the observer setup can see.
    SearchViewModel_MembersInjector.injectInitTaskObserver(instance);
    injectFindOfflineTask(instance, findOfflineTaskProvider.get());
    injectInject(instance);
  }

  // Writes the field directly, with no null check; the field must stay accessible from this
  // package-level class.
  public static void injectFindOfflineTask(OfflineSearchViewModel instance,
      FindOfflineTask findOfflineTask) {
    instance.findOfflineTask = findOfflineTask;
  }

  // Called last by both creation paths, so inject runs only after findOfflineTask and every shared
  // field hold their values.
  public static void injectInject(OfflineSearchViewModel instance) {
    instance.inject();
  }
}
