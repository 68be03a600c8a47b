/*
 * Shows a list of category strings as rows built in code, each a full-width frame with a label on
 * the left and a chevron icon on the right. onCreateViewHolder builds the row and tags its label
 * so the holder can find it again. onBindViewHolder passes the string at the position to the
 * holder, which keeps the raw text and shows it with its first letter upper-cased.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.view.fxcategories.adapters;

import android.content.res.ColorStateList;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.zscomponents.textfield.RobotoTextView;

import java.util.List;

public class CategoriesAdapterPreview extends RecyclerView.Adapter<CategoriesAdapterPreview.ViewHolder> {

    /**
     * Held by reference, not copied. getItemCount and binding read it live, so the caller must
     * call a notify method after changing it.
     */
    List<String> items;

    public CategoriesAdapterPreview(List<String> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getDimension returns pixels as a float, and the int casts drop the fraction, so 47.9 px
        // becomes 47.
        int height = (int) parent.getContext().getResources().getDimension(R.dimen.categories_list_item_height);
        int iconDimension = (int) parent.getContext().getResources().getDimension(R.dimen.editor_icon_dimension);
        FrameLayout holderContainer = new FrameLayout(parent.getContext());
        holderContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
        TextView category_name = new RobotoTextView(parent.getContext());
        // The tag is the only link to the label: the ViewHolder constructor finds the TextView by
        // this same string, so the two must change together.
        category_name.setTag("category_label");
        category_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,parent.getContext().getResources().getDimension(R.dimen.categories_item_text_size));
        category_name.setTextColor(ContextCompat.getColor(parent.getContext(),R.color.black_87_percent));
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
        textParams.setMarginStart((int) parent.getContext().getResources().getDimension(R.dimen.categories_item_text_margin_start));
        category_name.setLayoutParams(textParams);
        holderContainer.addView(category_name);

        ImageView iconView = new ImageView(parent.getContext());
        // A single empty state set matches every view state, so the chevron gets the one color
        // whether it is pressed, focused or idle.
        iconView.setImageTintList(new ColorStateList(new int[][]{new int[0]},new int[]{ContextCompat.getColor(parent.getContext(),R.color.black_54_percent)}));
        iconView.setImageResource(R.drawable.zs_ic_chevron_right_black);
        FrameLayout.LayoutParams iconViewParams = new FrameLayout.LayoutParams(iconDimension,iconDimension, Gravity.END | Gravity.CENTER_VERTICAL);
        iconViewParams.setMarginEnd((int) parent.getContext().getResources().getDimension(R.dimen.categories_icon_margin_end));
        iconView.setLayoutParams(iconViewParams);
        holderContainer.addView(iconView);
        return new ViewHolder(holderContainer);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.updateContent(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        String content;
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewWithTag("category_label");
            TypedValue typedValue = new TypedValue();
            // Resolves the theme's selectableItemBackground to a resource id, so each row shows
            // the platform's touch feedback. With resolveRefs true, the id points at the final
            // drawable.
            itemView.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            itemView.setBackground(ContextCompat.getDrawable(itemView.getContext(), typedValue.resourceId));
            itemView.setFocusable(true);
            itemView.setClickable(true);
            itemView.setFocusableInTouchMode(true);
        }

        /**
         * Needs a non-empty string, since substring(0,1) throws on empty input. For "financial"
         * the label reads "Financial", while content keeps the raw value for getCategory.
         */
        public void updateContent(String content) {
            this.content = content;
            String text = content.substring(0,1).toUpperCase()+content.substring(1);
            this.textView.setText(text);
        }

        public String getCategory() {
            return content;
        }

        /**
         * Rebuilds the capitalized text from content rather than reading the TextView, with the
         * same non-empty rule as updateContent.
         */
        public String getDisplayContent() {
            return content.substring(0,1).toUpperCase()+content.substring(1);
        }

    }
}
