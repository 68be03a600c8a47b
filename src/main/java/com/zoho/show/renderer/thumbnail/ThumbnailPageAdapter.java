/*
 * Serves a fixed number of page slots to a ViewPager, each slot being an inflated placeholder
 * frame sized width×height until a real view is supplied through setView. setView stores the view
 * and calls notifyDataSetChanged; getItemPosition then returns POSITION_NONE for any placeholder
 * on screen, because placeholders are never stored in the list, so the pager destroys it and calls
 * instantiateItem again, which now adds the stored view. convertToLandscape and convertToPortrait
 * resize the holder frame of every stored view, scale its render and image children by the same
 * factor, and set the page rotation to 0 or -90 degrees.
 */
package com.zoho.show.renderer.thumbnail;

import android.content.res.Configuration;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.zoho.show.renderer.R;
import com.zoho.show.renderer.constants.DeviceConfig;

import java.util.ArrayList;

public class ThumbnailPageAdapter extends PagerAdapter {

    /**
     * Per-position flag read by instantiateItem: a stored view whose flag is true is not added to
     * the container.
     */
    private SparseBooleanArray hasThumbnail = new SparseBooleanArray();
    /**
     * Per-position flag read through hasAnimation; positions never set read as false.
     */
    public SparseBooleanArray animList = new SparseBooleanArray();

    /**
     * One entry per page; a null entry means a placeholder is shown for that page.
     */
    private final ArrayList<View> viewGroupArrayList;
    private int width;
    private int height;

    /**
     * The list is pre-filled with nulls so that getCount equals size and set(position, ...) works
     * for any position from 0 to size-1.
     */
    public ThumbnailPageAdapter(int size,int width,int height) {
        this.width = width;
        this.height = height;
        this.viewGroupArrayList = new ArrayList<>();
        for(int i=0;i<size;i++) {
            this.viewGroupArrayList.add(null);
        }
    }

    /**
     * The position must be below the size given to the constructor, or ArrayList.set throws;
     * notifyDataSetChanged makes the pager swap the placeholder for this view.
     */
    public void setView(int position, ViewGroup view) {
        this.viewGroupArrayList.set(position, view);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.viewGroupArrayList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Stored views report their own index and keep their page; placeholders are not in the
        // list, so they get POSITION_NONE and are rebuilt.
        int index = this.viewGroupArrayList.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's key object is the page view itself, as returned by instantiateItem.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Three cases: no stored view gives a fresh placeholder, a stored view without the
        // thumbnail flag is attached, and a flagged stored view returns null without touching the
        // container.
        if(this.viewGroupArrayList.get(position) == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
            final View view = layoutInflater.inflate(R.layout.readingpane_default_placeholder, container, false);
            FrameLayout holder = (FrameLayout) view.findViewById(R.id.holder_view);
            // The holder is sized to the constructor's width and height and centered inside the
            // inflated frame.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,height);
            layoutParams.gravity = Gravity.CENTER;
            holder.setLayoutParams(layoutParams);
            // In portrait the placeholder is turned -90 degrees, the same rotation
            // convertToPortrait applies to stored views.
            if (DeviceConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                view.setRotation(-90f);
            }
            container.addView(view);
            return view;
        } else if (!hasThumbnail.get(position)) {
            View view = this.viewGroupArrayList.get(position);
            container.addView(view);
            return view;
        } else {
            return null;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public View getView(int position) {
        return this.viewGroupArrayList.get(position);
    }

    /**
     * The ratio is the target holder width in pixels: localRatio = ratio / current width, so a
     * 300×200 holder with ratio 600 gets localRatio 2 and becomes 600×400, with its child scales
     * doubled too.
     */
    public void convertToLandscape(float ratio) {
        for (int i = 0; i < this.viewGroupArrayList.size(); i++) {
            View view = viewGroupArrayList.get(i);
            if (view != null) {
                ViewGroup view1 = (ViewGroup) view.findViewById(R.id.holder_view);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view1.getLayoutParams();
                float localRatio = ratio / layoutParams.width;
                // The int cast truncates, so repeated conversions can shrink sizes by a pixel at a
                // time.
                layoutParams.width = (int) (layoutParams.width * localRatio);
                layoutParams.height = (int) (layoutParams.height * localRatio);
                view1.setLayoutParams(layoutParams);
                view.setRotation(0);
                View renderView = view1.findViewById(R.id.rendercontainer);
                if (renderView != null) {
                    // A pivot at (0,0) makes the scaled child grow from its top-left corner, so it
                    // stays aligned with the resized holder.
                    renderView.setPivotX(0);
                    renderView.setPivotY(0);
                    renderView.setScaleX(renderView.getScaleX() * localRatio);
                    renderView.setScaleY(renderView.getScaleY() * localRatio);
                }

                View imageView = view1.findViewById(R.id.reading_view);
                if (imageView != null) {
                    imageView.setPivotX(0);
                    imageView.setPivotY(0);
                    imageView.setScaleX(imageView.getScaleX() * localRatio);
                    imageView.setScaleY(imageView.getScaleY() * localRatio);
                }
            }
        }
    }

    /***
     * This method used to convert the current slides to portrait
     * mode based on the layout width and height
     */
    public void convertToPortrait(float ratio) {
        for (int i = 0; i < this.viewGroupArrayList.size(); i++) {
            View view = viewGroupArrayList.get(i);
            ViewGroup view1 = null;
            if (view != null) {
                view1 = (ViewGroup) view.findViewById(R.id.holder_view);
            }
            if (view1 != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view1.getLayoutParams();
                float localRatio = ratio / layoutParams.width;
                layoutParams.width = (int) (layoutParams.width * localRatio);
                layoutParams.height = (int) (layoutParams.height * localRatio);
                view1.setLayoutParams(layoutParams);
                view.setRotation(-90);
                View renderView = view1.findViewById(R.id.rendercontainer);
                if (renderView != null) {
                    renderView.setPivotX(0);
                    renderView.setPivotY(0);
                    renderView.setScaleX(renderView.getScaleX() * localRatio);
                    renderView.setScaleY(renderView.getScaleY() * localRatio);
                }

                View imageView = view1.findViewById(R.id.reading_view);
                if (imageView != null) {
                    imageView.setPivotX(0);
                    imageView.setPivotY(0);
                    imageView.setScaleX(imageView.getScaleX() * localRatio);
                    imageView.setScaleY(imageView.getScaleY() * localRatio);
                }
            }
        }
    }

    private void clickEvent() {
    }

    /**
     * Returns false for any position that was never put into animList.
     */
    public boolean hasAnimation(int position) {
        return animList.get(position);
    }
    /***
     * This method used to remove the preview container
     * based on the position
     */
    public void removePreviewContainer(int position) {
        View view = viewGroupArrayList.get(position);
        ViewGroup preivewGroup = (ViewGroup) view.findViewById(R.id.holder_view);
        final View previewContainer = view.findViewWithTag("previewContainer");
        preivewGroup.removeView(previewContainer);
    }
}
