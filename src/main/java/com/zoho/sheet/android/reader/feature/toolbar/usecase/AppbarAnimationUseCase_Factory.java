/*
 * Supplies AppbarAnimationUseCase instances that need no dependencies. get() builds a new one on
 * each call, while create() returns one shared factory created lazily through InstanceHolder on
 * first use.
 */
package com.zoho.sheet.android.reader.feature.toolbar.usecase;

import dagger.internal.Factory;

public final class AppbarAnimationUseCase_Factory implements Factory<AppbarAnimationUseCase> {
  @Override
  public AppbarAnimationUseCase get() {
    return newInstance();
  }

  public static AppbarAnimationUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppbarAnimationUseCase newInstance() {
    return new AppbarAnimationUseCase();
  }

  private static final class InstanceHolder {
    private static final AppbarAnimationUseCase_Factory INSTANCE = new AppbarAnimationUseCase_Factory();
  }
}
