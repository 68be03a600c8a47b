/*
 * Draws a paragraph's list marker in the leading margin of the first line, either as a text glyph
 * (a dot unless another character is given) or as a bitmap. It reserves 2 × radius + gap pixels of
 * margin on every line. Constructors set the gap, colour, size and bitmap. When colouring is on,
 * the shared paint's colour and text size are swapped in for the draw and then restored. Each draw
 * records the marker's position and measured glyph width for getBulletPosition, getTextWidth and
 * getValues to return, and only the gap, colour flag and colour go through a Parcel.
 */
package com.zoho.show.text.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Parcel;
import android.text.Layout;
import android.text.ParcelableSpan;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.util.ArrayMap;

public class DotBullet implements LeadingMarginSpan, ParcelableSpan {
    public static final int STANDARD_GAP_WIDTH = 2;
    /**
     * The dot stays when a constructor receives "default", the value BulletsAndNumbering uses for
     * unmapped characters.
     */
    private String mBulletChar = Character.toString('\u2022');

    private float mBulletSize = 12;
    private int textWidth;
    private int lineHeight =0;
    private float bulletX = 0;
    private float bulletY =0;

    private Bitmap bulletBitmap = null;

    ArrayMap<String, Object> arrayMap = new ArrayMap<>();
    private Rect bounds=new Rect();

    /**
     * Used as the marker's horizontal offset and, doubled, as part of the margin width.
     */
    private static int bulllet_radius = 3;

    private static Path sBulletPath;
    private final int mGapWidth;
    private final boolean mWantColor;
    private final int mColor;

    public DotBullet() {
        mGapWidth = STANDARD_GAP_WIDTH;
        mWantColor = false;
        mColor = 0;
    }

    public DotBullet(int gapWidth) {
        mGapWidth = gapWidth;
        mWantColor = false;
        mColor = 0;
    }

    public DotBullet(int gapWidth, int color) {
        mGapWidth = gapWidth;
        mWantColor = true;
        mColor = color;
    }

    public DotBullet(int gapWidth, int color, float size, int lineHeight, String bullet) {
        mGapWidth = gapWidth;
        // The bitmap field is still null when this line runs, so this constructor always turns
        // colouring on.
        mWantColor = bulletBitmap == null ? true : false;
        mColor = color;
        if (!bullet.equals("default"))
            mBulletChar = bullet;
        this.lineHeight = lineHeight;
        // Fractional sizes are truncated: 12.7 becomes 12.
        mBulletSize = (int) (size);
    }

    public DotBullet(int gapWidth, int color, float size, int lineHeight, String bullet, Bitmap bulletBitmap) {
        mGapWidth = gapWidth;
        // Here the parameter is tested, so passing a bitmap turns colouring off.
        mWantColor = bulletBitmap == null ? true : false;
        mColor = color;
        if (!bullet.equals("default"))
            mBulletChar = bullet;
        this.lineHeight = lineHeight;
        mBulletSize = (int) (size);
        this.bulletBitmap = bulletBitmap;
    }

    public DotBullet(int gapWidth,int gapBase, int color, int size, String bullet) {
        // The gap is gapWidth when gapBase is smaller, otherwise gapBase + 10: (20, 30) gives 40.
        if(gapBase < gapWidth)
            mGapWidth = gapWidth;
        else mGapWidth = gapBase+10;
        mWantColor = true;
        mColor = color;
        if (!bullet.equals("default"))
            mBulletChar = bullet;
        mBulletSize = (size);
    }

    public DotBullet(int gapWidth, int color, String bullet) {
        mGapWidth = gapWidth;
        mWantColor = true;
        mColor = color;
        if (!bullet.equals("default"))
            mBulletChar = bullet;
    }

    public DotBullet(Bitmap bulletBitmap) {
        mGapWidth = STANDARD_GAP_WIDTH;
        mWantColor = false;
        mColor = 0;
        this.bulletBitmap = bulletBitmap;
    }

    public DotBullet(Bitmap bulletBitmap, int size, int gapWidth) {
        mGapWidth = gapWidth;
        mWantColor = false;
        mColor = 0;
        mBulletSize = size;
        // The bitmap is scaled to a size × size square; a null bitmap leaves the glyph to be drawn
        // instead.
        if (bulletBitmap != null)
            this.bulletBitmap = Bitmap.createScaledBitmap(bulletBitmap, size, size, true);
    }

    /**
     * Reads the three ints in the order writeToParcelInternal writes them. Size, glyph, bitmap and
     * line height keep their defaults.
     */
    public DotBullet(Parcel src) {
        mGapWidth = src.readInt();
        mWantColor = src.readInt() != 0;
        mColor = src.readInt();
    }

    public void writeToParcel(Parcel dest, int flags) {
        writeToParcelInternal(dest, flags);
    }

    public void writeToParcelInternal(Parcel dest, int flags) {
        dest.writeInt(mGapWidth);
        dest.writeInt(mWantColor ? 1 : 0);
        dest.writeInt(mColor);
    }


    public int describeContents() {
        return 0;
    }

    public int getSpanTypeId() {
        return 8;
    }

    // declared by the platform's ParcelableSpan (hidden from the SDK's stubs, present in the host's android-all)
    public int getSpanTypeIdInternal() {
        return getSpanTypeId();
    }

    public int getLeadingMargin(boolean first) {
        // Every line gets the same width, first or not: gap 2 gives 6 + 2 = 8.
        return 2 * bulllet_radius + mGapWidth;
    }

    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                  int top, int baseline, int bottom,
                                  CharSequence text, int start, int end,
                                  boolean first, Layout layout) {
        // Only the line where this span begins draws the marker; wrapped lines keep the margin but
        // stay empty.
        if (((Spanned) text).getSpanStart(this) == start) {
            int saveColor = 0;
            float saveSize = 0;
            if (mWantColor) {
                // The paint is shared with the text, so its colour and text size are saved here
                // and put back after drawing.
                saveColor = p.getColor();
                saveSize = p.getTextSize();
                p.setColor(mColor);
                p.setTextSize(mBulletSize);
                p.getTextBounds(mBulletChar, 0, 1, bounds);
            }

            p.setStyle(Paint.Style.FILL);

            if (c.isHardwareAccelerated()) {
                c.save();
                c.translate(x + dir * bulllet_radius, (top + bottom) / 2.0f);
                c.restore();
            }
            if(bulletBitmap != null) {
                bulletX = x + dir * bulllet_radius;
                // The bitmap's top sits mBulletSize above the baseline, so a bitmap of that height
                // ends on the baseline: baseline 100 and size 18 give a top of 82.
                bulletY = baseline-mBulletSize;
                c.drawBitmap(bulletBitmap, x + dir * bulllet_radius, baseline - mBulletSize, p);
            }else   {
                bulletX = x+dir*bulllet_radius;
                bulletY = baseline;
                c.drawText(mBulletChar, x + dir * bulllet_radius, baseline, p);
                // Bounds are measured only when colouring is on, so otherwise this keeps the last
                // measured width, or 0 if there is none.
                textWidth = bounds.width();

            }

            if (mWantColor) {
                p.setColor(saveColor);
                p.setTextSize(saveSize);
            }
        }
    }

    /**
     * Returns the position from the most recent draw, which is 0 and 0 before any draw, in the
     * same map instance each time.
     */
    public ArrayMap<String, Object> getBulletPosition(){
        arrayMap.put("x",bulletX);
        arrayMap.put("y",bulletY);
        return arrayMap;
    }
    /**
     * Writes into the caller's map and returns it.
     */
    public ArrayMap<String, Object> getValues(ArrayMap<String, Object> arrayMap){
        arrayMap.put("char",mBulletChar);
        arrayMap.put("size", mBulletSize);
        arrayMap.put("gap",mGapWidth);
        arrayMap.put("color",mColor);
        arrayMap.put("bitmap",bulletBitmap);
        return arrayMap;
    }
    public int getTextWidth(){
        return textWidth;
    }

}
