/*
 * Drives a color picker built from views inside the given CustomColorView: a color-wheel image, a
 * movable selection circle, a vertical white-to-color-to-black gradient strip with a slider, and a
 * preview circle. Touching the wheel keeps the circle on or inside the wheel's rim and samples the
 * pixel under it from a scaled copy of the wheel bitmap. That color then repaints the preview,
 * rebuilds the gradient around itself and recenters the slider. Dragging on the strip samples a
 * rendered copy of the gradient instead, refining the color without moving the wheel circle. Picks
 * are reported to the optional listener as "#rrggbb", and addToRecentColors keeps a deduplicated
 * history in ColorHolder per view tag.
 */
package com.zoho.sheet.android.colorpalette.viewhelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.zoho.sheet.android.colorpalette.CustomColorView;
import com.zoho.sheet.android.colorpalette.R;

import org.json.JSONArray;
import org.json.JSONException;

public class DisplayColorWheel {

    View colorWheel; // color wheel image
    ViewGroup gradColorRel; //Holds both gradient view and slider
    View selCircle; //Selection Circle
    View gradColor; // Gradient view
    View gradColorSlider; // Gradient slider
    View previewColor; // Preview Circle on top
    //generic stuff
    Bitmap bitmap = null; // color wheel image bitmap
    Context context;
    /**
     * Picks set this to lowercase "#rrggbb"; addToRecentColors stores the caller's string as
     * given.
     */
    public String selectedColor = ""; //current selected color in hex
    public boolean showRecentColors = false;
    ScrollView scrollView;

    // boundary stuff
    int maxLeftMargin=0;
    int maxTopMargin=0;
    int maxTopMarginSlider = 0;
    ViewGroup root;

    /**
     * Added to both X and Y whenever the circle is placed, so circle positions are wheel-image
     * coordinates shifted by this amount.
     */
    float selCircleOffset = 0; // used to center select circle

    //Color wheel attribute
    int centerX; //center point x of colorwheel
    int centerY; //center point y of colorwheel
    int colorWheelRadius; //color wheel radius
    int bitmapWidth;// color wheel image bitmap width
    int bitmapHeight;// color wheel image bitmap height
    int selCircleradius; //selection circle radius

    /**
     * The empty array from the constructor is replaced by ColorHolder's array for the view tag on
     * each addToRecentColors call.
     */
    private JSONArray recentlyUsedColors; //recently used colors from 'ColorHolder'

    CustomColorSelectedListener customColorSelectedListener;

    CustomColorView customColorView;

    public DisplayColorWheel(Context context, CustomColorView customColorView, boolean showRecentColors) {
        this.context = context;
        this.customColorView = customColorView;
        this.showRecentColors = showRecentColors;
        recentlyUsedColors = new JSONArray();
        selCircleOffset = context.getResources().getDimension(R.dimen.cp_color_wheel_offset);
        init();
    }

    private void init() {

        scrollView = (ScrollView) customColorView.findViewById(R.id.cp_color_wheel_scroll_view);
        selCircle = customColorView.findViewById(R.id.selectColorCircle);
        colorWheel = customColorView.findViewById(R.id.colorPickerImg);
        gradColorRel = (ViewGroup) customColorView.findViewById(R.id.gradColorRel);
        gradColor = customColorView.findViewById(R.id.gradColor);
        gradColorSlider = customColorView.findViewById(R.id.gradColorSlider);
        previewColor = customColorView.findViewById(R.id.previewColor);
        gradColor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float touchY = event.getY();
                float maxTouchableHeight = gradColor.getMeasuredHeight()-gradColorSlider.getMeasuredHeight();
                switch(event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        // Centers the slider on the finger and clamps it: with a 20 px slider on a
                        // 200 px strip, touch 5 gives -5, clamped to 0; touch 195 gives 185,
                        // clamped to 180.
                        touchY = touchY-gradColorSlider.getMeasuredHeight()/2;
                        if(touchY<0){ touchY=0; }
                        if(touchY>maxTouchableHeight) { touchY=maxTouchableHeight; }
                        // Re-rendered on each event because wheel picks change the gradient
                        // through setGradColor.
                        Bitmap bitmap_gradColor = loadBitmapFromView(gradColor);

                        int pixel = 0xFFFFFFFF;

                        int w = bitmap_gradColor.getWidth();

                        float pixelXPos = w/2;

                        if(touchY < bitmap_gradColor.getHeight())
                        {
                            // At the top clamp the sample is taken half a slider down rather than
                            // at row 0; rows below the bitmap leave the white default.
                            int pixelYPos = (touchY==0) ? gradColorSlider.getMeasuredHeight()/2:(int)touchY;
                            pixel = bitmap_gradColor.getPixel((int)pixelXPos, pixelYPos);
                        }

                        int R = Color.red(pixel);
                        int G = Color.green(pixel);
                        int B = Color.blue(pixel);

                        int bmColor = Color.rgb(R, G, B);
                        // Color.rgb forces alpha to 0xff, so toHexString always gives eight digits
                        // and dropping two leaves rrggbb, e.g. "ffff0000" becomes "#ff0000".
                        String hex = "#"+Integer.toHexString(bmColor).substring(2);

                        if(customColorSelectedListener!=null){
                            customColorSelectedListener.onColorChanged(hex);
                        }
                        // setPrevColor also fires onCustomColorSelected, so the listener gets both
                        // callbacks per event.
                        setPrevColor(bmColor);
                        gradColorSlider.setY(touchY);
                        break;

                }
                gradColorRel.requestLayout();
                // Stops the enclosing ScrollView from turning the drag into a scroll.
                scrollView.requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });

        colorWheel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        float selCircleLeftMargin = event.getX() - selCircleradius;
                        float selCircleTopMargin = event.getY() - selCircleradius;

                        if(!isInsideColorWheel((int) (event.getX()), (int) (event.getY()))){
                            // project the touch point onto the wheel's edge
                            double vlen = Math.sqrt(Math.pow(event.getX() - centerX, 2.0) + Math.pow(event.getY() - centerY, 2.0));
                            // Scales the center-to-touch vector to the radius: center (100,100),
                            // radius 100, touch (300,100) gives length 200 and rim point
                            // (200,100). The length exceeds the radius here, so it is never zero.
                            double intersectionx =  (centerX + colorWheelRadius * (event.getX() - centerX) / vlen);
                            double intersectiony = ( centerY + colorWheelRadius * (event.getY() - centerY) / vlen);

                            selCircleLeftMargin =  (int)intersectionx-selCircleradius;
                            selCircleTopMargin = (int)intersectiony-selCircleradius;
                        }

                        selCircle.setX(selCircleOffset+selCircleLeftMargin);
                        selCircle.setY(selCircleOffset+selCircleTopMargin);

                        boolean isActionUp = (event.getAction() == MotionEvent.ACTION_UP);
                        // Samples at the circle's center, which is the touch point or its rim
                        // projection truncated to whole pixels.
                        scanColorFromBitmap((int) (selCircleLeftMargin + selCircleradius), (int) (selCircleTopMargin + selCircleradius),isActionUp);
                        break;
                }
                scrollView.requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });

        customColorView.requestLayout();

        root = (ViewGroup) customColorView.findViewById(R.id.colorPicketRelLayout);
        bitmap = ((BitmapDrawable)((ImageView)root.findViewById(R.id.colorPickerImg)).getDrawable()).getBitmap();

        //Scale the bitmap to the color wheel dimension
        int diameter = (int) root.getContext().getResources().getDimension(R.dimen.cp_color_wheel_dimension);
        // Filtering is off, so resampling uses nearest pixels and does not blend colors at the
        // wheel's edge.
        bitmap = Bitmap.createScaledBitmap(bitmap, diameter, diameter, false);

        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

        // get the sizes from the layout params
        FrameLayout.LayoutParams selCircleLayotParams = (FrameLayout.LayoutParams)selCircle.getLayoutParams();
        int selCircleWidth = selCircleLayotParams.width;
        int selCircleHeight = selCircleLayotParams.height;
        int gradSliderHeight = gradColorSlider.getLayoutParams().height;
        maxTopMarginSlider = gradColor.getLayoutParams().height - gradSliderHeight;

        int rootWidth = root.getLayoutParams().width;
        int rootHeight = root.getLayoutParams().height;
        maxLeftMargin = rootWidth - selCircleWidth;
        maxTopMargin = rootHeight - selCircleHeight;

        // set dimentions values
        int colorwheeldiameter = colorWheel.getLayoutParams().width;
        int colorwheelRadius = colorwheeldiameter/2;
        centerX = colorwheelRadius;
        centerY = colorwheelRadius;
        colorWheelRadius = colorwheelRadius;
        selCircleradius = selCircleWidth/2;

        //set margins
        setSliderTopMargin();
        selCircleLayotParams.leftMargin = centerX - selCircleradius + (int)selCircleOffset;
        selCircleLayotParams.topMargin  = centerY - selCircleradius + (int)selCircleOffset;
        selCircle.setLayoutParams(selCircleLayotParams);
        selCircle.invalidate();
        // Starts with the circle centered on the wheel and samples that center pixel, so the
        // preview and gradient begin with the wheel's middle color.
        scanColorFromBitmap(centerX, centerY,false);
    }

    //Load bitmap from view
    private Bitmap loadBitmapFromView(View v) {
        // layout() is forced before draw() so the view has bounds even if it was never laid out;
        // non-positive layout sizes make createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getLayoutParams().width,v.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);
        v.draw(c);
        return b;
    }

    // set preview color
    private void setPrevColor(int color) {
        GradientDrawable drawable = (GradientDrawable) previewColor.getBackground();
        drawable.setColor(color);

        selectedColor = Integer.toHexString(color);
        selectedColor = "#"+selectedColor.substring(2);//This is done to remove the leading alpha component

        if(customColorSelectedListener!=null){
            customColorSelectedListener.onCustomColorSelected(selectedColor);
        }
    }

    public void addToRecentColors(String selectedColor) {
        this.selectedColor = selectedColor;
        // Reloads the history stored for this view's tag before editing it.
        recentlyUsedColors = ColorHolder.getInstance().getRecentlyUsedColors(customColorView.tag);
        if(showRecentColors){
            // Trimming around the insert keeps at most ten entries when the list starts with
            // eleven or fewer: 10 become 11 after the put, then 10 again.
            updateRecentColorArray();
            putColorInArray(selectedColor, recentlyUsedColors);
            updateRecentColorArray();
        }
    }

    // put color in array if it is not already in this
    private void putColorInArray(String selectedColor, JSONArray array) {
        try {
            // Exact, case-sensitive match: "#FF0000" and "#ff0000" count as different colors.
            for(int i=0; i<array.length(); i++){
                if(array.getString(i).equals(selectedColor))
                    return;
            }
        } catch (JSONException e) {
            // highly unlikely to get error
            e.printStackTrace();
        }
        // Appends at the end and stores the array back for the tag; a JSONException during the
        // scan skips the duplicate check and still appends.
        recentlyUsedColors.put(selectedColor);
        ColorHolder.getInstance().setRecentlyUsedColors(recentlyUsedColors, customColorView.tag);
    }

    private void updateRecentColorArray() {
        // Removes only the oldest entry, once per call.
        if(recentlyUsedColors.length() > 10)
            recentlyUsedColors.remove(0);
    }

    private boolean isInsideColorWheel(int x, int y){
        // Compares squared distances, so no square root is needed; points exactly on the rim count
        // as inside.
        return (x-centerX)*(x-centerX) + (y-centerY)*(y-centerY) <=
                colorWheelRadius*colorWheelRadius;
    }

    // scan color from bitmap
    private void scanColorFromBitmap(int X, int Y, boolean isActionUp) {
        // An overshoot is pulled back by the circle radius, not to the last pixel: width 300,
        // radius 15, X 320 gives 285.
        if(X< 0) X=0;
        else if(X>=bitmapWidth) X=bitmapWidth-selCircleradius;
        if(Y<0) Y=0;
        else if(Y>=bitmapHeight) Y=(bitmapHeight-selCircleradius);

        if (null != bitmap) {
            int pixel = 0xFFFFFFFF;
            // Taken when a clamped coordinate still sits at or past the edge, as happens when
            // selCircleradius is 0.
            if(X<bitmapWidth && Y<bitmapHeight) {
                pixel = bitmap.getPixel(X, Y);
            } else {
                // fall back to the center pixel when on boundary
                pixel = bitmap.getPixel(bitmapWidth/2,bitmapHeight/2);
            }
            int R = Color.red(pixel);
            int G = Color.green(pixel);
            int B = Color.blue(pixel);
            int whiteColor = Color.rgb(R, G, B);
            String hex = "#"+Integer.toHexString(whiteColor).substring(2);

            if(customColorSelectedListener!=null){
                customColorSelectedListener.onColorChanged(hex);
            }

            // The middle of the rebuilt strip shows the new color, which is where the slider is
            // put back.
            setPrevColor(whiteColor);
            setGradColor(whiteColor);
            setSliderTopMargin();
        }
    }

    private void setSliderTopMargin(){
        // Measured heights are zero before the first measure pass, which places the slider at Y 0.
        int topMargin = gradColor.getMeasuredHeight()/2 - gradColorSlider.getMeasuredHeight()/2;
        gradColorSlider.setY(topMargin);
    }

    private void setGradColor(int color){
        GradientDrawable drawable = (GradientDrawable) gradColor.getBackground();
        // Three evenly spaced stops: white at the top, the chosen color in the middle, black at
        // the bottom.
        drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        int colors[] = new int[3];
        colors[0] = 0xffffffff;
        colors[1] = color;
        colors[2] = 0xff000000;
        drawable.setColors(colors);
    }

    public void setListener(CustomColorSelectedListener customColorSelectedListener){
        this.customColorSelectedListener = customColorSelectedListener;
    }

    public void setColorSelected(String hexValue){
        int color = Utils.parseColor(hexValue);
        int R = ((color>>16) & 0xFF);
        int G = ((color>>8) & 0xFF);
        int B = (color & 0xFF);
        int whiteColor = Color.rgb(R, G, B);
        // Unlike a wheel pick, this leaves the circle and slider where they are and skips
        // onColorChanged, though setPrevColor still fires onCustomColorSelected.
        setPrevColor(whiteColor);
        setGradColor(whiteColor);
    }
}
