/*
 * Holds the typed view handles for a bottom-sheet row layout: an icon, a label, a background
 * image, a selection mark and a group. It declares no bindable variables. The constructor only
 * stores views that were already mapped. The static inflate and bind overloads all resolve against
 * bottom_sheet_child_view, and the ones without a component argument use the library's default
 * component.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;
import com.zoho.work.drive.R;

@SuppressWarnings("unchecked")
public abstract class BottomSheetChildViewBinding extends ViewDataBinding {
    /**
     * The five view handles are final and assigned once from the mapped slots; callers reach the
     * row's views only through them.
     */
    @NonNull
    public final AppCompatImageView bottomSheetImageView;
    @NonNull
    public final MaterialTextView bottomSheetTextView;
    @NonNull
    public final Group groupSelected;
    @NonNull
    public final AppCompatImageView imgBg;
    @NonNull
    public final AppCompatImageView imgSelected;

    protected BottomSheetChildViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView bottomSheetImageView, MaterialTextView bottomSheetTextView,
        Group groupSelected, AppCompatImageView imgBg, AppCompatImageView imgSelected) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomSheetImageView = bottomSheetImageView;
        this.bottomSheetTextView = bottomSheetTextView;
        this.groupSelected = groupSelected;
        this.imgBg = imgBg;
        this.imgSelected = imgSelected;
    }

    @NonNull
    public static BottomSheetChildViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, then follows the same path as the explicit-component
        // overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BottomSheetChildViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates bottom_sheet_child_view; attachToRoot decides whether the result is added to
        // root.
        return ViewDataBinding.<BottomSheetChildViewBinding>inflateInternal(inflater, R.layout.bottom_sheet_child_view, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static BottomSheetChildViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BottomSheetChildViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // No parent and no attaching, so the returned root must be added to a container by the
        // caller.
        return ViewDataBinding.<BottomSheetChildViewBinding>inflateInternal(inflater, R.layout.bottom_sheet_child_view, null, false, bindingComponent);
    }

    public static BottomSheetChildViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BottomSheetChildViewBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // Casts the lookup result, which relies on the view having been inflated from
        // bottom_sheet_child_view.
        return (BottomSheetChildViewBinding)bind(bindingComponent, view, R.layout.bottom_sheet_child_view);
    }
}
