// Stand-in for androidx.mediarouter (not served): the menu item's action provider that holds the
// cast button (see MediaRouteButton).
package androidx.mediarouter.app;

import android.content.Context;
import android.view.View;

import androidx.core.view.ActionProvider;
import androidx.mediarouter.media.MediaRouteSelector;

/**
 * Unlike the library's provider, this one does not override item visibility, so the menu item
 * shows even when no route is available.
 */
public class MediaRouteActionProvider extends ActionProvider {

    private MediaRouteSelector selector;
    private MediaRouteButton button;

    public MediaRouteActionProvider(Context context) {
        super(context);
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        this.selector = selector;
        if (button != null) {
            button.setRouteSelector(selector);
        }
    }

    public MediaRouteButton getMediaRouteButton() {
        return button;
    }

    @Override
    public View onCreateActionView() {
        button = new MediaRouteButton(getContext());
        button.setRouteSelector(selector);
        return button;
    }
}
