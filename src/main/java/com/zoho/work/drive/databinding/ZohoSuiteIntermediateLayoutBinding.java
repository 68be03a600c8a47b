/*
 * Holds typed references to the four views of the zoho_suite_intermediate_layout screen and
 * creates them either by inflating that layout or by binding to an already inflated view. Each
 * non-deprecated inflate or bind overload passes DataBindingUtil's default binding component to
 * its deprecated counterpart, and the deprecated overloads do the work through the ViewDataBinding
 * helpers. A concrete subclass supplies the view instances through the protected constructor, so
 * the public fields are set once and never change.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;
import com.zoho.work.drive.R;

public abstract class ZohoSuiteIntermediateLayoutBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatImageView imgLogo;

  @NonNull
  public final MaterialTextView textDesc;

  @NonNull
  public final MaterialTextView textGoToApp;

  @NonNull
  public final MaterialTextView textNoThanks;

  /**
   * Subclasses pass the views they found in the layout, and _localFieldCount, the number of
   * observable fields the subclass tracks, goes unchanged to ViewDataBinding.
   */
  protected ZohoSuiteIntermediateLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView imgLogo, MaterialTextView textDesc, MaterialTextView textGoToApp,
      MaterialTextView textNoThanks) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgLogo = imgLogo;
    this.textDesc = textDesc;
    this.textGoToApp = textGoToApp;
    this.textNoThanks = textNoThanks;
  }

  @NonNull
  public static ZohoSuiteIntermediateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)
   */
  @NonNull
  @Deprecated
  public static ZohoSuiteIntermediateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Following LayoutInflater rules, a non-null root supplies layout parameters, and the inflated
    // view is added to root only when attachToRoot is true.
    return ViewDataBinding.<ZohoSuiteIntermediateLayoutBinding>inflateInternal(inflater, R.layout.zoho_suite_intermediate_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ZohoSuiteIntermediateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, DataBindingComponent)
   */
  @NonNull
  @Deprecated
  public static ZohoSuiteIntermediateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no layout parameters from a container and the
    // caller must add it to a view hierarchy itself.
    return ViewDataBinding.<ZohoSuiteIntermediateLayoutBinding>inflateInternal(inflater, R.layout.zoho_suite_intermediate_layout, null, false, component);
  }

  @NonNull
  public static ZohoSuiteIntermediateLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @NonNull
  @Deprecated
  public static ZohoSuiteIntermediateLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id ties the binding to zoho_suite_intermediate_layout, so the view passed in is
    // expected to be the root of an inflated copy of that layout.
    return (ZohoSuiteIntermediateLayoutBinding)bind(component, view, R.layout.zoho_suite_intermediate_layout);
  }
}
