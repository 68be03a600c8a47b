/*
 * Supplies the grid cells of a color palette from a JSONArray of color strings, one cell per
 * entry. getView reuses rows through ViewHolder, sizes each swatch from the given cell width and a
 * height dimension resource, picks a border by column, and tints the swatch. It then shows a
 * highlighter on the cell that matches the color currently selected in ColorView. The highlighter
 * is tinted black or white depending on how light the selected color is.
 */
package com.zoho.sheet.android.colorpalette.viewhelper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zoho.sheet.android.colorpalette.R;

import org.json.JSONArray;
import org.json.JSONException;

class ColorAdapter extends BaseAdapter {
    Context context;
    ColorView colorView;
    int layoutResourceId;
    /**
     * Number of cells per row. It must not be zero, since getView uses it as a modulus.
     */
    int variants;
    /**
     * width comes from cellDimension and height from a dimension resource, so every cell has the
     * same size.
     */
    public int width = 0, height = 0;
    boolean drawRect = false;
    JSONArray colorArray;
    String selected_color;
    int selectedColor_position, count;

    public ColorAdapter(Context context, int layoutResourceId, JSONArray data, ColorView colorView, int cellDimension, int variants, boolean drawRect) {
        this.colorArray = data;
        this.context = context;
        this.colorView = colorView;
        this.layoutResourceId = layoutResourceId;
        this.count = data.length();
        this.variants = variants;
        this.drawRect = drawRect;
        width = cellDimension;
        height = (int) context.getResources().getDimension(R.dimen.cp_color_layout_each_column_dimension_height);
    }

    @Override
    public int getCount() {
        // Reads the array length on every call, so entries added to the array appear after
        // notifyDataSetChanged.
        return colorArray.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the index is outside the array, since the JSONException is caught.
        Object obj = null;
        try {
            obj = colorArray.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        // Views are looked up once per inflated row and cached in its tag; recycled rows reuse
        // them.
        if (row == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(layoutResourceId, null);
            holder.alignImg = row.findViewById(R.id.grid_image);
            holder.selection_highlighter = row.findViewById(R.id.selected_highlighter);
            holder.colorSelFrame = row.findViewById(R.id.colorSelFrame);
            holder.gridLayout = row.findViewById(R.id.cp_gridLayout);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
            // With variants cells per row, the last column gets the right border: position 4 when
            // variants is 5, since 5 % 5 == 0. The first column gets the left border, since 1 % 5
            // == 1. The border is set on every bind, so a recycled row gets the border for its
            // current column.
            if ((position + 1) % variants == 0 && drawRect) {
                holder.alignImg.setBackground(context.getResources().getDrawable(
                        R.drawable.cp_color_border_right_rectangle, null));
            } else if ((position + 1) % variants == 1 && drawRect) {
                holder.alignImg.setBackground(context.getResources().getDrawable(
                        R.drawable.cp_color_border_left_rectangle, null));
            } else if (drawRect) {
                holder.alignImg.setBackground(context.getResources().getDrawable(
                        R.drawable.cp_color_border_rectangle, null));
            } else {
                holder.alignImg.setBackground(context.getResources().getDrawable(
                        R.drawable.cp_grid_rectangle, null));
            }
            holder.colorSelFrame.setVisibility(View.VISIBLE);
        try {
            String color = (String) colorArray.get(position);
            // The tag keeps the cell's color string on the swatch view for later lookup.
            holder.alignImg.setTag(color);
            /*Setting layout parameters*/
            holder.alignImg.getLayoutParams().width = width;
            holder.selection_highlighter.getLayoutParams().width = width;
            holder.alignImg.getLayoutParams().height = height;
            holder.selection_highlighter.getLayoutParams().height = height;
            /*for white color alone cp_grid_rectangle drawable has been set*/
            if ("#ffffff".equalsIgnoreCase(color)) {
                holder.alignImg.setBackgroundTintList(null);
                holder.alignImg.setBackground(context.getDrawable(R.drawable.cp_grid_rectangle));
            } else {
                // Other colors keep the border drawable chosen above and are colored through the
                // background tint.
                holder.alignImg.setBackgroundTintList(ColorStateList.valueOf(Utils.parseColor(color)));
            }
            // Stays null when nothing is selected, so no cell matches and every highlighter is
            // hidden.
            String selectedCellColor = null;
            if (colorView.getSelectedColor() != null) {
                // A selected color in rgb form is compared by its parsed value. On a match, this
                // cell's own string is returned, so the string check below succeeds.
                if (!colorView.getSelectedColor().contains("rgb")) {
                    selectedCellColor = colorView.getSelectedColor();
                } else {
                    selectedCellColor = convertToHex(colorView.getSelectedColor(), color);
                }
                // The highlighter's contrast follows the selected color, not the color of this
                // cell.
                if (isLessOpacityColor(colorView.getSelectedColor())) {
                    holder.selection_highlighter.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.SRC_IN);
                } else {
                    holder.selection_highlighter.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
                }
            }

            // Gray can match more than one cell, so only the remembered position shows the
            // highlight, and only when its color also matches.
            if (colorView.getSelectedColor() != null && colorView.getSelectedColor().equals("#808080")) {
                if (position == colorView.selectedColor_position) {
                    holder.selection_highlighter.setVisibility((color.equalsIgnoreCase(selectedCellColor)) ? View.VISIBLE : View.GONE);
                } else {
                    holder.selection_highlighter.setVisibility(View.GONE);
                }
            } else {
                holder.selection_highlighter.setVisibility((color.equalsIgnoreCase(selectedCellColor)) ? View.VISIBLE : View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return row;
    }

    /**
     * Returns true for light colors. Darkness is one minus the weighted luma over 255: for #ffffff
     * the luma is 255, so darkness is 0 and the result is true, giving a black mark. For #000000
     * darkness is 1, giving a white mark. Strings without # return false.
     */
    private boolean isLessOpacityColor(String colorString) {
        if (colorString.contains("#")) {
            int color = Utils.parseColor(colorString);
            double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
            return darkness < 0.5;
        }
        return false;
    }

    /**
     * Returns cellColor when both strings parse to the same value; otherwise returns the rgb
     * string unchanged.
     */
    private String convertToHex(String rgbColor, String cellColor) {
        String hexCellColor = cellColor;
        String hexColor = rgbColor;
        int colorAsInt = Utils.parseColor(hexCellColor);
        int rgbColorAsInt = Utils.parseRGB(hexColor);
        if (colorAsInt == rgbColorAsInt) {
            return cellColor;
        } else {
            return rgbColor;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

    private class ViewHolder {
        ImageView alignImg, selection_highlighter;
        FrameLayout colorSelFrame;
        LinearLayout gridLayout;
    }

}
