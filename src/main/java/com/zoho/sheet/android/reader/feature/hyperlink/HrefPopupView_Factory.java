/*
 * Builds a fully wired HrefPopupView for Dagger from twelve providers. The constructor and create
 * only store the providers, and nothing is resolved until get runs. get calls each provider once
 * and passes the lifecycle owner and HrefViewModel to the HrefPopupView constructor. It then hands
 * the instance and the other ten values to the static methods of HrefPopupView_MembersInjector.
 * Eight fields are assigned first, and then initViews, initOnEditListener and
 * attachAfterTapListener run, so those three calls find the fields already set.
 */
package com.zoho.sheet.android.reader.feature.hyperlink;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.reader.feature.callmenu.CallView;
import com.zoho.sheet.android.reader.feature.callmenu.CallViewModel;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.note.NoteView;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HrefPopupView_Factory implements Factory<HrefPopupView> {
  /**
   * Holds providers, not values, so each dependency is requested when get builds a popup rather
   * than when the factory is made. Whether repeated requests return one shared object is decided
   * by the provider, not here.
   */
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<HrefViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<ContextMenuPresenter> contextMenuPresenterProvider;

  private final Provider<CallView> callViewProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<NoteView> noteViewProvider;

  private final Provider<CallViewModel> callViewModelProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  private final Provider<SelectionView> selectionViewProvider;

  public HrefPopupView_Factory(Provider<LifecycleOwner> ownerProvider,
      Provider<HrefViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider,
      Provider<ContextMenuPresenter> contextMenuPresenterProvider,
      Provider<CallView> callViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<ToolbarView> toolbarViewProvider, Provider<NoteView> noteViewProvider,
      Provider<CallViewModel> callViewModelProvider, Provider<EditMode> editModeProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider,
      Provider<SelectionView> selectionViewProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.contextMenuPresenterProvider = contextMenuPresenterProvider;
    this.callViewProvider = callViewProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.noteViewProvider = noteViewProvider;
    this.callViewModelProvider = callViewModelProvider;
    this.editModeProvider = editModeProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
    this.selectionViewProvider = selectionViewProvider;
  }

  @Override
  public HrefPopupView get() {
    // Only the owner and view model go through the constructor. Every other dependency is assigned
    // afterwards, so the HrefPopupView constructor runs before this factory has set any of those
    // fields.
    HrefPopupView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    HrefPopupView_MembersInjector.injectActivity(instance, activityProvider.get());
    HrefPopupView_MembersInjector.injectContextMenuPresenter(instance, contextMenuPresenterProvider.get());
    HrefPopupView_MembersInjector.injectCallView(instance, callViewProvider.get());
    HrefPopupView_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    HrefPopupView_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    HrefPopupView_MembersInjector.injectNoteView(instance, noteViewProvider.get());
    HrefPopupView_MembersInjector.injectCallViewModel(instance, callViewModelProvider.get());
    HrefPopupView_MembersInjector.injectEditMode(instance, editModeProvider.get());
    // initViews takes no provider value, so it is called with the instance alone. Keep it below
    // the eight field writes and above the two listener hooks, which matches the order in
    // HrefPopupView_MembersInjector.injectMembers.
    HrefPopupView_MembersInjector.injectInitViews(instance);
    // The grid callback view and the selection view are passed to the popup's own methods as
    // arguments rather than written to fields, so this code never stores them.
    HrefPopupView_MembersInjector.injectInitOnEditListener(instance, gridLayoutCallbackViewProvider.get());
    HrefPopupView_MembersInjector.injectAttachAfterTapListener(instance, selectionViewProvider.get());
    return instance;
  }

  /**
   * Static entry point that only forwards to the constructor. No provider is called here, so any
   * failure inside a provider shows up only when get runs.
   */
  public static HrefPopupView_Factory create(Provider<LifecycleOwner> ownerProvider,
      Provider<HrefViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider,
      Provider<ContextMenuPresenter> contextMenuPresenterProvider,
      Provider<CallView> callViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<ToolbarView> toolbarViewProvider, Provider<NoteView> noteViewProvider,
      Provider<CallViewModel> callViewModelProvider, Provider<EditMode> editModeProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider,
      Provider<SelectionView> selectionViewProvider) {
    return new HrefPopupView_Factory(ownerProvider, viewModelProvider, activityProvider, contextMenuPresenterProvider, callViewProvider, gridViewPresenterProvider, toolbarViewProvider, noteViewProvider, callViewModelProvider, editModeProvider, gridLayoutCallbackViewProvider, selectionViewProvider);
  }

  /**
   * Returns a popup built from its constructor arguments alone, without the eight injected fields
   * or the three setup calls. The caller has to finish it, for example with
   * HrefPopupView_MembersInjector.injectMembers.
   */
  public static HrefPopupView newInstance(LifecycleOwner owner, HrefViewModel viewModel) {
    return new HrefPopupView(owner, viewModel);
  }
}
