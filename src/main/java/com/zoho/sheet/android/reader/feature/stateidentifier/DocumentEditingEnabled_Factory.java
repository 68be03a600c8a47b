/*
 * Supplies DocumentEditingEnabled objects through one shared factory held in a lazily loaded
 * holder class. The factory is reused, but every get() or newInstance() call returns a new
 * DocumentEditingEnabled.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import dagger.internal.Factory;

public final class DocumentEditingEnabled_Factory implements Factory<DocumentEditingEnabled> {
  @Override
  public DocumentEditingEnabled get() {
    return newInstance();
  }

  public static DocumentEditingEnabled_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DocumentEditingEnabled newInstance() {
    return new DocumentEditingEnabled();
  }

  private static final class InstanceHolder {
    private static final DocumentEditingEnabled_Factory INSTANCE = new DocumentEditingEnabled_Factory();
  }
}
