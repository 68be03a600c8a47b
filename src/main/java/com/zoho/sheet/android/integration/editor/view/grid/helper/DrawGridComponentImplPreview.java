/*
 * Draws the pieces of a spreadsheet grid onto an Android Canvas: cell backgrounds, grid and border
 * lines, text, notes, checkbox and filter icons, lock overlays, a zoom label, selection boxes with
 * their handles, and conditional-format icon sets. The constructor builds the paints and drawables
 * once, and every draw call reuses them, setting the colour, alpha or bounds it needs just before
 * drawing. drawIconSets turns a key string into a drawable. It then draws that drawable as a
 * vector or through getBitmap, which rasterises each shape once per size into iconSetsBitmapMap.
 * Methods that clip or rotate wrap their work in canvas.save/restore, so the caller's canvas state
 * is the same afterwards.
 */
package com.zoho.sheet.android.integration.editor.view.grid.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import androidx.core.content.ContextCompat;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.utils.GridUtilsPreview;
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;

import java.util.HashMap;

/**
 * One instance owns shared paints, drawables and a bitmap cache, and draw calls mutate them
 * (colour, alpha, bounds). Two interleaved calls on the same instance would therefore overwrite
 * each other's settings.
 */
public class DrawGridComponentImplPreview implements DrawGridComponentPreview{
    /**
     * White label text for the zoom overlay, sized in the constructor at 20 times the device
     * density.
     */
    private TextPaint zoomTextPaint;
    /**
     * Translucent black fill drawn as the rounded background behind the zoom label.
     */
    private Paint zoomLayoutPaint;
    /**
     * Every drawLine call uses this paint, so all grid lines share one colour and a fixed 1.5px
     * width whatever the zoom.
     */
    private Paint gridLinePaintStroke;
    private Paint borderPaint;
    /**
     * Fill paint whose colour is overwritten on each drawBackgroundColor call.
     */
    private Paint bgPaint;
    //locked
    private Drawable lockSheetlImg;
    /**
     * Repeating 10x10 pattern from loadProtectedCellBitmap, stretched across a locked cell's
     * bounds by tiling rather than scaling.
     */
    private BitmapDrawable protectedCell;
    //Icons
    private Drawable checkBoxOnImg;
    private Drawable checkBoxOffImg;
    private Drawable filterDownImg;
    private Drawable filterWithArrowImg;
    private Drawable selectAllImg;
    //iconsets
    private Drawable arrowIs;
    private Drawable crossIs;
    private Drawable flagIs;
    private Drawable likeIs;
    private Drawable dislikeIs;
    private Drawable pieIs;
    private Drawable halfPieIs;
    private Drawable quarterPieIs;
    private Drawable threequarterPieIs;
    private Drawable thunderIs;
    private Drawable windIs;
    private Drawable cloudIs;
    private Drawable sunIs;
    private Drawable rainIs;
    private Drawable angryIs;
    private Drawable smileIs;
    private Drawable sadIs;
    private Drawable neutralIs;
    private Drawable wowIs;
    private Drawable triangleIs;
    private Drawable diamondIs;
    private Drawable exclamationIs;
    private Drawable halfHeartIs;
    private Drawable halfStarIs;
    private Drawable starIs;
    private Drawable tickIs;
    private Drawable heartIs;
    private Drawable brokenHeartIs;
    private Drawable filledHeartIs;
    private Drawable rectanglelIs;
    private Drawable roundrectanglelIs;
    /**
     * Rasterised icon-set shapes keyed as "shape_size", for example "circle_24". Each distinct
     * size adds an entry, and this class never removes any.
     */
    HashMap<String,Bitmap> iconSetsBitmapMap=new HashMap<>();

    /**
     * Paints are configured first, then the lock tile bitmap, then the resource drawables. Text
     * size reads the device density from the SpreadsheetHolderPreview singleton: density 2.0 gives
     * a 40px label.
     */
    public DrawGridComponentImplPreview(Context context){
        zoomTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.LINEAR_TEXT_FLAG);
        zoomLayoutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridLinePaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);

        zoomTextPaint.setTextSize(SpreadsheetHolderPreview.getInstance().getDeviceDensity()*20f);
        zoomTextPaint.setColor(Color.WHITE);
        zoomLayoutPaint.setStyle(Paint.Style.FILL);
        zoomLayoutPaint.setColor(Color.BLACK);
        // Alpha 100 out of 255 makes the backdrop roughly 39% opaque, so the grid shows through
        // it.
        zoomLayoutPaint.setAlpha(100);
        gridLinePaintStroke.setColor(ContextCompat.getColor(context,R.color.header_divider));
        gridLinePaintStroke.setStrokeWidth(1.5F);
        gridLinePaintStroke.setStyle(Paint.Style.STROKE);
        gridLinePaintStroke.setAntiAlias(true);

        // The lock pattern is generated in code instead of loaded from resources.
        Bitmap protectedCellBitmap = loadProtectedCellBitmap();

        protectedCell = new BitmapDrawable(context.getResources(),protectedCellBitmap);
        // REPEAT on both axes lets the 10px tile cover a locked cell of any size. Without it, a
        // BitmapDrawable would stretch the single tile to the bounds.
        protectedCell.setTileModeXY(Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);

        // These are held for the life of the instance; drawLockSheet and the icon methods set
        // their bounds and alpha on each use.
        lockSheetlImg = context.getResources().getDrawable(R.drawable.zs_ic_lock_sheet);
        checkBoxOnImg = context.getResources().getDrawable(R.drawable.zs_ic_check_on);
        checkBoxOffImg = context.getResources().getDrawable(R.drawable.zs_ic_check_off);
        filterDownImg = context.getResources().getDrawable(R.drawable.zs_ic_filter_down);
        filterWithArrowImg = context.getResources().getDrawable(R.drawable.zs_ic_filter_with_arrow);
        selectAllImg = context.getResources().getDrawable(R.drawable.zs_ic_select_all);
        initIconSets(context);

    }

    /**
     * Loads every icon-set drawable. Several of these are later cast to VectorDrawable in the
     * bitmap helpers, so those resources must inflate as VectorDrawable or the cast throws
     * ClassCastException.
     */
    private void initIconSets(Context context){
        //svgIcons
        rectanglelIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_rectangle);
        roundrectanglelIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_roundedrect);
        arrowIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_arrow);
        crossIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_cross);
        flagIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_flag);
        likeIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_like);
        dislikeIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_dislike);
        pieIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_pie);
        halfPieIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_halfpie);
        quarterPieIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_quarterpie);
        threequarterPieIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_threequarterpie);
        thunderIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_thunder);
        windIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_wind);
        cloudIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_cloud);
        sunIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_sun);
        rainIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_rain);
        angryIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_angry);
        smileIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_smile);
        sadIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_sad);
        neutralIs = context.getResources().getDrawable(R.drawable.zs_ic_is_neutral);
        wowIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_wow);
        triangleIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_triangle);
        diamondIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_diamond);
        exclamationIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_exclamation);
        halfHeartIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_halfheart);
        halfStarIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_halfstar);
        starIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_star);
        tickIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_tick);
        heartIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_heart);
        brokenHeartIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_brokenheart);
        filledHeartIs =  context.getResources().getDrawable(R.drawable.zs_ic_is_filledheart);
    }

    /**
     * Draws with the caller's paint; the parameter shadows the field of the same name, so the grid
     * paint field is not used here.
     */
    public void drawRectangle(Canvas canvas, Rect rect, Paint gridLinePaintStroke){
        canvas.drawRect(rect,gridLinePaintStroke);
    }

    public void drawPath(Canvas canvas, Path path, Paint paint){
        canvas.drawPath(path,paint);
    }

    public void drawCircle(Canvas canvas, float x, float y, float radius, Paint paint){
        canvas.drawCircle(x, y, radius,paint);
    }

    @Override
    public void drawLine(Canvas canvas, float startX, float startY, float stopX, float stopY) {
        // Always uses the shared grid paint, so callers cannot change the line colour here;
        // drawBorderLine takes a paint for that.
        canvas.drawLine(startX, startY, stopX, stopY, gridLinePaintStroke);
    }

    @Override
    public void drawBackgroundColor(Canvas canvas, int bgColor, float left, float top, float right, float bottom) {
        // Reset on every call because bgPaint is shared across all cells.
        bgPaint.setColor(bgColor);
        // Each edge is rounded up with ceil. For example, left 10.2 becomes 11 and right 50.7
        // becomes 51. Two neighbouring cells sharing a fractional edge both round it to the same
        // integer, so no gap or overlap appears between their fills.
        canvas.drawRect((int)Math.ceil(left), (int)Math.ceil(top),(int)Math.ceil(right),(int)Math.ceil(bottom), bgPaint);
    }

    @Override
    public void drawLockCell(Canvas canvas, float left, float top, float right, float bottom) {
        // Bounds are truncated to int, and the tiled pattern fills exactly this rectangle.
        protectedCell.setBounds((int) left, (int) top, (int) (right),
            (int) (bottom));
        // Alpha 150 of 255 keeps the cell content under the pattern visible. It is set on every
        // call because the drawable is shared.
        protectedCell.setAlpha(150);
        protectedCell.draw(canvas);
    }

    /**
     * Centres the lock icon over the whole sheet area, scaling its intrinsic minimum size by
     * device density.
     */
    @Override
    public void drawLockSheet(Canvas canvas, int sheetWidth, int sheetheight) {
        Rect rect=new Rect(0,0,sheetWidth,sheetheight);
        float dFactor=SpreadsheetHolderPreview.getInstance().getDeviceDensity();
        // On tablets the scale never drops below 2. With density 1.5 and a minimum width of 24,
        // the icon becomes 48px instead of 36px.
        if(SpreadsheetHolderPreview.getInstance().getApplicationContext().getResources().getBoolean(R.bool.isTablet) && dFactor<2)
            dFactor = 2F;
        int lockWidth= (int) (lockSheetlImg.getMinimumWidth()*dFactor);
        int lockHeight= (int) (lockSheetlImg.getMinimumHeight()*dFactor);
        // This is the icon's left edge, not its centre. For a 1000px sheet and a 48px icon: 500 -
        // 24 = 476.
        int lockCenterX=rect.centerX()-lockWidth/2;
        int lockTop=rect.centerY()-lockHeight/2;
        lockSheetlImg.setBounds(lockCenterX, lockTop, lockCenterX+lockWidth,lockTop+lockHeight);
        // Semi-transparent so the sheet beneath stays readable.
        lockSheetlImg.setAlpha(150);
        lockSheetlImg.draw(canvas);
    }

    @Override
    public void drawNotePath(Canvas canvas, Paint paint, Path path, float left, float top, float right, float bottom) {
        float defaultNoteHt = (bottom - top) * 0.45f;
        float defaultNoteWt = (right - left) * 0.45f;
        if (defaultNoteWt > defaultNoteHt) {
            defaultNoteWt = defaultNoteHt;
        }
        float topRightX = right;
        float bottomRightX =  topRightX;
        float bottomRightY = top ;
        float bottomLeftX = topRightX - defaultNoteWt;
        float topLeftX = bottomLeftX;
        float topLeftY = top;
        // Starts at the triangle's left point on the top edge, goes down the right edge, then back
        // up to the corner and closes.
        path.moveTo(topLeftX, topLeftY);
        path.lineTo(bottomRightX, bottomRightY + defaultNoteWt);
        path.lineTo(bottomRightX, bottomRightY);
        path.lineTo(topLeftX, topLeftY);
        canvas.drawPath(path, paint);
        // The caller's Path is reused across notes; without reset, the next note would append to
        // this triangle and redraw it.
        path.reset();
    }

    @Override
    public void drawBorderLine(Canvas canvas, float borderLeft,float borderTop,float borderRight,float borderBottom,Paint borderPaint) {
        canvas.drawLine(borderLeft,borderTop,borderRight,borderBottom,borderPaint);
    }

    @Override
    public void drawDashedBorderLine(Canvas canvas, Path path, float borderLeft, float borderTop, float borderRight, float borderBottom, Paint borderPaint) {
        // The line is drawn as a path so a dash effect on borderPaint applies along it. The path
        // is reset afterwards so the reused Path does not accumulate segments.
        path.moveTo(borderLeft, borderTop);
        path.lineTo(borderRight, borderBottom);
        canvas.drawPath(path, borderPaint);
        path.reset();
    }

    @Override
    public void drawText(Canvas canvas, boolean clip, String text, Paint paint, float textLeft, float textTop, float left, float top, float right, float bottom) {
        // When clip is set, text overflowing the cell rectangle is cut off. restore removes the
        // clip so later cells draw normally. textTop is the text baseline, as Canvas.drawText
        // expects.
        if(clip){
            canvas.save();
            canvas.clipRect(left,top,right,bottom);
            canvas.drawText(text,textLeft,textTop,paint);
            canvas.restore();
        }else {
            canvas.drawText(text,textLeft,textTop,paint);
        }
    }

    @Override
    public void drawCheckBox(Canvas canvas, String booleanVal, float zoomFactor, float borderLeft, float borderTop, float borderRight, float borderBottom) {
        // Clips to the cell and centres the icon. The side is the truncated int of 15*zoom, times
        // density. For zoom 1 and density 2, that is 15*2/2 = 15px each side of centre, a 30px
        // square. For zoom 1.5, 22.5 truncates to 22 before density is applied.
        canvas.save();
        canvas.clipRect(borderLeft,borderTop,borderRight,borderBottom);
        int cellCenterX = (int) ((borderLeft + borderRight) / 2);
        int cellCenterY = (int) ((borderTop + borderBottom) / 2);
        int checkBoxDimension = (int) (15f * zoomFactor);
        // Only "TRUE" in any letter case shows the checked box. Any other value, including null,
        // shows the unchecked one.
        if("TRUE".equalsIgnoreCase(booleanVal)){
            checkBoxOnImg.setBounds((int) (cellCenterX - checkBoxDimension * SpreadsheetHolderPreview.getInstance().getDeviceDensity() / 2), (int) (cellCenterY - checkBoxDimension * SpreadsheetHolderPreview.getInstance().getDeviceDensity() / 2),
                (int) (cellCenterX + checkBoxDimension * SpreadsheetHolderPreview.getInstance().getDeviceDensity() / 2), (int) (cellCenterY + checkBoxDimension * SpreadsheetHolderPreview.getInstance().getDeviceDensity() / 2));
            checkBoxOnImg.draw(canvas);
        }else{
            checkBoxOffImg.setBounds((int) (cellCenterX - checkBoxDimension * SpreadsheetHolderPreview.getInstance().getDeviceDensity() / 2), (int) (cellCenterY - checkBoxDimension * SpreadsheetHolderPreview.getInstance().getDeviceDensity() / 2),
                (int)(cellCenterX + checkBoxDimension * SpreadsheetHolderPreview.getInstance().getDeviceDensity() / 2), (int) (cellCenterY + checkBoxDimension * SpreadsheetHolderPreview.getInstance().getDeviceDensity() / 2));
            checkBoxOffImg.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void drawFilterImg(Canvas canvas, String booleanVal, float zoomFactor, float borderLeft, float borderTop, float borderRight, float borderBottom) {
        canvas.save();
        canvas.clipRect(borderLeft,borderTop,borderRight,borderBottom);
        int filterDropdownDimension = (int) (15f * zoomFactor);
        // "TRUE" in any case picks the arrow variant; anything else, including null, picks the
        // plain dropdown.
        if ("TRUE".equalsIgnoreCase(booleanVal)) {
            filterWithArrowImg.setBounds((int) (borderRight - filterDropdownDimension * SpreadsheetHolderPreview.getInstance().getDeviceDensity()), (int) (borderBottom - filterDropdownDimension * SpreadsheetHolderPreview.getInstance().getDeviceDensity()),
                (int) (borderRight), (int) (borderBottom));
            filterWithArrowImg.draw(canvas);
        } else {
            filterDownImg.setBounds((int) (borderRight - filterDropdownDimension * SpreadsheetHolderPreview.getInstance().getDeviceDensity()), (int) (borderBottom - filterDropdownDimension * SpreadsheetHolderPreview.getInstance().getDeviceDensity()),
                (int) (borderRight), (int) (borderBottom));
            filterDownImg.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void drawWrapText(Canvas canvas, StaticLayout staticLayout, float borderLeft, float borderTop, float borderRight, float borderBottom, float textLeft, float textTop, boolean clip) {
        // StaticLayout draws at the canvas origin, so the canvas is translated to
        // textLeft/textTop, the layout's top-left corner. save/restore undoes both the optional
        // clip and the translation.
        canvas.save();
        if (clip){
            canvas.clipRect(borderLeft, borderTop, borderRight, borderBottom);
        }
        canvas.translate(textLeft, textTop);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void drawSelectAllImg(Canvas canvas,int width, int height,float zoomFactor) {
        canvas.save();
        canvas.clipRect(0, 0,  width,  height);

        int selectAllMarginRight = 5;
        int selectAllMarginBottom=5;

        int rightPos = (int) (width - selectAllMarginRight);
        int topPos = (int) (height - selectAllMarginBottom);

        int imgSize = (int) (20 * zoomFactor);
        selectAllImg.setBounds((int) (rightPos - imgSize * SpreadsheetHolderPreview.getInstance().getDeviceDensity()), (int) (topPos - imgSize * SpreadsheetHolderPreview.getInstance().getDeviceDensity()),

           (rightPos), (topPos));

        selectAllImg.draw(canvas);
        canvas.restore();
    }

    @Override
    public void drawIconSets(Canvas canvas, String iconKey,String color,float rotationVal,float sizeVal,float leftPos,float topPos,float rightPos,float bottomPos) {
            // Saved before clipping because the helper methods rotate the canvas without restoring
            // it. The restore at the end undoes both the clip and any rotation.
            canvas.save();
            canvas.clipRect(leftPos,topPos,rightPos,bottomPos);
            if(iconKey!=null) {
                Drawable svgIconSet = null;
                Drawable bitmapIconSet = null;
                int index=Integer.parseInt(iconKey.split("_")[1]);
                // Families are matched by substring in this order, and the first match wins.
                // "3HeartRating" must stay before "3Heart", since every rating key also contains
                // "3Heart". Every Arrows index uses the same drawable, so rotationVal and color
                // alone set direction and tint.
                if(iconKey.contains("Arrows")){
                        bitmapIconSet=arrowIs;
                } else if (iconKey.contains("3Triangle")) {
                    // Indices 0 and 2 share the triangle and 1 is a bar; rotationVal sets their
                    // orientation. Any other index leaves both drawables null, so nothing is
                    // drawn.
                    if (index == 0) {
                        bitmapIconSet = triangleIs;
                    } else if (index == 1) {
                        bitmapIconSet = rectanglelIs;
                    } else if (index == 2) {
                        bitmapIconSet = triangleIs;
                    }
                }
                else if(iconKey.contains("5TrafficLights")){
                        bitmapIconSet=pieIs;
                }
                else if(iconKey.contains("3TrafficLights")){
                    // Drawn immediately by its own helper. Both drawables stay null, so the
                    // dispatch below draws nothing more.
                    drawTrafficIconSetsUsingBitmap(canvas,iconKey,color,rotationVal,sizeVal,leftPos,rightPos,topPos,bottomPos);
                } else if (iconKey.contains("3Signs")) {
                    // Only indices 0 and 1 are mapped; any other index draws nothing.
                    if(index==0){
                        bitmapIconSet=diamondIs;
                    }else if(index==1) {
                        bitmapIconSet = triangleIs;
                    }
                } else if (iconKey.contains("RedToBlack")) {
                        bitmapIconSet=pieIs;
                } else if(iconKey.contains("2Likes")){
                    // Index 0 is the dislike icon, and every other index falls to like.
                    if (index == 0) {
                        svgIconSet = dislikeIs;
                    } else  {
                        svgIconSet = likeIs;
                    }
                }else if(iconKey.contains("2Love")){
                    if (index == 0) {
                        svgIconSet = filledHeartIs;
                    } else  {
                        svgIconSet = brokenHeartIs;
                    }
                }else if(iconKey.contains("3Flags")){
                    bitmapIconSet=flagIs;
                }
                else if(iconKey.contains("Smileys")){
                    // Indices 0 to 4 are mapped; these SVG icons keep their own colours because
                    // the SVG path ignores color.
                    if(index==0){
                        svgIconSet=angryIs;
                    }else if(index==1){
                        svgIconSet=sadIs;
                    }else if(index==2){
                        svgIconSet=neutralIs;
                    }else if(index==3){
                        svgIconSet=smileIs;
                    }else if(index==4){
                        svgIconSet=wowIs;
                    }
                } else if (iconKey.contains("3Symbols")) {
                    // Each symbol is drawn at once by the helper as a white glyph over a tinted
                    // circle; neither drawable is set.
                    if (index == 0) {
                        drawSymbolsIconSetsUsingBitmap(canvas,color,rotationVal,sizeVal,leftPos,rightPos,topPos,bottomPos,crossIs);
                    }
                    else if (index == 1) {
                        drawSymbolsIconSetsUsingBitmap(canvas,color,rotationVal,sizeVal,leftPos,rightPos,topPos,bottomPos,exclamationIs);
                    }
                    else if (index == 2) {
                        drawSymbolsIconSetsUsingBitmap(canvas,color,rotationVal,sizeVal,leftPos,rightPos,topPos,bottomPos,tickIs);
                    }
                } else if (iconKey.contains("2Indicators")) {
                    if (index == 0) {
                        bitmapIconSet=crossIs;
                    } else if (index == 1) {
                        bitmapIconSet = tickIs;
                    }
                }else if (iconKey.contains("3HeartRating")) {
                    // Indices 0 and 2 share the outline heart; only 1 uses the half heart.
                    if (index == 0 || index==2) {
                        svgIconSet=heartIs;
                    }
                    else if(index==1){
                        svgIconSet=halfHeartIs;
                    }
                } else if (iconKey.contains("3Heart")) {
                    if (index == 0) {
                        svgIconSet=filledHeartIs;
                    }
                    else if (index == 1) {
                        svgIconSet=halfHeartIs;
                    }
                    else if (index == 2) {
                        svgIconSet=heartIs;
                    }
                } else if (iconKey.contains("5Quarters")) {
                    // Indices 0 to 3 are SVGs drawn in their own colours. Index 4 uses the bitmap
                    // path, so it alone is tinted with color.
                    if (index == 0) {
                        svgIconSet=pieIs;
                    }
                    else if (index == 1) {
                        svgIconSet=quarterPieIs;
                    }
                    else if (index == 2) {
                        svgIconSet=halfPieIs;
                    }
                    else if (index == 3) {
                        svgIconSet=threequarterPieIs;
                    }
                    else if (index == 4) {
                        bitmapIconSet=pieIs;
                    }
                } else if (iconKey.contains("3Stars")) {
                    // Indices 0 and 1 are untinted SVGs. Index 2 reuses the star through the
                    // bitmap path, so that one takes the supplied colour.
                    if (index == 0) {
                        svgIconSet=starIs;
                    }
                    else if (index == 1) {
                        svgIconSet=halfStarIs;
                    }
                    else if (index == 2) {
                        bitmapIconSet=starIs;
                    }
                } else if (iconKey.contains("5Weather")) {
                    if (index == 0) {
                        svgIconSet=rainIs;
                    }
                    else if (index == 1) {
                        svgIconSet=thunderIs;
                    }
                    else if (index == 2) {
                        svgIconSet=windIs;
                    }
                    else if (index == 3) {
                        svgIconSet=cloudIs;
                    }
                    else if (index == 4) {
                        svgIconSet=sunIs;
                    }
                }

                // The bitmap path is checked first and tints with color. The SVG path draws the
                // drawable's own colours. When both are null, only the clip and restore take
                // effect.
                if(bitmapIconSet!=null){
                    drawIconSetsUsingBitmap(canvas,color,rotationVal,sizeVal,leftPos,rightPos,topPos,bottomPos,bitmapIconSet);
                }
                else if(svgIconSet!=null){
                    drawIconSetsUsingSVG(canvas,color,rotationVal,sizeVal,leftPos,rightPos,topPos,bottomPos,svgIconSet);
                }
            }
            canvas.restore();
    }

    @Override
    public void drawZoomLayout(Canvas canvas,String zoomValue,int width,int height) {
        Rect textBounds=new Rect();
        zoomTextPaint.getTextBounds(zoomValue,0,zoomValue.length(),textBounds);
        int padding=100;
        int textXPos=width/2-textBounds.width()/2;
        int textYPos=height/2+textBounds.height()/2;

        float left=width/2-(textBounds.width()+padding)/2f;
        float top=height/2-(textBounds.height()+padding)/2f;
        float right=left+(textBounds.width()+padding);
        float  bottom=top+(textBounds.height()+padding);
        canvas.drawRoundRect(left, top, right, bottom, 50, 50, zoomLayoutPaint);
        canvas.drawText(zoomValue,textXPos,textYPos,zoomTextPaint);
    }

    @Override
    public void drawSelectionBox(CustomSelectionBoxPreview customSelectionBox,Canvas canvas, float rowHeaderWt, float colHeaderHt, float zoomFactor, boolean shouldDrawSelectionOutline) {
        if(customSelectionBox.getVisibility() == View.VISIBLE) {
            if(!customSelectionBox.getSelectionBoxType().equals("UserPresenceEditSelection")){
                drawSelectionRect(customSelectionBox,canvas,rowHeaderWt);
            }
            if (customSelectionBox.getSelectionBoxType().equalsIgnoreCase("CopyPaste")) {
                // The copy-paste path is drawn after the rectangle, so it lies over the outline.
                canvas.drawPath(customSelectionBox.getCopyPasteSelectionPath(), customSelectionBox.getPaintStroke());
            }
            else if (customSelectionBox.getSelectionBoxType().equalsIgnoreCase("fill_series")) {
                // Handles appear only when both the height and width exceed the threshold from
                // GridUtilsPreview.multiplyFactor(1f, rowHeaderWt), and handles are not hidden.
                // Tiny selections therefore show no handles.
                if (customSelectionBox.getHt() > GridUtilsPreview.multiplyFactor(1f, rowHeaderWt) && customSelectionBox.getWt() > GridUtilsPreview.multiplyFactor(1f, rowHeaderWt)) {
                    if (!customSelectionBox.isHideHandles()) {
                        drawFillSeriesSelectionCircle(customSelectionBox,canvas);
                    }
                }
            }
            else if (customSelectionBox.getSelectionBoxType().equalsIgnoreCase("Selection") ||
                customSelectionBox.getSelectionBoxType().equalsIgnoreCase("FormulaSelection")) {
                if (customSelectionBox.getHt() > GridUtilsPreview.multiplyFactor(1f, rowHeaderWt) && customSelectionBox.getWt() > GridUtilsPreview.multiplyFactor(1f, rowHeaderWt)) {
                    if (!customSelectionBox.isHideHandles()) {
                        drawSelectionCircle(customSelectionBox,canvas);
                    }
                }
            }
        }
    }

    @Override
    public void drawUpSelectionBox(CustomSelectionBoxPreview customSelectionBox,Canvas canvas, float rowHeaderWt, float colHeaderHt, float zoomFactor, boolean shouldDrawSelectionOutline) {
        // Draws the collaborator name tag sitting just above a presence selection. Other selection
        // types draw nothing here.
        if (customSelectionBox.getSelectionBoxType().equalsIgnoreCase("UserPresenceSelection") || customSelectionBox.getSelectionBoxType().equalsIgnoreCase("UserPresenceEditSelection")) {
            Paint fillSelection = new Paint();
            // The stroke paint is copied so the style and path-effect changes below do not alter
            // the paint the box itself uses.
            fillSelection.set(customSelectionBox.getPaintStroke());
            if(customSelectionBox.getSelectionBoxType().equalsIgnoreCase("UserPresenceEditSelection")){
                // Edit presence gets a dashed outline along the copy-paste path before the tag is
                // filled.
                fillSelection.setPathEffect(GridUtilsPreview.getSmallDashPathEffect());
                fillSelection.setStyle(Paint.Style.STROKE);
                canvas.drawPath(customSelectionBox.getCopyPasteSelectionPath(), fillSelection);
            }
            fillSelection.setStyle(Paint.Style.FILL);
            canvas.save();
            // Clip to the tag strip, from mTop-upHeight to mTop and from mLeft to mLeft+upWidth,
            // so the fill and long names cannot spill past the tag.
            canvas.clipRect(customSelectionBox.getmLeft(), customSelectionBox.getmTop() - customSelectionBox.getUpHeight(), customSelectionBox.getmLeft() + customSelectionBox.getUpWidth(), customSelectionBox.getmTop());

            // When the visible width or height is under 5px, the tag is shifted left and up by the
            // difference between the actual and visible sizes. With an actual width of 120 and a
            // visible width of 3, it moves 117px left.
            if (customSelectionBox.getWt() < 5f || customSelectionBox.getHt() < 5f) {
                canvas.drawRect(customSelectionBox.getmLeft() - (customSelectionBox.getActualWt() - customSelectionBox.getWt()), customSelectionBox.getmTop() - (customSelectionBox.getActualHt() - customSelectionBox.getHt()), customSelectionBox.getmLeft() - (customSelectionBox.getActualWt() - customSelectionBox.getWt()) + customSelectionBox.getUpWidth(), customSelectionBox.getmTop() - (customSelectionBox.getActualHt() - customSelectionBox.getHt()), fillSelection);
                // The baseline sits upHeight/1.4 below the tag top, truncated to int; an upHeight
                // of 28 gives 20.
                canvas.drawText(customSelectionBox.getCollaboratorName(), customSelectionBox.getmLeft() - (customSelectionBox.getActualWt() - customSelectionBox.getWt()) + customSelectionBox.getUpPadding(), customSelectionBox.getmTop() - customSelectionBox.getUpHeight() + (int) (customSelectionBox.getUpHeight() / 1.4) - (customSelectionBox.getActualHt() - customSelectionBox.getHt()), customSelectionBox.getUpTextPaint());
            } else {
                canvas.drawRect(customSelectionBox.getmLeft(), customSelectionBox.getmTop() - customSelectionBox.getUpHeight(), customSelectionBox.getmLeft() + customSelectionBox.getUpWidth(), customSelectionBox.getmTop(), fillSelection);
                canvas.drawText(customSelectionBox.getCollaboratorName(), customSelectionBox.getmLeft() + customSelectionBox.getUpPadding(), customSelectionBox.getmTop() - customSelectionBox.getUpHeight() + (int) (customSelectionBox.getUpHeight() / 1.4), customSelectionBox.getUpTextPaint());
            }
            canvas.restore();
        }
    }

    @Override
    public void drawCopyPasteSelection(CustomSelectionBoxPreview customSelectionBox,Canvas canvas, float rowHeaderWt) {
        // The path goes down first, so the selection rectangle and its fill are layered over it.
        canvas.drawPath(customSelectionBox.getCopyPasteSelectionPath(), customSelectionBox.getPaintStroke());
        drawSelectionRect(customSelectionBox,canvas,rowHeaderWt);
    }

    @Override
    public void drawSelectionRect(CustomSelectionBoxPreview customSelectionBox,Canvas canvas, float rowHeaderWt) {
        canvas.drawRect(customSelectionBox.getmLeft(), customSelectionBox.getmTop(), customSelectionBox.getmLeft()+customSelectionBox.getWt(), customSelectionBox.getmTop()+customSelectionBox.getHt(), customSelectionBox.getPaintStroke());
        if (customSelectionBox.getHt() > GridUtilsPreview.multiplyFactor(1f, rowHeaderWt) && customSelectionBox.getWt() > GridUtilsPreview.multiplyFactor(1f, rowHeaderWt)) {
            if (!customSelectionBox.isHideHandles()) {
                float strokeWidth = customSelectionBox.getPaintStroke().getStrokeWidth();
                float halfStrokeWidth = strokeWidth;

                float left = customSelectionBox.getmLeft() + halfStrokeWidth;
                float top = customSelectionBox.getmTop() + halfStrokeWidth;
                float right = customSelectionBox.getmLeft() + customSelectionBox.getWt() - halfStrokeWidth;
                float bottom = customSelectionBox.getmTop() + customSelectionBox.getHt() - halfStrokeWidth;

                canvas.drawRect(left, top, right, bottom, customSelectionBox.getWhitePaintStroke());
            }
        }
        // The fill is drawn last over the same rectangle, on top of both outlines.
        canvas.drawRect(customSelectionBox.getmLeft(), customSelectionBox.getmTop(), customSelectionBox.getmLeft()+customSelectionBox.getWt(), customSelectionBox.getmTop()+customSelectionBox.getHt(), customSelectionBox.getFillSelection());
    }


    /**
     * Draws the fill series handles with their direction triangles on the edges of the selection.
     *
     * @param customSelectionBox
     * @param canvas
     */
    private void drawFillSeriesSelectionCircle(CustomSelectionBoxPreview customSelectionBox, Canvas canvas) {
        // selection type 1: column selection
        if (customSelectionBox.getSelectionType() != 1) {
            // Left and right edge handles use radius innerCircleRadius+5. The last argument to
            // drawFilledTriangle differs per edge (7 left, 3 right, 1 top, 5 bottom).
            canvas.drawCircle(customSelectionBox.getMiddleLeftCircleLeftPos(), customSelectionBox.getMiddleLeftCircleTopPos(), ((float) customSelectionBox.getInnerCircleRadius() + 5), customSelectionBox.getCirclePaint());
            canvas.drawCircle(customSelectionBox.getMiddleRightCircleLeftPos(), customSelectionBox.getMiddleRightCircleTopPos(), ((float) customSelectionBox.getInnerCircleRadius() + 5), customSelectionBox.getCirclePaint());
            GridUtilsPreview.drawFilledTriangle(canvas, customSelectionBox.getWhitePaint(), customSelectionBox.getTrianglePath(), customSelectionBox.getMiddleLeftCircleLeftPos(), customSelectionBox.getMiddleLeftCircleTopPos(), ((float) customSelectionBox.getInnerCircleRadius() + 5), 7);
            GridUtilsPreview.drawFilledTriangle(canvas, customSelectionBox.getWhitePaint(), customSelectionBox.getTrianglePath(), customSelectionBox.getMiddleRightCircleLeftPos(), customSelectionBox.getMiddleRightCircleTopPos(), ((float) customSelectionBox.getInnerCircleRadius() + 5), 3);
        }
        // selection type 2: row selection
        if (customSelectionBox.getSelectionType() != 2) {
            // Top and bottom handles are drawn for every type except 2; all other types, including
            // 0, get all four.
            canvas.drawCircle(customSelectionBox.getMiddleTopCircleLeftPos(), customSelectionBox.getMiddleTopCircleTopPos(), ((float) customSelectionBox.getInnerCircleRadius() + 5), customSelectionBox.getCirclePaint());
            canvas.drawCircle(customSelectionBox.getMiddleBottomCircleLeftPos(), customSelectionBox.getMiddleBottomCircleTopPos(), ((float) customSelectionBox.getInnerCircleRadius() + 5), customSelectionBox.getCirclePaint());
            GridUtilsPreview.drawFilledTriangle(canvas, customSelectionBox.getWhitePaint(), customSelectionBox.getTrianglePath(), customSelectionBox.getMiddleTopCircleLeftPos(), customSelectionBox.getMiddleTopCircleTopPos(), ((float) customSelectionBox.getInnerCircleRadius() + 5), 1);
            GridUtilsPreview.drawFilledTriangle(canvas, customSelectionBox.getWhitePaint(), customSelectionBox.getTrianglePath(), customSelectionBox.getMiddleBottomCircleLeftPos(), customSelectionBox.getMiddleBottomCircleTopPos(), ((float) customSelectionBox.getInnerCircleRadius() + 5), 5);
        }
        // Reset once after all triangles so the shared path starts empty on the next draw.
        customSelectionBox.getTrianglePath().reset();
    }

    /**
     * The focus halo is drawn first so it sits under the handles. Each handle is three concentric
     * circles, larger ones first: a coloured rim, a white ring one density-pixel in, and a
     * coloured core two density-pixels in. Radius 12 and density 2 give circles of 12, 10 and 8px.
     */
    private void drawSelectionCircle(CustomSelectionBoxPreview customSelectionBox, Canvas canvas) {
        drawFocusedCircleBg(canvas,customSelectionBox);
        canvas.drawCircle(customSelectionBox.getCircleTopPoint().x, customSelectionBox.getCircleTopPoint().y, customSelectionBox.getCircleRadius(), customSelectionBox.getCirclePaint());
        canvas.drawCircle(customSelectionBox.getCircleTopPoint().x, customSelectionBox.getCircleTopPoint().y, customSelectionBox.getCircleRadius() - SpreadsheetHolderPreview.getInstance().getDeviceDensity(), customSelectionBox.getWhiteCirclePaint());
        canvas.drawCircle(customSelectionBox.getCircleTopPoint().x, customSelectionBox.getCircleTopPoint().y, customSelectionBox.getCircleRadius() - SpreadsheetHolderPreview.getInstance().getDeviceDensity() * 2, customSelectionBox.getCirclePaint());
        canvas.drawCircle(customSelectionBox.getCircleBottomPoint().x, customSelectionBox.getCircleBottomPoint().y, customSelectionBox.getCircleRadius(), customSelectionBox.getCirclePaint());
        canvas.drawCircle(customSelectionBox.getCircleBottomPoint().x, customSelectionBox.getCircleBottomPoint().y, customSelectionBox.getCircleRadius() - SpreadsheetHolderPreview.getInstance().getDeviceDensity(), customSelectionBox.getWhiteCirclePaint());
        canvas.drawCircle(customSelectionBox.getCircleBottomPoint().x, customSelectionBox.getCircleBottomPoint().y, customSelectionBox.getCircleRadius() - SpreadsheetHolderPreview.getInstance().getDeviceDensity() * 2, customSelectionBox.getCirclePaint());
    }

    /**
     * draws for row and column selection in the bottom and right direction.
     *
     * @param canvas
     * @param rowHeaderWt
     * @param colHeaderHt
     */
    private void drawResizeCircle(CustomSelectionBoxPreview customSelectionBox, Canvas canvas, float rowHeaderWt, float colHeaderHt) {
        // Type 1 puts a 6dp circle at the centre of the row header's width, level with the bottom
        // handle. For density 2 the radius is 12px.
        if (customSelectionBox.getSelectionType() == 1) {
            canvas.drawCircle((rowHeaderWt) / 2, customSelectionBox.getCircleBottomPoint().y, 6 * SpreadsheetHolderPreview.getInstance().getDeviceDensity(), customSelectionBox.getCirclePaint());
        } else if (customSelectionBox.getSelectionType() == 2) {
            // Type 2 puts it at the centre of the column header's height, under the bottom
            // handle's x. Any other type draws nothing.
            canvas.drawCircle(customSelectionBox.getCircleBottomPoint().x, (colHeaderHt) / 2, 6 * SpreadsheetHolderPreview.getInstance().getDeviceDensity(), customSelectionBox.getCirclePaint());
        }
    }

    private void drawFocusedCircleBg(Canvas canvas,CustomSelectionBoxPreview customSelectionBox) {
        // state 2: focused; touch point 0: top circle, 4: bottom circle
        if (customSelectionBox.getState() == 2) {
            if (customSelectionBox.getTouchpoint() == 0) {
                canvas.drawCircle(customSelectionBox.getCircleTopPoint().x, customSelectionBox.getCircleTopPoint().y, customSelectionBox.getFocusedCircleRadius(), customSelectionBox.getFocusedCirclePaint());

            } else if (customSelectionBox.getTouchpoint() == 4) {
                canvas.drawCircle(customSelectionBox.getCircleBottomPoint().x, customSelectionBox.getCircleBottomPoint().y, customSelectionBox.getFocusedCircleRadius(), customSelectionBox.getFocusedCirclePaint());
            }
        }
    }

    /**
     * Fits the drawable to a sizeVal square at left/top and rotates about its centre; integer
     * division truncates the centre. The rotation stays on the canvas until drawIconSets restores
     * it. color is not applied, so the vector keeps its own colours.
     */
    private void drawIconSetsUsingSVG(Canvas canvas, String color, float rotationVal, float sizeVal, float left, float right, float top, float bottom,Drawable drawable) {
        Rect bounds = new Rect((int) left, (int) top, (int) (left + sizeVal), (int) (top + sizeVal));
        canvas.rotate(rotationVal, bounds.left + bounds.width() / 2, bounds.top + bounds.height() / 2);
        drawable.setBounds(bounds);
        drawable.draw(canvas);
    }

    private void drawIconSetsUsingBitmap(Canvas canvas, String color, float rotationVal, float sizeVal, float left, float right, float top, float bottom,Drawable val) {
        // The cast requires a VectorDrawable; the bitmap comes from the cache after its first use
        // at this size.
        Bitmap bitmap = getBitmap((VectorDrawable) val, (int) sizeVal);
        // The rotation pivot is the centre of the sizeVal square. The bar bitmap is only a third
        // as tall, so it draws in the square's top third.
        Rect rect=new Rect((int) left,(int)top,(int)(left+sizeVal),(int)(sizeVal+top));
        canvas.rotate(rotationVal, rect.left + rect.width() / 2, rect.top + rect.height() / 2);
        Paint bitmapPaint=new Paint(Paint.ANTI_ALIAS_FLAG|Paint.LINEAR_TEXT_FLAG| Paint.SUBPIXEL_TEXT_FLAG);
        // SRC_IN replaces the colour of every opaque pixel with the parsed colour and leaves
        // transparent pixels clear, so the shape's silhouette is tinted.
        bitmapPaint.setColorFilter(new PorterDuffColorFilter(GridUtilsPreview.parseColor(color), PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, left, top, bitmapPaint);
    }

    /**
     * Draws an untinted rounded-rectangle housing at full size, then a tinted circle 10px smaller
     * inset by 5px. With sizeVal 30, the housing is 30x30 at (left,top) and the circle 20x20 at
     * (left+5,top+5). Unlike the other bitmap helpers, this one does not rotate the canvas.
     */
    private void drawTrafficIconSetsUsingBitmap(Canvas canvas, String iconKey, String color, float rotationVal, float sizeVal, float left, float right, float top, float bottom) {
        Bitmap bitmap = getBitmap((VectorDrawable) roundrectanglelIs, (int) sizeVal);
        Rect rect=new Rect((int) left,(int)top,(int)(left+sizeVal),(int)(sizeVal+top));
        Paint bitmapPaint=new Paint(Paint.ANTI_ALIAS_FLAG|Paint.LINEAR_TEXT_FLAG| Paint.SUBPIXEL_TEXT_FLAG);
        canvas.drawBitmap(bitmap, rect.left, rect.top, bitmapPaint);

        int pedding=5;
        Rect circleRect=new Rect(rect.left+pedding, rect.top+pedding, rect.right-pedding, rect.bottom-pedding);
        // Subtracting 10 matches the 5px padding on each side, so the circle fits inside the
        // housing. A sizeVal of 10 or less gives a zero or negative size, which
        // Bitmap.createBitmap rejects.
        Bitmap circleBitmap = getBitmap((VectorDrawable) pieIs, ((int) sizeVal)-10);
        Paint bitmapPaint2=new Paint(Paint.ANTI_ALIAS_FLAG|Paint.LINEAR_TEXT_FLAG| Paint.SUBPIXEL_TEXT_FLAG);
        // SRC_ATOP paints the colour only where the circle is opaque, keeping its anti-aliased
        // edge.
        bitmapPaint2.setColorFilter(new PorterDuffColorFilter(GridUtilsPreview.parseColor(color), PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(circleBitmap,circleRect.left,circleRect.top,bitmapPaint2);
    }

    /**
     * Draws a tinted circle at full size, then the given symbol in white at sizeVal-10, inset 5px
     * so it sits inside the circle. Each symbol is cached under its own key, for example
     * "cross_20" for sizeVal 30.
     */
    private void drawSymbolsIconSetsUsingBitmap(Canvas canvas, String color, float rotationVal, float sizeVal, float left, float right, float top, float bottom,Drawable val) {
        Bitmap bitmap = getBitmap((VectorDrawable) pieIs, (int) sizeVal);
        Rect rect=new Rect((int) left,(int)top,(int)(left+sizeVal),(int)(sizeVal+top));
        Paint bitmapPaint=new Paint(Paint.ANTI_ALIAS_FLAG|Paint.LINEAR_TEXT_FLAG| Paint.SUBPIXEL_TEXT_FLAG);
        bitmapPaint.setColorFilter(new PorterDuffColorFilter(GridUtilsPreview.parseColor(color), PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect.left, rect.top, bitmapPaint);
        int drawableSize = ((int) sizeVal)-10;

        Bitmap bitmap2 = getBitmap((VectorDrawable) val, (int) drawableSize);
        int pedding=5;
        Rect circleRect=new Rect(rect.left+pedding, rect.top+pedding, rect.right-pedding, rect.bottom-pedding);
        Paint crossPaint=new Paint(Paint.ANTI_ALIAS_FLAG|Paint.LINEAR_TEXT_FLAG| Paint.SUBPIXEL_TEXT_FLAG);
        // White SRC_IN turns every opaque pixel of the symbol white, whatever its colours in the
        // vector.
        crossPaint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap2, circleRect.left, circleRect.top, crossPaint);
    }


    /**
     * Returns a cached ARGB_8888 rendering of the drawable at the given size, creating it on first
     * request. The key comes from reference identity. Any drawable not listed, including arrowIs,
     * maps to "arrow", so a new unlisted shape would share the arrow's cache entries.
     */
    private Bitmap getBitmap(VectorDrawable vectorDrawable,int size){
        Bitmap bitmap;
        String key;
        if(vectorDrawable==pieIs){
            key="circle";
        }else if(vectorDrawable==flagIs){
            key="flag";
        }else if(vectorDrawable==starIs){
            key="star";
        }else if(vectorDrawable==triangleIs){
            key="triangle";
        }else if(vectorDrawable==crossIs){
            key="cross";
        }else if(vectorDrawable==tickIs){
            key="tick";
        }else if(vectorDrawable==rectanglelIs){
            key="rectangle";
        }else if(vectorDrawable==diamondIs){
            key="diamond";
        } else if (vectorDrawable==roundrectanglelIs) {
            key="roundrectangle";
        } else if (vectorDrawable==exclamationIs) {
            key="exclamation";
        } else {
            key="arrow";
        }
        // For example, pieIs at size 24 gives "circle_24". Each size is cached separately.
        key=key+"_"+size;
        if(iconSetsBitmapMap.containsKey(key)){
            bitmap=iconSetsBitmapMap.get(key);
        }else{
           if(vectorDrawable==rectanglelIs){
                // The bar is rendered size wide and size/3 tall: 30 gives 30x10. A size under 3
                // gives height 0, and a size of 0 or less makes createBitmap throw
                // IllegalArgumentException.
                bitmap = Bitmap.createBitmap(size, (size/3), Bitmap.Config.ARGB_8888);
           } else {
                bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
           }
            Canvas canvas = new Canvas(bitmap);
            // The drawable is scaled to fill the new bitmap. Its bounds stay changed afterwards,
            // and callers that draw it directly set bounds first.
            vectorDrawable.setBounds(0,0, canvas.getWidth(), canvas.getHeight());
            vectorDrawable.draw(canvas);
            iconSetsBitmapMap.put(key,bitmap);
        }
        return bitmap;
    }

    private Bitmap loadProtectedCellBitmap(){
        // A default paint has FILL style, so the first rectangle is solid light grey.
        Paint paint = new Paint();
        paint.setColor(Color.LTGRAY);
        Bitmap bitmap = Bitmap.createBitmap(10,10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, 10, 10, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // The outline uses the default hairline stroke, giving one-pixel white edges at 0 and 9.
        // Tiled tiles then form a grey grid with white lines every 10px.
        canvas.drawRect(0, 0, 9, 9, paint);
        return bitmap;
    }

}
