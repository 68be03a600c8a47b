/*
 * Dagger factory for ContextMenuUseCase: create returns one shared factory instance, and get
 * builds a new use case through newInstance.
 */
package com.zoho.sheet.android.reader.feature.contextmenu.usecase;

import dagger.internal.Factory;

public final class ContextMenuUseCase_Factory implements Factory<ContextMenuUseCase> {
  @Override
  public ContextMenuUseCase get() {
    // Builds a fresh ContextMenuUseCase each time; the factory keeps no state.
    return newInstance();
  }

  public static ContextMenuUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ContextMenuUseCase newInstance() {
    return new ContextMenuUseCase();
  }

  /**
   * Loaded only on the first create call, so the JVM's class initialization builds the single
   * factory lazily and once, even across threads.
   */
  private static final class InstanceHolder {
    private static final ContextMenuUseCase_Factory INSTANCE = new ContextMenuUseCase_Factory();
  }
}
