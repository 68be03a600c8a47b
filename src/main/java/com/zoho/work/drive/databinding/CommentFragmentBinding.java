/*
 * Gives typed access to the views of the comment_fragment layout through eighteen non-null fields,
 * and adds one bindable CommentViewModel. The subclass fills every view field once in its
 * constructor and implements setViewModel. getViewModel returns whatever was last stored, which is
 * null until a model is set. Callers inflate or bind through the static factories, then set the
 * view model so the layout's bound expressions have data to read.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.zoho.work.drive.R;
import com.zoho.work.drive.custom.mentions.MentionsEditText;
import com.zoho.work.drive.module.comment.CommentViewModel;

public abstract class CommentFragmentBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnSend;

  @NonNull
  public final AppBarLayout clAppbarComment;

  @NonNull
  public final ConstraintLayout clCommentWrite;

  @NonNull
  public final MaterialTextView commentToolbarTitle;

  @NonNull
  public final AppCompatImageView imgCancelReply;

  @NonNull
  public final RelativeLayout lottieNoFilesLayout;

  @NonNull
  public final LottieAnimationView lottieNoFilesView;

  @NonNull
  public final LottieAnimationView lottiePullToRefreshView;

  @NonNull
  public final LottieAnimationView lottieRefreshView;

  @NonNull
  public final MentionsEditText metComment;

  @NonNull
  public final MaterialTextView noFilesTextView;

  @NonNull
  public final SwipeRefreshLayout ptrComment;

  @NonNull
  public final RecyclerView rvComment;

  @NonNull
  public final RecyclerView rvContacts;

  @NonNull
  public final MaterialTextView textCommentRestricted;

  @NonNull
  public final MaterialTextView textFilterComments;

  @NonNull
  public final MaterialTextView textReplyingName;

  @NonNull
  public final MaterialToolbar toolbarComments;

  /**
   * Holds the model that the layout expressions read, and may be null. The subclass then falls
   * back to defaults, for example treating a null isCommentable as false.
   */
  @Bindable
  protected CommentViewModel mViewModel;

  /**
   * _localFieldCount sets how many observable slots the base class tracks.
   * CommentFragmentBindingImpl passes 4, one for each ObservableField it watches.
   */
  protected CommentFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnSend, AppBarLayout clAppbarComment, ConstraintLayout clCommentWrite,
      MaterialTextView commentToolbarTitle, AppCompatImageView imgCancelReply,
      RelativeLayout lottieNoFilesLayout, LottieAnimationView lottieNoFilesView,
      LottieAnimationView lottiePullToRefreshView, LottieAnimationView lottieRefreshView,
      MentionsEditText metComment, MaterialTextView noFilesTextView, SwipeRefreshLayout ptrComment,
      RecyclerView rvComment, RecyclerView rvContacts, MaterialTextView textCommentRestricted,
      MaterialTextView textFilterComments, MaterialTextView textReplyingName,
      MaterialToolbar toolbarComments) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSend = btnSend;
    this.clAppbarComment = clAppbarComment;
    this.clCommentWrite = clCommentWrite;
    this.commentToolbarTitle = commentToolbarTitle;
    this.imgCancelReply = imgCancelReply;
    this.lottieNoFilesLayout = lottieNoFilesLayout;
    this.lottieNoFilesView = lottieNoFilesView;
    this.lottiePullToRefreshView = lottiePullToRefreshView;
    this.lottieRefreshView = lottieRefreshView;
    this.metComment = metComment;
    this.noFilesTextView = noFilesTextView;
    this.ptrComment = ptrComment;
    this.rvComment = rvComment;
    this.rvContacts = rvContacts;
    this.textCommentRestricted = textCommentRestricted;
    this.textFilterComments = textFilterComments;
    this.textReplyingName = textReplyingName;
    this.toolbarComments = toolbarComments;
  }

  /**
   * The implementation stores the reference, marks the binding dirty and requests a rebind;
   * getViewModel then returns that same reference.
   */
  public abstract void setViewModel(@Nullable CommentViewModel viewModel);

  @Nullable
  public CommentViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates comment_fragment under the given parent with the default DataBindingComponent. With
   * attachToRoot false the parent only supplies layout params.
   */
  @NonNull
  public static CommentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CommentFragmentBinding>inflateInternal(inflater, R.layout.comment_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add binding.getRoot() to a
   * container.
   */
  @NonNull
  public static CommentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CommentFragmentBinding>inflateInternal(inflater, R.layout.comment_fragment, null, false, component);
  }

  /**
   * Builds the binding over a view already inflated from comment_fragment, using the default
   * component.
   */
  public static CommentFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommentFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (CommentFragmentBinding)bind(component, view, R.layout.comment_fragment);
  }
}
