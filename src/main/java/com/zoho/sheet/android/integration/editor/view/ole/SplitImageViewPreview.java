/*
 * An image view that draws its bitmap, or only a cropped part of it, stretched over the whole view
 * under a chosen layer alpha. For images of subtype 2 it also draws a centred title.
 * setImageDetails must come first, because the resource setters and the crop code read the stored
 * ImagePreview. measureSrcRect turns the image's split values into a source rectangle in bitmap
 * pixels. onSizeChanged sets the destination rectangle. onDraw draws the source onto the
 * destination, then places the title so that it stays centred on the uncropped image.
 */
package com.zoho.sheet.android.integration.editor.view.ole;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.ImagePreview;
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

public class SplitImageViewPreview extends AppCompatImageView {

    Bitmap bitmap;
    int height,width;
    /**
     * src is the cropped part of the bitmap, and null means the whole bitmap. dst always covers
     * the view from (0,0) to its size.
     */
    Rect dst, src;
    ImagePreview image;
    String rid;
    /**
     * This is the layer alpha from 0 to 255 used in onDraw, and the default of 255 draws fully
     * opaque.
     */
    int alpha=255;
    int defTextSize;
    Paint textPaint;
    float textX,textY;
    Rect textbound = new Rect();
    RectF canvasRect = new RectF();

    public SplitImageViewPreview(Context context) {
        super(context);
        init();
    }

    public SplitImageViewPreview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SplitImageViewPreview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(getContext(),R.color.black_87_percent));
        // This is the base text size in pixels, and onDraw multiplies it by the sheet zoom each
        // time it draws.
        defTextSize = Math.round(getContext().getResources().getDimension(R.dimen.text_size_14sp));
        textPaint.setTypeface(SpreadsheetHolderPreview.getInstance().getFont("Roboto-Regular"));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        measureSrcRect();
    }

    /**
     * Renders the drawable into a new bitmap the size of the image in dp times the display
     * density. If either size rounds to zero or below, the current bitmap is kept.
     */
    public void setCustomResource(int res){
        Drawable vectorDrawable = ContextCompat.getDrawable(getContext(),res);
        int w = Math.round(image.getWidth()*getResources().getDisplayMetrics().density);
        int h = Math.round(image.getHeight()*getResources().getDisplayMetrics().density);
        if(w > 0 && h > 0) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            vectorDrawable.setBounds(0, 0, w, h);
            vectorDrawable.draw(new Canvas(bitmap));
            measureSrcRect();
            setImageBitmap(getBitmap());
        }
    }

    /**
     * Works like setCustomResource and also logs the computed size.
     */
    public void setVectorResource(int res){
        int w = Math.round(image.getWidth()*getResources().getDisplayMetrics().density);
        int h = Math.round(image.getHeight()*getResources().getDisplayMetrics().density);
        ZSLoggerPreview.LOGD(SplitImageViewPreview.class.getSimpleName(), "setVectorResource "+w+" "+h);
        Drawable vectorDrawable = ContextCompat.getDrawable(getContext(),res);
        if(w > 0 && h > 0) {
            vectorDrawable.setBounds(0,0,w,h);
            bitmap = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
            vectorDrawable.draw(new Canvas(bitmap));
            measureSrcRect();
            setImageBitmap(getBitmap());
        }
    }

    public void setImageDetails(String rowId,ImagePreview image){
        this.rid = rowId;
        this.image = image;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        dst = new Rect(0, 0, width, height);
        measureSrcRect();
    }

    public void setTransparency(int a){
        alpha = a;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no bitmap set, plain ImageView drawing is used and the alpha layer is skipped.
        if(bitmap == null){
            super.onDraw(canvas);
            return;
        }
        canvasRect.set(0,0,canvas.getWidth(),canvas.getHeight());
        // Every draw below is composited at the current alpha, and the matching canvas.restore()
        // removes the layer.
        canvas.saveLayerAlpha(canvasRect,alpha);
        // width and height stay 0 until the first onSizeChanged, so the bitmap is not drawn before
        // layout.
        if(width > 0 && height > 0 && bitmap != null){
            canvas.drawBitmap(bitmap, src, dst,null);
        }
        // subtype 2: the image carries a centered title text
        if(image != null && image.getSubtype() == 2){
            float  zoom = 1f;
            try {
                // If the workbook lookup throws, the zoom stays at 1.
                zoom = ZSheetContainerPreview.getWorkbook(rid).getActiveSheet().getZoom();
            } catch (WorkbookPreview.NullException e) {
                e.printStackTrace();
            }
            textPaint.setTextSize(defTextSize*zoom);
            textPaint.getTextBounds(image.getTitle(),0,image.getTitle().length(), textbound);
            float[] splitValues = image.getSplitValues();
            // The title is centred on the full image's pixel size. For example, a 100 dp wide
            // image at density 2 and zoom 1 is 200 px wide, so textX is 100 minus the centre of
            // the text bounds. Subtracting (descent+ascent)/2 centres the glyphs vertically,
            // because ascent is negative.
            textX = (image.getWidth()*SpreadsheetHolderPreview.getInstance().getDeviceDensity()*zoom)/2 - (textbound.left+textbound.right)/2;
            textY = (image.getHeight()*SpreadsheetHolderPreview.getInstance().getDeviceDensity()*zoom)/2 - (textPaint.descent()+textPaint.ascent())/2;
            if(src != null) {
                // When the image is cropped, the title is shifted by the crop's top-left offset in
                // pixels, so it keeps its place relative to the whole image.
                textX -= splitValues[0] * SpreadsheetHolderPreview.getInstance().getDeviceDensity() * zoom;
                textY -= splitValues[1] * SpreadsheetHolderPreview.getInstance().getDeviceDensity() * zoom;
            }
            canvas.drawText(image.getTitle(), textX,textY,textPaint);
        }
        canvas.restore();
    }

    public Paint getTextPaint(){
        return textPaint;
    }

    public Rect getTextbound() {
        return textbound;
    }
    /**
     * The split values are in image units. Each one becomes a percentage of the image's width or
     * height and is then scaled to bitmap pixels. For example, with an image width of 200,
     * value[0] of 50 and a bitmap width of 400: 50/200 is 25 %, which gives 100 px.
     */
    public void measureSrcRect(){
        if(image != null && bitmap != null) {
            float[] value = image.getSplitValues();
            // Cropping needs a non-zero value[2] and value[3] and isSplit() to be true. Otherwise
            // src is cleared.
            if(value[2] != 0 && value[3] != 0 && image.isSplit()) {
                float diff_x, diff_y, width, height;
                float[] per = new float[4];
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                diff_x = width;
                diff_y = height;
                per[0] = value[0] / image.getWidth() * 100;
                per[1] = value[1] / image.getHeight() * 100;
                per[2] = (value[2] / image.getWidth()) * 100;
                per[3] = (value[3] / image.getHeight()) * 100;
                value[0] = (diff_x * per[0]) / 100;
                value[1] = (diff_y * per[1]) / 100;
                value[2] = (width * per[2]) / 100;
                value[3] = (height * per[3]) / 100;
                // value[0] and value[1] become left and top, and value[2] and value[3] become the
                // right and bottom edges. They are not a width and height.
                src = new Rect((int) value[0], (int) value[1], (int) value[2], (int) value[3]);

            } else {
                // A null src makes drawBitmap use the whole bitmap.
                src = null;
            }
        }
        // The view redraws even when image or bitmap is missing and src was not changed.
        invalidate();
    }

    public Bitmap getBitmap(){
        return this.bitmap;
    }
}
