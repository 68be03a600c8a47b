/*
 * Builds ContextMenuViewModel objects with a no-argument constructor. Four fields are then set
 * through the static setters of ContextMenuViewModel_MembersInjector, and initObservers is called
 * last. Every get queries all four providers anew.
 */
package com.zoho.sheet.android.reader.feature.contextmenu;

import com.zoho.sheet.android.data.parser.SheetMessageParser;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.contextmenu.usecase.ContextMenuUseCase;
import com.zoho.sheet.android.reader.task.contextmenu.CopyTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextMenuViewModel_Factory implements Factory<ContextMenuViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<CopyTask> copyTaskProvider;

  private final Provider<SheetMessageParser.SheetMessageParserListener> sheetMessageParserListenerProvider;

  private final Provider<ContextMenuUseCase> useCaseProvider;

  public ContextMenuViewModel_Factory(Provider<Workbook> workbookProvider,
      Provider<CopyTask> copyTaskProvider,
      Provider<SheetMessageParser.SheetMessageParserListener> sheetMessageParserListenerProvider,
      Provider<ContextMenuUseCase> useCaseProvider) {
    this.workbookProvider = workbookProvider;
    this.copyTaskProvider = copyTaskProvider;
    this.sheetMessageParserListenerProvider = sheetMessageParserListenerProvider;
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public ContextMenuViewModel get() {
    // The view model has no constructor dependencies, so all four arrive as fields after
    // construction.
    ContextMenuViewModel instance = newInstance();
    ContextMenuViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    ContextMenuViewModel_MembersInjector.injectCopyTask(instance, copyTaskProvider.get());
    ContextMenuViewModel_MembersInjector.injectSheetMessageParserListener(instance, sheetMessageParserListenerProvider.get());
    ContextMenuViewModel_MembersInjector.injectUseCase(instance, useCaseProvider.get());
    // Runs after the four setters, so initObservers sees the workbook, copy task, listener and use
    // case already assigned.
    ContextMenuViewModel_MembersInjector.injectInitObservers(instance);
    return instance;
  }

  public static ContextMenuViewModel_Factory create(Provider<Workbook> workbookProvider,
      Provider<CopyTask> copyTaskProvider,
      Provider<SheetMessageParser.SheetMessageParserListener> sheetMessageParserListenerProvider,
      Provider<ContextMenuUseCase> useCaseProvider) {
    return new ContextMenuViewModel_Factory(workbookProvider, copyTaskProvider, sheetMessageParserListenerProvider, useCaseProvider);
  }

  /**
   * Leaves all four fields unset and initObservers uncalled.
   */
  public static ContextMenuViewModel newInstance() {
    return new ContextMenuViewModel();
  }
}
