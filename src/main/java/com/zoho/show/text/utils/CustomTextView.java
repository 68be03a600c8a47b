/*
 * Draws the view's text one character or one word at a time, each item with its own reveal
 * progress, translation, scale, rotation and alpha, plus an optional character or bitmap bullet.
 * Callers set the text through setCustomText, which sizes the per-character arrays, and supply one
 * paint per character index through setPaintList or setTextPaintList. After that, animate,
 * animateBullet and animateView store new values and invalidate. On the first draw after new text,
 * calculateTextPosition reads the layout to fill character positions and per-word lengths. onDraw
 * then draws each item in one of two ways: fully shown with its transforms, or partly revealed,
 * either by stroking part of its outline or by erasing a mask built by getAnimationPath.
 */
package com.zoho.show.text.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextPaint;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;

/**
 * Text view that draws its characters, words and bullet with per-item animation values.
 */


public class CustomTextView extends AppCompatTextView {

    /**
     * Per-character arrays, all sized to the text length by setCustomText and indexed by character
     * offset. A values entry of 1 means the item is fully revealed and drawn with its transforms;
     * anything else takes a reveal branch. x and y hold layout positions filled by
     * calculateTextPosition. In word mode only the entry at a word's first index is read for
     * progress, translation, scale, rotation and alpha.
     */
    private float[] values,transX,transY,scaleX,scaleY,alpha, x, y, rotate;
    /**
     * wordAnimation switches onDraw to whole-word groups, pathAnimation reveals outlines by path
     * length instead of masking, viewAnimation adds a mask over the whole view, and calucaulated
     * records that positions exist for the current text.
     */
    private boolean animation, wordAnimation, pathAnimation, viewAnimation, calucaulated;
    /**
     * Shape selectors read by getAnimationPath; NONE still produces the wheel shape, with 2 as its
     * parameter.
     */
    public static final int NONE = 0;
    public static final int WHEEL_ANIMATION = 1;
    public static final int CHECKERS_HOR_ANIMATION = 2;
    public static final int CHECKERS_VER_ANIMATION = 3;
    public static final int WEDGE_ANIMATION = 4;
    public static final int SPLIT = 5;
    public static final int BLINDS_HOR = 6;
    public static final int BLINDS_VER = 7;
    public static final int PEEK = 8;
    public static final int GEOMETRIC = 9;
    /**
     * For each index where a word, or the part of a word lying on one line, begins, the number of
     * characters in that group; other indexes keep the default 1 from setCustomText, and onDraw
     * skips entries of 0.
     */
    private int[] wordCount;
    /**
     * bulletSize is the side of the scaled bullet bitmap and lifts its top above the baseline,
     * indent shifts the bullet right, animationTypeValue and ordinal are extra shape parameters
     * passed to getAnimationPath.
     */
    private int bulletSize, animationTypeValue, indent,ordinal;
    int animationType;
    private boolean animationVariant;
    /**
     * Bullet counterparts of the per-character arrays; bulletValue 1 draws the bullet transformed,
     * other values reveal it.
     */
    float bulletValue, bulletAlpha, bulletRotate, bulletScaleX, bulletScaleY, bulletTransX,bulletTransY;
    /**
     * Progress of the mask drawn over the whole view when viewAnimation is on.
     */
    private float viewValue;
    private Bitmap bulletImage;
    private boolean hasBullet;
    private float lineSpace,bulletY,bulletX;
    Canvas newCanvas;
    Rect bounds1;
    Path mPath ;
    private boolean measured;
    SpannableString str;
    /**
     * CLEAR transfer mode: a path drawn with it erases pixels already on the canvas, which is how
     * unrevealed parts of glyphs are hidden.
     */
    PorterDuffXfermode porterDuffmode;
    private String bulletString;
    /**
     * bulletPaint draws the bullet and is changed during drawing (alpha, style, transfer mode);
     * initBulletPaint is created empty and only handed out by getInitBulletPaint.
     */
    private TextPaint bulletPaint, initBulletPaint;
    Path textPath;
    Path path;
    Path rectPath;
    Rect rect;


    /**
     * One paint per character index, changed during drawing (alpha, stroke style, transfer mode);
     * the parallel init list holds the untouched copies made in setPaintList.
     */
    ArrayList<TextPaint> paintArrayList;
    ArrayList<TextPaint> initPaintArrayList;

    /**
     * clippath gathers the trimmed outline segments to stroke, and mMeasure walks the contours of
     * textPath.
     */
    Path clippath;
    PathMeasure mMeasure;


    /**
     * All three constructors set the same starting state and then call init, so any new default
     * has to be added to each of them.
     */
    public CustomTextView(Context context) {
        super(context);
        path = new Path();
        rect = new Rect();
        paintArrayList = new ArrayList<>();
        initPaintArrayList = new ArrayList<>();
        bulletString =Character.toString('\u2022');
        hasBullet = false;
        bulletPaint = new TextPaint();
        initBulletPaint = new TextPaint();
        str = new SpannableString("");
        textPath = new Path();
        mPath = new Path();
        wordAnimation = false;
        measured = false;
        pathAnimation = false;
        clippath = new Path();
        mMeasure = new PathMeasure();
        rectPath = new Path();
        bounds1 = new Rect();
        calucaulated = false;
        viewAnimation = false;
        animation = false;
        animationType = 0;
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        path = new Path();
        rect = new Rect();
        paintArrayList = new ArrayList<>();
        initPaintArrayList = new ArrayList<>();
        bulletString =Character.toString('\u2022');
        hasBullet = false;
        bulletPaint = new TextPaint();
        initBulletPaint = new TextPaint();
        str = new SpannableString("");
        textPath = new Path();
        mPath = new Path();
        wordAnimation = false;
        measured = false;
        pathAnimation = false;
        clippath = new Path();
        rectPath = new Path();
        mMeasure = new PathMeasure();
        bounds1 = new Rect();
        calucaulated = false;
        viewAnimation = false;
        animation = false;
        animationType = 0;
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        path = new Path();
        rect = new Rect();
        paintArrayList = new ArrayList<>();
        initPaintArrayList = new ArrayList<>();
        bulletString =Character.toString('\u2022');
        hasBullet = false;
        bulletPaint = new TextPaint();
        initBulletPaint = new TextPaint();
        str = new SpannableString("");
        textPath = new Path();
        mPath = new Path();
        wordAnimation = false;
        measured = false;
        pathAnimation = false;
        clippath = new Path();
        rectPath = new Path();
        mMeasure = new PathMeasure();
        bounds1 = new Rect();
        calucaulated = false;
        viewAnimation = false;
        animation = false;
        animationType = 0;
        init();
    }

    /**
     * On API 23 and above hyphenation is turned off; the CLEAR transfer mode and a placeholder
     * Canvas, which onDraw later replaces, are created once here.
     */
    void init(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
        }
        porterDuffmode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        newCanvas = new Canvas();

    }

    /**
     * This method is overrided to draw animated text in canvas
     *
     * @param newCanvas canvas the bullet, the text and the reveal masks are drawn on;
     * it is kept afterwards for {@link #getCanvas()}
     */
    @Override
    protected void onDraw(Canvas newCanvas) {
        // The parent is cast to LinearLayout, so this view must sit directly inside one. degree
        // turns the parent's rotation back: a parent at 90 gives -90 and a parent at 270 gives 360
        // - 270 = 90. getRotatedValue then uses it to move each draw point.
        float rot = ((LinearLayout) getParent()).getRotation();
        float degree=0;

        if(rot <=180) {
            degree = -((LinearLayout) getParent()).getRotation();
        }
        else {
            degree = 360 - ((LinearLayout) getParent()).getRotation();
        }

        // Positions need a finished layout, so they are computed on the first draw. The flag is
        // cleared when new text is set, so this runs again for each new text.
        if (!calucaulated) {
            calculateTextPosition();
        }

        Layout layout = getLayout();

        // With empty text nothing is drawn, but the canvas is still stored at the end.
        if (getText().length() > 0) {
            if(hasBullet){
                // The bullet always sits on the first line's baseline, replacing any y given
                // through setBulletPosition.
                bulletY = layout.getLineBaseline(0);
                if (bulletImage != null) {
                    // Reveal branch for an image bullet. The whole bitmap is drawn first, then the
                    // part of its box outside the animation shape is erased. The op with
                    // REVERSE_DIFFERENCE leaves mPath as rectPath minus the shape, so only the
                    // shape stays visible.
                    if (bulletValue != 1f) {
                        rectPath.reset();
                        layout.getLineBounds(0, rect);
                        float left = bulletX + indent;
                        float top, width, height;
                        rectPath.reset();
                        width = bulletImage.getWidth();
                        height = bulletImage.getWidth();
                        top = bulletY - bulletSize;
                        mPath.reset();
                        rectPath.moveTo(left, top);
                        rectPath.lineTo(left, top + height);
                        rectPath.lineTo(left + width, top + height);
                        rectPath.lineTo(left + width, top);
                        rectPath.lineTo(left, top);
                        rectPath.close();
                        // The bitmap must be drawn before the mask, because the CLEAR draw can
                        // only erase pixels that are already there.
                        newCanvas.drawBitmap(bulletImage,bulletX+indent,bulletY - bulletSize, bulletPaint);
                        mPath = getAnimationPath(bulletValue, left, top, width, height);
                        mPath.op(rectPath, Path.Op.REVERSE_DIFFERENCE);
                        bulletPaint.setXfermode(porterDuffmode);
                        newCanvas.drawPath(mPath, bulletPaint);
                        bulletPaint.setXfermode(null);
                    } else {
                        // Fully revealed image bullet. Rotation and scale pivot on half the bitmap
                        // size, measured from the canvas origin, and the draw point is turned by
                        // degree about that same pivot.
                        layout.getLineBounds(0, rect);
                        float a = bulletImage.getHeight() / 2;
                        newCanvas.save();
                        float b = bulletImage.getWidth() / 2;
                        newCanvas.rotate(bulletRotate, b, a);
                        newCanvas.scale(bulletScaleX, bulletScaleY, b, a);
                        // Alpha is kept as a float in the 0–255 range and truncated for the paint.
                        bulletPaint.setAlpha((int) bulletAlpha);
                        PointF pt = getRotatedValue(degree, (bulletX + bulletTransX + indent) , (bulletY - bulletSize + bulletTransY), b,a);
                        newCanvas.drawBitmap(bulletImage, pt.x, pt.y, bulletPaint);
                        newCanvas.restore();
                    }
                } else {
                    if (bulletValue != 1f) {
                        // Outline reveal for a character bullet. Each character becomes a path,
                        // and every contour is trimmed to bulletValue of its length: at 0.5, half
                        // of each stroke of the glyph is drawn.
                        if (pathAnimation) {
                            for(int i=0; i<bulletString.length(); i++)
                            {
                                bulletPaint.getTextPath(String.valueOf(bulletString.charAt(i)), 0, 1, bulletX + indent, bulletY, textPath);
                                bulletPaint.setAlpha((int) bulletAlpha);
                                bulletPaint.setStyle(Paint.Style.STROKE);
                                mMeasure.setPath(textPath, false);
                                //remove element in temp path
                                clippath.reset();
                                do {
                                    // Segments are appended to clippath for each contour until
                                    // nextContour reports none left, so one drawPath strokes them
                                    // all.
                                    mMeasure.getSegment(0, mMeasure.getLength() * bulletValue, clippath, true);
                                } while (mMeasure.nextContour());
                                newCanvas.drawPath(clippath, bulletPaint);
                            }

                        } else {
                            // Mask reveal for a character bullet. The box is the bullet's measured
                            // width across the first line's full height, taken from getLineBounds.
                            rectPath.reset();
                            layout.getLineBounds(0, rect);
                            float left = bulletX+indent;
                            float top, width, height;
                            rectPath.reset();
                            height = rect.height();
                            width = bulletPaint.measureText(bulletString,0, bulletString.length());
                            top = rect.top;
                            mPath.reset();
                            rectPath.moveTo(left, top);
                            rectPath.lineTo(left, top + height);
                            rectPath.lineTo(left + width, top + height);
                            rectPath.lineTo(left + width, top);
                            rectPath.lineTo(left, top);
                            rectPath.close();
                            newCanvas.drawText(bulletString, bulletX+indent, bulletY, bulletPaint);
                            mPath = getAnimationPath(bulletValue, left, top, width, height);
                            mPath.op(rectPath, Path.Op.REVERSE_DIFFERENCE);
                            bulletPaint.setXfermode(porterDuffmode);
                            newCanvas.drawPath(mPath, bulletPaint);
                            bulletPaint.setXfermode(null);
                        }

                    } else {
                        layout.getLineBounds(0, rect);
                        // Pivot is half the first line's height and half the bullet's width, the
                        // same scheme as the image bullet.
                        float a = rect.height() / 2;
                        newCanvas.save();
                        float b = bulletPaint.measureText(bulletString, 0, bulletString.length()) / 2;
                        newCanvas.rotate(bulletRotate, b, a);
                        newCanvas.scale(bulletScaleX, bulletScaleY, b, a);
                        bulletPaint.setAlpha((int) bulletAlpha);
                        PointF pt = getRotatedValue(degree, (bulletX + bulletTransX + indent) , bulletY + bulletTransY,b, a);
                        newCanvas.drawText(bulletString, pt.x, pt.y, bulletPaint);
                        newCanvas.restore();
                    }
                }
            }

            // The spannable is refreshed from the current text on every draw, so charAt matches
            // what the layout holds.
            str = SpannableString.valueOf(getText());
            for (int i = 0; i < getText().length(); i++) {
                // Fully revealed item, drawn with its transforms. The pivot height a sits at line
                // top plus 1.25 times half the distance from the line top to the baseline: top 0
                // and baseline 40 give 25.
                if (values[i] == 1f) {
                    float a, b, c, height;
                    int line = layout.getLineForOffset(i);
                    layout.getLineBounds(line, rect);
                    height = rect.height();
                    a = (height / 2);
                    c = layout.getLineBaseline(line);
                    a = rect.top + (1.25f * ((c - rect.top) / 2));
                    if (!wordAnimation) {
                        newCanvas.save();
                        // Character mode pivots on the horizontal centre of the glyph: x[i] plus
                        // half its advance.
                        b = x[i] + (paintArrayList.get(i).measureText(String.valueOf(str.charAt(i)), 0, 1) / 2);
                        newCanvas.rotate(rotate[i], b, a);
                        newCanvas.scale(scaleX[i], scaleY[i], b, a);
                        paintArrayList.get(i).setAlpha((int) alpha[i]);
                        // Unlike scale and rotation, the draw point is turned about the glyph's
                        // own origin x[i], y[i].
                        PointF pt = getRotatedValue(degree, x[i]+transX[i], y[i]+transY[i], x[i],y[i]);
                        newCanvas.drawText(String.valueOf(str.charAt(i)), pt.x, pt.y, paintArrayList.get(i));
                        newCanvas.restore();
                    } else {
                        // Word mode draws wordCount[i] characters with the transforms at index i,
                        // pivoting on the word's centre. For example, x[i]=10 and a last character
                        // at 40 with advance 8 give wordLength 38 and b = 29.
                        if (wordCount[i] == 0) {
                            continue;
                        } else {
                            float wordLength = (x[i + wordCount[i] - 1] - x[i]) + paintArrayList.get(i + wordCount[i] - 1).measureText(String.valueOf(str.charAt(i + wordCount[i] - 1)), 0, 1);
                            b = x[i] + (wordLength / 2);
                            newCanvas.save();
                            newCanvas.rotate(rotate[i], b, a);
                            newCanvas.scale(scaleX[i], scaleY[i], b, a);
                            for (int k = 0; k < wordCount[i]; k++) {
                                // Stops a group from reading past the end of the text.
                                if ((i + k) >= str.length())
                                    break;
                                paintArrayList.get(i + k).setAlpha((int) alpha[i]);
                                PointF pt = getRotatedValue(degree,  x[i+k]+transX[i], y[i+k]+transY[i],b,a);
                                newCanvas.drawText(String.valueOf(str.charAt(i + k)), pt.x, pt.y, paintArrayList.get(i + k));
                            }
                            newCanvas.restore();
                        }
                        // Jumps to the group's last index so the loop's increment lands on the
                        // next group: wordCount 5 at i=3 sets i to 7, and the next pass uses 8.
                        i += wordCount[i] - 1;
                    }
                } else {
                    // Partial reveal: either outline trimming or a CLEAR mask, chosen by
                    // pathAnimation.
                    if (!wordAnimation) {
                        if (pathAnimation) {
                            // The outline is built at the character's stored baseline position,
                            // then each contour is trimmed to values[i] of its length and stroked.
                            paintArrayList.get(i).getTextPath(String.valueOf(str.charAt(i)), 0, 1, x[i], y[i], textPath);
                            paintArrayList.get(i).setAlpha((int) alpha[i]);
                            paintArrayList.get(i).setStyle(Paint.Style.STROKE);
                            mMeasure.setPath(textPath, false);
                            //remove element in temp path
                            clippath.reset();
                            do {
                                mMeasure.getSegment(0, mMeasure.getLength() * values[i], clippath, true);
                            } while (mMeasure.nextContour());
                            newCanvas.drawPath(clippath, paintArrayList.get(i));

                        } else {
                            // Mask box for one character: left edge from getPrimaryHorizontal plus
                            // left padding, top from the line top plus top padding, line height,
                            // glyph advance width. The glyph is drawn first and the box minus the
                            // shape is then erased.
                            rectPath.reset();
                            layout.getLineBounds(layout.getLineForOffset(i), rect);
                            float left = layout.getPrimaryHorizontal(i)+getPaddingLeft();
                            float top, width, height;
                            rectPath.reset();
                            height = rect.height();
                            width = paintArrayList.get(i).measureText(String.valueOf(str.charAt(i)), 0, 1);
                            top = rect.top + getPaddingTop();
                            mPath.reset();
                            rectPath.moveTo(left, top);
                            rectPath.lineTo(left, top + height);
                            rectPath.lineTo(left + width, top + height);
                            rectPath.lineTo(left + width, top);
                            rectPath.lineTo(left, top);
                            rectPath.close();
                            paintArrayList.get(i).setAlpha((int) alpha[i]);
                            newCanvas.drawText(String.valueOf(str.charAt(i)), x[i], y[i], paintArrayList.get(i));
                            mPath = getAnimationPath(values[i], left, top, width, height);
                            mPath.op(rectPath, Path.Op.REVERSE_DIFFERENCE);
                            paintArrayList.get(i).setXfermode(porterDuffmode);
                            newCanvas.drawPath(mPath, paintArrayList.get(i));
                            paintArrayList.get(i).setXfermode(null);
                        }
                    } else {
                        if (wordCount[i] == 0) {
                            continue;
                        } else {
                            // Outline reveal for a word: every character in the group is trimmed
                            // by the group's progress values[i] and drawn with alpha[i].
                            if (pathAnimation) {
                                float transX=values[i];
                                PathMeasure mMeasure= new PathMeasure();
                                for(int j=0;j<wordCount[i];j++) {
                                    if ((i + j) >= str.length())
                                        break;
                                    paintArrayList.get(i+j).getTextPath(String.valueOf(str.charAt(i+j)), 0, 1, x[i+j], y[i+j], textPath);
                                    paintArrayList.get(i+j).setAlpha((int) alpha[i]);
                                    paintArrayList.get(i+j).setStyle(Paint.Style.STROKE);
                                    mMeasure.setPath(textPath, false);
                                    //remove element in temp path
                                    clippath.reset();
                                    do {
                                        mMeasure.getSegment(0, mMeasure.getLength() * values[i], clippath, true);
                                    } while (mMeasure.nextContour());
                                    newCanvas.drawPath(clippath, paintArrayList.get(i+j));
                                }
                            }
                            else
                            {
                                // Mask reveal for a word. One box runs from the first character's
                                // x to the end of the last character across the line height. All
                                // characters are drawn, and then a single CLEAR draw with the
                                // first character's paint erases what lies outside the shape.
                                float transX=values[i];
                                int line = layout.getLineForOffset(i);
                                layout.getLineBounds(line, rect);
                                float left = layout.getPrimaryHorizontal(i)+getPaddingLeft();
                                float top, width, height;
                                rectPath.reset();
                                height = rect.height();
                                width = (x[i+wordCount[i]-1]+paintArrayList.get(i).measureText(String.valueOf(str.charAt(i+wordCount[i]-1)), 0, 1))-x[i];
                                top = rect.top + getPaddingTop();
                                if (line > 0) {
                                    Paint.FontMetrics metrics = getPaint().getFontMetrics();
                                    rect.top = (int) (rect.top + (-metrics.top + metrics.ascent));
                                }
                                rectPath.reset();
                                mPath.reset();
                                rectPath.moveTo(left, top);
                                rectPath.lineTo(left, top + height);
                                rectPath.lineTo(left + width, top + height);
                                rectPath.lineTo(left + width, top);
                                rectPath.lineTo(left, top);
                                rectPath.close();
                                mPath = getAnimationPath(transX, left, top, width, height);
                                for (int k = 0; k < wordCount[i]; k++) {
                                    if ((i + k) >= str.length())
                                        break;
                                    paintArrayList.get(i+k).setAlpha((int) alpha[i]);
                                    newCanvas.drawText(String.valueOf(str.charAt(i + k)), x[i + k], y[i + k] + paintArrayList.get(i + k).baselineShift, paintArrayList.get(i + k));
                                }
                                mPath.op(rectPath, Path.Op.REVERSE_DIFFERENCE);
                                paintArrayList.get(i).setXfermode(porterDuffmode);
                                newCanvas.drawPath(mPath, paintArrayList.get(i));
                                paintArrayList.get(i).setXfermode(null);
                            }
                            i += wordCount[i] - 1;
                        }
                    }
                }
            }
            // The view-wide mask runs after all text and the bullet, so it can hide any of them.
            // It uses the paint at index 0, so at least one paint must be present.
            if (viewAnimation) {
                if (str.length() > 0) {
                    float width, height;
                    rectPath.reset();
                    rectPath.reset();
                    height = getHeight();
                    width = getWidth();
                    mPath.reset();
                    rectPath.moveTo(0, 0);
                    rectPath.lineTo(0, height);
                    rectPath.lineTo(width, height);
                    rectPath.lineTo(width, 0);
                    rectPath.lineTo(0, 0);
                    rectPath.close();
                    mPath = getAnimationPath(viewValue, 0, 0, width, height);
                    mPath.op(rectPath, Path.Op.REVERSE_DIFFERENCE);
                    paintArrayList.get(0).setXfermode(porterDuffmode);
                    newCanvas.drawPath(mPath, paintArrayList.get(0));
                    paintArrayList.get(0).setXfermode(null);
                }
            }
        }
        // Keeps the canvas of the last draw for getCanvas.
        this.newCanvas=newCanvas;
    }

    /**
     * Two passes over the laid-out text, so getLayout must be ready, as it is during onDraw. The
     * first pass fills wordCount at each word start, splitting a word that wraps into one group
     * per line. The second pass sets each x from getPrimaryHorizontal plus left padding and each y
     * from the line baseline plus the paint's baselineShift. The flag is set even for empty text.
     */
    private void calculateTextPosition()
    {
        if (getText().length() > 0) {
            String[] words = getText().toString().split("\\s+");
            int iterator =0;
            int wordCountIterator =0;
            Layout layout = getLayout();
            for(int k = 0; k < getText().length(); k++)
            {
                if(wordCountIterator<words.length)
                {
                    // Compares the lines of the word's first and last characters to decide whether
                    // it fits on one line.
                    if(layout.getLineForOffset(k)==layout.getLineForOffset(k+words[wordCountIterator].length()-1))
                    {
                        // k is the index where the current word starts in the text.
                        wordCount[k]= words[wordCountIterator].length();
                    }
                    else
                    {
                        // Split case, example "hello" wrapping after "hel": at j=3 the line
                        // changes, so wordCount[k]=3 and iterator becomes 3. After the loop 3 < 4,
                        // so wordCount[k+3]=2.
                        iterator=0;
                        for(int j = 0; j<words[wordCountIterator].length(); j++)
                        {
                            if(layout.getLineForOffset(k+iterator)!=layout.getLineForOffset(k+j))
                            {
                                wordCount[k+iterator] = j-iterator;
                                iterator = j;
                            }
                        }
                        // The tail group is written only when more than one character remains; a
                        // single-character tail keeps its default of 1, which is the same count.
                        if(iterator < words[wordCountIterator].length()-1)
                        {
                            wordCount[k+iterator] = words[wordCountIterator].length()-iterator;
                        }
                    }
                    // k jumps past the word, and the loop's k++ steps over one separator. The walk
                    // therefore expects exactly one whitespace character between words and none
                    // before the first.
                    if(wordCountIterator<words.length)
                        k+=words[wordCountIterator].length();
                    wordCountIterator++;
                }
            }

            for (int i = 0; i < getText().length(); i++) {
                int line = layout.getLineForOffset(i);
                layout.getLineBounds(line, rect);
                float xDelta = layout.getPrimaryHorizontal(i);
                x[i] = xDelta+getPaddingLeft();
                y[i] = layout.getLineBaseline(line)+paintArrayList.get(i).baselineShift;
            }
        }
        calucaulated=true;
    }

    /**
     * index must be below the text length set by setCustomText; invalidate schedules onDraw to
     * show the new values.
     */
    public void animate (float value,float transX,float transY,float scaleX,float scaleY,int index,float alpha, float rotate){
        values[index]=value;
        this.alpha[index]=alpha;
        this.scaleX[index]=scaleX;
        this.scaleY[index]=scaleY;
        this.transX[index]=transX;
        this.transY[index]=transY;
        this.rotate[index] = rotate;
        invalidate();
    }


    /**
     * Rotates point (x, y) by angle degrees about (x0, y0) with the standard 2D rotation matrix
     * and truncates the result to whole pixels. Example: angle 90, point (10, 0), centre (0, 0)
     * gives (0, 10).
     */
    private static PointF getRotatedValue(float angle, float x, float y, float x0, float y0) {
        double radians=Math.toRadians(angle);
        float cosA=(float)Math.cos(radians);
        float a=(float)Math.sin(radians)*-1;
        float b=(float)Math.sin(radians);
        float c=(float)Math.cos(radians);
        PointF pt = new PointF();
        pt.x = (int)((cosA*(x) + a*(y) +(-x0*cosA + y0*b+x0)));
        pt.y = (int)((b*(x) + c*(y) +(-x0*b - y0*cosA+y0)));
        return pt;
    }

    /**
     * Stores the bullet's animation values and redraws; bulletAlpha is expected in 0–255.
     */
    public void animateBullet (float value,float transX,float transY,float scaleX,float scaleY,float alpha, float rotate){
        bulletValue = value;
        bulletAlpha = alpha;
        bulletScaleX = scaleX;
        bulletScaleY = scaleY;
        bulletTransX = transX;
        bulletTransY = transY;
        bulletRotate = rotate;
        invalidate();
    }

    /**
     * Only sets the flag; the mask appears on the next draw, for example after animateView.
     */
    public void setViewAnimation (boolean isAnimation) {
        viewAnimation = isAnimation;
    }

    /**
     * Sets the whole-view mask progress and requests a redraw.
     */
    public void animateView (float value){
        viewValue = value;
        invalidate();
    }

    void setPath(Path p) {
        path = p;
    }

    public void setWordAnimation (boolean animation){
        wordAnimation = animation;
    }

    Path getPath() {
        return path;
    }

    /**
     * Writes progress without invalidating, so the change appears on the next draw.
     */
    public void setValue(int i, float value) {
        values[i] = value;
    }

    /**
     * Turns anti-aliasing on for the caller's paint, then stores a copy plus a second copy for the
     * init list. add(i, ...) inserts and shifts later entries, so calls with i counting up from 0
     * build a list aligned with character offsets.
     */
    public void setPaintList(TextPaint paint, int i) {
        paint.setAntiAlias(true);
        TextPaint p1 = new TextPaint();
        p1.set(paint);
        paintArrayList.add(i, p1);
        initPaintArrayList.add(i, new TextPaint(p1));
    }

    public void setLineSpace(float space) {
        lineSpace = space;
    }

    public ArrayList<TextPaint> getTextPaintList() {
        return paintArrayList;
    }

    public ArrayList<TextPaint> getInitTextPaintList() {
        return initPaintArrayList;
    }

    public int[] getWordCount()
    {
        return wordCount;
    }

    /**
     * Must be used in place of setText so the arrays match the text length. Every item starts
     * fully shown and untransformed (progress 1, scale 1, alpha 255, group size 1). Clearing
     * calucaulated makes the next draw recompute positions.
     */
    public void setCustomText (CharSequence s)
    {

        int size = s.length();
        values = new float[size];
        transX = new float[size];
        transY = new float[size];
        rotate = new float[size];
        scaleX = new float[size];
        scaleY = new float[size];
        alpha = new float[size];
        wordCount = new int[size];
        x = new float[size];
        y = new float[size];
        for (int j=0;j<s.length();j++)
        {
            scaleX[j]=1f;
            scaleY[j]=1f;
            wordCount[j]=1;
            alpha[j]=255f;
            values[j]=1f;
        }
        str = SpannableString.valueOf(s);
        super.setText(s);
        measured = false;
        calucaulated = false;
    }

    /**
     * Resets bullet animation to fully shown and marks the bullet present. A String equal to
     * "default" keeps the current character, initially U+2022.
     */
    public void setCharBullet(CharSequence bullet) {
        bulletValue = 1f;
        bulletAlpha = 255f;
        bulletScaleX = 1f;
        bulletScaleY = 1f;
        hasBullet = true;
        if(!bullet.equals("default"))
            bulletString = String.valueOf(bullet);
    }

    /**
     * Scales the bitmap to a size×size square. A null bitmap leaves the previous image in place,
     * and when no image has ever been set the character bullet is drawn instead.
     */
    public void setImgBullet(Bitmap b, int size) {
        bulletValue = 1f;
        bulletAlpha = 255f;
        bulletScaleX = 1f;
        bulletScaleY = 1f;
        if(b!=null)
        bulletImage = Bitmap.createScaledBitmap(b, size, size, true);
        hasBullet = true;
        bulletSize = size;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public int getIndent() {
        return indent;
    }

    public TextPaint getBulletPaint() {
        return bulletPaint;
    }

    public TextPaint getInitBulletPaint() {
        return initBulletPaint;
    }

    /**
     * Stores the given paint itself, so later changes the caller makes to it show up in drawing.
     */
    public void setBulletPaint(TextPaint paint) {
        bulletPaint = paint;
    }

    /**
     * Replaces the list reference without copying and leaves the init list as it was; the list
     * still needs one paint per character.
     */
    public void setTextPaintList(ArrayList<TextPaint> arrayList) {
        paintArrayList = arrayList;
    }
    public void setPathAnimation (boolean animate){
        pathAnimation = animate;
    }

    /**
     * animationTypeValue is passed only to the wheel, split, peek and geometric shapes.
     */
    public void setAnimationType (int animationType, int animationTypeValue){
        this.animationTypeValue = animationTypeValue;
        this.animationType = animationType;
    }

    /**
     * Each call builds a fresh path through a new AnimationPathUtils, shaped for progress value
     * within the box at left/top with the given width and height. onDraw subtracts that path from
     * the box and erases the rest.
     */
    public Path getAnimationPath(float value, float left, float top, float width, float height)
    {
        AnimationPathUtils animationPathUtils = new AnimationPathUtils();
        Path mPath = null;
        switch (animationType)
        {
            case NONE:
                mPath = animationPathUtils.makeWheel(value, 2, left, top, width, height);
                break;
            case WHEEL_ANIMATION:
                mPath = animationPathUtils.makeWheel(value, animationTypeValue, left, top, width, height);
                break;
            case CHECKERS_HOR_ANIMATION:
                mPath = animationPathUtils.makeHorizontalCheckers(value, left, top, width, height);
                break;
            case CHECKERS_VER_ANIMATION:
                mPath = animationPathUtils.makeVerticalCheckers(value, left, top, width, height);
                break;
            case WEDGE_ANIMATION:
                mPath = animationPathUtils.makeWedge(value, left, top, width, height);
                break;
            case SPLIT:
                mPath = animationPathUtils.makeSplit(value, animationTypeValue, left, top, width, height);
                break;
            case BLINDS_HOR:
                mPath = animationPathUtils.makeHorizontalBlinds(value, left, top, width, height);
                break;
            case BLINDS_VER:
                mPath = animationPathUtils.makeVerticalBlinds(value, left, top, width, height);
                break;
            case PEEK:
                mPath = animationPathUtils.makePeek(value, animationTypeValue, left, top, width, height);
                break;
            case GEOMETRIC:
                mPath = animationPathUtils.makeGeometricPath(value, animationTypeValue, ordinal, animationVariant, left, top, width, height);
                break;
        }
        return mPath;
    }


    /**
     * The map must hold Float values under "x" and "y"; x gains 3 pixels, and y is replaced by the
     * first baseline when a bullet is drawn.
     */
    public void setBulletPosition (ArrayMap<String, Object> bulletDimens)
    {
        bulletX = (Float)(bulletDimens.get("x")) + 3;
        bulletY = (Float)(bulletDimens.get("y"));
    }

    public void setCanvasAnimation (boolean isAnimation) {
        animation = isAnimation;
    }

    public boolean hasBullet() {
        return hasBullet;
    }

    public CharSequence getCharBullet() {
        return bulletString;
    }

    public Bitmap getBulletImg() {
        return bulletImage;
    }

    public int getBulletSize() {
        return bulletSize;
    }

    public float getlineSpace() {
        return lineSpace;
    }

    /**
     * Returns the canvas from the most recent onDraw, or the placeholder from init if the view has
     * not been drawn yet.
     */
    public Canvas getCanvas ()
    {
        return newCanvas;
    }

    /**
     * Both values are read only by the GEOMETRIC shape in getAnimationPath.
     */
    public void setOrdinal(int ordinal ,boolean animationVariant){
        this.ordinal = ordinal;
        this.animationVariant = animationVariant;
    }

}
