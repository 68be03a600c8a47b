/*
 * Sends a list of image requests through one ShowImageLoader and gathers the answers. Each success
 * is stored in a URL-keyed map and passed on at once, and each failure clears the overall status.
 * A shared counter triggers the batch delivery when the last request answers. The loader and the
 * callback are fixed at construction, and a null loader goes straight to imagesNotInCache.
 */
package com.zoho.show.extendedvolley;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches a list of images as one batch: each arrival is handed on with its URL, and once every
 * request has answered the URL-to-bitmap map is delivered with whether all succeeded. A loader
 * that can't fetch (no queue) reports imagesNotInCache instead.
 */
public class BatchedImageRequest {

    public interface BatchResponse {
        void deliverBatchResponse(Map<String, Bitmap> responseMap, boolean status);

        void deliverIndividualResponse(Bitmap response, String key);

        void imagesNotInCache();
    }

    public static class BatchedRequestParams {
        private String url;
        private Object tag;
        private String slideId;
        private String shapeId;
        private String innerShapeId;
        private int shapeType;
        /**
         * This defaults to true and is passed to the loader for each request as that request's
         * disk-cache choice.
         */
        private boolean shouldCache = true;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public String getSlideId() {
            return slideId;
        }

        public void setSlideId(String slideId) {
            this.slideId = slideId;
        }

        public String getShapeId() {
            return shapeId;
        }

        public void setShapeId(String shapeId) {
            this.shapeId = shapeId;
        }

        public String getInnerShapeId() {
            return innerShapeId;
        }

        public void setInnerShapeId(String innerShapeId) {
            this.innerShapeId = innerShapeId;
        }

        public int getShapeType() {
            return shapeType;
        }

        public void setShapeType(int shapeType) {
            this.shapeType = shapeType;
        }

        public boolean getShouldCache() {
            return shouldCache;
        }

        public void setShouldCache(boolean shouldCache) {
            this.shouldCache = shouldCache;
        }
    }

    private final ShowImageLoader imageLoader;
    private final BatchResponse batchResponse;

    public BatchedImageRequest(ShowImageLoader imageLoader, BatchResponse batchResponse) {
        this.imageLoader = imageLoader;
        this.batchResponse = batchResponse;
    }

    public void makeBatchRequest(List<BatchedRequestParams> params) {
        if (imageLoader == null) {
            batchResponse.imagesNotInCache();
            return;
        }
        // The counter and the status are held in one-element arrays because the anonymous
        // listeners can change only effectively final locals.
        final Map<String, Bitmap> responses = new HashMap<>();
        final int total = params.size();
        final int[] answered = {0};
        final boolean[] allOk = {true};
        // An empty list would get no callbacks at all, so the empty map is delivered here with
        // status true.
        if (total == 0) {
            batchResponse.deliverBatchResponse(responses, true);
            return;
        }
        for (BatchedRequestParams param : params) {
            final String key = param.getUrl();
            // A cached image answers inside this call, so when every URL is cached the batch is
            // delivered before the loop ends. Duplicate URLs share one map entry, but each one
            // still counts toward total.
            imageLoader.get(key, new ShowImageLoader.ImageListener() {
                @Override
                public void onResponse(ShowImageLoader.ImageContainer response, boolean isImmediate) {
                    responses.put(key, response.getBitmap());
                    batchResponse.deliverIndividualResponse(response.getBitmap(), key);
                    answer();
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed URL adds no map entry, so the delivered map then holds fewer
                    // entries than there were requests.
                    allOk[0] = false;
                    answer();
                }

                private void answer() {
                    answered[0]++;
                    // For example, with three requests where the second fails, the count reaches 3
                    // after the third answer. The map with two bitmaps is then delivered with
                    // status false.
                    if (answered[0] == total) {
                        batchResponse.deliverBatchResponse(responses, allOk[0]);
                    }
                }
            }, param.getTag(), param.getShouldCache());
        }
    }
}
