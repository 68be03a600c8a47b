// Stand-in for androidx.mediarouter (not served). Two routes: the default one (this device) and
// one cast route for the stand-in cast device (README), whose extras carry a CastDevice and which
// offers every cast control category (the default route offers none). Registering a callback that asks for
// discovery reports the matching routes as added; selectRoute reports the old route unselected and the new
// one selected to the callbacks whose selector each matches.
package androidx.mediarouter.media;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every method here runs on any thread, while the library's router must be used on the main thread
 * and throws otherwise.
 */
public final class MediaRouter {

    public static final int AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE = 1 << 0;
    public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 1 << 2;

    private static MediaRouter instance;

    private final RouteInfo defaultRoute = new RouteInfo("DEFAULT_ROUTE", new Bundle(), false);
    private final RouteInfo castRoute;
    private final Map<Callback, MediaRouteSelector> callbacks = new LinkedHashMap<>();
    private RouteInfo selectedRoute = defaultRoute;

    private MediaRouter() {
        Bundle extras = new Bundle();
        extras.putParcelable(CastDevice.EXTRA_CAST_DEVICE, new CastDevice("local-cast-device", "Cast device"));
        castRoute = new RouteInfo("CAST_ROUTE", extras, true);
    }

    /**
     * The context is ignored, even when null, where the library throws IllegalArgumentException
     * for a null context.
     */
    public static synchronized MediaRouter getInstance(Context context) {
        if (instance == null) {
            instance = new MediaRouter();
        }
        return instance;
    }

    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        callbacks.put(callback, selector);
        if ((flags & CALLBACK_FLAG_REQUEST_DISCOVERY) != 0 && castRoute.matchesSelector(selector)) {
            callback.onRouteAdded(this, castRoute);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public RouteInfo getDefaultRoute() {
        return defaultRoute;
    }

    public RouteInfo getSelectedRoute() {
        return selectedRoute;
    }

    /**
     * The flags are ignored here, unlike the library, which honours
     * AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE.
     */
    public boolean isRouteAvailable(MediaRouteSelector selector, int flags) {
        return castRoute.matchesSelector(selector);
    }

    public RouteInfo findRouteFor(MediaRouteSelector selector) {
        return castRoute.matchesSelector(selector) ? castRoute : null;
    }

    public void selectRoute(RouteInfo route) {
        // A null route is silently ignored here, where the library throws
        // IllegalArgumentException.
        if (route == null || route == selectedRoute) {
            return;
        }
        RouteInfo old = selectedRoute;
        selectedRoute = route;
        for (Map.Entry<Callback, MediaRouteSelector> e : new LinkedHashMap<>(callbacks).entrySet()) {
            if (old.matchesSelector(e.getValue())) {
                e.getKey().onRouteUnselected(this, old);
            }
            if (route.matchesSelector(e.getValue())) {
                e.getKey().onRouteSelected(this, route);
            }
        }
    }

    public static final class RouteInfo {
        private final String id;
        private final Bundle extras;
        private final boolean cast;

        RouteInfo(String id, Bundle extras, boolean cast) {
            this.id = id;
            this.extras = extras;
            this.cast = cast;
        }

        public String getId() {
            return id;
        }

        public Bundle getExtras() {
            return extras;
        }

        public boolean isDefault() {
            return !cast;
        }

        boolean matchesSelector(MediaRouteSelector selector) {
            if (selector == null || !cast) {
                return false;
            }
            for (String category : selector.getControlCategories()) {
                if (category.startsWith(CastMediaControlIntent.CATEGORY_CAST)) {
                    return true;
                }
            }
            return false;
        }
    }

    public abstract static class Callback {
        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }

        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }
    }
}
