/*
 * Concrete binding for the audio recording layout, which has views but no variables or
 * expressions. The static id table tells mapBindings which slot each view id fills, and the public
 * constructor maps the root tree into a 17-slot array. The private constructor then casts those
 * slots into the superclass fields and marks the binding dirty. A later rebind only clears the
 * dirty flags, since executeBindings writes nothing to the views.
 */
package com.zoho.work.drive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.work.drive.R;

public class FragmentAudioRecordingBindingImpl extends FragmentAudioRecordingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // A null sIncludes means there are no included layouts to map.
        sIncludes = null;
        // Slot 0 is kept for the root ConstraintLayout, so the ids take slots 1 to 16. With the
        // root that makes the 17 passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fragment_audio_recording_close_iv, 1);
        sViewsWithIds.put(R.id.recording_text_title, 2);
        sViewsWithIds.put(R.id.recording_title_icos, 3);
        sViewsWithIds.put(R.id.recording_title_text, 4);
        sViewsWithIds.put(R.id.cmTimer, 5);
        sViewsWithIds.put(R.id.fragment_audio_recording_wave_layout, 6);
        sViewsWithIds.put(R.id.seek_bar_view, 7);
        sViewsWithIds.put(R.id.tv_pass, 8);
        sViewsWithIds.put(R.id.tv_due, 9);
        sViewsWithIds.put(R.id.seek_bar_audio, 10);
        sViewsWithIds.put(R.id.visualizerView, 11);
        sViewsWithIds.put(R.id.actions, 12);
        sViewsWithIds.put(R.id.button_start_recording, 13);
        sViewsWithIds.put(R.id.button_pause_recording, 14);
        sViewsWithIds.put(R.id.button_stop_recording, 15);
        sViewsWithIds.put(R.id.button_upload, 16);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // every binding starts out dirty
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentAudioRecordingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentAudioRecordingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example,
        // buttonPauseRecording is slot 14 and comes before buttonStartRecording at 13, and tvDue
        // at 9 comes before tvPass at 8.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[15]
            , (android.widget.Button) bindings[16]
            , (android.widget.Chronometer) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.SeekBar) bindings[10]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (com.zoho.work.drive.view.VisualizerView) bindings[11]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's view tag is cleared once mapping is done, and setRootTag then attaches this
        // binding to root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This marks the binding dirty and requests a rebind, so hasPendingBindings reports true
        // until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is read and written inside synchronized blocks in invalidateAll,
        // hasPendingBindings and executeBindings, so the three see one consistent value.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variable id without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so nothing is observed and no field change can ask for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flags are reset and no view is written, so a rebind leaves the views as
            // they are.
            mDirtyFlags = 0;
        }
    }
}
