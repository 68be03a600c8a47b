// Stand-in for androidx.mediarouter (not served): the cast button. A click selects the route that
// matches its selector (the stand-in cast device), or the default route again when that one is on.
package androidx.mediarouter.app;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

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
            MediaRouter.RouteInfo route = router.getSelectedRoute().isDefault() ? router.findRouteFor(selector) : null;
            router.selectRoute(route != null ? route : router.getDefaultRoute());
        });
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        this.selector = selector;
    }

    public MediaRouteSelector getRouteSelector() {
        return selector;
    }
}
