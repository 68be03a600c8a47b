/*
 * Fills the injectable fields of an already constructed NoteView and then runs its initViews
 * setup. injectMembers pulls one value from each of six stored providers and applies the static
 * setters in a fixed order, with injectInitViews last. NoteView_Factory calls the same static
 * setters directly after constructing the view. The setters assign fields on NoteView without
 * checks, so a null from a provider is stored as is.
 */
package com.zoho.sheet.android.reader.feature.note;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoteView_MembersInjector implements MembersInjector<NoteView> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<ContextMenuPresenter> contextMenuPresenterProvider;

  private final Provider<FullscreenMode> fullscreenModeProvider;

  private final Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

  /**
   * Stores the six providers without calling them; values are fetched on each injectMembers call.
   */
  public NoteView_MembersInjector(Provider<AppCompatActivity> activityProvider,
      Provider<ToolbarView> toolbarViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<ContextMenuPresenter> contextMenuPresenterProvider,
      Provider<FullscreenMode> fullscreenModeProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider) {
    this.activityProvider = activityProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.contextMenuPresenterProvider = contextMenuPresenterProvider;
    this.fullscreenModeProvider = fullscreenModeProvider;
    this.documentEditingEnabledProvider = documentEditingEnabledProvider;
  }

  /**
   * Static entry point that returns the new injector typed as MembersInjector of NoteView.
   */
  public static MembersInjector<NoteView> create(Provider<AppCompatActivity> activityProvider,
      Provider<ToolbarView> toolbarViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<ContextMenuPresenter> contextMenuPresenterProvider,
      Provider<FullscreenMode> fullscreenModeProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider) {
    return new NoteView_MembersInjector(activityProvider, toolbarViewProvider, gridViewPresenterProvider, contextMenuPresenterProvider, fullscreenModeProvider, documentEditingEnabledProvider);
  }

  @Override
  public void injectMembers(NoteView instance) {
    injectActivity(instance, activityProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectContextMenuPresenter(instance, contextMenuPresenterProvider.get());
    injectFullscreenMode(instance, fullscreenModeProvider.get());
    injectDocumentEditingEnabled(instance, documentEditingEnabledProvider.get());
    // Must stay after the six setters, because initViews runs on the view only once its
    // collaborators are assigned.
    injectInitViews(instance);
  }

  /**
   * Each static setter writes one field directly, so those fields must be accessible from this
   * package. The factory uses the setters without creating an injector.
   */
  public static void injectActivity(NoteView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectToolbarView(NoteView instance, ToolbarView toolbarView) {
    instance.toolbarView = toolbarView;
  }

  public static void injectGridViewPresenter(NoteView instance,
      GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectContextMenuPresenter(NoteView instance,
      ContextMenuPresenter contextMenuPresenter) {
    instance.contextMenuPresenter = contextMenuPresenter;
  }

  public static void injectFullscreenMode(NoteView instance, FullscreenMode fullscreenMode) {
    instance.fullscreenMode = fullscreenMode;
  }

  public static void injectDocumentEditingEnabled(NoteView instance,
      DocumentEditingEnabled documentEditingEnabled) {
    instance.documentEditingEnabled = documentEditingEnabled;
  }

  /**
   * A separate method lets the factory invoke the setup call after its own field injection,
   * keeping both paths in the same order.
   */
  public static void injectInitViews(NoteView instance) {
    instance.initViews();
  }
}
