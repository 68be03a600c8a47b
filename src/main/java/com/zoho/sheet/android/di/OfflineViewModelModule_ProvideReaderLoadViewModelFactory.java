/*
 * Exposes an OfflineLoadViewModel through the ReaderLoadViewModel binding. Get pulls an offline
 * view model from its provider and hands it to the module's provideReaderLoadViewModel. That
 * result must be non-null, or checkNotNullFromProvides throws NullPointerException. The static
 * create method lets a component build the factory. The static provide method lets a component
 * apply the binding directly without a factory instance. Because the factory is unscoped, each get
 * resolves the offline view model again and repeats the module call.
 */
package com.zoho.sheet.android.di;

import com.zoho.sheet.android.offline.feature.docLoad.OfflineLoadViewModel;
import com.zoho.sheet.android.reader.feature.docload.ReaderLoadViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OfflineViewModelModule_ProvideReaderLoadViewModelFactory implements Factory<ReaderLoadViewModel> {
  private final OfflineViewModelModule module;

  private final Provider<OfflineLoadViewModel> offlineLoadViewModelProvider;

  public OfflineViewModelModule_ProvideReaderLoadViewModelFactory(OfflineViewModelModule module,
      Provider<OfflineLoadViewModel> offlineLoadViewModelProvider) {
    this.module = module;
    this.offlineLoadViewModelProvider = offlineLoadViewModelProvider;
  }

  @Override
  public ReaderLoadViewModel get() {
    return provideReaderLoadViewModel(module, offlineLoadViewModelProvider.get());
  }

  public static OfflineViewModelModule_ProvideReaderLoadViewModelFactory create(
      OfflineViewModelModule module,
      Provider<OfflineLoadViewModel> offlineLoadViewModelProvider) {
    return new OfflineViewModelModule_ProvideReaderLoadViewModelFactory(module, offlineLoadViewModelProvider);
  }

  public static ReaderLoadViewModel provideReaderLoadViewModel(OfflineViewModelModule instance,
      OfflineLoadViewModel offlineLoadViewModel) {
    return Preconditions.checkNotNullFromProvides(instance.provideReaderLoadViewModel(offlineLoadViewModel));
  }
}
