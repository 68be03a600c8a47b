/*
 * Pairs a TextBody with its current scale and a string-keyed map of extra values that callers
 * store and query.
 */
package com.zoho.show.text.utils;

import android.graphics.PointF;
import android.util.ArrayMap;

import com.zoho.shapes.TextBodyProtos;

/**
 * This class is for maintaining the current scale of the TextBody.
 */
public class TextWrapper {

    public TextBodyProtos.TextBody textBody;
    private PointF scale;

    private ArrayMap<String, Object> tag;

    public TextWrapper(TextBodyProtos.TextBody textBody) {
        // Scale starts at 1,1 and the tag map starts empty, so get and hasKey work before any put.
        this.scale = new PointF(1,1);
        this.tag = new ArrayMap<>();
        this.textBody = textBody;
    }

    public void put(String key, Object value) { tag.put(key, value); }

    public Object get(String key) { return tag.get(key);   }

    /**
     * Returns the held PointF itself, so changing it changes this wrapper's scale.
     */
    public PointF getScale() { return scale;  }

    public void setScale(PointF scale){ this.scale = scale; }

    public void setTag(ArrayMap<String, Object> tag) { this.tag = tag;  }

    public boolean hasKey(String key) { return tag.containsKey(key);  }
}
