/*
 * Creates PrintView objects for Dagger in two stages: the lifecycle owner and view model go
 * through the constructor, then the resource id buffer, the activity and the toolbar view are set
 * as fields. Providers are stored when the factory is built and queried only inside get, so each
 * call uses whatever its providers return at that moment and yields a new view.
 */
package com.zoho.sheet.android.reader.feature.print;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrintView_Factory implements Factory<PrintView> {
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<PrintViewModel> viewModelProvider;

  /**
   * Source of the StringBuffer injected as the resource id; the matching injector method carries
   * the rid name qualifier.
   */
  private final Provider<StringBuffer> resourceIdProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  public PrintView_Factory(Provider<LifecycleOwner> ownerProvider,
      Provider<PrintViewModel> viewModelProvider, Provider<StringBuffer> resourceIdProvider,
      Provider<AppCompatActivity> activityProvider, Provider<ToolbarView> toolbarViewProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.resourceIdProvider = resourceIdProvider;
    this.activityProvider = activityProvider;
    this.toolbarViewProvider = toolbarViewProvider;
  }

  @Override
  public PrintView get() {
    // Constructor arguments are resolved first, so PrintView's constructor sees owner and
    // viewModel but none of the three fields this factory assigns afterwards.
    PrintView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    PrintView_MembersInjector.injectResourceId(instance, resourceIdProvider.get());
    PrintView_MembersInjector.injectActivity(instance, activityProvider.get());
    PrintView_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    return instance;
  }

  public static PrintView_Factory create(Provider<LifecycleOwner> ownerProvider,
      Provider<PrintViewModel> viewModelProvider, Provider<StringBuffer> resourceIdProvider,
      Provider<AppCompatActivity> activityProvider, Provider<ToolbarView> toolbarViewProvider) {
    return new PrintView_Factory(ownerProvider, viewModelProvider, resourceIdProvider, activityProvider, toolbarViewProvider);
  }

  public static PrintView newInstance(LifecycleOwner owner, PrintViewModel viewModel) {
    return new PrintView(owner, viewModel);
  }
}
