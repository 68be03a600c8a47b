/*
 * Builds CellImageView objects for Dagger in two stages. The owner and view model come from their
 * providers and go to the constructor, then the activity is set on the built object through
 * CellImageView_MembersInjector. Every get() call asks each provider again, so whether those parts
 * are shared depends on how the providers are scoped.
 */
package com.zoho.sheet.android.reader.feature.imageincell;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.editor.feature.imageincell.CellImageViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CellImageView_Factory implements Factory<CellImageView> {
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<CellImageViewModel> imageViewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  public CellImageView_Factory(Provider<LifecycleOwner> ownerProvider,
      Provider<CellImageViewModel> imageViewModelProvider,
      Provider<AppCompatActivity> activityProvider) {
    this.ownerProvider = ownerProvider;
    this.imageViewModelProvider = imageViewModelProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public CellImageView get() {
    CellImageView instance = newInstance(ownerProvider.get(), imageViewModelProvider.get());
    // The activity is assigned only after construction, so the CellImageView constructor cannot
    // use it; before this line the field has not been set by injection.
    CellImageView_MembersInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  public static CellImageView_Factory create(Provider<LifecycleOwner> ownerProvider,
      Provider<CellImageViewModel> imageViewModelProvider,
      Provider<AppCompatActivity> activityProvider) {
    return new CellImageView_Factory(ownerProvider, imageViewModelProvider, activityProvider);
  }

  /**
   * Sets only the constructor arguments; a view made here has no activity injected.
   */
  public static CellImageView newInstance(LifecycleOwner owner,
      CellImageViewModel imageViewModel) {
    return new CellImageView(owner, imageViewModel);
  }
}
