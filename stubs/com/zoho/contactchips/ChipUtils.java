// Stand-in for the contact-chips library (outside code): size helpers.
package com.zoho.contactchips;

import android.content.Context;

public class ChipUtils {
    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
