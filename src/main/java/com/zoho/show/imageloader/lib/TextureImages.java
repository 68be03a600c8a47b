package com.zoho.show.imageloader.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.ArrayMap;

import java.io.IOException;
import java.io.InputStream;

/**
 * The texture images of texture fills, decoded once from the app's assets folder "textures"
 * (name without extension to bitmap). ShowConfig creates it when the map is still empty.
 */
public class TextureImages {

    public static final ArrayMap<String, Bitmap> textures = new ArrayMap<>();

    public TextureImages(Context context) {
        try {
            String[] names = context.getAssets().list("textures");
            if (names == null) {
                return;
            }
            for (String name : names) {
                try (InputStream in = context.getAssets().open("textures/" + name)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        int dot = name.lastIndexOf('.');
                        textures.put(dot > 0 ? name.substring(0, dot) : name, bitmap);
                    }
                }
            }
        } catch (IOException e) {
            ImageExceptions.logExceptions(e);
        }
    }
}
