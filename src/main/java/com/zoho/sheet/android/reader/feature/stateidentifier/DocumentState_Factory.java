/*
 * Produces DocumentState objects. create() always returns the same factory from a holder class,
 * while each get() call constructs a separate DocumentState with its no-argument constructor.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import dagger.internal.Factory;

public final class DocumentState_Factory implements Factory<DocumentState> {
  @Override
  public DocumentState get() {
    return newInstance();
  }

  public static DocumentState_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DocumentState newInstance() {
    return new DocumentState();
  }

  private static final class InstanceHolder {
    private static final DocumentState_Factory INSTANCE = new DocumentState_Factory();
  }
}
