/*
 * Supplies a SheetMessageParserListener by passing a Context and a task id to
 * ReaderViewModelModule.provideSheetMessageParser. Both values are pulled from their providers on
 * every get. Nothing is cached here, so each get goes through the module again.
 */
package com.zoho.sheet.android.di.reader;

import android.content.Context;

import com.zoho.sheet.android.data.parser.SheetMessageParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReaderViewModelModule_ProvideSheetMessageParserFactory implements Factory<SheetMessageParser.SheetMessageParserListener> {
  private final ReaderViewModelModule module;
  private final Provider<Context> contextProvider;
  private final Provider<Integer> taskIdProvider;

  public ReaderViewModelModule_ProvideSheetMessageParserFactory(ReaderViewModelModule module, Provider<Context> contextProvider, Provider<Integer> taskIdProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.taskIdProvider = taskIdProvider;
  }

  @Override
  public SheetMessageParser.SheetMessageParserListener get() {
    // The boxed task id is unboxed with intValue, so a provider that yields null throws
    // NullPointerException before the module is called; a provided 3 reaches the module as the int
    // 3.
    return provideSheetMessageParser(module, contextProvider.get(), taskIdProvider.get().intValue());
  }

  public static ReaderViewModelModule_ProvideSheetMessageParserFactory create(ReaderViewModelModule module, Provider<Context> contextProvider, Provider<Integer> taskIdProvider) {
    return new ReaderViewModelModule_ProvideSheetMessageParserFactory(module, contextProvider, taskIdProvider);
  }

  public static SheetMessageParser.SheetMessageParserListener provideSheetMessageParser(ReaderViewModelModule instance, Context context, int taskId) {
    return Preconditions.checkNotNullFromProvides(instance.provideSheetMessageParser(context, taskId));
  }
}
