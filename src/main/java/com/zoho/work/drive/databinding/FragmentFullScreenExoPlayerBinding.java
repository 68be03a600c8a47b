/*
 * Gives typed access to the views of the fragment_full_screen_exo_player layout, plus a nested
 * binding for an included loader layout. Instances come from an inflate method, which inflates the
 * layout, or from bind, which wraps a view already inflated from it. Each path ends in
 * ViewDataBinding with that layout id. The fields are final and set once in the constructor.
 * viewLottieLoader is a binding rather than a view, so the loader's own views are reached through
 * it.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.textview.MaterialTextView;
import com.zoho.work.drive.R;

/**
 * Declares no bindable variables, so it adds no setter for a subclass to implement.
 */
public abstract class FragmentFullScreenExoPlayerBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView lottieNoPreviewView;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final RelativeLayout rlNoFiles;

  @NonNull
  public final MaterialTextView textNoPreview;

  /**
   * A child binding, not a view. The concrete subclass keeps its dirty state, lifecycle owner and
   * execution in step with this binding.
   */
  @NonNull
  public final SimpleLoaderLayoutBinding viewLottieLoader;

  /**
   * _localFieldCount goes straight to ViewDataBinding, and the arguments are stored with no null
   * checks.
   */
  protected FragmentFullScreenExoPlayerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LottieAnimationView lottieNoPreviewView, PlayerView playerView,
      RelativeLayout rlNoFiles, MaterialTextView textNoPreview,
      SimpleLoaderLayoutBinding viewLottieLoader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lottieNoPreviewView = lottieNoPreviewView;
    this.playerView = playerView;
    this.rlNoFiles = rlNoFiles;
    this.textNoPreview = textNoPreview;
    this.viewLottieLoader = viewLottieLoader;
  }

  @NonNull
  public static FragmentFullScreenExoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload called with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFullScreenExoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the layout is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<FragmentFullScreenExoPlayerBinding>inflateInternal(inflater, R.layout.fragment_full_screen_exo_player, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFullScreenExoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFullScreenExoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false mean the root view comes back detached.
    return ViewDataBinding.<FragmentFullScreenExoPlayerBinding>inflateInternal(inflater, R.layout.fragment_full_screen_exo_player, null, false, component);
  }

  public static FragmentFullScreenExoPlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFullScreenExoPlayerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_full_screen_exo_player.
    return (FragmentFullScreenExoPlayerBinding)bind(component, view, R.layout.fragment_full_screen_exo_player);
  }
}
