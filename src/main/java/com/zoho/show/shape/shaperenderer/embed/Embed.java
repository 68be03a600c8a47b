package com.zoho.show.shape.shaperenderer.embed;

import android.util.ArrayMap;

import com.zoho.shapes.NonVisualPropsProtos.NonVisualProps.EmbedFile;

/**
 * Reads a shape's embedded file: the address its web view loads, or for a tweet feed the details
 * the slideshow's feed loader needs (shape id, feed type "marked" or live, the marked tweet ids,
 * the search keyword and the owner's user id).
 */
public class Embed {

    public static ArrayMap<String, Object> embedTwitter(EmbedFile embedFile, String shapeId) {
        EmbedFile.TwitterData twitter = embedFile.getTwitter();
        ArrayMap<String, Object> data = new ArrayMap<>();
        data.put("shapeId", shapeId);
        data.put("type", twitter.getType());
        data.put("tweetIds", twitter.getTweetIdsList());
        data.put("keyword", twitter.getKeyword());
        data.put("zuId", twitter.getZuId());
        return data;
    }

    public static String getEmbed(EmbedFile embedFile) {
        return embedFile.getCode();
    }
}
