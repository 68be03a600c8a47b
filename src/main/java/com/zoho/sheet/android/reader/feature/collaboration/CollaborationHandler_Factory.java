/*
 * Builds a CollaborationHandler. The lifecycle owner and CollaborationViewModel go into its
 * constructor, and six more dependencies are assigned through
 * CollaborationHandler_MembersInjector's static setters: activity, grid view presenter, network
 * controller, context menu presenter, toolbar view and document state. initViews is called last.
 * Each of the eight providers is asked for one value per get(), in the order shown. The sequence
 * in get() mirrors CollaborationHandler_MembersInjector.injectMembers, so adding or removing a
 * dependency means changing both.
 */
package com.zoho.sheet.android.reader.feature.collaboration;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;
import com.zoho.sheet.android.reader.network.ReaderNetworkController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollaborationHandler_Factory implements Factory<CollaborationHandler> {
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<CollaborationViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<ReaderNetworkController> networkControllerProvider;

  private final Provider<ContextMenuPresenter> contextMenuPresenterProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<DocumentState> documentStateProvider;

  /**
   * The constructor only stores the providers and resolves nothing, so building the factory does
   * not create any grid, network or toolbar objects until get() runs.
   */
  public CollaborationHandler_Factory(Provider<LifecycleOwner> ownerProvider,
      Provider<CollaborationViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<ReaderNetworkController> networkControllerProvider,
      Provider<ContextMenuPresenter> contextMenuPresenterProvider,
      Provider<ToolbarView> toolbarViewProvider,
      Provider<DocumentState> documentStateProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.networkControllerProvider = networkControllerProvider;
    this.contextMenuPresenterProvider = contextMenuPresenterProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.documentStateProvider = documentStateProvider;
  }

  @Override
  public CollaborationHandler get() {
    // Java evaluates the arguments left to right, so the owner is fetched before the view model,
    // and both are fetched before any member setter runs.
    CollaborationHandler instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    CollaborationHandler_MembersInjector.injectActivity(instance, activityProvider.get());
    CollaborationHandler_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    CollaborationHandler_MembersInjector.injectNetworkController(instance, networkControllerProvider.get());
    CollaborationHandler_MembersInjector.injectContextMenuPresenter(instance, contextMenuPresenterProvider.get());
    CollaborationHandler_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    CollaborationHandler_MembersInjector.injectDocumentState(instance, documentStateProvider.get());
    // initViews is called only after all six setters have run, so it starts with the activity,
    // both presenters, the network controller, the toolbar view and the document state already
    // assigned.
    CollaborationHandler_MembersInjector.injectInitViews(instance);
    return instance;
  }

  public static CollaborationHandler_Factory create(Provider<LifecycleOwner> ownerProvider,
      Provider<CollaborationViewModel> viewModelProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<ReaderNetworkController> networkControllerProvider,
      Provider<ContextMenuPresenter> contextMenuPresenterProvider,
      Provider<ToolbarView> toolbarViewProvider, Provider<DocumentState> documentStateProvider) {
    return new CollaborationHandler_Factory(ownerProvider, viewModelProvider, activityProvider, gridViewPresenterProvider, networkControllerProvider, contextMenuPresenterProvider, toolbarViewProvider, documentStateProvider);
  }

  /**
   * Calling newInstance directly yields a handler with only the owner and view model set. The six
   * injected fields stay null and initViews never runs.
   */
  public static CollaborationHandler newInstance(LifecycleOwner owner,
      CollaborationViewModel viewModel) {
    return new CollaborationHandler(owner, viewModel);
  }
}
