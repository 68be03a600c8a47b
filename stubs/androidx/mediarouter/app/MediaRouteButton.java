// Stand-in for androidx.mediarouter (not served): the cast button. A click selects the route that
// matches its selector (the stand-in cast device); while that one is on, it offers to stop casting,
// which selects the default route again.
package androidx.mediarouter.app;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;

public class MediaRouteButton extends AppCompatButton {

    private MediaRouteSelector selector;

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Cast");
        setOnClickListener(v -> {
            MediaRouter router = MediaRouter.getInstance(getContext());
            MediaRouter.RouteInfo selected = router.getSelectedRoute();
            if (selected.isDefault()) {
                router.selectRoute(router.findRouteFor(selector));
            } else {
                new AlertDialog.Builder(getContext())
                        .setTitle(CastDevice.getFromBundle(selected.getExtras()).getFriendlyName())
                        .setPositiveButton("Stop casting", (dialog, which) -> router.selectRoute(router.getDefaultRoute()))
                        .show();
            }
        });
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        this.selector = selector;
    }

    public MediaRouteSelector getRouteSelector() {
        return selector;
    }
}
