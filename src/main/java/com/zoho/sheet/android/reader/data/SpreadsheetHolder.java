/*
 * Keeps process-wide viewer state behind a lazily created single instance. That state covers a
 * static bitmap cache keyed by path, a gallery cache sized from the memory class, a
 * name-to-typeface map, the icon-set style holder, the device density and an image-file counter.
 * The font map starts empty until loadFonts runs, and getGalleryCache returns null until
 * initGalleryCache runs.
 */
package com.zoho.sheet.android.reader.data;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.LruCache;

import com.zoho.sheet.android.reader.model.IconSetStyleHolder;
import com.zoho.sheet.android.utils.ZSLogger;
import com.zoho.sheet.android.viewer.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SpreadsheetHolder {
    /**
     * This is the same -1 that deviceDensity starts at, so callers can compare against it to see
     * that no density has been set.
     */
    public static float device_density_null = -1;
    private static SpreadsheetHolder holder;
    /**
     * The max heap is held in kilobytes because the image cache measures its limit in KB. For
     * example, a 256 MB heap gives 262144, so cacheMemorySize is 32768.
     */
    static int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
    static int cacheMemorySize = maxMemory / 8;
    private static LruCache<String, Bitmap> cachedImages = new LruCache<String, Bitmap>(cacheMemorySize) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // The entry weight is in KB to match the limit. A 1000x1000 ARGB_8888 bitmap is
            // 4,000,000 bytes and counts as 3906.
            return bitmap.getByteCount() / 1024;
        }
    };
    Context applicationContext;
    LruCache<Integer, Bitmap> galleryCache;
    boolean viewMode;
    float deviceDensity = -1;
    IconSetStyleHolder iconSetStyleHolder;
    HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();
    int imgFileCounter = 0;

    private SpreadsheetHolder() {
        iconSetStyleHolder = new IconSetStyleHolder();
    }

    public static SpreadsheetHolder getInstance() {
        if (holder == null) {
            holder = new SpreadsheetHolder();
        }
        return holder;
    }

    public float getDeviceDensity() {
        return deviceDensity;
    }

    public void setDeviceDensity(float deviceDensity) {
        this.deviceDensity = deviceDensity;
    }

    public void loadFonts(Context context) {
        boolean needToLoadFallbackFonts = false;
        try {
            // The keys are lowercased because getFont lowercases its argument before lookup. If
            // either asset fails, the flag makes the system sans-serif faces fill these keys
            // later.
            fonts.put("Roboto-Medium".toLowerCase(), Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
            fonts.put("Roboto-Regular".toLowerCase(), Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
        } catch (Exception e) {
            needToLoadFallbackFonts = true;
        }
        String[] FONT_STYLES = context.getResources().getStringArray(R.array.font_style);
        try {
            // Match the configured font styles against the system font map, read through reflection
            Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            Field mFontsMapField = Typeface.class.getDeclaredField("sSystemFontMap");
            mFontsMapField.setAccessible(true);
            Map<String, Typeface> mFontsMap = (Map<String, Typeface>) mFontsMapField.get(typeface);
            Iterator<String> mKeysIterator = mFontsMap.keySet().iterator();
            for (String fontStyle : FONT_STYLES) {
                // The match ignores case on both sides and uses containment, so the first key in
                // map order that contains the style wins. For example, "Serif" would match
                // "sans-serif".
                fontStyle = fontStyle.toLowerCase();
                while (mKeysIterator.hasNext()) {
                    String fontKey = mKeysIterator.next();
                    ZSLogger.LOGD("FONTCHECK", "loadFonts " + fontKey + " keysss  >>>>  " + fontStyle.toLowerCase());
                    if (fontKey.toLowerCase().contains(fontStyle)) {
                        fonts.put(fontStyle, mFontsMap.get(fontKey));
                        ZSLogger.LOGD("FONTCHECK","loadFonts inserted " + fontStyle + " " + mFontsMap.get(fontKey));
                        break;
                    }
                }
                // The inner loop leaves the iterator part-way through or exhausted, so it is
                // recreated to let the next style scan every key again.
                mKeysIterator = mFontsMap.keySet().iterator();
            }
            // This fallback runs only if the reflective read succeeded. If that read throws, fonts
            // keeps only what the asset step added.
            if (needToLoadFallbackFonts && mFontsMap.containsKey("sans-serif")) {
                fonts.put("Roboto-Regular".toLowerCase(), mFontsMap.get("sans-serif"));
            }
            if (needToLoadFallbackFonts && mFontsMap.containsKey("sans-serif-medium")) {
                fonts.put("Roboto-Medium".toLowerCase(), mFontsMap.get("sans-serif-medium"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lookup ignores case. An unknown name gets the roboto-regular entry, which is null if neither
     * the asset nor the fallback stored it.
     */
    public Typeface getFont(String font) {
        if (fonts.containsKey(font.toLowerCase())) {
            ZSLogger.LOGD("FONTCHECK","getFont " + font);
            return fonts.get(font.toLowerCase());
        } else {
            ZSLogger.LOGD("FONTCHECK","getFont not found " + font);
            return fonts.get("Roboto-Regular".toLowerCase());
        }
    }

    public void reset() {
        viewMode = false;
    }

    public Context getApplicationContext() {
        return this.applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public void initGalleryCache(ActivityManager am) {
        // memoryClass is in megabytes, and the gallery gets a quarter of it in bytes, with entries
        // also weighed in bytes. For example, 128 gives a cap of 33554432.
        int b = 1024 * 1024 * am.getMemoryClass();
        galleryCache = new LruCache<Integer, Bitmap>(b / 4) {

            @Override
            protected int sizeOf(Integer key, Bitmap bitmap) {

                return bitmap.getByteCount();
            }
        };
    }

    public LruCache<Integer, Bitmap> getGalleryCache() {
        return galleryCache;
    }

    public IconSetStyleHolder getIconSetStyleHolder() {
        return iconSetStyleHolder;
    }

    public LruCache<String, Bitmap> getCachedImages() {
        return cachedImages;
    }

    public void addImageToCache(String path, Bitmap bitmap) {
        cachedImages.put(path, bitmap);
    }

    public static void clearImageCache() {
        cachedImages.evictAll();
    }



    public int getImgFileCounter() {
        return imgFileCounter;
    }

    public void incrementFileCounter(){
        imgFileCounter++;
    }

    /**
     * The counter clamps at zero: a decrement at 0 yields -1, which is raised straight back to 0.
     */
    public void decrementFileCounter(){
        --imgFileCounter;
        imgFileCounter = Math.max(imgFileCounter,0);
    }



}
