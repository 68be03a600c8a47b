/*
 * Serves bitmaps from an in-memory LruCache keyed by URL and fetches cache misses through a Volley
 * queue. get answers a cache hit at once and reports an error when there is no URL or no queue.
 * Otherwise it queues an ImageRequest that stores the bitmap in the cache before notifying the
 * listener. Each request sends headers from the HeaderSource and carries the caller's tag and
 * cache choice.
 */
package com.zoho.show.extendedvolley;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads slide images over a Volley queue into a memory cache keyed by URL. A request carries the
 * caller's tag (so it can be cancelled with the queue's cancelAll) and its own disk-cache choice;
 * a null listener only fills the cache (prefetch).
 */
public class ShowImageLoader {

    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageContainer response, boolean isImmediate);
    }

    /** Supplies the headers each image request sends (the sign-in header). */
    public interface HeaderSource {
        Map<String, String> getHeaders();
    }

    public static class ImageContainer {
        private final Bitmap bitmap;
        private final String requestUrl;

        ImageContainer(Bitmap bitmap, String requestUrl) {
            this.bitmap = bitmap;
            this.requestUrl = requestUrl;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getRequestUrl() {
            return requestUrl;
        }
    }

    private RequestQueue requestQueue;
    private final LruCache<String, Bitmap> cache;
    private final HeaderSource headerSource;

    public ShowImageLoader(RequestQueue requestQueue, LruCache<String, Bitmap> cache, HeaderSource headerSource) {
        this.requestQueue = requestQueue;
        this.cache = cache;
        this.headerSource = headerSource;
    }

    /**
     * The queue may be replaced or set to null later; while it is null, every cache miss becomes
     * an error response.
     */
    public void setRequestQueue(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public Bitmap getCachedBitmap(String url) {
        // LruCache rejects a null key with a NullPointerException, so a null URL is treated as a
        // miss here.
        return url == null ? null : cache.get(url);
    }

    public ImageContainer get(final String url, final ImageListener listener, Object tag, boolean shouldCache) {
        Bitmap cached = getCachedBitmap(url);
        if (cached != null) {
            ImageContainer container = new ImageContainer(cached, url);
            if (listener != null) {
                // isImmediate set to true tells the listener that the bitmap came from the cache
                // within this call.
                listener.onResponse(container, true);
            }
            return container;
        }
        ImageContainer empty = new ImageContainer(null, url);
        if (url == null || requestQueue == null) {
            if (listener != null) {
                listener.onErrorResponse(new VolleyError("No image url or request queue"));
            }
            return empty;
        }
        // A maximum width and height of 0 leave the decoded image at full size.
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                // The bitmap is cached before the listener is notified, so a get for this URL made
                // from inside the listener is already a hit.
                cache.put(url, response);
                if (listener != null) {
                    listener.onResponse(new ImageContainer(response, url), false);
                }
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // If there is no source, or the source returns null, an empty header map is sent,
                // never null.
                Map<String, String> headers = headerSource != null ? headerSource.getHeaders() : null;
                return headers != null ? headers : new HashMap<String, String>();
            }
        };
        request.setTag(tag);
        request.setShouldCache(shouldCache);
        requestQueue.add(request);
        // On a miss, the returned container holds no bitmap; the image arrives only through the
        // listener.
        return empty;
    }
}
