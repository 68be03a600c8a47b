/*
 * Builds a CommentsViewModel for Dagger in three steps. It creates the view model with its
 * no-argument constructor, then writes five dependencies into its fields through the static
 * setters of CommentsViewModel_MembersInjector. Last it calls initTaskObserver(). Each get() call
 * makes a new view model and asks every provider once.
 */
package com.zoho.sheet.android.reader.feature.comments;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.comments.usecase.CommentViewCountTextUpdateUseCase;
import com.zoho.sheet.android.reader.feature.comments.usecase.CommentViewTypeValidationUseCase;
import com.zoho.sheet.android.reader.task.FetchPhotoUsingZUIDTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommentsViewModel_Factory implements Factory<CommentsViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> contextProvider;

  private final Provider<FetchPhotoUsingZUIDTask> fetchPhotoUsingZUIDTaskProvider;

  /**
   * The name and the type differ here: this provider yields a CommentViewCountTextUpdateUseCase,
   * which is stored in the field likeViewvalidationUseCase.
   */
  private final Provider<CommentViewCountTextUpdateUseCase> likeViewvalidationUseCaseProvider;

  private final Provider<CommentViewTypeValidationUseCase> commentViewTypeUseCaseProvider;

  /**
   * Stores the five providers without calling them, so resolution waits until get().
   */
  public CommentsViewModel_Factory(Provider<Workbook> workbookProvider,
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

  @Override
  public CommentsViewModel get() {
    // Nothing is passed to the constructor, so every dependency reaches the view model only
    // through the field writes below.
    CommentsViewModel instance = newInstance();
    CommentsViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    CommentsViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    CommentsViewModel_MembersInjector.injectFetchPhotoUsingZUIDTask(instance, fetchPhotoUsingZUIDTaskProvider.get());
    CommentsViewModel_MembersInjector.injectLikeViewvalidationUseCase(instance, likeViewvalidationUseCaseProvider.get());
    CommentsViewModel_MembersInjector.injectCommentViewTypeUseCase(instance, commentViewTypeUseCaseProvider.get());
    // initTaskObserver() runs after all five fields are set, keeping the same order as
    // CommentsViewModel_MembersInjector.injectMembers.
    CommentsViewModel_MembersInjector.injectInitTaskObserver(instance);
    return instance;
  }

  /**
   * Forwards the five providers, in order, to the constructor.
   */
  public static CommentsViewModel_Factory create(Provider<Workbook> workbookProvider,
      Provider<Context> contextProvider,
      Provider<FetchPhotoUsingZUIDTask> fetchPhotoUsingZUIDTaskProvider,
      Provider<CommentViewCountTextUpdateUseCase> likeViewvalidationUseCaseProvider,
      Provider<CommentViewTypeValidationUseCase> commentViewTypeUseCaseProvider) {
    return new CommentsViewModel_Factory(workbookProvider, contextProvider, fetchPhotoUsingZUIDTaskProvider, likeViewvalidationUseCaseProvider, commentViewTypeUseCaseProvider);
  }

  /**
   * Returns a bare view model with no fields set and initTaskObserver() not yet called.
   */
  public static CommentsViewModel newInstance() {
    return new CommentsViewModel();
  }
}
