/*
 * Fills maps supplied by the caller. One set tells the renderer, per layer, whether to render,
 * remove or keep the background, master, layout and slide views. Another says which inherited
 * shapes to hide. The defaults depend only on the slide type. getRenderContainerStatus then sets
 * layout and master to RETAIN when caching is on and the container's view tags already hold the
 * same layout and master ids, so those views need not be rebuilt.
 */
package com.zoho.show.renderer.slideshow;

import android.util.ArrayMap;
import android.util.SparseArray;

import com.zoho.show.HideMasterProtos.HideMaster;
import com.zoho.show.SlideTypeProtos.SlideType;
import com.zoho.show.renderer.R;
import com.zoho.show.renderer.renderer.RenderContainer;
import com.zoho.show.renderer.renderer.SlideWrapper;

public class SlideCache {

    /**
     * Global switch; when false, the container overload keeps the type-based defaults and nothing
     * is retained.
     */
    public static boolean cacheEnabled = true;

    /**
     * Every layer starts as RENDER. A LAYOUT slide marks SLIDE as REMOVE, and a MASTER slide marks
     * LAYOUT and MASTER as REMOVE; other types keep all four at RENDER.
     */
    public static void getDefaultCacheStatus(SlideType slideType, ArrayMap<String, String> viewCacheStatus ) {

        viewCacheStatus.put("LAYOUT", "RENDER");
        viewCacheStatus.put("BG", "RENDER");
        viewCacheStatus.put("SLIDE", "RENDER");
        viewCacheStatus.put("MASTER", "RENDER");

        if (slideType.equals(SlideType.LAYOUT)) {
            viewCacheStatus.put("SLIDE", "REMOVE");
        } else if (slideType.equals(SlideType.MASTER)) {
            viewCacheStatus.put("LAYOUT", "REMOVE");
            viewCacheStatus.put("MASTER", "REMOVE");
        }
    }

    /**
     *  keys: 0 background, 1 master, 2 layout, 3 slide
     */
    public static void getDefaultCacheStatus(SlideType slideType, SparseArray<String> viewCacheStatus ) {

        viewCacheStatus.put(0, "renderBg");
        viewCacheStatus.put(1, "renderMaster");
        viewCacheStatus.put(2, "renderLayout");
        viewCacheStatus.put(3, "renderSlide");

        // Same type rule as the string-keyed variant, applied with the integer keys.
        if (slideType.equals(SlideType.LAYOUT)) {
            viewCacheStatus.put(3, "removeSlide");
        } else if (slideType.equals(SlideType.MASTER)) {
            viewCacheStatus.put(2, "removeLayout");
            viewCacheStatus.put(1, "removeMaster");
        }
    }

    public static void getRenderContainerStatus( RenderContainer renderContainer, SlideWrapper slideWrapper, SparseArray<String> viewCacheStatus) {
        getDefaultCacheStatus( slideWrapper.slideType, viewCacheStatus );
        if ( cacheEnabled ) {
            // The null check comes first, so a container never tagged keeps its default; a
            // matching id marks the existing layout view for reuse.
            if ((renderContainer.getTag(R.string.layoutId) != null)
                    && (renderContainer.getTag(R.string.layoutId).equals(slideWrapper.layout.getData().getId()))) {
                viewCacheStatus.put(2, "RETAIN");
            }
            if ((renderContainer.getTag(R.string.masterId) != null)
                    && (renderContainer.getTag(R.string.masterId).equals(slideWrapper.master.getSlide().getData().getId()))) {
                viewCacheStatus.put(1, "RETAIN");
            }
        }
    }

    /**
     * With no container to compare against, only the type-based defaults apply.
     */
    public static void getRenderContainerStatus( SlideWrapper slideWrapper, SparseArray<String> viewCacheStatus) {
        getDefaultCacheStatus( slideWrapper.slideType, viewCacheStatus );
    }


    public static void getHideMaster(SlideWrapper slideWrapper, ArrayMap<String, Boolean> hideStatus) {

        // Both flags default to false, which also stays the result for a master slide.
        hideStatus.put( "layout", false );
        hideStatus.put( "master", false );

        if (!slideWrapper.slideType.equals(SlideType.MASTER)) {
            if ( slideWrapper.slideType.equals(SlideType.SLIDE) ) {
                HideMaster slideHideMaster = slideWrapper.slide.getData().getHideMaster();
                HideMaster layoutHideMaster = slideWrapper.layout.getData().getHideMaster();
                // A slide hides its layout's shapes when its own HideMaster sets shapes, and hides
                // the master's shapes when the layout's HideMaster does; hasShapes makes an unset
                // field read as false.
                hideStatus.put("layout", slideHideMaster.hasShapes() && slideHideMaster.getShapes());
                hideStatus.put("master", layoutHideMaster.hasShapes() && layoutHideMaster.getShapes());
            } else {
                // For any other non-master type, the layout's own shapes flag alone decides
                // whether master shapes are hidden.
                HideMaster hideMaster = slideWrapper.layout.getData().getHideMaster();
                hideStatus.put( "master", hideMaster.getShapes() );
            }
        }
    }
}
