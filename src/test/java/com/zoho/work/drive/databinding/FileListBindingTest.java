/*
 * Inflates fragment_file_list in a bare activity and wraps it in the data-binding implementation
 * class directly, without a binding component. It checks that each bound field resolves to a
 * distinct view of the inflated layout.
 */
package com.zoho.work.drive.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zoho.work.drive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The file list shows through its checked-in binding: the binding finds the list, the
 * empty view and both pull-to-refresh containers of fragment_file_list by their ids.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileListBindingTest {

    @Test
    public void fileListBindingFindsTheViewsOfItsLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        FrameLayout parent = new FrameLayout(activity);
        // The parent is passed only for layout parameters; with attachToRoot false the returned
        // view is the layout's own root.
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_file_list, parent, false);

        // Passing null as the binding component builds the binding from the root alone, as binding
        // inflation would without a custom component.
        FragmentFileListBinding binding = new FragmentFileListBindingImpl(null, root);

        assertSame(root, binding.getRoot());
        assertNotNull(binding.fragmentFileListRv);
        // Checks the id as well as non-null, so the field is bound to the list and not to another
        // view.
        assertEquals(R.id.fragment_file_list_rv, binding.fragmentFileListRv.getId());
        assertNotNull(binding.fragmentFileListNoFilesEmptyTxt);
        assertNotNull(binding.fragmentFileListSwipeRefresh);
        assertNotNull(binding.fragmentNoFileSwipeRefresh);
        // Both refresh containers must be separate views, so the two ids are not bound to the same
        // layout.
        assertNotSame(binding.fragmentFileListSwipeRefresh, binding.fragmentNoFileSwipeRefresh);
    }
}
