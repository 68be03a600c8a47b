/*
 * Completes an existing CollaborationHandler by assigning six dependencies and then calling its
 * initViews method. injectMembers draws one value from each of the six providers, passes it to the
 * matching static setter, and finishes with injectInitViews. CollaborationHandler_Factory calls
 * the same static setters in the same order when it builds new handlers. The owner and view model
 * do not appear here because they are constructor arguments, not fields. Each setter writes its
 * field directly, so those fields must stay non-private and reachable from this package.
 */
package com.zoho.sheet.android.reader.feature.collaboration;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;
import com.zoho.sheet.android.reader.network.ReaderNetworkController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CollaborationHandler_MembersInjector implements MembersInjector<CollaborationHandler> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<ReaderNetworkController> networkControllerProvider;

  private final Provider<ContextMenuPresenter> contextMenuPresenterProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<DocumentState> documentStateProvider;

  /**
   * The providers stay unresolved until injectMembers runs, so one injector can fill several
   * handlers and asks the providers again for each one.
   */
  public CollaborationHandler_MembersInjector(Provider<AppCompatActivity> activityProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<ReaderNetworkController> networkControllerProvider,
      Provider<ContextMenuPresenter> contextMenuPresenterProvider,
      Provider<ToolbarView> toolbarViewProvider,
      Provider<DocumentState> documentStateProvider) {
    this.activityProvider = activityProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.networkControllerProvider = networkControllerProvider;
    this.contextMenuPresenterProvider = contextMenuPresenterProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.documentStateProvider = documentStateProvider;
  }

  public static MembersInjector<CollaborationHandler> create(
      Provider<AppCompatActivity> activityProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<ReaderNetworkController> networkControllerProvider,
      Provider<ContextMenuPresenter> contextMenuPresenterProvider,
      Provider<ToolbarView> toolbarViewProvider,
      Provider<DocumentState> documentStateProvider) {
    return new CollaborationHandler_MembersInjector(activityProvider, gridViewPresenterProvider, networkControllerProvider, contextMenuPresenterProvider, toolbarViewProvider, documentStateProvider);
  }

  /**
   * All field setters run before injectInitViews, so initViews never sees an unassigned
   * dependency.
   */
  @Override
  public void injectMembers(CollaborationHandler instance) {
    injectActivity(instance, activityProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectNetworkController(instance, networkControllerProvider.get());
    injectContextMenuPresenter(instance, contextMenuPresenterProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
    injectDocumentState(instance, documentStateProvider.get());
    injectInitViews(instance);
  }

  public static void injectActivity(CollaborationHandler instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectGridViewPresenter(CollaborationHandler instance,
      GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  /**
   * Each setter replaces whatever value the field already held, so calling injectMembers twice on
   * one handler overwrites the earlier dependencies and runs initViews a second time.
   */
  public static void injectNetworkController(CollaborationHandler instance,
      ReaderNetworkController networkController) {
    instance.networkController = networkController;
  }

  public static void injectContextMenuPresenter(CollaborationHandler instance,
      ContextMenuPresenter contextMenuPresenter) {
    instance.contextMenuPresenter = contextMenuPresenter;
  }

  public static void injectToolbarView(CollaborationHandler instance, ToolbarView toolbarView) {
    instance.toolbarView = toolbarView;
  }

  public static void injectDocumentState(CollaborationHandler instance,
      DocumentState documentState) {
    instance.documentState = documentState;
  }

  /**
   * Reads no provider and passes no value. Both the factory and injectMembers reach initViews
   * through this single call.
   */
  public static void injectInitViews(CollaborationHandler instance) {
    instance.initViews();
  }
}
