package com.zoho.show.extendedvolley;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The slideshow's image loader: one Volley queue, a memory cache of slide images keyed by URL and
 * a cache of drawn thumbnails keyed by name ("SLIDE"+position, "NEXT_THUMB"). Image requests carry
 * the binder's auth headers; an image that arrives after it was asked for is handed back to the
 * binder so the shape can be redrawn.
 */
public class ShowImageLoaderInstance {

    public interface PartialImageBinder {
        void onReceiveImageRefresh(BatchedImageRequest.BatchedRequestParams requestParams);

        HashMap<String, String> getAuthtoken();
    }

    public interface ShowThumbnailLoader {
        void onImageAvailable(Bitmap bitmap);
    }

    private static final int FULL_THREADS = 8;
    private static final int LIGHT_THREADS = 2;
    private static ShowImageLoaderInstance instance;

    private final LruCache<String, Bitmap> imageCache = newCache();
    private final LruCache<String, Bitmap> thumbnailCache = newCache();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private PartialImageBinder binder;
    private String resourceId;
    private RequestQueue requestQueue;
    private ShowImageLoader imageLoader;

    public static synchronized ShowImageLoaderInstance getInstance() {
        if (instance == null) {
            instance = new ShowImageLoaderInstance();
        }
        return instance;
    }

    private static LruCache<String, Bitmap> newCache() {
        int kiloBytes = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        return new LruCache<String, Bitmap>(kiloBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public void init(Context context, PartialImageBinder binder, String resourceId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.binder = binder;
        if (this.resourceId != null && !this.resourceId.equals(resourceId)) {
            imageCache.evictAll();
            thumbnailCache.evictAll();
        }
        this.resourceId = resourceId;
        if (requestQueue != null) {
            requestQueue.stop();
        }
        requestQueue = ShowRequestQueue.newRequestQueue(this.context, FULL_THREADS);
        imageLoader = new ShowImageLoader(requestQueue, imageCache, new ShowImageLoader.HeaderSource() {
            @Override
            public Map<String, String> getHeaders() {
                PartialImageBinder current = ShowImageLoaderInstance.this.binder;
                return current != null ? current.getAuthtoken() : null;
            }
        });
    }

    public ShowImageLoader getSlideShowImageLoader() {
        return imageLoader;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public LruCache<String, Bitmap> getCache() {
        return thumbnailCache;
    }

    /** Restarts fetching on a queue with fewer threads, after the full queue was stopped. */
    public void startLighterRequestQueue() {
        if (context == null) {
            return;
        }
        requestQueue = ShowRequestQueue.newRequestQueue(context, LIGHT_THREADS);
        if (imageLoader != null) {
            imageLoader.setRequestQueue(requestQueue);
        }
    }

    public void writeBitmaptoCache(Bitmap bitmap, String key) {
        if (bitmap != null && key != null) {
            thumbnailCache.put(key, bitmap);
        }
    }

    /** Hands the cached thumbnail to the loader on the main thread; nothing happens while it is absent. */
    public void readBitmapFromCache(String key, final ShowThumbnailLoader loader) {
        final Bitmap bitmap = thumbnailCache.get(key);
        if (bitmap == null || loader == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loader.onImageAvailable(bitmap);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loader.onImageAvailable(bitmap);
                }
            });
        }
    }

    /**
     * The cached image for imageMap's "imageUrl", or null; a missing image is fetched and handed
     * to the binder with the slide and shape it belongs to.
     */
    public Bitmap getImageRealTime(ArrayMap imageMap) {
        Object url = imageMap.get("imageUrl");
        if (!(url instanceof String)) {
            return null;
        }
        Bitmap bitmap = imageCache.get((String) url);
        if (bitmap == null && imageLoader != null) {
            BatchedImageRequest.BatchedRequestParams params = new BatchedImageRequest.BatchedRequestParams();
            params.setUrl((String) url);
            params.setSlideId(asString(imageMap.get("slideID")));
            params.setShapeId(asString(imageMap.get("shapeID")));
            fetchAndRefresh(params);
        }
        return bitmap;
    }

    /** Fetches the images of one slide whose shape (or inner shape) is id, or all of them for a null id. */
    public void makePartialRequest(List<BatchedImageRequest.BatchedRequestParams> params, String id) {
        if (params == null || imageLoader == null) {
            return;
        }
        for (BatchedImageRequest.BatchedRequestParams param : params) {
            if (id == null || id.equals(param.getShapeId()) || id.equals(param.getInnerShapeId())) {
                fetchAndRefresh(param);
            }
        }
    }

    private void fetchAndRefresh(final BatchedImageRequest.BatchedRequestParams param) {
        imageLoader.get(param.getUrl(), new ShowImageLoader.ImageListener() {
            @Override
            public void onResponse(ShowImageLoader.ImageContainer response, boolean isImmediate) {
                if (binder != null && response.getBitmap() != null) {
                    binder.onReceiveImageRefresh(param);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, param.getTag(), param.getShouldCache());
    }

    private static String asString(Object value) {
        return value == null ? null : value.toString();
    }

    /** Drops the images kept for the resource when it is the one loaded. */
    public void clearImagesForResource(String documentId) {
        if (documentId != null && documentId.equals(resourceId)) {
            imageCache.evictAll();
            thumbnailCache.evictAll();
        }
    }

    public void destroyLoader() {
        if (requestQueue != null) {
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(com.android.volley.Request<?> request) {
                    return true;
                }
            });
            requestQueue.stop();
        }
        requestQueue = null;
        imageLoader = null;
        binder = null;
        imageCache.evictAll();
        thumbnailCache.evictAll();
    }

    /** Deletes the folder and everything under it. */
    public static void deleteDirandFiles(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirandFiles(child);
                } else {
                    child.delete();
                }
            }
        }
        dir.delete();
    }
}
