/*
 * Writes five dependencies into an existing CommentsViewModel and then calls its
 * initTaskObserver(). injectMembers takes one value from each provider in a fixed order and hands
 * it to a public static setter that assigns the matching field. CommentsViewModel_Factory calls
 * those same setters after constructing the view model, so the two sequences mirror each other.
 * The fields written here must stay reachable from this package.
 */
package com.zoho.sheet.android.reader.feature.comments;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.comments.usecase.CommentViewCountTextUpdateUseCase;
import com.zoho.sheet.android.reader.feature.comments.usecase.CommentViewTypeValidationUseCase;
import com.zoho.sheet.android.reader.task.FetchPhotoUsingZUIDTask;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Works on a view model it is given and never creates one; the component builds this injector with
 * the five providers through create().
 */
public final class CommentsViewModel_MembersInjector implements MembersInjector<CommentsViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> contextProvider;

  private final Provider<FetchPhotoUsingZUIDTask> fetchPhotoUsingZUIDTaskProvider;

  private final Provider<CommentViewCountTextUpdateUseCase> likeViewvalidationUseCaseProvider;

  private final Provider<CommentViewTypeValidationUseCase> commentViewTypeUseCaseProvider;

  /**
   * Providers are stored, not called; resolution waits until injectMembers.
   */
  public CommentsViewModel_MembersInjector(Provider<Workbook> workbookProvider,
      Provider<Context> contextProvider,
      Provider<FetchPhotoUsingZUIDTask> fetchPhotoUsingZUIDTaskProvider,
      Provider<CommentViewCountTextUpdateUseCase> likeViewvalidationUseCaseProvider,
      Provider<CommentViewTypeValidationUseCase> commentViewTypeUseCaseProvider) {
    this.workbookProvider = workbookProvider;
    this.contextProvider = contextProvider;
    this.fetchPhotoUsingZUIDTaskProvider = fetchPhotoUsingZUIDTaskProvider;
    this.likeViewvalidationUseCaseProvider = likeViewvalidationUseCaseProvider;
    this.commentViewTypeUseCaseProvider = commentViewTypeUseCaseProvider;
  }

  public static MembersInjector<CommentsViewModel> create(Provider<Workbook> workbookProvider,
      Provider<Context> contextProvider,
      Provider<FetchPhotoUsingZUIDTask> fetchPhotoUsingZUIDTaskProvider,
      Provider<CommentViewCountTextUpdateUseCase> likeViewvalidationUseCaseProvider,
      Provider<CommentViewTypeValidationUseCase> commentViewTypeUseCaseProvider) {
    // Returns the injector as the MembersInjector interface, with the arguments passed through
    // unchanged in the same order.
    return new CommentsViewModel_MembersInjector(workbookProvider, contextProvider, fetchPhotoUsingZUIDTaskProvider, likeViewvalidationUseCaseProvider, commentViewTypeUseCaseProvider);
  }

  @Override
  public void injectMembers(CommentsViewModel instance) {
    // The order matches CommentsViewModel_Factory.get(); keep both in step when adding or
    // reordering a dependency.
    injectWorkbook(instance, workbookProvider.get());
    injectContext(instance, contextProvider.get());
    injectFetchPhotoUsingZUIDTask(instance, fetchPhotoUsingZUIDTaskProvider.get());
    injectLikeViewvalidationUseCase(instance, likeViewvalidationUseCaseProvider.get());
    injectCommentViewTypeUseCase(instance, commentViewTypeUseCaseProvider.get());
    // Called last so that initTaskObserver() runs with all five fields already assigned.
    injectInitTaskObserver(instance);
  }

  public static void injectWorkbook(CommentsViewModel instance, Workbook workbook) {
    // A plain field write with no null check, so the view model keeps exactly the reference the
    // provider returned.
    instance.workbook = workbook;
  }

  public static void injectContext(CommentsViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectFetchPhotoUsingZUIDTask(CommentsViewModel instance,
      FetchPhotoUsingZUIDTask fetchPhotoUsingZUIDTask) {
    instance.fetchPhotoUsingZUIDTask = fetchPhotoUsingZUIDTask;
  }

  /**
   * The setter's name follows the field likeViewvalidationUseCase, while the value's type is
   * CommentViewCountTextUpdateUseCase.
   */
  public static void injectLikeViewvalidationUseCase(CommentsViewModel instance,
      CommentViewCountTextUpdateUseCase likeViewvalidationUseCase) {
    instance.likeViewvalidationUseCase = likeViewvalidationUseCase;
  }

  public static void injectCommentViewTypeUseCase(CommentsViewModel instance,
      CommentViewTypeValidationUseCase commentViewTypeUseCase) {
    instance.commentViewTypeUseCase = commentViewTypeUseCase;
  }

  /**
   * Invokes a method rather than setting a field; any caller must run it after the setters above.
   */
  public static void injectInitTaskObserver(CommentsViewModel instance) {
    instance.initTaskObserver();
  }
}
