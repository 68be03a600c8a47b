/*
 * Supplies the rid StringBuffer by calling ReaderPanelModule.provideRid on each get, with no
 * caching. The panel component wraps it in DoubleCheck so that one buffer is shared per component.
 */
package com.zoho.sheet.android.di.reader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReaderPanelModule_ProvideRidFactory implements Factory<StringBuffer> {
  private final ReaderPanelModule module;

  public ReaderPanelModule_ProvideRidFactory(ReaderPanelModule module) {
    this.module = module;
  }

  @Override
  public StringBuffer get() {
    return provideRid(module);
  }

  public static ReaderPanelModule_ProvideRidFactory create(ReaderPanelModule module) {
    return new ReaderPanelModule_ProvideRidFactory(module);
  }

  public static StringBuffer provideRid(ReaderPanelModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideRid());
  }
}
