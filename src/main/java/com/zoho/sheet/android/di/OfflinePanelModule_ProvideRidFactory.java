/*
 * Wraps the module's provideRid as a Factory whose get calls the module every time and rejects a
 * null result with NullPointerException. Sharing one buffer therefore depends on the caller
 * wrapping this factory, as the panel component does with DoubleCheck.
 */
package com.zoho.sheet.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OfflinePanelModule_ProvideRidFactory implements Factory<StringBuffer> {
  private final OfflinePanelModule module;

  public OfflinePanelModule_ProvideRidFactory(OfflinePanelModule module) {
    this.module = module;
  }

  @Override
  public StringBuffer get() {
    return provideRid(module);
  }

  public static OfflinePanelModule_ProvideRidFactory create(OfflinePanelModule module) {
    return new OfflinePanelModule_ProvideRidFactory(module);
  }

  public static StringBuffer provideRid(OfflinePanelModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideRid());
  }
}
