/*
 * Produces a SheetMessageParserListener from the module, given an Android context and a task id
 * that are both read from providers on each get. The static method takes the task id as a
 * primitive int, so the Integer from taskIdProvider is unboxed inside get, and a null there throws
 * NullPointerException. A null listener from the module is rejected the same way by
 * checkNotNullFromProvides.
 */
package com.zoho.sheet.android.di;

import android.content.Context;

import com.zoho.sheet.android.data.parser.SheetMessageParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OfflineViewModelModule_ProvideSheetMessageParserFactory implements Factory<SheetMessageParser.SheetMessageParserListener> {
  private final OfflineViewModelModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Integer> taskIdProvider;

  public OfflineViewModelModule_ProvideSheetMessageParserFactory(OfflineViewModelModule module,
      Provider<Context> contextProvider, Provider<Integer> taskIdProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.taskIdProvider = taskIdProvider;
  }

  @Override
  public SheetMessageParser.SheetMessageParserListener get() {
    // The context is resolved before the task id, and both are resolved again on every call.
    return provideSheetMessageParser(module, contextProvider.get(), taskIdProvider.get());
  }

  public static OfflineViewModelModule_ProvideSheetMessageParserFactory create(
      OfflineViewModelModule module, Provider<Context> contextProvider,
      Provider<Integer> taskIdProvider) {
    return new OfflineViewModelModule_ProvideSheetMessageParserFactory(module, contextProvider, taskIdProvider);
  }

  public static SheetMessageParser.SheetMessageParserListener provideSheetMessageParser(OfflineViewModelModule instance,
      Context context, int taksId) {
    return Preconditions.checkNotNullFromProvides(instance.provideSheetMessageParser(context, taksId));
  }
}
