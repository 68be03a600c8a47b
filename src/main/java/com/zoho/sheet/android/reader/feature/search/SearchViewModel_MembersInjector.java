/*
 * Field-injects an existing SearchViewModel with its workbook, application context, find action
 * task and four search use cases, then calls its initTaskObserver method. injectMembers draws one
 * value from each of the seven providers in a fixed order and ends with the observer setup, and
 * the factory calls the same static per-field methods, so both creation paths leave the view model
 * in the same state.
 */
package com.zoho.sheet.android.reader.feature.search;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.search.usecase.EndOfSearchUseCase;
import com.zoho.sheet.android.reader.feature.search.usecase.FindInputUseCase;
import com.zoho.sheet.android.reader.feature.search.usecase.RefreshFindViewUseCase;
import com.zoho.sheet.android.reader.feature.search.usecase.SelecteTraversalModeUseCase;
import com.zoho.sheet.android.reader.task.search.FindActionTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchViewModel_MembersInjector implements MembersInjector<SearchViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<FindActionTask> findActionTaskProvider;

  private final Provider<FindInputUseCase> findInputUseCaseProvider;

  private final Provider<EndOfSearchUseCase> endOfSearchUseCaseProvider;

  private final Provider<RefreshFindViewUseCase> refreshFindViewUseCaseProvider;

  private final Provider<SelecteTraversalModeUseCase> selecteTraversalModeUseCaseProvider;

  /**
   * Holds providers rather than values, so nothing is fetched until injectMembers runs and each
   * run fetches anew.
   */
  public SearchViewModel_MembersInjector(Provider<Workbook> workbookProvider,
      Provider<Context> applicationContextProvider,
      Provider<FindActionTask> findActionTaskProvider,
      Provider<FindInputUseCase> findInputUseCaseProvider,
      Provider<EndOfSearchUseCase> endOfSearchUseCaseProvider,
      Provider<RefreshFindViewUseCase> refreshFindViewUseCaseProvider,
      Provider<SelecteTraversalModeUseCase> selecteTraversalModeUseCaseProvider) {
    this.workbookProvider = workbookProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.findActionTaskProvider = findActionTaskProvider;
    this.findInputUseCaseProvider = findInputUseCaseProvider;
    this.endOfSearchUseCaseProvider = endOfSearchUseCaseProvider;
    this.refreshFindViewUseCaseProvider = refreshFindViewUseCaseProvider;
    this.selecteTraversalModeUseCaseProvider = selecteTraversalModeUseCaseProvider;
  }

  public static MembersInjector<SearchViewModel> create(Provider<Workbook> workbookProvider,
      Provider<Context> applicationContextProvider,
      Provider<FindActionTask> findActionTaskProvider,
      Provider<FindInputUseCase> findInputUseCaseProvider,
      Provider<EndOfSearchUseCase> endOfSearchUseCaseProvider,
      Provider<RefreshFindViewUseCase> refreshFindViewUseCaseProvider,
      Provider<SelecteTraversalModeUseCase> selecteTraversalModeUseCaseProvider) {
    return new SearchViewModel_MembersInjector(workbookProvider, applicationContextProvider, findActionTaskProvider, findInputUseCaseProvider, endOfSearchUseCaseProvider, refreshFindViewUseCaseProvider, selecteTraversalModeUseCaseProvider);
  }

  /**
   * Calling this twice on one instance replaces every field with new provider values and runs
   * initTaskObserver a second time.
   */
  @Override
  public void injectMembers(SearchViewModel instance) {
    injectWorkbook(instance, workbookProvider.get());
    injectApplicationContext(instance, applicationContextProvider.get());
    injectFindActionTask(instance, findActionTaskProvider.get());
    injectFindInputUseCase(instance, findInputUseCaseProvider.get());
    injectEndOfSearchUseCase(instance, endOfSearchUseCaseProvider.get());
    injectRefreshFindViewUseCase(instance, refreshFindViewUseCaseProvider.get());
    injectSelecteTraversalModeUseCase(instance, selecteTraversalModeUseCaseProvider.get());
    // Runs last so the observer setup sees all seven fields assigned; it takes no provider because
    // it injects nothing and only calls into the instance.
    injectInitTaskObserver(instance);
  }

  /**
   * Each static inject method writes one package-visible field directly and stores any value it
   * gets, including null.
   */
  public static void injectWorkbook(SearchViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectApplicationContext(SearchViewModel instance,
      Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectFindActionTask(SearchViewModel instance, FindActionTask findActionTask) {
    instance.findActionTask = findActionTask;
  }

  public static void injectFindInputUseCase(SearchViewModel instance,
      FindInputUseCase findInputUseCase) {
    instance.findInputUseCase = findInputUseCase;
  }

  public static void injectEndOfSearchUseCase(SearchViewModel instance,
      EndOfSearchUseCase endOfSearchUseCase) {
    instance.endOfSearchUseCase = endOfSearchUseCase;
  }

  public static void injectRefreshFindViewUseCase(SearchViewModel instance,
      RefreshFindViewUseCase refreshFindViewUseCase) {
    instance.refreshFindViewUseCase = refreshFindViewUseCase;
  }

  public static void injectSelecteTraversalModeUseCase(SearchViewModel instance,
      SelecteTraversalModeUseCase selecteTraversalModeUseCase) {
    instance.selecteTraversalModeUseCase = selecteTraversalModeUseCase;
  }

  /**
   * Public and static so the factory can run the same post-injection setup after its own field
   * assignments; call it only once every field the setup relies on has been set.
   */
  public static void injectInitTaskObserver(SearchViewModel instance) {
    instance.initTaskObserver();
  }
}
