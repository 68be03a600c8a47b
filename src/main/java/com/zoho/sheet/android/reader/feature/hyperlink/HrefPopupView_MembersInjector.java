/*
 * Completes an HrefPopupView that already exists by writing eight dependencies into its fields and
 * then running three setup methods on it. An instance stores ten providers and calls each once per
 * injectMembers. The static inject methods can also be used on their own, and
 * HrefPopupView_Factory calls them directly for objects it constructs. Because the static setters
 * assign fields directly, those fields in HrefPopupView cannot be private.
 */
package com.zoho.sheet.android.reader.feature.hyperlink;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.reader.feature.callmenu.CallView;
import com.zoho.sheet.android.reader.feature.callmenu.CallViewModel;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.note.NoteView;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HrefPopupView_MembersInjector implements MembersInjector<HrefPopupView> {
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

  public HrefPopupView_MembersInjector(Provider<AppCompatActivity> activityProvider,
      Provider<ContextMenuPresenter> contextMenuPresenterProvider,
      Provider<CallView> callViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<ToolbarView> toolbarViewProvider, Provider<NoteView> noteViewProvider,
      Provider<CallViewModel> callViewModelProvider, Provider<EditMode> editModeProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider,
      Provider<SelectionView> selectionViewProvider) {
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

  /**
   * Like the constructor, this stores the providers without calling them, so no dependency is
   * resolved until injectMembers runs.
   */
  public static MembersInjector<HrefPopupView> create(
      Provider<AppCompatActivity> activityProvider,
      Provider<ContextMenuPresenter> contextMenuPresenterProvider,
      Provider<CallView> callViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<ToolbarView> toolbarViewProvider, Provider<NoteView> noteViewProvider,
      Provider<CallViewModel> callViewModelProvider, Provider<EditMode> editModeProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider,
      Provider<SelectionView> selectionViewProvider) {
    return new HrefPopupView_MembersInjector(activityProvider, contextMenuPresenterProvider, callViewProvider, gridViewPresenterProvider, toolbarViewProvider, noteViewProvider, callViewModelProvider, editModeProvider, gridLayoutCallbackViewProvider, selectionViewProvider);
  }

  @Override
  public void injectMembers(HrefPopupView instance) {
    // Values are requested one at a time in the order shown, each written before the next provider
    // is asked. If a provider throws, the popup keeps only the fields set before it, and none of
    // the three setup calls run.
    injectActivity(instance, activityProvider.get());
    injectContextMenuPresenter(instance, contextMenuPresenterProvider.get());
    injectCallView(instance, callViewProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
    injectNoteView(instance, noteViewProvider.get());
    injectCallViewModel(instance, callViewModelProvider.get());
    injectEditMode(instance, editModeProvider.get());
    // Moving this call also needs the matching change in HrefPopupView_Factory.get, which runs its
    // own copy of this sequence instead of calling injectMembers.
    injectInitViews(instance);
    // These two values are not kept in a field by this code. They are only handed to the popup's
    // own methods, which decide what to keep.
    injectInitOnEditListener(instance, gridLayoutCallbackViewProvider.get());
    injectAttachAfterTapListener(instance, selectionViewProvider.get());
  }

  /**
   * Plain field write with no null check. Whatever the provider returned, null included, is stored
   * as is, and calling this again overwrites the earlier value.
   */
  public static void injectActivity(HrefPopupView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectContextMenuPresenter(HrefPopupView instance,
      ContextMenuPresenter contextMenuPresenter) {
    instance.contextMenuPresenter = contextMenuPresenter;
  }

  public static void injectCallView(HrefPopupView instance, CallView callView) {
    instance.callView = callView;
  }

  public static void injectGridViewPresenter(HrefPopupView instance,
      GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectToolbarView(HrefPopupView instance, ToolbarView toolbarView) {
    instance.toolbarView = toolbarView;
  }

  public static void injectNoteView(HrefPopupView instance, NoteView noteView) {
    instance.noteView = noteView;
  }

  public static void injectCallViewModel(HrefPopupView instance, CallViewModel callViewModel) {
    instance.callViewModel = callViewModel;
  }

  public static void injectEditMode(HrefPopupView instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  /**
   * Takes no dependency but sits in the injection sequence, so it runs after the field writes
   * rather than inside the constructor, where those fields would not yet be set.
   */
  public static void injectInitViews(HrefPopupView instance) {
    instance.initViews();
  }

  public static void injectInitOnEditListener(HrefPopupView instance,
      GridLayoutCallbackView gridLayoutCallbackView) {
    instance.initOnEditListener(gridLayoutCallbackView);
  }

  /**
   * Last step of the sequence. Like the two calls before it, it invokes a popup method with the
   * given value instead of assigning a field.
   */
  public static void injectAttachAfterTapListener(HrefPopupView instance,
      SelectionView selectionView) {
    instance.attachAfterTapListener(selectionView);
  }
}
