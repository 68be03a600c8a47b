/*
 * Supplies CommentViewCountTextUpdateUseCase objects through one shared factory; the use case
 * takes no dependencies, so each get builds a new one.
 */
package com.zoho.sheet.android.reader.feature.comments.usecase;

import dagger.internal.Factory;

public final class CommentViewCountTextUpdateUseCase_Factory implements Factory<CommentViewCountTextUpdateUseCase> {
  @Override
  public CommentViewCountTextUpdateUseCase get() {
    return newInstance();
  }

  public static CommentViewCountTextUpdateUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CommentViewCountTextUpdateUseCase newInstance() {
    return new CommentViewCountTextUpdateUseCase();
  }

  /**
   * The holder class initializes only on the first create call, so the single factory is built
   * lazily and once.
   */
  private static final class InstanceHolder {
    private static final CommentViewCountTextUpdateUseCase_Factory INSTANCE = new CommentViewCountTextUpdateUseCase_Factory();
  }
}
