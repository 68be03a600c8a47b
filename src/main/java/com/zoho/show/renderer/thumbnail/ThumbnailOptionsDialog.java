/*
 * Shows a popup of slide actions with no title, no background and no dimming, placed from the
 * top-left of the screen. Construction inflates the layout and binds every action button to this
 * dialog. A click turns the button's tag into an action type string in a map and then dismisses
 * the dialog.
 */
package com.zoho.show.renderer.thumbnail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.ArrayMap;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zoho.show.renderer.R;
import com.zoho.show.renderer.constants.DeviceConfig;

public class ThumbnailOptionsDialog extends Dialog implements View.OnClickListener {

    private Context context;

    public ThumbnailOptionsDialog(Context context) {
        super(context);
        this.context = context;
        init();

    }

    private void init() {
        // Android requires the window feature to be requested before setContentView, so these two
        // steps must stay in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.thumnail_options);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // A dim amount of zero leaves the content behind the popup fully visible.
        getWindow().getAttributes().dimAmount = 0f;
        // With top-start gravity, the window's x and y offsets count from the top-left corner,
        // which is how setWindowPosition uses them.
        getWindow().setGravity(Gravity.TOP | Gravity.START);
        setClickListeners();

    }

    /**
     * The context must be an Activity, or the cast fails. The popup is treated as 40dp tall and
     * centred on y: at density 2 the height is 80 px, so y 300 gives a y offset of 260.
     */
    public void setWindowPosition(int x, int y) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Display display = ((Activity) (context)).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int windowHeight = (int) (DeviceConfig.deviceDensity * 40);
        params.x = x;
        params.y = y - (windowHeight / 2);
    }

    private void setClickListeners() {
        findViewById(R.id.copy).setOnClickListener(this);
        findViewById(R.id.cut).setOnClickListener(this);
        findViewById(R.id.paste).setOnClickListener(this);
        findViewById(R.id.change).setOnClickListener(this);
        findViewById(R.id.newSlide).setOnClickListener(this);
        findViewById(R.id.duplicate).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.hideShow).setOnClickListener(this);
        findViewById(R.id.lock).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ArrayMap<String, String> map = new ArrayMap<>();
        // Each bound button needs a non-null tag matching one of the cases; a tag that matches
        // none leaves the map empty, and the dialog is dismissed in either case.
        String tag = v.getTag().toString();
        switch (tag) {
            case "copy":
                map.put("type", "copySlide");
                break;
            case "cut":
                map.put("type", "cutSlide");
                break;
            case "paste":
                map.put("type", "pasteSlide");
                break;
            case "change":
                map.put("type", "changeSlideLayout");
                break;
            case "newSlide":
                map.put("type", "newSlide");
                break;
            case "duplicate":
                map.put("type", "duplicateSlide");
                break;
            case "delete":
                map.put("type", "deleteSlide");
                break;
            case "hideShow":
                map.put("type", "hideShowSlide");
                break;
            case "lock":
                map.put("type", "lockSlide");
                break;
        }
        dismiss();
    }
}
