/*
 * Exposes the comment-item layout as nine typed view fields: an ImageView, an AvatarImageView, a
 * RecyclerView, five TextViews and a WebView. Static inflate overloads reach
 * ViewDataBinding.inflateInternal with R.layout.layout_item_comment, and bind overloads reach the
 * base-class bind with the same id. Both use DataBindingUtil's default component when none is
 * given. The final fields are assigned once in the protected constructor, from views a subclass
 * has found.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zoho.work.drive.R;

/**
 * Binding for R.layout.layout_item_comment (in the form the data-binding compiler writes).
 */
public abstract class LayoutItemCommentBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imgMore;

  @NonNull
  public final com.zoho.work.drive.view.AvatarImageView imgUser;

  /**
   * A RecyclerView inside this item's layout; this class sets no adapter or content on it.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvReplies;

  @NonNull
  public final android.widget.TextView textReply;

  @NonNull
  public final android.widget.TextView textReplyCount;

  @NonNull
  public final android.widget.TextView textResolveState;

  @NonNull
  public final android.widget.TextView textTime;

  @NonNull
  public final android.widget.TextView textUserName;

  /**
   * Held as a plain reference; nothing here loads content into the WebView.
   */
  @NonNull
  public final android.webkit.WebView wvContent;

  /**
   * The nine view arguments follow the same order as the casts from bindings slots 1 to 9 in the
   * concrete subclass, so reordering one side alone would put views in the wrong fields or fail a
   * cast.
   */
  protected LayoutItemCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView imgMore,
      com.zoho.work.drive.view.AvatarImageView imgUser,
      androidx.recyclerview.widget.RecyclerView rvReplies,
      android.widget.TextView textReply,
      android.widget.TextView textReplyCount,
      android.widget.TextView textResolveState,
      android.widget.TextView textTime,
      android.widget.TextView textUserName,
      android.webkit.WebView wvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgMore = imgMore;
    this.imgUser = imgUser;
    this.rvReplies = rvReplies;
    this.textReply = textReply;
    this.textReplyCount = textReplyCount;
    this.textResolveState = textResolveState;
    this.textTime = textTime;
    this.textUserName = textUserName;
    this.wvContent = wvContent;
  }

  @NonNull
  public static LayoutItemCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutItemCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutItemCommentBinding>inflateInternal(inflater, R.layout.layout_item_comment, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutItemCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false yields a detached root that the caller adds to a
    // container.
    return ViewDataBinding.<LayoutItemCommentBinding>inflateInternal(inflater, R.layout.layout_item_comment, null, false, component);
  }

  public static LayoutItemCommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutItemCommentBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base-class result to this type, which holds when the view came from
    // layout_item_comment.
    return (LayoutItemCommentBinding)bind(component, view, R.layout.layout_item_comment);
  }
}
