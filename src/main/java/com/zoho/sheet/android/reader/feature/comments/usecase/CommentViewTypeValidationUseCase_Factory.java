/*
 * Supplies CommentViewTypeValidationUseCase objects through one shared factory; the use case takes
 * no dependencies, so each get builds a new one.
 */
package com.zoho.sheet.android.reader.feature.comments.usecase;

import dagger.internal.Factory;

public final class CommentViewTypeValidationUseCase_Factory implements Factory<CommentViewTypeValidationUseCase> {
  @Override
  public CommentViewTypeValidationUseCase get() {
    return newInstance();
  }

  public static CommentViewTypeValidationUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CommentViewTypeValidationUseCase newInstance() {
    return new CommentViewTypeValidationUseCase();
  }

  /**
   * The holder class initializes only on the first create call, so the single factory is built
   * lazily and once.
   */
  private static final class InstanceHolder {
    private static final CommentViewTypeValidationUseCase_Factory INSTANCE = new CommentViewTypeValidationUseCase_Factory();
  }
}
