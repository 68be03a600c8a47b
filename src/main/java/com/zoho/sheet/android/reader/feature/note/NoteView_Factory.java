/*
 * Creates a NoteView for Dagger from eight providers. The lifecycle owner and view model go to the
 * constructor. The activity, toolbar view, grid view presenter, context menu presenter, fullscreen
 * mode and editing-enabled state are then written into fields through NoteView_MembersInjector,
 * and initViews runs last. Each call to get asks every provider once, so whether repeated calls
 * share dependencies depends on the providers passed in.
 */
package com.zoho.sheet.android.reader.feature.note;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NoteView_Factory implements Factory<NoteView> {
  /**
   * Supplies the lifecycle owner for the NoteView constructor; the next provider supplies the view
   * model for the same call.
   */
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<NoteViewModel> viewModelProvider;

  /**
   * This and the remaining providers feed field injection after construction, not the constructor.
   */
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<ContextMenuPresenter> contextMenuPresenterProvider;

  private final Provider<FullscreenMode> fullscreenModeProvider;

  private final Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

  /**
   * Only stores the providers; none of them is asked for a value until get is called.
   */
  public NoteView_Factory(Provider<LifecycleOwner> ownerProvider,
      Provider<NoteViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<ToolbarView> toolbarViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<ContextMenuPresenter> contextMenuPresenterProvider,
      Provider<FullscreenMode> fullscreenModeProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.contextMenuPresenterProvider = contextMenuPresenterProvider;
    this.fullscreenModeProvider = fullscreenModeProvider;
    this.documentEditingEnabledProvider = documentEditingEnabledProvider;
  }

  @Override
  public NoteView get() {
    // Constructor arguments are resolved first, so the injected fields are still unset while the
    // NoteView constructor runs.
    NoteView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    NoteView_MembersInjector.injectActivity(instance, activityProvider.get());
    NoteView_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    NoteView_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    NoteView_MembersInjector.injectContextMenuPresenter(instance, contextMenuPresenterProvider.get());
    NoteView_MembersInjector.injectFullscreenMode(instance, fullscreenModeProvider.get());
    NoteView_MembersInjector.injectDocumentEditingEnabled(instance, documentEditingEnabledProvider.get());
    // initViews is called only after all six fields are set, so it runs with the activity,
    // presenters and mode objects in place. Moving it earlier would run it with those fields
    // unset.
    NoteView_MembersInjector.injectInitViews(instance);
    return instance;
  }

  /**
   * Static entry point that wraps the given providers in a new factory without calling any of
   * them.
   */
  public static NoteView_Factory create(Provider<LifecycleOwner> ownerProvider,
      Provider<NoteViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider,
      Provider<ToolbarView> toolbarViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<ContextMenuPresenter> contextMenuPresenterProvider,
      Provider<FullscreenMode> fullscreenModeProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider) {
    return new NoteView_Factory(ownerProvider, viewModelProvider, activityProvider, toolbarViewProvider, gridViewPresenterProvider, contextMenuPresenterProvider, fullscreenModeProvider, documentEditingEnabledProvider);
  }

  /**
   * Builds the view from its constructor arguments only; a caller of this method must inject the
   * fields and call initViews itself.
   */
  public static NoteView newInstance(LifecycleOwner owner, NoteViewModel viewModel) {
    return new NoteView(owner, viewModel);
  }
}
