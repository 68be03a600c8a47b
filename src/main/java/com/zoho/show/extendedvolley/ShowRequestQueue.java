package com.zoho.show.extendedvolley;

import android.content.Context;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Builds the renderer's Volley queues: a disk cache in the app's cache folder ("volley", the
 * folder ShowConfig.clearListingImages deletes) and the given number of network threads.
 */
public final class ShowRequestQueue {

    private static final String CACHE_DIR = "volley";

    private ShowRequestQueue() {
    }

    public static RequestQueue newRequestQueue(Context context, int threadPoolSize) {
        File cacheDir = new File(context.getCacheDir(), CACHE_DIR);
        Network network = new BasicNetwork(new HurlStack());
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network, threadPoolSize);
        queue.start();
        return queue;
    }
}
