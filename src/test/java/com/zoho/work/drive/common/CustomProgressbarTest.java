/*
 * Shows the app's loader dialog in a bare activity with the app theme. It checks that the loader
 * layout inflates its animation view at the expected size, that the layout keeps its fixed
 * resource id, and that dismissing the dialog clears the shared loader instance.
 */
package com.zoho.work.drive.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.work.drive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The resource apk, the pinned ids and the AAR classes together: the app's loader dialog inflates its layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomProgressbarTest {

    @Test
    public void loaderDialogShowsTheLottieViewFromItsLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the dialog is built, so the layout's themed attributes resolve
        // when it inflates.
        activity.setTheme(R.style.AppTheme);
        CustomProgressbar dialog = CustomProgressbar.Companion.getProgressbar(activity, true);
        dialog.show();
        assertTrue(dialog.isShowing());
        // Ties the generated id of the loader layout to a fixed value, so any renumbering of
        // resources fails here first.
        assertEquals(0x7f0d00c7, R.layout.layout_custom_loader);
        LottieAnimationView animation = dialog.findViewById(R.id.item_custom_loader_animation_view);
        assertNotNull(animation);
        assertEquals(View.VISIBLE, animation.getVisibility());
        // The view's width must be exactly the pixel size of dp_80 under this configuration's
        // density.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.dp_80), animation.getLayoutParams().width);
        dialog.dismiss();
        // The no-argument getter is expected to return null once the dialog is dismissed, so a
        // dismissed loader is not handed out again.
        assertTrue(CustomProgressbar.Companion.getProgressbar() == null);
    }
}
