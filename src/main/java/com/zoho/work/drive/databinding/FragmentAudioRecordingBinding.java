/*
 * Typed handle onto the views of the fragment_audio_recording layout. It holds one final reference
 * per view that has an id, and each reference is set once by a subclass constructor. Static
 * factories either inflate that layout or wrap a view tree that was already inflated from it. The
 * three-argument inflate and the one-argument forms supply DataBindingUtil's default component and
 * forward to the deprecated overloads that take one explicitly. Every path ends in inflateInternal
 * or ViewDataBinding.bind with the same layout id.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.work.drive.R;
import com.zoho.work.drive.view.VisualizerView;

public abstract class FragmentAudioRecordingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actions;

  @NonNull
  public final AppCompatImageButton buttonPauseRecording;

  @NonNull
  public final AppCompatImageButton buttonStartRecording;

  @NonNull
  public final AppCompatImageButton buttonStopRecording;

  @NonNull
  public final Button buttonUpload;

  @NonNull
  public final Chronometer cmTimer;

  @NonNull
  public final AppCompatImageView fragmentAudioRecordingCloseIv;

  @NonNull
  public final RelativeLayout fragmentAudioRecordingWaveLayout;

  @NonNull
  public final LinearLayout recordingTextTitle;

  @NonNull
  public final AppCompatImageView recordingTitleIcos;

  @NonNull
  public final TextView recordingTitleText;

  @NonNull
  public final SeekBar seekBarAudio;

  @NonNull
  public final RelativeLayout seekBarView;

  @NonNull
  public final TextView tvDue;

  @NonNull
  public final TextView tvPass;

  @NonNull
  public final VisualizerView visualizerView;

  /**
   * The constructor only stores views that the caller has already found and cast. Parameters
   * follow field-name order, not position in the layout, so a subclass must pass each view to its
   * matching parameter. _localFieldCount goes straight to ViewDataBinding as the number of
   * observable fields this binding tracks.
   */
  protected FragmentAudioRecordingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actions, AppCompatImageButton buttonPauseRecording,
      AppCompatImageButton buttonStartRecording, AppCompatImageButton buttonStopRecording,
      Button buttonUpload, Chronometer cmTimer, AppCompatImageView fragmentAudioRecordingCloseIv,
      RelativeLayout fragmentAudioRecordingWaveLayout, LinearLayout recordingTextTitle,
      AppCompatImageView recordingTitleIcos, TextView recordingTitleText, SeekBar seekBarAudio,
      RelativeLayout seekBarView, TextView tvDue, TextView tvPass, VisualizerView visualizerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actions = actions;
    this.buttonPauseRecording = buttonPauseRecording;
    this.buttonStartRecording = buttonStartRecording;
    this.buttonStopRecording = buttonStopRecording;
    this.buttonUpload = buttonUpload;
    this.cmTimer = cmTimer;
    this.fragmentAudioRecordingCloseIv = fragmentAudioRecordingCloseIv;
    this.fragmentAudioRecordingWaveLayout = fragmentAudioRecordingWaveLayout;
    this.recordingTextTitle = recordingTextTitle;
    this.recordingTitleIcos = recordingTitleIcos;
    this.recordingTitleText = recordingTitleText;
    this.seekBarAudio = seekBarAudio;
    this.seekBarView = seekBarView;
    this.tvDue = tvDue;
    this.tvPass = tvPass;
    this.visualizerView = visualizerView;
  }

  /**
   * Use this when a parent is known: root supplies the layout params, and with attachToRoot true
   * the inflated tree is also added to root, as with LayoutInflater.inflate.
   */
  @NonNull
  public static FragmentAudioRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAudioRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_audio_recording and returns the binding tied to
    // the inflated tree.
    return ViewDataBinding.<FragmentAudioRecordingBinding>inflateInternal(inflater, R.layout.fragment_audio_recording, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root view gets no layout params until it is added to a container.
   */
  @NonNull
  public static FragmentAudioRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAudioRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false for attachToRoot matches the one-argument inflate above.
    return ViewDataBinding.<FragmentAudioRecordingBinding>inflateInternal(inflater, R.layout.fragment_audio_recording, null, false, component);
  }

  /**
   * The view should be the root of a tree already inflated from fragment_audio_recording, because
   * the lookup is keyed by that layout id.
   */
  public static FragmentAudioRecordingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAudioRecordingBinding bind(@NonNull View view, @Nullable Object component) {
    // If ViewDataBinding.bind returns a binding of another type for this view, this cast throws
    // ClassCastException.
    return (FragmentAudioRecordingBinding)bind(component, view, R.layout.fragment_audio_recording);
  }
}
