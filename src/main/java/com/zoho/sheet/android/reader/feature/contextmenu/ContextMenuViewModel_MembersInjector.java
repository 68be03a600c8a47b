/*
 * Fills the workbook, copy task, sheet message parser listener and use case fields of an existing
 * ContextMenuViewModel, then calls its initObservers. injectMembers fetches one value per provider
 * and passes it to a static setter. ContextMenuViewModel_Factory calls the same setters after
 * constructing the view model, so both paths assign fields the same way. The setters write fields
 * directly, so those fields cannot be private.
 */
package com.zoho.sheet.android.reader.feature.contextmenu;

import com.zoho.sheet.android.data.parser.SheetMessageParser;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.contextmenu.usecase.ContextMenuUseCase;
import com.zoho.sheet.android.reader.task.contextmenu.CopyTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContextMenuViewModel_MembersInjector implements MembersInjector<ContextMenuViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<CopyTask> copyTaskProvider;

  private final Provider<SheetMessageParser.SheetMessageParserListener> sheetMessageParserListenerProvider;

  private final Provider<ContextMenuUseCase> useCaseProvider;

  /**
   * Only stores the providers; values are fetched when injectMembers runs.
   */
  public ContextMenuViewModel_MembersInjector(Provider<Workbook> workbookProvider,
      Provider<CopyTask> copyTaskProvider,
      Provider<SheetMessageParser.SheetMessageParserListener> sheetMessageParserListenerProvider,
      Provider<ContextMenuUseCase> useCaseProvider) {
    this.workbookProvider = workbookProvider;
    this.copyTaskProvider = copyTaskProvider;
    this.sheetMessageParserListenerProvider = sheetMessageParserListenerProvider;
    this.useCaseProvider = useCaseProvider;
  }

  /**
   * Returns a new injector over the four providers without calling any of them.
   */
  public static MembersInjector<ContextMenuViewModel> create(Provider<Workbook> workbookProvider,
      Provider<CopyTask> copyTaskProvider,
      Provider<SheetMessageParser.SheetMessageParserListener> sheetMessageParserListenerProvider,
      Provider<ContextMenuUseCase> useCaseProvider) {
    return new ContextMenuViewModel_MembersInjector(workbookProvider, copyTaskProvider, sheetMessageParserListenerProvider, useCaseProvider);
  }

  @Override
  public void injectMembers(ContextMenuViewModel instance) {
    // Each provider is asked once per call, so a second injection may assign different instances.
    injectWorkbook(instance, workbookProvider.get());
    injectCopyTask(instance, copyTaskProvider.get());
    injectSheetMessageParserListener(instance, sheetMessageParserListenerProvider.get());
    injectUseCase(instance, useCaseProvider.get());
    // Must stay after the four setters so initObservers never runs with an unassigned field;
    // moving it up would leave later fields null at that moment.
    injectInitObservers(instance);
  }

  /**
   * Plain assignment with no null check; whatever the provider returns is stored.
   */
  public static void injectWorkbook(ContextMenuViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectCopyTask(ContextMenuViewModel instance, CopyTask copyTask) {
    instance.copyTask = copyTask;
  }

  public static void injectSheetMessageParserListener(ContextMenuViewModel instance,
      SheetMessageParser.SheetMessageParserListener sheetMessageParserListener) {
    instance.sheetMessageParserListener = sheetMessageParserListener;
  }

  public static void injectUseCase(ContextMenuViewModel instance, ContextMenuUseCase useCase) {
    instance.useCase = useCase;
  }

  /**
   * Shared with the factory, so initObservers runs once per build or injection pass; injecting
   * again repeats it on the same instance.
   */
  public static void injectInitObservers(ContextMenuViewModel instance) {
    instance.initObservers();
  }
}
