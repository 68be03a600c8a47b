/*
 * Caches rendered tile bitmaps by string key and keeps their total size in kilobytes; once that
 * total reaches the maximum, the least recently used tiles are wiped and moved into a pool of
 * reusable bitmaps. getBitmapFromQueue hands pooled bitmaps back out for new tiles, and a separate
 * key set records work that is in progress. get, put, remove, trimming and both pool take and add
 * synchronize on the instance, while clearAll, the size queries and the running-key methods do
 * not.
 */
package com.zoho.sheet.android.integration.editor.view.grid.helper;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MemoryCachePreview implements GridDataControllerPreview.BitmapCache {


    private LinkedHashMap<String, TileInfoPreview> mMap;
    private Set<Bitmap> bitmapQueue;
    private LinkedHashSet<String> runningThreadsCache;
    /**
     * mSize is the sum of sizeOf over every bitmap held in mMap, in kilobytes, and mMaxSize uses
     * the same unit.
     */
    private int mSize, mMaxSize;

    public MemoryCachePreview(int maxSize){
        // Access order (the third argument true) makes get and put move an entry to the tail, so
        // the iterator's first entry is always the least recently used one.
        this.mMap = new LinkedHashMap<>(0, (float) 0.75, true);
        bitmapQueue = new LinkedHashSet<>();
        runningThreadsCache = new LinkedHashSet<>();
        this.mMaxSize = maxSize;
    }

    @Override
    public synchronized TileInfoPreview get(String key) {
        if (mMap.containsKey(key))
            return mMap.get(key);
        else return null;
    }

    @Override
    public synchronized TileInfoPreview put(String key, TileInfoPreview value) {
        if(value != null) {
            if (value.getBitmap() == null)
                return null;
            if (value.getBitmap() != null) {
                mSize += sizeOf(value.getBitmap());
                TileInfoPreview previous = mMap.put(key, value);
                if (previous != null) {
                    mSize -= sizeOf(previous.getBitmap());
                }
                // Because trimming runs while mSize >= max, a single entry whose size alone
                // reaches mMaxSize is evicted right after it is inserted.
                trimToSize(mMaxSize);
                return previous;
            }
        }
        return null;
    }

    @Override
    public synchronized Bitmap remove(String key) {
        if (mMap.containsKey(key)) {
            Bitmap previous = mMap.get(key).getBitmap();
            mSize -= sizeOf(previous);
            mMap.remove(key);
            return previous;
        } else {
            return null;
        }
    }

    @Override
    public void clearAll() {
        // A limit of -1 keeps the loop running for any non-negative total, so every entry with a
        // bitmap goes to the pool; the clear below then drops any entries the loop stopped at.
        trimToSize(-1);
    }

    public int getSize() {
        return mMap.size();
    }

    // Evicts least recently used tiles into the reusable bitmap queue until the size drops below max
    private synchronized void trimToSize(int max) {
        while (mSize >= max && !mMap.isEmpty()) {
            Map.Entry<String, TileInfoPreview> toEvict = this.mMap.entrySet().iterator().next(); // least used entry
            // The loop stops at the first entry without a bitmap, which leaves that entry and the
            // ones after it in place.
            if (toEvict == null || toEvict.getValue().getBitmap() == null)
                break;
            toEvict.getValue().getBitmap().eraseColor(Color.TRANSPARENT);
            bitmapQueue.add(toEvict.getValue().getBitmap());
            mMap.remove(toEvict.getKey());
            // The entry object is still readable after it is removed from the map, so its bitmap
            // size can be subtracted here.
            Bitmap removedBitmap = toEvict.getValue().getBitmap();
            mSize -= sizeOf(removedBitmap);
        }
        if(max == -1) {
            this.mMap.clear();
            this.mSize = 0;
        }
    }

    private int sizeOf(Bitmap output) {
        // Integer division truncates, so a bitmap under 1024 bytes counts as 0 toward the limit.
        return output.getByteCount()/1024;
    }

    @Override
    public synchronized Bitmap getBitmapFromQueue() {

        if(!isBitmapQueueEmpty()) {
            Iterator<Bitmap> iterator = bitmapQueue.iterator();
            Bitmap elem = null;
            if(iterator.hasNext()) {
                elem = iterator.next();
                iterator.remove();
                elem.eraseColor(Color.TRANSPARENT);
            }
            return elem;
        }
        return null;
    }

    @Override
    public synchronized void addToBitmapQueue(Bitmap bitmap) {
        // Pixels are cleared on entry so a pooled bitmap never carries old tile content.
        bitmap.eraseColor(Color.TRANSPARENT);
        bitmapQueue.add(bitmap);
    }

    @Override
    public int sizeOfBitmapQueue() {
        return bitmapQueue.size();
    }

    @Override
    public boolean isBitmapQueueEmpty() {
        return !(bitmapQueue.size() > 0);
    }

    @Override
    public void addToRunningThreadsCache(String key) {
        runningThreadsCache.add(key);
    }

    @Override
    public void clearRunningThreadCache() {
        runningThreadsCache.clear();
    }

    @Override
    public void removeFromRunningThreadsCache(String key) {
        runningThreadsCache.remove(key);
    }

    @Override
    public boolean isThreadRunning(String key) {
        if(runningThreadsCache.contains(key))
            return true;
        return false;
    }

}
