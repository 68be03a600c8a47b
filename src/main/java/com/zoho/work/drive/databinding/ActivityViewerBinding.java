/*
 * Declares the typed view handles and the view-model slot for the viewer screen layout, and offers
 * static inflate and bind entry points. The constructor only stores views that were already
 * mapped, and a subclass supplies setViewModel. Each inflate overload ends in inflateInternal with
 * the activity_viewer layout. The overloads without a component argument pass the default data
 * binding component. bind attaches to a view that is already inflated.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.zoho.work.drive.R;
import com.zoho.work.drive.module.viewer.HackyViewPager;
import com.zoho.work.drive.module.viewer.ViewerViewModel;

@SuppressWarnings("unchecked")
public abstract class ActivityViewerBinding extends ViewDataBinding {
    @Bindable
    protected ViewerViewModel mViewModel;

    /**
     * Each view handle is final and set once from the mapped slot array; none is reassigned after
     * construction.
     */
    public final AppBarLayout appbarViewer;
    public final ConstraintLayout clActionsBottom;
    public final AppCompatImageView imgComments;
    public final AppCompatImageView imgShare;
    public final MaterialToolbar toolbarViewer;
    /**
     * A nested layout binding rather than a view, so code reaches its views through this object.
     */
    public final SimpleLoaderLayoutBinding viewLoader;
    public final MaterialTextView viewerToolbarTitle;
    public final HackyViewPager vpViewer;

    protected ActivityViewerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppBarLayout appbarViewer, ConstraintLayout clActionsBottom, AppCompatImageView imgComments,
        AppCompatImageView imgShare, MaterialToolbar toolbarViewer,
        SimpleLoaderLayoutBinding viewLoader, MaterialTextView viewerToolbarTitle,
        HackyViewPager vpViewer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appbarViewer = appbarViewer;
        this.clActionsBottom = clActionsBottom;
        this.imgComments = imgComments;
        this.imgShare = imgShare;
        this.toolbarViewer = toolbarViewer;
        this.viewLoader = viewLoader;
        this.viewerToolbarTitle = viewerToolbarTitle;
        this.vpViewer = vpViewer;
    }

    public abstract void setViewModel(@Nullable ViewerViewModel viewModel);

    @Nullable
    public ViewerViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityViewerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the library's default component, so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityViewerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates activity_viewer and creates this binding for it. attachToRoot
        // decides whether the new view is added to root.
        return ViewDataBinding.<ActivityViewerBinding>inflateInternal(inflater, R.layout.activity_viewer, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityViewerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityViewerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Inflates with no parent and no attaching, so the caller must add the view to a container
        // itself.
        return ViewDataBinding.<ActivityViewerBinding>inflateInternal(inflater, R.layout.activity_viewer, null, false, bindingComponent);
    }

    public static ActivityViewerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityViewerBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes the view was inflated from activity_viewer, since that layout id is
        // what the lookup is made for.
        return (ActivityViewerBinding)bind(bindingComponent, view, R.layout.activity_viewer);
    }
}
