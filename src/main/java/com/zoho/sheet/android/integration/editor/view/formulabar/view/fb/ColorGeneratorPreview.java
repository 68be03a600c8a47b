/*
 * Hands out highlight colors for formula arguments from a resource list, and maps each one to its
 * contrast color by list position. One shared instance is built from the first Context passed in.
 * Later contexts are ignored, so the resource values are read once.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.view.fb;

import android.content.Context;
import androidx.annotation.ColorInt;

import com.zoho.sheet.android.integration.R;

import java.util.HashMap;

public class ColorGeneratorPreview {

    int[] colors;
    int[] contrast;
    HashMap<Integer,Integer> colormap;
    int counter;
    /**
     * Shared singleton, created lazily by getInstance.
     */
    static ColorGeneratorPreview instance;
    float cornerRadius;
    float strokeWidth;

    private ColorGeneratorPreview(Context context){
        colors = context.getResources().getIntArray(R.array.arg_color_list);
        contrast = context.getResources().getIntArray(R.array.arg_contrast_list);
        colormap = new HashMap<Integer,Integer>();
        counter = 0;
        cornerRadius = context.getResources().getDimension(R.dimen.arg_corner_radius);
        strokeWidth = context.getResources().getDimension(R.dimen.arg_stroke_width);
        // Pairs colors[i] with contrast[i] by index, so the two resource arrays must list matching
        // entries in the same order.
        for(int i=0;i<colors.length;i++){
            colormap.put(colors[i],contrast[i]);
        }
    }

    public static ColorGeneratorPreview getInstance(Context context){

        if(instance == null){
            instance = new ColorGeneratorPreview(context);
        }
        return instance;
    }


    @ColorInt
    public int getColor(){

        // The counter wraps after 20 calls. The 20th call returns colors[19], and the 21st resets
        // the counter to 0, bumps it to 1 and returns colors[0].
        if(counter >= 20){
            counter = 0;
        }
        counter = counter + 1;
        return colors[counter-1];
    }

    @ColorInt
    public int getComplimentaryColor(int color) {

        // color must be a key from the color list. An unknown color makes get return null, and
        // unboxing that to int throws NullPointerException.
        return colormap.get(color);

    }

    /**
     * getDimension gives pixels as a float, and the int cast truncates it, so 2.75 becomes 2.
     */
    public int getStrokeWidth(){
        return (int)strokeWidth;
    }

    public int getCornderRadius(){
        return (int)cornerRadius;
    }

    /**
     * Makes the next getColor call start again from colors[0].
     */
    public void reset(){
        counter = 0;
    }
}
